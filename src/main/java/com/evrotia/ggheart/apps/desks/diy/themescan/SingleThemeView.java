/*
 * Shows one theme preview image, loaded by package and drawable name through ThemeDrawableLoader,
 * and adds a modified badge on request. The image view is looked up in onFinishInflate, so
 * setTheme needs inflation to be done. If memory runs out, memory is freed and the image or badge
 * is skipped.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;

import go.launcher.theme.KissMe.R;

/**
 * 
 * 类描述: 单个主题预览绑定数据显示 功能详细描述:
 */
public class SingleThemeView extends LinearLayout {
	/**
	 * 图标显示Imageview.
	 */
	private ImageView previewImage = null;

	public SingleThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTheme(String packageName, String drawablenName,
			boolean modified) {
		try {
			// 设置主题图片
			Drawable drawable = ThemeDrawableLoader
					.getInstance(getContext())
					.getDrawable(packageName, drawablenName);
			// A null drawable from the loader clears the image.
			previewImage.setImageDrawable(drawable);
			if (modified) {
				addModifyBadge();
			}
		} catch (OutOfMemoryError ex) {
			NativeHeapMonitor.releaseMemory();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		previewImage = (ImageView) findViewById(R.id.image);
	}

	/**
	 * 在预览图上增加标签。
	 */
	private void addModifyBadge() {
		try {
			// The container is looked up on every call; each call adds another badge at its
			// top-right corner.
			RelativeLayout imageContainer = (RelativeLayout) findViewById(R.id.imagecontainer);
			ModifyImageView modifyIcon = new ModifyImageView(this.getContext());
			Drawable drawable = getContext().getResources().getDrawable(
					R.drawable.theme_modify_logo);
			modifyIcon.setImageDrawable(drawable);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageContainer.addView(modifyIcon, params);
		} catch (OutOfMemoryError ex) {
			NativeHeapMonitor.releaseMemory();
		} catch (Throwable ex) {
		}

	}
}
