/*
 * Builds the slide and zoom animations used for screen transitions. createSlideAnimation turns a
 * type code and a requested duration into a TranslateAnimation. Its distance comes from
 * CellLayout's static cell size and its axis from CellLayout's static portrait flag, so both must
 * be set before it is called. createZoomAnimation moves or scales a view so that a source point
 * ends at a destination point, solving for the scale pivot with solvePivotX and solvePivotY. No
 * state is kept between calls.
 */
package com.go.util.animation;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;

public class ScreenAnimations {
    /**
     * Types 0 and 1 slide in from a full or half offset to rest; types 2 and 3 slide out from rest
     * by a full or half offset. Types 4, 6, 8 and 10, and any value not listed, return null. A
     * negative in selects the default duration.
     */
    public static Animation createSlideAnimation(int type, int in) {
        final int defaultDuration = 500;
        final int defaultShortDuration = 250;
        // The offset is two cells in absolute pixels. For example, an sCellSize of 80 gives 160 px
        // for full slides and 80 px for half slides.
        int fixedSize = CellLayout.sCellSize * 2;
        Animation animation = null;
        switch (type) {
            case 0:
                // Portrait moves along Y and landscape along X; this holds for the other
                // orientation-dependent cases below.
                if (CellLayout.sPortrait) {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, fixedSize,
                            Animation.ABSOLUTE, 0.0f);
                } else {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, fixedSize,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f);
                }

                // An in of 0 is kept as a zero duration; only negative values fall back to 250 ms.
                animation.setDuration(in >= 0 ? in : defaultShortDuration);
                break;
            case 1:
                if (CellLayout.sPortrait) {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, fixedSize / 2f,
                            Animation.ABSOLUTE, 0.0f);
                } else {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, fixedSize / 2f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f);
                }

                // Written as in < 0, but it has the same effect as the in >= 0 test in the other
                // cases, with a 500 ms default.
                animation.setDuration(in < 0 ? defaultDuration : in);
                break;
            case 2:
                if (CellLayout.sPortrait) {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, fixedSize);
                } else {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, fixedSize,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f);
                }

                animation.setDuration(in >= 0 ? in : defaultShortDuration);
                break;
            case 3:
                if (CellLayout.sPortrait) {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, fixedSize / 2f);
                } else {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, fixedSize / 2f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f);
                }

                animation.setDuration(in >= 0 ? in : defaultDuration);
                break;
            case 4:
                break;
            case 5:
                // Ignores orientation. It starts half the offset up, at negative Y, and slides
                // down to rest.
                animation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, -fixedSize / 2f,
                        Animation.ABSOLUTE, 0.0f);

                // Explicit durations are halved with integer division, so an in of 301 gives 150
                // ms. The 250 ms default is not halved.
                animation.setDuration(in >= 0 ? in / 2 : defaultShortDuration);
                break;
            case 6:
                break;
            case 7:
                // Slides out by half the offset, toward negative Y in portrait or negative X in
                // landscape.
                if (CellLayout.sPortrait) {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, -fixedSize / 2f);
                } else {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, -fixedSize / 2f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f);
                }

                animation.setDuration(in >= 0 ? in / 2 : defaultShortDuration);
                break;
            case 8:
                break;
            case 9:
                // Both branches are identical, so this type drops in along Y from half the offset
                // above in either orientation.
                if (CellLayout.sPortrait) {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, -fixedSize / 2f,
                            Animation.ABSOLUTE, 0.0f);
                } else {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, -fixedSize / 2f,
                            Animation.ABSOLUTE, 0.0f);
                }

                animation.setDuration(in >= 0 ? in / 2 : defaultShortDuration);
                break;
            case 10:
                break;
            case 11:
                // Both branches are identical, so this type slides up along Y by half the offset
                // in either orientation.
                if (CellLayout.sPortrait) {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, -fixedSize / 2f);
                } else {
                    animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, -fixedSize / 2f);
                }

                animation.setDuration(in >= 0 ? in / 2 : defaultShortDuration);
                break;
        }

        // Types that produce null skip the interpolator. Every slide that is built decelerates
        // with a factor of 1.5.
        if (animation != null) {
            animation.setInterpolator(new DecelerateInterpolator(1.5f));
        }
        return animation;
    }

    /**
     * With srcx = 1, returns the fixed point p for which scaling x by scale about p lands on dstx,
     * solving p + scale·(x − p) = dstx. Example: x 100, dstx 150 and scale 2 give p = (200 − 150)
     * / 1 = 50, and 50 + 2·50 = 150. When scale equals srcx the divisor would be zero, so 0 is
     * returned.
     */
    public static float
            solvePivotX(float x, float srcx, float dstx, float scale) {
        return scale == srcx ? 0 : (x * scale - dstx * srcx)
                / (scale - srcx);
    }

    /**
     * Same solution as solvePivotX, for the Y axis.
     */
    public static float
            solvePivotY(float y, float srcy, float dsty, float scale) {
        return scale == srcy ? 0 : (y * scale - dsty * srcy)
                / (scale - srcy);
    }

    /**
     * Zoom-in plays from the destination state back to the source; zoom-out plays from the source
     * to the destination. A negative duration defaults to 250 ms, and the overshoot interpolator
     * carries the end briefly past its target.
     */
    public static Animation createZoomAnimation(float srcx, float srcy,
            float dstx, float dsty, float scale, boolean zoomIn, int duration) {
        Animation animation = null;
        // At scale 1 the pivot formula has a zero divisor, so the move is a plain translation by
        // dst − src. For example, src (10, 20) and dst (40, 20) shift the view 30 px along X.
        if (scale == 1.0f) {
            if (zoomIn) {
                animation = new TranslateAnimation(
                        Animation.ABSOLUTE, dstx - srcx,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, dsty - srcy,
                        Animation.ABSOLUTE, 0);
            } else {
                animation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, dstx - srcx,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, dsty - srcy);
            }
        } else {
            // Passing 1 as the source scale means the view starts unscaled. The resulting pivot is
            // an absolute pixel position handed straight to ScaleAnimation.
            float pivotx = solvePivotX(srcx, 1, dstx, scale);
            float pivoty = solvePivotY(srcy, 1, dsty, scale);

            if (zoomIn) {
                animation = new ScaleAnimation(scale, 1, scale, 1, pivotx, pivoty);
            } else {
                animation = new ScaleAnimation(1, scale, 1, scale, pivotx, pivoty);
            }
        }

        animation.setDuration(duration >= 0 ? duration : 250);
        animation.setInterpolator(new OvershootInterpolator());
        return animation;
    }

}
