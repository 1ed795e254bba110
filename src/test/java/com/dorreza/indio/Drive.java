package com.dorreza.indio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Touches and frames for the tests, as a finger and the render threads give them. */
final class Drive {

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Waits, idling the main thread, until done holds between two frames of the view's own render
	 * thread (done is read under the holder, the lock that each frame is drawn under).
	 */
	static void frames(SurfaceView view, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			synchronized (view.getHolder()) {
				if (done.getAsBoolean()) return;
			}
			if (System.currentTimeMillis() > end) fail("the screen did not get there in time");
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
	}

	/** A canvas on a bitmap that keeps the texts drawn on it. */
	static final class TextCanvas extends Canvas {
		final List<String> texts = new ArrayList<String>();

		TextCanvas(int width, int height) {
			super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		/** The texts in order, each once where a shadow draws it twice. */
		String shown() {
			List<String> once = new ArrayList<String>();
			for (String text : texts)
				if (once.isEmpty() || !once.get(once.size() - 1).equals(text)) once.add(text);
			return once.toString();
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	}
}
