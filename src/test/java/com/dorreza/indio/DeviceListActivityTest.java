/*
 * Runs the device picker under Robolectric with Bluetooth on. It covers placeholder rows when
 * nothing is paired or found, name-and-address rows for paired and discovered devices, and the
 * scan button starting discovery. A tapped row finishes the activity with that device's address.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	/**
	 * getRemoteDevice gives a device by address only; the shadow sets the name that the row shows
	 * before the newline.
	 */
	private BluetoothDevice device(String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}

	private static Object row(DeviceListActivity list, int id) {
		return ((ListView) list.findViewById(id)).getAdapter().getItem(0);
	}

	@Test
	public void listsPairedScansAndReturnsThePickedAddress() {
		shadowOf(adapter).setEnabled(true);
		DeviceListActivity none = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		assertEquals("No paired devices", row(none, R.id.paired_devices));
		// Broadcasts reach the receiver only when the main looper idles. A finished scan with
		// nothing found leaves the placeholder row.
		none.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ShadowLooper.idleMainLooper();
		assertEquals("No devices found", row(none, R.id.new_devices));

		shadowOf(adapter).setBondedDevices(Collections.singleton(device("00:11:22:33:44:55", "Friend")));
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		assertEquals("Friend\n00:11:22:33:44:55", row(list, R.id.paired_devices));

		list.findViewById(R.id.button_scan).performClick();
		assertTrue(adapter.isDiscovering());
		assertEquals(View.GONE, list.findViewById(R.id.button_scan).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.button_scan1).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.title_new_devices).getVisibility());

		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
			.putExtra(BluetoothDevice.EXTRA_DEVICE, device("66:77:88:99:AA:BB", "Other")));
		ShadowLooper.idleMainLooper();
		assertEquals("Other\n66:77:88:99:AA:BB", row(list, R.id.new_devices));

		ListView found = list.findViewById(R.id.new_devices);
		// The click goes through the list's item listener with the row view taken from the
		// adapter, as a real tap would. The test expects the address alone back, without the name
		// that precedes it in the row.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("66:77:88:99:AA:BB", shadowOf(list).getResultIntent().getStringExtra("device_address"));
	}
}
