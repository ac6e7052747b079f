/*
 * Opens a row's audio file once it is confirmed to exist, picking a route from the default app
 * stored for type 1. APP_NONE shows a chooser, APP_GO_MUSIC_PLAYER sends a MessageCenter message
 * carrying position, database id and album, and any other value is parsed as an intent. Launch
 * failures show a short toast.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MediaFileUtils;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DataManager2;

import go.launcher.theme.KissMe.R;

/**
 * 默认的文件打开器
 * 
 * 
 */
class DefaultFileOpener implements FileOpener {

	final AudioItemView itemView;

	DefaultFileOpener(AudioItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void open(Widget widget) {
		// 检验文件是否存在
		if (MediaFileUtils.checkFileExists(Widget.context,
				itemView.audioFile.fullFilePath)) {
			final String appOpener = DataManager2.getInstance(
					Widget.context).getAppFuncManager().getDefaultAppByType(1);
			// APP_NONE means no default app, so the chooser is opened for this row's position,
			// file and MIME type.
			if ("APP_NONE".equals(appOpener)) {
				MediaOpenChooser.getInstance(Widget.context).open(itemView.position,
						itemView.audioFile, itemView.audioFile.mimeType,
						1, itemView.audioFile);
			} else if ("APP_GO_MUSIC_PLAYER".equals(appOpener)) {
				MessageCenter.getInstance().send(
						42L,
						59,
						new Object[] { Integer.valueOf(6),
								itemView.position, itemView.audioFile.dbId,
								itemView.audioFile.album });
			} else {
				try {
					AppFuncIconElement.isTouching = true;
					Intent intent = Intent.getIntent(appOpener);
					intent.setDataAndType(
							Uri.parse("file://"
									+ itemView.audioFile.fullFilePath),
							itemView.audioFile.mimeType);
					Widget.context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToastMaker.makeText(Widget.context,
							R.string.no_way_to_open_file,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					ToastMaker.makeText(Widget.context,
							R.string.no_way_to_open_file,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
