/*
 * Update listener for the opening animation: maps animated value f in 0..1 to scale = base × (1 +
 * 0.35f) and scaleY = base × (1 + 0.15f), then invalidates the cell layout.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class ScaleGrowListener implements AnimatorUpdateListener {
    final FolderIconAnimator owner;
    final int scale;
    ScaleGrowListener(FolderIconAnimator owner, int value) {
        this.owner = owner;
        scale = value;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = (Float) valueanimator.getAnimatedValue();
        // At f = 1 with base 720, scale is 972 and scaleY is 828.
        owner.scale = scale * (1.0F + f * 0.35F);
        owner.scaleY = scale * (1.0F + f * 0.15F);
        if (owner.cellLayout != null) {
            owner.cellLayout.invalidate();
        }
    }
}
