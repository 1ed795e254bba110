/*
 * Records three finished games through GameStats, opens StatsActivity, and draws its StatsView
 * into a canvas that records text. The test then checks the totals, the percentages and the best
 * list of each game type, tapping the second button to switch lists. record() builds one
 * GameRecord per game.
 */
package com.dorreza.indio;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StatsActivityTest {

	private static void record(Context context, int type, int score, int result, String player) {
		GameRecord record = new GameRecord();
		record.type = type;
		record.score = score;
		record.result = result;
		record.player = player;
		new GameStats().recordGame(context, record);
	}

	@Test
	public void statsShowCountsPercentagesAndBothBestLists() {
		Context context = RuntimeEnvironment.getApplication();
		// Two games of type 10 and one of type 20; the assertions below show results 1, 3 and 2 as
		// won, lost and tie.
		record(context, 10, 80, 1, "Ana");
		record(context, 10, 120, 3, "Bea");
		record(context, 20, 200, 2, "Cai");

		StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();
		StatsView view = ReflectionHelpers.getField(activity, "statsView");
		Drive.TextCanvas canvas = new Drive.TextCanvas(view.getWidth(), view.getHeight());
		view.draw(canvas);
		String shown = canvas.shown();
		assertTrue(shown, shown.contains("Games finished :, 3"));
		// One game won out of three is shown as 33%.
		assertTrue(shown, shown.contains("Won :, 1, (33%)"));
		assertTrue(shown, shown.contains("Tied :, 1, (33%)"));
		// The type-10 list is ordered by score, 120 before 80, and its unused third place shows
		// "-" and 0.
		assertTrue(shown, shown.contains("#1, Bea, 120, lost, #2, Ana, 80, won, #3, -, 0"));

		Drive.tap(view, view.button2Bounds.centerX(), view.button2Bounds.centerY());
		// Clearing the recorded texts means the next check sees only the redrawn type-20 list.
		canvas.texts.clear();
		view.draw(canvas);
		shown = canvas.shown();
		assertTrue(shown, shown.contains("#1, Cai, 200, tie, #2, -, 0"));
	}
}
