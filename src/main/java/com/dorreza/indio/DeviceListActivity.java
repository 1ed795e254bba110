package com.dorreza.indio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Set;

// Lists any paired devices and devices detected in the area after discovery.
public class DeviceListActivity extends Activity
{
	public static String deviceAddressExtra = "device_address";

	BluetoothAdapter bluetoothAdapter;
	private ArrayAdapter pairedDevicesAdapter;
	/**
	 * Package-private, unlike the paired adapter, so same-package helpers given this activity can
	 * add rows.
	 */
	ArrayAdapter newDevicesAdapter;
	Activity activity;

	// The on-click listener for all devices in the ListViews
	private AdapterView.OnItemClickListener deviceClickListener =
		new DeviceClickListener( this );

	// The BroadcastReceiver that listens for discovered devices and
	// for the end of discovery
	private final BroadcastReceiver discoveryReceiver = new DeviceDiscoveryReceiver( this );

	// Start device discovery with the BluetoothAdapter
	static void doDiscovery( DeviceListActivity activity )
	{
		// Indicate scanning in the title
		activity.setProgressBarIndeterminateVisibility( true );
		activity.setTitle( R.string.BT_scanning );

		// Turn on sub-title for new devices
		activity.findViewById( R.id.title_new_devices ).setVisibility( View.VISIBLE );

		// If we're already discovering, stop it
		if( activity.bluetoothAdapter.isDiscovering() )
			activity.bluetoothAdapter.cancelDiscovery();

		// Request discover from BluetoothAdapter
		activity.bluetoothAdapter.startDiscovery();
	}

	/**
	 * The result stays CANCELED unless a later setResult replaces it, so backing out reports no
	 * selection.
	 */
	@Override
	protected void onCreate( Bundle icicle )
	{
		super.onCreate( icicle );
		activity = this;

		// Setup the window
		requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
		// requestWindowFeature must come before setContentView or the framework throws. It enables
		// the spinner that doDiscovery shows.
		setContentView( R.layout.device_list );

		// Set result CANCELED by default
		setResult( Activity.RESULT_CANCELED );

		// Initialize the scan buttons
		Button scanButton = (Button) findViewById( R.id.button_scan );
		scanButton.setOnClickListener( new ScanButtonListener( this ) );
		scanButton = (Button) findViewById( R.id.button_scan1 );
		scanButton.setOnClickListener( new ScanButtonListener( this ) );

		// Initialize array adapters. One for already paired devices and
		// one for newly discovered devices
		pairedDevicesAdapter = new ArrayAdapter( 
			this, R.layout.device_name );
		newDevicesAdapter = new ArrayAdapter( 
			this, R.layout.device_name );

		// Find and set up the ListView for paired devices
		ListView pairedListView = (ListView) findViewById( R.id.paired_devices );
		pairedListView.setAdapter( pairedDevicesAdapter );
		pairedListView.setOnItemClickListener( deviceClickListener );

		// Find and set up the ListView for newly discovered devices
		ListView newDevicesListView = (ListView) findViewById( R.id.new_devices );
		newDevicesListView.setAdapter( newDevicesAdapter );
		newDevicesListView.setOnItemClickListener( deviceClickListener );

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter( BluetoothDevice.ACTION_FOUND );
		this.registerReceiver( discoveryReceiver, filter );

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter( BluetoothAdapter.ACTION_DISCOVERY_FINISHED );
		// The same receiver is registered for both actions, so the single unregisterReceiver in
		// onDestroy removes both.
		this.registerReceiver( discoveryReceiver, filter );

		// Get the local Bluetooth adapter
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Get a set of currently paired devices
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

		// If there are paired devices, add each one to the ArrayAdapter
		if( pairedDevices.size() > 0 )
		{
			findViewById( R.id.title_paired_devices ).setVisibility( View.VISIBLE );

			for( BluetoothDevice device : pairedDevices )
			{
				// Each row is the name, a newline, then the address, so the address is always the
				// text after the last newline.
				pairedDevicesAdapter.add( device.getName() + "\n" + device.getAddress() );
			}
		}
		else
		{
			// With no bonded devices a placeholder row is added, so the paired list is never
			// empty.
			String noDevices = getResources().getText( R.string.BT_none_paired ).toString();
			pairedDevicesAdapter.add( noDevices );
		}
	}

	/**
	 * Discovery runs adapter-wide and keeps going after this screen closes unless cancelled here.
	 * The null check covers an adapter that was never assigned.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Make sure we're not doing discovery anymore
		if( bluetoothAdapter != null )
			bluetoothAdapter.cancelDiscovery();

		// Unregister broadcast listeners
		this.unregisterReceiver( discoveryReceiver );
	}
}
