/*
 * Receives Bluetooth discovery broadcasts for the device list activity. Each found device that is
 * not already bonded is appended as a name, newline and address row. When discovery finishes, the
 * progress indicator stops, the title changes, and an empty list gets a single placeholder row.
 */
package com.dorreza.indio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeviceDiscoveryReceiver extends BroadcastReceiver {

    final DeviceListActivity activity;
    DeviceDiscoveryReceiver(DeviceListActivity activity) {this.activity = activity;}

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                activity.newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.setTitle(R.string.BT_select_device);
            // The placeholder has no newline, so tapping it in DeviceClickListener only closes the
            // list.
            if (activity.newDevicesAdapter.getCount() == 0) { // nothing found
            	String noDevices = activity.getResources().getText(R.string.BT_none_found).toString();
                activity.newDevicesAdapter.add(noDevices);
             }
        }
    }
}
