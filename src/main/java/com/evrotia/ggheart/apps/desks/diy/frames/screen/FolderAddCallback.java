/*
 * When folder data finishes loading, this sets up the workspace's shared folder animator for the
 * target cell and layout, starts its opening animation, hands it to the layout and sets the
 * workspace drag state to 1.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.evrotia.ggheart.launcher.GOLauncherApp;

/*
   数据加载回调 文件夹
 */
class FolderAddCallback implements FolderDataCallback {
    final Workspace workspace;
    CellLayout layout;
    int cellX;
    int cellY;

    public FolderAddCallback(Workspace workspace, CellLayout layout,
                             int cellX, int cellY) {
        this.workspace = workspace;
        this.layout = layout;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public void onDataLoaded(DelayedRunnable callingObj) {
        // The animator is created once and reused by later calls; each call reloads its background
        // and resets its cell and layout before the animation starts.
        if (workspace.folderController == null) {
            workspace.folderController = new FolderIconAnimator(
                    GOLauncherApp.getAppContext(), null);
        }
        workspace.folderController.loadBackground(GOLauncherApp.getAppContext());
        workspace.folderController.setCellPosition(cellX, cellY);
        workspace.folderController.setCellLayout(layout);
        workspace.folderController.startOpenAnimation();
        layout.setFolderAnimator(workspace.folderController);
        layout.refreshLayout();
        workspace.setDragState(1);

    }
}
