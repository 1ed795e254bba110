package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Makes one outgoing RFCOMM connection to device; after success it hands the socket to the
 * service.
 */
final class ConnectThread extends Thread 
{
	final BluetoothService service;
	
    private final BluetoothSocket socket;
    private final BluetoothDevice device;
    
    public ConnectThread(BluetoothService service, BluetoothDevice device) 
    {
    	this.service=service;
        this.device = device;
        BluetoothSocket tmp = null;
        
        // Get a BluetoothSocket for a connection with the
        // given BluetoothDevice
        
        try 
        {
            // On failure socket stays null, and run reports the connection as failed.
            tmp = device.createRfcommSocketToServiceRecord(BluetoothService.uuid);
        } 
        
        catch (IOException e) 
        {
        }
        socket = tmp;
    }

    public final void run() 
    {
        setName("ConnectThread");

        // Cancela la busqueda de dispositivos antes de conectar
        service.adapter.cancelDiscovery();

        // Make a connection to the BluetoothSocket
        try 
        {
            // This is a blocking call and will only return on a
            // successful connection or an exception
            if (socket == null) throw new IOException("no socket");
            socket.connect();
        } 
        
        catch (IOException e) 
        {
        	// Reports the failure, closes the socket, then restarts the service in listening mode.
        	BluetoothService.connectionFailed(service);
        	// Close the socket
            try 
            {
            	if (socket != null) socket.close();
            } 
            
            catch (IOException e2) 
            {
            }
            
            // Start the service over to restart listening mode
            service.start();
            // Returning here skips connected(), so a failed socket is never handed over.
            return;
        }

        // Reset the ConnectThread because we're done
        synchronized (service) 
        {
        	// Clears the service's reference to this thread under the service lock before the
        	// socket is handed over.
        	BluetoothService.resetConnectThread(service);
        }

        // Start the connected thread
        service.connected(socket, device);
    }

    /**
     * Closing the socket makes a blocked connect throw.
     */
    public final void cancel() 
    {
        try 
        {
        	if (socket != null) socket.close();
        } 
        
        catch (IOException e) 
        {
        }
    }
}
