/*
 * Decodes the game's images and scales them to sizes taken from the view's layout. loadImages
 * builds the fixed bitmaps (backdrop, card reverse, shadow, turn icon and the normal, disabled and
 * highlighted icons) and creates the card cache only at its end. getCardImage therefore needs
 * loadImages to have run first. Card faces are decoded on demand and cached under the deck name
 * followed by the card number.
 */
package com.dorreza.indio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class GameBitmaps {

	private GameView game;
	private BitmapCache cache;
	public Bitmap cardBack=null, icon1Normal=null, icon2Normal=null;
	public Bitmap icon1Disabled=null, icon2Disabled=null, icon1Highlight=null;
	public Bitmap icon2Highlight=null, reverseImage=null, turnIcon=null, shadow=null;
	
	GameBitmaps(GameView gv) {
		this.game = gv;
	}
	
	public final Bitmap getCardImage(int c) {
		// Deck "poker" and card 7 give the key "poker7", so the same number in different decks
		// never collides.
		String idx = game.settings.deck+c;
		long now = System.currentTimeMillis();
		Bitmap b = this.cache.getBitmap(idx,now);
		if (b==null) {
			Bitmap decoded;
			if (game.settings.deck.equals("spanish")) {
				// The resource id is the deck's first card drawable plus c-1, so c starts at 1 and
				// the card drawables must have consecutive ids.
				decoded = BitmapFactory.decodeResource(game.context.getResources(), R.drawable.a1+c-1);				
			} else {
				// Any deck other than "spanish" uses the range starting at giraffe.
				decoded = BitmapFactory.decodeResource(game.context.getResources(), R.drawable.giraffe+c-1);				
			}
			b = Bitmap.createScaledBitmap(decoded, (int)(game.layout.cardWidth), (int)(game.layout.cardHeight), true);	
			this.cache.put(idx,b,now);
		}
		return b;
	}
	
	private Bitmap decodeScaled(int resourceId, int w, int h) {
		Bitmap temp = BitmapFactory.decodeResource(game.context.getResources(), resourceId);
		return Bitmap.createScaledBitmap(temp,w,h,true);
	}
	
	public final void loadImages() {
	    // Starts at 1 so that an unrecognised reverse name falls back to reverso2. Each name from
	    // reverso1 to reverso9 maps to its offset 0 to 8 from the reverso1 drawable.
	    int r = 1;
	    r = (game.settings.reverse.equals("reverso1")) ? 0 : r;
	    r = (game.settings.reverse.equals("reverso2")) ? 1 : r;
	    r = (game.settings.reverse.equals("reverso3")) ? 2 : r;
	    r = (game.settings.reverse.equals("reverso4")) ? 3 : r;
	    r = (game.settings.reverse.equals("reverso5")) ? 4 : r;
	    r = (game.settings.reverse.equals("reverso6")) ? 5 : r;
	    r = (game.settings.reverse.equals("reverso7")) ? 6 : r;
	    r = (game.settings.reverse.equals("reverso8")) ? 7 : r;
	    r = (game.settings.reverse.equals("reverso9")) ? 8 : r;
		// Theme 1 selects backdark1, and theme n selects the drawable n-1 places after it.
		this.cardBack = decodeScaled(R.drawable.backdark1+(game.settings.theme-1), (int)(game.layout.width), (int)(game.layout.height));
		this.reverseImage = decodeScaled(R.drawable.reverso1+r, (int)(game.layout.cardWidth), (int)(game.layout.cardHeight));
		this.shadow = decodeScaled(R.drawable.shadow1,(int)(game.layout.cardWidth),(int)(game.layout.cardHeight));
		// The turn icon is a square two pixels smaller than the top panel's height.
		this.turnIcon = decodeScaled(R.drawable.iconturn, (int)(game.layout.topPanel.height()-2), (int)(game.layout.topPanel.height()-2));
		this.icon1Normal = decodeScaled(R.drawable.icon1n, (int)(game.layout.iconWidth), (int)(game.layout.iconHeight));
		this.icon2Normal = decodeScaled(R.drawable.icon2n, (int)(game.layout.iconWidth), (int)(game.layout.iconHeight));
		this.icon1Disabled = decodeScaled(R.drawable.icon1d, (int)(game.layout.iconWidth), (int)(game.layout.iconHeight));
		this.icon2Disabled = decodeScaled(R.drawable.icon2d, (int)(game.layout.iconWidth), (int)(game.layout.iconHeight));
		this.icon1Highlight = decodeScaled(R.drawable.icon1h, (int)(game.layout.iconWidth), (int)(game.layout.iconHeight));
		this.icon2Highlight = decodeScaled(R.drawable.icon2h, (int)(game.layout.iconWidth), (int)(game.layout.iconHeight));
		// Each call starts a new, empty cache, so card faces scaled to an earlier layout size are
		// not reused.
		this.cache = new BitmapCache(this);
	}
	
}
