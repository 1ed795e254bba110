package com.DraviZo.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;

import com.DraviZo.BluetoothController;

import java.util.ArrayList;

/* Esta clase maneja el bluetooth a un nivel medio: activacion, conexion y cola de mensajes recibidos. */


public final class BluetoothManager 
{
	BluetoothController listener;
	Activity activity=null;
	
	String connectedDeviceName=null;
	public BluetoothService service=null;
	public BluetoothAdapter adapter=null;

	/**
	 * Holds received fragments split on "~", oldest first; every access goes through a
	 * synchronized method.
	 */
	private ArrayList<String> messageQueue = new ArrayList<String>();



	public BluetoothManager (BluetoothController listener) 
	{
		this.listener = listener;
	}




	/* *******************************************

			MANEJO DE MESSAGES

	********************************************** */

	// Agrega los nuevos mensajes a la cola
	final synchronized void addMessages(String message)
	{
		// Separa los mensajes que se recibieron
		if (message==null) return;
		// split drops trailing empty strings, so "A|1~B|2~" gives two entries; a leading or
		// doubled "~" gives empty ones, which the loop skips.
		String messages[]=message.split("~");
		if (messages==null) return;

		// AÒade a la cola
		for (int c=0;c<messages.length;c++)
		{
			if ((messages[c]!=null)&&(messages[c].length()>0)) messageQueue.add(messages[c]);
		}
	}





	// Limpia toda la lista de mensajes pendientes de recibir
	public final synchronized void clearMessages()
	{
		messageQueue.clear();
	}




	// Devuelve true o false dependiendo de si hay mensajes listos para ser recibidos
	public final synchronized boolean hasMessages()
	{
		return (messageQueue.size()>0);	
	}






	// Devuelve el primer mensaje encontrado con el código que se le pidió.
	public final synchronized String takeMessage (String command)
	{
		if (messageQueue.size()==0) return (null);

		// command must not be null; with an empty queue the method returns before reaching this
		// line.
		int length=command.length();

		for (int c=0;c<messageQueue.size();c++)
		{
			// Entries have the form "command|payload"; only the oldest match is taken, so "T|25"
			// with command "T" returns "25" and later "T|" entries stay queued.
			if (messageQueue.get(c).startsWith(command+"|"))
			{
				// Lo obtiene y lo remueve.
				String buffer=new String((messageQueue.get(c).substring(length+1)));
				// Removing by index shifts later entries left; returning right away keeps the loop
				// index valid.
				messageQueue.remove(c);
				return (buffer);
			}
		}	

		return (null);
	}






	/* *******************************************

			FUNCIONES GENERALES

	********************************************** */




	private void showError (int errorNumber)
	{
		String message="ERROR";
		
		if (errorNumber==1) message="Bluetooth no encontrado";
		if (errorNumber==2) message="Bluetooth sin conexi\u00f3n";		
		if (errorNumber==3) message="Bluetooth no disponible";
		
		if (activity!=null)
		{
			// Toasts must run on the UI thread; while activity is null no error is shown at all.
			activity.runOnUiThread (new ToastRunnable(this, message));
			
		}
		
	}



	// Obtiene el bluetooth si es que est·.
	public final void initBluetooth()
	{
		// A null adapter means the device has no Bluetooth; leftover messages are dropped either
		// way.
		adapter = BluetoothAdapter.getDefaultAdapter();
		clearMessages();

		// Si no tiene bluetooth, muestra el error.
		if (adapter==null) showError (1);
	}







	// Verifica si debe o no activarse Bluetooth
	public final void requestEnable (Activity caller)
	{
		// Si se puede usar BlueTooth, intenta activarlo.
		if (adapter!=null) 
		{
			// Si no habÌa sido activado, lo solicita
			if (!adapter.isEnabled()) 
			{	
				try 
				{
					// Lanza el pedido para encender el BlueTooth
					Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Request code 2 is what onActivityResult matches to start the service once
					// the user agrees.
					caller.startActivityForResult(enableIntent, 2);
				} 

				catch (Exception e) {showError (1);
				}
			} 

			// Sino, inicia el servicio.
			else if (service==null) startService();						
		}
	}




	// Acci√≥n cuando se activo Bluetooth
	private void startService ()
	{
		// Inicializa el servicio bluethoot.
		service = new BluetoothService(handler);
	}






	// Envia un paquete de datos por blueTooth.
	public final void sendMessage(String message)
	{
		// No hay conexion BlueTooth
		if (service == null || service.getState() != 3) 
		{
			// State 3 is the connected state, as in MessageHandler; in any other state the message
			// is dropped after error 2.
			showError (2);		
		}

		else if (message.length() > 0) 
		{
			// The "~" terminator matches the separator addMessages splits on, so the peer can find
			// message boundaries; empty messages are never sent.
			message+="~";
			byte[] send = message.getBytes();
			service.write(send);
		}
	}






	// Atiende los mensajes entrantes de otras actividades.
	public final void onActivityResult(int requestCode, int resultCode, Intent data) 
	{

		// Code 1 comes from the device picker in launchBluetoothAction, code 2 from requestEnable.
		switch (requestCode) 
		{

			// Recibe la respuesta del control remoto.
			case 1:
				if (resultCode == Activity.RESULT_OK) 
				{
					// The picker must return the extra "device_address"; a connection is attempted
					// only if the service already exists.
					String address = data.getExtras().getString("device_address");		    		
					BluetoothDevice device = adapter.getRemoteDevice(address);

					// Se conecta directamente con el dispositivo elegido.
					if ((device != null)&&(service != null)) service.connect(device);
				}
				break;

			// Cuando regreso de solicitar Bluetooth
			case 2:				
				// A refusal shows error 3 and leaves service null, so sendMessage keeps failing.
				if (resultCode == Activity.RESULT_OK) startService();
				else showError (3);
				break;

		}
	}








	/* *******************************************

			HANDLER PARA LOS MENSAJES

	********************************************** */

	private final Handler handler = new MessageHandler(this);





	/* *******************************************

			LANZAR ACCIONES BLUETOOTH

	********************************************** */


	public final void launchBluetoothAction (Activity caller, int action, Class deviceListActivity)
	{
		switch (action)
		{
			// Selector de dispositivos Bluetooth
			case 1: 
				Intent serverIntent = new Intent(caller, deviceListActivity);
				caller.startActivityForResult(serverIntent, 1);
				break;

				
			// Hace al telefono discoverable
			case 2: 

				// Needs an adapter from initBluetooth; the request is skipped if the phone is
				// already discoverable, otherwise it asks for 300 seconds.
				if (adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) 
				{
					Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
					discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
					caller.startActivity(discoverableIntent);
				}
				break;

		}
	}






}
