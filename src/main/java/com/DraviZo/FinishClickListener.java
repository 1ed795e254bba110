/*
 * Dialog button handler that finishes the activity held by the PrivacyPolicyDialog it was built
 * with, whichever button was pressed, since the button index is never read.
 */
package com.DraviZo;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    FinishClickListener(PrivacyPolicyDialog activity) {
        this.host = activity;
    }

    @Override
    public final void onClick(DialogInterface aDialog, int aWhich) {
            if (host.callback != null) {
                Callback callback = host.callback;
            }

            host.activity.finish();
    }

    /**
     * Shared with the dialog; both its callback and activity fields are read on every click.
     */
    final PrivacyPolicyDialog host;
}
