/*
 * Holds the child views of one inflated chooser sub-view; SubViewPool attaches it as the view's
 * tag, so a reused view can be reset without looking its children up again.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.widget.GridView;
import android.widget.ImageView;

import com.evrotia.ggheart.components.DeskTextView;

class SubViewHolder {

	final WidgetChooser owner;
	SubViewHolder(WidgetChooser chooser)
	{
		super();
		this.owner = chooser;
	}
	GridView grid;
	ImageView image;
	int position;
	DeskTextView title;

}
