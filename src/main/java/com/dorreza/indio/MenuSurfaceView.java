/*
 * A SurfaceView that runs the menu's MenuRenderer on its own thread: start refreshes the
 * saved-game flag and launches a thread whose loop locks the canvas, draws and posts while running
 * is true, and stop clears the flag and waits for that thread to end. Size changes relayout the
 * renderer, and touches go straight to it.
 */
package com.dorreza.indio;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class MenuSurfaceView
extends SurfaceView
implements Runnable {
	final MenuActivity activity;

	// Rendering parameters
	Thread renderThread = null;
	volatile boolean running = false;
	SurfaceHolder holder;
	Context context;
	MenuRenderer renderer;

	public MenuSurfaceView(MenuActivity new_activity, MenuActivity new_context) {
		super(new_context);

		activity = new_activity;
		context = new_context;
		holder = getHolder();
		renderer = new MenuRenderer();

		renderer.attach(new_context);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		renderer.layout(w, h);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return renderer.handleTouch(event);
	}

	public final void start()
	{
		renderer.loadContinueState();
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	public final void stop()
	{
		running = false;
		boolean retry = true;
		while (retry) {
			try {
				// stop must follow start, since it joins renderThread; an interrupted join is
				// retried until the thread has finished.
				renderThread.join();
				retry = false;
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void run()
	{
		while(running) {
			if(holder.getSurface().isValid()) {
				Canvas canvas = null;
				try {
					canvas = holder.lockCanvas(null);
					if (canvas != null) {
						if (renderer != null) {
							synchronized (holder) {
								renderer.draw(canvas);
							}
						}
					}
				} finally {
					if(canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
}
