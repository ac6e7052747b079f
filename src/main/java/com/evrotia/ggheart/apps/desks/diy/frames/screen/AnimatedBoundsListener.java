/*
 * Callback that receives a bounds rectangle together with a flag saying whether it was animated.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.graphics.RectF;

public interface AnimatedBoundsListener {
    void onBoundsAnimated(RectF rectF, boolean animated);
}
