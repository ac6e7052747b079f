/*
 * Implements a compact store widget: a root layout holding an icon, a more button, and a
 * recommendation grid whose touch moves are ignored. The attribute constructor creates a
 * GoStoreDataLoader with a WidgetDataObserver bound to this widget, and refreshRecommend later
 * copies the loader's display data into the grid adapter. onFinishInflate looks up the views,
 * attaches click and long-click listeners, sets the adapter and registers a screen-off receiver.
 * onApplyTheme restyles the root, icon, more button and grid from a theme package's XML asset, and
 * onDelete or onRemove run release to undo the registration and free the loader and adapter.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.WidgetItemInfo;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.util.DrawableFactory;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.util.ResourceReader;

import go.launcher.theme.KissMe.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GoStoreWidget41 extends LinearLayout implements View.OnLongClickListener {

    private RelativeLayout root = null;
    private TextView iconView = null;
    private ImageButton moreButton = null;
    private GoStoreWidget41GridView recommendGrid = null;
    
    /**
     * Only the attribute constructor creates the loader. A widget built with the context-only
     * constructor keeps it null, and refreshRecommend then does nothing.
     */
    GoStoreDataLoader dataManager = null;
    private GoStoreWidget41Adapter recommendAdapter = null;
    
    private BroadcastReceiver screenOffReceiver = null;
    
    private WidgetItemInfo widgetData = null;
    private DrawableFactory styleLoader = null;
    /**
     * Theme arguments from the last onApplyTheme call. They are stored before validation, so they
     * hold the requested values even if the theme is then rejected.
     */
    String themeName = null;
    int themeType = 0;
    int themeId = 0;

    /**
     * gowidget id passed in onStart, -1 until then
     */
    int gowidgetId = -1;
    
    
    public GoStoreWidget41(Context context) {
        super(context);
    }

    public GoStoreWidget41(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        dataManager = new GoStoreDataLoader(context, 2,
                new WidgetDataObserver(this));
    }

    public void onStart(Bundle arg) {
        gowidgetId = arg.getInt("gowidget_Id");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        root = (RelativeLayout)findViewById(R.id.gostorewidget41);
        // The root, icon, more button and grid all use this widget as their long-click listener,
        // so a long press on any of them reaches performLongClick on the widget.
        root.setOnLongClickListener(this);
        iconView = (TextView)root.findViewById(R.id.gostore_widget41_img_icon);
        moreButton = (ImageButton)root.findViewById(R.id.gostore_widget41_more);
        recommendGrid = (GoStoreWidget41GridView) root.findViewById(R.id.gostorewidget41_recommand_area);
        // 设置不可获取焦点
        recommendGrid.setFocusableInTouchMode(false);
        initButtons();
        initAdapter();
        // Registered after the views are wired; release unregisters it.
        registerScreenReceiver();
    }
    
    private void initButtons() {
        iconView.setOnLongClickListener(this);
        iconView.setOnClickListener(new GoStoreWidget41ClickListener(this));
        
        if (null != moreButton) {
            moreButton.setOnClickListener(new GoStoreWidget41OpenListener(this));
            moreButton.setOnLongClickListener(this);
        }
    }
    
    private void initAdapter() {
        recommendAdapter = new GoStoreWidget41Adapter(this, null);
        recommendGrid.setOnLongClickListener(this);
        recommendGrid.setAdapter(recommendAdapter);
    }
    
    private void registerScreenReceiver() {
        if (null == screenOffReceiver) {
            screenOffReceiver = new ScreenOffReceiver41(this);
            getContext().registerReceiver(screenOffReceiver,
                    new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
    
    @Override
    public boolean onLongClick(View view) {
        // Returns whatever the widget's own long-click handling reports, so a child's long press
        // counts as consumed only if that handling consumed it.
        return performLongClick();
    }

    /**
     * get data from data loader and update UI
     */
    final void refreshRecommend() {
        PageData data = null;
        if (null != dataManager) {
            data = dataManager.getDisplayData();
            if (null != data) {
                updateRecommend(data.elements);
            }
        }
    }

    /**
     * sync the grid view's text and icon if needed
     * 
     * @param newData
     *            the grid data
     */
    private void updateRecommend(List newData) {
        if (null == newData) {
            return;
        }

        synchronized (newData) {
            // The size check sits inside the lock on the list, so when other code also
            // synchronizes on it, the list that was checked is the one handed to the adapter. An
            // empty list keeps the previous items.
            if (newData.size() > 0) {
                if (null != recommendAdapter) {
                    recommendAdapter.setItems(newData);
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    /**
     * Validates the arguments, opens the theme's resources and widget_gostorewidget.xml, parses
     * into widgetData, then restyles. Returns true only after restyling, and false on any earlier
     * failure.
     */
    public boolean onApplyTheme(Bundle themeArg) {
        boolean result = false;
        String themePackage = themeArg.getString("gowidget_theme");
        themeName = themePackage;
        int type = themeArg.getInt("gowidget_type");
        themeType = type;
        int tid = themeArg.getInt("gowidget_themeid");
        themeId = tid;

        if (null == themePackage || "".equals(themePackage)) {
            return result;
        }

        if (type < 0) {
            return result;
        }

        // The name list only bounds type, which must be a valid index into it.
        String[] names = getResources().getStringArray(R.array.gostore_namelist);
        
        if (type < 0 || type >= names.length) {
            return result;
        }
        
        Resources res = null;
        InputStream is = null;
        
        try {
            Context themePackageContext = getContext().createPackageContext(themePackage,
                    Context.CONTEXT_IGNORE_SECURITY);
            if (themePackageContext != null) {
                res = themePackageContext.getResources();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == res) {
            return result;
        }

        is = ResourceReader.openPackageAsset(getContext(), themePackage,
                "widget_gostorewidget.xml");
        if (null == is) {
            return result;
        }
        
        XmlPullParser xpp = ResourceReader.createXmlParser(is);
        if (null == xpp) {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                is = null;
            }
            return result;
        }

        if (null == widgetData) {
            widgetData = new WidgetItemInfo();
        } else {
            widgetData.clearFields();
        }
        widgetData.themePackage = themePackage;
        widgetData.widgetId = themeType;
        widgetData.pageIndex = themeId;
        // A new factory on each call binds drawable lookups to the theme's resources; a false
        // parse result closes the stream and returns false.
        styleLoader = new DrawableFactory(res, themePackage);
        result = styleLoader.parse(xpp, widgetData);
        if (!result) {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                is = null;
            }
            return result;
        }
       
        RelativeLayout root = (RelativeLayout) findViewById(R.id.gostorewidget41);
        Drawable drawable = styleLoader.getDrawable(widgetData.name);
        root.setBackgroundDrawable(drawable);
        // A nonzero type becomes the root's right padding, in pixels as given; zero leaves the
        // current padding.
        if (widgetData.type != 0) {
            root.setPadding(0, 0, widgetData.type, 0);
        }
        
        TextView icon = (TextView) findViewById(R.id.gostore_widget41_img_icon);
        drawable = styleLoader.getDrawable(widgetData.iconPath);
        icon.setBackgroundDrawable(drawable);
        
        ImageButton more = (ImageButton) findViewById(R.id.gostore_widget41_more);
        drawable = styleLoader.getDrawable(widgetData.packageName);
        more.setBackgroundDrawable(drawable);

        GoStoreWidget41GridView grid = (GoStoreWidget41GridView) findViewById(R.id.gostorewidget41_recommand_area);
        ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) grid.getLayoutParams();
        // scale the margin relative to a density of 1.5
        ll.topMargin = (int) (widgetData.position * (DipUtil.density / 1.5f));
        // Worked example of the margin above: position 30 at density 3.0 gives 30 × 2 = 60 pixels,
        // and at density 1.5 it stays 30; the cast drops any fraction.
        grid.setLayoutParams(ll);
        drawable = styleLoader.getDrawable(widgetData.url);
        grid.setBackgroundDrawable(drawable);
        
        // The asset stream is closed at the successful exit only after all drawables have been
        // fetched.
        if (null != is) {
            try {
                is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
            is = null;
        }
        
        return result;
    }

    public void onDelete(int gowidgetId) {
        release();
    }

    public void onRemove(int gowidgetId) {
        release();
    }

    private void release() {
        // Unregisters the screen-off receiver that onFinishInflate registered, before the other
        // state is dropped.
        getContext().unregisterReceiver(screenOffReceiver);
        screenOffReceiver = null;

        if (null != widgetData) {
            widgetData.clearFields();
            widgetData = null;
        }

        styleLoader = null;

        if (null != recommendGrid) {
            // The grid is detached from its adapter before the adapter is released, so it stops
            // asking the adapter for views.
            recommendGrid.setAdapter(null);
            recommendGrid = null;
        }

        if (null != dataManager) {
            dataManager.release();
            dataManager = null;
        }

        if (null != recommendAdapter) {
            recommendAdapter.release();
            recommendAdapter = null;
        }
    }
}
