/*
 * Row view for one recommended app. After inflation it binds its child views, bind fills them from
 * a RecommendedAppBean, and updateState maps the bean's status to the visible panel and the button
 * image. Statuses 1 and 2 show the progress panel with a cancel button, 3 shows an install button,
 * 4 to 6 show a hint text, and 7 to 9 show the summary with a download, installed or update
 * button. A click acts on the current status: it cancels, installs bean.apkPath, or hands this
 * item to the app manager's download. The item is an Action whose perform runs handleAction, and
 * the bean is shared with the list, so status changes here are seen there too.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.apps.appmanagement.data.Action;
import com.evrotia.ggheart.apps.appmanagement.bean.RecommendedAppBean;
import com.evrotia.ggheart.apps.appmanagement.download.ApplicationDownloadListener;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;

import go.launcher.theme.KissMe.R;

import java.io.File;

public class RecommendedAppsUpdateListItem extends RelativeLayout implements View.OnClickListener, Action {

	private ImageView icon;
	private TextView nameView;
	private TextView summaryView;

	private TextView sizeView;
	/**
	 * The bean this row shows; it is null before bind and after recycle, and then clicks do
	 * nothing.
	 */
	private RecommendedAppBean bean;
	private RelativeLayout downloadInfoLayout = null;
	private TextView progressSizeView = null;
	private TextView percentView = null;
	private ProgressBar progressBar = null;
	private ImageView operationButton = null;
	private TextView hintsView = null;

	public RecommendedAppsUpdateListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecommendedAppsUpdateListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	private void bindViews() {
		summaryView = (TextView) findViewById(R.id.recomm_app_summary_view);
		downloadInfoLayout = (RelativeLayout) findViewById(R.id.recomm_download_info_layout);
		sizeView = (TextView) findViewById(R.id.recomm_app_size_view);
		icon = (ImageView) findViewById(R.id.recomm_app_image_view);
		nameView = (TextView) findViewById(R.id.recomm_app_name_view);

		progressSizeView = (TextView) findViewById(R.id.recomm_progress_size_view);
		percentView = (TextView) findViewById(R.id.recomm_progress_percent_view);
		progressBar = (ProgressBar) findViewById(R.id.recomm_progress_bar);
		operationButton = (ImageView) findViewById(R.id.recomm_operation_button);

		operationButton.setOnClickListener(this);
		hintsView = (TextView) findViewById(R.id.recomm_hints_view);
	}

	/**
	 * Clears texts and progress and restores the download button image; visibilities, the icon and
	 * the bean are left as they were.
	 */
	public void reset() {
		setTag(null);
		if (nameView != null) {
			nameView.setText("");
		}

		if (sizeView != null) {
			sizeView.setText("");
		}
		if (summaryView != null) {
			summaryView.setText("");
		}
		if (progressSizeView != null) {
			progressSizeView.setText("");
		}
		if (percentView != null) {
			percentView.setText("");
		}
		if (progressBar != null) {
			progressBar.setProgress(0);
		}
		if (operationButton != null) {
			operationButton.setBackgroundResource(R.drawable.appsmanagement_download_selector);
		}
	}

	/**
	 * Drops the bean, the icon, name, progress-size and percent views, and the click listener; the
	 * null checks in the setters let later calls skip the dropped views.
	 */
	public void recycle() {
		bean = null;
		if (icon != null) {
			icon.setImageDrawable(null);
			icon = null;
		}
		nameView = null;
		progressSizeView = null;
		percentView = null;
		if (operationButton != null) {
			operationButton.setOnClickListener(null);
			operationButton = null;
		}
	}

	private void setIcon(BitmapDrawable drawable) {
		if (icon != null) {
			// A null drawable falls back to the platform's default app icon.
			if (drawable == null) {
				icon.setImageResource(android.R.drawable.sym_def_app_icon);
			} else {
				icon.setImageDrawable(drawable);
			}
		}

	}

	private void setName(String name) {
		if (nameView != null) {
			nameView.setText(name);
		}
	}
	private void setSize(String size) {
		if (sizeView != null) {
			sizeView.setText(size);
		}
	}
	private void setSummary(String summary) {
		if (summaryView != null) {
			summaryView.setText(summary);
		}
	}
	private void setProgressSize(long downloadSize) {
		if (progressSizeView != null) {
			// Reads bean, so bind must have run first; appSize is appended as stored, after a
			// slash.
			progressSizeView.setText(
					CommonUtils.formatSize(downloadSize, "####.##") + "/" + bean.appSize);
		}
	}
	private void setProgressPercent(int percent) {
		if (percentView != null) {
			// The percent goes straight to the bar; for example, 45 shows "45%" and sets the bar's
			// progress to 45.
			percentView.setText(percent + "%");
		}
		if (progressBar != null) {
			progressBar.setProgress(percent);
		}
	}

	public void bind(Context context, RecommendedAppBean bean, BitmapDrawable d) {
		this.bean = bean;
		setIcon(d);
		// The status is applied before the texts are set; updateState reads the bean's progress
		// fields itself.
		updateState(bean.getStatus());
		setName(this.bean.appName);
		setSize(this.bean.appSize);
		setSummary(this.bean.summary);
	}

	/**
	 * Any other status value leaves the views unchanged. The views are used without null checks,
	 * so bindViews must have run.
	 */
	protected void updateState(int stus) {

		switch (stus) {
			case 1 :
				summaryView.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.VISIBLE);
				hintsView.setVisibility(View.GONE);
				// The waiting state shows the waiting text and 0% but does not reset the bar.
				progressSizeView.setText(R.string.apps_management_waiting);
				percentView.setText("0%");
				operationButton.setEnabled(true);
				operationButton
						.setBackgroundResource(R.drawable.appsmanagement_cancel_selector);
				break;
			case 2 :
				summaryView.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.VISIBLE);
				hintsView.setVisibility(View.GONE);
				setProgressSize(bean.downloadSize);
				setProgressPercent(bean.downloadPercent);
				operationButton.setEnabled(true);
				operationButton
						.setBackgroundResource(R.drawable.appsmanagement_cancel_selector);
				break;
			case 3 :
				summaryView.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.VISIBLE);
				hintsView.setText(R.string.apps_management_download_completed);
				operationButton.setEnabled(true);
				operationButton
						.setBackgroundResource(R.drawable.appsmanagement_install_selector);
				break;
			case 4 :
				summaryView.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.VISIBLE);
				hintsView.setText(R.string.apps_management_download_failed);
				operationButton.setEnabled(true);
				// A failed download does not keep status 4: checkInstalled rewrites it to 9 or 7
				// and sets the button image.
				checkInstalled();
				break;
			case 5 :
				summaryView.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.VISIBLE);
				hintsView.setText(R.string.apps_management_preparing);
				// Preparing and canceling disable the button until a later status arrives.
				operationButton.setEnabled(false);
				break;
			case 6 :
				summaryView.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.VISIBLE);
				hintsView.setText(R.string.apps_management_canceling);
				operationButton.setEnabled(false);
				break;
			case 7 :
			case 8 :
			case 9 :
				summaryView.setVisibility(View.VISIBLE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.GONE);
				// Progress texts are written even though the panel is hidden, so they stay in step
				// with the bean.
				setProgressSize(bean.downloadSize);
				setProgressPercent(bean.downloadPercent);
				operationButton.setEnabled(true);
				if (stus == 7) {
					operationButton
							.setBackgroundResource(R.drawable.appsmanagement_download_selector);
				} else if (stus == 8) {
					operationButton.setBackgroundResource(R.drawable.recomm_app_installed_selector);
				} else {
					operationButton
							.setBackgroundResource(R.drawable.appsmanagement_update_selector);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (bean != null) {
			// Statuses 5, 6 and 8 have no click action.
			switch (bean.getStatus()) {
				case 1 :
				case 2 :
					cancelDownload();
					break;
				case 4 :
				case 7 :
				case 9 :
					AppsManagementActivity.getAppManager().download(getContext(), this);
					break;
				case 3 :
					// Installs from bean.apkPath, which refreshItemStatus or a completed download
					// event sets.
					AppsManagementActivity.getAppManager().installApk(new File(bean.apkPath));
					break;
			}
		}
	}

	/**
	 * downloadType 1 starts an in-app download using appId as its id and moves the row to status
	 * 5. Types 2 and 3 open downloadUrl with the referrer suffix added. Any other type records
	 * only statistics. The launch statistic and the download-or-update statistic are recorded on
	 * every call with a bean.
	 */
	public void handleAction() {
		if (bean != null) {
			int type = bean.downloadType;
			int startStatus = bean.getStatus();

			AppStatisticsManager.getInstance().recordLaunch(getContext(), 1);

			if (type == 1) {
				// For example, package "com.a" with versionCode "12" is saved as "com.a_12.tmp".
				String savePath =
						bean.packageName + '_' + bean.versionCode + ".tmp";
				StoreDownloader.download(getContext(), bean.appName, bean.downloadUrl,
						Long.parseLong(bean.appId), bean.packageName,
						new Class[] { ApplicationDownloadListener.class }, savePath, 0, null, Integer.MIN_VALUE);
				bean.setStatus(5);
				updateState(bean.getStatus());
			} else {
				String url = bean.downloadUrl;
				if (url != null && !"".equals(url)) {
					url = url
							.trim()
							+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
					if (type == 2) {
						StoreDownloader.openUrl(getContext(), url);
					} else if (type == 3) {
						StoreDownloader.openUrl(getContext(), url);
					}

					// 记录活跃度统计
					if (bean.appId.equals("")) {
						bean.appId = "0";
					}
					AppStatisticsManager.getInstance().recordAppCount(getContext(), bean.packageName,
							Integer.valueOf(bean.appId), 1);
				}
			}

			// The status is the one held when the action started, before any change above.
			if (startStatus == 7) {
				// 记录下载统计
				AppStatisticsManager.getInstance().recordDownload(getContext(), bean.packageName,
						Integer.valueOf(bean.appId), bean.typeId, 1);
			} else {
				// 记录更新统计
				AppStatisticsManager.getInstance().recordUpdate(getContext(), bean.packageName,
						Integer.valueOf(bean.appId), bean.typeId, 1);
			}
		}
	}

	@Override
	public void perform() {
		handleAction();
	}

	/**
	 * Marks status 6 before removing the active download whose id is appId, so the row shows
	 * canceling; in the container, a later 11005 event resolves it to 7 or 9.
	 */
	private void cancelDownload() {
		bean.setStatus(6);
		DataManager.getInstance().getDownloadManager().removeActive(Long.parseLong(bean.appId));
		updateState(bean.getStatus());
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a missing package, which counts as not
	 * installed. Installed gives status 9 with the update button; otherwise the status is 7 with
	 * the download button.
	 */
	private void checkInstalled() {
		boolean isInstalled = true;
		PackageManager manager = getContext().getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(bean.packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 未安装时抛出异常
			info = null;
		}
		if (info == null) {
			isInstalled = false;
		}
		if (isInstalled) {
			bean.setStatus(9);
			operationButton.setBackgroundResource(R.drawable.appsmanagement_update_selector);
		} else {
			bean.setStatus(7);
			operationButton.setBackgroundResource(R.drawable.appsmanagement_download_selector);
		}
	}
}
