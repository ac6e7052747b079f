/*
 * Draws the rows from start to end onto the canvas; the waterfall effect passes position 0, 1 or 2
 * for its top, middle and bottom bands.
 */
package com.go.util.effect.subscreen;

import android.graphics.Canvas;

public interface SubScreenContainer {
    public void draw(Canvas c, int start, int end, int position);
}
