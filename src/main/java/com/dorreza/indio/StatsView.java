/*
 * Draws the statistics screen: counts of started, finished, won, tied and lost games with
 * percentages, then a best-scores list with two sets that two toggle buttons switch between.
 * initialize must run first, since it builds the layout, backdrop and stats and picks theme
 * colours from the saved settings. onSizeChanged then builds the layout sizes, paints, font and
 * button bitmaps that onDraw uses. onDraw also fills the button hit rectangles that onTouchEvent
 * tests.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.DraviZo.DisplayConfig;

class StatsView extends SurfaceView {

	private Context context;
	private Paint textPaint;
	private Paint titlePaint;
	private Paint bitmapPaint;
	private Paint backgroundPaint;
	private int width = 0;
	private int height = 0;
	MenuLayout layout;
	public MenuBitmaps backdrop;
	GameStats stats = new GameStats();
	Bitmap button1On, button1Off, button2On, button2Off;
	/**
	 * These stay empty until the first onDraw fills them, so taps before then match neither
	 * button.
	 */
	RectF button1Bounds = new RectF();
	RectF button2Bounds = new RectF();
	private Activity activity;
	private int titleColor=0, titleShadowColor=0, textColor=0, textShadowColor=0;
	private int resultColor1=0,resultColor2=0,resultColor3=0,resultColor4=0;
	/**
	 * Value 1 shows top10 and value 2 shows top20; onTouchEvent switches it.
	 */
	int selectedButton = 1;
	
	public StatsView(Context context) {
		super(context);
		this.context = context;
	}
	
	public final void initialize(Activity act) {
		activity = act;
		layout = new MenuLayout(this.context);
		backdrop = new MenuBitmaps();
		stats.refresh(context);
		// A separate settings object is loaded only to read the theme that chooses these colour
		// slots.
		GameSettings initSettings = new GameSettings();
		initSettings.load(context);
		titleColor = DisplayConfig.getColor(initSettings.theme,12);
		titleShadowColor = DisplayConfig.getColor(initSettings.theme,13);
		textColor = DisplayConfig.getColor(initSettings.theme,20);
		textShadowColor = DisplayConfig.getColor(initSettings.theme,21);
		resultColor1 = DisplayConfig.getColor(initSettings.theme,22);
		resultColor2 = DisplayConfig.getColor(initSettings.theme,23);
		resultColor3 = DisplayConfig.getColor(initSettings.theme,24);
		resultColor4 = DisplayConfig.getColor(initSettings.theme,25);
		// SurfaceView skips onDraw by default, so this is needed for the statistics to be painted.
		setWillNotDraw(false);
	}
		
	private Bitmap loadScaledBitmap(int resourceId, int width, int height) {
		Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resourceId);
		Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
		decoded.recycle();
		return scaled;
	}
			
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;

		layout.computeLayout(w,h);
		backdrop.decodeScaled(layout);
		
		backgroundPaint = new Paint(Paint.DITHER_FLAG);
		backgroundPaint.setDither(true);
		// An alpha of 160 out of 255 makes the title backdrop drawn with this paint partly
		// transparent.
		backgroundPaint.setAlpha(160);
		
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setDither(true);
	
        Typeface font = Typeface.createFromAsset(context.getAssets(), "Qarmic_sans_Abridged.ttf");								
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setDither(true);
		// Titles use 1.8 times the layout's base font size; body text uses the base size.
		titlePaint.setTextSize(layout.fontSize*1.8f); 
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTypeface(font);
		
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setDither(true);
		textPaint.setTextSize(layout.fontSize*1.0f);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTypeface(font);
		
		// Each button is a square 1.2 times the text line height, so a 20 px line gives 24 px
		// buttons.
		int s = (int)(1.2f*(textPaint.descent() - textPaint.ascent()));
        button1Off = loadScaledBitmap(R.drawable.but10r1,s,s);
        button1On = loadScaledBitmap(R.drawable.but10r2,s,s);
        button2Off = loadScaledBitmap(R.drawable.but20r1,s,s);
        button2On = loadScaledBitmap(R.drawable.but20r2,s,s);
	}
	
	/**
	 * align 0, 1 and 2 pick left, centre or right. The text is drawn twice: first in textColor,
	 * then one pixel up and left in the attribute's colour, which lands on top. The shared
	 * textPaint keeps the last size set, and lineSpacing measures that same paint.
	 */
	private void drawStatLine(Canvas canvas, float xPercent, float y, String text, int align, int attribute) {
		// attribute: 0=label, 1=stat value, 2=list entry, 3=list title, 4=player name
		float x = xPercent*layout.screenWidth;
		// The x fraction scales with screen width, so 0.75 on a 480 px screen gives 360.
		float f = 1.0f;
		Paint p = textPaint;
		if (align==0) p.setTextAlign(Paint.Align.LEFT);
		if (align==1) p.setTextAlign(Paint.Align.CENTER);
		if (align==2) p.setTextAlign(Paint.Align.RIGHT);
		int color = textColor;
		int colorShadow = textShadowColor;
		switch (attribute) {
			case 1: f = 1.0f; colorShadow = resultColor1; break;
			case 2: f = 0.8f; colorShadow = resultColor2; break;
			case 3: f = 1.2f; colorShadow = resultColor3; break;
			case 4: f = 0.8f; colorShadow = resultColor4; break;
		}
		
		p.setTextSize(f*layout.fontSize); 
		p.setColor(color);
		canvas.drawText(text,x,y,p);
		p.setColor(colorShadow);
		canvas.drawText(text,x-1,y-1,p);
	}
	
	private float lineSpacing(float factor) {
		// Scales the current text height, which depends on the size drawStatLine last set.
		return factor*(this.textPaint.descent() - this.textPaint.ascent());
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(backdrop.backgroundBitmap,0,0,bitmapPaint);
		canvas.drawBitmap(backdrop.titleBitmap,layout.titleRect.centerX()-backdrop.titleBitmap.getWidth()/2,0,backgroundPaint);
		
    	// title
    	float x = layout.titleRect.centerX();
    	// Ascent is negative, so this centres the text vertically. For example, ascent -30 and
    	// descent 8 put the baseline 11 px below the centre.
    	float y = layout.titleRect.centerY() - (titlePaint.descent() + titlePaint.ascent()) / 2;
		titlePaint.setColor(titleColor);
		canvas.drawText(context.getResources().getString(R.string.stats_title),x,y,titlePaint);
		titlePaint.setColor(titleShadowColor);
		canvas.drawText(context.getResources().getString(R.string.stats_title),x-1,y-1,titlePaint);
		
		// data
		float spacing = (layout.screenHeight<500) ? 2f : 5f;
		// Uses 2 px of spacing on screens under 500 px tall, and 5 px otherwise.
		y = layout.titleRect.bottom + 2*spacing;
		drawStatLine(canvas, 0.10f, y, context.getResources().getString(R.string.stats_played)+" :", 0, 0);			
		// Labels sit at 10 or 15 percent of the width, values are right-aligned at 75 percent, and
		// percentages are centred at 85 percent.
		drawStatLine(canvas, 0.75f, y, ""+stats.started, 2, 1);
		y = y + lineSpacing(1.0f);
		drawStatLine(canvas, 0.10f, y, context.getResources().getString(R.string.stats_finished)+" :", 0, 0);			
		drawStatLine(canvas, 0.75f, y, ""+stats.finished, 2, 1);
		y = y + lineSpacing(1.0f);
		drawStatLine(canvas, 0.15f, y, context.getResources().getString(R.string.stats_victory)+" :", 0, 0);			
		drawStatLine(canvas, 0.75f, y, ""+stats.won, 2, 1);
		drawStatLine(canvas, 0.85f, y, "("+stats.percent(1)+"%)", 1, 2);
		y = y + lineSpacing(1.1f);
		drawStatLine(canvas, 0.15f, y, context.getResources().getString(R.string.stats_tie)+" :", 0, 0);			
		drawStatLine(canvas, 0.75f, y, ""+stats.tie, 2, 1);
		drawStatLine(canvas, 0.85f, y, "("+stats.percent(2)+"%)", 1, 2);
		y = y + lineSpacing(1.1f);
		drawStatLine(canvas, 0.15f, y, context.getResources().getString(R.string.stats_lost)+" :", 0, 0);			
		drawStatLine(canvas, 0.75f, y, ""+stats.lost, 2, 1);
		drawStatLine(canvas, 0.85f, y, "("+stats.percent(3)+"%)", 1, 2);

		y = y + 2*spacing + lineSpacing(2f);
		drawStatLine(canvas, 0.10f, y, context.getResources().getString(R.string.stats_best), 0, 3);
		x = 0.6f*layout.screenWidth;
		// Places the button bitmaps so that their bottom edge is 10 px below the heading's
		// baseline.
		float buttonY = y - button1On.getHeight()+10;
		canvas.drawBitmap((selectedButton==1)?button1On:button1Off,x,buttonY,bitmapPaint);
		// The second button starts one button width after the first one ends.
		canvas.drawBitmap((selectedButton==2)?button2On:button2Off,x+2*button1On.getWidth(),buttonY,bitmapPaint);
		// Hit areas extend 5 px beyond each side of a bitmap. Button 1's size is used for both
		// because all four bitmaps are scaled to the same square.
		button1Bounds.left = x - 5; 
		button1Bounds.top = buttonY - 5; 
		button1Bounds.right = button1Bounds.left + button1On.getWidth() + 10; 
		button1Bounds.bottom = button1Bounds.top + button1On.getHeight() + 10;
		button2Bounds.left = x + 2*button1On.getWidth() - 5; 
		button2Bounds.top = buttonY - 5; 
		button2Bounds.right = button2Bounds.left + button1On.getWidth() + 10; 
		button2Bounds.bottom = button2Bounds.top + button1On.getHeight() + 10;
		
		y = y + lineSpacing(0.8f);
		for (int i=0; i<stats.topCount; i++) {
			// Both lists must hold at least topCount records, or get throws.
			GameRecord rec = (selectedButton==1) ? ((GameRecord)stats.top10.get(i)) : ((GameRecord)stats.top20.get(i));

			// Results other than 1, 2 and 3 leave the column blank.
			String result = "";
			if (rec.result == 1) result = context.getResources().getString(R.string.stats_result1);
			if (rec.result == 2) result = context.getResources().getString(R.string.stats_result2);
			if (rec.result == 3) result = context.getResources().getString(R.string.stats_result3);

			drawStatLine(canvas, 0.08f, y, "#"+(i+1), 1, 2);
			// A null or empty player name is shown as "-".
			String name = (rec.player==null || rec.player.length()<=0) ? "-" : rec.player;
			drawStatLine(canvas, 0.15f, y, name, 0, 4);
			drawStatLine(canvas, 0.70f, y, ""+rec.score, 2, 2);
			drawStatLine(canvas, 0.85f, y, result, 1, 2);				
			
			y = y + lineSpacing(1.0f);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// Only a press is handled, and it returns true only when a button is hit, so other touches
		// are not consumed. invalidate redraws the screen with the other list.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float x = event.getX();
	            float y = event.getY();
	            if (button1Bounds.contains(x,y)) {
	            	selectedButton = 1;
	            	invalidate();
	            	result = true;
	            } else if (button2Bounds.contains(x,y)) {
	            	selectedButton = 2;
	            	invalidate();
	            	result = true;
	            }
	            break;
		}
		return result;
	}
}
