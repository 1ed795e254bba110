package com.DraviZo;

import android.app.Activity;
import android.widget.Toast;

/**
 * Long-duration Toast notification used by {@link AppUtils}.
 */
final class ToastRunnable implements Runnable {

	/** Activity context used to show the Toast. */
	final Activity act;
	/** Text message to display. */
	final String txt;

	/**
	 * Creates a Toast notification action.
	 *
	 * @param act The Activity to use for showing the Toast.
	 * @param txt The message text to display.
	 */
	ToastRunnable(Activity act, String txt) {
		this.act = act;
		this.txt = txt;
	}

	/**
	 * Shows a long-duration Toast with the stored message.
	 */
	@Override
	public final void run() {
		// run is posted through runOnUiThread, so the Toast is created and shown on the UI thread.
		Toast toast = Toast.makeText(act, txt, Toast.LENGTH_LONG);
		toast.show();
	}

}
