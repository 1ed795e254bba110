/*
 * Edits the gamesets preferences. It seeds defaults from one of two XML files chosen by
 * DisplayConfig.canShowBar(), picks a style from the stored theme, and only then calls
 * super.onCreate and loads the settings screen. A listener writes a matching reverse value for
 * theme 4 or 5 and shows a message when showbar changes.
 */
package com.dorreza.indio;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.DraviZo.AppUtils;
import com.DraviZo.DisplayConfig;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	@Override
    @SuppressWarnings( "deprecation" )
	protected void onCreate(Bundle savedInstanceState) {

        // The final false applies defaults only if they were never set before, so existing choices
        // survive.
        PreferenceManager.setDefaultValues( 
            this, "gamesets", MODE_PRIVATE,
            DisplayConfig.canShowBar() ? R.xml.settings_showbar_yes : R.xml.settings_showbar_no,
            false );
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = getWindow();

		if( !DisplayConfig.loadShowBar( this, "gamesets" ) ) {
			requestWindowFeature( Window.FEATURE_NO_TITLE );
			window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		}

    	GameSettings settings = new GameSettings();
    	settings.load( window.getContext() );		

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
		{
			// Themes 1 to 3 pick their own style, with Holo variants on API 14 and later; any
			// other value, including 4 and 5, falls back to style 2. setTheme runs before
			// super.onCreate so that the style applies to the inflated views.
			if( settings.theme == 1 )
	    		 this.setTheme(R.style.My_Theme_Preferences1H);
	    	else if( settings.theme == 2 )
	    		 this.setTheme(R.style.My_Theme_Preferences2H);
	    	else if( settings.theme == 3 )
	    		 this.setTheme(R.style.My_Theme_Preferences3H);
	    	else
	    		 this.setTheme(R.style.My_Theme_Preferences2H);
		}
		else
		{
	    	if( settings.theme == 1 )
	    		 this.setTheme(R.style.My_Theme_Preferences1);
	    	else if( settings.theme == 2 )
	    		 this.setTheme(R.style.My_Theme_Preferences2);
	    	else if( settings.theme == 3 )
	    		 this.setTheme(R.style.My_Theme_Preferences3);
	    	else
	    		 this.setTheme(R.style.My_Theme_Preferences2);
		}
		super.onCreate(savedInstanceState);
		// Points the manager at gamesets before the preferences are inflated, so this screen uses
		// the file the game and menu listen to.
		getPreferenceManager().setSharedPreferencesName( "gamesets" );        
        addPreferencesFromResource( R.xml.settings );

		getPreferenceManager().getSharedPreferences().
				registerOnSharedPreferenceChangeListener(this);
        Preference customPref = findPreference("button_rate_app");
        customPref.setOnPreferenceClickListener(new RateAppClickListener( this ));
        customPref = findPreference("button_privacy");
        customPref.setOnPreferenceClickListener( new PrivacyPolicyClickListener( this ) );
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if( key.equals( "theme" ) ){
			// The theme is stored as a string, default 1; 4 sets reverse to reverso8 and 5 sets it
			// to reverso9. The commit fires this listener again with key reverse, which matches
			// neither branch.
			int theme = Integer.parseInt(sharedPreferences.getString("theme", "1"));
			if( theme == 4 ) {       	
	        	SharedPreferences.Editor editor = sharedPreferences.edit();
	        	editor.putString("reverse", "reverso8");
	        	editor.commit();						
			}
			else if( theme == 5 ) {       	
	        	SharedPreferences.Editor editor = sharedPreferences.edit();
	        	editor.putString("reverse", "reverso9");
	        	editor.commit();						
			}
		}
		if( key.equals( "showbar" ) )
			AppUtils.showSetShowbarMessage( this );
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().
  			unregisterOnSharedPreferenceChangeListener(this);
	    super.onDestroy();
	}	
}
