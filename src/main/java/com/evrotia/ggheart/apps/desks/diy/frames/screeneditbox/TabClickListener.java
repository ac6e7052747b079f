/*
 * Click handler for the tab area's back control. It restores the normal background that
 * TabTouchHighlighter lit on press and sends 1092. It then steps back from the current tab. An
 * add-item tab, mode 3, returns the screen-edit frame's layout to the main container. Any other
 * tab goes back to its parent tab.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

class TabClickListener implements View.OnClickListener {
    final ScreenEditTabView tabView;
    final ImageView backgroundView;

    TabClickListener(ScreenEditTabView tabView, ImageView backgroundView) {
        this.tabView = tabView;
        this.backgroundView = backgroundView;
    }

    public void onClick(View v) {
        backgroundView.setBackgroundResource(R.drawable.screen_edit_tab_top_back);

        GoLauncher.sendMessage(this, 1000,
                1092, -1, null, null);

        int currentBoxIndex = tabView.getBoxIndex(tabView.getCurrentTab());
        if (currentBoxIndex == 3) {
            // Looks up the frame by id 24000. Its createView returns the shared layout, and the
            // layout is left alone while it is animating.
            ScreenEditFrame screenEditFrame = (ScreenEditFrame)GoLauncher.getFrame(24000);
            if (screenEditFrame != null) {
                ScreenEditLayout screenEditLayout = (ScreenEditLayout)screenEditFrame.createView();
                if (!screenEditLayout.animating) {
                    screenEditLayout.returnToMainContainer(tabView.getCurrentTab());
                }
            }

        } else {
            tabView.showTabsBack(tabView.getCurrentTab());
        }

    }

}
