/*
 * Root layout of the share screen. init asks the launcher with message 1095 for the image count,
 * connects the share button to the container and loads the items. It then sets up a loading
 * overlay with its own touch listener. showLoading and hideLoading toggle the overlay, and release
 * frees the container and drops the references.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeStoreProgressBar;

import go.launcher.theme.KissMe.R;

public class ShareLayout extends RelativeLayout {
	Handler handler = new ShareHandler(this);
	ShareContainer container;
	Activity activity;
	boolean ready;
	long startTime;
	private ThemeStoreProgressBar loadingBar;
	private Button shareButton;

	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.theme_bg);
		ready = false;
	}

	/**
	 * Must run after inflation, because it finds its child views by id.
	 */
	public void init(Activity activity) {
		this.activity = activity;

		Bundle bundle = new Bundle();
		GoLauncher.sendMessage(this, 1000, 1095, -1, bundle, null);
		// If the bundle lacks "imagenum", getInt returns 0 and no items are created.
		int itemCount = bundle.getInt("imagenum");

		container = (ShareContainer) findViewById(R.id.shareContainer);
		shareButton = (Button) findViewById(R.id.immediately_share);
		shareButton.setOnClickListener(new ShareClickListener(this));
		if (container != null) {
			// The button is passed to the container before loadItems, so selection changes can
			// update it.
			container.setShareButton(shareButton);
			container.loadItems(itemCount);
		}
		loadingBar = (ThemeStoreProgressBar) findViewById(R.id.share_loading);
		if (loadingBar != null) {
			// Gives the loading overlay a translucent black background.
			loadingBar.setBackgroundColor(0x9e000000);
			loadingBar.setOnTouchListener(new ShareTouchListener(this));
		}
	}

	public void showLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(VISIBLE);
		}
	}

	public void hideLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(GONE);
		}
	}

	/**
	 * Returning true consumes every touch that reaches this layout, so touches no child handles do
	 * not reach the parent.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void release() {
		if (container != null) {
			container.release();
			container = null;
		}
		if (shareButton != null) {
			shareButton = null;
		}
		if (loadingBar != null) {
			loadingBar = null;
		}
	}
}
