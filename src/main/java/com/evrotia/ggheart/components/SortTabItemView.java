/*
 * Builds one tab cell for SortTabView: a vertical stack of a point indicator, a normal icon, a
 * focused icon and a label, placed centred in an outer vertical layout. setHighlighted shows
 * exactly one of the two icons, recolours the label and toggles the point. Icons come either from
 * resources or from URLs with a placeholder through setIconsRemote. tabKey, itemType and tabId are
 * read by SortTabView.selectTab when the tab is chosen, and clicks go to a
 * SortTabItemClickListener bound to this view.
 */
package com.evrotia.ggheart.components;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

import go.launcher.theme.KissMe.R;

public class SortTabItemView extends LinearLayout {
	final SortTabView owner;
	private SimpleImageView normalIcon;
	private SimpleImageView focusIcon;
	private TextView label;
	private ImageView pointIndicator;
	String tabId;
	String tabKey;
	byte itemType;
	int index;
	Context context;

	public SortTabItemView(SortTabView tabView, Context context) {
		super(context);
		this.owner = tabView;
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		this.context = context;
		// Orientation 1 is vertical.
		setOrientation(1);
		// -2 is WRAP_CONTENT and -1 MATCH_PARENT; icons are fixed at 42 by 28 dp and the point row
		// is 7.26 dp tall.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DipUtil.dipToPx(42.0F), DipUtil.dipToPx(28.0F));
		LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(-1, DipUtil.dipToPx(7.26F));
		// Gravity 1 centres horizontally; the outer parameters below use 17, which centres both
		// ways.
		pointParams.gravity = 1;
		LinearLayout oneLevelLayout = new LinearLayout(context);
		oneLevelLayout.setOrientation(1);
		contentParams.gravity = 1;
		iconParams.gravity = 1;

		normalIcon = new SimpleImageView(context);
		focusIcon = new SimpleImageView(context);
		pointIndicator = new ImageView(context);
		pointIndicator.setImageResource(R.drawable.gostore_tabview_point);
		// Visibility 4 is INVISIBLE, which keeps the point's space so the icons do not shift when
		// it appears.
		pointIndicator.setVisibility(4);
		focusIcon.setVisibility(GONE);
		label = new TextView(context);
		// Grey 0xb5 equals the 181 used for the unhighlighted label in setHighlighted.
		label.setTextColor(Color.argb(255, 0xb5, 0xb5, 0xb5));
		label.setTextSize(12.0f);
		oneLevelLayout.addView(pointIndicator, pointParams);
		oneLevelLayout.addView(normalIcon, iconParams);
		oneLevelLayout.addView(focusIcon, iconParams);
		oneLevelLayout.addView(label, contentParams);
		LinearLayout.LayoutParams twoLevelParams = new LinearLayout.LayoutParams(-2, -2);
		twoLevelParams.gravity = 17;
		addView(oneLevelLayout, twoLevelParams);
		// SortTabView replaces this listener on its "more" and "back" tabs.
		setOnClickListener(new SortTabItemClickListener(this));
	}

	public void setIcons(int normalIconRes, int focusIconRes) {
		this.normalIcon.setImageResource(normalIconRes);
		this.focusIcon.setImageResource(focusIconRes);
	}

	public void setLabel(String labelStr) {
		this.label.setText(labelStr);
	}

	public void setLabelRes(int labelStrRes) {
		this.label.setText(labelStrRes);
	}

	public void setTabId(String id) {
		this.tabId = id;
	}

	public String getTabId() {
		return this.tabId;
	}

	public void setItemType(byte tabType) {
		this.itemType = tabType;
	}

	public void setTabKey(String tabKey) {
		this.tabKey = tabKey;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Both icons get the same placeholder; the normal icon loads the first URL and the focused
	 * icon the second.
	 */
	public void setIconsRemote(int defaultImage, String iconUrl, String iconUrl2) {
		this.normalIcon.setPlaceholderResId(defaultImage);
		this.normalIcon.loadImage(iconUrl);
		this.focusIcon.setPlaceholderResId(defaultImage);
		this.focusIcon.loadImage(iconUrl2);
	}

	public void setHighlighted(boolean selected) {
		if (selected) {
			// 8 is GONE and 0 is VISIBLE; a selected tab shows the focused icon, a green label and
			// the point.
			this.normalIcon.setVisibility(8);
			this.focusIcon.setVisibility(0);
			this.label.setTextColor(Color.argb(255, 141, 197, 31));
			this.pointIndicator.setVisibility(0);
		} else {
			this.normalIcon.setVisibility(0);
			this.focusIcon.setVisibility(8);
			this.label.setTextColor(Color.argb(255, 181, 181, 181));
			this.pointIndicator.setVisibility(4);
		}
	}
}
