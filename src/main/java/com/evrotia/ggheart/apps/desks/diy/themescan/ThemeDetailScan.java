/*
 * Shows a theme's preview images as pages of a horizontal scroller. setData accepts only a
 * ThemeInfoBean, refresh turns its preview drawable names into one inflated SingleThemeView child
 * each and sets the scroller's screen count, and onLayout places those children side by side. In
 * portrait, or when the alternate layout flag is set, each preview gets a full page; in landscape,
 * three previews share each page. The editable and altLayout flags are read during refresh and
 * layout, so they should be set before data is refreshed. Image sizes come from density-specific
 * dimension resources, with the hdpi values rescaled for screens other than 480x800.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.go.util.DipUtil;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import go.launcher.theme.KissMe.R;

public class ThemeDetailScan extends DetailScan {
	/**
	 * Last page index reported through onScreenChanged.
	 */
	private int lastPage = 0;
	private boolean editable;
	/**
	 * When true, paging and layout use one preview per page even when the device is not in
	 * portrait.
	 */
	private boolean altLayout;
	private Context context;
	private ThemeDetailView themeDetailView = null;

	public ThemeDetailScan(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setAltLayout(boolean altLayout) {
		this.altLayout = altLayout;
	}

	/**
	 * Builds one child per preview, skipping the first drawable name whenever there are two or
	 * more. The screen count therefore matches the number of previews shown: size 1 gives 1
	 * screen, and size 5 gives 4. Does nothing until both data and the scroller exist.
	 */
	@Override
	protected void refresh() {
		if (data == null || scroller == null) {
			return;
		}
		int size = ((ThemeInfoBean) data).getPreViewDrawableNames().size();
		selectedIndex = size;
		if (selectedIndex > 1) {
			selectedIndex--;
		}
		currentPage = 0;
		if (ThemeLayoutHelper.isPortrait || altLayout) {
			scroller.setScreenCount(selectedIndex);
			scroller.setCurrentScreen(currentPage);
		} else {
			// three previews per screen in landscape
			selectedIndex = selectedIndex / 3 + ((selectedIndex % 3 > 0) ? 1 : 0);
			// Ceiling division: 7 previews give 7/3 = 2, plus 1 for the remainder, so 3 screens.
			scroller.setScreenCount(selectedIndex);
			scroller.setCurrentScreen(currentPage);
		}

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		int index = 0;
		// Start at the second name when there are several, so the children match the screen count
		// computed above.
		if (size > 1) {
			index = 1;
		}

		String packageName = ((ThemeInfoBean) data).getPackageName();

		for (; index < size; index++) {
			String drawableName = (String) ((ThemeInfoBean) data).getPreViewDrawableNames().get(
					index);
			View theme = (SingleThemeView) inflater.inflate(R.layout.theme_detail_singletheme, null);
			// The last setTheme argument is true only when editable. With several previews, it is
			// true for index 1 when ThemeLayoutHelper.isPortrait, and otherwise for indexes 1 to
			// 3, which fill the first landscape page. With a single preview, it is true for that
			// preview.
			if (size > 1) {
				if (editable) {
					if (ThemeLayoutHelper.isPortrait) {
						if (index == 1) {
							((SingleThemeView) theme).setTheme(packageName, drawableName, true);
						} else {
							((SingleThemeView) theme).setTheme(packageName, drawableName, false);
						}
					} else {
						if (index <= 3) {
							((SingleThemeView) theme).setTheme(packageName, drawableName, true);
						} else {
							((SingleThemeView) theme).setTheme(packageName, drawableName, false);
						}
					}
				} else {
					((SingleThemeView) theme).setTheme(packageName, drawableName, false);
				}
			} else {
				if (editable) {
					((SingleThemeView) theme).setTheme(packageName, drawableName, true);
				} else {
					((SingleThemeView) theme).setTheme(packageName, drawableName, false);
				}
			}
			// Children are appended in preview order, and onLayout places them by their child
			// position.
			addView(theme);
		}
	}

	/**
	 * Uses the same orientation test as refresh, so the layout agrees with the screen count the
	 * scroller was given.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (ThemeLayoutHelper.isPortrait || altLayout) {
			layoutPortrait(changed, l, t, r, b);
		} else {
			layoutLandscape(changed, l, t, r, b);
		}
	}

	/**
	 * Lays each child out as a full page of viewWidth by viewHeight, with child i starting at i
	 * times viewWidth; child 2 in a 480-wide view spans 960 to 1440.
	 */
	protected void layoutPortrait(boolean changed, int l, int t, int r, int b) {
		int profix = 0;
		int width = (int) context.getResources().getDimension(
				R.dimen.singletheme_detail_pic_width);
		int height = (int) context.getResources().getDimension(R.dimen.singletheme_detail_pic_height);
		int defaultTextWidth = (int) this.getResources().getDimension(R.dimen.theme_info_text_width);
		int width_portrait = 0;
		if (ThemeLayoutHelper.isPortrait) {
			// Takes the dimension that is the screen width in portrait, reading heightPixels when
			// the device is in landscape.
			width_portrait = this.getContext().getResources().getDisplayMetrics().widthPixels;
		} else {
			width_portrait = this.getContext().getResources().getDisplayMetrics().heightPixels;
		}
		// scale hdpi sizes to screens other than 480x800
		if (DipUtil.ActivityUtils.density == 1.5f && width_portrait != 480) {
			float widthScale = (float) width_portrait / 480;
			int height_portrait = 0;
			if (ThemeLayoutHelper.isPortrait) {
				height_portrait = this.getContext().getResources().getDisplayMetrics().heightPixels;
			} else {
				height_portrait = this.getContext().getResources().getDisplayMetrics().widthPixels;
			}
			float heightScale = (float) height_portrait / 800;
			// The smaller ratio keeps the image within both dimensions: a 540x960 screen gives
			// 1.125 and 1.2, so 1.125 is used.
			float scale = widthScale < heightScale ? widthScale : heightScale;
			width = (int) (scale * width);
			height = (int) (scale * height);
		}

		int lr = this.viewWidth;
		int childCount = getChildCount();
		// ldpi and mdpi screens use their own dimension resources, replacing any values computed
		// above.
		if (DipUtil.ActivityUtils.density == 0.75) {
			width = (int) context.getResources().getDimension(
					R.dimen.singletheme_detail_pic_width_ldpi);
			height = (int) context.getResources().getDimension(
					R.dimen.singletheme_detail_pic_height_ldpi);
		} else if (DipUtil.ActivityUtils.density == 1) {
			width = (int) context.getResources().getDimension(
					R.dimen.singletheme_detail_pic_width_mdpi);
			height = (int) context.getResources().getDimension(
					R.dimen.singletheme_detail_pic_height_mdpi);
		}

		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			View image = v.findViewById(R.id.themeview).findViewById(R.id.image);
			// Children without an image view get their relative container sized to the page width
			// minus the info text width, with the height wrapping its content.
			if (null == image) {
				FrameLayout.LayoutParams tmparmas = new FrameLayout.LayoutParams(lr - defaultTextWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				View relative = v.findViewById(R.id.themeview).findViewById(R.id.relative);
				relative.setLayoutParams(tmparmas);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				image.setLayoutParams(params);
			}

			// profix stays 0, so each child starts at lr times its index.
			int ls = lr * i + profix;
			int rs = lr + profix + ls;

			int ts = 0;
			int bs = ts + viewHeight;

			v.measure(viewWidth, viewHeight);
			v.layout(ls, ts, rs, bs);
		}
	}

	/**
	 * Follows the same sizing steps as layoutPortrait using landscape dimension resources, but
	 * each child gets a third of viewWidth and the full viewHeight, so three children share a
	 * page. With viewWidth 900, child 4 spans 1200 to 1500.
	 */
	protected void layoutLandscape(boolean changed, int l, int t, int r, int b) {
		int width = (int) context.getResources().getDimension(
				R.dimen.singletheme_detail_pic_land_width_hdpi);
		int height = (int) context.getResources().getDimension(
				R.dimen.singletheme_detail_pic_land_height_hdpi);
		int defaultTextWidth = (int) this.getResources().getDimension(R.dimen.theme_info_text_width);
		int width_portrait = 0;
		if (ThemeLayoutHelper.isPortrait) {
			width_portrait = this.getContext().getResources().getDisplayMetrics().widthPixels;
		} else {
			width_portrait = this.getContext().getResources().getDisplayMetrics().heightPixels;
		}
		// scale hdpi sizes to screens other than 480x800
		if (DipUtil.ActivityUtils.density == 1.5f && width_portrait != 480) {
			float widthScale = (float) width_portrait / 480;
			int height_portrait = 0;
			if (ThemeLayoutHelper.isPortrait) {
				height_portrait = this.getContext().getResources().getDisplayMetrics().heightPixels;
			} else {
				height_portrait = this.getContext().getResources().getDisplayMetrics().widthPixels;
			}
			float heightScale = (float) height_portrait / 800;
			float scale = widthScale < heightScale ? widthScale : heightScale;
			width = (int) (scale * width);
			height = (int) (scale * height);
		}
		int lr = this.viewWidth / 3;
		int ts = this.viewHeight;
		int childCount = getChildCount();
		if (DipUtil.ActivityUtils.density == 0.75) {
			width = (int) context.getResources().getDimension(
					R.dimen.singletheme_detail_pic_land_width_ldpi);
			height = (int) context.getResources().getDimension(
					R.dimen.singletheme_detail_pic_land_height_ldpi);
		} else if (DipUtil.ActivityUtils.density == 1) {
			width = (int) context.getResources().getDimension(
					R.dimen.singletheme_detail_pic_land_width_mdpi);
			height = (int) context.getResources().getDimension(
					R.dimen.singletheme_detail_pic_land_height_mdpi);
		}
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);

			View image = v.findViewById(R.id.themeview).findViewById(R.id.image);
			if (null == image) {
				// Here the container takes the full view height instead of wrapping its content.
				FrameLayout.LayoutParams tmparmas = new FrameLayout.LayoutParams(
						lr - defaultTextWidth, ts);
				View relative = v.findViewById(R.id.themeview).findViewById(R.id.relative);
				relative.setLayoutParams(tmparmas);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				image.setLayoutParams(params);
			}

			int ls = lr * i;
			int rs = lr + ls;

			int te = 0;
			int bs = te + ts;

			v.measure(lr, ts);
			v.layout(ls, te, rs, bs);
		}
	}

	@Override
	public void onScreenChanged(int whichScreen, int page) {
		// Remembers the page before passing the change on to the base class.
		lastPage = page;
		super.onScreenChanged(whichScreen, page);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void setData(Object data) throws IllegalArgumentException {
		// Only a ThemeInfoBean is accepted because refresh casts data to it; null or any other
		// type throws before the base class stores it.
		if (data == null || !(data instanceof ThemeInfoBean)) {
			throw new IllegalArgumentException();
		}
		super.setData(data);
	}

	public void resetScroll() {
		// Collapses the scroller to a single screen and shows it; the children are left in place.
		scroller.setScreenCount(1);
		scroller.setCurrentScreen(0);
	}

	public void setThemeDetailView(ThemeDetailView themeDetailView) {
		this.themeDetailView = themeDetailView;
	}

}
