/*
 * Shows one row of the update list for a bound AppsBean.AppBean and drives that app's download
 * through AppsManagementActivity's app manager. bind stores the bean and makes it the view tag. It
 * then lays out the row for the bean's status and fills in the icon, name, size and update time.
 * updateForStatus maps status codes 0 to 6 onto one of three areas (normal info, download
 * progress, hint text) and onto the operation button's state. onClick switches on the same codes
 * to start a download, cancel it, or queue an install. reset readies the row for reuse with
 * another bean, and recycle drops its view references.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.apps.appmanagement.data.Action;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 应用更新列表项
 */
public class AppsUpdateInfoListItem extends RelativeLayout implements View.OnClickListener,
		Action {
	private RelativeLayout normalInfoLayout = null;
	private RelativeLayout downloadInfoLayout = null;
	private SimpleImageView appImageView = null;
	private TextView appSizeView = null;
	private TextView updateTimeView = null;
	private TextView appNameView = null;
	private TextView progressSizeView = null;
	private TextView progressPercentView = null;
	private ProgressBar progressBar = null;
	private ImageView operationButton = null;
	private TextView hintsView = null;

	/**
	 * updateForStatus, cancelTask and perform read this without a null check, so each of them
	 * needs a bound bean.
	 */
	private AppsBean.AppBean appBean;

	public AppsUpdateInfoListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppsUpdateInfoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation, so these lookups cannot run in the constructors.
		initViews();
	}

	private void initViews() {
		normalInfoLayout = (RelativeLayout) findViewById(R.id.normal_info_layout);
		downloadInfoLayout = (RelativeLayout) findViewById(R.id.download_info_layout);
		appSizeView = (TextView) findViewById(R.id.app_size_view);
		updateTimeView = (TextView) findViewById(R.id.update_datetime_view);
		appImageView = (SimpleImageView) findViewById(R.id.app_image_view);
		appNameView = (TextView) findViewById(R.id.app_name_view);
		progressSizeView = (TextView) findViewById(R.id.progress_size_view);
		progressPercentView = (TextView) findViewById(R.id.progress_percent_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		operationButton = (ImageView) findViewById(R.id.operation_button);
		// The row itself is the click listener; onClick picks the action from the bean's current
		// status.
		operationButton.setOnClickListener(this);
		hintsView = (TextView) findViewById(R.id.hints_view);
	}

	/**
	 * 复位控件内容，为复用控件做准备。
	 */
	public void reset() {
		// Must follow a bind, because the listeners are cleared on appBean without a null check.
		setTag(null);
		appBean.setAppBeanStatusChangeListener(null);
		appBean.setAppBeanDownloadListener(null);
		appBean = null;

		if (appImageView != null) {
			appImageView.reset();
		}
		if (appNameView != null) {
			appNameView.setText("");
		}
		if (appSizeView != null) {
			appSizeView.setText("");
		}
		if (updateTimeView != null) {
			updateTimeView.setText("");
		}
		if (progressSizeView != null) {
			progressSizeView.setText("");
		}
		if (progressPercentView != null) {
			progressPercentView.setText("");
		}
		if (progressBar != null) {
			progressBar.setProgress(0);
		}
		if (operationButton != null) {
			// Puts back the update look that status 0 uses.
			operationButton.setBackgroundResource(R.drawable.appsmanagement_update_selector);
		}
	}

	/**
	 * 回收资源
	 */
	public void recycle() {
		// After this the row must not be bound again: operationButton becomes null, and
		// updateForStatus uses it unchecked.
		appBean = null;
		if (appImageView != null) {
			appImageView.release();
			appImageView.reset();
			appImageView = null;
		}
		appNameView = null;
		progressSizeView = null;
		progressPercentView = null;
		if (operationButton != null) {
			operationButton.setOnClickListener(null);
			operationButton = null;
		}
	}

	private void setAppIcon(Drawable drawable) {
		if (appImageView != null) {
			appImageView.setImageDrawable(drawable);
		}
	}

	private void setAppName(String name) {
		if (appNameView != null) {
			appNameView.setText(name);
		}
	}

	private void setAppSize(String size) {
		if (appSizeView != null) {
			appSizeView.setText(size);
		}
	}

	private void setUpdateTime(String time) {
		if (updateTimeView != null) {
			String updateTime = getResources().getString(R.string.update_time);
			// The localized label is put directly in front of the bean's time string, with no
			// separator.
			updateTimeView.setText(updateTime + time);
		}
	}

	private void setProgressSize(long progress) {
		if (progressSizeView != null) {
			// Shows downloaded/total. The downloaded byte count is formatted with the given
			// pattern, while the total is the bean's size string as stored.
			String alreadySize = CommonUtils.formatSize(progress, "####.##");
			progressSizeView.setText(alreadySize + "/" + appBean.mAppSize);
		}
	}

	private void setProgress(int progress) {
		if (progressPercentView != null) {
			progressPercentView.setText(progress + "%");
		}
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
	}

	public void bind(Context context, int position, AppsBean.AppBean item, ArrayList appInfos) {
		appBean = item;
		setTag(appBean);
		// Sets the visible area, the progress and the button for the current status; the steps
		// below fill only the static fields.
		updateForStatus(appBean.getStatus());

		PackageManager pm = context.getPackageManager();
		Drawable drawable = null;
		BitmapDrawable find = null;
		String name = null;

		try {
			// An icon from the supplied AppInfo2 list takes priority. PackageManager is asked only
			// when no element matches or the matching element has a null icon.
			if (appInfos != null && !appInfos.isEmpty()) {
				find = findIconByPackage(appInfos, appBean.mPkgName);
			}
			if (find != null) {
				drawable = find;
			} else {
				drawable = pm.getApplicationIcon(appBean.mPkgName);
				// A null or zero-sized icon is replaced by the platform default before
				// AppInfoProvider.toIcon converts it.
				if (drawable == null || drawable.getIntrinsicWidth() <= 0
						|| drawable.getIntrinsicHeight() <= 0) {
					drawable = context.getResources().getDrawable(
							android.R.drawable.sym_def_app_icon);
				}
				AppInfoProvider becProvider = AppInfoProvider.getInstance(context);
				drawable = becProvider.toIcon(drawable);
			}

			// If the package is not installed, the exception is caught and the default icon and
			// the package name are used.
			ApplicationInfo info = pm.getApplicationInfo(appBean.mPkgName, 0);
			if (info != null && pm.getApplicationLabel(info) != null) {
				name = pm.getApplicationLabel(info).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// drawable is still null here only when getApplicationIcon threw; an icon already
			// taken from the list is kept, and only the name falls back. Example: a package that
			// is neither installed nor in the list ends up with the default icon, and its package
			// name becomes the label.
			if (drawable == null) {
				drawable = AppInfoProvider.getInstance(context).toIcon(
						context.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
			}
			if (name == null) {
				name = appBean.mPkgName;
			}
		}

		setAppIcon(drawable);
		setAppName(name);
		setAppSize(appBean.mAppSize);
		setUpdateTime(appBean.mUpdateTime);
	}

	/**
	 * Scans the list in order and returns the icon of the first element whose package name equals
	 * pkgName. Each element is cast to AppInfo2, so the list must hold only that type.
	 */
	private BitmapDrawable findIconByPackage(ArrayList list, String pkgName) {
		if (pkgName == null || list == null || list.size() == 0) {
			return null;
		}
		for (Object obj : list) {
			AppInfo2 info = (AppInfo2) obj;
			if (pkgName.equals(info.getAppPackageName())) {
				return info.mIcon;
			}
		}
		return null;
	}

	private void cancelTask() {
		// Status 6 is set and shown before the manager is told, so the button is already disabled
		// and a second tap cannot reach cancelTask.
		appBean.setStatus(6);
		updateForStatus(appBean.getStatus());
		AppsManagementActivity.getAppManager().cancelItem(appBean);
	}

	protected void updateForStatus(int status) {
		switch (status) {
			// Status 0 shows the normal info with the update button, while the hidden progress
			// fields are still filled from the bean.
			case 0:
				normalInfoLayout.setVisibility(View.VISIBLE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.GONE);
				setProgressSize(appBean.getAlreadyDownloadSize());
				setProgress(appBean.getAlreadyDownloadPercent());
				operationButton.setEnabled(true);
				operationButton.setBackgroundResource(R.drawable.appsmanagement_update_selector);
				break;
			// Status 1 shows the download area with the waiting text and 0% in place of real
			// progress; the bar itself keeps its previous value.
			case 1:
				normalInfoLayout.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.VISIBLE);
				hintsView.setVisibility(View.GONE);
				progressSizeView.setText(R.string.apps_management_waiting);
				progressPercentView.setText("0%");
				operationButton.setEnabled(true);
				operationButton.setBackgroundResource(R.drawable.appsmanagement_cancel_selector);
				break;
			// Status 2 shows live progress taken from the bean, with the cancel button.
			case 2:
				normalInfoLayout.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.VISIBLE);
				hintsView.setVisibility(View.GONE);
				setProgressSize(appBean.getAlreadyDownloadSize());
				setProgress(appBean.getAlreadyDownloadPercent());
				operationButton.setEnabled(true);
				operationButton.setBackgroundResource(R.drawable.appsmanagement_cancel_selector);
				break;
			// Statuses 3 to 6 hide both info areas and show a hint instead. Status 3 offers
			// install and status 4 offers update again, which matches the onClick cases.
			case 3:
				normalInfoLayout.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.VISIBLE);
				hintsView.setText(R.string.apps_management_download_completed);
				operationButton.setEnabled(true);
				operationButton.setBackgroundResource(R.drawable.appsmanagement_install_selector);
				break;
			case 4:
				normalInfoLayout.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.VISIBLE);
				hintsView.setText(R.string.apps_management_download_failed);
				operationButton.setEnabled(true);
				operationButton.setBackgroundResource(R.drawable.appsmanagement_update_selector);
				break;
			// Statuses 5 and 6 only disable the button and keep its previous background.
			case 5:
				normalInfoLayout.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.VISIBLE);
				hintsView.setText(R.string.apps_management_preparing);
				operationButton.setEnabled(false);
				break;
			case 6:
				normalInfoLayout.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.GONE);
				hintsView.setVisibility(View.VISIBLE);
				hintsView.setText(R.string.apps_management_canceling);
				operationButton.setEnabled(false);
				break;
			// An unknown code leaves the row unchanged.
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		if (appBean != null) {
			// Codes 0 and 4 start a download, so the failed-hint state 4 retries; codes 1 and 2
			// cancel, and code 3 queues the install. Codes 5, 6 and unknown codes do nothing.
			switch (appBean.getStatus()) {
				case 0:
				case 4:
					// 进行更新单个时的点击统计
					StatisticsManager.getInstance().recordUpdateClick(getContext(), 1);
					//添加下载计数统计单个更新点击事件
					StatisticsManager.getInstance().recordAppDownload(getContext(),
							appBean.mPkgName, appBean.mAppId, 1);
					// Passes this row, which implements Action through perform.
					AppsManagementActivity.getAppManager().download(getContext(), this);
					break;
				case 1:
					cancelTask();
					break;
				case 2:
					cancelTask();
					break;
				case 3:
					((AppsManagementActivity) v.getContext()).queueApkInstall(appBean.getFilePath(),
							appBean.mPkgName);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void perform() {
		// Adds the bean to the manager, then redraws for whatever status the bean holds after that
		// call.
		AppsManagementActivity.getAppManager().addItem(appBean);
		updateForStatus(appBean.getStatus());
	}
}
