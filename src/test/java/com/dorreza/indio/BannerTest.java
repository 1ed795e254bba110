/*
 * Checks, on a 360×640 dp mdpi screen, that the menu, game and stats screens each show their
 * SurfaceView filling a frame with the banner along its bottom. It also checks that pausing and
 * destroying the activity reach the banner.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class BannerTest {

	@Test
	public void everyScreenShowsItsViewWithTheBannerBelow() {
		for (Class<? extends Activity> screen : java.util.Arrays.asList(
				MenuActivity.class, GameActivity.class, StatsActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			ViewGroup frame = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
			assertTrue(screen.getName(), frame.getChildAt(0) instanceof SurfaceView);
			AdView banner = (AdView) frame.getChildAt(1);
			// The view keeps the frame's full height, so the banner lies over its bottom strip
			// rather than shrinking it.
			assertEquals(frame.getHeight(), frame.getChildAt(0).getHeight());
			assertEquals(frame.getHeight(), banner.getBottom());
			// At mdpi the scaled density is 1, so AdHelper's 50 sp comes to 50 px.
			assertEquals(50, banner.getHeight());
			assertFalse(banner.paused);

			controller.pause();
			assertTrue(banner.paused);
			controller.stop().destroy();
			assertTrue(banner.destroyed);
		}
	}
}
