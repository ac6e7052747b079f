/*
 * Shows the store widget's content area: two sort buttons and a grid of recommended items, fed by
 * a GoStoreDataLoader that the constructor creates with a ContentDataObservable bound to this
 * view. View references are looked up in onFinishInflate. refreshData then copies the loader's
 * current PageData into the sort buttons and the grid adapter. A screen-off receiver is registered
 * at construction and stays registered until release, which also runs recycle to detach listeners,
 * release the loader and adapter, and reset the buttons.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoStoreContentView extends LinearLayout {
    
    private ImageView refreshButton = null;
    private BroadcastReceiver screenOffReceiver = null;
    
    /**
     * Package-visible and nulled by recycle; refreshData checks it, so a call after release does
     * nothing.
     */
    GoStoreDataLoader dataManager = null;
    
    private ArrayList sortButtons = null;
    private GridView recommendGridView = null;
    private RecommendAdapter recommendAdapter = null;
    /**
     * Context handed to each sort button when binding. It stays null until setContext is called,
     * which GoStoreWidget does with the theme package context when a theme is applied.
     */
    private Context context = null;

    /**
     * gowidget id set by the hosting widget, -1 until set
     */
    int gowidgetId = -1;
    
    public GoStoreContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // register the screen off listener
        registerScreenReceiver();
        // create data loader
        dataManager = new GoStoreDataLoader(context, 2, 
                new ContentDataObservable(this));
    }
    
    /**
     * get data from data loader and update UI
     */
    final void refreshData() {
        PageData data = null;
        // The sort buttons and the grid are both updated from the same PageData snapshot; a null
        // loader or null data leaves the UI as it was.
        if (null != dataManager) {
            data = dataManager.getDisplayData();
            if (null != data) {
                updateSortButtons(data.sortElements);
                updateGrid(data.elements);
            }
        }
    }
    
    private void registerScreenReceiver() {
        // Guarded so that a second call does not register a second receiver; release nulls the
        // field after unregistering, which keeps register and unregister paired.
        if (null == screenOffReceiver) {
            screenOffReceiver = new ScreenOffReceiver(this);
            getContext().registerReceiver(screenOffReceiver,
                    new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Child views exist only once inflation finishes, so the lookups happen here rather than
        // in the constructor.
        initViews();
    }
    
    public void setGowidgetId(int gowidgetId) {
        this.gowidgetId = gowidgetId;
    }
    
    /** 
     * the refresh image view will start refresh action
     */
    private void initRefreshButton() {
        refreshButton = (ImageView) findViewById(R.id.refreshImageView);
        if (null != refreshButton) {
            refreshButton.setOnClickListener(new ContentViewClickListener(this));
        }
    }
    
    /** 
     * collect the two sort buttons
     */
    private void initSortButtons() {
        // Order matters: entries 0 and 1 of this list are paired with entries 0 and 1 of the sort
        // data in updateSortButtons.
        sortButtons = new ArrayList(2);
        SortButton sortButton1 = (SortButton)findViewById(R.id.sortTextView1);
        SortButton sortButton2 = (SortButton)findViewById(R.id.sortTextView2);
        sortButtons.add(sortButton1);
        sortButtons.add(sortButton2);
    }
    
    private void initViews() {
        placeholder();
        
        initRefreshButton();
        initSortButtons();
        
        initGridView();
    }
    
    private void placeholder() {
    }

    private void initGridView() {
        recommendGridView = (GridView) findViewById(R.id.recommendContentGridView);
        // 设置不可获取焦点
        recommendGridView.setFocusableInTouchMode(false);
        recommendAdapter = new RecommendAdapter(this, null);
        recommendGridView.setAdapter(recommendAdapter);
    }

    /**
     * sync the sort button text and order if needed
     * @param newData the new button's data
     */
    private void updateSortButtons(ArrayList newData) {
        if (null == newData || newData.size() <= 0) {
            return;
        }
        
        // Binds at most two entries. With 3 entries both buttons are rebound; with 1 entry only
        // the first is, and the second keeps its previous item.
        int maxCount = (newData.size() < 2 ? newData.size() : 2);
        
        if (null == sortButtons || sortButtons.size() <= 0) {
            return;
        }
        
        for (int i = 0; i < maxCount; i++) {
            ResourceInfo info = (ResourceInfo) newData.get(i);
            SortButton button = (SortButton)sortButtons.get(i);
            button.bindSortItem(gowidgetId, info, context);
        }
    }
    
    /**
     * sync the grid view's text and icon if needed
     * @param newData the grid data
     */
    private void updateGrid(List newData) {
        // A null or empty list leaves the adapter's current items in place rather than blanking
        // the grid.
        if (null == newData || newData.size() <= 0) {
            return;
        }
        
        // Locks the list itself, so code that also synchronizes on the same list cannot change it
        // while the adapter takes it and is notified.
        synchronized (newData) {
            if (null != recommendAdapter) {
                recommendAdapter.setItems(newData);
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }
    
    public void release() {
        // The null check plus the reset below let release run a second time without calling
        // unregisterReceiver for a receiver that is no longer registered.
        if (null != screenOffReceiver) {
            getContext().unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
        
        recycle();
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    private void recycle() {
        if (null != refreshButton) {
            refreshButton.setOnClickListener(null);
            refreshButton = null;
        }
        
        if (null != dataManager) {
            dataManager.release();
            dataManager = null;
        }
        
        if (null != sortButtons) {
            Iterator button = sortButtons.iterator();
            while (button.hasNext()) {
                ((SortButton) button.next()).reset();
            }
            // Cleared but not nulled, so a repeated recycle just iterates an empty list.
            sortButtons.clear();
        }
        
        if (null != recommendGridView) {
            // The grid drops its adapter before the adapter is released, so it no longer asks the
            // released adapter for views.
            recommendGridView.setAdapter(null);
            recommendGridView = null;
        }
        
        if (null != recommendAdapter) {
            recommendAdapter.release();
            recommendAdapter = null;
        }
    }
}
