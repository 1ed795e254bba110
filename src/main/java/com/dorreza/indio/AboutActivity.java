/*
 * Shows the about screen by inflating the about layout when the activity is created.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
				
		setContentView(R.layout.about);
    }	    
}
