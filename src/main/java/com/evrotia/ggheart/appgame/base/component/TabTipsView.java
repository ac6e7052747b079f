/*
 * Fills its area with one of two inflated children, a loading layout and an error tip layout.
 * showLoading reveals the loading layout and hides the error tip, while showNetworkError and
 * showErrorWithFeedback do the reverse and set up the error tip's buttons and image. Both children
 * start hidden, so neither shows until one of these methods is called. The error image is chosen
 * by comparing the language from NetworkUtils with "zh".
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

/**
 * 全屏展示的提示布局，用于网络异常、loading状态等
 */
public class TabTipsView extends LinearLayout {
	/**
	 * Kept for the language lookup that chooses the error image.
	 */
	private Context context;

	/**
	 * 正在loading布局
	 */
	private LinearLayout progressLayout;

	/**
	 * 网络异常布局
	 */
	private RelativeLayout noDataLayout;

	/** 支持语言列表 **/
	public static final String[] languages = { "zh", "en" };

	public TabTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TabTipsView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 初始化布局
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		this.setBackgroundColor(Color.parseColor("#faf9f9"));
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		// Both layouts are inflated without a parent, so their XML root layout params are dropped
		// and the MATCH_PARENT params given to addView below apply instead.
		progressLayout = (LinearLayout) layoutInflater
				.inflate(R.layout.themestore_btmprogress, null);
		progressLayout.setVisibility(GONE);

		noDataLayout = (RelativeLayout) layoutInflater.inflate(
				R.layout.recomm_appsmanagement_nodata_tip_full, null);
		noDataLayout.setVisibility(GONE);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(progressLayout, linearLayoutParams);
		this.addView(noDataLayout, linearLayoutParams);
	}


	/**
	 * 展示网络异常提示
	 * 
	 * @param refreshListener
	 *            重刷数据监听器
	 * @param showErrorImag
	 *            true 显示网络异常并可重试，false 显示SD卡异常且不显示重试按钮
	 */
	public void showNetworkError(
			OnClickListener refreshListener, boolean showErrorImag) {
		if (progressLayout != null
				&& progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(GONE);
		}

		if (noDataLayout != null) {
			noDataLayout.setVisibility(VISIBLE);

			// The combined retry-and-feedback group belongs to showErrorWithFeedback; it is hidden
			// here so that only the single retry button shows.
			View view = noDataLayout.findViewById(R.id.retryandfeedback);
			if (view != null) {
				view.setVisibility(GONE);
			}
			// 重试按钮
			Button button = (Button) noDataLayout.findViewById(R.id.retrybutton);
			ImageView errorText = (ImageView) noDataLayout
					.findViewById(R.id.appsmanagement_network_error_text);
			button.setVisibility(View.VISIBLE);
			// The refresh listener is attached even in the case where the button is hidden right
			// after.
			button.setOnClickListener(refreshListener);
			// Any language other than "zh" gets the en variant of either image.
			if (showErrorImag) {
				if (languages[0].equals(NetworkUtils.getLanguage(context))) {
					errorText
							.setBackgroundResource(R.drawable.appsmanagement_network_exception_zh);
				} else {
					errorText
							.setBackgroundResource(R.drawable.appsmanagement_network_exception_en);
				}
			} else {
				// 如果不需要重试
				button.setVisibility(View.GONE);
				if (languages[0].equals(NetworkUtils.getLanguage(context))) {
					errorText
							.setBackgroundResource(R.drawable.appsmanagement_sdcard_exception_zh);
				} else {
					errorText
							.setBackgroundResource(R.drawable.appsmanagement_sdcard_exception_en);
				}
			}
		}
	}

	/**
	 * 展示带反馈按钮的网络异常提示
	 * 
	 * @param refreshListener
	 *            重刷数据监听器
	 * @param feedbackListener
	 *            反馈按钮监听器
	 */
	public void showErrorWithFeedback(OnClickListener refreshListener,
									  OnClickListener feedbackListener) {
		if (progressLayout != null
				&& progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(GONE);
		}

		if (noDataLayout != null) {
			noDataLayout.setVisibility(VISIBLE);

			// This variant shows the retry-and-feedback group and hides the single retry button,
			// so calling it after showNetworkError swaps the set of buttons shown.
			noDataLayout.findViewById(R.id.retryandfeedback).setVisibility(View.VISIBLE);
			// 提示图片
			ImageView errorText = (ImageView) noDataLayout
					.findViewById(R.id.appsmanagement_network_error_text);
			noDataLayout.findViewById(R.id.retrybutton).setVisibility(View.GONE);
			// Here refreshListener goes on retrybutton1, not on the retrybutton that
			// showNetworkError uses.
			noDataLayout.findViewById(R.id.retrybutton1).setOnClickListener(refreshListener);
			noDataLayout.findViewById(R.id.feedbackbutton1).setOnClickListener(feedbackListener);

			if (languages[0].equals(NetworkUtils.getLanguage(context))) {
				errorText
						.setBackgroundResource(R.drawable.appsmanagement_network_exception_zh);
			} else {
				errorText
						.setBackgroundResource(R.drawable.appsmanagement_network_exception_en);
			}
		}
	}

	/**
	 * 显示loading提示
	 * 
	 */
	public void showLoading() {
		// The visibility checks only skip redundant calls; either way the call ends with the error
		// tip hidden and the loading layout shown.
		if (noDataLayout != null && noDataLayout.getVisibility() == VISIBLE) {
			noDataLayout.setVisibility(GONE);
		}
		if (progressLayout != null && progressLayout.getVisibility() == GONE) {
			progressLayout.setVisibility(VISIBLE);
		}
	}
}
