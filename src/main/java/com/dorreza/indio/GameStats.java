package com.dorreza.indio;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Statistics, top10 lists and stuff.
 */
public final class GameStats {
	/**  Number of positions kept. */
	public final int topCount = 10;
	/** num of games started */
	int started = 0;
	/** How many were played till an actual conclusion (win/loss/ etc) */
	int finished = 0;
	/** games won */
	int won = 0;
	/** games tied*/
	int tie = 0;
	/** games lost */
	int lost = 0;
	/** hall of fame for game types up to 10 */
	public ArrayList top10 = new ArrayList();
	/** hall of fame for game type 20 */
	public ArrayList top20 = new ArrayList();

	/** Constructor */
	GameStats()
	{
		for (int i = 0; i < topCount; i++) {
			top10.add(new GameRecord());
			top20.add(new GameRecord());
		}
	}

	/**
	 * Percentage of finished games with the given result (1 won, 2 tie, 3 lost).
	 * @return percentage, 0 if nothing was finished
	 */
	final int percent(final int what) {
		int nom = 0;
		// Avoids dividing by zero when no game has finished.
		if (finished == 0) {
			return 0;
		}
		switch (what) {
		case 1: nom = won; break;
		case 2: nom = tie; break;
		case 3: nom = lost; break;
		}
		// Codes other than 1, 2 and 3 leave nom at 0 and return 0.
		if (nom == 0) {
			return 0;
		}
		// Integer division truncates: 1 won out of 3 finished gives 33, so the three percentages
		// need not add up to 100.
		int pct = (nom * 100) / finished;
		return pct;
	}

	public final void refresh(final Context ctx) {
		loadFromPrefs(ctx);
	}

	/**
	 * Adds another result to the statistics. Stores permanently.
	 * @param ctx context for the lookup shared prefs
	 * @param rec record to add
	 */
	public final void recordGame(final Context ctx, final GameRecord rec) {
		// Reloads the stored values first, so this instance adds to what is saved instead of
		// overwriting it with older in-memory counts.
		loadFromPrefs(ctx);
		// Types up to 10 share one ranking and type 20 has its own. Any other type is only
		// counted.
		if (rec.type <= topCount) {
			insertRanked(top10, rec);
		}
		if (rec.type == 20) {
			insertRanked(top20, rec);
		}
		started++;
		finished ++;
		if (rec.result == 1) {
			won ++;
		}
		if (rec.result == 2) {
			tie ++;
		}
		if (rec.result == 3) {
			lost++;
		}
		SharedPreferences prefs = ctx.getSharedPreferences("gamestats", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("G_started", started);
		ed.putInt("G_finished", finished);
		ed.putInt("G_won", won);
		ed.putInt("G_tie", tie);
		ed.putInt("G_lost", lost);
		// Clears the saved-game flag, since this game has finished.
		ed.putBoolean("G_continue", false);

		for (int i = 0; i < topCount; i++) {
			ed.putString("R10_"+i, ((GameRecord)top10.get(i)).toString());
			ed.putString("R20_"+i, ((GameRecord)top20.get(i)).toString());
		}
		// commit writes synchronously before returning.
		ed.commit();
	}

	/**
	 * Records a game in the list
	 * @param list ranking list, sorted by score
	 * @param gr record to insert
	 */
	private static void insertRanked(final ArrayList list, final GameRecord gr) {
		// Assumes the list holds exactly ten entries. A record goes before the first lower score,
		// so equal scores rank after existing ones. For example, inserting 85 into 90, 80, ...
		// lands at index 1 and drops the last entry. A score no higher than every entry is not
		// kept.
		for (int i = 0; i < 10; i++) {
			GameRecord rec = (GameRecord)list.get(i);
			if (gr.score > rec.score) {
				list.add(i, gr);
				list.remove(list.size()-1);
				break;
			}
		}
	}

	/**
	 * Load the data from shared prefs
	 */
	private void loadFromPrefs(final Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("gamestats", Context.MODE_PRIVATE);
		started = prefs.getInt("G_started", 0);
		finished = prefs.getInt("G_finished", 0);
		won = prefs.getInt("G_won", 0);
		tie = prefs.getInt("G_tie", 0);
		lost = prefs.getInt("G_lost", 0);
		// A missing entry lacks the seven fields, so parse leaves that record unchanged. Parse
		// results are not checked.
		for (int i = 0; i < topCount; i++) {
			((GameRecord)top10.get(i)).parse(prefs.getString("R10_"+i, ""));
			((GameRecord)top20.get(i)).parse(prefs.getString("R20_"+i, ""));
		}
	}

}
