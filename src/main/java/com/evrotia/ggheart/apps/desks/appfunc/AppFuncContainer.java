/*
 * Hosts the app function frame inside the launcher's frame system. The constructor builds the
 * shared static managers and an empty root layout. The first applyVisibility(VISIBLE) builds the
 * XViewFrame, starts the render engine and registers for message-center messages. handleCommand
 * receives launcher commands and forwards most of them to the static managers, the view frame or
 * the message center. Key events reach the view frame through onKeyDown and onKeyUp unless isBusy
 * reports true. Show and hide run through animateShow and animateHide, whose animState
 * onAnimationEnd reads to finish the transition, and onFifthCommand releases the static managers
 * and the view frame.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.go.util.animation.AnimationFactory;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.core.mars.RenderEngine;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFolder;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.appfunc.scheduler.TaskScheduler;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.DeskPreferences;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class AppFuncContainer extends BaseFrame implements Animation.AnimationListener, MessageListener {

    /**
     * Null until the first show builds it in initViews, so handlers that can run earlier check it
     * for null first.
     */
    private XViewFrame viewFrame = null;
            
    /**
     * Returned by createView and present from construction; the view frame is added to it on the
     * first show and removed in onFifthCommand.
     */
    private FrameLayout rootLayout;
    /**
     * Raised only around the nested sendMessage in command 4009, so key events arriving during
     * that call are not passed to the view frame; onKeyUp also clears it whenever it does not pass
     * an event on.
     */
    private boolean skipKeyEvents = false;

    /**
     * True while shown: set on every show in applyVisibility and cleared on hide once the view
     * frame exists; several commands act only while it is true.
     */
    public static boolean appFuncShowing;
    /**
     * Set to 15 in initRenderer and handed to RenderEngine.setLevel.
     */
    public static int renderLevel;
    private FuncAppSettings appFuncConfig;

    /**
     * Created in initViews and released and nulled in onFifthCommand, so getRecentAppHelper
     * returns null outside that span.
     */
    private static AppFuncDataModel recentAppHelper;
    private static AppFuncThemeProvider appFuncHelper;
    /**
     * Both managers are built in the constructor and nulled in onFifthCommand; the static getters
     * read them, so callers can see null before construction or after teardown.
     */
    private static AppFuncManager appFuncData;
    private static AppFuncManager2 appFuncManager;
    private AppFuncHelper helpManager;
    /**
     * Records whether the last command 1023 carried a drawable; while false, the show and hide
     * animations also send a wallpaper fade.
     */
    private boolean hasBackground;

    /**
     * True only from initViews until the end of that same first show. The first show therefore
     * takes the broadcast branch, while every later show notifies the data model and requests a
     * fresh layout instead.
     */
    private boolean initialized;
    /** Whether a drawer has built its views; the media pages lay out only then. */
    public static volatile boolean sInitialized;
    /**
     * Set when command 108 arrives while shown; command 6003 posts message 2109 only if this is
     * set and the orientation also differs from lastOrientation.
     */
    private boolean pendingRelayout = false;
    /**
     * Baseline orientation, recorded on each show, at command 6003 and on a hide that detects a
     * change; comparing against it detects a rotation since then.
     */
    private int lastOrientation;
    /**
     * Set by command 4013 and cleared by 4014 and by each show and hide; while set,
     * onSecondCommand leaves the render engine running.
     */
    private boolean suppressed = false;
    /**
     * Set by command 4012; the next hide consumes it and skips its orientation check once.
     */
    private boolean skipNextResume = false;
    /**
     * Last enter or exit animation; if it is still running when a new one is created, it is reset
     * first.
     */
    private Animation currentAnimation = null;
    /**
     * Transition state for onAnimationEnd: 2 while entering, 1 once shown, 3 while leaving, 0 once
     * hidden.
     */
    private int animState;
    /**
     * Cleared by command 1140 when extraWord is 0 and set again on show or onFourthCommand;
     * commands 8015 to 8018 act on the workspace only while it is true.
     */
    private boolean functionsEnabled = true;

    /**
     * Both app managers share the launcher data manager, and the second one also receives the
     * first. The view frame is not built here but on the first show. Widget.context is set here
     * and cleared in onFifthCommand.
     */
    public AppFuncContainer(Activity activity, FrameManager frameDisp, int entranceType) {
        super(activity, frameDisp, entranceType);

        appFuncHelper = new AppFuncThemeProvider(activity);
        AppInfoProvider infoProvider = GOLauncherApp.getDataManager();
        appFuncData = new AppFuncManager(activity, infoProvider);
        appFuncManager = new AppFuncManager2(activity, infoProvider, appFuncData);
        rootLayout = new FrameLayout(activity);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        Widget.context = activity;
    }

    /**
     * initRenderer attaches the render engine to the view frame, so the view frame must exist
     * before it runs. Registering under 6L is what routes messages to onMessage.
     */
    private void initViews() {
        appFuncConfig = GOLauncherApp.getSettingsManager().getFuncAppSettings();
        helpManager = AppFuncHelper.getInstance(activity);

        recentAppHelper = new AppFuncDataModel(activity);

        XViewFrame.create(activity);
        viewFrame = XViewFrame.getInstance();
        rootLayout.addView(viewFrame);

        initRenderer();
        initialized = true;
        sInitialized = true;
        MessageCenter.getInstance().register(6L, this);
        AppFuncModel.init();
    }

    /**
     * Returns null before construction and after onFifthCommand.
     */
    public static AppFuncManager2 getAppFuncManager() {
        return appFuncManager;
    }

    public static AppFuncDataModel getRecentAppHelper() {
        return recentAppHelper;
    }

    public static AppFuncManager getAppFuncData() {
        return appFuncData;
    }

    public static AppFuncThemeProvider getAppFuncHelper() {
        return appFuncHelper;
    }

    /**
     * The base handler always runs first. The result is false except where a case returns its own
     * answer: true for 108 while shown with a view frame, the manager's answer for 2060, and the
     * view frame's answer for 4004. Many cases check for a null view frame or manager because
     * commands can arrive before the first show or after teardown.
     */
    @Override
    public boolean handleCommand(Object who, int messageType, int command, int extraWord,
            Object object, List objectList) {
        super.handleCommand(who, messageType, command, extraWord, object, objectList);
        switch (command) {
            case 108 :
                // Message 60 goes to 49L for every 108, shown or not; the relayout flag then lets
                // command 6003 react if the orientation has also changed.
                MessageCenter.getInstance().send(49L, 60, null);
                if (appFuncShowing) {
                    pendingRelayout = true;
                }
                if (appFuncShowing && viewFrame != null) {
                    viewFrame.dismissMenus();
                    viewFrame.setNeedLayout(true);
                    viewFrame.requestLayout();
                    return true;
                }
                break;
            case 109 :
                if (viewFrame != null) {
                    viewFrame.removeOverlayView();
                }
                MessageCenter.getInstance().send(37L, 50, "");
                return false;
            case 1015 :
                if (appFuncShowing) {
                    MessageCenter.getInstance().send(1L, 8, null);
                    // The exit is animated only once all apps have loaded; otherwise
                    // animateHide(false) removes the frame at once.
                    if (appFuncManager != null && appFuncManager.isAppsFullyLoaded()) {
                        animateHide(true);
                    } else {
                        animateHide(false);
                    }
                    return false;
                }
                break;

            case 1020 :
                // Redraws only when this container is the top frame; otherwise the command falls
                // through to the final return.
                GoLauncher.prepare();
                if (GoLauncher.getTopFrame() == this && viewFrame != null) {
                    viewFrame.setDirty(true);
                    viewFrame.postInvalidate();
                    return false;
                }
                break;
            case 1023 :
                // A null object clears the preview and makes later transitions fade the wallpaper
                // as well.
                hasBackground = (object != null);
                if (viewFrame != null) {
                    viewFrame.setPreviewDrawable((Drawable) object);
                    return false;
                }
                break;
            case 1030 :
            case 1031 :
                MessageCenter.getInstance().broadcast(10002, null);
                break;
            case 1052 :
                // The count must arrive as an Integer; any other object, null included, is
                // ignored. extraWord is passed on as the first argument with the count.
                if (!(object instanceof Integer)) {
                    break;
                }
                int count = (Integer) object;
                if (appFuncManager != null) {
                    appFuncManager.saveNotificationCount(extraWord, count);
                }
                break;
            case 1086 :
                MessageCenter.getInstance().send(7L, 19, objectList);
                break;
            case 1101 :
            case 1102 :
            case 1103 :
            case 1110 :
            case 1111 :
            case 1122 :
            case 1123 :
                // These data-change commands all go to the app manager unchanged, with the command
                // number included so the manager can tell them apart.
                if (appFuncManager != null) {
                    appFuncManager.onDataChanged(command, extraWord, object, objectList);
                    return false;
                }
                break;
            case 1130 :
                // Command 1130 informs both the theme provider and the data model; only the data
                // model's presence decides the early return.
                if (appFuncHelper != null) {
                    appFuncHelper.onDataChanged(command, extraWord, object, objectList);
                }
                if (recentAppHelper != null) {
                    recentAppHelper.onBCChange(command, extraWord, object, objectList);
                    return false;
                }
                break;
            case 1140 :
                functionsEnabled = (extraWord != 0);
                break;
            case 2001 :
                MessageCenter.getInstance().send(49L, 52, null);
                break;
            case 2060 :
                if (appFuncManager != null) {
                    // Returns the manager's answer directly; with no manager, it falls through to
                    // false.
                    return appFuncManager.hasPendingShortcuts();
                }
                break;
            case 2061 :
                if (appFuncManager != null) {
                    appFuncManager.reload();
                }
                break;
            case 4001 :
                if (appFuncHelper != null) {
                    appFuncHelper.onDataChanged(command, extraWord, object, objectList);
                }
                break;
            case 4002 :
                if (appFuncHelper != null) {
                    appFuncHelper.onDataChanged(command, extraWord, object, objectList);
                }
                break;
            case 4003 :
                if (viewFrame != null) {
                    viewFrame.clearOverlayView();
                    return false;
                }
                break;
            case 4004 :
                if (viewFrame != null) {
                    return viewFrame.hasOverlay();
                }
                break;
            case 4005 :
                // Commands 4005, 4006 and 4007 each first send message 45 to 5L with 0 on a large
                // screen and 2 otherwise, then their own message.
                MessageCenter.getInstance().send(5L, 45,
                        Integer.valueOf(GoLauncher.isLargeScreen() ? 0 : 2));
                MessageCenter.getInstance().send(2L, 42, null);
                break;
            case 4006 :
                MessageCenter.getInstance().send(5L, 45,
                        Integer.valueOf(GoLauncher.isLargeScreen() ? 0 : 2));
                MessageCenter.getInstance().send(2L, 43, null);
                break;
            case 4007 :
                MessageCenter.getInstance().send(5L, 45,
                        Integer.valueOf(GoLauncher.isLargeScreen() ? 0 : 2));
                MessageCenter.getInstance().send(9L, 44, null);
                break;
            case 4008 :
                if (appFuncHelper != null) {
                    appFuncHelper.onDataChanged(command, extraWord, object, objectList);
                }
                break;
            case 4009 : {
                MessageCenter.getInstance().send(42L, 49, Boolean.valueOf(false));
                // The flag is raised only for this synchronous call, so keys delivered during it
                // bypass the view frame; it is lowered right after.
                skipKeyEvents = true;
                GoLauncher.sendMessage(this, GoLauncher.ID, 200, 4001, null, null);
                skipKeyEvents = false;
                break;
            }
            case 4010 :
                // Forwarded only when the data model reports state 1.
                if (recentAppHelper != null && recentAppHelper.getState() == 1) {
                    appFuncManager.onDataChanged(4010, 0, object, null);
                    return false;
                }
                break;
            case 4012 :
                skipNextResume = true;
                break;
            case 4013 :
                suppressed = true;
                break;
            case 4014 :
                suppressed = false;
                break;
            case 4016 :
                // AppFuncExceptionHandler sends this command: it drops the scroller's pending
                // moves and shows a failure toast.
                viewFrame.getWorkspace().getAppsView().getScroller().resetPendingMoves();
                ToastMaker.makeText(activity, R.string.operation_failed, Toast.LENGTH_LONG).show();
                break;
            case 6003 :
                // Example: a 108 arrives while shown in portrait, and the device is now in
                // landscape, so message 2109 is posted. In every case both the flag and the
                // baseline orientation are then refreshed.
                if (pendingRelayout
                        && lastOrientation != activity.getResources().getConfiguration().orientation) {
                    GoLauncher.sendMessage(this, 1000, 2109, 0, null, null);
                }
                pendingRelayout = false;
                lastOrientation = activity.getResources().getConfiguration().orientation;
                break;
            case 8015 :
                // Commands 8015 to 8018 are ignored while command 1140 has disabled functions.
                if (functionsEnabled) {
                    viewFrame.getWorkspace().refreshLayout();
                    return false;
                }
                break;
            case 8016 :
                if (functionsEnabled) {
                    viewFrame.getWorkspace().focusCurrentTab();
                    return false;
                }
                break;
            case 8017 :
                if (functionsEnabled) {
                    viewFrame.getWorkspace().getAppsView().slideUp();
                    return false;
                }
                break;
            case 8018 :
                if (functionsEnabled) {
                    viewFrame.getWorkspace().getAppsView().slideDown();
                    return false;
                }
                break;
            default :
                break;
        }
        return false;
    }

    @Override
    public View createView() {
        return rootLayout;
    }

    @Override
    public void attach() {
        registerKeyCallback();
    }

    /**
     * Leaves the view frame in place and destroys only its children; onFifthCommand removes the
     * frame itself.
     */
    @Override
    public void detach() {
        unregisterKeyCallback();
        if (viewFrame != null) {
            viewFrame.destroyChildren();
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * VISIBLE runs the show path and any other flag runs the hide path. Showing builds the views
     * on first use, re-enables functions, adds the key callback and starts the enter transition.
     * Hiding pauses the render engine and scheduler clock, tears down the view frame's children
     * and checks for a rotation.
     */
    @Override
    public void applyVisibility(int flag) {
        super.applyVisibility(flag);
        if (flag == View.VISIBLE) {
            // First show: initViews builds everything and leaves initialized true for the rest of
            // this call.
            if (viewFrame == null) {
                initViews();
            }
            appFuncShowing = true;
            if (!initialized) {
                recentAppHelper.notifyChanges();
                viewFrame.setNeedLayout(true);
                viewFrame.requestLayout();
            } else {
                MessageCenter.getInstance().broadcast(10001, null);
                appFuncHelper.setActive(false);
            }
            AppFuncController.getInstance().setEditMode(false);
            functionsEnabled = true;
            manager.addKeyCallback(this);
            MessageCenter.getInstance().send(5L, 9, null);
            // consumeSortChanged is checked on each show, so a pending sort change refreshes the
            // recent-apps list once.
            if (recentAppHelper.consumeSortChanged()) {
                recentAppHelper.notifyListeners(AppFuncConstants.MessageID.UPDATE_RECENTAPP, null, null);
            }
            viewFrame.refreshBackground();
            // The animated entrance is used only once all apps have loaded.
            if (appFuncManager.isAppsFullyLoaded()) {
                animateShow(true);
            } else {
                animateShow(false);
            }
            // Resets the relayout flag and records the orientation that later 6003 and hide checks
            // compare against.
            pendingRelayout = false;
            lastOrientation = activity.getResources().getConfiguration().orientation;
            TaskScheduler.getInstance().resumeClock();
            // Clearing the flag here sends every later show through the notify-and-relayout
            // branch.
            if (initialized) {
                initialized = false;
            }
            if (appFuncManager.isSortEnabled()) {
                MessageCenter.getInstance().send(9L, 25, Boolean.valueOf(true));
            }
            suppressed = false;
        } else {
            // When frame 18000 is on top, message 201 is sent for it, the same message animateHide
            // sends for this frame, before this one hides.
            if (getKeyHandler().getTopFrame() != null
                    && 18000 == getKeyHandler().getTopFrame().getId()) {
                GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
            }
            // The rest of hiding runs only if the view frame was ever built.
            if (viewFrame != null) {
                appFuncShowing = false;
                manager.removeKeyCallback(this);
                MessageCenter.getInstance().send(37L, 50, "");
                MessageCenter.getInstance().send(1L, 31, null);
                MessageCenter.getInstance().send(42L, 59, new Object[] {Integer.valueOf(0)});
                RenderEngine.pause();
                TaskScheduler.getInstance().pauseClock();
                viewFrame.destroyChildren();
                viewFrame.clearAnimation();
                viewFrame.dismissMenus();
                viewFrame.refreshChildren();

                if (getRecentAppHelper() != null && getRecentAppHelper().isLoaded()) {
                    getAppFuncManager().clearUpdateFlags();
                }

                // A hide flagged by 4012 skips the rotation check once; otherwise a changed
                // orientation is recorded and message 2109 is sent.
                if (skipNextResume) {
                    skipNextResume = false;
                } else if (lastOrientation != activity.getResources().getConfiguration().orientation) {
                    lastOrientation = activity.getResources().getConfiguration().orientation;
                    GoLauncher.sendMessage(this, 1000, 2109, 0, null, null);
                }

                // Any Throwable from the heap check is caught, so it cannot stop the hide from
                // completing.
                try {
                    NativeHeapMonitor.checkNativeHeap();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                suppressed = false;
                reportFuncOpened();
            }
        }
    }

    /**
     * While shown, rendering pauses unless command 4013 has suppressed that, and the view frame's
     * children are destroyed.
     */
    @Override
    public void onSecondCommand() {
        super.onSecondCommand();
        if (appFuncShowing) {
            if (!suppressed) {
                RenderEngine.pause();
            }
            if (viewFrame != null) {
                viewFrame.destroyChildren();
            }
        }
    }

    /**
     * While shown, message 8 goes to 1L unless an icon touch, a folder launch or a rebuild flag is
     * set. In that case the touch and launch flags are cleared instead, so the message is skipped
     * only once for them; the rebuild flag is left as it is.
     */
    @Override
    public void onThirdCommand() {
        super.onThirdCommand();
        if (appFuncShowing) {
            if (!AppFuncIconElement.isTouching && !AppFuncFolderPanel.launchingFromFunc
                    && !AppFuncIconElement.needsRebuild) {
                MessageCenter.getInstance().send(1L, 8, null);
            } else {
                AppFuncIconElement.isTouching = false;
                AppFuncFolderPanel.launchingFromFunc = false;
            }
        }
    }

    /**
     * Does nothing, not even the base call, until the view frame exists. While shown, it resumes
     * rendering, refreshes the data model if this is not the first show, and forces a relayout.
     */
    @Override
    public void onFourthCommand() {
        if (viewFrame != null) {
            super.onFourthCommand();
            if (appFuncShowing) {
                RenderEngine.resume();
                if (RenderEngine.isRunning()) {
                    RenderEngine.resume();
                }
                if (!initialized && recentAppHelper != null) {
                    recentAppHelper.notifyChanges();
                }

                if (viewFrame.getWorkspaceState() == 2) {
                    MessageCenter.getInstance().send(5L, 9, null);
                }
                // The same one-shot sort check as on show, so a change consumed here is not
                // refreshed again later.
                if (recentAppHelper != null && recentAppHelper.consumeSortChanged()) {
                    recentAppHelper.notifyListeners(AppFuncConstants.MessageID.UPDATE_RECENTAPP, null, null);
                }
                viewFrame.setNeedLayout(true);
                viewFrame.requestLayout();
                functionsEnabled = true;
            }
        }
    }

    /**
     * Final teardown: it stops the render engine, releases and nulls every static manager and
     * resets the message center, so the static getters return null afterwards. The view frame
     * singleton is destroyed only if it was built.
     */
    @Override
    public void onFifthCommand() {
        super.onFifthCommand();
        RenderEngine.stop();
        if (recentAppHelper != null) {
            recentAppHelper.release();
            recentAppHelper = null;
        }
        if (appFuncManager != null) {
            appFuncManager.unregisterListener();
            appFuncManager = null;
        }
        appFuncData = null;
        appFuncHelper = null;
        AppFuncHelper.release();

        AppFuncFolder.destroyInstance();
        AppFuncModel.release();
        MessageCenter.reset();

        if (rootLayout != null && viewFrame != null) {
            rootLayout.removeView(viewFrame);
            XViewFrame.destroy();
        }
        Widget.context = null;
    }

    /**
     * Every key is swallowed while isBusy is true. A long Menu press first sends command 4009,
     * which blocks view-frame key handling only during that nested call. The event then goes to
     * the view frame unless skipKeyEvents is set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDealt = isBusy();
        if (isDealt) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            GoLauncher.sendMessage(this, 4000, 4009, 0, null, null);
        }
        if (viewFrame != null && !skipKeyEvents) {
            return viewFrame.handleKeyEvent(keyCode, event);
        }
        return false;
    }

    /**
     * Back or Menu releases are swallowed while frame 18000 is on top. When the event is not
     * passed to the view frame, skipKeyEvents is cleared so that later keys are not blocked.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isDealt = isBusy();
        if (isDealt) {
            return true;
        } else if (KeyEvent.ACTION_UP == event.getAction()
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            BaseFrame baseFrame = GoLauncher.getTopFrame();
            if (baseFrame != null && baseFrame.getId() == 18000) {
                return true;
            }
        }
        if (viewFrame != null && !skipKeyEvents) {
            return viewFrame.handleKeyEvent(keyCode, event);
        }
        skipKeyEvents = false;
        return false;

    }

    /**
     * The engine is attached to the view frame, so this runs only after initViews has created it.
     */
    private void initRenderer() {
        renderLevel = 15;
        RenderEngine.setLevel(renderLevel);
        RenderEngine.start();
        RenderEngine.attach(viewFrame);
    }

    /**
     * Returns at once while isBusy is true. Without animation, the state goes to 1 when a view
     * frame exists, the entry is counted and rendering resumes if the engine is running. With an
     * animation, rendering pauses and messages to frame 17000 hand it this listener and the enter
     * animation, and onAnimationEnd finishes state 2.
     */
    private void animateShow(boolean animate) {
        if (isBusy()) {
            return;
        }
        animState = 2;
        if (!animate || viewFrame == null) {
            if (viewFrame != null) {
                incrementEnterCount();
                animState = 1;
            }
            if (RenderEngine.isRunning()) {
                RenderEngine.resume();
            }
        } else {
            int mode = getRecentAppHelper().getInOutEffect();
            if (currentAnimation != null && !currentAnimation.hasEnded()) {
                currentAnimation.reset();
            }
            currentAnimation = AnimationFactory.createEnterAnimation(mode, activity);
            if (currentAnimation != null) {
                RenderEngine.pause();
                GoLauncher.sendMessage(this, GoLauncher.ID, 200, 17000, null, null);
                GoLauncher.sendMessage(this, 17000, 8001, -1, this, null);
                GoLauncher.sendMessage(this, 17000, 8002, -1, null, null);
                // When the view frame shows a background, message 1024 is sent; if no preview
                // drawable was supplied, a wallpaper fade from 1 to 0 with the same duration is
                // also sent.
                if (viewFrame.hasVisibleBackground()) {
                    GoLauncher.sendMessage(this, 1000, 1024, frameId, null, null);
                    if (!hasBackground) {
                        Animation wallpaperAnim = new AlphaAnimation(1.0f, 0.0f);
                        wallpaperAnim.setDuration(currentAnimation.getDuration());
                        GoLauncher.sendMessage(this, 17000, 8006, -1, wallpaperAnim, null);
                    }
                }
                GoLauncher.sendMessage(this, 17000, 8007, -1, currentAnimation, null);
            } else {
                // No animation exists for this effect mode, so the end handler finishes the
                // transition straight away.
                onAnimationEnd(null);
            }
        }
    }

    /**
     * Mirror of animateShow for leaving. Without animation it sets state 0 and sends 201 for this
     * frame directly. Otherwise it plays the exit animation in state 3, and onAnimationEnd removes
     * the frame afterwards.
     */
    private void animateHide(boolean animate) {
        if (isBusy()) {
            return;
        }
        animState = 3;
        if (viewFrame != null) {
            viewFrame.hideProgress();
        }

        if (!animate || viewFrame == null) {
            animState = 0;
            GoLauncher.sendMessage(this, GoLauncher.ID, 201, frameId, null, null);
            return;
        }

        viewFrame.dismissMenus();
        int mode = getRecentAppHelper().getInOutEffect();
        if (currentAnimation != null && !currentAnimation.hasEnded()) {
            currentAnimation.reset();
        }
        currentAnimation = AnimationFactory.createExitAnimation(mode, activity);
        if (currentAnimation != null) {
            GoLauncher.sendMessage(this, GoLauncher.ID, 200, 17000, null, null);
            GoLauncher.sendMessage(this, 17000, 8001, -1, this, null);
            GoLauncher.sendMessage(this, 17000, 8003, -1, null, null);
            if (viewFrame.hasVisibleBackground()) {
                GoLauncher.sendMessage(this, 1000, 1024, frameId, null, null);
                if (!hasBackground) {
                    // The wallpaper fades from 0 to 1 over the exit animation's duration, the
                    // reverse of the entrance fade.
                    Animation wallpaperAnim = new AlphaAnimation(0.0f, 1.0f);
                    wallpaperAnim.setDuration(currentAnimation.getDuration());
                    GoLauncher.sendMessage(this, 17000, 8006, -1, wallpaperAnim, null);
                }
            }
            GoLauncher.sendMessage(this, 17000, 8007, -1, currentAnimation, null);
        } else {
            onAnimationEnd(null);
        }
    }

    /**
     * Returns frame 17000's answer to message 8009; a true answer makes both transitions return
     * early and makes the key handlers swallow events.
     */
    private boolean isBusy() {
        return GoLauncher.sendMessage(this, 17000, 8009, -1, this, null);
    }

    /**
     * Counts entries in the ENTER_FUNC preference only while the workspace state is 0, capped at
     * 5: a stored 4 becomes 5, while a stored 5 stays 5.
     */
    private void incrementEnterCount() {
        if (viewFrame == null || viewFrame.getWorkspaceState() != 0) {
            return;
        }
        DeskPreferences preferences = DeskPreferences.getInstance();
        int count = preferences.getPreferenceInt("ENTER_FUNC", 0);
        if (count < 5) {
            count = count + 1;
            preferences.putPreferenceInt("ENTER_FUNC", count);
        }
    }

    /**
     * Uses a hardware layer on the root layout while the animation runs; onAnimationEnd switches
     * it back.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        NetworkUtils.setLayerType(rootLayout, NetworkUtils.LAYER_HARDWARE);
    }

    /**
     * Also called directly with null when no animation exists. State 3 ends the exit: rendering
     * pauses and removal of this frame is posted through postMessage. State 2 ends the entrance:
     * the entry is counted and rendering resumes. Other states only reset the layer type.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animState == 3) {
            animState = 0;
            MessageCenter.getInstance().send(37L, 41, null);
            RenderEngine.pause();
            GoLauncher.sendMessage(this, 17000, 8005, -1, null, null);
            GoLauncher.postMessage(this, GoLauncher.ID, 201, frameId, null, null);
        } else if (animState == 2) {
            GoLauncher.sendMessage(this, 17000, 8004, -1, null, null);
            incrementEnterCount();
            RenderEngine.resume();
            animState = 1;
        }
        NetworkUtils.setLayerType(rootLayout, NetworkUtils.LAYER_NONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Receives messages registered under 6L in initViews. Messages 55 and 62 replay a Menu press
     * and 54 and 61 a Menu release through the key handlers, so the isBusy and frame-18000 checks
     * still apply.
     */
    @Override
    public void onMessage(int messageID, Object param) {
        switch (messageID) {
            case 55 :
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
                if (keyEvent != null) {
                    onKeyDown(keyEvent.getKeyCode(), keyEvent);
                }
                break;
            case 54 :
                keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
                if (keyEvent != null) {
                    onKeyUp(keyEvent.getKeyCode(), keyEvent);
                }
                break;
            case 62 :
                keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
                if (keyEvent != null) {
                    onKeyDown(keyEvent.getKeyCode(), keyEvent);
                }
                break;
            case 61 :
                keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
                if (keyEvent != null) {
                    onKeyUp(keyEvent.getKeyCode(), keyEvent);
                }
                break;
            case 66 :
                // Messages 66 and 67 show and hide the view frame's progress indicator.
                viewFrame.showProgress();
                break;
            case 67 :
                viewFrame.hideProgress();
                break;
            case 7 :
                // Message 7 hides the frame, animated only once all apps have loaded.
                if (getAppFuncManager().isAppsFullyLoaded()) {
                    animateHide(true);
                } else {
                    animateHide(false);
                }
                break;
            default :
                break;
        }
    }

    public void registerKeyCallback() {
        manager.addKeyCallback(this);
    }

    public void unregisterKeyCallback() {
        manager.removeKeyCallback(this);
    }

    public FrameManager getKeyHandler() {
        return manager;
    }

    /**
     * Sent at the end of each hide that had a built view frame.
     */
    public void reportFuncOpened() {
        MessageCenter.getInstance().send(42L, 67, null);
    }
}
