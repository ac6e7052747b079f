/*
 * Binds AppInfo2 entries to two-cell rows that show an icon, name, size, rating, introduction and
 * an action button whose look depends on the app's state. updateItems refills the adapter's own
 * list with the caller's items. Before that, it merges in status and progress from any
 * DownloadTask list given through setDownloadTasks, and it sets each item's icon cache directory
 * and MD5 key. getView then inflates or reuses a row with its FeatureViewHolder and picks one of
 * four button states. Button clicks reach the shared download or install listener through keyed
 * view tags, while updateTaskState and refreshPackage change state later and redraw.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.utils.AppDownloadListener;
import com.evrotia.ggheart.appgame.base.utils.Md5;
import com.evrotia.ggheart.appgame.base.utils.TextSizeHelper;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * App list adapter for the two-cell feature rows.
 * 
 */
public class FeatureAdapter extends BaseAdapter {

	/**
	 * Also read by the click listeners for statistics calls, downloads and install events.
	 */
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Indicating the entrance of this applist.
	 */
	int entrance = -1;

	/**
	 * Holds the shown rows; updateItems clears and refills this same list, and every element is
	 * cast to AppInfo2.
	 */
	private List items = new ArrayList();

	/**
	 * Optional DownloadTask list from setDownloadTasks; only updateItems reads it, so tasks set
	 * later take effect at the next updateItems call.
	 */
	private List downloadTasks = null;

	/**
	 * Click action for the download buttons.
	 */
	private View.OnClickListener downloadClickListener = new FeatureDownloadClickListener(
			this);

	/**
	 * Click action for the install buttons.
	 */
	private View.OnClickListener installClickListener = new FeatureInstallClickListener(
			this);

	/**
	 * Value true indicating display in icons, else display default icons.
	 */
	boolean iconsEnabled;
	
	/**
	 * Shown when icons are disabled and while a network icon has not yet been loaded.
	 */
	private Drawable defaultIcon = null;
	/**
	 * Shared AsyncImageManager instance; loadIcon asks it for cached bitmaps and registers an
	 * ImageLoadCallback for the rest.
	 */
	private AsyncImageManager imageLoader = null;
	
	public FeatureAdapter(Context context, int entrance) {
		super();
		this.context = context;
		this.entrance = entrance;
		inflater = LayoutInflater.from(context);
		
		defaultIcon = context.getResources().getDrawable(R.drawable.default_icon);
		imageLoader = AsyncImageManager.getInstance();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Out-of-range positions return convertView as it was given, without binding anything.
		if (position < 0 || position >= items.size()) {
			return convertView;
		}
		View ret = convertView;
		FeatureViewHolder holder = null;
		// Only freshly inflated rows get a new holder. Recycled rows reuse the FeatureViewHolder in
		// their tag, so every field below must be set again on each bind.
		if (ret == null) {
			ret = inflater.inflate(R.layout.apps_mgr_feature_iphonestyle_twocell, null);

			holder = new FeatureViewHolder(this);
			holder.icon = (ImageView) ret.findViewById(R.id.feature_iphonestyle_twocell_icon);
			holder.name = (TextView) ret.findViewById(R.id.feature_iphonestyle_twocell_name);
			holder.size = (TextView) ret.findViewById(R.id.feature_iphonestyle_twocell_size);
			holder.rating = (RatingBar) ret.findViewById(R.id.feature_iphonestyle_twocell_rating);
			holder.introduction = (TextView) ret
					.findViewById(R.id.feature_iphonestyle_twocell_introduction);
			holder.progress = (TextView) ret.findViewById(R.id.feature_iphonestyle_twocell_progress);
			holder.downloadButton = (Button) ret.findViewById(R.id.feature_iphonestyle_twocell_download_btn);

			ret.setTag(holder);

		} else {
			holder = (FeatureViewHolder) ret.getTag();
		}

		AppInfo2 item = (AppInfo2) items.get(position);
		// A null entry skips binding and returns the row as it is.
		if (item == null) {
			return ret;
		}

		// holder.item records the bound entry; the rating set below halves detail.rating, so a
		// value of 7 shows as 3.5 stars on the bar.
		holder.item = item;

		// icon
		if (iconsEnabled) {
			// cover and desc were filled by updateItems with the icon directory and the MD5 of
			// iconUrl; items with an empty iconUrl keep whatever values they arrived with.
			loadIcon(holder.icon, item.detail.iconUrl, item.cover, item.desc, true);
		} else {
			holder.icon.setImageDrawable(defaultIcon);
		}

		// name
		holder.name.setText(item.detail.name);

		// size
		holder.size.setText(item.detail.sizeText);

		// rating
		holder.rating.setRating(((float) item.detail.rating) / 2);

		// introduction
		holder.introduction.setText(item.detail.introduction);

		updateDownloadButton(holder, item);

		ret.setFocusable(false);

		return ret;
	}
	
	/**
	 * Shows the bitmap at once when the manager returns one from cache; otherwise it shows the
	 * default icon, or nothing when forceLoadNetworkImg is false, until ImageLoadCallback delivers
	 * the bitmap.
	 */
	private void loadIcon(ImageView iconView, String url, String cover,
			String md5, boolean forceLoadNetworkImg) {
		// The url tag must be set before loading: ImageLoadCallback compares it with the loaded
		// url and drops bitmaps meant for an app this recycled view no longer shows.
		iconView.setTag(url);
		
		Bitmap bitmap = imageLoader.loadBitmap(cover, md5,
				url, true, false, new ImageLoadCallback(this, iconView));	
		
		if(null != bitmap) {
			iconView.setImageBitmap(bitmap);
		} else if(forceLoadNetworkImg) {
			iconView.setImageDrawable(defaultIcon);
		} else {
			iconView.setImageDrawable(null);
		}
	}

	/**
	 * Tests four states in this order: installed, apk already on disk, downloading by
	 * item.stat.status, and otherwise downloadable. Because of this order, an installed package
	 * shows as installed even if its apk is still on disk.
	 */
	private void updateDownloadButton(FeatureViewHolder holder, AppInfo2 item) {
		// Items without a package name return before any button change, so the button keeps its
		// earlier look and listener.
		if(item.detail.packageName == null || item.detail.packageName.equals("")){
			return;
		}
		TextSizeHelper.setAppGameTitleTextSize(holder.downloadButton);
		// Path of the downloaded apk
		String fileName = null;
		
		// The apk path is downloadDir plus packageName_versionCode.apk. For example, package
		// com.example.app at version 12 gives downloadDir + com.example.app_12.apk; startDownload
		// builds the same file name.
		fileName = StoreDownloader.downloadDir + item.detail.packageName + "_" + item.detail.versionCode
				+ ".apk";

		if (AppCenterHeader.isInstalled(context, item.detail.packageName, null)) {

			// In the installed state the listener is removed and clicks are disabled, so the
			// button only shows the installed label.
			holder.downloadButton.setOnClickListener(null);
			holder.downloadButton.setClickable(false);
			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.downloadButton.setTextColor(context.getResources().getColor(
					R.color.appgame_download_btn_black));
			holder.downloadButton.setShadowLayer(0, 0, 0, 0);
			holder.downloadButton.setBackgroundResource(R.drawable.appgame_install_btn);
			holder.downloadButton.setText(R.string.themestore_already_install);
			holder.progress.setVisibility(View.GONE);
		} else if (FileUtils.exists(fileName)) {

			holder.progress.setVisibility(View.GONE);
			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.downloadButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
			holder.downloadButton.setText(R.string.gostore_detail_install);

			// These keyed tags carry the item and apk path to FeatureInstallClickListener; the ids serve
			// only as tag keys.
			holder.downloadButton.setTag(R.id.feature_iphonestyle_twocell_download_btn, item);
			holder.downloadButton.setTag(R.id.feature_iphonestyle_twocell_progress, fileName);
			holder.downloadButton.setTextColor(Color.WHITE);
			holder.downloadButton.setShadowLayer(1, 0, -1, context.getResources().getColor(
					R.color.appgame_download_btn_shadow_green));
			holder.downloadButton.setClickable(true);
			holder.downloadButton
					.setOnClickListener(installClickListener);
		} else if (isDownloading(item)) {
			// Statuses 1, 2 and 8 show the waiting text, 3 shows the percentage (progress 42 shows
			// 42%), and 7 shows the paused text. These are the same codes isDownloading accepts,
			// so each code that reaches this branch gets a label.
			String progress = "";

			int status = item.stat.status;

			if (status == 1
					|| status == 2
					|| status == 8) {
				progress = context.getString(R.string.download_manager_wait);
			} else if (status == 3) {
				progress = item.stat.progress + "%";
			} else if(status == 7) {
				progress = context.getString(R.string.download_manager_pause);
			}
			holder.progress.setVisibility(View.VISIBLE);
			holder.progress.setText(progress);
			holder.downloadButton.setClickable(true);
			holder.downloadButton.setTextColor(context.getResources().getColor(
					R.color.appgame_download_btn_white));
			holder.downloadButton.setVisibility(View.GONE);
		} else {

			holder.progress.setVisibility(View.GONE);
			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.downloadButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
			// A price of 0 shows the generic download label; priced items show the item's own
			// buttonText.
			if (item.detail.price == 0) {
				holder.downloadButton.setText(R.string.appgame_download);
			} else {
				holder.downloadButton.setText(item.detail.buttonText);
			}
			// Only the item tag is set in this state; FeatureDownloadClickListener reads it under
			// this id.
			holder.downloadButton.setTag(R.id.feature_iphonestyle_twocell_download_btn, item);
			holder.downloadButton.setClickable(true);

			holder.downloadButton.setTextColor(context.getResources().getColor(
					R.color.appgame_download_btn_white));
			holder.downloadButton.setShadowLayer(1, 0, -1, context.getResources().getColor(
					R.color.appgame_download_btn_shadow_green));
			holder.downloadButton
					.setOnClickListener(downloadClickListener);
		}

	}

	/**
	 * True for status 1, 2, 3, 7 or 8, the codes updateDownloadButton labels as waiting, progress
	 * or paused.
	 */
	private boolean isDownloading(AppInfo2 holder) {
		boolean isDownloading = false;
		switch (holder.stat.status) {
			case 1:
			case 2:
			case 3:
			case 7:
			case 8:
				isDownloading = true;
				break;
			default:
				isDownloading = false;
				break;
		}
		return isDownloading;
	}

	/**
	 * Rebuilds the shown list from the given one and redraws; null leaves the adapter empty. The
	 * AppInfo2 objects are stored as given and are changed in place.
	 */
	public void updateItems(List items) {
		this.items.clear();
		if (items == null) {
		} else {
			// Copies each task's status and progress onto the first item whose detail.id equals
			// the task id in decimal, so task id 345 matches detail.id "345". Tasks with no
			// matching item are ignored.
			if (downloadTasks != null) {
				int taskCount = downloadTasks.size();
				for (int i = 0; i < taskCount; i++) {
					DownloadTask task = (DownloadTask)downloadTasks.get(i);
					int itemCount = items.size();
					for (int j = 0; j < itemCount; j++) {
						AppInfo2 item = (AppInfo2)items.get(j);
						if (item.detail.id.equals(task.getTaskId() + "")) {
							item.stat.status = task.getStatus();
							item.stat.progress = task.getProgress();
							break;
						}
					}
				}
			}

			// Items with an empty iconUrl keep their cover and desc; the others get the icon
			// directory and the MD5 key that getView passes to loadIcon.
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				AppInfo2 ai = (AppInfo2) iter.next();
				String iconUrl = ai.detail.iconUrl;
				if (iconUrl != null && !iconUrl.equals("")) {
					String hashKey = Md5.md5(iconUrl);
					ai.cover = StoragePaths.recommendedIconDir;
					ai.desc = hashKey;
				}
				this.items.add(ai);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Set or reset the icons enabled state. When disabled, icons in network will
	 * not be shown, that is the default icons will be displayed.
	 * 
	 * @param enable
	 */
	public void setIconsEnabled(boolean enable) {
		this.iconsEnabled = enable;
	}

	/**
	 * Update the download state of a specified task.
	 * 
	 * @param state
	 */
	public void updateTaskState(DownloadTask state) {
		// Changes only the first item whose id matches the task. Status and progress are updated
		// even when icons are disabled, but the list is redrawn only when they are enabled.
		if (items == null) {
			return;
		}
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			AppInfo2 ai = (AppInfo2) iter.next();
			if (ai.detail.id.equals(state.getTaskId() + "")) {
				ai.stat.status = state.getStatus();
				ai.stat.progress = state.getProgress();
				if (iconsEnabled) {
					notifyDataSetChanged();
				}
				break;
			}
		}
	}

	public void refreshPackage(String packageName, int status) {
		// Does nothing while icons are disabled; packageName must not be null, since equals is
		// called on it.
		if (items == null || !iconsEnabled) {
			return;
		}
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			AppInfo2 ai = (AppInfo2) iter.next();

			// The redraw runs once for each matching item and re-runs updateDownloadButton, which
			// checks again whether the package is installed.
			if (packageName.equals(ai.detail.packageName)) {
				notifyDataSetChanged();
			}
		}

	}

	void startDownload(Context context, AppInfo2 info) {
		// A null context, info or detail does nothing.
		if (context == null || info == null || info.detail == null) {
			return;
		}

		// detail.id must be a decimal number, or Long.parseLong throws NumberFormatException.
		long downloadId = Long.parseLong(info.detail.id);
		String packagename = info.detail.packageName;
		String name = info.detail.name;
		String downloadUrl = info.detail.downloadUrl;
		String iconUrl = info.detail.iconUrl;
		String fileName = packagename + "_" + info.detail.versionCode + ".apk";

		// Entrance 71201 maps to statistics entrance 2, 71202 maps to 12, and any other value to
		// 0.
		int statisticsEntrance = 0;
		if (entrance == 71201) {
			statisticsEntrance = 2;
		} else if (entrance == 71202) {
			statisticsEntrance = 12;
		}
		StoreDownloader.download(context, name, downloadUrl, downloadId,
				packagename,
				new Class[] { AppDownloadListener.class }, fileName,
				101, iconUrl,
				statisticsEntrance);
	}

	/**
	 * Set the download tasks found in the host component.
	 * 
	 * @param tasks
	 *            the download tasks
	 */
	public void setDownloadTasks(List tasks) {
		// Stored by reference and read only during updateItems.
		this.downloadTasks = tasks;
	}
	
	/**
	 * @param entrance the entrance to set
	 */
	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}
}
