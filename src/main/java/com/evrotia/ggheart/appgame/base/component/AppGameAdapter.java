/*
 * Backs the row list for the game center (listType 71202) or app management (71201) screens, built
 * from AppInfo2 items. The constructor and setItems store icon cache names on each item. getView
 * inflates or reuses a row, fills its texts, icons and rating or price, then bindActionButton
 * picks the button state from download status, install state and whether the downloaded APK
 * exists. Download progress is written to each item's stat fields, either by updateTaskStatus or
 * by the tasks given to setDownloadTasks, which are applied on the next setItems. openDetail,
 * startDownload and reportItemClick send events, statistics and downloads to the screen that
 * listType selects.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.utils.AppDownloadListener;
import com.evrotia.ggheart.appgame.base.utils.Md5;
import com.evrotia.ggheart.appgame.base.utils.TextSizeHelper;
import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppGameAdapter extends BaseAdapter {

	/**
	 * Null when the constructor got no list; getCount then reports 0, and setItems creates the
	 * list.
	 */
	private ArrayList items = null;
	/**
	 * When false, rows show the default icon and no image loading is started.
	 */
	boolean showIcons = false;
	private LayoutInflater inflater = null;
	private AsyncImageManager imageLoader = null;
	/**
	 * Directory under which icons are cached by their Md5 name.
	 */
	private String imagePath = StoragePaths.recommendedIconDir;
	/**
	 * Read only by setItems, so new tasks reach the rows only on the next setItems call.
	 */
	private List downloadTasks = null;
	private Context context = null;
	/**
	 * Sent as a string with every statistics record.
	 */
	private int entranceId = 0;
	// 71202: game center list, 71201: app management list
	private int listType = 0;

	public AppGameAdapter(Context context, ArrayList items, int entranceId, int listType) {
		if (items != null) {
			// Mutates the caller's items in place: desc becomes the Md5 of detail.link and icon
			// the Md5 of detail.version, used later as the cache file names.
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				AppInfo2 extraInfo2Adapter = (AppInfo2) iterator.next();

				if (extraInfo2Adapter != null
						&& extraInfo2Adapter.detail != null) {

					if (!TextUtils.isEmpty(extraInfo2Adapter.detail.link))
						extraInfo2Adapter.desc = Md5
								.md5(extraInfo2Adapter.detail.link); // image
																		// name
					if (!TextUtils.isEmpty(extraInfo2Adapter.detail.version))
						extraInfo2Adapter.icon = Md5
								.md5(extraInfo2Adapter.detail.version); // image
																		// name
				}

			}
			// ArrayList.clone is shallow, so adding to or removing from the caller's list does not
			// change the rows, but the AppInfo2 objects are shared.
			this.items = (ArrayList) items.clone();
		}

		inflater = LayoutInflater.from(context);
		this.context = context;
		this.entranceId = entranceId;
		this.listType = listType;

		imageLoader = AsyncImageManager.getInstance();

	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there are no items or the position is past the end.
		return items != null && position < items.size() ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		AppViewHolder holder = null;
		// Reuses the holder stored in the view tag so findViewById runs once per inflated row.
		if (convertView == null) {
			v = inflater.inflate(R.layout.appgame_new_extra_item, null);
			holder = new AppViewHolder(this);
			holder.icon = (ImageView) v.findViewById(R.id.new_extra_recommend_icon);
			holder.featureIcon = (ImageView) v.findViewById(R.id.new_extra_icon);
			holder.nameText = (TextView) v.findViewById(R.id.new_extra_app_name);
			holder.sizeText = (TextView) v.findViewById(R.id.new_extra_app_size);
			holder.container = (RelativeLayout) v
					.findViewById(R.id.new_extra_editor_favorite_layout);
			holder.priceText = (TextView) v
					.findViewById(R.id.new_extra_editor_favorite_text);
			holder.ratingBar = (RatingBar) v
					.findViewById(R.id.new_extra_rating);
			holder.actionButton = (Button) v.findViewById(R.id.new_extra_button);
			holder.statusText = (TextView) v.findViewById(R.id.new_extra_progress);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (AppViewHolder) v.getTag();
		}

		// Positions past the end return a null view.
		if (position >= items.size()) {
			v = null;
			return v;
		}

		AppInfo2 appItem = (AppInfo2) items.get(position);
		if (appItem != null) {

			holder.nameText.setText(appItem.detail.image);

			holder.sizeText.setText(appItem.detail.source);

			// Reset on every bind because a recycled row may keep the hidden button or visible
			// badge of an earlier item.
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
			// The featured icon loads from detail.link; the second icon is shown and loaded only
			// when detail.version is set.
			if (showIcons) {
				loadIcon(holder.featureIcon, appItem.detail.link, imagePath, appItem.desc,
						true);
				if (!TextUtils.isEmpty(appItem.detail.version)) {
					holder.icon.setVisibility(View.VISIBLE);
					loadIcon(holder.icon, appItem.detail.version, imagePath, appItem.icon,
							false);
				}
			} else {
				holder.featureIcon.setImageResource(R.drawable.default_icon);
			}

			// Status 0 shows a rating of half of detail.appId, so appId 7 gives 3.5 stars; any
			// other status shows detail.remark in the price container instead.
			if (appItem.detail.status == 0) {
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.container.setVisibility(View.GONE);
				float rating = appItem.detail.appId / 2.0f;
				holder.ratingBar.setRating(rating);
			} else {
				holder.ratingBar.setVisibility(View.GONE);
				holder.container.setVisibility(View.VISIBLE);
				holder.priceText.setText(appItem.detail.remark);
			}

			bindActionButton(holder, appItem, position);
		}

		return v;
	}
	
	private void bindActionButton(AppViewHolder holder, AppInfo2 appItem, int position) {
		// Every branch below resets background, text, color, clickability and shadow, so a
		// recycled button never keeps another item's state.
		TextSizeHelper.setAppGameTitleTextSize(holder.actionButton);

		// Same name startDownload gives the file: subtitle "x" and thumb "3" give downloadDir +
		// "x_3.apk".
		String apkPath = StoreDownloader.downloadDir + appItem.detail.subtitle
				+ "_" + appItem.detail.thumb + ".apk";
		// Statuses 1, 2, 3 and 7 replace the button with a status text.
		if (isDownloadingState(appItem.stat.status)) {
			holder.actionButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			// 下载中
			switch (appItem.stat.status) {
			case 1:
				holder.statusText.setText(R.string.download_manager_wait);
				break;
			// Statuses 2 and 3 show the stored progress, so 45 is shown as "45%".
			case 2:
			case 3:
				holder.statusText.setText(appItem.stat.progress + "%");
				break;
			case 7:
				holder.statusText.setText(R.string.download_manager_pause);
				break;
			default:
				break;
			}
		} else {
			// 按钮
			if (PackageUtils.isPackageInstalled(context, appItem.detail.subtitle)) {
				// An installed package, found by detail.subtitle, gets a non-clickable button; its
				// old click listener is left in place but not fired while unclickable.
				holder.actionButton.setBackgroundResource(R.drawable.appgame_install_btn);
				holder.actionButton.setText(R.string.appgame_installed);
				holder.actionButton.setTextColor(context.getResources().getColor(R.color.appgame_download_btn_black));
				holder.actionButton.setClickable(false);
				holder.actionButton.setShadowLayer(0, 0, 0, 0);
			} else if (fileExists(apkPath)) {
				// A downloaded APK that is not yet installed gets an install button that passes
				// the APK path to openDetail.
				holder.actionButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
				holder.actionButton.setText(R.string.appgame_install);
				holder.actionButton.setTextColor(Color.WHITE);
				holder.actionButton.setClickable(true);
				holder.actionButton.setOnClickListener(new AppItemOpenClickListener(AppGameAdapter.this, apkPath));
				holder.actionButton.setShadowLayer(1.0F, 0F, -1F, context.getResources().getColor(R.color.appgame_download_btn_shadow_green));
			} else {
				// With rank 0 the button reads download; otherwise it shows detail.region and uses
				// a different listener.
				if (appItem.detail.rank == 0) {
					holder.actionButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
					holder.actionButton.setText(R.string.appgame_download);
					holder.actionButton.setTextColor(Color.WHITE);
					holder.actionButton.setClickable(true);
					holder.actionButton.setOnClickListener(new ItemActionListener(AppGameAdapter.this, appItem, position));
					holder.actionButton.setShadowLayer(1.0F, 0F, -1F, context.getResources().getColor(R.color.appgame_download_btn_shadow_green));
				} else {
					holder.actionButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
					holder.actionButton.setText(appItem.detail.region);
					holder.actionButton.setTextColor(Color.WHITE);
					holder.actionButton.setClickable(true);
					holder.actionButton.setOnClickListener(new ItemButtonClickListener(AppGameAdapter.this, appItem, position));
					holder.actionButton.setShadowLayer(1.0F, 0F, -1F, context.getResources().getColor(R.color.appgame_download_btn_shadow_green));
				}
			}
		}
	}
	
	/**
	 * True only for 1, 2, 3 and 7; all other statuses fall through as false.
	 */
	private boolean isDownloadingState(int status) {
		boolean invalid = false;
		switch (status) {
		case 1:
		case 2:
		case 3:
		case 7:
			invalid = true;
			break;
		}
		return invalid;
	}

	private void loadIcon(ImageView iconView, String thumbUrl, String imagePath, String iconName, boolean featured) {
		// The tag records which URL the view was last asked to show, next to the callback that
		// gets the same view.
		iconView.setTag(thumbUrl);
		Bitmap bitmap = imageLoader.loadBitmap(imagePath, iconName, thumbUrl, true, false, new AppGameIconLoadCallback(AppGameAdapter.this, iconView));
		// A bitmap returned at once is shown now; otherwise the view gets a placeholder until the
		// callback runs.
		if (bitmap != null) {
			iconView.setImageBitmap(bitmap);
		} else {
			// The featured icon falls back to the default icon; the secondary badge is cleared so
			// a recycled row shows no old badge.
			if (featured) {
				iconView.setImageResource(R.drawable.default_icon);	
			} else {
				iconView.setImageDrawable(null);
			}
			
		}
	}
	
	/**
	 * Does nothing for a null context or item, or for a listType other than 71202 and 71201.
	 */
	final void startDownload(AppInfo2 item, int position) {
		if (context != null && item != null) {
			// detail.title must be numeric; otherwise Long.parseLong throws NumberFormatException
			// before any statistics are recorded.
			long downloadtaskID = Long.parseLong(item.detail.title);
			String appName = item.detail.subtitle;
			final String fileName = appName + "_"
					+ item.detail.thumb + ".apk";

			if (listType == 71202) {

				StatisticsRecorder
						.getInstance()
						.recordIssued(
								context,
								item.detail.subtitle,
								String.valueOf(entranceId),
								position);
				StatisticsRecorder
						.getInstance()
						.recordDownloadEvent(
								context,
								item.detail.subtitle,
								Integer.parseInt(item.detail.title),
								String.valueOf(entranceId),
								1);

				// Same call as the 71201 branch except for the last argument, 12 here and 2 there;
				// reportItemClick uses the same pair.
				StoreDownloader.download(context, item.detail.image, item.detail.author, downloadtaskID, appName,
						new Class[] {AppDownloadListener.class}, fileName, 101,
						item.detail.link, 12);

			} else if (listType == 71201) {
				AppStatisticsManager.getInstance().recordIssued(context,
						item.detail.subtitle, String.valueOf(entranceId),
						position);
				AppStatisticsManager.getInstance().recordDownloadEvent(
						context, item.detail.subtitle,
						Integer.parseInt(item.detail.title),
						String.valueOf(entranceId), 1);

				StoreDownloader.download(context, item.detail.image, item.detail.author, downloadtaskID, appName,
						new Class[] { AppDownloadListener.class },
						fileName, 101,
						item.detail.link, 2);

			}
		}
	}

	void openDetail(String filePath) {
		// An empty path, or a listType other than the two known ones, posts nothing.
		if (context != null && !TextUtils.isEmpty(filePath)) {
			if (listType == 71202) {
				GameCenterActivity.postEvent (context, 26001, 13011,0,filePath, null);
			} else if (listType == 71201) {
				AppsManagementActivity.postEvent (context, 26001, 13011,0,filePath, null);
			}
		}
	}

	final void reportItemClick(AppInfo2 item, int position) {
		if (item != null) {
			if (listType == 71201) {
				
				// Positions are reported 1-based, so row 0 is sent as 1.
				AppClickHandler.handleAppBean(context, item,
						2,
						position + 1);
			} else if (listType == 71202) {
				AppClickHandler.handleAppBean(context, item,
						12,
						position + 1);
			}
			
			// Clears cached data under detail.tag only when flags is 1 and total is 1 or 3.
			if (item.detail.flags == 1 && (item.detail.total == 1 || item.detail.total == 3)) {
				AppCacheCleaner.clean(item.detail.tag);
			}
		}
		
	}

	/**
	 * Clears the old rows first. Task states are merged into the new items, then cover and desc
	 * are recomputed from the link and icon from the version URL; items without them keep their
	 * old values.
	 */
	public void setItems(ArrayList items) {
		// The existing list is reused and cleared rather than replaced.
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.items.clear();
		if (items != null) {
			// For each task, only the first item whose title equals the task id as text is
			// updated, so task 123 matches title "123".
			if (downloadTasks != null) {
				for (Iterator iterator = downloadTasks.iterator(); iterator
						.hasNext();) {
					DownloadTask downloadTask = (DownloadTask) iterator.next();

					for (Iterator itemIterator = items.iterator(); itemIterator
							.hasNext();) {
						AppInfo2 extraInfo2Adapter = (AppInfo2) itemIterator
								.next();

						if (extraInfo2Adapter.detail.title.equals(""
								+ downloadTask.getTaskId())) {
							extraInfo2Adapter.stat.status = downloadTask
									.getStatus();
							extraInfo2Adapter.stat.progress = downloadTask
									.getProgress();
							break;
						}

					}

				}
			}

			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				AppInfo2 extraInfo2Adapter = (AppInfo2) iterator.next();
				{
					String thumbUrl = extraInfo2Adapter.detail.link;
					if (thumbUrl != null && !thumbUrl.equals("")) {
						String imgName = Md5.md5(thumbUrl);
						extraInfo2Adapter.cover = StoragePaths.recommendedIconDir;
						extraInfo2Adapter.desc = imgName;
					}
					if (!TextUtils.isEmpty(extraInfo2Adapter.detail.version)) {
						extraInfo2Adapter.icon = Md5.md5(extraInfo2Adapter.detail.version);
					}
				}
					this.items.add(extraInfo2Adapter);

			}

		}

		// Redraws even when the new list is null or empty, which shows an empty list.
		notifyDataSetChanged();
	}

	public void setShowIcons(boolean showIcons) {
		this.showIcons = showIcons;
	}

	/**
	 * A null or empty path counts as not existing.
	 */
	private boolean fileExists(String filePath) {
		boolean exists = false;
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			exists = file.exists();
		}
		return exists;
	}

	/**
	 * Updates the first item whose title equals the task id as text; unknown ids change nothing.
	 */
	public void updateTaskStatus(DownloadTask task) {
		if (items != null) {
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				AppInfo2 extraInfo2Adapter = (AppInfo2) iterator.next();

				if (extraInfo2Adapter.detail.title.equals(""
						+ task.getTaskId())) {
					extraInfo2Adapter.stat.status = task.getStatus();
					extraInfo2Adapter.stat.progress = task.getProgress();
					// Without icons the new status is stored but only shows on the next redraw.
					if (showIcons)
						notifyDataSetChanged();
					break;
				}
			}
		}

	}

	public void setDownloadTasks(List downloadTasks) {
		this.downloadTasks = downloadTasks;
	}

}
