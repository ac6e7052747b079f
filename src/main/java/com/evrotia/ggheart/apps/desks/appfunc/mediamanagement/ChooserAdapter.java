/*
 * Supplies the chooser dialog's list rows from the owner's shared choices list. Every call reads
 * that list afresh, so a data-set-changed notice is all a refresh needs. Each row view carries its
 * MediaItemInfo as its tag.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class ChooserAdapter extends BaseAdapter {
	final MediaOpenChooser owner;
	
	ChooserAdapter(MediaOpenChooser chooser) {
		owner = chooser;
	}
	
	@Override
	public int getCount() {
		return owner.choices == null ? 0 : owner.choices.size();
	}

	@Override
	public Object getItem(int pos) {
		if (owner.choices == null || pos < 0 || pos >= owner.choices.size())
			return null;
		return owner.choices.get(pos);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooserListViewIcon picker;
		if(convertView != null && convertView instanceof ChooserListViewIcon) {
			picker = (ChooserListViewIcon)convertView;
		} else {
			picker = new ChooserListViewIcon(owner.context);
		}
		MediaItemInfo choice = (MediaItemInfo) owner.choices.get(position);
		picker.setTitleText(choice.summary);
		picker.setIconDrawable(choice.icon);
		// ChooserItemClickListener casts this tag back to launch the row, so it must stay the
		// MediaItemInfo.
		picker.setTag(choice);
		
		return picker;
	}
}
