/*
 * Runs the screen of a two-card guessing game. It draws the table on a Canvas, turns touches into
 * picks and moves the game through its phases. onDraw paints from the current GameState and then
 * calls updateState, so every frame both shows the game and advances it. CooldownTracker entries,
 * keyed by small integer ids, pace the deal, the flip and the score display. The opponent's pick
 * comes from a column rule in single-player mode, or from CARD messages over the
 * BluetoothController in two-player mode. Call start first, then resize, then onDraw: start
 * creates the layout, images, state and tracker, and resize creates every Paint the drawing uses.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.DraviZo.CooldownTracker;
import com.DraviZo.BluetoothController;

import java.util.Random;

/**
 * Gets its Activity in start and offers entry points for drawing, touch, resize, pause, save and
 * preference changes. All screen state stays in its fields between those calls.
 */
public final class GameView {

public Activity activity;
public Context context;
public GameSettings settings;
public GameLayout layout;
public GameBitmaps bitmaps;
public GameState game;
/**
 * Timed entries keyed by integer ids. Ids 1 and 2 are used directly for the two dealt cards, next
 * to the named ids 3 to 9 below.
 */
private CooldownTracker animator;
private BluetoothController multiplayer;
private Paint flipPaint;
private Paint bitmapPaint;
private Paint mPaint;
private Paint textPaint;
private Paint labelPaint;
private Paint strokePaint;
private Paint shadowPaint;
private Paint msgPaint;
public final int playerCount = 2;
public Random random = new Random();

//own card button being pressed and where
int pressedButton = 0;
/**
 * The last finger position while one of this player's buttons is held. onDraw highlights that
 * button only while this point stays inside it.
 */
PointF touchPoint = new PointF();

//state of touch listeners
private final static int ST_MENU_MULTI = 9;
/**
 * Holds 0 when idle, and ST_MENU_MULTI while a finger is down or moving over a row of the
 * two-player menu. onDraw reads it to highlight that row.
 */
private int touchState = 0;

//state of drag operation
PointF dragPoint = new PointF();

/**
 * player1Name is drawn in the top panel beside scores[0], and player2Name in the bottom panel
 * beside scores[1].
 */
String player1Name = new String();
String player2Name = new String();

//animation ids
private static final int INDIO_ROUND_MSG = 3;
private static final int ANIMATION_SCORE = 4;
private static final int ANIMATION_TURN = 5;
private static final int ANIMATION_BEGIN = 6;
private static final int INDIO_GUESS_AI = 7;
private static final int ANIMATION_PERF = 8;
private static final int ANIMATION_WAIT_MULTI = 9;

/**
 * These accessors take this object's lock. getDragPoint returns the shared PointF itself, so later
 * touches keep changing what a caller holds.
 */
private synchronized int getTouchState() { return touchState; };
private synchronized void setTouchState(int state) { touchState = state; };

private synchronized PointF getDragPoint() { return dragPoint; };
private synchronized void setDragPoint(float x, float y) { 
	dragPoint.x = x; 
	dragPoint.y = y; 
	};

private void playEffect(int index)
{
	// Loads the sound set on first use, then maps an effect group to a sound index. Group 1 draws
	// 1 to 4 and group 2 draws 6 to 9. Groups 3 and 4 are always 5 and 10, since nextInt(1)
	// returns only 0. Groups 5 and 6 are 11 and 12. Any other group, such as the 0 passed from
	// start, leaves the index at 0, so the sounds get loaded but nothing plays.
	if (settings.sounds) {
		//check to load the sounds	
		if (!SoundManager.isActive()) {
			SoundManager.getInstance();
			SoundManager.init(context);
			SoundManager.loadSounds();
			}
		
		int sound = 0;
		
		if (index == 1) 
			sound = random.nextInt(4) + 1;
		else if (index == 2) 
			sound = random.nextInt(4) + 6;		
		else if (index == 3) 
			sound = random.nextInt(1) + 5;		
		else if (index == 4) 
			sound = random.nextInt(1) + 10;		
		else if (index == 5) 
			sound = 11;		
		else if (index == 6) 
			sound = 12;		
				
		if (sound > 0) {
				SoundManager.playSound(sound);
				}
		}
	}

//style: 0 hidden, 1 disabled, 2 pressed, 3 normal, 4 highlighted
private void drawButton(Canvas canvas, RectF area, int which, int style) {

	// Style 0 draws nothing. Styles 1 and 3 fill and outline a rounded box with corner radius
	// textSize, and style 3 adds a shadow. Style 2 only sets colours. Style 4 draws its box
	// shifted 4 pixels right and down. Ids below 100 are the two pick buttons: id 1 uses the first
	// icon set and any other small id uses the second. Ids 100 to 103 are text-only menu rows.
	if (style != 0) {
		//hidden buttons do not show
		float round = layout.textSize;
		Bitmap icon = null;
		if (which < 100) {
			if (style == 1) {
				if (which == 1)
					icon = bitmaps.icon1Disabled;
				else
					icon = bitmaps.icon2Disabled;
				}
			else if (style == 3) {
				if (which == 1)
					icon = bitmaps.icon1Normal;
				else
					icon = bitmaps.icon2Normal;
				}
			else if ((style == 4) || (style == 2)) {
				if (which == 1)
					icon = bitmaps.icon1Highlight;
				else
					icon = bitmaps.icon2Highlight;
				}
			}
		
		if (style == 1) {
			mPaint.setColor(0xAAA0A0A0);
			strokePaint.setColor(0xFF808080);
			labelPaint.setColor(0xFFB0B0B0);
			canvas.drawRoundRect(area, round, round, mPaint);
			canvas.drawRoundRect(area, round, round, strokePaint);
			}
		else if (style == 2) {
			mPaint.setColor(0xAAA0A0A0);
			strokePaint.setColor(0xFF808080);
			labelPaint.setColor(0xF0FFFFFF);
			}
		else if (style == 3) {
			mPaint.setColor(0xAA3F7F47);
			strokePaint.setColor(0xFF000000);
			labelPaint.setColor(0xFF000000);
			// The shadow is the same box moved 4 pixels right and down. It is stroked first, so
			// the filled button drawn next covers its inner part.
			RectF shadowRect = new RectF(area);
			shadowRect.offset(4, 4);
			canvas.drawRoundRect(shadowRect, round, round, shadowPaint);
			canvas.drawRoundRect(area, round, round, mPaint);
			canvas.drawRoundRect(area, round, round, strokePaint);
			}
		else if (style == 4) {
			mPaint.setColor(0xFF47D01C);
			strokePaint.setColor(0xFF40A040);
			labelPaint.setColor(0xFF000000);
			RectF shadowRect = new RectF(area);
			shadowRect.offset(4, 4);
			canvas.drawRoundRect(shadowRect, round, round, mPaint);
			canvas.drawRoundRect(shadowRect, round, round, strokePaint);
			}
		// The icon is centred horizontally and placed a tenth of the box height below its top.
		// Style 2 reuses the highlight icon.
		if (icon != null) canvas.drawBitmap(icon, area.centerX()-icon.getWidth()/2, 
				area.top+area.height()*0.1f, bitmapPaint);
		String message;
		int resource = 0;
		switch	(which) {
			case 1:
				resource = R.string.but_high;
				break;
			case 2:
				resource = R.string.but_low;
				break;
			case 100:
				resource = R.string.game_bt_butenable;
				break;
			case 101:
				resource = R.string.game_bt_butcreate;
				break;			
			case 102:
				resource = R.string.game_bt_butsearch;
				break;
			case 103:
				resource = R.string.game_bt_buthelp;
				break;
			default:
				break;
			}
		if (resource > 0)
			message = context.getResources().getString(resource);
		else
			message = "";
		// Menu rows centre their white text vertically: ascent is negative, so subtracting the
		// mean of descent and ascent lowers the baseline by about half the glyph height. Pick
		// buttons set the baseline at the bottom edge, less (descent + ascent), less a fifth of
		// the box height.
		if (which >= 100) {
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(0xFFFFFFFF);
			float yPos = area.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2.0f);
			canvas.drawText(message, area.centerX(), yPos, textPaint);
			}
		else
			canvas.drawText(message, area.centerX(), area.bottom-(labelPaint.descent() + labelPaint.ascent())
				-area.height()*0.2f, labelPaint);
		}
}

//phases: 0 dealing, 1-2 guessing, 3 reveal and scoring, 4 end of game
private void updateState() {

	//handle multiplayer handshake
	if (!game.changed && game.twoPlayers && multiplayer.isActive()) {
		// Two-player startup. While the game has not changed and the link is active, a 0.2 wait is
		// started first. After it runs out, and while the deck is empty, the two sides exchange
		// data. The side whose bridge is connected sends its name, deals a fresh game and sends it
		// as INIT. The other side takes NAME, and once INIT arrives it replies with its own name,
		// loads that deal and swaps the players.
		if (!animator.contains(ANIMATION_WAIT_MULTI)) {
			animator.start(ANIMATION_WAIT_MULTI,0.2f);
			}
		else if (animator.isExpired(ANIMATION_WAIT_MULTI) && game.deck.size() == 0) {
			//one player creates the game - other reads names and initialization
			boolean channelReady = false;
			if (multiplayer.isBridgeConnected()) {
				multiplayer.sendMessage("NAME", player2Name);
				game.reset(settings.rounds, settings.aiLevel, true);
				multiplayer.sendMessage("INIT", game.serialize());
				channelReady = true;
			}
			else if (multiplayer.isConnected()) {
				String remote = multiplayer.readValue("NAME");
				if (remote != null) player1Name = remote;
				String remoteInit = multiplayer.readValue("INIT");
				if (remoteInit != null) {
					multiplayer.sendMessage("NAME", player2Name);
					game.load(remoteInit);
					game.swapPlayers();
					channelReady = true;
				}
			}
			// Without a finished exchange the wait entry is kept, and the check runs again on a
			// later frame.
			if (channelReady) {
				//startup completed - proceed to begin animations
				animator.cancel(ANIMATION_WAIT_MULTI);				
				animator.start(ANIMATION_BEGIN,0.1f);
				}
		}
	}
	
	//starting pause - deal both cards
	if (game.phase == 0 && animator.isExpired(ANIMATION_BEGIN)) {
		// Phase 0 starts after the begin delay. It deals card 1 over entry 1, then card 2 over
		// entry 2, and moves on once both have run out. Each deal sound plays only when its entry
		// is first created, because contains is checked before start.
		animator.start(INDIO_ROUND_MSG,1.5f);
		if (!animator.contains(1))
			playEffect(1);
		animator.start(1,0.8f);
		if (animator.isExpired(1)) {
			if (!animator.contains(2))
				playEffect(1);
			animator.start(2,0.8f);
			if (animator.isExpired(2)) {
				//time to proceed with the game
				animator.cancel(2);
				animator.cancel(1);
				game.nextPhase();
				}
			}
		}
	
	//guessing
	if (game.phase == 1 || game.phase == 2) {
		
		// NAME is read again during guessing, so a name that arrives after startup still reaches
		// the top panel.
		if (game.twoPlayers && multiplayer.isConnected()) {
			String remote = multiplayer.readValue("NAME");
			if (remote != null) player1Name = remote;
		}
		//opponent's turn
		if (game.turn == 1) {
			if (game.twoPlayers) {
				if (multiplayer.isConnected()) {
					// The sender writes the pick as plain digits. Values of 0 or below are
					// ignored.
					String remoteGuess = multiplayer.readValue("CARD");
					if (remoteGuess != null) {
						int x = Integer.parseInt(remoteGuess);
						if (x > 0) {
							//play remote guess
							playEffect(2);
							game.pick(x);
							}
					}
				}
			} 
			else {
				//ai play
				if (!animator.contains(INDIO_GUESS_AI))
					{
					animator.start(INDIO_GUESS_AI,0.3f);
					}
				// After a 0.3 delay the pick is chosen from the column of card 2. Columns below 6
				// give pick 1, columns above 7 give pick 2, and 6 or 7 give 1 or 2 at random. For
				// example, column 4 yields 1 and column 9 yields 2.
				if (animator.isExpired(INDIO_GUESS_AI)) {
					int option;
					GridPosition answer = game.getCard(2);
					if (answer.column == 6 || answer.column == 7)
						option = random.nextInt(2) + 1;
					else option = (answer.column < 6)?1:2;					
					playEffect(2);
					game.pick(option);
					}			
			}
		}
	}
	
	//flip the card, pause, then score
	if (game.phase == 3) {
		// Phase 3 chains three entries: the 0.8 flip of card 2, a 0.5 pause, then the 1.2 score
		// display. Each starts only once the one before has run out.
		if (!animator.contains(ANIMATION_TURN)) 
			animator.start(ANIMATION_TURN,0.8f);
		
		if (animator.isExpired(ANIMATION_TURN)) {
			if (!animator.contains(ANIMATION_PERF))
				animator.start(ANIMATION_PERF,0.5f);
			if (animator.isExpired(ANIMATION_PERF)) {
				if (!animator.contains(ANIMATION_SCORE))
					{
					animator.start(ANIMATION_SCORE,1.2f);
					//points won by each side this round
					GridPosition card1 = game.getCard(1);
					GridPosition card2 = game.getCard(2);
					for (int player = 0; player < 2; player++) {
						game.pending[player] = 0;
						if (card1.column != card2.column) {
							int expected = player == 0 ? (card1.column > card2.column ? 1 : 2)
									: player == 1 ? (card2.column > card1.column ? 1 : 2) : 0;
							if (game.picks[player] == expected)
								game.pending[player] = game.streaks[player] * 5 + 10;
						}
						else
							game.pending[player] = 5;
					}
					}

				if (animator.isExpired(ANIMATION_SCORE)) {

					game.nextPhase();
					// Reaching phase 4 stores one record for the bottom player: scores[1], its
					// name, the variant as difficulty and the round count as type.
					if (game.phase == 4) {
						GameStats gamestats = new GameStats();
						GameRecord record = new GameRecord();
						record.score = game.scores[1];						
						record.player = player2Name;
						//1 win, 2 tie, 3 loss
						int result;
						if (game.scores[1] > game.scores[0])
							result = 1;
						else if (game.scores[0] == game.scores[1])
							result = 2;
						else 
							result = 3;
						record.result = result;
						record.difficulty = game.variant;
						record.type = game.maxRounds;
						gamestats.recordGame(context, record);
					}
					// The tracker is cleared before the begin delay restarts, so the phase-0
					// checks above start from no entries.
					animator.clear();
					//next round begin animation
					animator.start(ANIMATION_BEGIN, 0.1f);
					}

				}
			}
		}
}

/**
 * Draws back to front: background, pick buttons, panels with names and scores, then the menu or
 * the cards for the current phase, and last the end-of-game text. updateState runs at the end, so
 * whatever it changes shows on the next frame.
 */
public final void onDraw(Canvas canvas) {

	float round = layout.textSize;
	canvas.drawBitmap(bitmaps.cardBack, 0, 0, bitmapPaint);

	//own buttons are highlighted while pressed
	int styleHigh = game.pickStatus(1, 1);
	// pickStatus(row, button) supplies the style. Row 1 is this player's pair, which turns to
	// style 4 only while the same button stays pressed under the finger. Row 0 is the opponent's
	// pair and is drawn as given.
	if (styleHigh == 3 && pressedButton == 1 && layout.middleRightBox.contains(touchPoint.x, touchPoint.y))
		styleHigh = 4;
	int styleLow = game.pickStatus(1, 2);
	if (styleLow == 3 && pressedButton == 2 && layout.lowerMiddleRightBox.contains(touchPoint.x, touchPoint.y))
		styleLow = 4;
	// Buttons show only once a game is under way and not over.
	if (game.phase != 4 && game.changed) {
		drawButton(canvas,layout.upperRightBox,1,game.pickStatus(0, 1));
		drawButton(canvas,layout.lowerRightBox,2,game.pickStatus(0, 2));
		drawButton(canvas,layout.middleRightBox,1,styleHigh);
		drawButton(canvas,layout.lowerMiddleRightBox,2,styleLow);
		}

	//player panels
	mPaint.setColor(0xAA3F7F47);
	canvas.drawRoundRect(layout.topPanel, round, round, mPaint);
	canvas.drawRoundRect(layout.bottomPanel, round, round, mPaint);

	if (game.phase != 4) {
		if (game.turn == 1)
			canvas.drawBitmap(bitmaps.turnIcon, 5, layout.topPanel.top+1, bitmapPaint);
		if (game.turn == 2)
			canvas.drawBitmap(bitmaps.turnIcon, 5, layout.bottomPanel.top+1, bitmapPaint);
		}

	textPaint.setTextAlign(Paint.Align.LEFT);
	textPaint.setColor(0xFFFFFFFF);
	// Names start one panel height plus 4 pixels from the left edge, leaving room for the turn
	// icon. Scores are right-aligned 4 pixels inside the right edge.
	canvas.drawText(player1Name, layout.topPanel.left+layout.topPanel.height()+2*2 , 
			layout.topPanel.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2), 
			textPaint);
	canvas.drawText(player2Name, layout.bottomPanel.left+layout.topPanel.height()+2*2 , 
			layout.bottomPanel.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2), 
			textPaint);
	textPaint.setTextAlign(Paint.Align.RIGHT);
	textPaint.setColor(0xFFFFF38C);
	canvas.drawText(game.scores[0] + "", layout.topPanel.right-2*2, 
		layout.topPanel.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2), 
		textPaint);
	canvas.drawText(game.scores[1] + "", layout.bottomPanel.right-2*2, 
		layout.bottomPanel.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2), 
		textPaint);

	//in menu state
	if (!game.changed && game.twoPlayers && !multiplayer.isActive()) {
		// target is the menu row under the current drag point, or 0. Rows are checked in order, so
		// a later row wins if two rows contain the point.
		int target = 0;
		if (getTouchState() == ST_MENU_MULTI) { 
			PointF point = getDragPoint();
			if (layout.menuRow1.contains(point.x, point.y)) target = 1;
			if (layout.menuRow2.contains(point.x, point.y)) target = 2;
			if (layout.menuRow3.contains(point.x, point.y)) target = 3;
			if (layout.menuRow4.contains(point.x, point.y)) target = 4;
			}
		//enable is disabled once ready, create and search only when ready
		drawButton(canvas,layout.menuRow1,100,multiplayer.isBridgeReady() ? 1 : (target == 1 ? 4 : 3));
		drawButton(canvas,layout.menuRow2,101,multiplayer.isBridgeReady() ? (target == 2 ? 4 : 3) : 1);
		drawButton(canvas,layout.menuRow3,102,multiplayer.isBridgeReady() ? (target == 3 ? 4 : 3) : 1);
		drawButton(canvas,layout.menuRow4,103,target == 4 ? 4 : 3);
		}
	
	//setup and 1st turn
	if (game.phase == 0 && game.changed) {
	  	// Card 1 is dealt face up and card 2 face down. Each slides in a straight line from just
	  	// off the left edge, vertically centred, to its box. At progress 0.5 a card sits halfway,
	  	// for example at x = (toX + fromX) / 2.
	  	boolean lady = animator.contains(1);
		boolean guy  = animator.contains(2);

		//move the cards
		if (lady || guy) 
		{
			float fromX = -layout.cardWidth;
			float fromY = layout.height/2.0f-layout.cardHeight/2.0f;
			
			if (lady) {
				float toX = layout.upperLeftBox.left;
				float toY = layout.upperLeftBox.top; 
				float ratio_lady = animator.getProgress(1);
				float atX = (toX-fromX)*ratio_lady+fromX;
				float atY = (toY-fromY)*ratio_lady+fromY;
				if (settings.shadows) canvas.drawBitmap(bitmaps.shadow, layout.padding+atX, layout.padding+atY, bitmapPaint);
				canvas.drawBitmap(bitmaps.getCardImage(game.getCard(1).index()), atX, atY, bitmapPaint);
				}
			if (guy) {
				float toX = layout.lowerLeftBox.left;
				float toY = layout.lowerLeftBox.top; 
				float ratio_guy  = animator.getProgress(2);
				float atX = (toX-fromX)*ratio_guy+fromX;
				float atY = (toY-fromY)*ratio_guy+fromY;
				if (settings.shadows) canvas.drawBitmap(bitmaps.shadow, layout.padding+atX, layout.padding+atY, bitmapPaint);
				canvas.drawBitmap(bitmaps.reverseImage, atX, atY, bitmapPaint);
				}						
		}
		
		//round message - shrinking while shown
		if (!animator.isExpired(INDIO_ROUND_MSG)) {
			float ratio_msg  = animator.getProgress(INDIO_ROUND_MSG);
			String message = this.context.getResources().getString(R.string.msg_round) + " " + game.round + " / " + game.maxRounds;
			msgPaint.setColor(0xA0FFFFFF);
			// Text size falls linearly from 1.8 to 0.2 times fontSize as progress goes from 0 to
			// 1, so at 0.5 it is 1.0 times. The second draw, 2 pixels up and left in another
			// colour, lies over the first to form a shadow.
			msgPaint.setTextSize((1.8f-ratio_msg*1.6f)*layout.fontSize);
			canvas.drawText(message,layout.width/2.0f,layout.height/2.0f - ((msgPaint.descent() + msgPaint.ascent()) / 2.0f), msgPaint);						
			msgPaint.setColor(0xA05623FF);
			canvas.drawText(message,layout.width/2.0f-2,layout.height/2.0f - ((msgPaint.descent() + msgPaint.ascent()) / 2.0f)-2, msgPaint);						
			}
		}
	
	//guessing, flip and scoring
	if (game.phase > 0 && game.phase <= 3) {
		// While the score display runs, the pending points slide right from the panel centres and
		// both cards slide off to the right, all driven by ratio_score.
		if (animator.isRunning(ANIMATION_SCORE)) {
			float ratio_score  = animator.getProgress(ANIMATION_SCORE);

			//points
			textPaint.setTextAlign(Paint.Align.LEFT);
			// At full progress the points sit half a panel width minus 40 pixels right of the
			// centre.
			float xPoints = (layout.topPanel.width() / 2.0f - 40.0f)*ratio_score;
			int player1 = game.pending[0];
			int player2 = game.pending[1];
				
			if (player1 == 0)
				textPaint.setColor(0xFF000000);
			else
				textPaint.setColor(0xFF00FF21);
			canvas.drawText("+" + player1, layout.topPanel.centerX() + xPoints, 
					layout.topPanel.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2), 
					textPaint);
			if (player2 == 0)
				textPaint.setColor(0xFF000000);
			else
				textPaint.setColor(0xFF00FF21);
			canvas.drawText("+" + player2, xPoints + layout.bottomPanel.centerX(), 
					layout.bottomPanel.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2), 
					textPaint);

			//move cards to right
			float toX = layout.width + 10.0f;
			// Cards end 10 pixels past the right edge, vertically centred.
			float toY = layout.height/2.0f - layout.cardHeight/2.0f;

			//lady
			float fromX = layout.upperLeftBox.left;
			float fromY = layout.upperLeftBox.top;
			float atX = fromX+(toX-fromX)*ratio_score;
			float atY = fromY+(toY-fromY)*ratio_score;
			if (settings.shadows) canvas.drawBitmap(bitmaps.shadow, layout.padding+atX, layout.padding+atY, bitmapPaint);
			canvas.drawBitmap(bitmaps.getCardImage(game.getCard(1).index()), atX, atY, bitmapPaint);
			
			//guy
			fromX = layout.lowerLeftBox.left;
			fromY = layout.lowerLeftBox.top;
			atX = (toX-fromX)*ratio_score+fromX;
			atY = ratio_score*(toY-fromY)+fromY;
			if (settings.shadows) canvas.drawBitmap(bitmaps.shadow, layout.padding+atX, layout.padding+atY, bitmapPaint);
			canvas.drawBitmap(bitmaps.getCardImage(game.getCard(2).index()), atX, atY, bitmapPaint);
		} 
		else {
			// Outside the score display, card 1 lies face up in the upper box. Card 2 shows its
			// face once the flip has run out, the turning image while it runs, and its back before
			// it starts.
			if (settings.shadows) canvas.drawBitmap(bitmaps.shadow, layout.upperLeftBox.left + layout.padding, 
					layout.upperLeftBox.top + layout.padding, bitmapPaint);
			canvas.drawBitmap(bitmaps.getCardImage(game.getCard(1).index()), layout.upperLeftBox.left, layout.upperLeftBox.top, bitmapPaint);
			if (animator.isExpired(ANIMATION_TURN)) {
				if (settings.shadows) canvas.drawBitmap(bitmaps.shadow, layout.lowerLeftBox.left + layout.padding, 
						layout.lowerLeftBox.top + layout.padding, bitmapPaint);
				canvas.drawBitmap(bitmaps.getCardImage(game.getCard(2).index()), layout.lowerLeftBox.left, layout.lowerLeftBox.top, bitmapPaint);
				}
			else if (animator.isRunning(ANIMATION_TURN)) {
				//flip the card around its vertical axis
				float angle = 180*animator.getProgress(ANIMATION_TURN);
				Bitmap source;
				if (angle < 90) 
					source = bitmaps.reverseImage;
				else 
					source = bitmaps.getCardImage(game.getCard(2).index());
				// The back shows for the first half turn and the face for the second. xShift tilts
				// the card from 0 to -90 degrees, then from 90 back to 0. At progress 0.25 the
				// angle is 45, giving the back at -45; at 0.75 it is 135, giving the face at 45.
				// The target bitmap is 1.5 times the card size to leave room for the rotated
				// edges. The two translations put the rotation axis at x = shift, half the card
				// width.
				int sourceWidth = source.getWidth();
				int sourceHeight = source.getHeight();
				float xShift = angle<90?-angle:180-angle;
				int width = sourceWidth/2+sourceWidth;
				int height = sourceHeight+sourceHeight/2;
				int shift = sourceWidth/2;
				// At xShift 0 no bitmap is built and the source is drawn unchanged. Otherwise a
				// new Bitmap and Camera are created on each frame of the flip.
				if (xShift!=0){
					final Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(newBitmap);
					final Camera camera = new Camera();
					camera.rotateY(xShift);
					final Matrix m = new Matrix();
					camera.getMatrix(m);
					m.preTranslate(-shift,0);
					m.postTranslate(shift, 0);
					c.setMatrix(m);
					c.drawBitmap(source, 0,0,flipPaint);
					source = newBitmap;
					}
				canvas.drawBitmap(source, layout.lowerLeftBox.left, layout.lowerLeftBox.top, bitmapPaint);
			} 
			else {
				if (settings.shadows) canvas.drawBitmap(bitmaps.shadow, layout.lowerLeftBox.left + layout.padding, 
						layout.lowerLeftBox.top + layout.padding, bitmapPaint);
				canvas.drawBitmap(bitmaps.reverseImage, layout.lowerLeftBox.left, layout.lowerLeftBox.top, bitmapPaint);
			}
		}
	}
		
	//end of game
	if (game.phase == 4) {
		// The end text goes 100 pixels above the centre. Below it comes either the tie text 50
		// pixels above the centre, or the leader's name there with the win text at the centre.
		msgPaint.setTextSize(layout.fontSize*1.5f);
		String title = new String();
		String message = this.context.getResources().getString(R.string.msg_end);
		msgPaint.setColor(0xA0FFFFFF);
		canvas.drawText(message,layout.width/2.0f,layout.height/2.0f - 100, msgPaint);						
		msgPaint.setColor(0xA05623FF);
		canvas.drawText(message,layout.width/2.0f-2,layout.height/2.0f - 100-2, msgPaint);						
			//winner
			if (game.scores[0]==game.scores[1]) {
				message = this.context.getResources().getString(R.string.msg_tie);
				msgPaint.setColor(0xA0FFFFFF);
				canvas.drawText(message,layout.width/2.0f,layout.height/2.0f - 50, msgPaint);						
				msgPaint.setColor(0xA05623FF);
				canvas.drawText(message,layout.width/2.0f-2,layout.height/2.0f - 50-2, msgPaint);						
				}
			else {	
				// The top name wins only on a strictly higher scores[0], and the tie case is
				// handled above.
				title = (game.scores[0]>game.scores[1])?player1Name:player2Name;
				msgPaint.setColor(0xA0FFFFFF);
				canvas.drawText(title,layout.width/2.0f,layout.height/2.0f - 50, msgPaint);						
				msgPaint.setColor(0xA05623FF);
				canvas.drawText(title,layout.width/2.0f-2,layout.height/2.0f - 50-2, msgPaint);						
				//and announcement						
				message = this.context.getResources().getString(R.string.msg_wins);
				msgPaint.setColor(0xA0FFFFFF);
				canvas.drawText(message,layout.width/2.0f,layout.height/2.0f, msgPaint);						
				msgPaint.setColor(0xA05623FF);
				canvas.drawText(message,layout.width/2.0f-2,layout.height/2.0f-2, msgPaint);						
			}						
		}
		
	updateState();
	
	}

/**
 * Returns true for the events it handles. In the two-player menu, down and move over a row record
 * it for highlighting, and up on a row runs that row: enable the bridge, open the remote side,
 * pick a device, or show help. During a game only this player's buttons react: down on an enabled
 * one arms it, move tracks the finger, and up inside the same button commits the pick.
 */
public final boolean onTouchEvent(MotionEvent event) {
	
	if (!game.changed && game.twoPlayers && !multiplayer.isActive()) {
		int target = 0;
		if (event.getAction() == MotionEvent.ACTION_DOWN || 
				event.getAction() == MotionEvent.ACTION_MOVE)  {
			float touchX = event.getX();
			float touchY = event.getY();
			if (layout.menuRow1.contains(touchX, touchY) || 
				layout.menuRow2.contains(touchX, touchY) || 
				layout.menuRow3.contains(touchX, touchY) || 
				layout.menuRow4.contains(touchX, touchY)) {
				//save the point to highlight the button
				touchX = event.getX();
				touchY = event.getY();
				setTouchState(ST_MENU_MULTI);
				setDragPoint(touchX, touchY);
				return true;
				}
			else
				setTouchState(0);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float touchX = event.getX();
			float touchY = event.getY();
			if (layout.menuRow1.contains(touchX, touchY)) target = 1;
			if (layout.menuRow2.contains(touchX, touchY)) target = 2;
			if (layout.menuRow3.contains(touchX, touchY)) target = 3;
			if (layout.menuRow4.contains(touchX, touchY)) target = 4;
			setTouchState(0);
			if (target == 1) multiplayer.initBridge(activity);
			if (target == 2) multiplayer.openRemote(activity);
			if (target == 3) multiplayer.openBridge(activity, DeviceListActivity.class);
			if (target == 4) {
				Intent myIntent = new Intent(this.context, Help2PlActivity.class);
				context.startActivity(myIntent);
			}
			return true;
			}
		}	

	if (game.changed) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float touchX = event.getX();
			float touchY = event.getY();
			// Style 3 means enabled, so hidden, disabled or already decided buttons cannot be
			// armed.
			if (game.pickStatus(1,1) == 3)
				if (layout.middleRightBox.contains(touchX,touchY)) { 
					pressedButton = 1;
					touchPoint.x = touchX;
					touchPoint.y = touchY;
					return true;
				}
			if (game.pickStatus(1,2) == 3)
				if (layout.lowerMiddleRightBox.contains(touchX,touchY)) { 
					pressedButton = 2;
					touchPoint.x = touchX;
					touchPoint.y = touchY;
					return true;
					}
		}
		
		if (event.getAction() == MotionEvent.ACTION_MOVE && pressedButton != 0) {
				touchPoint.x = event.getX();
				touchPoint.y = event.getY();
				return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			//action_up occurs even without down
			float touchX = event.getX();
			// A pick is committed only when up lands inside the armed button. The commit stores 1
			// or 2 in picks[1], advances the phase and, in two-player mode, sends the same digit
			// as CARD.
			float touchY = event.getY();
			int target = 0;
			if (pressedButton == 1)
				if (layout.middleRightBox.contains(touchX,touchY)) target = 1;
			if (pressedButton == 2)
				if (layout.lowerMiddleRightBox.contains(touchX,touchY)) target = 2;
			if (target != 0) {
				playEffect(2);
				game.changed = true;
				game.picks[1] = target;
				game.nextPhase();
				if (game.twoPlayers) {
					multiplayer.sendMessage("CARD", "" + target);
					}
				}
			// Clearing pressedButton on every up means a later move with no new down is ignored.
			pressedButton = 0;
			return true;
		}
		
		}
	return false; }

public final void start(Activity parent, String continueData, boolean isMulti)
{
	// Builds every collaborator from the Activity, and the layout, images and state receive this
	// object. In two-player mode the names are placeholders, and the bridge starts only if
	// Bluetooth is on and the link is not yet active; the deal comes later from the handshake.
	// Otherwise continueData is loaded, a new game is reset when there is none or load returns
	// nonzero, and the begin delay starts.
	activity = parent;
	context = parent;
	settings = new GameSettings();
	settings.load(context);	
	layout = new GameLayout(this);
	bitmaps = new GameBitmaps(this);
	game = new GameState(this);
	multiplayer = new BluetoothController();
	animator = new CooldownTracker();
	//sounds for fast startup
	if (settings.sounds) playEffect(0);		
	if (isMulti) {
		player1Name = " ... " + context.getResources().getString(R.string.player_waiting) + " ... ";
		player2Name = context.getResources().getString(R.string.player);
		// refreshNames replaces player2Name with the name from settings, so the string set just
		// above does not stay.
		refreshNames();
		game.twoPlayers  = true;
		if (!multiplayer.isActive() && multiplayer.isBluetoothEnabled()) multiplayer.initBridge(parent);
	} else {
		//new game unless a saved one could be read
		boolean prepare = true;
		if (continueData != null)
			prepare = game.load(continueData) != 0;
		if (prepare) {
			game.reset(settings.rounds, settings.aiLevel, isMulti);	
			}
		// aiLevel 2 gives the opponent the medium name, and any other level the easy one.
		if (settings.aiLevel == 2) 
			player1Name = context.getResources().getString(R.string.androidMedium);
		else 
			player1Name = context.getResources().getString(R.string.androidEasy);
		player2Name = context.getResources().getString(R.string.player);
		refreshNames();
		animator.start(ANIMATION_BEGIN,0.1f);
		}
}

public final void resize(int w, int h) {

	// Recomputes sizes for the new surface, reloads the images and rebuilds every Paint from those
	// sizes, so nothing can be drawn before the first call. Stroke widths use layout.spacing. Text
	// sizes scale layout.fontSize: 1.2 for names and scores, 0.8 for labels and messages, and
	// onDraw resizes msgPaint again for the round and end text.
	layout.computeLayout(w, h);	
	
	bitmaps.loadImages(); 
	
	flipPaint = new Paint(Paint.DITHER_FLAG);

	bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	bitmapPaint.setDither(true);

	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	mPaint.setDither(true);
	mPaint.setColor(0xAA3F7F47);
	
	strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	strokePaint.setDither(true);
	strokePaint.setStyle(Paint.Style.STROKE);
	strokePaint.setColor(0xAAFFFFAA);
	strokePaint.setStrokeWidth(layout.spacing);
	
	shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);	
	shadowPaint.setDither(true);
	shadowPaint.setStyle(Paint.Style.STROKE);
	shadowPaint.setColor(0xAA202020);
	shadowPaint.setStrokeWidth(layout.spacing);

	//dynamically loading fonts from assets folder
	Typeface qarmic = Typeface.createFromAsset(
			context.getAssets(),
			"Qarmic_sans_Abridged.ttf");
	textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);	
	textPaint.setDither(true);
	textPaint.setColor(0xFFFFFFFF);
	textPaint.setTextSize(layout.fontSize*1.2f);	
	textPaint.setTextAlign(Paint.Align.LEFT);
	textPaint.setTypeface(qarmic);

	labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);	
	labelPaint.setDither(true);
	labelPaint.setColor(0xFF000000);
	labelPaint.setTextSize(layout.fontSize*0.8f);	
	labelPaint.setTextAlign(Paint.Align.CENTER);
	labelPaint.setTypeface(qarmic);

	msgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);	
	msgPaint.setDither(true);
	msgPaint.setColor(0xFF000000);
	msgPaint.setTextSize(layout.fontSize*0.8f);	
	msgPaint.setTextAlign(Paint.Align.CENTER);
	msgPaint.setTypeface(qarmic);
	
}

public final void saveGame() {
	// Only a running single-player game is stored, in the gamestats preferences: the serialized
	// state, the continue flag, and a counter raised by one on each save.
	if (game.phase!=4 && !game.twoPlayers)
		{
		String data = game.serialize();
		SharedPreferences stash = context.getSharedPreferences("gamestats", 0);
		int counter = stash.getInt("G_started", 0);
		SharedPreferences.Editor editor = stash.edit();
		editor.putInt("G_started", counter + 1);
		editor.putBoolean("G_continue", true);
		editor.putString("G_continuedata", data);
		editor.commit();
		}
}
	
public final void onPreferenceChanged(SharedPreferences prefs, String item) {

	//updating the preferences back
	// A failure while re-reading a setting is logged and ignored. Names and images are still
	// refreshed below.
	try 
	{
	// Each key re-reads only its own setting. The rounds setting is not re-read here; it only
	// shows a note that it applies to the next game. refreshNames then picks up a new name or
	// speed, and a new card back or theme reloads the images.
	if (item.equals("name"))
		settings.readPlayerName(prefs);
	if (item.equals("ialevel"))
		settings.readAiLevel(prefs);
	if (item.equals("deck"))
		settings.readDeck(prefs);
	if (item.equals("speed"))
		settings.readSpeed(prefs);
	if (item.equals("rounds"))
		{
		Toast toast = Toast.makeText(context, R.string.msg_next_game, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
		}	
	if (item.equals("theme"))
		settings.readTheme(prefs);
	if (item.equals("reverse"))
		settings.readReverse(prefs);
	if (item.equals("shadows"))
		settings.readShadows(prefs);
	if (item.equals("showbar"))
		settings.readShowBar(prefs);	
	if (item.equals("sounds"))
		settings.readSounds(prefs);	
	} catch (Throwable t) {
		Log.d("@@@@ INDIO @@@@"," ***** EXC120521115." + t.toString());
	}
	refreshNames();
	if (item.equals("reverse") || item.equals("theme")) {
				bitmaps.loadImages();
			}
	}

public final void onActivityResult(int requestCode, int resultCode, Intent data) {
	//only for multiplayer
	if (this.game.twoPlayers) multiplayer.onActivityResult(requestCode, resultCode, data);
}

/**
 * Pausing closes the link in two-player mode and frees the sounds. playEffect loads them again on
 * its next use.
 */
public final void onPause() {
	if (this.game.twoPlayers) this.multiplayer.close();
	if (SoundManager.isActive()) SoundManager.release();	
}

private void refreshNames() {
	
	// Applies the settings that change during play: the animation scale from speedFactor and the
	// bottom player's name.
	animator.setScale(settings.speedFactor);
	
	player2Name = settings.playerName;
	}

}
