/*
 * Tests of the settings screen. Its preferences are read from and written back to the "gamesets"
 * file, a change also reaches a GameActivity that is already running, and the rate and privacy
 * buttons act on their own. sets() opens the same preferences file that the screen edits. click()
 * calls the preference's click listener directly instead of tapping its list row, so it throws if
 * that preference has no listener.
 */
package com.dorreza.indio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingsActivityTest {

	private static SharedPreferences sets() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gamesets", 0);
	}

	private static void click(Preference preference) {
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void settingsEditGamesetsAndReachTheRunningGame() {
		// "rounds" is stored before the screen is built, so its list shows 20, while the unset
		// "speed" shows 30.
		sets().edit().putString("rounds", "20").commit();
		// The game is started first, so the later deck change must reach a game that is already
		// running.
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		assertEquals("20", ((ListPreference) settings.findPreference("rounds")).getValue());
		assertEquals("30", ((ListPreference) settings.findPreference("speed")).getValue());

		ListPreference theme = (ListPreference) settings.findPreference("theme");
		// Setting the theme also rewrites the "reverse" key, which is checked here for the values
		// 4 and 5.
		theme.setValue("4");
		assertEquals("reverso8", sets().getString("reverse", null));
		theme.setValue("5");
		assertEquals("reverso9", sets().getString("reverse", null));

		((CheckBoxPreference) settings.findPreference("showbar")).setChecked(true);
		assertEquals(settings.getString(R.string.set_showbar_msg_next), ShadowToast.getTextOfLatestToast());

		((ListPreference) settings.findPreference("deck")).setValue("spanish");
		// The running engine's settings hold the new deck and theme 5, the last theme value set
		// above, without the game being restarted.
		assertEquals("spanish", game.get().game.engine.settings.deck);
		assertEquals(5, game.get().game.engine.settings.theme);

		click(settings.findPreference("button_rate_app"));
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dorreza.indio", store.getDataString());
		// This class has no @After method, so the game started here is torn down in the test
		// itself.
		game.pause().stop().destroy();
	}

	@Test
	public void privacyButtonShowsTheModalPolicyThatClosesSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings.findPreference("button_privacy"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Here the dialog cannot be cancelled: back leaves it showing and settings keep running.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertFalse(settings.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work so that the effect of the positive button, which finishes
		// settings, is visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.isFinishing());
	}
}
