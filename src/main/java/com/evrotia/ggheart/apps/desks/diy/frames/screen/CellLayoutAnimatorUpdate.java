/*
 * Moves a child of a CellLayout by linearly interpolating its pixel position from the from values
 * to the to values as a ValueAnimator advances, and asks the child to lay out again on each frame.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class CellLayoutAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout layout;
    final CellLayout.LayoutParams      params;
    final int fromX;
    final int toX;
    final int fromY;
    final int toY;
    final View child;

    CellLayoutAnimatorUpdate(CellLayout celllayout, CellLayout.LayoutParams layoutparams, int i, int j, int k, int l, View view)
    {
        layout = celllayout;
        params = layoutparams;
        fromX = i;
        toX = j;
        fromY = k;
        toY = l;
        child = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        // Example: fraction 0.25, fromX 100 and toX 200 give 0.25*200 + 100*0.75 = 125; the int
        // cast truncates any fraction.
        params.pixelX = (int)(f * (float)toX + (float)fromX * (1.0F - f));
        params.pixelY = (int)(f * (float)toY + (float)fromY * (1.0F - f));
        child.requestLayout();
    }
}
