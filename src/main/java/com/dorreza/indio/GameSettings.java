/*
 * Holds the player's game options with built-in defaults and reads them from the private
 * "gamesets" shared preferences. It writes back changes to the theme and the card reverse. Numbers
 * are stored as strings and parsed when read. load runs its reads inside one catch-all block, so a
 * bad stored number stops the remaining reads and leaves those fields at their current values.
 */
package com.dorreza.indio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.DraviZo.DisplayConfig;

public final class GameSettings {

    public String playerName = "Player";
    public int aiLevel = 1;
    public int rounds = 10;
    public String deck = "poker";
    public float speedFactor = 1.0f;
    public int theme = 1;
    public String reverse = "reverso2";
    public boolean shadows = true;
    public boolean showBar = true;
    public boolean sounds = true;
    public boolean debug = false;

    public final void load(Context context) {
		try {
			SharedPreferences pref = context.getSharedPreferences("gamesets", Context.MODE_PRIVATE);
			this.readPlayerName(pref);
			this.readAiLevel(pref);
	        this.rounds = Integer.parseInt(pref.getString("rounds","10"));
	        this.readDeck(pref);
	        this.readSpeed(pref);
	        this.readTheme(pref);
	        this.readReverse(pref);
	        this.readShadows(pref);
	        this.readShowBar(pref);
	        this.readSounds(pref);
		} catch (Throwable e) {
			Log.d("@@@@ INDIO @@@@"," ***** EXC120521114."+e.toString());			
		}
        
    }
    
    public final void readPlayerName(SharedPreferences pref) {
        this.playerName = pref.getString("name","Player");
    }
    
    public final void readAiLevel(SharedPreferences pref) {
        this.aiLevel = Integer.parseInt(pref.getString("ialevel","1"));
    }
    
    public final void readDeck(SharedPreferences pref) {
        this.deck = pref.getString("deck","poker");
    }
    
    public final void readSpeed(SharedPreferences pref) {
        // Stored speeds 10 to 60 map to factors from 2.0 down to 0.2, with 30 giving 1.0. Any
        // other value keeps the 1.0 set just before.
        int speed = Integer.parseInt(pref.getString("speed","30"));
        this.speedFactor = 1.0f;
        if (speed==10) this.speedFactor = 2.0f;
        if (speed==20) this.speedFactor = 1.4f;
        if (speed==30) this.speedFactor = 1.0f;
        if (speed==40) this.speedFactor = 0.7f;
        if (speed==50) this.speedFactor = 0.5f;
        if (speed==60) this.speedFactor = 0.2f;
    }
    
    public final void readTheme(SharedPreferences pref) {
        this.theme = Integer.parseInt(pref.getString("theme","1"));
    }    

    public final void readReverse(SharedPreferences pref) {
        this.reverse = pref.getString("reverse","reverso2");
    }    

    public final void readShadows(SharedPreferences pref) {
        this.shadows = pref.getBoolean("shadows",true);
    }

    public final void readShowBar(SharedPreferences pref) {
        // When nothing is stored, the default comes from DisplayConfig.canShowBar().
        this.showBar = pref.getBoolean("showbar",DisplayConfig.canShowBar());

    }

    public final void readSounds(SharedPreferences pref) {
        this.sounds = pref.getBoolean("sounds",true);
    }

    /**
     * Stores the value as a string under key and commits at once, so nextTheme can write twice in
     * one call.
     */
    private synchronized void save(Context context,String key, String val) {
		SharedPreferences pref = context.getSharedPreferences("gamesets",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key,val);
		editor.commit();
    }
    
    public final synchronized void nextTheme(Context context) {
    	// Cycles through themes 1 to 5, so theme 5 wraps back to 1. Themes 1 to 3 leave the
    	// reverse as it was.
    	this.theme++; if (this.theme>5) this.theme=1;
		this.save(context,"theme",""+this.theme);
		// special reverse theme for themes 4 and 5
		if (this.theme==4) {
			this.reverse="reverso8";
			this.save(context,"reverse",this.reverse);
		} else if (this.theme==5) {
			this.reverse="reverso9";
			this.save(context,"reverse",this.reverse);
		}
    }
    
    public final synchronized void nextReverse(Context context) {
        // Only the last character is read as the number, so "reverso2" becomes "reverso3" and
        // "reverso9" gives 10, which wraps to 1. A value not ending in a digit makes parseInt
        // throw.
        int r = Integer.parseInt(this.reverse.substring(this.reverse.length()-1)) + 1;
        r = (r>9) ? 1 : r;
        this.reverse = "reverso"+r;
        this.save(context,"reverse",this.reverse);
    }

}
