/*
 * Application subclass that creates one analytics Tracker lazily and shares it between trackScreen
 * and trackEvent. Both methods are synchronized on the application, so the null check and the
 * assignment of the tracker can't interleave. Activities reach them by casting
 * getApplicationContext().
 */
package com.dorreza.indio;

import android.app.Application;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AppGlobal extends Application {

	/**
	 * Stays null if GoogleAnalytics.getInstance returns null, so each later call tries again and
	 * callers may get null back; blank names or fields still create the tracker but send nothing.
	 */
	private Tracker tracker = null;

	public final synchronized Tracker trackScreen( String screenName )
	{
		// Get tracker.
		if( tracker == null ) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance( this );
			if( analytics != null )
				tracker = analytics.a( "UA-00000000-0" );
		}

		// Set screen name.
		if( tracker != null && !TextUtils.isEmpty( screenName ) ) {
			tracker.a( screenName );
			// Send a screen view.
			tracker.a( new HitBuilders.ScreenViewBuilder().a() );
		}
		return tracker;
	}

	public final synchronized Tracker trackEvent( String category, String action )
	{
		// Get tracker.
		if( tracker == null ) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance( this );
			if( analytics != null )
				tracker = analytics.a( "UA-00000000-0" );
		}

		// Send event.
		if( tracker != null && !TextUtils.isEmpty( category ) && !TextUtils.isEmpty( action ) ) {
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
			builder.a( "&ec", category );
			builder.a( "&ea", action );
			tracker.a( builder.a() );
		}
		return tracker;
	}
}
