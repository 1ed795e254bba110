/*
 * Runs the main menu. It builds a MenuSurfaceView, attaches a banner, and keeps the renderer in
 * step with the gamestats and gamesets preferences through one change listener. Each resume
 * restarts the view and calls the interstitial helper, and each create shows the privacy policy
 * dialog without making it modal. The options menu matches the game screen's but has no reverse
 * item.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.DraviZo.AdHelper;
import com.DraviZo.AppUtils;
import com.DraviZo.DisplayConfig;
import com.DraviZo.InterstitialManager;
import com.DraviZo.PrivacyPolicyDialog;
import com.google.android.gms.ads.AdView;

public class MenuActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	MenuSurfaceView menuController;
	private final String  appTitle = "@@@@ INDIO";
	
    AdView adView = null;
    /**
     * Set in onCreate before any resume, so refresh can call it without a null check.
     */
    private InterstitialManager jdpHelper = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	menuController = new MenuSurfaceView(this,this);
		
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream( AudioManager.STREAM_MUSIC );
		
		// This must come before content is set up, because the framework rejects
		// requestWindowFeature after that.
		if( !DisplayConfig.loadShowBar( this, "gamesets" ) )
		{
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		jdpHelper = new InterstitialManager( this );
    	adView = AdHelper.showBanner( this, menuController );
		// Both files feed the same listener, so a change in either one reloads the continue state;
		// both are unregistered in onDestroy.
		this.getSharedPreferences( "gamestats", 0 ).
			registerOnSharedPreferenceChangeListener(this);
		this.getSharedPreferences( "gamesets", 0 ).
			registerOnSharedPreferenceChangeListener(this);

		showPrivacyPolicy( this, false );

		( ( AppGlobal ) getApplicationContext() ).
			trackScreen( "Indio.Menu" );
    }

	public static void showPrivacyPolicy( Activity activity, boolean modal )
	{
		// The page name is a fixed prefix, then es when AppUtils.isRegionalLanguage() is true and
		// en otherwise, then .html.
		String uri = "http://www.apps.example/privacy_" ;
		uri += AppUtils.isRegionalLanguage() ? "es" : "en";
		uri += ".html";
		// The modal flag picks showModal over show; onCreate passes false.
		PrivacyPolicyDialog dialog = new PrivacyPolicyDialog( activity ).create();
		dialog = dialog.setLink( uri );
		if( modal )
			dialog.showModal();
		else
			dialog.show();
	}

    /**
     * Called from onResume, so the interstitial helper is invoked every time the menu comes back
     * to the front.
     */
    public final void refresh() {
        jdpHelper.show();
    }
    
 	@Override
	protected void onResume() {
		super.onResume();
		menuController.start();
		refresh();
    	if( adView != null )
    		adView.c();
	}
		
	@Override
	protected void onPause() {
		if( adView != null )
			adView.b();

		super.onPause();
   		menuController.stop();
	}
	
    @Override
    public void onDestroy() {
    	if( adView != null )
    		adView.a();
    	super.onDestroy();

       	this.getSharedPreferences( "gamestats", 0 ).
   			unregisterOnSharedPreferenceChangeListener(this);
       	this.getSharedPreferences( "gamesets", 0 ).
   			unregisterOnSharedPreferenceChangeListener(this);
   }

    @Override
    public void onBackPressed() {
        super.onBackPressed();        
        
    }	

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Runs for any key in either file, so the continue state is reloaded even on unrelated
		// changes; a theme change also re-decodes the bitmaps for the current layout and rebuilds
		// the paints.
		menuController.renderer.loadContinueState();
		if( key.equals( "theme" ) ){
			menuController.renderer.bitmaps.decodeScaled(menuController.renderer.layout);
			menuController.renderer.initPaints();
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    
        // This is the same action-bar rule as the game screen: API 11 or later plus the showbar
        // setting.
        boolean canShowBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		boolean showFlag = canShowBar && DisplayConfig.loadShowBar( this, "gamesets" );
        MenuItem menuItem;
        
        // The ids match onOptionsItemSelected; id 5 (reverse) is offered only on the game screen.
        menuItem = menu.add(Menu.NONE, 4, 0, R.string.menu_theme)
        	.setIcon(R.drawable.menutheme);
        if( showFlag ) menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );

        menuItem = menu.add(Menu.NONE, 1, 0, R.string.menu_set)
        		.setIcon(R.drawable.menusettings);
        if( showFlag ) menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
        menuItem = menu.add(Menu.NONE, 2, 0, R.string.menu_help)
        		.setIcon(R.drawable.menuhelp);
        if( showFlag ) menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
        menuItem = menu.add(Menu.NONE, 3, 0, R.string.menu_about)
        		.setIcon(R.drawable.menuinfo);
        if( showFlag ) menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );

	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
		Intent intent = null;
	    switch (item.getItemId()) {
	        case 1:
				intent = new Intent(this, SettingsActivity.class);
				break;
	        case 2:
	            intent = new Intent(this, HelpActivity.class);
	            break;
	        case 3:
	            intent = new Intent(this, AboutActivity.class);
	            break;
	        // Cycling the theme starts no activity, so the method returns false, as it does for
	        // unknown ids.
	        case 4:
	        	GameSettings settings = new GameSettings();
	        	settings.load( this );
	        	settings.nextTheme( this );
				break;
	        default:
	            break;
	    }
	    if( intent == null )
	    	return false;
	    startActivity(intent);
	    return true;
	}
}
