/*
 * Switches a container between a loading indicator and a full-size message view for up-to-date,
 * network error and SD card error states. Both views are inflated once in the constructor without
 * a parent, then detached and re-attached to the container as the state changes. Calls must run on
 * the main thread because they change the view tree. Message images are chosen by language: when
 * NetworkUtils.getLanguage returns zh, the _zh drawable is used, and any other value selects the
 * _en one.
 */
package com.evrotia.ggheart.apps.appmanagement.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

/**
 * 
 * 视图状态管理类(run in main thread!)
 * 
 */
public class ViewStateManager {
	/**
	 * Only the first entry is compared against. It selects the Chinese images, and every other
	 * language falls back to English.
	 */
	public static final String[] LANGUAGES = { "zh", "en" };
	private Context mContext;
	private ViewGroup mContainer;
	private LinearLayout loadingView;
	private RelativeLayout noDataView;
	
	public ViewStateManager(ViewGroup container) {
		mContext = container.getContext();
		mContainer = container;
        inflateLoadingView();
        inflateNoDataView();
	}
    
    private void inflateLoadingView() {
        // Inflating with a null parent leaves the view unattached, so it can be added to and
        // removed from mContainer freely.
        loadingView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.themestore_btmprogress, null);
    }
    
    private void inflateNoDataView() {
        noDataView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.appsmanagement_nodata_tip_full, null);
    }
    
    /**
     * 移除无数据视图,并显示加载中视图.
     */
    public void showLoading() {
        mContainer.removeView(noDataView);
        if(loadingView != null) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A view can have only one parent, so removing it first keeps addView from throwing
            // when loading is already shown, and it moves the view to the end of the container.
            mContainer.removeView(loadingView);
            mContainer.addView(loadingView, param);
        }
    }
    
    /**
     * 只负责隐藏加载中视图
     */
    public void hideLoading() {
        // Has no effect if the loading view is not currently a child, so this can be called
        // whether or not loading is showing.
        mContainer.removeView(loadingView);
    }
    
    /**
     * 不管原来显示什么view,此操作会移除其他的view,并显示所有应用都为最新.
     */
    public void showUpToDate() {
        mContainer.removeAllViews();
        if(noDataView != null) {
            // Unlike the error view, this one fills the container's height with MATCH_PARENT.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ImageView bg = (ImageView)noDataView.findViewById(R.id.background);
            ImageView text = (ImageView)noDataView.findViewById(R.id.appsmanagement_network_error_text);
            bg.setBackgroundResource(R.drawable.appsmanagement_all_up_to_date);
            mContainer.removeView(noDataView);
            mContainer.addView(noDataView, param);
            String language = NetworkUtils.getLanguage(mContainer
                    .getContext());
            if (LANGUAGES[0].equals(language)) {
                text.setBackgroundResource(R.drawable.appsmanagement_no_update_zh);
            } else {
                text.setBackgroundResource(R.drawable.appsmanagement_no_update_en);
            }
        }
    }
    
    /**
     * Clears the container, then shows the network or SD card message. The background image that
     * showUpToDate set is cleared again, as the layout has none.
     */
    public void showErrorView(boolean networkError) {
        mContainer.removeAllViews();
        if(noDataView != null) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ImageView text = (ImageView) noDataView.findViewById(R.id.appsmanagement_network_error_text);
            noDataView.findViewById(R.id.background).setBackgroundDrawable(null);
            if (networkError) {
                String language = NetworkUtils.getLanguage(mContainer
                        .getContext());
                if (LANGUAGES[0].equals(language)) {
                    text.setBackgroundResource(R.drawable.appsmanagement_network_exception_zh);
                } else {
                    text.setBackgroundResource(R.drawable.appsmanagement_network_exception_en);
                }
            } else {
                String language = NetworkUtils.getLanguage(mContainer
                        .getContext());
                if (LANGUAGES[0].equals(language)) {
                    text.setBackgroundResource(R.drawable.appsmanagement_sdcard_exception_zh);
                } else {
                    text.setBackgroundResource(R.drawable.appsmanagement_sdcard_exception_en);
                }
            }
            // The view is re-added after its images are set. Any other children, including the
            // loading view, were already dropped by removeAllViews.
            mContainer.removeView(noDataView);
            mContainer.addView(noDataView, param);
        }
    }
    
    /**
     * Removes both state views and any other children of the container.
     */
    public void clear() {
        mContainer.removeAllViews();
    }
}
