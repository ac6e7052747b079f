/*
 * Keeps the launcher's Go Widget records and their inflated views, and talks to each widget view
 * through reflection. Records live in widgetInfos, guarded by lock and keyed by container id, and
 * views live in widgetViews under the same id. getWidgetView inflates the layout named by a
 * record's title from the package in its intent, and falls back to an error view when that fails.
 * Lifecycle, theme and visibility events go through dispatchEventWithData, which looks up a
 * callback such as onStart or onApplyTheme on the view and quietly skips views that lack it.
 * Batched work goes to GoWidgetLoader and visibility scans to GoWidgetAsyncHandler; both call back
 * into this class.
 */
package com.evrotia.ggheart.apps.gowidget;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.go.util.HandlerThreadWorker;
import com.go.util.PackageUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenUtils;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.info.BaseItemInfo;
import com.evrotia.ggheart.data.theme.ThemeManager;

import go.launcher.theme.KissMe.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GoWidgetManager implements Disposable {
    /**
     * addWidget allows at most one record per container id; records are kept in the order they
     * were added or loaded.
     */
    final ArrayList widgetInfos = new ArrayList(); // BaseItemInfo
    /**
     * A concurrent map because it is read and changed outside lock, including from the async
     * handler's scans.
     */
    final ConcurrentHashMap widgetViews = new ConcurrentHashMap(); // Integer-&gt;View
    /**
     * Provider descriptions filled by reloadAll. It is null until then, and every lookup here
     * treats null as "no match".
     */
    private ArrayList themeInfos = null;
    /**
     * Guards widgetInfos and themeInfos; the id counter methods synchronize on the instance
     * instead.
     */
    private Object lock = new Object();
    
    /**
     * Starts at -101 and only ever moves down, so every generated id stays below -100 and passes
     * isValidWidgetId.
     */
    int nextWidgetId = -101; // GoWidget ID counter (decreasing)
    private DesktopDatabaseManager dataManager = null;
    private final GoWidgetLoader loader;
    private GoWidgetAsyncHandler asyncHandler;
    private LayoutInflater layoutInflater;
    private Context context;
    
    /**
     * The loader is built before any record exists, so the widget count it reads here is 0.
     */
    public GoWidgetManager(Context context) {
        loader = new GoWidgetLoader(this);
        asyncHandler = new GoWidgetAsyncHandler(this);
        this.context = context;
        dataManager = DesktopDatabaseManager.getInstance(context);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The visibility handler is stopped first so no scan dispatches events afterwards, then queued
     * loader work is dropped and the destroy action is broadcast. Any exception is only logged.
     */
    public void notifyDestroy() {
        try {            
            asyncHandler.destroyAndQuit();
            loader.clear();            
            Intent i = new Intent("com.sytadex.gowidget_action_destroy_gowidgets");
            context.sendBroadcast(i);
        } catch (Exception e) {
            Log.e("GoWidgetManager", "notifyDestory fail");
        }
    }

    public void resetToDefault() {
        try {
            Intent i = new Intent("com.sytadex.gowidget_action_reset_to_default");
            context.sendBroadcast(i);
        } catch (Exception e) {
            Log.e("GoWidgetManager", "notify reset to default fail");
        }
    }

    /**
     * Only queues the container; its children are scanned later, when the async handler processes
     * the message.
     */
    public void sendVisibilityMessage(ViewGroup group, boolean visible) {
        if (group != null) {
            // 17: show, 16: hide
            int what = visible ? 17 : 16;
            Message msg = asyncHandler.obtainMessage(what, group);
            msg.sendToTarget();
        }
    }

    /**
     * Delivered as event 5, which calls onPause(id) on the view if it defines one.
     */
    public void notifyPause(int id) {
        BaseItemInfo itemInfo = findWidgetById(id);
        if (itemInfo != null) {
            dispatchEvent(itemInfo, 5);
        }
    }

    /**
     * Delivered as event 4, which calls onResume(id) on the view if it defines one.
     */
    public void notifyResume(int id) {
        BaseItemInfo itemInfo = findWidgetById(id);
        if (itemInfo != null) {
            dispatchEvent(itemInfo, 4);
        }
    }

    /**
     * 如果保存了非默认主题，触发更改主题事件
     */
    public void applyThemeIfChanged(BaseItemInfo itemInfo) {
        // For example, a record with cellY -1 and the default theme package is left alone, while
        // any other theme id or package sends onApplyTheme.
        if (hasCustomTheme(itemInfo)) {
            dispatchEventWithData(itemInfo, 6, itemInfo.cellY,
                    itemInfo.themePackage);
        }
    }

    /**
     * cellY holds the saved theme id and -1 means none; a null themePackage counts as the default.
     */
    public boolean hasCustomTheme(BaseItemInfo itemInfo) {
        if (itemInfo != null
                && ((itemInfo.themePackage != null && !itemInfo.themePackage
                        .equals(ThemeManager.DEFAULT_THEME_PACKAGE)) || itemInfo.cellY != -1)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the same bundle keys that the change-theme event writes; a missing theme id reads as
     * 0.
     */
    public void applyThemeFromBundle(int id, Bundle metaData) {
        BaseItemInfo itemInfo = findWidgetById(id);
        String theme = metaData.getString("gowidget_theme");
        int themeId = metaData.getInt("gowidget_themeid");
        if (itemInfo != null) {
            dispatchEventWithData(itemInfo, 6, themeId,
                    theme);
        }
    }

    /**
     * Rebuilds the records from the database without writing them back (isDBManaged false). It
     * also pushes the id counter below every stored id, so fresh ids cannot collide. For example,
     * from the starting -101, stored ids -101 and -105 leave nextWidgetId at -106.
     */
    public void reloadAll() {
        synchronized (lock) {
            BaseItemInfo itemInfo = null;
            widgetInfos.clear();
            ArrayList allWidgetInfos = dataManager.getAllGoWidgetInfos();
            int count = allWidgetInfos.size();
            for (int i = 0; i < count; i++) {
                itemInfo = (BaseItemInfo) allWidgetInfos.get(i);
                if (itemInfo != null) {
                    addWidget(itemInfo, false);
                    updateIdCounter(itemInfo.container);
                }
            }
            // The provider list is replaced under the same lock, so readers see either the old
            // list or the new one.
            themeInfos = InnerWidgetParser.loadInnerWidgets(context);
        }
    }

    public ArrayList getThemeInfos() {
        synchronized (lock) {
            return themeInfos;
        }
    }

    /**
     * cellX holds the provider id, with 0 meaning none. A built-in provider (sourceType 0) is
     * keyed by its theme name and any other by its package name; with no match the record's intent
     * string is used.
     */
    private String resolveThemeName(BaseItemInfo item) {
        if (item == null) {
            return null;
        } else if (item.cellX != 0) { // Try to find its theme name
            synchronized (lock) {
                if (themeInfos != null) {
                    int count = themeInfos.size();
                    for (int i = 0; i < count; i++) {
                        GoWidgetProviderInfo provider = (GoWidgetProviderInfo) themeInfos.get(i);
                        if (provider.id == item.cellX) {
                            if (provider.sourceType == 0) {
                                return provider.themeName;
                            } else { // For those external plugins
                                return provider.packageName;
                            }
                        }
                    }
                }
            }
        }
        
        return item.intent;
    }
    
    /**
     * 统计Go Widget数量
     */
    public Map getStatistics() {
        synchronized (lock) {
            Map allStatisticMap = new HashMap();
            // For those rearranged widget, we only calculate one instance
            int count = widgetInfos.size();
            for (int i = 0; i < count; i++) {
                BaseItemInfo info = (BaseItemInfo) widgetInfos.get(i);
                String key = resolveThemeName(info);
                if (key != null && !allStatisticMap.containsKey(key)) {
                    allStatisticMap.put(key, info);
                }
            }

            Map resultMap = new HashMap();
            if (!allStatisticMap.isEmpty()) {
                Set entries = allStatisticMap.entrySet();
                for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                    Entry entry = (Entry) iterator.next();
                    BaseItemInfo info = (BaseItemInfo) entry.getValue();
                    View widgetView = (View) widgetViews.get(info.container);
                    if (widgetView == null || widgetView instanceof WidgetErrorView) {
                        continue;
                    }
                    // 如果通过这种方式发现countMap为null，或者访问方式的异常，都表示这个widget不支持统计
                    // 所以还是要计数的，否则就不会出现在统计表里面了，只是计数为0而已
                    resultMap.put(entry.getKey(), null);
                    try {
                        Method method = widgetView.getClass().getMethod(
                                "onGetStatistic", new Class[] {});
                        String report = (String) method.invoke(widgetView, new Object[] {});
                        if (report == null) {
                            continue;
                        }
                        resultMap.put(entry.getKey(), report);
                    } catch (Exception e) {
                    }
                }
            }
            allStatisticMap.clear();
            return resultMap;
        }
    }
    
    /**
     * Uses the same one-record-per-name grouping as getStatistics. Code 9 calls onClearStatistic
     * and code 10 calls onErrorStatistic on each usable view; any other code does nothing.
     */
    private void dispatchStatisticsCommand(int what) {
        synchronized (lock) {
            Map allStatisticMap = new HashMap();
            int count = widgetInfos.size();
            for (int i = 0; i < count; i++) {
                BaseItemInfo info = (BaseItemInfo) widgetInfos.get(i);
                String key = resolveThemeName(info);
                if (key != null && !allStatisticMap.containsKey(key)) {
                    allStatisticMap.put(key, info);
                }
            }

            if (!allStatisticMap.isEmpty()) {
                Set entries = allStatisticMap.entrySet();
                for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                    Entry entry = (Entry) iterator.next();
                    BaseItemInfo info = (BaseItemInfo) entry.getValue();
                    View widgetView = (View) widgetViews.get(info.container);
                    if (widgetView == null || widgetView instanceof WidgetErrorView) {
                        continue;
                    }
                    switch (what) {
                        case 9: // clear statistics
                            try {
                                Method method = widgetView.getClass().getMethod(
                                        "onClearStatistic",
                                        new Class[] {});
                                method.invoke(widgetView, new Object[] {});
                            } catch (Exception e) {
                            }
                            break;
                        case 10: // report errors
                            try {
                                Method method = widgetView.getClass().getMethod(
                                        "onErrorStatistic",
                                        new Class[] {});
                                method.invoke(widgetView, new Object[] {});
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            }
            allStatisticMap.clear();
        }
    }

    /**
     * 清除统计数据
     */
    public void clearStatistics() {
        dispatchStatisticsCommand(9);
    }

    public void reportErrors() {
        dispatchStatisticsCommand(10);
    }

    /**
     * Linear scan where the first matching id wins; returns null when nothing matches or reloadAll
     * has not run yet.
     */
    public GoWidgetProviderInfo getThemeInfoById(int id) {
        synchronized (lock) {
            if (themeInfos != null) {
                int count = themeInfos.size();
                for (int i = 0; i < count; i++) {
                    GoWidgetProviderInfo p = (GoWidgetProviderInfo) themeInfos.get(i);
                    if (p.id == id) {
                        return p;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Linear scan that returns the first provider whose package name equals the argument.
     */
    public GoWidgetProviderInfo getThemeInfoByPackage(String packageName) {
        synchronized (lock) {
            if (themeInfos != null) {
                int count = themeInfos.size();
                for (int i = 0; i < count; i++) {
                    GoWidgetProviderInfo p = (GoWidgetProviderInfo) themeInfos.get(i);
                    if (p.packageName.equals(packageName)) {
                        return p;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 获取Go Widget的Component Name
     */
    public ComponentName getComponentName(BaseItemInfo itemInfo) {
        String pkg = getPackageNameOf(itemInfo);
        // The class is the one its provider (found by the item's provider id, cellX) declares
        GoWidgetProviderInfo provider = getThemeInfoById(itemInfo.cellX);
        if (pkg != null && provider != null && provider.className != null) {
            return new ComponentName(pkg, provider.className);
        }
        return null;
    }

    /**
     * 获取Go Widget的包名
     */
    public String getPackageNameOf(BaseItemInfo itemInfo) {
        if (itemInfo == null) {
            return null;
        } else if (itemInfo.cellX != 0) { // Try to find its package name
            synchronized (lock) {
                if (themeInfos != null) {
                    int count = themeInfos.size();
                    for (int i = 0; i < count; i++) {
                        GoWidgetProviderInfo provider = (GoWidgetProviderInfo) themeInfos.get(i);
                        if (provider.id == itemInfo.cellX) {
                            return provider.packageName;
                        }
                    }
                }
            }
        }

        return itemInfo.intent;
    }

    /**
     * 换算wigetmanager自己维护的主题包
     */
    public String resolveThemePackage(String packageName) {
        synchronized (lock) {
            if (packageName != null && themeInfos != null) {
                int count = themeInfos.size();
                for (int i = 0; i < count; i++) {
                    GoWidgetProviderInfo p = (GoWidgetProviderInfo) themeInfos.get(i);
                    if (packageName.equals(p.packageName)) {
                        return p.themePackage;
                    }
                }
            }
        }
        return packageName;
    }

    /**
     * Only one specific package is checked. On API 11 and above it is rejected when its installed
     * versionCode is below 14. If it is not installed, on older APIs, or for any other package,
     * the result is true.
     */
    private boolean isSwitchWidgetSupported(String packageName) {
        if (packageName.equals("com.sytadex.go.launcherex.gowidget.switchwidget")) {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    PackageInfo switchWidgetInfo = pm.getPackageInfo(packageName, 0);
                    if (switchWidgetInfo.versionCode < 14) {
                        return false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return true;
    }
    
    /**
     * 获取Go Widget视图
     */
	@SuppressLint("InlinedApi")
	public View getWidgetView(int id) {
	    
        // For an unknown id, reports screen event 4 and returns null without caching anything.
        BaseItemInfo itemInfo = findWidgetById(id);
        if (itemInfo == null) {
            ScreenUtils.onScreenEvent(4);
            return null;
        }
        View view = (View) widgetViews.get(id);
        // On a cache miss the view is inflated once and cached, so later calls return the same
        // view object.
        if (view == null) {
            boolean isSupported = isSwitchWidgetSupported(itemInfo.intent);
            if (isSupported) {
                Context widgetContext = null;
                try {
                	// The widget's own resources are needed unless it lives in this app's package.
                	// CONTEXT_INCLUDE_CODE lets the inflater load the widget's custom view
                	// classes.
                	widgetContext = context;
                    if (!context.getPackageName().equals(itemInfo.intent)) {
                        widgetContext = context.createPackageContext(itemInfo.intent,
                        		Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                	}
            		// title is the layout resource name and intent the package that holds it.
            		// getIdentifier returns 0 when the layout is absent, and inflating 0 throws
            		// into the catch below.
            		int resId = widgetContext.getResources().getIdentifier(itemInfo.title, "layout", itemInfo.intent);
                    view = LayoutInflater.from(widgetContext).inflate(resId, null);
                } catch (OutOfMemoryError e) {
                	e.printStackTrace();
                	NativeHeapMonitor.releaseMemory();
                    view = null;
                } catch (Exception e) {
                	e.printStackTrace();
                    view = null;
                }
            }
            
            // Unsupported or failed widgets get the fallback error layout, so the slot still shows
            // something.
            if (view == null) {
                view = createErrorView();
            }
            // createErrorView can return null; then nothing is cached and the next call tries
            // again.
            if (view != null) {
                widgetViews.put(id, view);
            }
            
            // 触发换主题事件
            applyThemeIfChanged(itemInfo);
        }
        return view;
    }

    /**
     * Returns null when inflation fails, and on out-of-memory it also asks the heap monitor to
     * release memory.
     */
    protected View createErrorView() {
        View view = null;
        try {
            view = layoutInflater.inflate(R.layout.widget_error, null);
        } catch (OutOfMemoryError e) {
        	NativeHeapMonitor.releaseMemory();
        } catch (Exception e) {
            Log.w("GoWidgetManager", "getErrorView error");
        }
        return view;
    }


    /**
     * Sends the remove event (onRemove) to each widget while its view is still cached, and only
     * then clears the cache; the records stay in widgetInfos.
     */
    public void removeAllViews() {
        synchronized (lock) {
            int size = widgetInfos.size();
            for (int i = 0; i < size; i++) {
                BaseItemInfo info = (BaseItemInfo) widgetInfos.get(i);
                removeWidget(info.container);
            }
        }
        widgetViews.clear();
    }

    /**
     * Unlike notifyDestroy, this leaves the async handler running and sends neither a broadcast
     * nor widget events.
     */
    @Override
    public void dispose() {
        cancelPendingLoads();
        synchronized (lock) {
            widgetInfos.clear();
        }
        widgetViews.clear();
    }

    /**
     * Queues message 3 for each record, which runs replaceWidgetView; the passed list is consumed.
     */
    public void loadWidgets(ArrayList widgets) {
        loader.startRefreshing(widgets);
    }

    /**
     * Applies originTheme to every record by index, one record per loader message.
     */
    public void reloadPackage(String originTheme) {
        loader.startReloadPackage(originTheme);
    }

    public void cancelPendingLoads() {
        loader.clear();
    }

    /**
     * Evicts the cached view so that getWidgetView inflates a fresh one, swaps it into the same
     * CellLayout, then sends start so the new view gets onStart. A record with no cached view is
     * left untouched. If the old view is not inside a CellLayout, nothing is re-inflated and the
     * start event finds no view.
     */
    void replaceWidgetView(BaseItemInfo itemInfo) {
        View oldView = (View) widgetViews.get(itemInfo.container);
        if (oldView != null) {
            widgetViews.remove(itemInfo.container);
            View newView = null;
            
            ViewGroup parent = (ViewGroup) oldView.getParent();
            if (parent != null && parent instanceof CellLayout) {
            	newView = getWidgetView(itemInfo.container);
                ((CellLayout) parent).replaceChildView(oldView, newView);
            }            
            dispatchEvent(itemInfo, 0);
        }
    }

    /**
     * Works by index because the loader walks the live list; an index past the end, for example
     * after the list shrank, is ignored. The event is sent outside lock, with theme id 0.
     */
    void applyThemeAt(int loadIndex, String originTheme) {
        BaseItemInfo itemInfo = null;
        synchronized (lock) {
            if (loadIndex < 0 || loadIndex >= widgetInfos.size()) {
                return;
            } else {
                itemInfo = (BaseItemInfo) widgetInfos.get(loadIndex);
                if (itemInfo == null) {
                    return;
                }
            }
        }
        dispatchEventWithData(itemInfo, 6, 0, originTheme);
    }

    /**
     * Compares against the resolved package (the provider's package or the intent), not against
     * themePackage.
     */
    public boolean hasWidgetOfPackage(String themeName) {
        synchronized (lock) {
            int size = widgetInfos.size();
            for (int i = 0; i < size; i++) {
                BaseItemInfo itemInfo = (BaseItemInfo) widgetInfos.get(i);
                String pkgName = getPackageNameOf(itemInfo);
                if (pkgName != null && pkgName.equals(themeName)) {
                    return true;
                }
            }
            return false;
        }
    }

    public int getWidgetCount() {
        return widgetInfos.size();
    }

    // Direct Access Functions
    
    /**
     * @return ArrayList of BaseItemInfo
     */
    public ArrayList getWidgets() {
        return widgetInfos;
    }

    /**
     * A caller's bundle is reused and extended with the id, type, layout and tablet keys.
     */
    public void startWidget(int id, Bundle data) {
        BaseItemInfo itemInfo = findWidgetById(id);
        if (itemInfo != null) {
            dispatchEventWithData(itemInfo, 0, -1, data);
        }
    }

    /**
     * Only notifies the view through onRemove; the record, the cached view and the database row
     * all stay.
     */
    public void removeWidget(int id) {
        BaseItemInfo itemInfo = findWidgetById(id);
        if (itemInfo != null) {
            dispatchEvent(itemInfo, 3);
        }
    }

    /**
     * Only notifies the view through onDelete; removeWidgetById does the actual removal.
     */
    private void deleteWidget(int id) {
        BaseItemInfo itemInfo = findWidgetById(id);
        if (itemInfo != null) {
            dispatchEvent(itemInfo, 2);
        }
    }

    /**
     * Plain events carry theme id 0 and no data.
     */
    void dispatchEvent(BaseItemInfo itemInfo, int messageId) {
        dispatchEventWithData(itemInfo, messageId, 0, null);
    }

    /**
     * Nothing happens when the id has no cached view or only the error view, so events sent before
     * getWidgetView has run reach no one. Each case looks up a public method by its exact
     * signature and swallows every failure, so a widget that omits a callback simply ignores that
     * event.
     */
    final void dispatchEventWithData(BaseItemInfo itemInfo, int messageId, int themeId, Object data) {
        View view = (View) widgetViews.get(itemInfo.container);
        if (view != null && !(view instanceof WidgetErrorView)) {
        	switch (messageId) {
        case 0: // start
                    try {
                        Method onStart = view.getClass().getMethod(
                                "onStart", new Class[] {
                                    Bundle.class
                                });
                        // Build metadata
                        Bundle metaData = null;
                        // A caller's Bundle is written into directly; otherwise a new one is
                        // built.
                        if (data != null && data instanceof Bundle) {
                            metaData = (Bundle) data;
                        } else {
                            metaData = new Bundle();
                        }
                        
                        metaData.putInt("gowidget_Id", itemInfo.container);
                        // The record's screen field is passed as the widget type and its title as
                        // the layout name.
                        metaData.putInt("gowidget_type", itemInfo.screen);
                        metaData.putString("gowidget_layout", itemInfo.title);
                        metaData.putBoolean("gowidget_is_tablet", NetworkUtils.isTablet(context));
                        
                        onStart.invoke(view, new Object[] {
                            metaData
                        });
                    } catch (Exception e) {
                    }
                    break;
                case 6: // change theme
                    try {
                        Method onChangeTheme = view.getClass().getMethod(
                                "onApplyTheme",
                                new Class[] {
                                    Bundle.class
                                });
                        // Build metadata
                        Bundle metaData = null;
                        String theme = null;
                        if (data != null && data instanceof String) {
                            theme = (String) data;
                        }
                        // When data is null or not a String, the theme change does nothing.
                        if (theme != null) {
                            metaData = new Bundle();
                            metaData.putString("gowidget_theme", theme);
                            metaData.putInt("gowidget_themeid", themeId);
                            metaData.putInt("gowidget_Id", itemInfo.container);
                            metaData.putInt("gowidget_type",
                                    itemInfo.screen);
                            metaData.putBoolean("gowidget_is_tablet", NetworkUtils.isTablet(context));
                            Object ret = onChangeTheme.invoke(view, new Object[] {
                                metaData
                            });
                            // The record and its database row change only when the widget returns
                            // true and the theme or id differs; for example, returning true for
                            // the already stored package and id writes nothing. A null return
                            // fails to unbox, is caught, and leaves the record as it was.
                            if ((Boolean)ret == true) {
                                if (!theme.equals(itemInfo.themePackage) || themeId != itemInfo.cellY) {
                                    itemInfo.themePackage = theme;
                                    itemInfo.cellY = themeId;
                                    dataManager.updateGoWidgetTheme(itemInfo);
                                }
                            }
                        }
                        
                    } catch (Exception e) {
                    }
                    break;
                case 1: // stop
                    try {
                        Method onStop = view.getClass().getMethod(
                                "onStop", new Class[] {});
                        onStop.invoke(view, new Object[] {});
                    } catch (Exception e) {
                    }
                    break;
                case 3: // remove
                    try {
                        Method onRemove = view.getClass().getMethod(
                                "onRemove",
                                new Class[] {
                                    Integer.TYPE
                                });
                        onRemove.invoke(view, new Object[] {
                            itemInfo.container
                        });
                    } catch (Exception e) {
                    }
                    break;
                case 2: // delete
                    try {
                        Method onDelete = view.getClass().getMethod(
                                "onDelete",
                                new Class[] {
                                    Integer.TYPE
                                });
                        onDelete.invoke(view, new Object[] {
                            itemInfo.container
                        });
                    } catch (Exception e) {
                    }
                    break;
                case 4: // resume
                    try {
                        Method onResume = view.getClass().getMethod(
                                "onResume",
                                new Class[] {
                                    Integer.TYPE
                                });
                        onResume.invoke(view, new Object[] {
                            itemInfo.container
                        });
                    } catch (Exception e) {
                    }
                    break;
                case 5: // pause
                    try {
                        Method onPause = view.getClass().getMethod(
                                "onPause",
                                new Class[] {
                                    Integer.TYPE
                                });
                        onPause.invoke(view, new Object[] {
                            itemInfo.container
                        });
                    } catch (Exception e) {
                    }
                    break;
                case 7: // enter screen
                    try {
                        Method onVisible = view.getClass().getMethod(
                                "onEnter",
                                new Class[] {
                                    Integer.TYPE
                                });
                        onVisible.invoke(view, new Object[] {
                            itemInfo.container
                        });
                        // Set only after onEnter succeeds. The async handler compares against this
                        // value so that it sends only changes.
                        itemInfo.itemType = 1;
                    } catch (Exception e) {
                    }
                    break;
                case 8: // leave screen
                    try {
                        Method onInvisible = view.getClass().getMethod(
                                "onLeave",
                                new Class[] {
                                    Integer.TYPE
                                });
                        onInvisible.invoke(view, new Object[] {
                            itemInfo.container
                        });
                        // Set only after onLeave succeeds, mirroring the enter case.
                        itemInfo.itemType = 2;
                    } catch (Exception e) {
                    }
                    break;
                default: // Do nothing
                    break;
            }
		}
    }
    
    /**
     * Takes no lock itself; addWidget calls it while already holding lock.
     */
    private boolean containsWidget(int id) {
        int size = widgetInfos.size();
        for (int i = 0; i < size; i++) {
            BaseItemInfo info = (BaseItemInfo) widgetInfos.get(i);
            if (info.container == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first record with that container id, or null.
     */
    public BaseItemInfo findWidgetById(int id) {
        synchronized (lock) {
            BaseItemInfo itemInfo = null;
            int size = widgetInfos.size();
            for (int i = 0; i < size; i++) {
                itemInfo = (BaseItemInfo) widgetInfos.get(i);
                if (itemInfo.container == id) {
                    return itemInfo;
                }
            }
            return null;
        }
    }
    
    /**
     * Returns the current value and then decrements it, giving -101, -102 and so on.
     */
    public synchronized int generateWidgetId() {
        return nextWidgetId--;
    }
    
    /**
     * Keeps the next id strictly below every id seen. For example, with next at -103, seeing -110
     * sets it to -111, while seeing -102 changes nothing.
     */
    public synchronized void updateIdCounter(int id) {
        // If new is lower than the nextWidgetId
        // we should reset the nextWidgetId
        if (id <= nextWidgetId) {
            nextWidgetId = id - 1;
        }
    }

    /**
     * The order matters: the remove and delete events need the cached view, so they run before the
     * view is evicted. Then the database row and every record with that id are dropped.
     */
    public void removeWidgetById(int id) {
        removeWidget(id);
        deleteWidget(id);
        widgetViews.remove(id);
        dataManager.deleteGoWidget(id);
        synchronized (lock) {
            BaseItemInfo itemInfo = null;
            int i = 0;
            // The index advances only when nothing was removed, so adjacent duplicates are not
            // skipped.
            while (i < widgetInfos.size()) {
                itemInfo = (BaseItemInfo) widgetInfos.get(i);
                if (itemInfo.container == id) {
                    widgetInfos.remove(i);
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * @return true if widget is added; otherwise false.
     */
    public boolean addWidget(BaseItemInfo itemInfo, boolean isDBManaged) {
        synchronized (lock) {
            if (!containsWidget(itemInfo.container)) {
                if (isDBManaged) {
                    dataManager.addGoWidget(itemInfo);    
                }
                widgetInfos.add(itemInfo);
                return true;
            }
            // A widget with the same id has already been added
            return false;
        }
    }
    
    /**
     * Null-checking wrapper that also stores the record in the database.
     */
    public boolean addWidgetIfAbsent(BaseItemInfo itemInfo) {
        if (itemInfo == null) {
            return false;
        }
        return addWidget(itemInfo, true);
    }

    /**
     * Clones the list so the loader can consume its copy with remove(0) while widgetInfos stays
     * intact. Each record then gets the start event, and a launcher message follows the last one.
     */
    public void saveWidgets() {
        synchronized (lock) {
            ArrayList newWidgets = (ArrayList) widgetInfos.clone();
            loader.startLoading(newWidgets);
        }
    }
    
    /**
     * Go Widget ids are those below -100, matching the counter that starts at -101.
     */
    public static boolean isValidWidgetId(int id) {
    	return id < -100;
    }
    
    /**
     * Returns true only when the cached view was the error view; that view is evicted, re-inflated
     * into the same CellLayout and started. A false result tells the loader to reapply the saved
     * theme instead.
     */
    boolean restoreErrorWidget(BaseItemInfo itemInfo) {
        if (itemInfo != null) {
            View oldView = (View) widgetViews.get(itemInfo.container);
            if (oldView != null
                    && oldView instanceof WidgetErrorView) {
                widgetViews.remove(itemInfo.container);
                View newView = null;
                ViewGroup parent = (ViewGroup) oldView.getParent();
                if (parent != null && parent instanceof CellLayout) {
                	newView = getWidgetView(itemInfo.container);
                    ((CellLayout) parent).replaceChildView(oldView, newView);
                }
                dispatchEvent(itemInfo, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Selects records still showing the error view, plus those whose saved themePackage is in the
     * list. For example, with ["a"], a record themed "a" and an error-view record themed "b" are
     * both queued. The loader's step 5 then rebuilds the error views or reapplies the themes.
     */
    public void refreshWidgets(ArrayList themePackages) {
        if (themePackages == null || themePackages.isEmpty()) {
            return;
        }

        synchronized (lock) {
            ArrayList needingReloads = new ArrayList();
            int count = widgetInfos.size();
            for (int i = 0; i < count; i++) {
                BaseItemInfo info = (BaseItemInfo) widgetInfos.get(i);
                // 错误视图需要重新加载
                View view = (View) widgetViews.get(info.container);
                if (view != null
                        && view instanceof WidgetErrorView) {
                    needingReloads.add(info);
                    continue;
                }
                
                int size = themePackages.size();
                for (int j = 0; j < size; j++) {
                    if (((String) themePackages.get(j)).equals(info.themePackage)) {
                        needingReloads.add(info);
                        break;
                    }
                }
            }

            if (!needingReloads.isEmpty()) {
                loader.startApplyingTheme(needingReloads);
            }
        }
        
    }
    
    /**
     * Acts only for packages containing the Go Widget prefix or one specific package, which also
     * needs a PackageUtils.getVersionCode value of at least 80. The package is mapped to its theme
     * package, and records whose intent equals that value are re-inflated through the loader.
     */
    public void reloadWidgetsForPackage(String pkgName) {
        if (pkgName != null && (pkgName.contains(GoWidgetConstants.GOWIDGET_PACKAGE_PREFIX) || pkgName.equals("com.jb.gosms"))) {
            if (!pkgName.equals("com.jb.gosms") || PackageUtils.getVersionCode(context, pkgName) >= 80) {
                
                String pkg = resolveThemePackage(pkgName);
                ArrayList needingReloads = new ArrayList();
                synchronized (lock) {
                    int count = widgetInfos.size();
                    for (int i = 0; i < count; i++) {
                        BaseItemInfo info = (BaseItemInfo) widgetInfos.get(i);
                        if (info != null && info.intent != null && info.intent.equals(pkg)) {
                            needingReloads.add(info);
                        }
                    }
                }
                
                // Also called with an empty list, in which case the loader's refresh step stops at
                // once.
                loadWidgets(needingReloads);
            }
        }
    }
    
    public HandlerThreadWorker getAsyncHandler() {
        return asyncHandler;
    }
    
}
