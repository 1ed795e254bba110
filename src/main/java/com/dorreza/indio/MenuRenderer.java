/*
 * Draws the main menu and turns taps on it into activity launches. attach sets the context, builds
 * the MenuLayout and MenuBitmaps and reads whether a saved game exists; layout then computes
 * geometry, loads bitmaps and builds paints, and must run before draw, which uses them all.
 * handleTouch tracks one held button in pressedIndex and touchPoint, which draw reads to show it
 * pressed while the finger stays inside; lifting over the same button starts the matching
 * activity.
 */
package com.dorreza.indio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import com.DraviZo.DisplayConfig;

public final class MenuRenderer {
	// General application context (for things such as loading resources)
	public Context context;
	private MenuActivity activity;

	/**
	 * Read from the gamestats preferences; when false, the first button is drawn in highlight
	 * colors and tapping it launches nothing.
	 */
	private boolean hasSavedGame = false;
    public boolean twoPlayersRequested = false;
	public MenuBitmaps bitmaps;
	public MenuLayout layout;

	// Paints
	private Paint fillPaint;
	private Paint borderPaint;
	private Paint shadowPaint;
	private Paint labelPaint;
	private Paint moreTextPaint;
	private Paint titlePaint;
	private Paint backgroundPaint;
	private Paint logoPaint;
	
	// Colors
	private int accentColor = 0;
	private int normalBorder = 0;
	private int normalFill = 0;
	private int highlightBorder = 0;
	private int highlightFill = 0;
    private int pressedBorder = 0;
    private int pressedFill = 0;
    private int textColor = 0;
    private int shadowColor = 0;
    private int labelColor = 0;
    private int moreColor = 0;
    private int titleColor = 0;
    private int titleShadowColor = 0;

	// State info
	int pressedIndex = 0;
	/**
	 * pressedIndex is 1-based like MenuLayout.hitTest, with 0 meaning none, so it matches
	 * buttonRects[pressedIndex - 1]; touchPoint follows the finger while a button is held.
	 */
	PointF touchPoint = new PointF();

	/*********************************************
	Rendering routines
	*********************************************/
	
	public final void draw(Canvas canvas)
	{
		canvas.drawBitmap(bitmaps.backgroundBitmap, 0, 0, backgroundPaint);
		
        for (int ix = 0; ix < layout.buttonCount; ix++) {
        	RectF dest = layout.buttonRects[ix];
        	// Each button gets a state: 3 drawn normally, 1 for the first button without a saved
        	// game, and 4 when it is the held one and the finger is still inside it, so dragging
        	// off makes it pop back up.
        	int state = 3;
        	if ((ix == 0) && (hasSavedGame == false)) {
        		state = 1;
        	}
        	if (state == 3) {
        		if (pressedIndex == ix + 1) {
        			if (dest.contains(touchPoint.x, touchPoint.y)) {
        				state = 4;
        			}
        		}
        	}

        	if (state == 0) continue;

        	float borderRadius = layout.cornerRadius;

        	// Label order must match the pressedIndex cases in handleTouch: index 0 here is case 1
        	// there.
        	int resId = 0;
        	switch (ix) {
        	case 0:
        		resId = R.string.menu_con;
        		break;
        	case 1:
        		resId = R.string.menu_pla1;
        		break;
        	case 2:
        		resId = R.string.menu_pla2;
        		break;
        	case 3:
        		resId = R.string.menu_sta;
        		break;
        	case 4:
        		resId = R.string.menu_set;
        		break;
        	}

        	int borderColor = normalBorder;
        	int fillColor = normalFill;
        	if (state == 1) {
        		borderColor = highlightBorder;
        		fillColor = highlightFill;
        	}
        	else if (state == 4) {
        		borderColor = pressedBorder;
        		fillColor = pressedFill;
        	}
        	
        	borderPaint.setColor(borderColor);
        	fillPaint.setColor(fillColor);
        	
        	if (state == 1)
        	{
    			canvas.drawRoundRect(dest, borderRadius, borderRadius, fillPaint); 
    			canvas.drawRoundRect(dest, borderRadius, borderRadius, borderPaint);
        	}
        	else if (state == 3)
        	{
        		// Draw drop shadow
        		RectF shadowRect = new RectF(dest);
        		// A raised button shows an accent-colored outline 4 px down and right, behind its
        		// face.
        		shadowRect.offset(4, 4);
        		canvas.drawRoundRect(shadowRect, borderRadius, borderRadius, shadowPaint);

        		// Draw button face
    			canvas.drawRoundRect(dest, borderRadius, borderRadius, fillPaint);

    			// Draw border
    			canvas.drawRoundRect(dest, borderRadius, borderRadius, borderPaint);
        	}
        	else if (state == 4)
        	{
        		// A pressed button drops into the shadow's place: face and border are drawn at the
        		// 4 px offset with no separate shadow.
        		RectF shadowRect = new RectF(dest);
				shadowRect.offset(4, 4);
				canvas.drawRoundRect(shadowRect, borderRadius, borderRadius, fillPaint); 
				canvas.drawRoundRect(shadowRect, borderRadius, borderRadius, borderPaint);
        	}

        	float centerX = dest.centerX();
        	
        	float centerY = dest.centerY();
        	// Subtracting half of descent plus ascent centres the text vertically; with ascent -30
        	// and descent 8 the baseline moves 11 px below the centre.
        	centerY -= (labelPaint.descent() + labelPaint.ascent()) / 2.0f;
        	if (state == 4) {
        		// The 2 px shift moves the label down and right along with the pressed face.
        		centerX += 2;
        		centerY += 2;
        	}
        	if (state == 1) {
			    labelPaint.setColor(labelColor);
		    	canvas.drawText(context.getResources().getString(resId),
		    			centerX, centerY, labelPaint);
        	}
        	else {
			    labelPaint.setColor(textColor);
		    	canvas.drawText(context.getResources().getString(resId),
		    			centerX, centerY, labelPaint);
			    // The second pass in shadowColor is drawn 1 px up and left, on top of the first.
			    labelPaint.setColor(shadowColor);
		    	canvas.drawText(context.getResources().getString(resId),
		    			centerX - 1, centerY - 1, labelPaint);
        	}
		}

		RectF dest = layout.buttonRects[4];

        String moreText = context.getResources().getString(R.string.menu_more);
        // The More text has its baseline half a button height below the fifth button, so the
        // layout must hold at least five buttons.
        canvas.drawText(moreText, dest.centerX(), dest.bottom + dest.height() / 2.0f, moreTextPaint);

		dest = layout.titleRect;
		float centerXt = dest.centerX();
		float centerYt = dest.centerY();
		centerYt -= (titlePaint.descent() + titlePaint.ascent()) / 2.0f;

        // The title bitmap is centred horizontally at the top edge and drawn through logoPaint at
        // alpha 160 of 255.
        canvas.drawBitmap(bitmaps.titleBitmap, 
		    	layout.titleRect.centerX() - bitmaps.titleBitmap.getWidth()/2, 
		    	0, logoPaint);

	    titlePaint.setColor(titleColor);
    	canvas.drawText(context.getResources().getString(R.string.app_title),
    			centerXt, centerYt, titlePaint);
	    titlePaint.setColor(titleShadowColor);
    	canvas.drawText(context.getResources().getString(R.string.app_title),
    			centerXt - 1, centerYt - 1, titlePaint);
	}

	/*********************************************
	Touch logic
	*********************************************/

	public final boolean handleTouch(MotionEvent event)
	{
		boolean retval = false;

		// A press is taken only when no button is already held and the point is on a button;
		// returning false for a down outside every button means this view gets no more events from
		// that gesture.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			float x = event.getX();
			float y = event.getY();

			int buttonIndex = layout.hitTest(x, y);
			if ((pressedIndex == 0) && (buttonIndex > 0)) {
				pressedIndex = buttonIndex;
				touchPoint.x = x;
				touchPoint.y = y;
				retval = true;
			}
		}

		// Moves only update touchPoint; draw decides from it whether the held button still looks
		// pressed.
		if ((event.getAction() == MotionEvent.ACTION_MOVE) && (pressedIndex != 0)) {
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
			retval = true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();

			if (pressedIndex != 0) {
				int hitIndex = layout.hitTest(x, y);
				// The action runs only if the finger lifts over the same button it went down on.
				if (hitIndex == pressedIndex) {
					if (pressedIndex != 0)
					{
						((AppGlobal) activity.getApplicationContext()).trackEvent(
								"Indio.Menu.doButton", "" + pressedIndex);

						Intent launchIntent = null;

						switch (pressedIndex) {
						case 1:
							// Continue passes the stored continuation string as the savedgame
							// extra; without a saved game no activity starts.
							if (hasSavedGame) {
								launchIntent = new Intent(context, GameActivity.class);
								launchIntent.putExtra("savedgame",
										context.getSharedPreferences("gamestats", Context.MODE_PRIVATE).
												getString("G_continuedata", null));
							}
							break;
						case 2:
							launchIntent = new Intent(context, GameActivity.class);
							break;
						case 3:
						{
							// The request flag is set and the activity refreshed before the game
							// starts with the twoplayers extra.
							twoPlayersRequested = true;
							activity.refresh();
							launchIntent = new Intent(context, GameActivity.class);
							launchIntent.putExtra("twoplayers", true);
							break;
						}
						case 4:
							launchIntent = new Intent(context, StatsActivity.class);
							break;
						case 5:
							launchIntent = new Intent(context, SettingsActivity.class);
							break;
						}

						if (launchIntent != null) {
							context.startActivity(launchIntent);
						}
					}
				}
			}

			// Every release clears the held button, whether or not an action ran, and the event
			// counts as handled.
			pressedIndex = 0;
			retval = true;
		}

		return retval;
	}

	public final void attach(MenuActivity newActivity)
	{
		activity = newActivity;
		context = activity;
		layout = new MenuLayout(context);
		bitmaps = new MenuBitmaps();
		
		loadContinueState();
	}

	public final void layout(int width, int height) {
		// Order matters: bitmaps and paints read the screen size, titleRect, strokeWidth and
		// fontSize computed just before.
		layout.computeLayout(width, height);
		bitmaps.decodeScaled(layout);
		initPaints();
	}

	public final void initPaints() {
		// Settings object
		GameSettings gameSettings = new GameSettings();
		gameSettings.load(context);

		// Colors come by theme and slots 1 to 13; settings are reloaded on every layout call, so a
		// changed theme is picked up at the next one.
		accentColor = DisplayConfig.getColor(gameSettings.theme, 1);
		normalBorder = DisplayConfig.getColor(gameSettings.theme, 2);
		normalFill = DisplayConfig.getColor(gameSettings.theme, 3);
		highlightBorder = DisplayConfig.getColor(gameSettings.theme, 4);
		highlightFill = DisplayConfig.getColor(gameSettings.theme, 5);
		pressedBorder = DisplayConfig.getColor(gameSettings.theme, 6);
		pressedFill = DisplayConfig.getColor(gameSettings.theme, 7);
		textColor = DisplayConfig.getColor(gameSettings.theme, 8);
		shadowColor = DisplayConfig.getColor(gameSettings.theme, 9);
		labelColor = DisplayConfig.getColor(gameSettings.theme, 10);
		moreColor = DisplayConfig.getColor(gameSettings.theme, 11);
		titleColor = DisplayConfig.getColor(gameSettings.theme, 12);
		titleShadowColor = DisplayConfig.getColor(gameSettings.theme, 13);

		// Initialize paint for logo area
		logoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		logoPaint.setDither(true);
		logoPaint.setAlpha(160);

		// Initialize paint for background
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setDither(true);

		// Initialize paints for button faces, borders and shadows
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(layout.strokeWidth);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setDither(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(accentColor);
        shadowPaint.setStrokeWidth(layout.strokeWidth);

        // Fonts
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Qarmic_sans_Abridged.ttf");

        // Initialize paint for button labels
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setDither(true);
        // Text sizes scale the layout's font size: with fontSize 30, labels are 36, the More text
        // 21 and the title 54.
        labelPaint.setTextSize(layout.fontSize * 1.2f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(tf);

        // Initialize paint for "More" text
        moreTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        moreTextPaint.setDither(true);
        moreTextPaint.setColor(moreColor);
        moreTextPaint.setTextSize(layout.fontSize * 0.7f);
        moreTextPaint.setTextAlign(Paint.Align.CENTER);
        moreTextPaint.setTypeface(tf);

        // Initialize paint for application title
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setDither(true);
        titlePaint.setTextSize(layout.fontSize * 1.8f);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTypeface(tf);
	}
	
	public final void loadContinueState() {
		SharedPreferences data = context.getSharedPreferences("gamestats", Context.MODE_PRIVATE);
		// Runs on attach and again on each surface start, so the first button's state follows any
		// game saved since.
		hasSavedGame = data.getBoolean("G_continue", false);
	}
}
