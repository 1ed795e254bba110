package com.DraviZo.bluetooth;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
	final BluetoothManager manager;
	
	MessageHandler (BluetoothManager manager)
	{
		this.manager=manager;
	}
	
	
    // Accion segun el estado del control remoto
    public final void handleMessage(Message msg) 
    {
    	// what values: 1 state change with the state in arg1, 2 bytes read with the count in arg1,
    	// 3 bytes written, 4 device name.
    	switch (msg.what) 
    	{
    	
    		// Estado de la BlueTooth
			case 1:
			
			// States 0 to 2 all report inactive; only state 3 reports an active connection.
			switch (msg.arg1) 
			{
				// Sin conexion o escuchando.
    			case 0:
    			case 1:
    				
    				// Avisa que no hay conexion activa.
    				manager.listener.setActive(false);
    				
    			break;
    				
				// En caso de estar conectandose.		
    			case 2:

    				// Avisa que no hay conexion activa.
    				manager.listener.setActive(false);
    				
    			break;
    			
				// Caso conectado, limpia los datos y avisa.
    				case 3:
    				
    					// Limpia los mensajes, por si queda alguno sin leer.
    					manager.clearMessages();
    					
    					// Avisa que la conexion esta activa.
    					manager.listener.setActive (true);
    					
    				break;
    			}
    			
    			break;
                
			/*
				Cuado se envia un mensaje por BlueTooth. El resto van a ser retornos
				del mensaje.
			*/
    		case 3:     			
    			// El mensaje enviado no se usa.
    			
    		break;
    		
			
			// Cuado llega un mensaje desde el dispositivo externo.
    		case 2:
    		
    			// arg1 is the count returned by read; bytes after it are stale. Decoding uses the
    			// platform default charset.
    			byte[] readBuf = (byte[]) msg.obj;
    			
    			// construct a string from the valid bytes in the buffer
    			String readMessage = new String(readBuf, 0, msg.arg1);
    			
    			// Agrega los mensajes recibidos.
    			manager.addMessages(readMessage);

    		break;
    		
			// Nombre de con quien se conecta.
    		case 4:   			
    			
    			// save the connected device's name
    			manager.connectedDeviceName = msg.getData().getString("device_name");
    			
    		break;
    		
    	}	
    }

}
