/*
 * Backs a list of recommended apps or games. It holds AppInfo2 rows and inflates one row layout
 * per position. A rank 1 row gets an enter-topic button; any other row gets a button state chosen
 * from its download status, whether its package is installed, whether its APK is on disk, or its
 * button type. The click listeners created here call back into downloadItem, openDetail and
 * openItem, which branch on fromType to choose the statistics recorder, the download arguments and
 * the target activity. setDownloadTasks must run before setItems for new rows to pick up running
 * task state, and onDownloadUpdate keeps that state current afterwards.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示应用或游戏列表的适配器
 */
public class AppListAdapter extends BaseAdapter {

	/**
	 * 存储应用或游戏列表数据
	 */
	private ArrayList items = null;

	/**
	 * 标识图标是否显示
	 */
	private boolean selectable = false;

	private LayoutInflater inflater = null;

	/**
	 * Shared loader from AsyncImageManager.getInstance(); loadIcon fetches it again if it is null.
	 */
	private AsyncImageManager imageLoader = null;

	/**
	 * icon存储目录
	 */
	private String iconDir = StoragePaths.recommendedIconDir;

	/**
	 * Context given to the constructor, used for resources, package checks, statistics and
	 * downloads; downloadItem and openDetail do nothing while it is null.
	 */
	private Context context = null;

	/**
	 * 标识推荐应用或游戏的入口点
	 */
	private int sourceId = 0;
	
	/**
	 * 来源类型（71201 应用，71202 游戏）
	 */
	int fromType = 0;

	/**
	 * 下载管理器
	 */
	private DownloadManager downloadManager = null;

	/**
	 * 标识下载任务列表
	 */
	private List downloadTasks = null;

	/**
	 * Writes the title hash into desc on the caller's own AppInfo2 objects, then keeps a shallow
	 * clone of the list. Later adds to or removes from the caller's list do not reach the adapter,
	 * but the item objects are shared. A null list leaves items null, so getCount returns 0 until
	 * setItems is called.
	 */
	public AppListAdapter(Context applicationContext, ArrayList list,
			int sourceId, int fromType) {
		downloadManager = DownloadManager.getInstance(applicationContext);
		if (null != list) {
			int length = list.size();
			AppInfo2 item = null;
			for (int i = 0; i < length; i++) {
				item = (AppInfo2) list.get(i);
				if (null != item) {
					if (!TextUtils.isEmpty(item.appTitle)) {
						item.desc = Md5.md5(item.appTitle);
					}
				}
			}
			this.items = (ArrayList) list.clone();
		}

		this.inflater = LayoutInflater.from(applicationContext);
		this.context = applicationContext;
		this.sourceId = sourceId;
		this.fromType = fromType;
		imageLoader = AsyncImageManager.getInstance();
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Returns null instead of throwing when no list is set or the position is past the end.
	 */
	public Object getItem(int position) {
		if (items != null && position < items.size()) {
			return items.get(position);
		}

		return null;
	}

	/**
	 * The position doubles as the id, so an id names a different item after setItems reorders the
	 * list.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled row and the ViewHolder stored as its tag, or inflates a new row and caches
	 * its child views. The row is then filled either as a topic or as a downloadable item.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		final ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.appgame_editor_favorite_item, null);

			holder = new ViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.editor_favorite_img);
			holder.nameView = (TextView) view.findViewById(R.id.editor_favorite_name);
			holder.button = (Button) view.findViewById(R.id.editor_favorite_button);
			holder.progressView = (TextView) view.findViewById(R.id.editor_favorite_prgress);
			holder.sizeView = (TextView) view.findViewById(R.id.editor_favorite_size);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.editor_favorite_rating);
			holder.summaryView = (TextView) view.findViewById(R.id.editor_favorite_summary);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Guards against a position that outlived a shrinking list; the row is discarded by
		// returning null.
		if (position >= items.size()) {
			view = null;
			return view;
		}

		final AppInfo2 item = (AppInfo2) items.get(position);
		// Null entries can only come from the constructor, which keeps nulls, because setItems
		// drops them; the row is returned as it is.
		if (item == null) {
			return view;
		}

		// Icons load only after setSelectable(true); otherwise only the background is cleared.
		if (selectable) {
			// Passes the title as the key and its hash, stored by the constructor or setItems, as
			// the URL argument.
			loadIcon(holder.icon, item.appTitle, item.desc);
		} else {
			holder.icon.setBackgroundDrawable(null);
		}
		TextSizeHelper.setAppGameTitleTextSize(holder.button);
		// Each row starts with the button shown and the progress label hidden, because
		// bindActionButton swaps them only for downloading items.
		holder.button.setVisibility(View.VISIBLE);
		holder.progressView.setVisibility(View.GONE);

		if (item.rank == 1) {
			// rank = 1时为专题，按钮用于进入专题
			holder.button.setBackgroundResource(R.drawable.appgame_download_btn_selector);
			holder.button.setText(R.string.appgame_editor_favorite_enter);
			holder.nameView.setText(item.extra.name);
			holder.summaryView.setText(item.extra.summary);
			holder.sizeView.setVisibility(View.GONE);
			holder.ratingBar.setVisibility(View.VISIBLE); // 显示评分
			// The stored rating is halved for the star bar; for example, a rating of 7 shows as
			// 3.5 stars.
			holder.ratingBar.setRating(item.extra.rating / 2.0f);
			holder.button.setOnClickListener(new EnterClickListener(this, item));

		} else {
			holder.nameView.setText(item.detail.title);
			holder.summaryView.setText(item.detail.summary);
			holder.sizeView.setText(item.detail.size);
			holder.sizeView.setVisibility(View.VISIBLE); // 显示大小
			holder.ratingBar.setVisibility(View.GONE); // 隐藏评分
			// The row position is passed on so that the click handlers can report it.
			bindActionButton(holder, item, position);
		}

		return view;

	}

	/**
	 * 加载图标（本地优先网络次之）
	 * @param view
	 * @param appId
	 * @param iconUrl
	 */
	protected void loadIcon(ImageView view, String appId, String iconUrl) {
		if (imageLoader == null) {
			imageLoader = AsyncImageManager.getInstance();
		}
		// The tag records which item this view now shows. IconLoadCallback compares it with the
		// loaded key, so a recycled view ignores a late bitmap meant for an earlier row.
		view.setTag(appId);
		// A non-null result is shown at once. Otherwise a placeholder color is shown, and the
		// IconLoadCallback passed here sets the image if a bitmap with the same key arrives.
		Bitmap bitmap = imageLoader.loadBitmap(iconDir, iconUrl, appId, true, false, new IconLoadCallback(this, view));
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageDrawable(new ColorDrawable(
					context.getResources().getColor(R.color.appgame_img_color)));
		}
	}

	/**
	 * 绑定按钮动作
	 * @param holder
	 * @param item
	 */
	private void bindActionButton(ViewHolder holder, AppInfo2 item, int index) {
		// Builds the expected APK path; for example, package a.b at version 5 gives downloadDir +
		// "a.b_5.apk". downloadItem saves under the same name, which is how a finished download is
		// found again.
		String filePath = StoreDownloader.downloadDir + item.detail.packageName + "_" + item.detail.versionCode + ".apk";

		// States are checked in priority order: active download, installed package, APK on disk,
		// buttonType 0, and finally a custom button that opens the item.
		if (isDownloading(item.stat.status)) {
			// 任务下载中
			holder.button.setVisibility(View.GONE);
			holder.progressView.setVisibility(View.VISIBLE);
			switch(item.stat.status) {
			case 1:
				holder.progressView.setText(R.string.download_manager_wait); // 等待中
				break;
			case 2:
			case 3:
				// Status 2 and status 3 both show the number; for example, progress 45 shows
				// "45%".
				holder.progressView.setText(item.stat.progress + "%"); // 下载中
				break;
			case 7:
				holder.progressView.setText(R.string.download_manager_pause); // 暂停下载
				break;
			default:
				break;
			}

		} else if (PackageUtils.isPackageInstalled(context, item.detail.packageName)) {
			// 应用已安装
			holder.button.setBackgroundResource(R.drawable.appgame_install_btn);
			holder.button.setText(R.string.appgame_installed);
			holder.button.setTextColor(context.getResources().getColor(R.color.appgame_download_btn_black));
			holder.button.setClickable(false);
			// A zero radius removes the green shadow that the clickable states add, because a
			// recycled button keeps earlier styling.
			holder.button.setShadowLayer(0f, 0, 0f, 0);

		} else if (isFileExists(filePath)) {
			// 安装包已下载
			holder.button.setBackgroundResource(R.drawable.appgame_download_btn_selector);
			holder.button.setText(R.string.appgame_install);
			// Each clickable state resets the text color, clickability and shadow, because the
			// button may have last shown the gray installed state.
			holder.button.setTextColor(Color.WHITE);
			holder.button.setClickable(true);
			// A file already on disk leads to openDetail with its path, not to a new download.
			holder.button.setOnClickListener(new AppListInstallClickListener(this, filePath));
			holder.button.setShadowLayer(
					1f, 
					0, 
					-1f, 
					context.getResources().getColor(R.color.appgame_download_btn_shadow_green));

		} else if (item.detail.buttonType == 0) {
			// 直接下载
			holder.button.setBackgroundResource(R.drawable.appgame_download_btn_selector);
			holder.button.setText(R.string.appgame_download);
			holder.button.setTextColor(Color.WHITE);
			holder.button.setClickable(true);
			// DownloadClickListener still checks openMode, so this click may open the item instead
			// of downloading it.
			holder.button.setOnClickListener(new DownloadClickListener(this, item, index));
			holder.button.setShadowLayer(
					1f, 
					0, 
					-1f, 
					context.getResources().getColor(R.color.appgame_download_btn_shadow_green));

		} else {
			// 动态展示按钮文字，并且不进行下载，跳走
			holder.button.setBackgroundResource(R.drawable.appgame_download_btn_selector);
			holder.button.setText(item.detail.buttonText);
			holder.button.setTextColor(Color.WHITE);
			holder.button.setClickable(true);
			holder.button.setOnClickListener(new OpenItemClickListener(this, item, index));
			holder.button.setShadowLayer(
					1f, 
					0, 
					-1f, 
					context.getResources().getColor(R.color.appgame_download_btn_shadow_green));

		}
	}
	/**
	 * 判断是否处于下载阶段
	 * @param status
	 * @return
	 */
	private boolean isDownloading(int status) {
		// These are the same four codes that the switch in bindActionButton labels; any other
		// status, including 0, falls through to the installed, file and button-type checks.
		switch(status) {
		case 1:
		case 3:
		case 2:
		case 7:
			return true;
		}

		return false;
	}
	/**
	 * 用于设置列表展示项
	 * 
	 * @param list
	 */
	public void setItems(ArrayList list) {
		// Contents are replaced in place. A null list clears items, and the list is refreshed
		// either way.
		if (items == null) {
			items = new ArrayList();
		}
		items.clear();
		if( null != list ) {
			// 根据下载任务列表标记正在下载的项
			if (downloadTasks != null) {
				// Both ids are turned into strings before comparing; for example, appId 1234
				// matches task id 1234. Only the first matching item per task is updated, and the
				// objects in the incoming list are changed directly. A null task list skips this
				// step.
				for (DownloadTask task : (List<DownloadTask>) downloadTasks) {
					for (AppInfo2 item : (ArrayList<AppInfo2>)list) {
						if (item != null && (item.detail.appId + "").equals(task.getTaskId() + "")) {
							item.stat.status = task.getStatus();
							item.stat.progress = task.getProgress();
							break;
						}
					}
				}
			}
			
			int length = list.size();
			AppInfo2 item = null;
			// Null entries are dropped here, unlike in the constructor, and each kept item gets
			// its title hash recomputed.
			for (int i = 0; i < length; i++) {
				item = (AppInfo2) list.get(i);
				if (null == item) {
					continue;
				}
				if (!TextUtils.isEmpty(item.appTitle)) {
					item.desc = Md5.md5(item.appTitle);
				}
				items.add(item);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 检查文件是否存在
	 * @param filePath
	 * @return
	 */
	private boolean isFileExists(String filePath) {
		// A null or empty path counts as missing without touching the file system.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			return file.exists();
		}

		return false;
	}

	/**
	 * 用于执行（开始/继续）下载
	 * @param item
	 * @param position
	 */
	final void downloadItem(AppInfo2 item, int position) {
		// Records the issue event and the download event, then starts the download through
		// StoreDownloader. The 71202 branch uses StatisticsRecorder and passes 12 as the last
		// argument; the 71201 branch uses AppStatisticsManager and passes 2. Any other fromType
		// records nothing and starts nothing.
		if (context != null && item != null) {
			long appId = item.detail.appId;
			String packageName = item.detail.packageName;
			// This is the same name that bindActionButton checks with isFileExists, so a finished
			// file turns the row into an install button.
			String saveName = packageName + "_" + item.detail.versionCode + ".apk";
			
			if(fromType == 71202){
				// The position is already one-based, because DownloadClickListener adds 1 before
				// calling.
				StatisticsRecorder.getInstance().recordIssued(context,
						item.detail.packageName, sourceId + "", position);
				StatisticsRecorder.getInstance().recordDownloadEvent(
						context, item.detail.packageName,
						item.detail.appId, sourceId + "",
						1);
				StoreDownloader.download(context, item.detail.title, item.detail.url, appId, packageName, 
						new Class[] { AppDownloadListener.class }, saveName, 101, item.detail.iconUrl, 
						12);
			}else if(fromType == 71201){
				AppStatisticsManager.getInstance().recordIssued(context,
						item.detail.packageName, sourceId + "", position);
				AppStatisticsManager.getInstance().recordDownloadEvent(
						context, item.detail.packageName,
						item.detail.appId, sourceId + "",
						1);
				StoreDownloader.download(context, item.detail.title, item.detail.url, appId, packageName, 
						new Class[] { AppDownloadListener.class }, saveName, 101, item.detail.iconUrl, 
						2);
			}
			
		}
	}

	/**
	 * 打开详情
	 */
	final void openDetail(String filePath) {
		// Posts the same event with the APK path to GameCenterActivity or to
		// AppsManagementActivity, depending on fromType; other values do nothing.
		if (context != null && !TextUtils.isEmpty(filePath)) {
			if(fromType == 71202){
				GameCenterActivity.postEvent(context, 26001, 13011, 0, filePath, null);
			}else if(fromType == 71201){
				AppsManagementActivity.postEvent(context, 26001, 13011, 0, filePath, null);
			}
		}
	}
	
	/**
	 * Hands the item to AppClickHandler with a one-based index and a code chosen by fromType (2 or
	 * 12). It then passes cachePath to AppCacheCleaner when cacheFlag is 1 and cacheType is 1 or
	 * 3, whatever the fromType.
	 */
	final void openItem(AppInfo2 item, int index) {
		if (item != null) {
			if(fromType == 71201){
				AppClickHandler.handleAppBean(context, item, 2, index + 1);
			}else if(fromType == 71202){
				AppClickHandler.handleAppBean(context, item, 12, index + 1);
			}
			
			if (item.detail.cacheFlag == 1 && 
					(item.detail.cacheType == 1 || item.detail.cacheType == 3)) {
				// delete cache
				AppCacheCleaner.clean(item.detail.cachePath);
			}
		}
	}

	/**
	 * 用于设置是否显示图标
	 * 
	 * @param selectable
	 */
	public void setSelectable(boolean selectable) {
		// Read by getView for each row, so the change affects only rows bound afterwards; nothing
		// is refreshed here.
		this.selectable = selectable;
	}

	/**
	 * 用于接收下载任务状态变更信息，以便适时刷新列表显示
	 * 
	 * @param task
	 */
	public void onDownloadUpdate(DownloadTask task) {
		// Updates that arrive before any list is set are ignored.
		if (items == null) {
			return;
		}

		// Only the first item whose appId matches the task id is updated, followed by one refresh;
		// with no match, nothing is refreshed.
		for (int i = 0; i < items.size(); i++) {
			AppInfo2 item = (AppInfo2) items.get(i);
			if (item == null) {
				continue;
			}

			long taskId = task.getTaskId();
			long appId = 0;
			// If the conversion throws NumberFormatException, the stack trace is printed and appId
			// stays 0, so that item can only match a task id of 0.
			try {
				appId = Long.valueOf(item.detail.appId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			if (taskId == appId) {
				item.stat.progress = task.getProgress();
				item.stat.status = task.getStatus();
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 设置下载任务列表
	 * @param downloadTasks
	 */
	public void setDownloadTasks(List downloadTasks) {
		// The reference is kept as given and read only by setItems. Changes to the list therefore
		// apply at the next setItems call, and the list must be set before setItems for statuses
		// to be copied.
		this.downloadTasks = downloadTasks;
	}
}
