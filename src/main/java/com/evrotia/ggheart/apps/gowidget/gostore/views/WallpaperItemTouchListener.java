/*
 * Opens WallpaperDetailActivity when a finger lifts off a tagged cell. It passes the cell's tag as
 * the id extra, together with the owning list adapter's title and its ids, images and urls lists.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.WallpaperDetailActivity;

class WallpaperItemTouchListener implements View.OnTouchListener
{
	
	final WallpaperListAdapter owner;

	WallpaperItemTouchListener(WallpaperListAdapter owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (view.getTag() != null)
			{
				// The tag is the element's flat position, set by WallpaperListAdapter.getView; it
				// indexes the three parallel lists.
				int index = (Integer) view.getTag();
				Intent intent = new Intent();
				intent.setClass(owner.context, WallpaperDetailActivity.class);
				Bundle data = new Bundle();
				data.putInt("id", index);
				data.putString("title", owner.title);
				data.putStringArrayList("ids", owner.ids);
				data.putStringArrayList("images", owner.images);
				data.putStringArrayList("urls", owner.urls);
				intent.putExtras(data);
				owner.context.startActivity(intent);
			}
		}
		// Returns true for every event, including ACTION_DOWN, so this view gets the rest of the
		// gesture and its own click handling does not run.
		return true;
	}
	
}
