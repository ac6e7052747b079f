/*
 * Declares the calls a host can make on a preview listener: setting cell size, lock state and
 * page, asking whether it is ready, and notifying page selection, scroll start and end, item
 * changes, show, hide and refresh.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

public interface PreviewCallback {
  public abstract void setCellSize(int column, int row);

  public abstract void setLocked(boolean lock);

  public abstract boolean isReady();

  public abstract void setPage(int page);

  public abstract void onPageSelected(int page);

  public abstract void onScrollStart(int oldPage);

  public abstract void onScrollEnd(int newPage);

  public abstract void onItemChanged(int page);

  public abstract void onShow();

  public abstract void onHide();

  public abstract void refresh();
}
