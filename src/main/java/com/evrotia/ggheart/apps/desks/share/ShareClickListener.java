/*
 * Builds and shares a composite image of the selected items when the attached view is clicked.
 * Clicks within three seconds of the last accepted click are dropped, and layout.ready blocks a
 * second share while one is running; ShareImageTask clears it when it finishes. With storage
 * mounted, ShareImageBuilder renders the bitmap on the calling thread and ShareImageTask saves and
 * shares it; otherwise a toast reports the unmounted card.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class ShareClickListener implements View.OnClickListener
{
	final ShareLayout layout;

	ShareClickListener(ShareLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void onClick(View v)
	{
		long timeStart = System.currentTimeMillis();
		if (timeStart - layout.startTime < 3000)
		{
			return;
		}
		layout.startTime = timeStart;
		ArrayList items = layout.container.getSelectedIndices();
		if (items == null || items.size() == 0)
		{
			// An empty selection also clears the ready flag, so a later click with items selected
			// can proceed.
			layout.ready = false;
			return;
		}

		if (layout.ready)
		{
			return;
		}

		if (NetworkUtils.isSdcardAvailable())
		{
			layout.ready = true;
			layout.showLoading();
			Bitmap bitmap = null;
			try
			{
				ShareImageBuilder builder = new ShareImageBuilder(layout.getContext(), items);
				bitmap = builder.createBitmap();
				builder.recycle();
			}
			catch (OutOfMemoryError error)
			{
				NativeHeapMonitor.releaseMemory();
			}

			new ShareImageTask(layout, bitmap).execute();
		}
		else
		{
			Resources res = layout.getContext().getResources();
			Toast.makeText(layout.getContext(), res.getString(R.string.import_export_sdcard_unmounted),
					200).show();
		}

	}

}
