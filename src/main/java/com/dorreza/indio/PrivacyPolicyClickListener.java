/*
 * Opens the privacy policy when a settings preference is clicked, and reports the click as
 * handled.
 */
package com.dorreza.indio;

import android.preference.Preference;

final class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	PrivacyPolicyClickListener(SettingsActivity context) {
		activity = context;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		MenuActivity.showPrivacyPolicy(activity, true);
		return true;
	}
}
