/*
 * Shows the statistics view, initialized with this activity, and attaches a banner through the
 * same helper as the menu and game screens. The adView calls come before super in onPause and
 * onDestroy and after it in onResume.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.DraviZo.AdHelper;
import com.DraviZo.DisplayConfig;
import com.google.android.gms.ads.AdView;

public class StatsActivity extends Activity {
	private StatsView statsView;
	AdView adView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		statsView = new StatsView(this);
		statsView.initialize(this);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Full screen is requested before the banner helper runs, because window features must be
		// set before content is added.
		if( !DisplayConfig.loadShowBar( this, "gamesets" ) ) {
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
    	adView = AdHelper.showBanner( this, statsView );
	 }

	 @Override
	 protected void onResume() {
		super.onResume();
    	if( adView != null )
    		adView.c();
	 }
		
	@Override
	protected void onPause() {
		if( adView != null )
			adView.b();
		super.onPause();
	}
	
	@Override
    public void onDestroy() {
    	if( adView != null )
    		adView.a();
    	super.onDestroy();
    }
	
}
