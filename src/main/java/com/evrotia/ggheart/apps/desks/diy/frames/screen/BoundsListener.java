/*
 * Callback that receives a bounds rectangle as a RectF whenever it changes.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.graphics.RectF;

public interface BoundsListener {
    void onBoundsChanged(RectF rectF);
}
