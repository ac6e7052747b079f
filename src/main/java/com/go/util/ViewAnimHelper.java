/*
 * Null-tolerant static wrappers that read and set a view's translation, scale, rotation, alpha and
 * pivot through the nineoldandroids AnimatorProxy. Each call wraps the view again. A null view
 * turns setters into no-ops and getters into neutral defaults, so callers need no null checks of
 * their own.
 */
package com.go.util;

import android.view.View;

public class ViewAnimHelper {
    public static float getTranslationX(View view) {
        if (view != null) {
            return com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).getTranslationX();
        }
        // A null view reports zero translation, the value of an unmoved view.
        return 0;
    }

    public static float getTranslationY(View view) {
        if (view != null) {
            return com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).getTranslationY();
        } else {
            return 0;
        }
    }

    /**
     * Clears the view's current Animation only; no proxy setter is called to restore translation,
     * scale, alpha or rotation.
     */
    public static void reset(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    public static void setAlpha(View view, float f) {
        if (view != null) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setAlpha(f);
        }
    }

    public static void setRotation(View view, float f) {
        if (view != null) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setRotation(f);
        }
    }

    public static void setScaleX(View view, float f) {
        if (view != null) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setScaleX(f);
        }
    }

    public static void setScaleY(View view, float f) {
        if (view != null) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setScaleY(f);
        }
    }

    public static void setTranslationX(View view, float f) {
        if (view != null) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setTranslationX(f);
        }
    }

    public static void setTranslationY(View view, float f) {
        if (view != null) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setTranslationY(f);
        }
    }

    public static float getAlpha(View view) {
        if (view != null) {
            return com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).getAlpha();
        } else {
            // A null view reports full opacity, matching the alpha of an unchanged view.
            return 1;
        }
    }

    /**
     * Reports only the horizontal scale, so a view scaled unevenly, say 2 by 1, yields 2.
     */
    public static float getScale(View view) {
        if (view != null) {
            return com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).getScaleX();
        }
        return 1;
    }

    /**
     * Pivot values are in pixels relative to the view and give the point about which scale and
     * rotation apply.
     */
    public static void setPivotX(View view, float f) {
        if (view != null) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setPivotX(f);
        }
    }

    public static void setPivotY(View view, float f) {
        if (view != null) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setPivotY(f);
        }
    }
}
