/*
 * Keeps scaled bitmaps in a list keyed by string id and searches it linearly. put appends each new
 * entry, and once the list reaches twenty entries it cuts the list back to ten.
 */
package com.dorreza.indio;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class BitmapCache{
	final GameBitmaps owner;
	ArrayList entries; 
	final int maxSize;
	final int trimSize;
	
	public BitmapCache(GameBitmaps g) {
		this.owner = g;
		this.maxSize = 20;
		this.trimSize = 10;
		entries = new ArrayList();
	}

	public final Bitmap getBitmap(String id,long now) {
		for (int i=0; i<this.entries.size(); i++) {
			BitmapCacheEntry entry = (BitmapCacheEntry)this.entries.get(i);
			if (entry.id.equals(id)) {
				entry.date = now;
				return entry.bitmap;
			}
		}
		return null;
	}

	public final void put(String id, Bitmap b,long now)  {
		BitmapCacheEntry entry = new BitmapCacheEntry(this);
		entry.id = id;
		entry.bitmap = b;
		entry.date = now;
		this.entries.add(entry);
		int n = this.entries.size();
		// With maxSize 20 and trimSize 10, adding the twentieth entry removes 10 from the front
		// and keeps the ten most recent insertions. The date that getBitmap refreshes does not
		// change which entries go.
		if (n>=this.maxSize) {
			// drop the oldest entries
			for (int i=0; i<(n-this.trimSize); i++) {
				this.entries.remove(0);						
			}
		}					
	}
}
