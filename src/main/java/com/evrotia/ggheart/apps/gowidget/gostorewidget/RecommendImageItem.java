/*
 * Recommendation tile: a vertical, centred layout that inflates content_recommend_item and keeps
 * its title view and this package's SimpleImageView. bindItem and bindItemSized copy a
 * RecommendItemInfo's link fields onto the tile and load its image. The first loads the logo image
 * with a RecommendItemStatListener; the second loads the main image at a fixed scaled size with a
 * RecommendItemListener. reset unbinds the tile for reuse, while release drops its views for good.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.util.DipUtil.ActivityUtils;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.RecommendItemInfo;

import go.launcher.theme.KissMe.R;

public class RecommendImageItem extends LinearLayout {
	

	int itemId;
	String  linkKey;
	String linkType;
	String linkValue;
	int sortType = 0;
	
	private SimpleImageView imageView = null;
	private TextView titleView = null;
	private LinearLayout contentView = null;
	
	/**
	 * Position passed in at the last bind; stays -1 until the tile is bound.
	 */
	int index = -1;
	
	public RecommendImageItem(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		//ContentView构造
		initLayout(context);
	}
	
	/**
	 * 返回条目Id
	 * @return
	 */
	public int getItemId() {
		return itemId;
	}
	
	private void initLayout(Context context) {
		 // Inflated without a parent, so the wrap-content parameters below replace the root's own
		 // layout parameters.
		 contentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.content_recommend_item, null);
		 
		 LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 addView(contentView, paramsContent);
		 
		 titleView = (TextView) contentView.findViewById(R.id.recommendTextView1);
		 imageView = (SimpleImageView) contentView.findViewById(R.id.recommendImageView1);
		 
	}
	
	public void bindItem(int index, RecommendItemInfo info) {
		// A null info leaves the tile's previous text, image and link fields untouched.
		if (info != null) {
			this.index = index;
			titleView.setText(info.title);
			imageView.setBackgroundResource(R.drawable.recommend_item_bg);
			// The placeholder is set before setImageUrl, because that call falls back to it when
			// the image is not cached.
			imageView.setPlaceholderRes(R.drawable.themestore_mainview_recommend_default);
			imageView.setImageUrl(info.logoId);
			
			itemId = info.itemId;
			linkKey = info.linkKey;
			linkType = info.linkType;
			linkValue = info.linkValue;
			
			sortType = info.sortType;
			
			imageView.setOnClickListener(new RecommendItemStatListener(this));
		}
	}
	
	/**
	 * 按固定大小绑定
	 * @param info
	 * @param width
	 * @param height
	 */
	public void bindItemSized(int index, RecommendItemInfo info, int width, int height) {
		if (info != null) {
			this.index = index;
			final float density = ActivityUtils.density;
			// Sizes are given for a density of 1.5 and rescaled. For example, density 3.0 gives a
			// factor of 2.0, so the 70 by 17 title becomes 140 by 34 px and a 100 by 80 image
			// becomes 200 by 160 px.
			float finalDensity = density / 1.5f;
			//标题栏
			titleView.setText(info.title);
			titleView.setTextColor(Color.rgb(62, 62, 62));
			titleView.setTextSize(10.0f);
			titleView.setLayoutParams(new LinearLayout.LayoutParams((int)(70 * finalDensity), (int)(17 * finalDensity)));
			//图片区
			imageView.setBackgroundDrawable(null);
			imageView.setPlaceholderRes(R.drawable.gostorewidget41_default_img);
			LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams((int)(width * finalDensity), (int)(height * finalDensity));
			imageView.setLayoutParams(imageLayout);
			imageView.setImageUrl(info.imgId);
			
			itemId = info.itemId;
			linkKey = info.linkKey;
			linkType = info.linkType;
			linkValue = info.linkValue;
			sortType = info.sortType;
			imageView.setOnClickListener(new RecommendItemListener(this));
		}
	}
	
	public TextView getTitleView() {
		return titleView;
	}
	
	public SimpleImageView getImageView() {
		return imageView;
	}
	
	/**
	 * Removes the click listener and releases the image but keeps the link fields and index, so
	 * the tile can be rebound.
	 */
	public void reset() {
		if (imageView != null) {
			imageView.setOnClickListener(null);
			imageView.clearImage();
		}
		titleView.setText(null);
	}
	
	/**
	 * After this the views are null, so the tile must not be bound or reset again.
	 */
	public void release() {
		if (imageView != null) {
			imageView.clearImage();
			imageView = null;
		}
		titleView = null;
		contentView = null;
	}
}
