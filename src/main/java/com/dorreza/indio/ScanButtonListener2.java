package com.dorreza.indio;

import android.view.View;

final class ScanButtonListener2 implements View.OnClickListener {
    final DeviceListActivity activity;
    ScanButtonListener2(DeviceListActivity activity2) {this.activity = activity2;}

    /**
     * Same action as ScanButtonListener: starts discovery and hides both scan buttons.
     */
    public final void onClick(View v) {
    	DeviceListActivity.doDiscovery(activity);
        activity.findViewById(R.id.button_scan).setVisibility(View.GONE);
        activity.findViewById(R.id.button_scan1).setVisibility(View.GONE);
    }   
}
