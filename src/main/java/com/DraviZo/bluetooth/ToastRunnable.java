/*
 * Shows the given message as a long toast, using the manager's activity as context; the manager
 * posts it onto the UI thread.
 */
package com.DraviZo.bluetooth;

import android.widget.Toast;

final class ToastRunnable implements Runnable 
{
	final BluetoothManager manager;
	final String message;

	ToastRunnable (BluetoothManager manager, String message)
	{
		this.manager=manager;
		this.message=message;
	}


	public final void run()
	{
		Toast.makeText(manager.activity, message, Toast.LENGTH_LONG).show();
	}


}
