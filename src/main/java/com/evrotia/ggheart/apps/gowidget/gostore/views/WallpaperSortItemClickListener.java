/*
 * Opens BaseViewActivity for a tapped grid entry that is an ItemConfig, passing its label as url,
 * its path as title and its mode as type. Any other entry, including a null item, is ignored.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.gowidget.gostore.BaseViewActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;

class WallpaperSortItemClickListener implements AdapterView.OnItemClickListener
{
	
	final WallpaperSortListView owner;

	WallpaperSortItemClickListener(WallpaperSortListView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Nothing happens once the owner has no grid view.
		if (owner.gridView == null)
		{
			return;
		}
		final Object obj = owner.gridView.getItemAtPosition(position);
		if (obj instanceof ItemConfig)
		{
			final ItemConfig config = (ItemConfig) obj;
			final byte mode = config.getMode();
			final Intent intent = new Intent(owner.context, BaseViewActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("url", config.getLabel());
			bundle.putString("title", config.getPath());
			// The byte mode is widened to long, so the receiver must read type with getLong.
			bundle.putLong("type", mode);
			intent.putExtras(bundle);
			owner.context.startActivity(intent);
		}
	}
	
}
