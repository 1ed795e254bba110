/*
 * Hosts the game engine on a SurfaceView, passing size changes and touches straight to the engine.
 * start launches a thread that, while running is true, locks the surface canvas, has the engine
 * draw under the holder lock, and posts the frame. stop clears the flag and waits for that thread
 * to end, so it must follow a start.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class GameSurfaceView extends SurfaceView implements Runnable {

	final GameActivity activity;
	Thread thread = null;
	/**
	 * Volatile so that the render thread sees the false written by stop on another thread.
	 */
	volatile boolean running = false;
	SurfaceHolder holder = getHolder();
	GameView engine = new GameView();

	public GameSurfaceView(GameActivity new_activity, Activity new_context, String continueData, boolean isMultiplayer) {
        super(new_context);
        activity = new_activity;
        engine.start(new_context,continueData,isMultiplayer);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		engine.resize(w,h);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return engine.onTouchEvent(event);
	}
	
	public final void start() {
        running = true;
        thread = new Thread(this);
        thread.start();
	}
	
	public final void stop() {
        running = false;
		boolean retry = true;
		// Retries the join after each interruption, so stop returns only once the render loop has
		// exited.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
    }

	public final void run() {
        while (running) {
        	if (holder.getSurface().isValid()) {
	            Canvas canvas = null;
	            try {
	            	canvas = holder.lockCanvas( null );	            			            	
	                if (canvas!=null && engine!=null) {
	                    synchronized (holder) {
	                    	engine.onDraw(canvas);
	                    }
	                }
	            } finally {
	                if (canvas!=null) holder.unlockCanvasAndPost(canvas);
	            }
        	}
        }
    }

}
