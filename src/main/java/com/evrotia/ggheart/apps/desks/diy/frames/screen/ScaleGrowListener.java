package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.nineoldandroids.a.aj;
import com.nineoldandroids.a.aq;

/**
 * Grows the scale as the fraction goes from 0 to 1.
 */
class ScaleGrowListener implements aq {
    final FolderIconAnimator owner;
    final int scale;
    ScaleGrowListener(FolderIconAnimator owner, int value) {
        this.owner = owner;
        scale = value;
    }

    @Override
    public void a(aj valueanimator) {
        float f = (Float) valueanimator.a_9();
        // Fraction 0 gives 1.0 times the base and fraction 1 gives 1.35 times. scaleY peaks at
        // 1.15 times.
        owner.scale = scale * (1.0F + f * 0.35F);
        owner.scaleY = scale * (1.0F + f * 0.15F);
        if (owner.cellLayout != null) {
            owner.cellLayout.invalidate();
        }
    }
}
