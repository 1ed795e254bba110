/*
 * Opens the app's store page when a settings preference is clicked, building a market link from
 * the running package's name and starting a view intent for it.
 */
package com.dorreza.indio;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class RateAppClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	RateAppClickListener(SettingsActivity context) {
		activity = context;
	}

	/**
	 * Opens this app's page in the store.
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("market://details?id=" + activity.getPackageName())));
		return true;
	}
}
