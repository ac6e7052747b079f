/*
 * Contract for fitting a TextView's text size between a minimum and a maximum.
 */
package com.evrotia.ggheart.apps.gowidget;

import android.widget.TextView;

/**
 * TextView文字大小适应器  
 */
public interface TextSizeApplier {
	public void applyTextSize(TextView textview, float min, float max);

}
