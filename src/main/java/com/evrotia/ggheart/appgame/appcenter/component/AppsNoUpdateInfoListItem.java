/*
 * Row view for one app in the no-update list. Child views are looked up once inflation finishes.
 * bind fills them from an AppBean and requests the icon through AsyncImageManager, reset clears
 * the row for reuse, and release drops its view and bean references.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 应用管理_更新项
 */
public class AppsNoUpdateInfoListItem extends RelativeLayout {

	SimpleImageView iconView = null;
	private TextView sizeView = null;
	private TextView dateView = null;
	private TextView nameView = null;
	private ImageView operationButton = null;
	private AppBean appBean;
	/**
	 * Passed with every icon request this row makes.
	 */
	private ImageLoadListener statusListener = new NoUpdateIconCallback(this);

	public AppsNoUpdateInfoListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppsNoUpdateInfoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		operationButton.setBackgroundResource(R.drawable.apps_management_no_update_operator_selector);
	}

	/**
	 * 重置该视图
	 */
	public void reset() {
		// Must follow a bind with a non-null bean, since appBean is dereferenced without a check;
		// the bean's listeners are cleared before it is dropped.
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

	public void release() {
		// The setters and loadIcon null-check their views, so they do nothing once release has
		// nulled them.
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
		appBean = null;
	}

	private void loadIcon() {
		if (iconView != null) {
			// The icon view is tagged with the package name before the request; if no bitmap comes
			// back at once, the default icon is shown.
			iconView.setTag(appBean.mPkgName);
			Bitmap iconBitmap = AsyncImageManager.getInstance().loadAppIcon(
					getContext(), appBean.mPkgName, true, statusListener);
			if (iconBitmap != null) {
				iconView.setImageBitmap(iconBitmap);
			} else {
				iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_icon));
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

	private void setDateTime(String date) {
		if (dateView != null) {
			String title = getResources().getString(R.string.update_time);
			// The text is the update_time string followed directly by the date, with no separator
			// added.
			dateView.setText(title + date);
		}
	}

	public void bind(Context context, int position, AppBean bean, ArrayList drawables) {
		appBean = bean;
		// A null bean leaves the views as they were. The operation button is tagged with the list
		// position so the position can be read back from the button.
		if (appBean != null) {
			PackageManager pm = context.getPackageManager();
			String appName = appBean.getAppName(pm);
			loadIcon();
			setName(appName);
			setSize(bean.mAppSize);
			setDateTime(bean.mUpdateTime);
			operationButton.setTag(position);
		}
	}

	public ImageView getOperationButton() {
		return operationButton;
	}

}
