package com.dorreza.indio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the manifest's launcher activity, through its lifecycle) on
 * Robolectric, and writes the menu screen that it shows to target/menu.png. Not one of the tests:
 * the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("com.dorreza.indio");
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName())
			.asSubclass(Activity.class);
		ActivityController<? extends Activity> started = Robolectric.buildActivity(main, launcher).setup();
		MenuActivity menu = (MenuActivity) started.get();

		// the frame that the menu's own render thread posts, with the banner drawn where it stands
		SurfaceViewShadow surface = Shadow.extract(menu.menuController);
		Bitmap[] frame = new Bitmap[1];
		Drive.frames(menu.menuController, () -> (frame[0] = surface.frame()) != null);
		Bitmap screen = frame[0];
		Canvas canvas = new Canvas(screen);
		canvas.translate(menu.adView.getLeft(), menu.adView.getTop());
		menu.adView.draw(canvas);
		File file = new File("target/menu.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		started.pause().stop().destroy();
		System.out.println("Menu screen: " + file);
	}
}
