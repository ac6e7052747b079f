/*
 * Shows one theme's preview image and name, with badges on the image container for the theme in
 * use, a new theme and paid or free themes. bind sets the name and preview and then adds the
 * badges. If the loader has no preview yet, a default image is shown until the loader calls
 * onEvent with the image. onEvent may also save that bitmap to disk and refresh an adapter stored
 * in the view's tag. unbind removes the badges, clears the image and passes the view back to the
 * loader.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.util.file.FileUtil;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import go.launcher.theme.KissMe.R;

/**
 * 
 * 类描述: 单个主题预览绑定数据显示 功能详细描述:
 */
public class ItemThemeView extends LinearLayout implements SortEventListener {
	/**
	 * 图标显示Imageview.
	 */
	private ImageView previewImage = null;
	/**
	 * 套用中标志
	 */
	private ImageView usingBadge = null;
	/**
	 * 最新标志
	 */
	private ImageView newBadge = null;
	/**
	 * 第三方支持标志
	 */
	private ImageView thirdBadge = null;
	/**
	 * getjar标志
	 */
	private ImageView getjarBadge = null;
	/**
	 * 布局容器
	 */
	private RelativeLayout imageContainer = null;
	/**
	 * 主题名称
	 */
	private TextView nameText = null;
	/**
	 * 主题信息bean
	 */
	private ThemeInfoBean themeInfo = null;

	/**
	 * Index passed to bind, returned by getPosition.
	 */
	private int position;

	public ItemThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeInfoBean getThemeInfo() {
		return themeInfo;
	}

	/**
	 * 绑定主题数据
	 * 
	 * @param info
	 *            主题信息
	 * @param pos
	 *            位置
	 */
	public void bind(ThemeInfoBean info, int pos) {
		// A null info leaves the view and its previous data unchanged.
		if (info != null) {
			position = pos;
			themeInfo = info;
			nameText.setText(themeInfo.getThemeName());
			// This view is passed to the loader, which can later deliver the image through
			// onEvent.
			Drawable preview = ThemePreviewLoader.getInstance(getContext()).loadPreview(themeInfo,
					this);
			if (preview != null) {
				previewImage.setImageDrawable(preview);
			} else {
				previewImage.setImageResource(R.drawable.theme_default_bg);
			}
			// Each badge call creates and adds a new view, so repeated binds without unbind stack
			// badges on the container.
			if (themeInfo.isCurTheme()) {
				addUsingBadge();
			}

			if (themeInfo.isNewTheme()) {
				addNewBadge();
			}

			if (null != themeInfo.getThemeType() && themeInfo.getThemeType().equals("Getjar")) {
				final String pkg = themeInfo.getPackageName();
				boolean jarPaid = false;
				try {
					// The paid flag is read from the theme package's own preferences file, named
					// after the package. If the package is not installed, jarPaid stays false and
					// the price badge is shown.
					Context jarContext = getContext()
							.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
					SharedPreferences pref = jarContext.getSharedPreferences(pkg, Context.MODE_PRIVATE);
					if (null != pref) {
						jarPaid = pref.getBoolean("key_paid_status", false);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (!jarPaid) {
					// The bean type is used as the price code: addPriceBadge picks the free badge
					// for 2 or 4 and the getjar badge for any other value.
					final int price = themeInfo.getBeanType();
					addPriceBadge(price);
				}
			} else if ((2 == themeInfo.getBeanType() || 4 == themeInfo.getBeanType() )
					&& 2 == themeInfo.getFeeType()) {
				final int price = themeInfo.getBeanType();
				addPriceBadge(price);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// bind and the badge methods use these views, so they need inflation to have finished
		// first.
		imageContainer = (RelativeLayout) findViewById(R.id.imagecontainer);
		previewImage = (ImageView) findViewById(R.id.image);
		nameText = (TextView) findViewById(R.id.name);
	}

	/**
	 * 在预览图上增加标签。
	 */
	private void addUsingBadge() {
		try {
			usingBadge = new ImageView(this.getContext());
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.theme_using);
			usingBadge.setImageDrawable(drawable);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 6);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageContainer.addView(usingBadge, params);
		} catch (OutOfMemoryError ex) {
			NativeHeapMonitor.releaseMemory();
		} catch (Throwable ex) {
            
		}
	}

	@SuppressWarnings("deprecation")
	private void addNewBadge() {
		// 最新标志
		try {
			newBadge = new ImageView(this.getContext());
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.theme_new);
			newBadge.setImageDrawable(drawable);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageContainer.addView(newBadge, params);
		} catch (OutOfMemoryError ex) {
			NativeHeapMonitor.releaseMemory();
		} catch (Throwable ex) {
            
		}

	}

	@SuppressWarnings("deprecation")
	private void addPriceBadge(int price) {
		// getjar标志
		try {
			getjarBadge = new ImageView(this.getContext());
			Drawable getjarDrawable = null;
			if (2 == price || 4 == price) {
				getjarDrawable = getContext().getResources().getDrawable(R.drawable.theme_getfree);
			} else {
				getjarDrawable = getContext().getResources().getDrawable(R.drawable.theme_getjar);
			}
			getjarBadge.setImageDrawable(getjarDrawable);
			RelativeLayout.LayoutParams getparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Placed at the bottom-left, opposite the in-use badge at the bottom-right, so the two
			// can show together.
			getparams.setMargins(6, 0, 0, 8);
			getparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			getparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageContainer.addView(getjarBadge, getparams);
		} catch (OutOfMemoryError ex) {
			NativeHeapMonitor.releaseMemory();
		} catch (Throwable ex) {
            
		}
	}

	/**
	 * 释放
	 */
	public void unbind() {
		if (imageContainer != null) {
			if (usingBadge != null) {
				imageContainer.removeView(usingBadge);
			}
			if (newBadge != null) {
				imageContainer.removeView(newBadge);
			}
			if (thirdBadge != null) {
				imageContainer.removeView(thirdBadge);
			}
			if (getjarBadge != null) {
				imageContainer.removeView(getjarBadge);
			}
		}
		
		if (previewImage != null) {
			previewImage.setImageDrawable(null);
		}
		

		// themeInfo may be null here if bind was never called with data.
		ThemePreviewLoader.getInstance(getContext()).attachView(themeInfo, this);
	}

	public int getPosition() {
		return position;
	}

	@Override
	public void onEvent(int eventType, int arg, Object obj, Object iconKeyObj) {
		switch (eventType) {
			case 0 :
			case 2 :
				// Types 0 and 2 apply only a BitmapDrawable, and only when the theme's first
				// preview name ends with the key string, so images meant for another theme are
				// ignored.
				if (null != obj && null != previewImage && obj != null
				    && (obj instanceof BitmapDrawable)
				    && null != iconKeyObj
				    && null != themeInfo.getFirstPreViewDrawableName()
				    && themeInfo.getFirstPreViewDrawableName().endsWith((String) iconKeyObj)) {
					previewImage.setImageBitmap(((BitmapDrawable) obj).getBitmap());
					// 将Bitmap缓存到磁盘
					if (!FileUtil.isFileExist(themeInfo.getFirstPreViewDrawableName())) {
						FileUtil.saveBitmap(((BitmapDrawable) obj).getBitmap(),
							themeInfo.getFirstPreViewDrawableName(), Bitmap.CompressFormat.PNG);
					}
				}
				break;
			case 5 :
				// Type 5 accepts any Drawable with no key match, but the disk write below casts it
				// to BitmapDrawable.
				if (previewImage != null && obj != null && (obj instanceof Drawable)) {
					previewImage.setImageDrawable((Drawable) obj);
					// 将Bitmap缓存到磁盘
					if (!FileUtil.isFileExist(ThemeManager.newThemeType
						+ themeInfo.getFirstPreViewDrawableName())) {
						FileUtil.saveBitmap(((BitmapDrawable) obj).getBitmap(),
							themeInfo.getFirstPreViewDrawableName(), Bitmap.CompressFormat.PNG);
					}
				}
				break;
			default :
				break;
		}
		// Runs for every event type, including ignored ones; a non-null tag must be a
		// ThemeScanAdapter or the cast fails.
		Object previewList = getTag();
		if (previewList != null) {
			((ThemeScanAdapter) previewList).notifyDataSetChanged();
		}
	}

}
