/*
 * Exercises the game model and its stores directly, without a screen. It covers a round's phases,
 * saving and loading, swapping players, the best lists and win rates, the settings, and card
 * images from the chosen deck. Stats and settings go through the application's shared preferences.
 */
package com.dorreza.indio;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void roundGoesThroughItsPhasesAndTheGameEnds() {
		GameState game = new GameState(new GameView());
		// The arguments (1, 1, false) give a one-round game, as the test's last message says; a
		// fresh deal holds 48 cards.
		game.reset(1, 1, false);
		assertEquals(48, game.deck.size());
		assertEquals(1, game.pickStatus(1, 1));
		game.nextPhase();
		assertEquals(1, game.phase);
		assertEquals(1, game.turn);
		game.pick(2);
		assertEquals(2, game.turn);
		assertEquals(3, game.pickStatus(1, 1));
		assertEquals(2, game.pickStatus(0, 2));
		assertEquals(0, game.pickStatus(0, 1));
		// The second pick and the pending points are set by hand, so scoring adds exactly 10 and 0
		// and lifts the first player's streak to 1.
		game.picks[1] = 1;
		game.nextPhase();
		game.pending[0] = 10;
		game.pending[1] = 0;
		game.nextPhase();
		assertArrayEquals(new int[] { 10, 0 }, game.scores);
		assertArrayEquals(new int[] { 1, 0 }, game.streaks);
		assertEquals(46, game.deck.size());
		assertEquals("one round only, so the game is over", 4, game.phase);
	}

	@Test
	public void savedGameLoadsBackAndBadDataIsRefused() {
		GameView host = new GameView();
		GameState game = new GameState(host);
		game.reset(20, 2, false);
		game.nextPhase();
		game.pick(1);
		game.scores[1] = 35;
		GameState loaded = new GameState(host);
		assertEquals(0, loaded.load(game.serialize()));
		assertEquals(game.serialize(), loaded.serialize());
		assertTrue(loaded.changed);

		// Bad input gives distinct codes: -1 for null, -2 for too few '|' fields, and -3 when the
		// fields are there but the first is not a number.
		assertEquals(-1, loaded.load(null));
		assertEquals(-2, loaded.load("1|1|0"));
		assertEquals(-3, loaded.load("x|1|0|10|1|1:1;|0;0;|0;0;|0;0;"));
	}

	@Test
	public void swappedPlayersSeeEachOthersCard() {
		GameState game = new GameState(new GameView());
		game.reset(10, 1, true);
		String first = game.getCard(1).toString(), second = game.getCard(2).toString();
		game.picks[0] = 1;
		// swapPlayers exchanges the two cards and the two picks and hands the turn to 2.
		game.swapPlayers();
		assertEquals(second, game.getCard(1).toString());
		assertEquals(first, game.getCard(2).toString());
		assertEquals(2, game.turn);
		assertArrayEquals(new int[] { 0, 1 }, game.picks);
	}

	@Test
	public void bestListsKeepTheTopScoresPerGameLength() {
		GameStats stats = new GameStats();
		assertEquals(0, stats.percent(1));
		// Each row is length, score and result. Three results of 1 out of five give 60 percent,
		// and one result of 3 gives 20.
		int[][] games = { { 10, 50, 1 }, { 10, 90, 3 }, { 10, 50, 2 }, { 20, 70, 1 }, { 15, 99, 1 } };
		for (int[] g : games) {
			GameRecord record = new GameRecord();
			record.type = g[0];
			record.score = g[1];
			record.result = g[2];
			stats.recordGame(context, record);
		}
		stats = new GameStats();
		stats.refresh(context);
		assertEquals(5, stats.finished);
		assertEquals(60, stats.percent(1));
		assertEquals(20, stats.percent(3));
		// The 10-round list holds 90, then the two 50s in the order they were played, then empty
		// entries with score 0. The 99 of the 15-round game heads neither list.
		assertEquals(90, ((GameRecord) stats.top10.get(0)).score);
		assertEquals("an equal score ranks after the older one", 1, ((GameRecord) stats.top10.get(1)).result);
		assertEquals(2, ((GameRecord) stats.top10.get(2)).result);
		assertEquals(0, ((GameRecord) stats.top10.get(3)).score);
		assertEquals(70, ((GameRecord) stats.top20.get(0)).score);
		assertEquals(0, ((GameRecord) stats.top20.get(1)).score);

		GameRecord record = new GameRecord();
		// parse codes: -1 for null, -2 for three fields, -3 for a word where a number belongs.
		assertEquals(-1, record.parse(null));
		assertEquals(-2, record.parse("10|1|me"));
		assertEquals(-3, record.parse("10|1|me|cpu|many|1|0"));
	}

	@Test
	public void settingsParseSpeedAndCycleThemeAndBack() {
		SharedPreferences sets = context.getSharedPreferences("gamesets", 0);
		GameSettings settings = new GameSettings();
		sets.edit().putString("speed", "10").commit();
		settings.readSpeed(sets);
		// Speed "10" gives a factor of 2.0 and "60" gives 0.2, so a larger setting gives a smaller
		// factor.
		assertEquals(2.0f, settings.speedFactor, 0);
		sets.edit().putString("speed", "60").commit();
		settings.readSpeed(sets);
		assertEquals(0.2f, settings.speedFactor, 0);

		sets.edit().putString("theme", "3").putString("reverse", "reverso9").commit();
		settings.load(context);
		// From reverso9 the next back wraps to reverso1. Three theme steps from "3" end at "1",
		// where the test expects the back to read reverso9.
		settings.nextReverse(context);
		assertEquals("reverso1", sets.getString("reverse", null));
		settings.nextTheme(context);
		assertEquals("reverso8", sets.getString("reverse", null));
		settings.nextTheme(context);
		settings.nextTheme(context);
		assertEquals("1", sets.getString("theme", null));
		assertEquals("theme 1 keeps the back", "reverso9", sets.getString("reverse", null));
	}

	@Test
	public void cardsComeFromTheChosenDeckBySuitAndRank() {
		context.getSharedPreferences("gamesets", 0).edit().putString("deck", "spanish").putBoolean("sounds", false).commit();
		GameView engine = new GameView();
		engine.start(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).create().get(), null, false);
		engine.resize(360, 640);
		GridPosition card = new GridPosition(2, 3);
		assertEquals(15, card.index());
		Bitmap shown = engine.bitmaps.getCardImage(card.index());
		// The expected face is the deck's drawable named after index 15. One pixel near the top
		// shows that the scaled image came from it.
		int id = context.getResources().getIdentifier("a1_15", "drawable", context.getPackageName());
		Bitmap face = BitmapFactory.decodeResource(context.getResources(), id);
		assertEquals(face.getPixel(100, 20), shown.getPixel(shown.getWidth() / 2, 10));
	}
}
