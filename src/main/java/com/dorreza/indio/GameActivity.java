/*
 * Hosts the game screen. It builds a GameSurfaceView from the launching intent's saved-game name
 * and two-player flag, then forwards preference changes, activity results and pause handling to
 * the view's engine. The game is saved on every pause and again on destroy. Its options menu
 * either opens the settings, help or about screen, or uses GameSettings to cycle the theme or
 * reverse setting in place.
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
import com.DraviZo.DisplayConfig;
import com.google.android.gms.ads.AdView;

public class GameActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	GameSurfaceView game;
	AdView adView = null;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Extras are optional; without them filen stays null and twoP false, and the view receives
		// those defaults.
		Bundle extras = getIntent().getExtras();
		String filen = null;
		boolean twoP = false;
		if( extras != null ) {
			filen = extras.getString( "savedgame" );
			twoP = extras.getBoolean( "twoplayers", false );
		}
		game = new GameSurfaceView( this, this, filen, twoP );
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		setVolumeControlStream( AudioManager.STREAM_MUSIC );
		// Android requires requestWindowFeature before any content is added, so this block must
		// stay ahead of the banner setup.
		if( !DisplayConfig.loadShowBar( this, "gamesets" ) ) {
			requestWindowFeature( Window.FEATURE_NO_TITLE );
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		}
		adView = AdHelper.showBanner( this, game );

		// Listens to the gamesets file that SettingsActivity edits, so changes made there reach
		// the engine while this activity lives; it is unregistered in onDestroy.
		getSharedPreferences( "gamesets", 0 ).
			registerOnSharedPreferenceChangeListener( this );

		( ( AppGlobal ) getApplicationContext() ).
			trackScreen( "Indio.Game" );

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		game.start();
		if( adView != null )
			adView.c();
	}

	@Override
	protected void onPause()
	{
		if( adView != null )
			adView.b();
		super.onPause();
		game.stop();
		// Saving on every pause keeps progress even if the process is later killed without
		// onDestroy running.
		game.engine.saveGame();
	}

	@Override
	protected void onDestroy()
	{
		if( adView != null )
			adView.a();
		super.onDestroy();
		game.engine.saveGame();
		getSharedPreferences( "gamesets", 0 ).
			unregisterOnSharedPreferenceChangeListener( this );

		game.engine.onPause();
	}

	@Override
	public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key )
	{
		game.engine.onPreferenceChanged( sharedPreferences, key );
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		game.engine.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );

		// Items go in the action bar only on API 11 (HONEYCOMB) or later and when the showbar
		// setting is on; otherwise they stay in the plain options menu.
		boolean canShowBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		boolean showFlag = canShowBar && DisplayConfig.loadShowBar( this, "gamesets" );
		MenuItem menuItem;

		// The ids 1 to 5 are the cases in onOptionsItemSelected, so a changed id needs its case
		// changed too.
		menuItem = menu.add( Menu.NONE, 4, 0, R.string.menu_theme )
			.setIcon( R.drawable.menutheme );
		if( showFlag ) menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );

		menuItem = menu.add( Menu.NONE, 5, 0, R.string.menu_reverse )
			.setIcon( R.drawable.menureverse );
		if( showFlag ) menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );

		menuItem = menu.add( Menu.NONE, 1, 0, R.string.menu_set )
			.setIcon( R.drawable.menusettings );
		if( showFlag ) menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menuItem = menu.add( Menu.NONE, 2, 0, R.string.menu_help )
			.setIcon( R.drawable.menuhelp );
		if( showFlag ) menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menuItem = menu.add( Menu.NONE, 3, 0, R.string.menu_about )
			.setIcon( R.drawable.menuinfo );
		if( showFlag ) menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );

		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// Handle item selection
		Intent intent = null;
		switch( item.getItemId() ) {
			case 1:
				intent = new Intent( this, SettingsActivity.class );
				break;
			case 2:
				intent = new Intent( this, HelpActivity.class );
				break;
			case 3:
				intent = new Intent( this, AboutActivity.class );
				break;
			case 4:
				// Cases 4 and 5 start no activity and leave intent null, so the method returns
				// false for them, as for unknown ids.
				GameSettings settings = new GameSettings();
				settings.load( this );
				settings.nextTheme( this );
				break;
			case 5:
				settings = new GameSettings();
				settings.load( this );
				settings.nextReverse( this );
				break;
			default:
				break;
		}
		if( intent == null )
			return false;
		startActivity( intent );
		return true;
	}
}
