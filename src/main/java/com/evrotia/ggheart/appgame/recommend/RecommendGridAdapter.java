/*
 * Shows recommended apps four to a row, with each adapter position standing for one row of four
 * cells. A checkStates array runs parallel to apps. getView paints each cell from that array and
 * from the activity's download manager: apps with a download task become non-clickable and
 * DOWNLOADING, and the others get a CheckClickListener so a click toggles selection. setApps drops
 * apps already in the activity's download list and resets every state to idle. Icons come from the
 * AsyncImageManager cache, or are loaded asynchronously while a default icon shows.
 */
package com.evrotia.ggheart.appgame.recommend;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.utils.Md5;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

class RecommendGridAdapter extends BaseAdapter {
	final AppKitsActivity activity;
	ArrayList apps = null;//this holds the information to be displayed
	String imageSavePath = StoragePaths.recommendedIconDir;
	/**
	 * One entry per app, indexed like apps; getView and CheckClickListener read and write it with
	 * STATE_IDLE, STATE_SELECTED or STATE_DOWNLOADING.
	 */
	public int[] checkStates = null;//the check states of items
	
	public RecommendGridAdapter(AppKitsActivity activity, ArrayList list) {
		this.activity = activity;
		setApps(list);
	}
	
	/**
     * set the data array
     */
    public void setApps(ArrayList list) {
		// The list is kept by reference and filtered in place, so the caller's list loses the
		// removed apps too.
		apps = list;
		//drop the apps that are already in the download list
		if (apps != null) {
			for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
				RecommendedApp app = (RecommendedApp)iterator.next();
				// description holds the package name here, the same field getView compares with
				// DownloadTask.getPackageName.
				if (app != null && activity.isInDownloadList(app.description)) {
					iterator.remove();
				}
			}
		}
		// Sized after filtering so indices match the remaining apps; with a null list, checkStates
		// keeps its previous array.
		if(apps != null) {
			checkStates = new int[apps.size()];
		}
		if (checkStates != null) {
			for (int i = 0; i < checkStates.length; i++) {
				checkStates[i] = AppKitsActivity.STATE_IDLE;
			}
		}
	}

    /**
     * return the number of total line.
     */
	@Override
	public int getCount() {
		if (apps != null) {
			// Rows rounded up: 9 apps give 9/4 + 1 = 3 rows, while 8 apps give exactly 2.
			return apps.size()%4 != 0 ? (apps.size()/4+1) : (apps.size()/4);
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder viewholder;
		// Row views are reused; the holder caches the 24 child lookups on first inflation and is
		// read back from the tag afterwards.
		if (convertView == null) {
			convertView = activity.layoutInflater.inflate(R.layout.recommend_listview_check1, null);
			viewholder = new RecommendViewHolder(this);
			viewholder.layout1 = (RelativeLayout)convertView.findViewById(R.id.Recommend_relativeLayout1);
			viewholder.layout2= (RelativeLayout)convertView.findViewById(R.id.Recommend_relativeLayout2);
			viewholder.layout3 = (RelativeLayout)convertView.findViewById(R.id.Recommend_relativeLayout3);
			viewholder.layout4 = (RelativeLayout)convertView.findViewById(R.id.Recommend_relativeLayout4);
			viewholder.icon1 = (ImageView)convertView.findViewById(R.id.Recommend_icon1);
			viewholder.icon2= (ImageView)convertView.findViewById(R.id.Recommend_icon2);
			viewholder.icon3 = (ImageView)convertView.findViewById(R.id.Recommend_icon3);
			viewholder.icon4 = (ImageView)convertView.findViewById(R.id.Recommend_icon4);
			viewholder.name1 = (TextView)convertView.findViewById(R.id.Recommend_appname1);
			viewholder.name2 = (TextView)convertView.findViewById(R.id.Recommend_appname2);
			viewholder.name3 = (TextView)convertView.findViewById(R.id.Recommend_appname3);
			viewholder.name4 = (TextView)convertView.findViewById(R.id.Recommend_appname4);
			viewholder.progress1 = (TextView)convertView.findViewById(R.id.Recommend_progressTextView1);
			viewholder.progress2 = (TextView)convertView.findViewById(R.id.Recommend_progressTextView2);
			viewholder.progress3 = (TextView)convertView.findViewById(R.id.Recommend_progressTextView3);
			viewholder.progress4 = (TextView)convertView.findViewById(R.id.Recommend_progressTextView4);
			viewholder.checkbox1 = (ImageView)convertView.findViewById(R.id.Recommend_checkbox1);
			viewholder.checkbox2 = (ImageView)convertView.findViewById(R.id.Recommend_checkbox2);
			viewholder.checkbox3 = (ImageView)convertView.findViewById(R.id.Recommend_checkbox3);
			viewholder.checkbox4 = (ImageView)convertView.findViewById(R.id.Recommend_checkbox4);
			viewholder.size1 = (TextView)convertView.findViewById(R.id.Recommend_size1);
			viewholder.size2 = (TextView)convertView.findViewById(R.id.Recommend_size2);
			viewholder.size3 = (TextView)convertView.findViewById(R.id.Recommend_size3);
			viewholder.size4 = (TextView)convertView.findViewById(R.id.Recommend_size4);
			convertView.setTag(viewholder);
		} else {
			viewholder = (RecommendViewHolder)convertView.getTag();
		}
		// Cell i of row position shows app position*4 + i, so row 2 covers apps 8 to 11.
		for (int i = 0,index = position*4 ; i < 4; i++) {
			if (index+i < apps.size()) {
				RecommendedApp app = (RecommendedApp)apps.get(index+i);
				viewholder.getLayout(i).setVisibility(View.VISIBLE);
				loadIcon(viewholder.getIcon(i), app.iconUrl, viewholder.getLayout(i));
				viewholder.getName(i).setText(app.title);
				viewholder.getSize(i).setText(app.detailUrl);
				int taskIndex = -1;
				boolean inList = false;
				// The task map is copied and scanned again for every filled cell, matching on
				// package name; the first match wins.
				ArrayList list = collectTasks(activity.downloadManager.getTasks());
				for (int j = 0; j < list.size(); j++) {
					if (((DownloadTask)list.get(j)).getPackageName().equals(app.description)) {
						inList = true;
						taskIndex = j;
						break;
					}
				}
				// An app with a task gets no checkbox, is not clickable and is marked DOWNLOADING,
				// and it keeps the green background whatever its status.
				if (inList) {
					viewholder.getCheckbox(i).setVisibility(View.GONE);
					viewholder.getLayout(i).setClickable(false);
					DownloadTask task = (DownloadTask)list.get(taskIndex);
					checkStates[index+i] = AppKitsActivity.STATE_DOWNLOADING;
					// Status 1, 4 and 7 replace the name with the wait, failed or pause text; any
					// other status keeps the name and hides the progress text.
					switch (task.getStatus()) {
						case 1:
							viewholder.getLayout(i).setBackgroundResource(R.drawable.yjzj_green_bg);
							viewholder.getName(i).setVisibility(View.GONE);
							viewholder.getProgress(i).setVisibility(View.VISIBLE);
							viewholder.getProgress(i).setText(activity.context.getString(R.string.download_manager_wait));							
							break;
						case 4:
							viewholder.getLayout(i).setBackgroundResource(R.drawable.yjzj_green_bg);
							viewholder.getName(i).setVisibility(View.GONE);
							viewholder.getProgress(i).setVisibility(View.VISIBLE);
							viewholder.getProgress(i).setText(activity.context.getString(R.string.download_manager_failed));	
							break;
						case 7:
							viewholder.getLayout(i).setBackgroundResource(R.drawable.yjzj_green_bg);
							viewholder.getName(i).setVisibility(View.GONE);
							viewholder.getProgress(i).setVisibility(View.VISIBLE);
							viewholder.getProgress(i).setText(activity.context.getString(R.string.download_manager_pause));	
							break;
						default:
							viewholder.getLayout(i).setBackgroundResource(R.drawable.yjzj_green_bg);
							viewholder.getName(i).setVisibility(View.VISIBLE);
							viewholder.getProgress(i).setVisibility(View.GONE);
							break;
					}
				} else {
					// A reused view may still carry another app's downloading look, so
					// clickability and text visibility are reset here.
					viewholder.getLayout(i).setClickable(true);
					viewholder.getName(i).setVisibility(View.VISIBLE);
					viewholder.getProgress(i).setVisibility(View.GONE);
					//set the Check box state of position
					if (checkStates[index+i] == AppKitsActivity.STATE_SELECTED) {
						viewholder.getCheckbox(i).setVisibility(View.VISIBLE);
						viewholder.getLayout(i).setBackgroundResource(R.drawable.yjzj_green_bg);
					} else if(checkStates[index+i] == AppKitsActivity.STATE_IDLE) {
						viewholder.getCheckbox(i).setVisibility(View.GONE);
						viewholder.getLayout(i).setBackgroundResource(R.color.center_background);
					} else if (checkStates[index+i] == AppKitsActivity.STATE_DOWNLOADING) {
						// An app whose task has gone goes back to IDLE, so it can be selected
						// again.
						checkStates[index+i] = AppKitsActivity.STATE_IDLE;
						viewholder.getCheckbox(i).setVisibility(View.GONE);
						viewholder.getLayout(i).setBackgroundResource(R.color.center_background);
					}
					// A new listener on each bind ties the cell to this app index and column i,
					// replacing any listener left on the reused view.
					viewholder.getLayout(i).setOnClickListener(new CheckClickListener(this, index+i, i));
				}
			} else {
				// Cells past the end of apps are hidden; with 9 apps, the last row shows only cell
				// 0.
				viewholder.getLayout(i).setVisibility(View.GONE);
			}
		}
		convertView.setId(position);
		return convertView;
	}
	
	/**
	 * 加载图标
	 * @param iconUrl 图标地址
	 * @param rl    图标导入的集合
	 */
	private void loadIcon(ImageView icon ,String iconUrl, ViewGroup rl) {
		// The activity's image manager is created on first use and then shared.
		if (activity.appGameManager == null) {
			activity.appGameManager = AsyncImageManager.getInstance();
		}
		
		Bitmap bitmap = activity.appGameManager.getCachedBitmap(iconUrl);
		icon.setTag(iconUrl);
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageResource(R.drawable.default_icon);
			// The MD5 of the URL is passed to displayImage together with the icon directory.
			String urlId = Md5.md5(iconUrl);
			activity.appGameManager.displayImage(imageSavePath, urlId, icon, iconUrl, true, rl);
		}
	}
	
	/**
	 * 提取下载任务
	 * @param taskCollection 下载任务表
	 * @return 下载任务列表
	 */
	private ArrayList collectTasks(ConcurrentHashMap taskCollection) {
		// Copies the map's values into a list so getView can index the matching task; the order
		// follows ConcurrentHashMap iteration.
		ArrayList result = new ArrayList();
		for (DownloadTask task : (Collection<DownloadTask>) taskCollection.values()) {
			result.add(task);
		}
		return result;
	}
}
