package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Owns the socket and its streams for one live connection.
 */
final class ConnectedThread extends Thread 
{
	final BluetoothService service;
	
    private final BluetoothSocket socket;
    private final InputStream inStream;
    private final OutputStream outStream;

    public ConnectedThread(BluetoothService service, BluetoothSocket socket) 
    {
    	this.service=service;
        this.socket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // Get the BluetoothSocket input and output streams
        try 
        {
            // If either stream lookup fails, both fields may stay null.
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } 
        
        catch (IOException e) 
        {
        }

        inStream = tmpIn;
        outStream = tmpOut;
    }

    public final void run() 
    {
        int bytes;
        
        // Keep listening to the InputStream while connected
        while (true) 
        {
            // Each read fills at most 1024 bytes of a new array, which the handler decodes later.
            byte[] buffer = new byte[1024];
            // read blocks. When the remote side closes or cancel runs, it throws, connectionLost
            // is reported and the loop ends.
            try 
            {
                // Read from the InputStream
                bytes = inStream.read(buffer);

                // Send the obtained bytes to the UI Activity
                service.handler.obtainMessage(2, bytes, -1, buffer).sendToTarget();
            } 
            
            catch (IOException e) 
            {
                BluetoothService.connectionLost(service);
                break;
            }
        }
    }

    // Write to the connected OutStream.
    
    public final void write(byte[] buffer) 
    {
        try 
        {
            // Write errors are ignored; the echo with what 3 is sent only after a successful
            // write.
            outStream.write(buffer);

            // Share the sent message back to the UI Activity
            service.handler.obtainMessage(3, -1, -1, buffer).sendToTarget();
        } 
        
        catch (IOException e) 
        {
        }
    }

    /**
     * Closing the socket unblocks the read loop through an IOException.
     */
    public final void cancel() 
    {
        try 
        {
        	socket.close();
        } 
        
        catch (IOException e) 
        {
        }
    }
}
