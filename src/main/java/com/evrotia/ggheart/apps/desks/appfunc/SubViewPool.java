/*
 * Reuse pool for WidgetChooser sub-views. obtain returns the most recently recycled view, or
 * inflates a new one and tags it with a SubViewHolder that caches its image, title and grid.
 * recycle clears the image and title and stores the view for the next obtain.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrotia.ggheart.components.DeskTextView;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class SubViewPool {

	final WidgetChooser owner;
	private ArrayList recycled;
	public SubViewPool(WidgetChooser chooser) {
		super();
		this.owner = chooser;
		this.recycled = new ArrayList();
	}

	/**
	 * The view must come from obtain, because its tag is cast to SubViewHolder and its image and
	 * title are dereferenced. The grid is not reset here.
	 */
	public void recycle(View view) {
		SubViewHolder localSubViewHolder = (SubViewHolder) view.getTag();
		localSubViewHolder.image.setImageBitmap(null);
		localSubViewHolder.title.setText("");
		this.recycled.add(view);
	}

	public View obtain() {
		View localView = null;
		int i = this.recycled.size();
		// Views are taken from the end of the list, so the most recently recycled view is reused
		// first.
		if (i > 0)
			localView = (View) this.recycled.remove(i - 1);
		else {
			// Inflated with no parent; the caller attaches the view.
			localView = owner.inflater.inflate( R.layout.widgetchoosesubview, null, false);
			SubViewHolder localSubViewHolder = new SubViewHolder(owner);
			localSubViewHolder.image = ((ImageView) localView.findViewById(R.id.widgetsubviewimage));
			localSubViewHolder.title = ((DeskTextView) localView
					.findViewById(R.id.widgetstyletitle));
			localSubViewHolder.grid = ((GridView) localView
					.findViewById(R.id.widgetgridview));
			localView.setTag(localSubViewHolder);
		}
		return localView;
	}


	/**
	 * 清空回收池
	 */
	public void clearPool() {
		// Drops the recycled views; views already handed out are not affected.
		if (recycled != null){
			recycled.clear();
		}
	}

}
