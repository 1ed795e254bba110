/*
 * Turns a screen size into the rectangles and sizes the game screen draws with: top and bottom
 * info panels, two card boxes on the left, four boxes on the right, square icons, a 2:3 card size
 * and four centred menu rows. computeLayout must run before any rect is read, and it rebuilds all
 * of them on each call, reading the host's context for the font dimension and display density.
 * Each step feeds the next: the panels bound the play area, the line sizes fix the boxes and
 * cards, and the panels again place the menu rows.
 */
package com.dorreza.indio;

import android.graphics.RectF;

public final class GameLayout {
	public float width = 0;
	public float height = 0;
	public float textSize;
	public float cardWidth = 0;
	public float cardHeight = 0;
	public float iconWidth = 0;
	public float iconHeight = 0;
	public float spacing;
	public float padding = 0;

    public RectF topPanel;
    public RectF bottomPanel;
    
	public RectF upperLeftBox;
	public RectF lowerLeftBox;
	
    public RectF upperRightBox;
	public RectF lowerRightBox;
	public RectF middleRightBox;
	public RectF lowerMiddleRightBox;

    public RectF menuRow1 = null;
    public RectF menuRow2 = null;
    public RectF menuRow3 = null;
    public RectF menuRow4 = null;

    // Font sizes
    public float fontSize = 0;
	
	private GameView host;

	GameLayout(GameView parent)
	{
		host = parent;
	}
	
	/**
	 * (Re)calculates the screen rectangles used by drawing
	 * routines, based on the screen dimensions passed in.
	 */
	public final void computeLayout(int newWidth, int newHeight)
	{
        // Layout
        float infoHeight = 40;
        float tinyMargin = 5;
        float margin = 22;
        textSize = 12;
        spacing = 4;
        padding = 4;
        
        // Reduce the user interface size on small screens
        if (newHeight < 500) {
            // Screens under 500 px tall use a smaller set of margins, spacing and text size; a
            // height of exactly 500 keeps the large set.
            textSize = 8;
            infoHeight = 30;
            tinyMargin = 2;
            margin = 6;
            spacing = 2.5f;
            padding = 2;
        }

        // Width and height of screen
        width = newWidth;
        height = newHeight;
        
        // Set standardized font size for game components
        fontSize = host.context.getResources().
			getDimensionPixelSize(R.dimen.font_size);

        // Reserve space at the bottom of the screen
        float adsHeight = 50 * host.context.getResources().getDisplayMetrics().scaledDensity;
        // A band 50 scaled pixels tall is kept free at the bottom; with scaledDensity 1.5 on a 480
        // × 800 screen it is 75, so playHeight is 725, the figures used in the examples below.
        float playHeight = height - adsHeight;

        // Boxes at top and bottom
        topPanel = new RectF(
                tinyMargin,
                tinyMargin,
                width - tinyMargin,
                infoHeight + tinyMargin
                );
        
        bottomPanel = new RectF(
                tinyMargin,
                playHeight - infoHeight - tinyMargin,
                width - tinyMargin,
                playHeight - tinyMargin
                );
        
        // Left boxes
        float lineWidth = (width - 3 * margin) / 2;
        // Each line is half of what the margins leave: (480 - 3 × 22) / 2 = 207 wide, and (725 - 2
        // × 50 - 3 × 22) / 2 = 279.5 tall once both panels with their tiny margins are removed.
        float lineHeight = (playHeight - 2 * (infoHeight + tinyMargin + tinyMargin) - 3 * margin) / 2;
        
        upperLeftBox = new RectF(
                margin,
                tinyMargin + infoHeight + margin,
                0,
                0
                );
        upperLeftBox.right = upperLeftBox.left + lineWidth;
        upperLeftBox.bottom = upperLeftBox.top + lineHeight;

        // The lower box starts a margin below the middle of the play area, 362.5 + 22 = 384.5, not
        // directly below the upper box.
        lowerLeftBox = new RectF(
                margin,
                playHeight/2 + margin, 
                0,
                0
                );
        lowerLeftBox.right = lowerLeftBox.left + lineWidth;
        lowerLeftBox.bottom = lowerLeftBox.top + lineHeight;
        
        // Card size (width to height ratio 2:3)
        if (lineWidth / lineHeight < 0.6666667f) {
            // Cards keep a 2:3 ratio and fill the tighter dimension: 207 / 279.5 is about 0.74,
            // above 2:3, so the card is 279.5 tall and about 186.3 wide.
            cardWidth = lineWidth;
            cardHeight = cardWidth * 1.5f;
        }
        else {
            cardHeight = lineHeight;
            cardWidth = cardHeight * 0.6666667f;
        }
        
        // Right boxes
        float twoRowsHeight = (lineHeight - tinyMargin)/2;
        // Each right box is half a line less tiny margins: (279.5 - 5) / 2 = 137.25, less 5 more,
        // so the upper right box spans y 67 to 199.25; the two boxes of a line end up two tiny
        // margins apart.
        upperRightBox = new RectF (
                width/2 + margin/2,
                upperLeftBox.top,
                0,
                0);
        upperRightBox.right = upperRightBox.left + lineWidth;
        upperRightBox.bottom = upperRightBox.top + twoRowsHeight - tinyMargin;
        
        lowerRightBox = new RectF(
                width/2 + margin/2, 
                upperLeftBox.top + twoRowsHeight + tinyMargin, 
                0,
                0
                );
        lowerRightBox.right = lowerRightBox.left + lineWidth;
        lowerRightBox.bottom = lowerRightBox.top + twoRowsHeight - tinyMargin;

        middleRightBox = new RectF(
                width/2 + margin/2,
                lowerLeftBox.top,
                0,
                0);
        middleRightBox.right = middleRightBox.left + lineWidth;
        middleRightBox.bottom = middleRightBox.top + twoRowsHeight - tinyMargin;

        lowerMiddleRightBox = new RectF(
                width/2 + margin/2,
                lowerLeftBox.top + twoRowsHeight + tinyMargin,
                0,
                0);
        lowerMiddleRightBox.right = lowerMiddleRightBox.left + lineWidth;
        lowerMiddleRightBox.bottom = lowerMiddleRightBox.top + twoRowsHeight - tinyMargin;
        
        // Shrink the left boxes to the card size, centered
        // within the region if the cards don't fill the whole area
        if (lineWidth / lineHeight < 0.6666667f) {
            // This test must match the card-size test so each left box is trimmed along the side
            // the card leaves free; in the example about 10.3 comes off each side of the width.
            float heightPadding = (lineHeight - cardHeight) / 2;
            upperLeftBox.top += heightPadding;
            upperLeftBox.bottom -= heightPadding;
            lowerLeftBox.top += heightPadding;
            lowerLeftBox.bottom -= heightPadding;
        }
        else {
            float widthPadding = (lineWidth - cardWidth) / 2;
            upperLeftBox.left += widthPadding;
            upperLeftBox.right -= widthPadding;
            lowerLeftBox.left += widthPadding;
            lowerLeftBox.right -= widthPadding;
        }

        // Icons are square at 60% of the upper right box's smaller side: 124.2 wide against 79.35
        // tall gives 79.35 for both.
        iconWidth = upperRightBox.width() * .60f;
        iconHeight = upperRightBox.height() * .60f;
        if (iconWidth > iconHeight)
            iconWidth = iconHeight;
        else
            iconHeight = iconWidth;
        
        // Rectangles for menu options
        float yh = ((bottomPanel.top - topPanel.bottom) / 8);
        // Rows are an eighth of the space between the panels, (680 - 45) / 8 = 79.375, and the
        // first starts three rows and two margins above the middle: 362.5 - 238.125 - 44 = 80.375.
        float yt = (playHeight / 2) - (2 * yh)
         - 2 * margin
         - 1 * yh;
        menuRow1 = new RectF(
                width/8, 
                yt, 
                width - width/8, 
                yt + yh);
        yt = yt + (2 * margin + 1 * yh);
        menuRow2 = new RectF(
                width/8, 
                yt, 
                width - width/8, 
                yt + yh);
        yt = yt + (2 * margin + 1 * yh);
        menuRow3 = new RectF(
                width/8, 
                yt,
                width - width/8, 
                yt + yh);
        // The last row follows a wider gap of four margins and is only 80% of a row tall.
        yt = 4 * margin + 1 * yh + yt;
        menuRow4 = new RectF(
                width/8, 
                yt, 
                width - width/8, 
                yt + yh * .8f);
	}
}
