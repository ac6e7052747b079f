package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.go.util.hardware.NetworkUtils;
import com.go.util.file.media.FileInfo;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MediaFileUtils;
import com.evrotia.ggheart.components.ToastMaker;

import java.util.ArrayList;

import go.launcher.theme.KissMe.R;

public class MediaVideoPage extends MediaBrowseView {
	public MediaVideoPage(Activity activity, int land, int port, int gap) {
		super(activity, land, port, gap);
		initStyleHelper();
	}

	/**
	 * mBaseSize takes the icon height and mExtraSpace the icon width. When
	 * NetworkUtils.isM9() is true, both are replaced by the _m9 dimensions.
	 */
	private void initStyleHelper() {
		mBaseSize = mHelper.getDimension(R.dimen.media_management_video_icon_height);
		mExtraSpace = mHelper.getDimension(R.dimen.media_management_video_icon_width);
		if (NetworkUtils.isM9()) {
			mBaseSize = mHelper.getDimension(R.dimen.media_management_video_icon_height_m9);
			mExtraSpace = mHelper.getDimension(R.dimen.media_management_video_icon_width_m9);
		}
	}
	
	@Override
	public void onEvent(Object... params) {
		// Only a drop at the end with a VideoItem as the first argument is handled; anything else
		// returns silently.
		if (!canDropAtEnd() || params.length <= 0 || !(params[0] instanceof VideoItem))
			return;

		VideoItem item = (VideoItem) params[0];
		FileInfo info = item.getFileInfo();
		// Nothing happens when the file no longer exists on disk.
		if (MediaFileUtils.checkFileExists(mActivity, info.fullFilePath)) {
            final String mime = "video/*";
            if (mime == null)
                return;
            
            // isTouching is set before the player activity starts, and a missing player shows a
            // toast instead of throwing.
            AppFuncIconElement.isTouching = true;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType(mime);
			intent.setDataAndType(Uri.parse("file://" + info.uri), mime);
			try {
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastMaker.makeText(mActivity, R.string.no_way_to_open_file, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected void handleFile(FileInfo info) {
		// 2: 视频类型
		AppFuncContainer.getAppFuncManager().deleteFile(info.uri, 2);
	}

	@Override
	protected void handleFiles(ArrayList objs) {
		ArrayList<String> uris = new ArrayList<String>(objs.size());
		for (Object obj : objs) {
			// Every element must be a FileInfo, or the cast throws ClassCastException.
			FileInfo info = (FileInfo)obj;
			uris.add(info.uri);
		}
		AppFuncContainer.getAppFuncManager().openFiles(uris, 2);
	}

	@Override
	public void share() {
		ArrayList<FileInfo> data = getSelectedFiles();
		if (!data.isEmpty()) {
			Intent intent = new Intent();
			// One file keeps its own MIME type with ACTION_SEND; two or more go as a Uri list with
			// ACTION_SEND_MULTIPLE and the generic video type.
			if (data.size() == 1) { // 单文件分享
				FileInfo info = data.get(0);
				intent.setAction(Intent.ACTION_SEND);
				intent.setType(info.mimeType);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + info.uri));
			} else {  // 多文件分享
				ArrayList<Uri> uris = new ArrayList<Uri>();
				for (FileInfo info : data) {
					uris.add(Uri.parse("file://" + info.uri));
				}
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.setType("video/*");
				intent.putExtra(Intent.EXTRA_STREAM, uris);
			}
			try {
				AppFuncIconElement.isTouching = true;
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastMaker.makeText(mActivity, R.string.no_way_to_share_files, Toast.LENGTH_SHORT)
						.show();
			}
		}
		// The superclass share runs even when nothing is selected and no intent was sent.
		super.share();
	}
	
	@Override
	public void hideSelectedFiles() {
		ArrayList<FileInfo> infos = getSelectedFiles();
		ArrayList<String> paths = new ArrayList<String>();
		// A null or empty selection still calls updateFiles with an empty path list, and edit mode
		// is left afterwards in every case.
		if (infos != null && !infos.isEmpty())
			for (FileInfo info : infos)
				paths.add(info.uri);
		AppFuncContainer.getRecentAppHelper().updateFiles(2, paths);
		setEditable(false);
	}

	@Override
	protected String getEmptyText() {
		return context.getResources().getString(R.string.appfunc_mediamanagement_no_video_data);
	}
	
	@Override
	public void onFilesAdded(ArrayList files, int mediaId) {
		// Only media id 2 triggers a full refresh.
		if (mediaId == 2) {
			refresh();
		}
	}

	@Override
	public void onFilesUpdated(ArrayList files, int mediaId) {
		if (mediaId == 2) {
			refresh();
		}
	}
}
