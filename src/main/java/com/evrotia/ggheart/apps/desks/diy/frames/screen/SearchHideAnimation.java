/*
 * Slides the search view from an offset of minus its left and minus its dropdown top back to zero;
 * at f 0.5 with a left of 40, dx is -20.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SearchHideAnimation extends Animation {

	final Search search;

	SearchHideAnimation(Search search) {
		this.search = search;
	}

	@Override
	protected void applyTransformation(float f, Transformation transformation) {
		float dx = -search.getLeft() * (1.0F - f);
		float dy = -search.getDropdownTop() * (1.0F - f);
		transformation.getMatrix().setTranslate(dx, dy);
	}
}
