/*
 * A recommended-app list row that looks up its child views by id once inflation finishes and
 * exposes most of them through getters for callers to fill. reset clears texts, backgrounds, star
 * views, the tag and the control touch listener so the row can show another entry. recycle
 * releases the icon and drops the view references, after which the getters return null. Fields for
 * ids absent from the layout stay null, and reset and recycle check for that before use.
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

public class MainRecommendListItem extends RelativeLayout {

	private SimpleImageView iconView;
	private TextView nameView;
	private TextView sortView;
	private TextView priceView;
	private ImageView hotNewView;
	private LinearLayout starLayout;
	private TextView versionView;
	private TextView downloadCountView;
	private LinearLayout downloadProgressLayout;
	private ImageView priceIcon;
	private RelativeLayout controlLayout;
	private RelativeLayout detailLayout;
	
	/**
	 * Both constructors take attributes, so the fields are wired only through onFinishInflate
	 * after inflating from XML.
	 */
	public MainRecommendListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainRecommendListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Until this runs every field is null, so the getters return null before inflation
		// finishes.
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		iconView = (SimpleImageView) findViewById(R.id.recommendIconImageView);
		nameView = (TextView) findViewById(R.id.recommendNameTextView);
		sortView = (TextView) findViewById(R.id.recommendSortTextView);
		priceView = (TextView) findViewById(R.id.recommendPriceTextView);
		hotNewView = (ImageView) findViewById(R.id.recommendHotNewImageView);
		starLayout = (LinearLayout) findViewById(R.id.recommendStarLinearLayout);
		versionView = (TextView) findViewById(R.id.recommendVerTextView);
		downloadCountView = (TextView) findViewById(R.id.recommendDownloadCountTextView);
		downloadProgressLayout = (LinearLayout) findViewById(R.id.gostore_download_progress_layout);
		priceIcon = (ImageView) findViewById(R.id.recommendPriceIconView);
		controlLayout = (RelativeLayout) findViewById(R.id.recommendControlRelativeLayout);
		detailLayout = (RelativeLayout) findViewById(R.id.detail);
	}
	
	public SimpleImageView getIconView() {
		return iconView;
	}
	
	public TextView getNameView(){
		return nameView;
	}
	
	public TextView getSortView(){
		return sortView;
	}
	
	public RelativeLayout getControlLayout() {
		return controlLayout;
	}
	
	public ImageView getPriceIcon(){
		return priceIcon;
	}
	
	public TextView getPriceView(){
		return priceView;
	}
	
	public ImageView getHotNewView() {
		return hotNewView;
	}
	
	public TextView getDownloadCountView() {
		return downloadCountView;
	}
	
	public LinearLayout getDownloadProgressLayout() {
		return downloadProgressLayout;
	}
	
	public RelativeLayout getDetailLayout() {
		return detailLayout;
	}
	
	/**
	 * 复用重置
	 */
	public void reset() {
		// Clearing the tag keeps the previous entry's data from being tied to the reused row.
		setTag(null);
		// The icon is reset rather than released so the same view can be reused; recycle is the
		// path that releases it.
		recycleIcon();
		if(nameView != null) {
			nameView.setText("");
		}
		if(sortView != null) {
			sortView.setText("");
		}
		// Leaves price text and download progress children as they are; callers filling the row
		// set those themselves.
		if(controlLayout != null) {
			controlLayout.setOnTouchListener(null);
		}
		if(priceIcon != null) {
			priceIcon.setBackgroundDrawable(null);
		}
		if(hotNewView != null) {
			hotNewView.setBackgroundDrawable(null);
		}
		if(starLayout != null) {
			starLayout.removeAllViews();
		}
		if(versionView != null) {
			versionView.setText("");
		}
		if(downloadCountView != null) {
			downloadCountView.setText("");
		}
	}
	
	/**
	 * 复用回收icon
	 */
	private void recycleIcon() {
		if (iconView != null) {
			iconView.reset();
		}
	}
	
	/**
	 * 回收
	 */
	public void recycle() {
		// After this the row is not meant to be filled again, though reset still runs because each
		// field it touches is null-checked.
		if (iconView != null) {
			iconView.release();
			iconView = null;
		}
		// These views are only dereferenced, without their text being cleared.
		nameView = null;
		sortView = null;
		versionView = null;
		if(priceView != null) { 
			priceView.setBackgroundDrawable(null);
			priceView = null;
		}
		if(controlLayout != null) {
			controlLayout.setOnTouchListener(null);
			controlLayout = null;
		}
		if(priceView != null) {
			priceView = null;
		}
		if(priceIcon != null) {
			priceIcon.setBackgroundDrawable(null);
			priceIcon = null;
		}
		if(hotNewView != null) {
			hotNewView.setBackgroundDrawable(null);
			hotNewView = null;
		}
		if(starLayout != null) {
			starLayout.removeAllViews();
			starLayout = null;
		}
		downloadCountView = null;
		if(downloadProgressLayout != null) {
			// Child views are removed before the reference is dropped.
			downloadProgressLayout.removeAllViews();
			downloadProgressLayout = null;
		}
	}
}
