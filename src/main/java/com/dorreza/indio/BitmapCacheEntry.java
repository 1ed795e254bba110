/*
 * Holds one cached bitmap with its lookup id and last-use timestamp.
 */
package com.dorreza.indio;

import android.graphics.Bitmap;

public final class BitmapCacheEntry{
	final BitmapCache cache;
	String id;
	Bitmap bitmap;
	long date;
	
	public BitmapCacheEntry(BitmapCache c) {
		this.cache = c;
	}
}
