/*
 * Swaps a loading indicator or one of several full-page status messages into a single parent
 * container. The progress row and the error/status layout are each inflated on first use and then
 * reused, so each error or status method resets the child visibilities and the background it
 * relies on before adding the view again. The status text is an image chosen by the device
 * language: "zh" picks the Chinese drawable and any other result the English one. The error and
 * status methods clear all of the parent's children first, while showLoading and hideLoading move
 * only the helper's own views.
 */
package com.evrotia.ggheart.appgame.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

/**
 * 应用管理页处理加载数据时状态：正在加载、某种错误
 */
public class LoadStateHelper {	
	/**
	 * Only index 0 is read here; it is compared with NetworkUtils.getLanguage, and every other
	 * language falls through to the English resources.
	 */
	public static final String[] LANGUAGES = { "zh", "en" };
	private Context context;
	private ViewGroup parent;
	private LinearLayout progressView;
	private RelativeLayout errorView;
	/**
	 * The background of the layout's background image as it was right after inflation;
	 * restoreBackground puts it back after showNoUpdate has replaced it with the up-to-date
	 * picture.
	 */
	private Drawable defaultBackground;

	/**
	 * The context is taken from the parent, so the parent must be non-null; nothing is inflated
	 * until a show method needs it.
	 */
	public LoadStateHelper(ViewGroup parent) {
		context = parent.getContext();
		this.parent = parent;
	}

	private void inflateProgress() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null root drops the XML root's layout params, so the size comes only
		// from the params that showLoading passes to addView.
		progressView = (LinearLayout) inflater.inflate(R.layout.themestore_btmprogress, null);
	}

	private void inflateError() {
		LayoutInflater inflater = LayoutInflater.from(context);
		errorView = (RelativeLayout) inflater.inflate(R.layout.recomm_appsmanagement_nodata_tip_full,
				null);
		// Captured once, before any show method has changed the background, so later restores
		// always return to the inflated look.
		defaultBackground = errorView.findViewById(R.id.background).getBackground();
	}

	private void restoreBackground() {
		errorView.findViewById(R.id.background).setBackgroundDrawable(defaultBackground);
	}

	/**
	 * Appends the progress row to the parent at full width and content height; the error view is
	 * taken out, but any other children stay.
	 */
	public void showLoading() {
		if (errorView != null) {
			parent.removeView(errorView);
		}

		if (progressView == null) {
			inflateProgress();
		}

		if (progressView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Removing first keeps a repeat call from adding a view that already has a parent,
			// which addView rejects, and moves the row to the last position.
			parent.removeView(progressView);
			parent.addView(progressView, params);
		}
	}
	
	public void hideLoading() {
		if (progressView != null) {
			parent.removeView(progressView);
		}
	}

	/**
	 * Shows the up-to-date state at full parent height (MATCH_PARENT, unlike the other states),
	 * with no retry or feedback controls.
	 */
	public void showNoUpdate() {
		parent.removeAllViews();
		if (errorView == null) {
			inflateError();
		}
		
		if (errorView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			ImageView imageView = (ImageView) errorView.findViewById(R.id.background);
			ImageView errorText = (ImageView) errorView.findViewById(R.id.appsmanagement_network_error_text);
			Button retryBtn = (Button) errorView.findViewById(R.id.retrybutton);
			View layout = errorView.findViewById(R.id.retryandfeedback);
			layout.setVisibility(View.GONE);
			// This overwrites the shared background; the other error methods call
			// restoreBackground so this picture does not carry over into them.
			imageView.setBackgroundResource(R.drawable.appsmanagement_all_up_to_date);
			
			parent.removeView(errorView);
			parent.addView(errorView, params);
			String strLan = NetworkUtils.getLanguage(parent.getContext());
			if (LANGUAGES[0].equals(strLan)) {
				errorText.setBackgroundResource(R.drawable.appsmanagement_no_update_zh);
			} else {
				errorText.setBackgroundResource(R.drawable.appsmanagement_no_update_en);
			}
			
			// The check only matters after showRetryError, the one method that makes this button
			// visible.
			if (retryBtn.getVisibility() == View.VISIBLE) {
				retryBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The listeners go on the buttons of the combined retry-and-feedback row; the single retry
	 * button is hidden in this state.
	 */
	public void showNetworkError(OnClickListener retry, OnClickListener feedback) {
		parent.removeAllViews();
		if (errorView == null) {
			inflateError();
		}
		
		if (errorView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			ImageView errorText = (ImageView) errorView.findViewById(R.id.appsmanagement_network_error_text);
			Button retryBtn = (Button) errorView.findViewById(R.id.retrybutton);
			retryBtn.setVisibility(View.GONE);
			View layout = errorView.findViewById(R.id.retryandfeedback);
			layout.setVisibility(View.VISIBLE);
			restoreBackground();
			Button retryBtn1 = (Button) errorView.findViewById(R.id.retrybutton1);
			retryBtn1.setOnClickListener(retry);
			Button feedbackBtn = (Button) errorView.findViewById(R.id.feedbackbutton1);
			feedbackBtn.setOnClickListener(feedback);
			String strLan = NetworkUtils.getLanguage(parent.getContext());
			if (LANGUAGES[0].equals(strLan)) {
				errorText.setBackgroundResource(R.drawable.appsmanagement_network_exception_zh);
			} else {
				errorText.setBackgroundResource(R.drawable.appsmanagement_network_exception_en);
			}
			parent.removeView(errorView);
			parent.addView(errorView, params);
		}
	}
	
	/**
	 * When isNetworkException is true, shows the network message with the single retry button
	 * wired to retry; when false, shows the sdcard message and hides that button, so the listener
	 * is set but the button is not shown.
	 */
	public void showRetryError(OnClickListener retry, boolean isNetworkException) {
		parent.removeAllViews();
		if (errorView == null) {
			inflateError();
		}
		
		if (errorView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			ImageView errorText = (ImageView) errorView.findViewById(R.id.appsmanagement_network_error_text);
			Button retryBtn = (Button) errorView.findViewById(R.id.retrybutton);
			retryBtn.setVisibility(View.VISIBLE);
			restoreBackground();
			View layout = errorView.findViewById(R.id.retryandfeedback);
			layout.setVisibility(View.GONE);
			retryBtn.setOnClickListener(retry);
			if (isNetworkException) {
				String strLan = NetworkUtils.getLanguage(parent.getContext());
				if (LANGUAGES[0].equals(strLan)) {
					errorText.setBackgroundResource(R.drawable.appsmanagement_network_exception_zh);
				} else {
					errorText.setBackgroundResource(R.drawable.appsmanagement_network_exception_en);
				}
			} else {
				retryBtn.setVisibility(View.GONE);
				String strLan = NetworkUtils.getLanguage(parent.getContext());
				if (LANGUAGES[0].equals(strLan)) {
					errorText.setBackgroundResource(R.drawable.appsmanagement_sdcard_exception_zh);
				} else {
					errorText.setBackgroundResource(R.drawable.appsmanagement_sdcard_exception_en);
				}
				
			}
			
			parent.removeView(errorView);
			parent.addView(errorView, params);
		}
		
	}
	
	/**
	 * <br>功能简述:
	 * @param status 1 网络异常 2 sdcard异常 3 未找到 4 无下载项
	 */
	public void showStatus(int status) {
		// No buttons are shown for any status. A value outside 1 to 4 still restores the default
		// background, but leaves the text image as the previous call or inflation set it.
		parent.removeAllViews();
		if (errorView == null) {
			inflateError();
		}
		
		if (errorView != null) {
			// Declared as MarginLayoutParams so that case 3 can substitute FrameLayout params; the
			// other codes pass LinearLayout params.
			ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			ImageView errorText = (ImageView) errorView.findViewById(R.id.appsmanagement_network_error_text);
			Button retryBtn = (Button) errorView.findViewById(R.id.retrybutton);
			retryBtn.setVisibility(View.GONE);
			View layout = errorView.findViewById(R.id.retryandfeedback);
			layout.setVisibility(View.GONE);
			restoreBackground();
			if (status == 1) {
				String strLan = NetworkUtils.getLanguage(parent.getContext());
				if (LANGUAGES[0].equals(strLan)) {
					errorText.setBackgroundResource(R.drawable.appsmanagement_network_exception_zh);
				} else {
					errorText.setBackgroundResource(R.drawable.appsmanagement_network_exception_en);
				}
			} else if (status == 2) {
				String strLan = NetworkUtils.getLanguage(parent.getContext());
				if (LANGUAGES[0].equals(strLan)) {
					errorText.setBackgroundResource(R.drawable.appsmanagement_sdcard_exception_zh);
				} else {
					errorText.setBackgroundResource(R.drawable.appsmanagement_sdcard_exception_en);
				}
			} else if (status == 3) {
				String strLan = NetworkUtils.getLanguage(parent.getContext());
				if (LANGUAGES[0].equals(strLan)) {
					errorText.setBackgroundResource(R.drawable.apps_mgr_game_mygames_not_found_zh);
				} else {
					errorText.setBackgroundResource(R.drawable.apps_mgr_game_mygames_not_found_en);
				}
				
				FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params = params1;
			} else if (status == 4) {
				String strLan = NetworkUtils.getLanguage(parent.getContext());
				if (LANGUAGES[0].equals(strLan)) {
					errorText.setBackgroundResource(R.drawable.apps_mgr_download_no_item_zh);
				} else {
					errorText.setBackgroundResource(R.drawable.apps_mgr_download_no_item_en);
				}
			}
			
			parent.removeView(errorView);
			parent.addView(errorView, params);
		}
	}

	/**
	 * Removes every child of the parent, including views this helper did not add; the inflated
	 * views are kept and reused by the next show call.
	 */
	public void clear() {
		parent.removeAllViews();
	}
}
