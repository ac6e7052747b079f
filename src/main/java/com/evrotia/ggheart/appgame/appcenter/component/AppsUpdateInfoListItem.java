/*
 * One row of a recommended-apps update list: it shows an app's icon, name, size and update time,
 * plus either an action button or progress text chosen by the bound bean's status. bind attaches
 * an AppBean and fills the views, reset detaches it so the row can be reused, and release drops
 * view references for good. A click starts an update for status 0 or 4, or posts an install event
 * with the downloaded file path for status 3. onStatusChanged, the AppStatusListener callback,
 * notifies the manager and then redraws the status.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.appcenter.logic.AppStatusListener;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;
import com.evrotia.ggheart.appgame.base.utils.TextSizeHelper;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import go.launcher.theme.KissMe.R;

/**
 * 现在只用于"推荐应用"中的列表项，内容是根据独有的数据bean动态设置的
 *
 */

public class AppsUpdateInfoListItem extends RelativeLayout implements View.OnClickListener, AppStatusListener {

    SimpleImageView iconView = null; 
    private TextView sizeView = null;
    private TextView updateTimeView = null;
	private TextView nameView = null;
	private TextView progressView = null;
	private Button actionButton = null;
	/**
	 * Passed to AsyncImageManager.loadAppIcon so the image manager has a listener for this row;
	 * release() sets it to null.
	 */
	private ImageLoadListener mIconLoadListener = new ItemImageListener(this);
	/**
	 * Set by bind and cleared by reset and release; the same bean is also stored as the view's
	 * tag.
	 */
	private AppsBean.AppBean appBean;
	
	public AppsUpdateInfoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsUpdateInfoListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	private void initViews(){
		sizeView = (TextView) findViewById(R.id.app_size_view);
		updateTimeView = (TextView) findViewById(R.id.update_datetime_view);
		iconView = (SimpleImageView) findViewById(R.id.app_image_view);
		nameView = (TextView) findViewById(R.id.app_name_view);
        progressView = (TextView) findViewById(R.id.update_progress);
		actionButton = (Button) findViewById(R.id.update_operation_button);
		actionButton.setOnClickListener(this);
	}
	
	/**
	 * Must only follow a bind, because appBean is dereferenced here without a null check.
	 */
	public void reset(){
	    // 解除View与数据的关联
        setTag(null);
        // Clearing both bean listeners stops a recycled row from being driven by the bean it no
        // longer shows.
        appBean.setAppBeanStatusChangeListener(null);
        appBean.setAppBeanDownloadListener(null);
        appBean = null;
        // 解除View内部的图片的关联
        if(iconView != null){
            iconView.reset();
        }
        if(nameView != null){
            nameView.setText("");
        }
        if(sizeView != null){
            sizeView.setText("");
        }
        if(updateTimeView != null){
            updateTimeView.setText("");
        }
        if(progressView != null){
            progressView.setText("");
            progressView.setVisibility(View.INVISIBLE);
        }
        if(actionButton != null){
            // Restores the same button look that setStatus(0) gives, so a reused row starts as an
            // "update" button.
            actionButton.setVisibility(View.VISIBLE);
            TextSizeHelper.setAppGameTitleTextSize(actionButton);
            actionButton.setEnabled(true);
            actionButton.setBackgroundResource(R.drawable.appgame_update_btn_selector);
            actionButton.setText(R.string.appgame_update);
            actionButton.setShadowLayer(1.0f, 0, -1, 0xffad7300);
        }
    }
	
	/**
	 * 释放资源
	 */
	public void release(){
		// After release, setStatus must not run: statuses 1, 2, 7, 4 and 6 touch progressView
		// without a null check, and it is null from here on.
		if(iconView != null){
			iconView.release();
			iconView.reset();
			iconView = null;
		}
		nameView = null;
		progressView = null;
		if(actionButton != null){
			actionButton.setOnClickListener(null);
			actionButton = null;
		}
		mIconLoadListener = null;
		appBean = null;
	}
	
	
	/**
	 * 加载应用图标
	 */
	private void loadIcon() {
        if(iconView != null){
        	 iconView.setTag(appBean.mPkgName);
             
        	 // The call may return a bitmap right away or null; on null the default icon fills the
        	 // slot.
        	 Bitmap icon = AsyncImageManager.getInstance().loadAppIcon
        	 (getContext(), appBean.mPkgName, true, mIconLoadListener);
             
             if (icon != null) {
                 iconView.setImageBitmap(icon);
             } else {
                 iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_icon));
             }
        }
	}
	
	private void setAppName(String name) {
	    if (nameView != null) {
	        nameView.setText(name);
	    }
	}
	
	private void setAppSize(String size){
	    if (sizeView != null) {
	        sizeView.setText(size);
	    }
	}
	
	private void setUpdateTime(String time){
	    if (updateTimeView != null) {
	        String timePrefix = getResources().getString(R.string.update_time);
	        // The prefix and time are joined with no separator, so any spacing has to come from
	        // the string resource.
	        updateTimeView.setText(timePrefix + time);
	    }
	}
	
	/**
	 * <br>功能简述: 装载数据
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param context
	 * @param index
	 * @param bean
	 */
	public void bind(Context context, int index, AppsBean.AppBean bean){
	    // The bean and tag are set before setStatus and loadIcon because status 2 reads appBean's
	    // download percent and loadIcon reads appBean.mPkgName.
	    appBean = bean;
	    setTag(appBean);
	    setStatus(appBean.getStatus());
	    
	    PackageManager manager = context.getPackageManager();
	    String appName = appBean.getAppName(manager);
	    loadIcon();
	    setAppName(appName);
	    setAppSize(appBean.mAppSize);
	    setUpdateTime(appBean.mUpdateTime);
	}

	/**
	 * 设置应用当前下载安装状态
	 * 
	 */
    protected void setStatus(int status) {
		// Status 0 shows the update button. Statuses 1 and 7 show wait or pause text, and 2 shows
		// a percentage. Status 3 shows the install button and hides the progress text as
		// INVISIBLE. Statuses 4 and 6 show the install button with the progress text cleared and
		// GONE. Any other value is only logged and leaves the views as they were.
		switch(status){
			case 0:
			    progressView.setVisibility(View.INVISIBLE);
				if(actionButton != null){
					actionButton.setVisibility(View.VISIBLE);
					TextSizeHelper.setAppGameTitleTextSize(actionButton);
					actionButton.setEnabled(true);
					actionButton.setBackgroundResource(R.drawable.appgame_update_btn_selector);
					actionButton.setText(R.string.appgame_update);
					actionButton.setShadowLayer(1.0f, 0, -1, 0xffad7300);
				}
				break;
			case 1:		//等待下载
			    progressView.setVisibility(View.VISIBLE);
				progressView.setText(R.string.download_manager_wait);
                // In statuses 1, 2 and 7 the button is hidden with GONE and is not null-checked,
                // unlike the branches that show it.
                actionButton.setVisibility(View.GONE);
				break;
			case 2:		//下载中
			    actionButton.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				
				// The bean's percent is written as plain text, so 45 appears as "45%".
				setProgress(appBean.getAlreadyDownloadPercent());
				
				break;
			case 7:		//暂停下载
                actionButton.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				progressView.setText(R.string.download_manager_pause);
				break;
			case 3:		//下载完成
			    progressView.setVisibility(View.INVISIBLE);
				if(actionButton != null){
					actionButton.setVisibility(View.VISIBLE);
					TextSizeHelper.setAppGameTitleTextSize(actionButton);
					actionButton.setEnabled(true);
					actionButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
					actionButton.setText(R.string.appgame_install);
					actionButton.setShadowLayer(1.0f, 0, -1, 0xff83ad00);
				}
				break;
			case 4:
			    progressView.setText("");
                progressView.setVisibility(View.GONE);
				if(actionButton != null){
					actionButton.setVisibility(View.VISIBLE);
					TextSizeHelper.setAppGameTitleTextSize(actionButton);
					actionButton.setEnabled(true);
					actionButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
					actionButton.setText(R.string.appgame_install);
					actionButton.setShadowLayer(1.0f, 0, -1, 0xff83ad00);
				}
				break;
			case 6:
			    progressView.setText("");
                progressView.setVisibility(View.GONE);
				if(actionButton != null){
					actionButton.setVisibility(View.VISIBLE);
					TextSizeHelper.setAppGameTitleTextSize(actionButton);
					actionButton.setEnabled(true);
					actionButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
					actionButton.setText(R.string.appgame_install);
					actionButton.setShadowLayer(1.0f, 0, -1, 0xff83ad00);
				}
				break;
			default:
				Log.d("AppsUpdateItem", "setStatus status:" + status);
				break;
		}
	}
    
    /**
     * <br>功能简述: 设置下载进度
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param progress
     */
    private void setProgress(int progress) {
        if (progressView != null) {
            progressView.setText(progress + "%");
        }
    }

    /**
     * <br>功能简述: 点击事件
     * <br>功能详细描述:
     * <br>注意:
     */
    @Override
    public void onClick(View view) {

        // With no bound bean, as after reset or release, a click does nothing.
        if (null != appBean) {
            switch(appBean.getStatus()) {
                // Both 0 and 4 record the update-click statistics and hand this row to the
                // manager's startInstall.
                case 0: 
                case 4: {
                    //统计点击“更新”的次数
                    StatisticsManager.getInstance().recordUpdateClick(getContext(), 1);
                    //统计点击“更新”的具体应用
                    StatisticsManager.getInstance().recordAppUpdateClick(getContext(),
                            appBean.mPkgName, appBean.mAppId, 1);
                    
                    AppsManagementActivity.getManager().startInstall(getContext(), this);
                    break;
                }
            
                case 3: {
                    // Status 3 posts event 13011 carrying the bean's file path instead of going
                    // through the manager.
                    AppsManagementActivity.postEvent(this, 26001, 
                            13011, 0, appBean.getFilePath(), null);
                    break;
                }
                // Every other status, including 6, ignores the click even though status 6 shows an
                // install button.
                default: break;
            }
        }
    }

    @Override
    public void onStatusChanged() {
        // appBean must still be bound here; reset removes the bean's listeners before clearing it.
        AppsManagementActivity.getManager().notifyStatus(appBean, 103, appBean.mPkgName, 1);
        
        setStatus(appBean.getStatus());
    }
}
