/*
 * Builds a vertical header of AppInfo2 entries laid out two per inflated cell row. Each item view
 * is tagged with its entry and gets the shared click listener. setItems first rewrites cover and
 * desc on every titled entry to the recommended icon directory and the title's MD5 hash. loadImage
 * later passes these to AsyncImageManager as the image location and name. itemViews keeps every
 * built item, so setImageLoadingEnabled can switch all of them between a placeholder colour and
 * loaded bitmaps without rebuilding the rows.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.utils.Md5;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureHeaderView extends LinearLayout {

	private LayoutInflater inflater = null;
	private OnClickListener itemClickListener = null;
	private List itemViews = new ArrayList();
	private boolean imageLoadingEnabled = false;

	public FeatureHeaderView(Context context) {
		super(context);
		init();
	}

	public FeatureHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.setOrientation(VERTICAL);
		inflater = LayoutInflater.from(getContext());
	}

	private LinearLayout.LayoutParams createItemParams() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				AppCenterHeader.dipToPx(getContext(), 84.5F));
	}

	public void setItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * A bitmap returned at once is applied immediately; otherwise HeaderBackgroundCallback is
	 * given this view for a later result.
	 */
	private void loadImage(View view, String prefix, String cover, String title) {
		Bitmap bitmap = AsyncImageManager.getInstance().loadBitmap(prefix, cover,
				title,
				true, true, new HeaderBackgroundCallback(this, view));

		if (bitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	public void setItems(List list) {
		// Rebuilds from scratch: all rows and tracked items are dropped before the new list is
		// read.
		this.removeAllViews();
		itemViews.clear();
		if (null != list) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				AppInfo2 appInfo = (AppInfo2) iterator.next();
				// Entries with a null or empty title keep their existing cover and desc. Titled
				// entries are changed in place inside the caller's list.
				if (appInfo.appTitle != null && !appInfo.appTitle.equals("")) {
					String titleHash = Md5.md5(appInfo.appTitle);
					appInfo.cover = StoragePaths.recommendedIconDir;
					appInfo.desc = titleHash;
				}
			}
			// Rows take entries in pairs, so an odd final entry is never shown: with 5 entries
			// only indices 0 to 3 appear, in two rows.
			for (int i = 0; i < list.size() && i + 1 < list.size(); i += 2) {

				View singleCellView = inflater.inflate(
						R.layout.apps_mgr_feature_iphonestyle_singlecell, null);
				AppInfo2 firstInfo = (AppInfo2) list.get(i);
				View firstItem = singleCellView.findViewById(R.id.iphonestyle_singlecell_app1);
				firstItem.setTag(firstInfo);
				firstItem.setOnClickListener(itemClickListener);
				itemViews.add(firstItem);
				// With image loading off, items keep their inflated background until
				// setImageLoadingEnabled(true).
				if (imageLoadingEnabled) {
					loadImage(firstItem, firstInfo.cover, firstInfo.desc, firstInfo.appTitle);
				}

				AppInfo2 secondInfo = (AppInfo2) list.get(i + 1);
				View secondItem = singleCellView.findViewById(R.id.iphonestyle_singlecell_app2);
				secondItem.setTag(secondInfo);
				secondItem.setOnClickListener(itemClickListener);
				itemViews.add(secondItem);
				if (imageLoadingEnabled) {
					loadImage(secondItem, secondInfo.cover, secondInfo.desc, secondInfo.appTitle);
				}
				LinearLayout.LayoutParams params = createItemParams();
				// The first row gets a 5.6dp top margin and later rows 8dp.
				if (i == 0) {
					params.topMargin = AppCenterHeader.dipToPx(getContext(), 5.6F);
				} else {
					params.topMargin = AppCenterHeader.dipToPx(getContext(), 8.0F);
				}
				// A row gets no bottom margin when another full pair follows. With 5 entries, row
				// i=0 gets 0 because indices 2 and 3 exist, and row i=2 gets 8dp because index 5
				// is missing.
				if (i + 2 < list.size() && i + 3 < list.size()) {
					params.bottomMargin = 0;
				} else {
					params.bottomMargin = AppCenterHeader.dipToPx(getContext(), 8.0F);
				}
				addView(singleCellView, params);
				setBackgroundColor(-855310);
			}
		}
	}

	public void setImageLoadingEnabled(boolean imageLoadingEnabled) {
		// Acts only on a change, so repeated calls with the same value do not reload images.
		if (this.imageLoadingEnabled != imageLoadingEnabled) {
			this.imageLoadingEnabled = imageLoadingEnabled;
			if (!imageLoadingEnabled) {
				Iterator iterator = itemViews.iterator();
				while (iterator.hasNext()) {
					View item = (View) iterator.next();
					item.setBackgroundDrawable(new ColorDrawable(
							getContext().getResources().getColor(R.color.appgame_img_color)));
				}
			} else {
				Iterator iterator = itemViews.iterator();
				while (iterator.hasNext()) {
					View item = (View) iterator.next();
					// Only items tagged with an AppInfo2 are reloaded, using the cover and desc
					// set in setItems.
					if (item.getTag() != null && item.getTag() instanceof AppInfo2) {
						AppInfo2 appInfo = (AppInfo2) item.getTag();
						loadImage(item, appInfo.cover, appInfo.desc, appInfo.appTitle);
					}
				}
			}
		}
	}

}
