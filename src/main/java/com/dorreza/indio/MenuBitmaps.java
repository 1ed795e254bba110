/*
 * Loads the menu's background and title bitmaps scaled to a MenuLayout's sizes, picking the
 * background by saved theme; the layout's computeLayout must run first.
 */
package com.dorreza.indio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class MenuBitmaps {
	// Bitmaps that get scaled
	public Bitmap backgroundBitmap = null;
	public Bitmap titleBitmap = null;
	
	// Themes index
	public int themeIndex = 1;
	
	private static Bitmap decodeScaled(MenuLayout layout, int resid, int width, int height)
	{
		return Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(layout.context.getResources(), resid),
            width,
            height,
            true);
	}
	
	public final void decodeScaled(MenuLayout layout) {
		GameSettings gameSettings = new GameSettings();
		gameSettings.load(layout.context);
		int backgroundIndex = gameSettings.theme - 1;
		themeIndex = gameSettings.theme;

		// Theme 1 uses the first background id, and each later theme the id that many places after
		// it.
		backgroundBitmap = decodeScaled(layout, R.drawable.bg1444417_bamboo + backgroundIndex, (int) layout.screenWidth, (int) layout.screenHeight);
        titleBitmap = decodeScaled(layout, R.drawable.menutitle, (int) layout.titleRect.height(), (int) layout.titleRect.height());
	}
}
