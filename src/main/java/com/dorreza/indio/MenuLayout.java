package com.dorreza.indio;

import android.content.Context;
import android.graphics.RectF;
import com.DraviZo.AppUtils;

/**
 * Stacks the menu title and five buttons vertically. Sizes are in pixels of the surface.
 */
public final class MenuLayout {
	// Screen size
    public float screenWidth = 0;
    public float screenHeight = 0;
	public float strokeWidth;
    public float cornerRadius;
	
	// Button geometry
	public final int buttonCount = 5;
	public RectF buttonRects[];
	public RectF titleRect;

	// Font size and context for computing size
	public Context context;
	public float fontSize = 0;

	MenuLayout(Context new_context) {
		buttonRects = new RectF[buttonCount];
		context = new_context;
	}

	/**
	 * Finds the number of the rectangle containing the point (x, y), or returns 0 if none
	 */
	public final int hitTest(float x, float y)
	{
		// Returns a 1-based index; the first match wins. computeLayout must have run, since
		// buttonRects entries are null before that.
		int retval = 0;
		
		for (int ix = 0; ix < buttonCount; ix++)
		{
			if (buttonRects[ix].contains(x, y))
			{
				retval = ix + 1;
				break;
			}
		}
		
		return retval;
	}

	/**
	 * (Re)calculates the button rectangles used by drawing
	 * routines, based on the screen dimensions passed in.
	 */
	public final void computeLayout(int newWidth, int newHeight)
	{
        float spacing = 20;
        float margin = 30;
        float buttonHeight = 500;
        cornerRadius = 6;
        strokeWidth = 3;

        // Reduce layout size for small screens
        if (newHeight < 500) {
            spacing = 10;
            margin = 20;
            cornerRadius = 4;
            strokeWidth = 2;
        }

        // Width and height of screen
        screenWidth = newWidth;
        screenHeight = newHeight;
        
        // Set standardized font size for game components
        fontSize = context.getResources().
			getDimensionPixelSize(R.dimen.font_size);
        if (AppUtils.isCachedTrue()) {
            fontSize *= 1.2f;
        }

        // Buttons are 10% of (height - 50), capped at 500. For example, 800 gives 75. This
        // overrides the initial 500.
        float available = screenHeight - 50;
        float height = available * 0.1f;
        if (height > 500) height = 500;
        buttonHeight = height;

        titleRect = new RectF();
        titleRect.left = 0;
        titleRect.right = screenWidth;
        titleRect.top = 0;
        titleRect.bottom = screenHeight * 0.2f;

        // Rectangles for buttons
        float topHeight = titleRect.bottom;
        // Buttons start below the title's 20% band, each spacing below the previous one. For
        // example, at height 800 the title ends at 160, button 1 spans 180-255 and button 2 spans
        // 275-350.
        for (int ix = 0; ix < buttonCount; ix++)
        {
            buttonRects[ix] = new RectF();
            buttonRects[ix].left = margin;
            buttonRects[ix].right =  screenWidth - margin;
            buttonRects[ix].top = topHeight + spacing;
            buttonRects[ix].bottom = buttonRects[ix].top + buttonHeight;
            topHeight = buttonRects[ix].bottom;
        }
	}
}
