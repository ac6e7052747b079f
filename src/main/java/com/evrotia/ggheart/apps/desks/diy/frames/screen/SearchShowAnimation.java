/*
 * The mirror of the hide animation: it translates the search view from zero toward minus its left
 * and minus its dropdown top, reaching the full offset at f 1.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/*
    搜索框动画
 */
class SearchShowAnimation extends Animation {
    final Search search;

    SearchShowAnimation(Search search) {
        this.search = search;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        float dx = -search.getLeft() * f;
        float dy = -search.getDropdownTop() * f;
        transformation.getMatrix().setTranslate(dx, dy);
    }
}
