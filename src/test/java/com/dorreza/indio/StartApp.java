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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
		MenuActivity menu = (MenuActivity) Robolectric.buildActivity(main, launcher).setup().get();

		MenuSurfaceView view = menu.menuController;
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		view.renderer.draw(canvas);
		canvas.translate(menu.adView.getLeft(), menu.adView.getTop());
		menu.adView.draw(canvas);
		File file = new File("target/menu.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Menu screen: " + file);
	}
}
