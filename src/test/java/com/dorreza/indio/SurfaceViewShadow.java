package com.dorreza.indio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in, not part of the app: Robolectric gives a SurfaceView a holder with no surface, so
 * the app's render threads could not draw. This shadow (named in robolectric.properties) gives the
 * holder a valid surface and, from the view's first layout on, when Android creates the surface,
 * canvases the size of the view. Each frame is drawn on a back buffer that becomes the posted
 * frame when it is posted, so a reader never sees a frame half drawn.
 */
@Implements(SurfaceView.class)
public class SurfaceViewShadow extends ShadowSurfaceView {
	@RealObject private SurfaceView view;
	/** One surface for every view, kept for good: nothing is drawn on it, it only reports valid. */
	private static final ImageReader reader = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 2);
	private Bitmap drawing, posted;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Surface getSurface() {
			return reader.getSurface();
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			if (!view.isLaidOut()) return null;
			synchronized (SurfaceViewShadow.this) {
				if (drawing == null || drawing.getWidth() != view.getWidth() || drawing.getHeight() != view.getHeight())
					drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				return new Canvas(drawing);
			}
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (SurfaceViewShadow.this) {
				Bitmap done = drawing;
				drawing = posted;
				posted = done;
			}
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** A copy of the frame posted last, or null before the first. */
	synchronized Bitmap frame() {
		return posted == null ? null : posted.copy(Bitmap.Config.ARGB_8888, true);
	}
}
