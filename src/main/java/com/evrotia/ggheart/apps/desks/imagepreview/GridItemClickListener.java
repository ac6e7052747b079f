/*
 * Turns a tap on a preview grid cell into the activity's result: the tapped item's kind picks a
 * "type" code and the path or package extras, and then the activity finishes.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.data.theme.ThemeManager;

class GridItemClickListener implements AdapterView.OnItemClickListener {

	final ChangeIconPreviewActivity activity;

	GridItemClickListener(ChangeIconPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// Taps at or past the drawable count are ignored, and the activity stays open.
		if (activity.gridAdapter.getDrawableCount() <= position) {
			return;
		}
		int itemIndex = activity.gridAdapter.getItemIndex(position);
		Loadable item = (Loadable) parent.getAdapter().getItem(itemIndex);
		// A null item finishes the activity without setting a result.
		if (item != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (item instanceof FileImageItem) {
				bundle.putInt("type", 1);
				bundle.putString("imagepath", ((FileImageItem) item).getPath());
			} else if (item instanceof ThemeResourceItem) {
				bundle.putInt("type", 3);
				bundle.putString("imagepackagename",
						ThemeManager.defaultPackageName);
				bundle.putString("imagepath", ((ThemeResourceItem) item)
						.getResourceName());
			} else if (item instanceof DrawableItem) {
				bundle.putInt("type", 2);
			} else if (item instanceof ThemeResourcePairItem) {
				if (activity.themeData != null) {
					int index;
					// Type 5 is used when a theme is selected and the tapped position is at or
					// after its index, otherwise type 3. For example, with a selected index of 4,
					// position 6 gives 5 and position 2 gives 3. If themeData is null, no type is
					// put.
					if ((index = activity.themeData.getSelectedIndex()) != -1
							&& position >= index) {
						bundle.putInt("type", 5);
					} else {
						bundle.putInt("type", 3);
					}
				}
				bundle.putString("imagepackagename", ((ThemeResourcePairItem) item)
						.getPackageName());
				bundle.putString("imagepath", ((ThemeResourcePairItem) item)
						.getResourceName());
			}
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}

}
