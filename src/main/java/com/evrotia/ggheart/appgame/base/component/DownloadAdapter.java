/*
 * Adapter for the downloads list, which shows two lists back to back. Rows 0 to
 * downloadList.size()-1 are live tasks looked up in the activity's download manager, and the
 * remaining rows are finished items. Live rows show progress, sizes and a pause or continue button
 * driven by the task status, while finished rows show an install button. Whenever the live list is
 * set, bindTasks attaches a progress listener per task and records it in activity.pendingChanges.
 * Each row view's id is set to its task id so DownloadHandler can check that a visible row still
 * belongs to the task.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.utils.Md5;
import com.evrotia.ggheart.appgame.base.utils.TextSizeHelper;
import com.evrotia.ggheart.apps.download.DownloadListener;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 下载列表的适配器
 *
 */
class DownloadAdapter extends BaseAdapter {
	private ArrayList downloadList = null;
	private ArrayList finishedList = null;

	/**
	 * Directory passed to the image cache for every icon lookup in this adapter.
	 */
	private String defaultIconPath = StoragePaths.recommendedIconDir;
	final AppsDownloadActivity activity;

	public DownloadAdapter(AppsDownloadActivity activity, ArrayList downloadList, ArrayList finishedList) {
		this.activity = activity;
		this.downloadList = downloadList;
		bindTasks(downloadList);
		this.finishedList = finishedList;
	}

	/**
	 * Replaces both lists and rebinds the live one so listeners carry the new positions. The
	 * caller must still call notifyDataSetChanged, as DownloadHandler does.
	 */
	public void updateData(ArrayList downloadList, ArrayList finishedList) {
		this.downloadList = downloadList;
		bindTasks(downloadList);
		this.finishedList = finishedList;
	}

	/**
	 * activity.saveChanges() runs before any new listener is stored in pendingChanges. Each
	 * listener is built with the item's index, so it reports against the row position at bind
	 * time. Items whose task the manager no longer has get no listener, and a null list binds
	 * nothing.
	 */
	private void bindTasks(ArrayList list) {
		if (list != null) {
			activity.saveChanges();
			int count = list.size();
			for (int i = 0; i < count; i++) {
				DownloadItem item = (DownloadItem) list.get(i);
				DownloadTask task = activity.downloadManager.getTask(item.taskId);
				if (task != null) {
					DownloadListener listener = createProgressListener(i);
					activity.pendingChanges.put(item.taskId, listener);
					task.addListener(listener);
				}
			}
		}
	}

	private DownloadListener createProgressListener(int position) {
		return new DownloadTaskListener(this, position);
	}

	@Override
	public int getCount() {
		// Null lists count as empty, so 2 live and 3 finished items give a count of 5.
		int count = 0;
		if (downloadList != null) {
			count+= downloadList.size();
		}
		if (finishedList != null) {
			count+= finishedList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this expects downloadList to be non-null. Position 3 with 2 live items
		// returns finished entry 1.
		if (position < downloadList.size()) {
			return downloadList.get(position);
		} else {
			return finishedList.get(position - downloadList.size());
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 下载列表为空时抛出异常
		if (downloadList == null) {
			throw new IllegalArgumentException("AppsDownloadAdapter mDownloadList can not be null");
		}
		DownloadItemHolder itemHolder = null;

		// The holder is kept in the view's tag, so the findViewById lookups run only when a row is
		// first inflated. statusText is bound to download_name, sizeText to download_percent and
		// nameText to download_size. DownloadHandler later writes to the same download_percent and
		// download_size views.
		if (convertView == null) {
			itemHolder = new DownloadItemHolder(this);
			convertView = activity.inflater.inflate(R.layout.layout_apps_download_item, null);
			itemHolder.iconView = (SimpleImageView) convertView
					.findViewById(R.id.download_icon);
			itemHolder.statusText = (TextView) convertView.findViewById(R.id.download_name);
			itemHolder.sizeText = (TextView) convertView.findViewById(R.id.download_percent);
			itemHolder.nameText = (TextView) convertView.findViewById(R.id.download_size);
			itemHolder.percentText = (TextView) convertView.findViewById(R.id.download_finish);
			itemHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.download_progressbar);
			itemHolder.installButton = (Button) convertView
					.findViewById(R.id.app_download_manager_button);
			convertView.setTag(itemHolder);

		} else {
			itemHolder = (DownloadItemHolder) convertView.getTag();
		}
		// Live rows show the progress views and hide the finished label, and the finished branch
		// does the reverse. Both steps are needed because a recycled view may come from either
		// kind of row.
		if (position < downloadList.size()) {
			itemHolder.sizeText.setVisibility(View.VISIBLE);
			itemHolder.progressBar.setVisibility(View.VISIBLE);
			itemHolder.nameText.setVisibility(View.VISIBLE);
			itemHolder.percentText.setVisibility(View.GONE);
			TextSizeHelper.setAppGameTitleTextSize(itemHolder.installButton);

			DownloadItem item = (DownloadItem) downloadList.get(position);
			DownloadTask task = activity.downloadManager.getTask(item.taskId);
			if (task != null) {
				itemHolder.statusText.setText(item.url);
				
				// 101: 网络图标, 102: 本地图标, 103: 远程请求图标
				if(item.state == 101 && item.title != null){
                    String name = null;
                    name = Md5.md5(item.title);
                    loadIcon( itemHolder.iconView, item.title
	               		     ,defaultIconPath ,name ,true);
                }else if(item.state == 102 && item.size != null){
                    // A non-numeric size throws NumberFormatException here.
                    itemHolder.iconView.setPlaceholderResId(Integer.parseInt(item.size));
                }else if(item.state == 103 ){
                	itemHolder.iconView.setTag(item.iconUrl);
                	Bitmap cachedImage = activity.imageCache.loadBitmap(defaultIconPath, Md5.md5(item.iconUrl),
						item.iconUrl, true, false, new BitmapHolderCallback(this, itemHolder));
                	if(cachedImage != null){
                		itemHolder.iconView.setImageBitmap(cachedImage);
                	}
                }else{
                	itemHolder.iconView.setImageResource(R.drawable.default_icon);
                }
				// Shows downloaded and total bytes in megabytes; 1572864 of 5242880 bytes gives
				// 1.50M/5.00M.
				itemHolder.nameText.setText(formatSize(task.getDownloadedBytes()) + "/"
						+ formatSize(task.getTotalBytes()));

				updateButtonState(task, itemHolder.sizeText, itemHolder.installButton);

				itemHolder.progressBar.setProgress(task.getProgress());
				itemHolder.installButton.setOnClickListener(new DownloadButtonClickListener(this,
						item, itemHolder));
				// DownloadHandler compares this id with the task id cast to int, the same
				// conversion used here.
				convertView.setId(item.taskId.intValue());
			}
		} else {
			// A null finished list, or a position past its end, returns the view without binding
			// anything.
			if (finishedList == null || position - downloadList.size() >= finishedList.size()) {
				return convertView;
			}
			int index = position - downloadList.size();
			DownloadItem item = (DownloadItem) finishedList.get(index);
			itemHolder.sizeText.setVisibility(View.GONE);
			itemHolder.progressBar.setVisibility(View.GONE);
			itemHolder.nameText.setVisibility(View.GONE);
			itemHolder.percentText.setVisibility(View.VISIBLE);

			itemHolder.statusText.setText(item.url);
			
			if(item.state == 101 && item.title != null){
                String name = null;
                name = Md5.md5(item.title);
                loadIcon( itemHolder.iconView, item.title
               		     ,defaultIconPath ,name ,true);
            }else if(item.state == 102 && item.size != null){
                itemHolder.iconView.setPlaceholderResId(Integer.parseInt(item.size));
            }else if(item.state == 103 ){
            	itemHolder.iconView.setTag(item.iconUrl);
            	Bitmap cachedImage = activity.imageCache.loadBitmap(defaultIconPath, Md5.md5(item.iconUrl),
						item.iconUrl, true, false, new BitmapHolderCallbackAlt(this, itemHolder));
            	if(cachedImage != null){
            		itemHolder.iconView.setImageBitmap(cachedImage);
            	}
            }else{
            	itemHolder.iconView.setImageResource(R.drawable.default_icon);
            }
			// Finished rows always get a white-text install button whose click goes to
			// InstallClickListener.
			itemHolder.installButton
					.setBackgroundResource(R.drawable.appgame_download_btn_selector);
			itemHolder.installButton.setText(R.string.appgame_install);
			itemHolder.installButton.setTextColor(0xffffffff);
			itemHolder.installButton.setOnClickListener(new InstallClickListener(this, item));
			convertView.setId(item.taskId.intValue());
		}
		return convertView;
	}

	/**
	 * Tags the view with the URL, then uses the bitmap the cache returns right away when there is
	 * one. Without it, the view shows the default icon when isHumanUrl is true or is cleared when
	 * false; every call here passes true.
	 */
	private void loadIcon( ImageView imView,String picLoadUrl
			,String defaultPath,String md5,boolean isHumanUrl){
		imView.setTag(picLoadUrl);
		Bitmap cachedImage = activity.imageCache.loadBitmap(defaultPath ,md5
				, picLoadUrl, true, false, new IconImageCallback(this, imView));
		if(cachedImage != null){
			imView.setImageBitmap(cachedImage);
		}else{
			boolean isDown = isHumanUrl;
			if(isDown){
				imView.setImageResource(R.drawable.default_icon);
			}else{
				imView.setImageDrawable(null);
			}
		}
	}
	/**
	 * Divides bytes by 1024*1024 and keeps two decimals with at least one integer digit. 0 gives
	 * 0.00M and 2 GiB gives 2048.00M, since no larger unit is used. A null value fails when it is
	 * unboxed.
	 */
	String formatSize(Long val) { // this method max to MegaByte..
		double res = (double) val / (1024 * 1024);
		DecimalFormat df = new DecimalFormat("######0.00");
		return (df.format(res) + "M");
	}

	/**
	 * Status 1 (waiting) and 3 (downloading, shown as a percent) get a grey pause button. 4
	 * (failed) gets a grey continue button, and 7 (paused) gets a white continue button on the
	 * download background. Any other status shows grey pause and leaves sizeText unchanged.
	 */
	final void updateButtonState(DownloadTask task, TextView sizeText, Button installButton) {
		switch (task.getStatus()) {
			case 1: // 等待中
				sizeText.setText(activity.self.getString(R.string.download_manager_wait));
				installButton
						.setBackgroundResource(R.drawable.appgame_install_btn_selector);
				installButton.setText(R.string.download_manager_pause);
				installButton.setTextColor(0xff818181);
				break;
			case 3: // 下载中
				sizeText.setText("" + task.getProgress() + "%");
				installButton
						.setBackgroundResource(R.drawable.appgame_install_btn_selector);
				installButton.setText(R.string.download_manager_pause);
				installButton.setTextColor(0xff818181);
				break;
			case 4: // 下载失败
				sizeText.setText(activity.self.getString(R.string.download_manager_failed));
				installButton
						.setBackgroundResource(R.drawable.appgame_install_btn_selector);
				installButton.setText(R.string.download_manager_continue);
				installButton.setTextColor(0xff818181);
				break;
			case 7: // 暂停
				sizeText.setText(activity.self.getString(R.string.download_manager_pause));
				installButton
						.setBackgroundResource(R.drawable.appgame_download_btn_selector);
				installButton.setText(R.string.download_manager_continue);
				installButton.setTextColor(0xffffffff);
				break;
			default:
				installButton
						.setBackgroundResource(R.drawable.appgame_install_btn_selector);
				installButton.setText(R.string.download_manager_pause);
				installButton.setTextColor(0xff818181);
				break;
		}
	}

	/**
	 * Does nothing unless activity.self is set and the file exists. Otherwise it asks the system
	 * to view the file with the APK MIME type, which opens the package installer.
	 */
	void openApk(File file) {
		if (activity.self != null && file != null && file.exists()) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			activity.self.startActivity(intent);
		}
	}

}
