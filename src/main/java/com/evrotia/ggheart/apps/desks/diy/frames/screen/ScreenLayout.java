/*
 * Desktop frame that holds the Workspace and the DesktopIndicator and connects them. As the
 * indicator's page listener, it turns taps and drags on the dots into workspace snaps and scroll
 * progress. When the indicator sits at the bottom, onLayout moves it, after the normal frame
 * layout, into a band above the frame bottom, the dock or the edit box. Edit mode, status bar
 * visibility and position are kept in fields read on the next layout.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.go.util.device.ActivityUtils;
import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ScreenSettingInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * 
 * <br>类描述:桌面布局
 */
public class ScreenLayout extends FrameLayout implements Animation.AnimationListener, ProgressListener {
    private boolean atBottom = false; // 当前的桌面指示器是否处于底部
    private boolean editMode = false; // 当前的桌面是否处于编辑模式
    private Workspace workspace;
    private DesktopIndicator desktopIndicator;
    private boolean statusBarVisible = true; // 状态栏是否显示
    
    public ScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
    
    public Workspace getWorkspace() {
        return workspace;
    }
    
    public DesktopIndicator getDesktopIndicator() {
        return desktopIndicator;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        
        // Both views must exist under these ids; the listener is attached here so the dots drive
        // this layout.
        desktopIndicator = (DesktopIndicator) findViewById(R.id.desktop_indicator);
        desktopIndicator.setPageListener(this);
        DataManager2 dataManager = GOLauncherApp.getSettingsManager();
        // Only the value "bottom" enables the repositioning in onLayout.
        atBottom = dataManager.getStyleInfo().indicatorPosition
                .equals("bottom");
        workspace = (Workspace) findViewById(R.id.diyWorkspace);
        dataManager.getThemeStyle();
        statusBarVisible = ScreenSettingInfo.statusBarEnabled;
    }

    @Override
    public void onPositionChanged(int position) {
        // Positions beyond the workspace's screens, and any position while the indicator is not
        // drawing, are ignored.
        if (workspace != null && position < workspace.getChildCount()
                && desktopIndicator.isDrawEnabled()) {
            workspace.snapToScreen(position, false, -1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The band is indicatorHeight tall minus 3 dp and ends at the chosen bottom: b 800, height
        // 30 and 3 dp as 6 px give 776 to 800.
        int indicatorHeight = getResources()
                .getDimensionPixelSize(R.dimen.slider_indicator_height);
        if (atBottom) {
            // In screen mode 1, edit mode ends the band above the edit box; otherwise a visible
            // status bar lifts it by the dock background height. Other modes use the frame bottom.
            if (GoLauncher.getScreenMode() == 1) {
                if (editMode) {
                    int h = (int) (b - getContext().getResources().getDimension(
                            R.dimen.screen_edit_box_height));
                    desktopIndicator.layout(0, h - indicatorHeight + ActivityUtils.dipToPx(3.0f), r,
                            h);
                } else {
                    if (statusBarVisible) {
                        b -= DockUtils.getDockBgHeight();
                    }
                    desktopIndicator.layout(0, b
                            - indicatorHeight + ActivityUtils.dipToPx(3.0f), r, b);

                }
            } else {

                desktopIndicator.layout(0, b
                        - indicatorHeight + ActivityUtils.dipToPx(3.0f), r, b);

            }
        }
    }

    @Override
    public void onProgressChanged(float progress) {
        // Only values from 0 to 100, the range the indicator reports, reach the scroller.
        if (0 <= progress && progress <= 100 && desktopIndicator.isDrawEnabled()) {
            workspace.getScroller().setProgress(progress);
        }
    }

    /** Shows or hides the layout's own background (hidden while the dock slides). */
    public void setDrawBackground(boolean draw) {
        // Without a background nothing happens; otherwise alpha 255 or 0 toggles it.
        if (getBackground() != null) {
            getBackground().setAlpha(draw ? 255 : 0);
            invalidate();
        }
    }

    /** While the desktop is being edited its layout is held as it is. */
    public boolean isLocked() {
        return editMode;
    }

    public void setAtBottom(boolean bottom) {
        atBottom = bottom;
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public void setEditMode(boolean bool, boolean change) {
        editMode = bool;
        // The indicator is refreshed only when it is at the bottom; the new mode takes effect on
        // the next layout pass, which this method does not request.
        if (atBottom) {
            desktopIndicator.refresh();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A new layout after an animation lets onLayout place the indicator for the current state.
        requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * 设置状态栏是否可见
     * @param visible
     */
    protected void setStatusBarVisible(boolean visible) {
        // Read only by the next onLayout.
        statusBarVisible = visible;
    }
}
