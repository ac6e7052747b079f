/*
 * Update listener for the closing animation that mirrors the grow listener with (1 − f), so scale
 * falls from 1.35 to 1.0 times the base and scaleY from 1.15 to 1.0.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class ScaleShrinkListener implements AnimatorUpdateListener {
    final FolderIconAnimator owner;
    final int scale;

    ScaleShrinkListener(FolderIconAnimator anim, int value) {
        owner = anim;
        scale = value;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = (Float) valueanimator.getAnimatedValue();
        // At f = 0.2 with base 1000, scale is 1000 × 1.28 = 1280 and scaleY is 1000 × 1.12 = 1120.
        owner.scale = (1.0F + (1.0F - f) * 0.35F) * scale;
        owner.scaleY = (1.0F + (1.0F - f) * 0.15F) * scale;
        if (owner.cellLayout != null) {
            owner.cellLayout.invalidate();
        }
    }
}
