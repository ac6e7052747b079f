/*
 * Shows one row of the list of apps excluded from update prompts, filled from an AppsBean.AppBean.
 * The child views are looked up once the layout is inflated. bind sets the icon, label, size and
 * update time, reset clears the row so it can be reused, and release drops its view references.
 * The icon comes from a supplied AppInfo2 list when that list has one, otherwise from
 * PackageManager.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.info.AppInfo2;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Apps No Update List Item
 */
public class AppsNoUpdateInfoListItem extends RelativeLayout {
	private SimpleImageView iconView = null;
	private TextView sizeView = null;
	private TextView dateView = null;
	private TextView nameView = null;
	private ImageView operationButton = null;
	private AppsBean.AppBean appBean;

	/**
	 * @param context
	 * @param attrs
	 */
	public AppsNoUpdateInfoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsNoUpdateInfoListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	private void bindViews() {
		sizeView = (TextView) findViewById(R.id.app_no_update_size_view);
		dateView = (TextView) findViewById(R.id.app_no_update_datetime_view);
		iconView = (SimpleImageView) findViewById(R.id.app_no_update_image_view);
		nameView = (TextView) findViewById(R.id.app_no_update_name_view);

		operationButton = (ImageView) findViewById(R.id.app_no_update_operation_button);
		// The operation button gets its background selector here; no click listener is set in this
		// class, and release clears any listener set elsewhere.
		operationButton.setBackgroundResource(R.drawable.apps_management_no_update_operator_selector);
	}

	/**
	 * Dereferences appBean, so it must follow a bind with a non-null bean; it detaches both
	 * listeners from the bean before dropping it.
	 */
	public void reset() {
		setTag(null);
		appBean.setAppBeanStatusChangeListener(null);
		appBean.setAppBeanDownloadListener(null);
		appBean = null;
		if (iconView != null) {
			iconView.reset();
		}
		if (nameView != null) {
			nameView.setText("");
		}
		if (sizeView != null) {
			sizeView.setText("");
		}

		if (dateView != null) {
			dateView.setText("");
		}
	}

	/**
	 * The setters check for null, so after release any bind leaves the icon and name untouched.
	 */
	public void release() {
		appBean = null;
		if (iconView != null) {
			iconView.release();
			iconView.reset();
			iconView = null;
		}
		nameView = null;
		if (operationButton != null) {
			operationButton.setOnClickListener(null);
			operationButton = null;
		}
	}

	private void setIcon(Drawable drawable) {
		if (iconView != null) {
			iconView.setImageDrawable(drawable);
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

	/**
	 * The shown text is the update_time string followed directly by the bean's time value.
	 */
	private void setUpdateTime(String updateTime) {
		if (dateView != null) {
			String str = getResources().getString(R.string.update_time);
			dateView.setText(str + updateTime);
		}
	}

	/**
	 * The index doubles as the view id and the bean as the tag; a null bean updates only these and
	 * leaves the old text and icon in place.
	 */
	public void bind(Context context, final int index, final AppsBean.AppBean bean,
			ArrayList infos) {
		appBean = bean;
		setTag(appBean);
		setId(index);

		if (bean != null) {

			ApplicationInfo appInfo = null;
			PackageManager pm = context.getPackageManager();
			Drawable iconDrawable = null;
			String label = null;
			try {

				if (infos != null) {
					if (!infos.isEmpty()) {
						iconDrawable = findIcon(infos, bean.mPkgName);
					}
				}

				// When no cached icon is found, the package icon is used, or the system default
				// icon if it is missing or has a zero dimension, and then converted by
				// AppInfoProvider.toIcon.
				if (iconDrawable == null) {
					iconDrawable = pm.getApplicationIcon(bean.mPkgName);
					if (iconDrawable == null || iconDrawable.getIntrinsicWidth() <= 0
							|| iconDrawable.getIntrinsicHeight() <= 0) {
						iconDrawable = context.getResources().getDrawable(
								android.R.drawable.sym_def_app_icon);
					}

					iconDrawable = AppInfoProvider.getInstance(context).toIcon(iconDrawable);
				}

				// Throws NameNotFoundException when the package is not installed; the catch then
				// falls back to the default icon and uses the package name as the label.
				appInfo = pm.getApplicationInfo(bean.mPkgName, 0);
				if (appInfo != null && pm.getApplicationLabel(appInfo) != null) {
					label = pm.getApplicationLabel(appInfo).toString();
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				if (iconDrawable == null) {
					iconDrawable = AppInfoProvider.getInstance(context).toIcon(
							context.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
				}
				if (label == null) {
					label = bean.mPkgName;
				}
			}
			setIcon(iconDrawable);
			setName(label);
			setSize(bean.mAppSize);
			setUpdateTime(bean.mUpdateTime);
		}
	}

	/**
	 * A linear scan that returns the first entry with the same package name; that entry's mIcon
	 * may itself be null, which sends bind to PackageManager.
	 */
	private BitmapDrawable findIcon(ArrayList infos, final String pkg) {
		BitmapDrawable iconDrawable = null;

		if (pkg == null || infos == null || infos.size() == 0) {
			return null;
		}

		Iterator<AppInfo2> it = infos.iterator();
		while (it.hasNext()) {
			AppInfo2 appinfo = it.next();
			if (pkg.equals(appinfo.getAppPackageName())) {
				iconDrawable = appinfo.mIcon;
				return iconDrawable;
			}
		}

		return null;
	}

}
