package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.config.StoreConfig;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * Handler() binds to the looper of the thread that creates it. Message 1 carries sort data and
 * message 2 reports a network failure.
 */
class WallpaperSortHandler extends Handler
{
	
	final WallpaperSortListView owner;

	WallpaperSortHandler(WallpaperSortListView owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		switch (msg.what)
		{
		case 1:
			// Data arriving after release is dropped.
			if (owner.destroyed)
			{
				return;
			}
			// Runs even when obj is null, and before parseSorts, which shows the no-data tip
			// again for an empty result.
			owner.hideNoData();
			if (msg.obj != null)
			{
				owner.gridView.setVisibility(View.VISIBLE);
				// The column count is set before parseSorts fills the grid. Wide screens get 3
				// columns and others get 2.
				if (StoreConfig.isLandscape)
				{
					owner.gridView.setNumColumns(3);
				}else {
					owner.gridView.setNumColumns(2);
				}

				final ArrayList sorts = (ArrayList) msg.obj;
				
				owner.parseSorts(sorts);
			}
			
			// Runs even when obj is null, so the progress is hidden.
			owner.hideProgress();
			break;
		case 2:
			owner.showNoData();
			owner.hideProgress();
			
			if (owner.context != null)
			{
				Toast.makeText(owner.context, R.string.http_exception, Toast.LENGTH_SHORT).show();
			}
            break;
		default:
			break;
		}
	}
	
}
