/*
 * Reuses subview rows so the grid does not inflate a new one each time. obtain pops the most
 * recently recycled view or inflates a fresh one with a type 2 ViewHolder. recycle blanks the
 * image and title before storing a view, and clear drops every stored view.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrotia.ggheart.components.DeskTextView;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * Pool of recycled widgetchoosesubview views.
 */
class WidgetSubViewPool {
	final WidgetThemeChooseFrame frame;
	private ArrayList recycledViews;
	
	public WidgetSubViewPool(WidgetThemeChooseFrame frame) {
		this.frame = frame;
		recycledViews = new ArrayList();
	}
	
	public void recycle(View view) {
		// The view must carry a ViewHolder with imageView and titleView set, as obtain creates.
		ViewHolder holder = (ViewHolder)view.getTag();
		holder.imageView.setImageBitmap(null);
		holder.titleView.setText("");
		recycledViews.add(view);
	}
	
	public View obtain() {
		View view = null;
		int size = recycledViews.size();
		if (size > 0) {
			// Taking from the end gives last-in, first-out reuse without shifting the list.
			view = (View)recycledViews.remove(size - 1);
		} else {
			view = frame.inflater.inflate(R.layout.widgetchoosesubview, null, false);
			ViewHolder holder = new ViewHolder();
			holder.type = 2;
			holder.imageView = (ImageView)view.findViewById(R.id.widgetsubviewimage);
			holder.titleView = (DeskTextView)view.findViewById(R.id.widgetstyletitle);
			holder.gridView = (GridView)view.findViewById(R.id.widgetgridview);
			view.setTag(holder);
		}
		return view;
	}
	
	public void clear() {
		if (recycledViews != null) {
			recycledViews.clear();
		}
	}
}
