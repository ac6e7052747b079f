/*
 * Hosts a single store page whose address, title, type and extra data arrive as intent extras.
 * onCreate records the orientation in StoreConfig, reads the extras, builds a ViewNavigator inside
 * the main layout and preloads the page, then registers a receiver for package-added and finish
 * broadcasts. onDestroy sends the finish broadcast, unregisters that receiver and destroys the
 * navigator, so each created instance registers once and unregisters once. Resources come from
 * ComponentManager whenever it supplies them.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.config.StoreConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.views.BaseView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.TabItemParams;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ThemesGridDataView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ThemesListDataView;
import com.evrotia.ggheart.components.ComponentManager;

import go.launcher.theme.KissMe.R;

/**
 * gostore页面容器Activity
 */
public class BaseViewActivity extends Activity {
    /**
     * Created in initViews and used by onResume and onDestroy; onResume assumes it has been set.
     */
    ViewNavigator viewController = null;
    private String url = ""; // url
    private byte type = 0; // 类型
    private String title = ""; // 标题
    private String data = ""; // 附加数据
    public final int VERSION = 0X01;
    private BroadcastReceiver finishReceiver = null;
    
    Context activityContext = null;

    /**
     * The launching intent must carry extras. type is stored as a long and narrowed to a byte, so
     * only its low eight bits are kept; for example, 258 becomes 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        try {
	        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	StoreConfig.isLandscape = true;
	
	        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	        	StoreConfig.isLandscape = false;
	
	        }
        } catch (Exception e) {
        }
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");
        type = (byte) bundle.getLong("type");
        data = bundle.getString("data");

        initViews();
        registerFinishReceiver();
        activityContext = this;
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main2);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainview);
        viewController = new ViewNavigator(this, mainLayout);
        // The page address travels as sortKey and the extra data as tag, and flags is fixed at 1.
        TabItemParams tabItemParams = new TabItemParams();
        tabItemParams.title = title;
        tabItemParams.type = type;
        tabItemParams.sortKey = url;
        tabItemParams.flags = 1;
        tabItemParams.tag = data;
        if (viewController != null) {
            viewController.preload(tabItemParams);
            BaseView baseView = viewController.getCurrentView();
            if (baseView != null) {
                ThemeTitle themeTitle = baseView.getThemeTitle();
                if (themeTitle != null) {
                    // The back and search listeners are attached only when the preloaded view
                    // exposes a title bar.
                    themeTitle.setBackClickListener(new FinishClickListener(
                            this));
                    themeTitle.setSearchTouchListener(new BaseViewSearchTouchListener(
                            this));
                }
            }
        }

    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Replacing the intent only affects later getIntent calls. Extras are read only in
    	// onCreate, so the page shown does not change.
    	setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseView view = viewController.getCurrentView();
        if (view != null) {
        	view.onResume();
        	// Grid and list data views are resumed and then paused straight away, which leaves
        	// them paused; other views stay resumed.
        	if (view instanceof ThemesGridDataView || view instanceof ThemesListDataView) {
				view.onPause();
			}
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The finish broadcast goes out through the application context before this receiver is
        // removed, so receivers registered with the same filter in other instances are notified.
        sendFinishBroadcast();
        unregisterReceiver(finishReceiver);
        if (viewController != null) {
            viewController.destroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != newConfig) {
            // Orientations other than landscape and portrait leave both flags untouched.
            // orientationChanged is set here but never cleared in this class.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            	StoreConfig.isLandscape = true;
            	StoreConfig.orientationChanged = true;

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            	StoreConfig.isLandscape = false;
            	StoreConfig.orientationChanged = true;

            }
        }
        
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // A missing target shows a short toast instead of letting ActivityNotFoundException
            // propagate.
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activitynofound, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public Resources getResources() {
        // Any Resources from ComponentManager take precedence for every getResources call in this
        // activity, including the orientation check in onCreate.
        ComponentManager manager = ComponentManager
                .getInstance(getApplicationContext());
        if (manager != null) {
            Resources res = manager.getResources();
            if (res != null) {
                return res;
            }
        }

        return super.getResources();
    }
    
    /**
     * 发送ACTIVITY_FINISH广播
     */
    public void sendFinishBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.evrotia.ggheart.apps.gowidget.gostore.ACTIVITY_FINISH");
        // The data URI gives the intent the package scheme that the filter in
        // registerFinishReceiver requires; an intent without data would not match a filter that
        // names a scheme.
        intent.setData(Uri.parse("package://"));
        getApplicationContext().sendBroadcast(intent);
    }
    
    /**
     * 注册接收安装包添加与ACTIVITY_FINISH广播的接收器
     */
    private void registerFinishReceiver() {
        finishReceiver = new FinishReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction("com.evrotia.ggheart.apps.gowidget.gostore.ACTIVITY_FINISH");
        // The package scheme lets package-added broadcasts, whose data is a package URI, match
        // alongside the finish action.
        filter.addDataScheme("package");
        registerReceiver(finishReceiver, filter);
    }
}
