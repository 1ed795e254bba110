/*
 * Plays the game through its real screens: a tap on the menu starts a GameActivity from the intent
 * the menu sends, taps on the game view make the guesses, and Drive.frames waits on the render
 * thread between steps. The tests cover a full one-player game with its scores and stats, saving
 * on pause and continuing from the menu, the card-back menu item, and the sounds setting. NATIVE
 * graphics gives real bitmap pixels for the image checks.
 */
package com.dorreza.indio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.SoundPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GameActivityTest {
	private ActivityController<MenuActivity> menu;
	private ActivityController<GameActivity> game;

	private SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** The game as the menu's button starts it. */
	private GameView play(int button) {
		menu = Robolectric.buildActivity(MenuActivity.class).setup();
		// Button numbers start at 1 while buttonRects starts at 0. The tests use 2 for a new
		// one-player game and 1 to continue a saved one. The menu is paused and stopped, as when
		// the game covers it.
		RectF rect = menu.get().menuController.renderer.layout.buttonRects[button - 1];
		Drive.tap(menu.get().menuController, rect.centerX(), rect.centerY());
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		menu.pause().stop();
		game = Robolectric.buildActivity(GameActivity.class, intent).setup();
		return game.get().game.engine;
	}

	@After
	public void tearDown() {
		if (game != null) game.pause().stop().destroy();
		if (menu != null) menu.destroy();
	}

	private void guess(GameView engine, int which) {
		RectF box = which == 1 ? engine.layout.middleRightBox : engine.layout.lowerMiddleRightBox;
		Drive.tap(game.get().game, box.centerX(), box.centerY());
	}

	/**
	 * Expected points for one side: 5 on equal cards, otherwise streak × 5 + 10 for the right
	 * guess (1 when mine is higher, 2 when lower) and 0 for a wrong one. For example, a right
	 * guess on a streak of 2 gives 20.
	 */
	private static int points(int mine, int theirs, int guess, int streak) {
		if (mine == theirs) return 5;
		return guess == (mine > theirs ? 1 : 2) ? streak * 5 + 10 : 0;
	}

	@Test
	public void onePlayerGameIsPlayedScoredAndRecorded() throws Exception {
		// Speed "60", which GameRulesTest shows as a factor of 0.2, is written before the game is
		// built.
		prefs("gamesets").edit().putString("speed", "60").commit();
		GameView engine = play(2);
		GameState state = engine.game;
		assertFalse(state.twoPlayers);
		assertEquals(10, state.maxRounds);

		for (int round = 1; round <= 10; round++) {
			// pickStatus(1, 1) of 3 is the status GameRulesTest sees once turn 1 has picked.
			Drive.frames(game.get().game, () -> state.pickStatus(1, 1) == 3);
			assertEquals(round, state.round);
			// the player sees the phone's card (1), never its own (2)
			int phone = state.getCard(1).column;
			int mine = state.getCard(2).column;
			int right = mine > phone ? 1 : 2;
			// Round 4 takes the wrong answer (3 - right swaps 1 and 2), so the zero-point case of
			// points() is met unless the cards are equal.
			guess(engine, round == 4 ? 3 - right : right);
			assertNotEquals(0, state.picks[1]);

			Drive.frames(game.get().game, () -> state.phase == 3);
			// Picks, streaks and scores are copied at phase 3, and the wait that follows ends at
			// phase 0, or at 4 after the last round. The new scores are then checked against
			// points() from the copied values.
			int[] picks = state.picks.clone(), streaks = state.streaks.clone(), scores = state.scores.clone();
			Drive.frames(game.get().game, () -> state.phase == 4 || state.phase == 0);
			assertEquals(scores[0] + points(phone, mine, picks[0], streaks[0]), state.scores[0]);
			assertEquals(scores[1] + points(mine, phone, picks[1], streaks[1]), state.scores[1]);
		}
		assertEquals(4, state.phase);

		Drive.TextCanvas end = new Drive.TextCanvas(360, 640);
		// Holding the holder keeps the render thread from drawing the same frame while onDraw runs
		// here.
		synchronized (game.get().game.holder) {
			engine.onDraw(end);
		}
		assertTrue(end.texts.contains("End of the game"));

		GameStats stats = new GameStats();
		stats.refresh(engine.context);
		assertEquals(1, stats.finished);
		GameRecord best = (GameRecord) stats.top10.get(0);
		assertEquals(state.scores[1], best.score);
		assertEquals("Player", best.player);
		// Result codes as the record keeps them: 1 when the player scored more, 2 when equal, 3
		// when less.
		int result = state.scores[1] > state.scores[0] ? 1 : state.scores[1] == state.scores[0] ? 2 : 3;
		assertEquals(result, best.result);
		assertFalse(prefs("gamestats").getBoolean("G_continue", true));
	}

	@Test
	public void pausedGameIsSavedAndContinuedFromTheMenu() throws Exception {
		prefs("gamesets").edit().putString("speed", "60").commit();
		GameView engine = play(2);
		Drive.frames(game.get().game, () -> engine.game.pickStatus(1, 1) == 3);
		guess(engine, 1);
		Drive.frames(game.get().game, () -> engine.game.round == 2 && engine.game.pickStatus(1, 1) == 3);
		int[] scores = engine.game.scores.clone();
		String saved = engine.game.serialize();

		game.pause();
		assertTrue(prefs("gamestats").getBoolean("G_continue", false));
		assertEquals(saved, prefs("gamestats").getString("G_continuedata", null));
		game.stop().destroy();
		menu.destroy();

		// Button 1 now continues the game: the menu passes the saved text as "savedgame", and play
		// resumes at round 2 with the same scores.
		GameView resumed = play(1);
		assertEquals(saved, game.get().getIntent().getStringExtra("savedgame"));
		assertEquals(2, resumed.game.round);
		assertArrayEquals(scores, resumed.game.scores);
		assertEquals(3, resumed.game.pickStatus(1, 1));
	}

	@Test
	public void reverseItemMovesTheCardBackOn() {
		GameView engine = play(2);
		shadowOf(game.get()).clickMenuItem(5);
		assertEquals("reverso3", engine.settings.reverse);
		Bitmap back = BitmapFactory.decodeResource(engine.context.getResources(), R.drawable.reverso3);
		assertEquals(back.getPixel(100, 150), engine.bitmaps.reverseImage.getPixel(
			engine.bitmaps.reverseImage.getWidth() / 2, engine.bitmaps.reverseImage.getHeight() / 2));
	}

	@Test
	public void soundsPlayOnDealAndGuessOnlyWhenOn() throws Exception {
		prefs("gamesets").edit().putString("speed", "60").putBoolean("sounds", false).commit();
		GameView engine = play(2);
		Drive.frames(game.get().game, () -> engine.game.pickStatus(1, 1) == 3);
		assertFalse(SoundManager.isActive());
		game.pause().stop().destroy();
		menu.destroy();

		prefs("gamesets").edit().putBoolean("sounds", true).commit();
		GameView sounding = play(2);
		Drive.frames(game.get().game, () -> sounding.game.phase == 1);
		// soundPool is a private static field, read by reflection; any one of the four deal or
		// throw sounds counts.
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.card01) || shadowOf(pool).wasResourcePlayed(R.raw.card02)
			|| shadowOf(pool).wasResourcePlayed(R.raw.card03) || shadowOf(pool).wasResourcePlayed(R.raw.card04));
		Drive.frames(game.get().game, () -> sounding.game.pickStatus(1, 1) == 3);
		guess(sounding, 1);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.throw01) || shadowOf(pool).wasResourcePlayed(R.raw.throw02)
			|| shadowOf(pool).wasResourcePlayed(R.raw.throw03) || shadowOf(pool).wasResourcePlayed(R.raw.throw04));
	}
}
