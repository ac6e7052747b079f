/*
 * Builds a horizontal bar of equal-width tabs from the items of an AppCategoryInfo, each tab
 * showing an image and a group name. Every item carries two image sources: iconPath for the
 * unselected state and url for the selected one. Bitmaps are looked up in bitmapCache by that
 * string, loaded locally or downloaded through AsyncImageManager, and fall back to built-in
 * drawables chosen by position. setData preloads images, inflates one view per item and posts the
 * default selection. selectTab later posts refreshes of the old and new tab through small
 * runnables and tells TabController.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;
import com.evrotia.ggheart.appgame.base.bean.AppSortItem;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.utils.Md5;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 提供Grid标题栏功能，每一项带有iconPath和url（用于显示未选中和选中的图片）
 */
public class GridTitleBar extends LinearLayout {

    /**
     * Maps an iconPath or url string to its bitmap, whether downloaded, read from disk or taken
     * from a built-in drawable. setTabItem and setData check it before starting any load.
     */
    Map bitmapCache = null;
    private LayoutInflater inflater = null;
    private LinearLayout.LayoutParams itemParams = null;
    private Context context = null;
    /**
     * Passed in by the constructors and read only by getTitle, to choose the title of the tab at
     * position 4.
     */
    int kind = -1;
    /**
     * Starts at -1, meaning no tab is selected until selectTab runs.
     */
    int selectedIndex = -1; // 当前选中tab编号
    protected AppCategoryInfo featureGroup = null; // 相关数据
    /**
     * Holds one inflated view per item of featureGroup, in the same order, so an index means the
     * same tab in both lists. Views from showPlaceholders are not added here.
     */
    private List itemViews = null;

    private AsyncImageManager imageLoader = null;

    /**
     * Constructor
     * 
     * @param context
     *            context
     */
    public GridTitleBar(Context context, int kind) {
        super(context);
        init(context, kind);
    }

    public GridTitleBar(Context context, AttributeSet attrs, int kind) {
        super(context, attrs);
        init(context, kind);
    }

    private void init(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        bitmapCache = new HashMap();
        inflater = LayoutInflater.from(context);
        // Zero width with weight 1 splits the bar's width evenly among all tabs.
        itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.weight = 1.0f;

        imageLoader = AsyncImageManager.getInstance();
        itemViews = new ArrayList();

        setOrientation(HORIZONTAL);
    }

    /*
     * 获得tab未选中时的图标
     */
    private Drawable getIcon(int type) {
        // Built-in unselected icons exist only for positions 0 to 4; any other position yields
        // null.
        Resources res = getResources();
        switch (type) {
            case 0:
                return res.getDrawable(R.drawable.ui2_apps);
            case 1:
                return res.getDrawable(R.drawable.ui2_categories);
            case 2:
                return res.getDrawable(R.drawable.ui2_hot);
            case 3:
                return res.getDrawable(R.drawable.ui2_search);
            case 4:
                return res.getDrawable(R.drawable.ui2_manage);
            default:
                return null;
        }
    }

    /*
     * 获得tab选中时的图标
     */
    private Drawable getSelectedIcon(int type) {
        // The selected counterparts of getIcon, with the same 0 to 4 range and null beyond it.
        Resources res = getResources();
        switch (type) {
            case 0:
                return res.getDrawable(R.drawable.ui2_apps_light);
            case 1:
                return res.getDrawable(R.drawable.ui2_categories_light);
            case 2:
                return res.getDrawable(R.drawable.ui2_hot_light);
            case 3:
                return res.getDrawable(R.drawable.ui2_search_light);
            case 4:
                return res.getDrawable(R.drawable.ui2_manage_light);
            default:
                return null;
        }
    }

    /*
     * 获得tab名
     */
    private String getTitle(int type) {
        // Titles exist for positions 0 to 4 only. Position 4 depends on kind: 71201 gives the
        // manage title, and any other value gives the game title.
        Resources res = getResources();
        switch (type) {
            case 0:
                return res.getString(R.string.appgame_toptitle_apps);
            case 1:
                return res.getString(R.string.appgame_toptitle_category);
            case 2:
                return res.getString(R.string.appgame_toptitle_hot);
            case 3:
                return res.getString(R.string.appgame_toptitle_search);
            case 4:
                if (kind == 71201) {
                    return res.getString(R.string.appgame_toptitle_manage);
                } else {
                    return res.getString(R.string.gamecenter_mygame);
                }
            default:
                return null;
        }
    }

    /*
     * 设置tab的选择状态
     */
    void setTabItem(int item, boolean isSelected) {
        // Indexes outside the views built by setData are ignored. setData sets featureGroup before
        // it fills itemViews, so an index that passes this check also has an item to read.
        if (item < 0 || item > itemViews.size() - 1) {
            return;
        }

        View itemView = (View) itemViews.get(item);
        ImageView image = (ImageView) itemView.findViewById(R.id.grid_titlebar_image);
        TextView text = (TextView) itemView.findViewById(R.id.grid_titlebar_text);
        // Selected tabs get the lighter grey text and unselected tabs the darker one.
        if (isSelected) {
            text.setTextColor(0xffd6d6d6);
        } else {
            text.setTextColor(0xffaeaeae);
        }

        AppSortItem iSortItem = (AppSortItem) featureGroup.items.get(item);

        Bitmap bitmap = null;
        // A selected tab uses its item's url, and an unselected one uses its iconPath. An empty
        // source falls back to the built-in drawable for that position, and a cached bitmap is
        // used directly. Otherwise loadBitmap is called with a callback for this tab; if it
        // returns a bitmap at once, the bitmap is cached and shown.
        if (isSelected) {
            String url = iSortItem.url;
            if (url == null || url.equals("")) {
                image.setImageDrawable(getSelectedIcon(item));
            } else {
                bitmap = (Bitmap) bitmapCache.get(url);
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                } else {
                    // The MD5 of the source string is passed as the image id under
                    // recommendedIconDir.
                    String id = Md5.md5(url);
                    bitmap = imageLoader.loadBitmap(StoragePaths.recommendedIconDir, id, url, true,
                            true, new GridTitleSelectedBitmapCallback(this, item, image));
                    if (bitmap != null) {
                        bitmapCache.put(url, bitmap);
                        image.setImageBitmap(bitmap);
                    }
                }
            }
        } else {
            String path = iSortItem.iconPath;
            if (path == null || path.equals("")) {
                image.setImageDrawable(getIcon(item));
            } else {
                bitmap = (Bitmap) bitmapCache.get(path);
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                } else {
                    String id = Md5.md5(path);
                    bitmap = imageLoader.loadBitmap(StoragePaths.recommendedIconDir, id, path,
                            true, true, new GridTitleUnselectedBitmapCallback(this, item, image));
                    if (bitmap != null) {
                        bitmapCache.put(path, bitmap);
                        image.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /*
     * 预加载图片
     */
    private void preloadBitmaps(List items) {
        if (null == items) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            AppSortItem iSortItem = (AppSortItem) items.get(i);
            if (iSortItem == null) {
                continue;
            }

            // The iconPath image is first read from local storage. If the file is absent, the
            // built-in unselected drawable for that position is cached under the iconPath and a
            // download starts with no callback. Items past position 4 have no built-in drawable,
            // so nothing is cached for them, and setTabItem later loads them itself.
            if (bitmapCache.get(iSortItem.iconPath) == null) {
                Bitmap bitmap = null;
                String url = iSortItem.iconPath;
                String dir = StoragePaths.recommendedIconDir;
                String id = Md5.md5(url);
                bitmap = imageLoader.loadLocalBitmap(dir, id, url, false);
                if (bitmap != null) {
                    bitmapCache.put(url, bitmap);
                } else {
                    Drawable drawable = getIcon(i);
                    if (drawable != null && drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                        bitmapCache.put(url, bitmap);
                        imageLoader.loadBitmap(dir, id, url, false, true, null);
                    }
                }
            }

            // The same steps apply to url, using the built-in selected drawable.
            if (bitmapCache.get(iSortItem.url) == null) {
                Bitmap bitmap = null;
                String url = iSortItem.url;
                String dir = StoragePaths.recommendedIconDir;
                String id = Md5.md5(url);
                bitmap = imageLoader.loadLocalBitmap(dir, id, url, false);
                if (bitmap != null) {
                    bitmapCache.put(iSortItem.url, bitmap);
                } else {
                    Drawable drawable = getSelectedIcon(i);
                    if (drawable != null && drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                        bitmapCache.put(url, bitmap);
                        imageLoader.loadBitmap(dir, id, url, false, true, null);
                    }
                }
            }
        }
    }

    /**
     * 设置TitleBar数据
     * 
     * @param cgBean
     *            要设置的数据
     */
    public void setData(AppCategoryInfo cgBean) {
        // Data that is null, not loaded or without items is ignored, and the current tabs are left
        // as they are.
        if (cgBean == null || !cgBean.loaded || cgBean.items == null || cgBean.items.size() == 0) {
            return;
        }
        removeAllViews();
        this.featureGroup = cgBean;
        itemViews.clear();

        List items = cgBean.items;
        // total is used as the default tab index, and an out-of-range value falls back to 0. For
        // example, total 7 with five items selects tab 0.
        int defaultSelect = cgBean.total;
        if (defaultSelect < 0 || defaultSelect > items.size() - 1) {
            defaultSelect = 0;
        }

        // 预加载Bitmap
        preloadBitmaps(items);

        for (int i = 0; i < items.size(); i++) {
            // 获得相应数据
            final AppSortItem iSortItem = (AppSortItem) items.get(i);

            // 加载布局文件,addView
            RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(
                    R.layout.apps_mgr_grid_titlebar_item, null);
            addView(itemLayout, itemParams);
            itemViews.add(itemLayout);
            itemLayout.setTag(i);

            // Called after the view is added to itemViews, because setTabItem looks the view up
            // there by index.
            setTabItem(i, i == defaultSelect);

            // 加载bitmap - 未被选中
            if (i != defaultSelect) {
                // Each non-default tab fetches its url image and the default tab fetches its
                // iconPath image, which is the image each tab needs once the selection changes.
                // These callbacks receive only the bar, not a tab's image view.
                if (bitmapCache.get(iSortItem.url) == null) {
                    imageLoader.loadBitmap(StoragePaths.recommendedIconDir,
                            Md5.md5(iSortItem.url), iSortItem.url, true, true,
                            new GridTitleCacheOnlyCallback(this));
                }
            } else {
                if (bitmapCache.get(iSortItem.iconPath) == null) {
                    // 加载bitmap - 被选中
                    imageLoader.loadBitmap(StoragePaths.recommendedIconDir,
                            Md5.md5(iSortItem.iconPath), iSortItem.iconPath, true, true,
                            new GridTitleCacheCallback(this));
                }
            }

            // 设置标题
            TextView title = (TextView) itemLayout.findViewById(R.id.grid_titlebar_text);
            title.setText(iSortItem.groupName);

            // 加载Listener
            itemLayout.setOnClickListener(itemClickListener);

        }

        // The default selection is posted with a 5 ms delay instead of being applied now, so it
        // runs from the message queue after setData returns.
        postDelayed(new GridTitleSelectRunnable(this, defaultSelect), 5);
    }

    private OnClickListener itemClickListener = new GridTitleTabClickListener(this);

    /**
     * Shows count as a badge on every tab whose item has level 6, and hides the badge when count
     * is 0 or less. It does nothing before setData, and any exception is printed rather than
     * thrown.
     */
    public void setUpdateCount(int count) {
        if (featureGroup == null || featureGroup.items == null) {
            return;
        }
        try {
            List items = featureGroup.items;
            for (int i = 0; i < items.size(); i++) {
                if (((AppSortItem) items.get(i)).level == 6) {
                    TextView text = (TextView) ((View) itemViews.get(i))
                            .findViewById(R.id.grid_titlebar_updatecount);
                    text.setText("" + count);
                    if (count > 0) {
                        text.setVisibility(View.VISIBLE);
                    } else {
                        text.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得保存的类别
     * 
     * @return 获得保存的SelectedIndex
     */
    public int getSavedTabIndex() {
        // Reads a stored int from the private "desk" preferences, defaulting to 0. It does not
        // change selectedIndex.
        SharedPreferences p = context.getSharedPreferences("desk", Context.MODE_PRIVATE);
        return p.getInt(AppFuncManager2.KEY_GOSTORE_COUNT, 0);
    }

    /*
     * 切换到某个tab
     */
    public void selectTab(int tabIndex) {
        // featureGroup must already be set by setData, and out-of-range indexes are ignored.
        if (tabIndex < 0 || tabIndex > featureGroup.items.size() - 1) {
            return;
        }

        // Example: moving from tab 1 to tab 3 posts a refresh for tab 1 and a forced refresh for
        // tab 3, both 5 ms later, while TabController is told at once.
        int oldIndex = selectedIndex;
        postDelayed(new GridTitleRefreshRunnable(this, oldIndex), 5);
        selectedIndex = tabIndex;
        postDelayed(new GridTitleForceRefreshRunnable(this, selectedIndex), 5);

        TabController.onTabSelected(featureGroup, tabIndex);
    }

    /**
     * Fills the bar with five fixed tabs that use the built-in icons and titles for positions 0 to
     * 4. They are not kept in itemViews and get no click listener, so selection and badges do not
     * reach them.
     */
    public void showPlaceholders() {
        removeAllViews();
        for (int i = 0; i < 5; i++) {
            View item = inflater.inflate(R.layout.apps_mgr_grid_titlebar_item, null);
            ImageView image = (ImageView) item.findViewById(R.id.grid_titlebar_image);
            TextView text = (TextView) item.findViewById(R.id.grid_titlebar_text);
            image.setImageDrawable(getIcon(i));
            text.setText(getTitle(i));
            addView(item, itemParams);
        }
    }

    /**
     * Re-applies every tab's state from selectedIndex when loaded is true; otherwise it does
     * nothing.
     */
    public void refreshSelection(boolean loaded) {
        if (loaded) {
            for (int i = 0; i < itemViews.size(); i++) {
                if (i == selectedIndex) {
                    setTabItem(i, true);
                } else {
                    setTabItem(i, false);
                }
            }
        }
    }

    public void clearClickListeners() {
        // Removes the click listeners from every tab view built by setData.
        if (itemViews != null) {
            View view;
            for (Iterator iter = itemViews.iterator(); iter.hasNext();) {
                view = (View) iter.next();
                view.setOnClickListener(null);
            }
        }
    }
}
