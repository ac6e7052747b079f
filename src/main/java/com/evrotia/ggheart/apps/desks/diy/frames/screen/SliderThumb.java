package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.widget.ImageView;

/**
 * The thumb of the slider indicator: the image that marks the current screen.
 */
class SliderThumb extends ImageView {
	final SliderIndicator indicator;

	SliderThumb(SliderIndicator indicator, Context context) {
		super(context);
		this.indicator = indicator;
	}
}
