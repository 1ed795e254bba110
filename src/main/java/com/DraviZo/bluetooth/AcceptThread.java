package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Waits for an incoming RFCOMM connection on BluetoothService.uuid and hands the accepted socket
 * to the service.
 */
final class AcceptThread extends Thread 
{
	final BluetoothService service;
	
    // The local server socket
    private final BluetoothServerSocket serverSocket;
    
    public AcceptThread(BluetoothService service) 
    {
    	this.service=service;
        BluetoothServerSocket tmp = null;
        
        // Create a new listening server socket
        try 
        {
            // On failure serverSocket stays null and run ends at once.
            tmp = service.adapter.listenUsingRfcommWithServiceRecord("JDPChat", BluetoothService.uuid);
        } 
        
        catch (IOException e) 
        {
        }
        
        serverSocket = tmp;
    }

    public final void run() 
    {
        setName("AcceptThread");
        BluetoothSocket socket = null;
        
        // Listen to the server socket if we're not connected (state 3)
        while (service.state != 3 && serverSocket != null) 
        {
            try 
            {
                // This is a blocking call and will only return on a
                // successful connection or an exception
            	if (serverSocket!=null) socket = serverSocket.accept();
            } 
            
            catch (IOException e) 
            {
                // accept throws once cancel closes the server socket, which ends the thread.
                break;
            }

            // If a connection was accepted
            if (socket != null) 
            {
                // Holding the service lock keeps state from changing between this check and
                // connected().
                synchronized (service) 
                {
                    switch (service.state) 
                    {
                        // Listening (1) or connecting (2): the incoming socket takes over the
                        // connection.
                        case 1:
                        case 2:
                            // Situation normal. Start the connected thread.
                        	service.connected(socket, socket.getRemoteDevice());
                        break;
                        // Not ready (0) or already connected (3): the new socket is closed and not
                        // used.
                        case 0:
                        case 3:
                            // Either not ready or already connected. Terminate new socket.
                            try 
                            {
                                socket.close();
                            } 
                            
                            catch (IOException e) 
                            {
                            }
                        break;

                    }
                }
            }
        }
    }

    /**
     * Closing the server socket makes a blocked accept throw, so run stops.
     */
    public final void cancel() 
    {
        try {
        	if (serverSocket!=null) serverSocket.close();
        } 
        catch (IOException e) 
        {
        }
    }
}
