/*
 * Robolectric tests that start the menu the way the launcher does, then drive it through taps on
 * its drawn buttons and through its options menu. They check which screen each control starts,
 * what it logs under the Analytics tag, the privacy dialog for each locale, and the theme switch.
 * start() stores the controller so that tearDown can run the activity down, and press() needs an
 * activity from start() whose renderer has already laid out its button rectangles. The default
 * locale is put back after each test because one test changes it for the whole JVM.
 */
package com.dorreza.indio;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MenuActivityTest {
	/**
	 * Set by start() and overwritten by each later call, so only the last activity started is torn
	 * down; it stays null if a test never starts the menu.
	 */
	private ActivityController<MenuActivity> controller;

	private MenuActivity start() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("com.dorreza.indio");
		// Fails unless the manifest's launcher entry resolves to MenuActivity, so every test
		// reaches the menu the same way the device does.
		assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());
		controller = Robolectric.buildActivity(MenuActivity.class, launcher).setup();
		return controller.get();
	}

	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		// The privacy test sets ENGLISH and then Spanish as the default locale; without this
		// reset, later tests in the same JVM would run in Spanish.
		Locale.setDefault(Locale.US);
	}

	/**
	 * The button number is 1-based, so press(menu, 3) taps the centre of buttonRects[2], the "Two
	 * players" button. The method returns the next started intent, or null if the tap started
	 * nothing, and each call consumes that intent.
	 */
	private Intent press(MenuActivity menu, int button) {
		RectF rect = menu.menuController.renderer.layout.buttonRects[button - 1];
		Drive.tap(menu.menuController, rect.centerX(), rect.centerY());
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void menuButtonsStartTheirScreens() {
		MenuActivity menu = start();

		// The canvas is 360x640 to match the configured screen qualifiers, and the renderer draws
		// into it while the holder's lock is held.
		Drive.TextCanvas canvas = new Drive.TextCanvas(360, 640);
		synchronized (menu.menuController.holder) {
			menu.menuController.renderer.draw(canvas);
		}
		assertTrue(canvas.texts.containsAll(java.util.Arrays.asList("Indio", "Continue", "One player",
			"Two players", "Stats", "Settings", "More in the menu: theme, help, about")));

		assertNull("no saved game, no Continue", press(menu, 1));
		assertEquals(GameActivity.class.getName(), press(menu, 2).getComponent().getClassName());
		Intent two = press(menu, 3);
		assertEquals(GameActivity.class.getName(), two.getComponent().getClassName());
		assertTrue(two.getBooleanExtra("twoplayers", false));
		assertEquals(StatsActivity.class.getName(), press(menu, 4).getComponent().getClassName());
		assertEquals(SettingsActivity.class.getName(), press(menu, 5).getComponent().getClassName());

		// The commit is synchronous, so the next press already sees a saved game and passes the
		// stored data on as the "savedgame" extra.
		menu.getSharedPreferences("gamestats", 0).edit()
			.putBoolean("G_continue", true).putString("G_continuedata", "saved").commit();
		Intent resume = press(menu, 1);
		assertEquals(GameActivity.class.getName(), resume.getComponent().getClassName());
		assertEquals("saved", resume.getStringExtra("savedgame"));

		// The finger goes down on "One player" and is lifted 30 px below that button's bottom
		// edge, so the release misses the button.
		RectF one = menu.menuController.renderer.layout.buttonRects[1];
		Drive.touch(menu.menuController, MotionEvent.ACTION_DOWN, one.centerX(), one.centerY());
		Drive.touch(menu.menuController, MotionEvent.ACTION_UP, one.centerX(), one.bottom + 30);
		assertNull("a release off the pressed button starts nothing", shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void startAndButtonsAreTracked() {
		// Clearing the log first stops entries from earlier tests from satisfying the contains
		// checks.
		ShadowLog.clear();
		MenuActivity menu = start();
		press(menu, 4);
		String log = ShadowLog.getLogsForTag("Analytics").toString();
		assertTrue(log, log.contains("&cd=Indio.Menu"));
		// The event action "4" matches the number of the button that was pressed.
		assertTrue(log, log.contains("&ec=Indio.Menu.doButton") && log.contains("&ea=4"));

		// Counts the log entries before the call, so the assertion shows that a trackEvent with an
		// empty category adds none.
		int sent = ShadowLog.getLogsForTag("Analytics").size();
		((AppGlobal) menu.getApplication()).trackEvent("", "4");
		assertEquals("an empty category sends nothing", sent, ShadowLog.getLogsForTag("Analytics").size());
	}

	@Test
	public void privacyPolicyShowsInTheDeviceLanguage() {
		Locale.setDefault(Locale.ENGLISH);
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// From the menu the dialog can be cancelled, unlike the same dialog opened from settings.
		assertTrue("not modal from the menu", shadowOf(dialog).isCancelable());
		assertEquals("http://www.apps.example/privacy_en.html",
			((TextView) shadowOf(dialog).getView()).getText().toString());
		// The first activity is destroyed before the second start, so the latest dialog comes from
		// the Spanish run; tearDown then destroys only the second one.
		controller.pause().stop().destroy();

		Locale.setDefault(new Locale("es", "ES"));
		start();
		assertEquals("http://www.apps.example/privacy_es.html",
			((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
	}

	@Test
	public void themeItemMovesTheThemeOnAndTheMenuFollows() {
		MenuActivity menu = start();
		// Samples one background pixel so that a change of theme shows up as a different colour
		// after the click.
		int before = menu.menuController.renderer.bitmaps.backgroundBitmap.getPixel(5, 5);
		shadowOf(menu).clickMenuItem(4);
		// A single click on options item 4 leaves themeIndex at 2 and stores "2" under "theme" in
		// the gamesets preferences.
		assertEquals(2, menu.menuController.renderer.bitmaps.themeIndex);
		assertNotEquals(before, menu.menuController.renderer.bitmaps.backgroundBitmap.getPixel(5, 5));
		assertEquals("2", menu.getSharedPreferences("gamesets", 0).getString("theme", null));
	}

	@Test
	public void optionsMenuOpensHelpAboutAndSettings() {
		MenuActivity menu = start();
		shadowOf(menu).clickMenuItem(2);
		Intent help = shadowOf(menu).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// Builds the help screen from the started intent, then reads the first child of the
		// content's first view group to find the rules text.
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("higher or lower"));
		// Options items 3 and 1 lead to About and Settings.
		shadowOf(menu).clickMenuItem(3);
		assertEquals(AboutActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		shadowOf(menu).clickMenuItem(1);
		assertEquals(SettingsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
