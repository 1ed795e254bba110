/*
 * Handles a tap on a device list row and stops Bluetooth discovery first. If the row's text holds
 * a newline, it shows a connecting toast and returns the trailing address to the caller as an OK
 * result. Otherwise it just closes the list.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

final class DeviceClickListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity activity;
    DeviceClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }
    public final void onItemClick(AdapterView av, View v, int position, long id) {
        activity.bluetoothAdapter.cancelDiscovery();
        String info = ((TextView) v).getText().toString();                
        if (info.contains("\n")) {
	        // Takes the last 17 characters, which is the length of a colon-separated Bluetooth
	        // address such as 00:11:22:33:44:55. This matches the name, newline, address rows that
	        // DeviceDiscoveryReceiver builds.
	        String address = info.substring(info.length() - 17);
	        Toast t = Toast.makeText(activity.activity, R.string.BT_connecting, Toast.LENGTH_LONG);
	        t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	        t.show();	        
	        Intent intent = new Intent();
	        intent.putExtra(DeviceListActivity.deviceAddressExtra, address);
	        activity.setResult(Activity.RESULT_OK, intent);
        	
	        activity.finish();
        } else {        	
            activity.finish();
        }
    }   
}
