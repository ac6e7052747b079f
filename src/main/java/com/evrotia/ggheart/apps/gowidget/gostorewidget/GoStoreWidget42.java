/*
 * Hosts the 4x2 store widget as a LinearLayout that swaps between a main view and a category
 * content view inside gostore_content_layout. Both children are inflated in onFinishInflate and
 * share one GoStoreWidget42Handler built with this widget. The SharedPreferences file
 * "42widgetlaststatus" decides which child shows first: a saved url shows the content view and
 * reloads that category, otherwise the main view shows. onStart passes the host's widget id to
 * both children. onRemove keeps the saved category while onDelete clears it, and both then release
 * the children. The category grid has five columns, or six in landscape, recomputed on inflate and
 * on theme apply.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;

import go.launcher.theme.KissMe.R;

/**
 * GoStore 4*2 主体类，包括主界面和分类列表
 *
 */
public class GoStoreWidget42 extends LinearLayout implements View.OnLongClickListener{
	/**
	 * Message code sent through the shared handler by the content view's back button.
	 */
	public static final int BACK_TO_MAIN = 0;
	public static final int GO_TO_SORT = 1;		
	
	GoStoreWidget42ContentView contentView;
	GoStoreWidget42MainView mainView;
	LinearLayout container = null;
	
	private Context context = null;
	/**
	 * One params object, centered at inflate time, is reused for both children.
	 */
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    		LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
	
	private GoStoreWidget42Handler callback = new GoStoreWidget42Handler(this);		
	private int widgetId = -1;
	private float scale;
	/**
	 * Set only from the status loaded at inflate time; onRemove writes it back so the same
	 * category reopens next time.
	 */
	ResourceInfo lastStatus;
	
	public GoStoreWidget42(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}
	
	public GoStoreWidget42(Context context) {
		super(context);
		this.context = context;
	}
	
    @Override
    public boolean onLongClick(View arg0) {

        // Forwards a long press on the main view to this widget's own long-click handling, so the
        // host sees a press on the widget as a whole.
        return performLongClick();
    }      
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	container = (LinearLayout) findViewById(R.id.gostore_content_layout);
    	layoutParams.gravity = Gravity.CENTER;

       	LayoutInflater inflater = LayoutInflater.from(context);
       	mainView = (GoStoreWidget42MainView) inflater.inflate(R.layout.gostorewidget42_mainview, null);
       	mainView.setOnLongClickListener(this);
       	mainView.setCallback(callback);
       	mainView.showDefaultItems();
           
       	contentView = (GoStoreWidget42ContentView)inflater.inflate(R.layout.gostorewidget42_contentview, null);
      	contentView.setCallback(callback);

       	container.addView(mainView, layoutParams);
       	container.addView(contentView, layoutParams);
       	
    	scale = ImageUtils.getScale(this.getContext());       	
       	updateColumns();
       	
       	// loadLastStatus returns null when no url is stored, which selects the main view below.
       	ResourceInfo status = loadLastStatus();   	
       	if (status == null){
       		mainView.setVisibility(View.VISIBLE);
       		contentView.setVisibility(View.GONE);
       	}
       	else{
       		mainView.setVisibility(View.GONE);
       		contentView.setVisibility(View.VISIBLE);       		
       		lastStatus = status;
       		// Reloads the saved category's items into the content view right after inflation.
       		contentView.loadSort(status);
       	}	
    }
    
	public void onStart(Bundle data) {
    	widgetId = data.getInt("gowidget_Id");
    	// The children may already be null here if releaseViews has run.
    	if (mainView != null){
    		mainView.setSelectedIndex(widgetId);
    	}
    	if (contentView != null){
    		contentView.setWidgetId(widgetId);
    	}
    }
    
    public void onDelete(int widgetId) {
    	//清空最后访问地址
    	saveLastStatus(0,null, null, (byte)0);
    	releaseViews();
    }

    public void onRemove(int widgetId) {
    	if (lastStatus != null){
    		// ResourceInfo fields carry the category: width holds its id, name its title, path its
    		// url and level its type.
    		saveLastStatus(lastStatus.width, lastStatus.name, lastStatus.path,  lastStatus.level);
    	}
    	else{
    		saveLastStatus(0,null, null, (byte)0);
    	}
    	releaseViews();
    }

    /**
     * Drops every child reference, so later calls such as onStart or updateColumns fall through
     * their null checks.
     */
    private void releaseViews(){
    	if (mainView != null){
    		mainView.release();
    		mainView = null;
    	}
    	if (contentView != null){
    		contentView.release();
    		contentView = null;
    	}
    	if (container != null){
    		container.removeAllViews();
    		container = null;
    	}	
    }
    
    public boolean onApplyTheme(Bundle data) {
    	scale = ImageUtils.getScale(this.getContext());
    	updateColumns();
		return true;
	}
    

    private void saveLastStatus(int id,String name, String url, byte type){  
    	if (context != null){
    		// Mode 0 is the private mode; commit writes the values synchronously before returning.
    		SharedPreferences preferences = context.getSharedPreferences("42widgetlaststatus", 0);
    		if (preferences != null){
    			SharedPreferences.Editor editor = preferences.edit();
    			if (editor != null){
    				editor.putString("42widgetlasturl", url);
    				editor.putString("42widgetlastname", name);
    				editor.putInt("42widgetlastid", id);
    				editor.putInt("42widgetlasttype", type);
    				editor.commit();
    			}
    		}
    	}	
    }
    
    private ResourceInfo loadLastStatus(){   
    	
    	ResourceInfo info = null;
    	if (context != null){
    		SharedPreferences preferences = context.getSharedPreferences("42widgetlaststatus", 0);
    		if (preferences != null){
    			String result = preferences.getString("42widgetlasturl", "");
    			// An empty or absent url means there is no saved category, so no ResourceInfo is
    			// built.
    			if (result == null || result.equals("")){
    				return null;
    			} 
    			info = new ResourceInfo();
    			info.width = preferences.getInt("42widgetlastid", 0);
    			info.level = (byte)preferences.getInt("42widgetlasttype", 0);
    			info.path = result;
    			info.name = preferences.getString("42widgetlastname", "");
    		}
    	}	
    	
    	return info;
    }

    private void updateColumns(){
    	// Five is also the fallback when the orientation is neither landscape nor portrait; for
    	// example, landscape yields 6.
    	int columns = 5;
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columns = 6;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			columns = 5;
		}
    	if (contentView != null){
    		contentView.setColumns(columns);
    	}
    }
}
