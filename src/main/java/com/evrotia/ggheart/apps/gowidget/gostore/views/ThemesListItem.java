/*
 * One row of a store list, made from a layout inflated into this class. onFinishInflate looks up
 * each child view by id once, and the getters return those views for the adapter to fill. reset
 * runs before the row shows another item and releaseResources runs when the row is thrown away.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

import go.launcher.theme.KissMe.R;

/**
 * 列表项: one row of a store list (R.layout.themestore_themes_list_item): the app's picture, name,
 * category, size, version, date and downloads, its price button and its download progress.
 */
public class ThemesListItem extends RelativeLayout {
	/**
	 * All view fields stay null until onFinishInflate; a child missing from the layout leaves its
	 * getter returning null.
	 */
	private SimpleImageView thumbnail;
	private TextView titleView;
	private TextView categoryView;
	private TextView sizeView;
	private TextView versionView;
	private TextView dateView;
	private TextView countView;
	private TextView priceView;
	private ImageView priceIcon;
	/**
	 * Holds the view with id themes_list_item_price_layout; reset removes its touch listener.
	 */
	private RelativeLayout itemLayout;
	private RelativeLayout downloadLayout;
	private LinearLayout progressLayout;

	/**
	 * The AttributeSet constructor is the one layout inflation calls.
	 */
	public ThemesListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// super runs first so the children are attached before they are looked up.
		super.onFinishInflate();
		thumbnail = (SimpleImageView) findViewById(R.id.themes_list_item_thumbnail);
		titleView = (TextView) findViewById(R.id.themes_list_item_title);
		categoryView = (TextView) findViewById(R.id.themes_list_item_category);
		sizeView = (TextView) findViewById(R.id.themes_list_item_size);
		versionView = (TextView) findViewById(R.id.themes_list_item_version);
		dateView = (TextView) findViewById(R.id.themes_list_item_date);
		countView = (TextView) findViewById(R.id.themes_list_item_count);
		priceView = (TextView) findViewById(R.id.themes_list_item_price);
		priceIcon = (ImageView) findViewById(R.id.themes_list_item_price_icon);
		itemLayout = (RelativeLayout) findViewById(R.id.themes_list_item_price_layout);
		downloadLayout = (RelativeLayout) findViewById(R.id.themes_list_item_download_layout);
		progressLayout = (LinearLayout) findViewById(R.id.themes_list_item_progress_layout);
	}

	public SimpleImageView getThumbnail() {
		return thumbnail;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getCategoryView() {
		return categoryView;
	}

	public TextView getSizeView() {
		return sizeView;
	}

	public TextView getVersionView() {
		return versionView;
	}

	public TextView getDateView() {
		return dateView;
	}

	public TextView getCountView() {
		return countView;
	}

	public TextView getPriceView() {
		return priceView;
	}

	public ImageView getPriceIcon() {
		return priceIcon;
	}

	public RelativeLayout getItemLayout() {
		return itemLayout;
	}

	public RelativeLayout getDownloadLayout() {
		return downloadLayout;
	}

	public LinearLayout getProgressLayout() {
		return progressLayout;
	}

	/** Clears the row before it shows another item. */
	public void reset() {
		// Null checks keep reset from failing if it is called before inflation has finished.
		if (thumbnail != null) {
			thumbnail.reset();
		}
		if (itemLayout != null) {
			// Removing the listener stops a reused row from keeping the price handler of the item
			// it showed before.
			itemLayout.setOnTouchListener(null);
		}
	}

	public void releaseResources() {
		// Only the thumbnail holds anything to release; the text views need no cleanup.
		if (thumbnail != null) {
			thumbnail.release();
		}
	}
}
