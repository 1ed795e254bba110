package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.UUID;

/**
 * Runs one RFCOMM link: listens for a peer (AcceptThread), connects to one (ConnectThread) and
 * carries the bytes of the live link (ConnectedThread). States: 0 none, 1 listening,
 * 2 connecting, 3 connected. Each change goes to the handler as message 1 with the state in
 * arg1, and the peer's name as message 4 under "device_name".
 */
public final class BluetoothService
{
	static final UUID uuid = UUID.fromString("c5af9be3-7736-4801-af70-bf61461448f6");

	final BluetoothAdapter adapter;
	final Handler handler;
	int state = 0;

	private AcceptThread acceptThread = null;
	private ConnectThread connectThread = null;
	private ConnectedThread connectedThread = null;
	/** True when the live link was accepted here rather than connected from here. */
	private boolean accepted = false;

	/**
	 * Made once Bluetooth is on, and starts listening at once.
	 */
	public BluetoothService(Handler handler)
	{
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		this.handler = handler;
		start();
	}

	private synchronized void setState(int newState)
	{
		state = newState;
		handler.obtainMessage(1, newState, -1).sendToTarget();
	}

	public final synchronized int getState()
	{
		return state;
	}

	/**
	 * Only the side that accepted the link counts as connected, so exactly one side creates the
	 * game.
	 */
	public final synchronized boolean isConnected()
	{
		return state == 3 && accepted;
	}

	/**
	 * Drops any link or attempt and listens for a peer.
	 */
	public final synchronized void start()
	{
		cancelConnect();
		cancelConnected();
		if (acceptThread == null)
		{
			acceptThread = new AcceptThread(this);
			acceptThread.start();
		}
		setState(1);
	}

	public final synchronized void connect(BluetoothDevice device)
	{
		cancelConnect();
		cancelConnected();
		connectThread = new ConnectThread(this, device);
		connectThread.start();
		setState(2);
	}

	/**
	 * Called by AcceptThread or ConnectThread with the socket of the new link.
	 */
	public final synchronized void connected(BluetoothSocket socket, BluetoothDevice device)
	{
		accepted = Thread.currentThread() == acceptThread;
		cancelConnect();
		cancelConnected();
		cancelAccept();

		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();

		Message msg = handler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		msg.setData(bundle);
		handler.sendMessage(msg);

		setState(3);
	}

	public final synchronized void stop()
	{
		cancelConnect();
		cancelConnected();
		cancelAccept();
		setState(0);
	}

	public final void write(byte[] out)
	{
		ConnectedThread link;
		synchronized (this)
		{
			if (state != 3) return;
			link = connectedThread;
		}
		link.write(out);
	}

	private void cancelAccept()
	{
		if (acceptThread != null) { acceptThread.cancel(); acceptThread = null; }
	}

	private void cancelConnect()
	{
		if (connectThread != null) { connectThread.cancel(); connectThread = null; }
	}

	private void cancelConnected()
	{
		if (connectedThread != null) { connectedThread.cancel(); connectedThread = null; }
	}

	static void connectionFailed(BluetoothService service)
	{
		service.setState(1);
	}

	/**
	 * A link that drops goes back to listening, unless the service was stopped.
	 */
	static void connectionLost(BluetoothService service)
	{
		synchronized (service)
		{
			if (service.state != 0) service.start();
		}
	}

	static void resetConnectThread(BluetoothService service)
	{
		service.connectThread = null;
	}
}
