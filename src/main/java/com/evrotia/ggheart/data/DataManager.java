/*
 * Process-wide holder that builds and owns the launcher's data managers. init creates the single
 * instance and runs startUp. startUp builds the core managers, then the managers that depend on
 * them, such as RecentAppManager taking appInfoProvider, and then starts the AppsDataManager
 * background tasks. As a RootReceiver, it gets messages through handleCommand, where the what code
 * picks which managers are told. release calls dispose, which stops background work, disposes the
 * grouped and individual managers, and clears the instance.
 */
package com.evrotia.ggheart.data;

import android.content.Context;

import com.sytadex.utils.net.NetworkManager;
import com.go.launcher.taskmanager.IgnoredAppManager;
import com.go.util.file.FileUtil;
import com.evrotia.core.async.RootReceiver;
import com.evrotia.core.frame.Disposable;
import com.evrotia.core.frame.DisposableGroup;
import com.evrotia.ggheart.apps.appfunc.manager.RecentAppManager;
import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.apps.desks.appfunc.info.AppFuncInfoManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.dock.DockAppProvider;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.gowidget.GoWidgetManager;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.data.statistics.FunctionalStatistic;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherStateManager;
import com.evrotia.ggheart.launcher.StoragePaths;
import com.evrotia.ggheart.plugin.migrate.MigrateReceiverRegistrar;
import com.evrotia.ggheart.plugin.notification.NotificationMonitor;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class DataManager implements Disposable, RootReceiver {
    /**
     * Null until init runs and again after release.
     */
    private static DataManager instance = null;
    /**
     * Everything added here is disposed together by disposables.dispose(); themeManager,
     * preferenceManager, notificationManager and migrateManager are not added and are released one
     * by one in dispose.
     */
    private DisposableGroup disposables;

    private AppInfoProvider appInfoProvider;
    private com.evrotia.ggheart.data.DataManager2 preferenceManager;
    private ShortcutCreator shortcutCreator;
    private DefaultDockItems defaultDockItems;
    private IgnoredAppManager ignoredAppManager;
    private DeskThemeManager deskThemeManager;
    private DockAppProvider dockAppProvider;
    private IconStore iconStore;
    private RecentAppManager recentAppManager;
    private ThemeManager themeManager;
    private ThemeDrawableLoader themeDrawableLoader;
    private GoWidgetManager goWidgetManager;
    private Context context = null;
    private FolderAppItem folderAppItem;

    private NetworkManager netManager = null;
    private FunctionalStatistic statistic;

    private ScreenSwitcher screenSwitcher = null;
    private AppFuncInfoManager appFuncInfoManager = null;
    private AppManagementDialog appManager = null;
    private DownloadManager downloadManager;
    private MigrateReceiverRegistrar migrateManager;

    /**
     * Null when no background work is running, so the next startBackgroundTasks builds a fresh
     * AppsDataManager.
     */
    private AppsDataManager startupTasks = null;

    private NotificationMonitor notificationManager;

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * Only init creates instances. Before any manager exists, the constructor creates the fonts
     * folder and then initializes the GOLauncherKim folder under the external storage root.
     */
    private DataManager(Context con) {
        context = con;
        disposables = new DisposableGroup();
        FileUtil.mkDirs(StoragePaths.sdcardRoot + "/GOLauncherKim/fonts");
        FileUtil.initDirectory(StoragePaths.sdcardRoot + "/GOLauncherKim");
    }

    public static void init(Context con) {
        // instance is assigned before startUp, so code that calls getInstance during startup gets
        // this object, though fields not yet built are still null.
        instance = new DataManager(con);
        instance.startUp();
    }

    public static void release() {
        if (null != instance) {
            instance.dispose();
            instance = null;
        }
    }

    /**
     * Runs before initManagers. appInfoProvider must exist before RecentAppManager and
     * IgnoredAppManager are built with it.
     */
    private void initCoreManagers() {
        //组件管理器
        ComponentManager.init(context);
        // The return value is unused; dispose pairs this call with
        // DesktopDatabaseManager.releaseInstance().
        DesktopDatabaseManager.getInstance(context);
        //网络管理器
        netManager = new NetworkManager(context);
        // 初始化主题信息管理器
        themeManager = ThemeManager.getInstance(context);
        themeDrawableLoader = ThemeDrawableLoader.getInstance(context);
        // 初始化偏好设置管理器
        preferenceManager = DataManager2.getInstance(context);
        // 添加程序信息管理器
        appInfoProvider = AppInfoProvider.getInstance(context);
        // 初始化主题变更管理器
        deskThemeManager = new DeskThemeManager(context);
        // Added to disposables, so disposables.dispose() releases it; dispose() calls no
        // separate method on it.
        disposables.addDisposable(deskThemeManager);
        // 初始化桌面配置类
        dockAppProvider = DockAppProvider.getInstance(context);
        //初始化GoWidget管理类
        goWidgetManager = new GoWidgetManager(context);
        disposables.addDisposable(goWidgetManager);

        //下载插件管理器
        downloadManager = DownloadManager.getInstance(context);
        //应用管理中心
        appManager = AppManagementDialog.getInstance(context);
    }

    /**
     * Five of these managers are registered for disposal; ScreenSwitcher is not, while
     * notificationManager and migrateManager are stopped explicitly in dispose.
     */
    private void initManagers() {
        recentAppManager = new RecentAppManager(context, appInfoProvider);
        disposables.addDisposable(recentAppManager);
        iconStore = new IconStore(context);
        disposables.addDisposable(iconStore);
        shortcutCreator = new ShortcutCreator(context);
        disposables.addDisposable(shortcutCreator);
        folderAppItem = new FolderAppItem(context);
        disposables.addDisposable(folderAppItem);
        defaultDockItems = new DefaultDockItems(context);
        disposables.addDisposable(defaultDockItems);
        screenSwitcher = new ScreenSwitcher(context);
        notificationManager = new NotificationMonitor(context);
        migrateManager = new MigrateReceiverRegistrar(context);
        LauncherStateManager.init(context);

        // 测试版本才开启功能统计
        String curVersion = context.getResources().getString(R.string.curVersion);
        // Example: "3.1 Beta" starts statistics, while "3.1" or "3.1 bEta" leaves statistic null,
        // so getStatistic returns null and dispose skips StatisticsRecorder.stop.
        if (curVersion.contains("Beta") || curVersion.contains("beta")
                || curVersion.contains("BETA")) {
            statistic = new FunctionalStatistic();
            StatisticsRecorder.start(context, statistic.getTag());
        }
    }

    private void startUp() {
        initCoreManagers();
        initManagers();
        startBackgroundTasks();
    }

    public ShortcutCreator getShortcutCreator() {
        return shortcutCreator;
    }

    public IconStore getIconStore() {
        return iconStore;
    }

    public FolderAppItem getFolderAppItem() {
        return folderAppItem;
    }

    public DefaultDockItems getDefaultDockItems() {
        return defaultDockItems;
    }

    public DeskThemeManager getDeskThemeManager() {
        return deskThemeManager;
    }

    public DeskThemeManager getThemeManager() {
        return deskThemeManager;
    }

    public NotificationMonitor getNotificationManager() {
        return notificationManager;
    }

    public FunctionalStatistic getStatistic() {
        return statistic;
    }

    public ThemeDrawableLoader getThemeDrawableLoader() {
        return themeDrawableLoader;
    }

    public GoWidgetManager getGoWidgetManager() {
        return goWidgetManager;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public RecentAppManager getRecentAppManager() {
        return recentAppManager;
    }

    public IgnoredAppManager getIgnoredAppManager() {
        // Created on first use, after startUp has set appInfoProvider.
        if (ignoredAppManager == null) {
            this.ignoredAppManager = new IgnoredAppManager(context, appInfoProvider);
        }
        return ignoredAppManager;
    }

    /** 内存信息（总内存、可用内存） */
    public IgnoredAppManager getMemoryManager() {
        return getIgnoredAppManager();
    }

    public final NetworkManager getNetManager() {
        return netManager;
    }

    /**
     * Normally set by initManagers; the null branch covers calls made before that point or after
     * the field was cleared.
     */
    public final ScreenSwitcher getScreenSwitcher() {
        if (null == screenSwitcher) {
            screenSwitcher = new ScreenSwitcher(context);
        }
        return screenSwitcher;
    }

    /**
     * Startup never sets appFuncInfoManager, so the first call here is the one that fetches it.
     */
    public final AppFuncInfoManager getAppFuncInfoManager() {
        if (null == appFuncInfoManager) {
            appFuncInfoManager = AppFuncInfoManager.getInstance(context);
        }
        return appFuncInfoManager;
    }

    /**
     * Set in initCoreManagers; the null branch covers calls made earlier.
     */
    public final AppManagementDialog getAppManager() {
        if (null == appManager) {
            appManager = AppManagementDialog.getInstance(context);
        }
        return appManager;
    }

    private void startBackgroundTasks() {
        if (startupTasks == null) {
            startupTasks = new AppsDataManager(context);
        }
        // The three calls run in this order on every start: prepare, then loadData, then start.
        startupTasks.prepare();
        startupTasks.loadData();
        startupTasks.start();
    }

    private void stopBackgroundTasks() {
        if (startupTasks != null) {
            // Clearing the reference lets a later startBackgroundTasks create a new
            // AppsDataManager instead of restarting a stopped one.
            startupTasks.stop();
            startupTasks = null;
        }
    }

    @Override
    public void dispose() {
        // Background tasks are stopped before any manager is disposed or released below.
        stopBackgroundTasks();
        GOLauncherApp.getInstance().setDataListener(null);
        // Notified while still undisposed; disposables.dispose() on the next line disposes it.
        goWidgetManager.notifyDestroy();
        disposables.dispose();
        if (null != preferenceManager) {
            preferenceManager.dispose();
        }
        if (null != themeManager) {
            themeManager.dispose();
        }
        if (notificationManager != null) {
            notificationManager.stop();
            notificationManager = null;
        }
        if (migrateManager != null) {
            migrateManager.stop();
            migrateManager = null;
        }
        LauncherStateManager.release();
        ComponentManager.release();
        // Statistics were started only for beta builds, so they are stopped only when statistic
        // was created.
        if (statistic != null) {
            StatisticsRecorder.stop(context, statistic.getTag());
        }
        DownloadManager.release();
        DesktopDatabaseManager.releaseInstance();
    }

    @Override
    public int getId() {
        return 11000;
    }

    @Override
    public boolean handleCommand(Object obj, int who, int what, int msgId,
                     Object param, List objects) {
        // The what code picks the handlers, and msgId, param and objects are passed through as
        // they arrive; cases that reload widgets cast param to String.
        switch (what) {
            case 106:
                goWidgetManager.notifyDestroy();
                break;

            // 1101 and 1103 are handled identically.
            case 1101:
            case 1103: {
                themeManager.onMessage(what, msgId, param, objects);
                goWidgetManager.reloadWidgetsForPackage((String) param);
            }
            break;

            // 1102 additionally notifies recentAppManager and notificationManager before reloading
            // widgets.
            case 1102: {
                themeManager.onMessage(what, msgId, param, objects);
                recentAppManager.onBCChange(what, msgId, param, objects);
                notificationManager.onMessage(what, msgId, param, objects);
                goWidgetManager.reloadWidgetsForPackage((String) param);
            }
            break;

            case 1104: {
                themeManager.onMessage(what, msgId, param, objects);
                notificationManager.onMessage(what, msgId, param, objects);
                goWidgetManager.reloadWidgetsForPackage((String) param);
            }
            break;

            case 1105: {				
                themeManager.onMessage(what, msgId, param, objects);
                String package_name = (String)param;
                if (getGoWidgetManager().hasWidgetOfPackage(package_name)) {
                    // Sends 1001 to GoLauncher.ID when the package has widgets.
                    GoLauncher.sendMessage(this, GoLauncher.ID, 1001,
                            -1, null, null);
                }
                // Language pack name for the current locale; for language "en" it is
                // "com.sytadex.go.launcherex.language.en". If the package both has widgets and matches
                // this name, the message is sent twice.
                String languagePackName =
                    "com.sytadex.go.launcherex.language."
                        + context.getResources().getConfiguration().locale.getLanguage();
                if (languagePackName.equals(package_name)) {
                    GoLauncher.sendMessage(this, GoLauncher.ID, 1001,
                            -1, null, null);
                }
            }
            break;

            case 1106: {// 通知更新桌面GO插件
                // objects must be an ArrayList for this cast.
                goWidgetManager.refreshWidgets((ArrayList) objects);
            }
            break;

            case 1122:
            case 1123:
                themeManager.onMessage(what, msgId, param, objects);
                // After the theme manager handles the message, 4002 is broadcast before 4001.
                GoLauncher.broadcastDefault(this, 4002, -1, null, null);
                GoLauncher.broadcastDefault(this, 4001, -1, null, null);
                break;

            case 1130: {
                // The preference manager is notified and updated with param before the desk theme,
                // app info reload, launcher state and folder handlers run; LauncherStateManager
                // may be absent, so it is null-checked.
                preferenceManager.onBCChange(what, msgId, param, objects);
                preferenceManager.update((String)param);
                deskThemeManager.onMessage(what, msgId, param, objects);
                appInfoProvider.loadAll();
                if (LauncherStateManager.getInstance() != null) {
                    LauncherStateManager.getInstance().onBCChange(what, msgId, param, objects);
                }

                folderAppItem.handleCommand(obj, who, what, msgId, param, objects);
            }
            break;

            // 1132, 1135 and 1136 all reload app info, while 1137 resets it instead.
            case 1132:
                appInfoProvider.loadAll();
                break;
            case 1135:
                appInfoProvider.loadAll();
                break;
            case 1136:
                appInfoProvider.loadAll();
                break;
            case 1137:
                appInfoProvider.reset();
                break;
            case 1138: {
                // Only msgId 1 turns sorting by name on; any other value, e.g. 0, turns it off.
                boolean sortByName = (msgId == 1);
                appInfoProvider.setSortByName(sortByName);
            }
            break;
            case 1139:
                goWidgetManager.reloadPackage((String) param);
                break;
            default:
                break;
        }
        // Returns false for every message, handled or not.
        return false;
    }
}
