/*
 * Starts device discovery on click and hides both scan buttons so discovery cannot be started
 * again from them.
 */
package com.dorreza.indio;

import android.view.View;

final class ScanButtonListener implements View.OnClickListener {
    final DeviceListActivity activity;
    ScanButtonListener(DeviceListActivity activity) {this.activity = activity;}

    public final void onClick(View v) {
        DeviceListActivity.doDiscovery(activity);
        activity.findViewById(R.id.button_scan).setVisibility(View.GONE);
        activity.findViewById(R.id.button_scan1).setVisibility(View.GONE);
    }   
}
