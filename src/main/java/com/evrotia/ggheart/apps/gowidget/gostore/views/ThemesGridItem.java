/*
 * A RelativeLayout for one theme cell, created by inflation, that looks up its icon, name, price
 * and download-progress children once inflation finishes and returns them through getters. recycle
 * releases the icon image, removes the touch listener and background from the price text, and
 * drops these references, so the getters for those views return null afterwards.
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
 * 主题具体item
 */
public class ThemesGridItem extends RelativeLayout {

	private SimpleImageView iconView = null;
	private TextView nameText = null;
	private TextView priceText = null;
	private ImageView priceIcon = null;
	private RelativeLayout priceLayout = null;
	private LinearLayout downloadProgressLayout = null;
	
	/**
	 * Only the two XML constructors exist, so the item is built by inflating a layout.
	 */
	public ThemesGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThemesGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The child lookups run here because the children do not exist until inflation is
		// complete; before this the getters return null.
		bindViews();
	}

	private void bindViews() {
		iconView = (SimpleImageView) findViewById(R.id.itemIconImageView);
		nameText = (TextView) findViewById(R.id.itemNameTextView);
		priceText = (TextView) findViewById(R.id.priceTextView);
		priceIcon = (ImageView) findViewById(R.id.priceImageView);
		priceLayout = (RelativeLayout) findViewById(R.id.priceView);
		// findViewById returns null for any id that the inflated layout lacks.
		downloadProgressLayout = (LinearLayout) findViewById(R.id.download_progress_layout);
	}
	
	public SimpleImageView getIconView() {
		return iconView;
	}

	public TextView getNameText() {
		return nameText;
	}

	public TextView getPriceText() {
		return priceText;
	}
	
	public ImageView getPriceIcon() {
		return priceIcon;
	}
	
	public RelativeLayout getPriceLayout()
	{
		return priceLayout;
	}

	public LinearLayout getDownloadProgressLayout() {
		return downloadProgressLayout;
	}
	
	public void recycle()
	{
		if (iconView != null) {
			iconView.release();
			iconView = null;
		}
		nameText = null;
		if (priceText != null) {
			// The listener and background are removed before the reference is dropped, because the
			// TextView itself may stay in the view tree.
			priceText.setOnTouchListener(null);
			priceText.setBackgroundDrawable(null);
			priceText = null;
		}
		if (priceIcon != null) {
			priceIcon = null;
		}
		if (priceLayout != null) {
			priceLayout = null;
		}
	}
}
