/*
 * An ImageView subclass with no added behavior; only its type sets it apart.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.widget.ImageView;

/**
 * 主题预览图右上角的“可修改”标志
 */
public class ModifyImageView extends ImageView {
	public ModifyImageView(Context context) {
		super(context);
	}
}
