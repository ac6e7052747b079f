/*
 * When data finishes loading, this finds where a dragged child would drop on the workspace's
 * current screen, records the highlight cell and places the child there. lastDropCell is reused as
 * the output array of both searches.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.View;

/*
        布局回调
 */
class ViewPlacementCallback implements FolderDataCallback {
    final Workspace workspace;
    float position[];
    int spanX;
    int spanY;
    int cellX;
    int cellY;
    View child;

    public ViewPlacementCallback(Workspace workspace, float[] position, int spanX, int spanY, int cellX, int cellY, View child) {
        this.workspace = workspace;
        this.position = position;
        this.spanX = spanX;
        this.spanY = spanY;
        this.cellX = cellX;
        this.cellY = cellY;
        this.child = child;
    }

    @Override
    public void onDataLoaded(DelayedRunnable callingObj) {
        CellLayout cellLayout = workspace.currentLayout;
        // With no current layout it only calls getCurrentCellLayout and places nothing.
        if (cellLayout == null) {
            workspace.getCurrentCellLayout();
        } else {
            workspace.lastDropCell = cellLayout
                    .findNearestArea((int) workspace.dragPosition[0],
                            (int) workspace.dragPosition[1], cellX, cellY,
                            workspace.lastDropCell);
            workspace.highlightCellX = workspace.lastDropCell[0];
            workspace.highlightCellY = workspace.lastDropCell[1];
            int ai[] = new int[2];
            // The second search uses the spans and the child, and its result replaces the
            // nearest-area cell.
            workspace.lastDropCell = cellLayout
                    .findFreeCell((int) workspace.dragPosition[0],
                            (int) workspace.dragPosition[1], spanX, spanY,
                            cellX, cellY, child, workspace.lastDropCell, ai, 0);
            // A negative coordinate means no free cell was found. In that case the layout's drag
            // state is cleared instead of setting drag state 3, but placeChild below still runs.
            if (workspace.lastDropCell[0] < 0 || workspace.lastDropCell[1] < 0) {
                cellLayout.clearDragState();
            } else {
                workspace.setDragState(3);
            }

            cellLayout.placeChild(child, workspace.lastDropCell, (int) workspace.dragPosition[0],
                    (int) workspace.dragPosition[1]);
        }

    }
}
