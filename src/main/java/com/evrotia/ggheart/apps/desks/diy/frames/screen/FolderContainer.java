/*
 * Contract for a paged folder view: it reports its folder position, preview holder, paging state
 * and open or animating state, and accepts requests to refresh its preview or lay itself out
 * again.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

public interface FolderContainer {
    GridPosition getFolder();
    PreviewBitmapHolder getPreviewHolder();
    boolean isScrolling();
    int getCurrentPage();
    int getCellCount();
    int getPageCount();
    boolean isOpen();
    boolean isAnimating();
    void refreshPreview();
    void invalidateLayout();
}
