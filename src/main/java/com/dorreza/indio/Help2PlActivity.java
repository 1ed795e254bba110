/*
 * Shows the two-player help layout, with a Holo dialog theme on API 14 and later set before the
 * layout.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public class Help2PlActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);    	

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			 this.setTheme( R.style.My_Theme_HoloDialog );

		setContentView(R.layout.help2pl);
    }
}
