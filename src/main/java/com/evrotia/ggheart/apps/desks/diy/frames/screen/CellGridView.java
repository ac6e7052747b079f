/*
 * A grid view that animates items shifting aside while a dragged item hovers over a slot, and
 * animates the dropped item's bitmap into its slot. Drag input arrives through updateDragTarget or
 * updateDragState. These write the hovered slot into the FolderContainer's GridPosition and call
 * startScroll. dispatchDraw then picks a drawing routine from mode, and drawScrolling returns mode
 * to 1 through resetDrag once 300 ms have passed. markDropStart arms a separate 300 ms drop
 * animation drawn over the children, and a BubbleTextView click callback tracks one focused view
 * whose pressed bitmap is drawn beneath them.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;

import com.evrotia.ggheart.apps.desks.diy.BubbleTextClickCallback;
import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.info.ItemInfo;

public class CellGridView
    extends GridView
    implements BubbleTextClickCallback
{

  /**
   * Drawing mode read by dispatchDraw: 1 draws normally, 2 runs the shift animation, and any other
   * value falls back to the default child drawing.
   */
  private int mode = 1;
  /**
   * Written into the GridPosition's column by updateDragTarget; it is -1 until setDragIndex is
   * called.
   */
  private int dragIndex = -1;
  /**
   * Uptime at which the hovered slot last changed; 0 means no change has been seen, so no hover
   * scroll can start.
   */
  private long hoverStartTime = 0;
  private long scrollStartTime = 0;
  private Point touchPoint = new Point();
  private Paint bitmapPaint = new Paint();
  /**
   * Uptime at which the drop animation started; 0 means no drop animation is running.
   */
  private long dropStartTime = 0;
  private FolderContainer gridModel;
  boolean childrenCacheEnabled;
  boolean childrenCacheBuilt;
  private BubbleTextView focusedView;

  public CellGridView(Context context)
  {
    super(context);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // A new layout may create or move children, so the next enableDrawingCache call must turn
    // their caches on again.
    childrenCacheBuilt = false;
  }

  @Override
  public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
    childrenCacheEnabled = enabled;
    super.setChildrenDrawnWithCacheEnabled(enabled);
  }

  public void enableDrawingCache() {
    if(!childrenCacheEnabled)
      setChildrenDrawnWithCacheEnabled(true);
    // Per-child caches are built once per layout and only when children exist; with no children
    // the flag stays false, so a later call retries.
    if(!childrenCacheBuilt)
    {
      int count = getChildCount();
      if(count > 0)
      {
        setChildrenDrawnWithCacheEnabled(true);
        for(int i = 0; i < count; i++)
        {
          View view = getChildAt(i);
          view.setDrawingCacheEnabled(true);
        }

        childrenCacheBuilt = true;
      }
    }
  }

  public void disableDrawingCache()
  {
    // The children-drawn-with-cache flag is left on; only the per-child caches are turned off.
    childrenCacheBuilt = false;
    int count = getChildCount();
    for(int i = 0; i < count; i++)
    {
      View view = getChildAt(i);
      view.setDrawingCacheEnabled(false);
    }

  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  public int getMode()
  {
    return mode;
  }

  public void updateDragTarget(Point touchPoint)
  {
    // Targets are frozen during the shift animation until resetDrag sets mode back to 1.
    if(mode == 2)
    {
      return;
    }
    this.touchPoint.set(touchPoint.x, touchPoint.y);
    final int[] xy = new int[2];
    getLocationOnScreen(xy);

    // Converts screen coordinates to view-local ones; when not full screen, the status bar height
    // is added back to Y.
    int statusBarHeight = 0;
    if(!GoLauncher.isFullScreen())
    {
      statusBarHeight = FullScreenController.getStatusBarHeight();
    }

    int screenX = touchPoint.x - xy[0];
    int screenY = touchPoint.y - xy[1] + statusBarHeight;

    // Touches outside the view are ignored, and zero page or cell counts return here before they
    // could be used as divisors.
    if(screenX < 0 || screenY < 0 || screenX > getWidth() || screenY > getHeight()
        || gridModel == null || gridModel.getPageCount() == 0 || gridModel.getCellCount() == 0)
    {
      return;
    }

    // Example: screenX 250 with a page count of 100 gives column 2, and screenY 130 with a cell
    // count of 100 gives row 1. A current page of 4 then makes folder.row 1 * 4 + 2 = 6.
    int column = screenX / gridModel.getPageCount();
    int row = screenY / gridModel.getCellCount();

    GridPosition folder = gridModel.getFolder();
    int oldRow = folder.row;
    int oldColumn = folder.column;

    folder.column = dragIndex;
    folder.row = row * gridModel.getCurrentPage() + column;
    // Clamps the slot to the last item, so a touch past the final item targets that item.
    if(folder.row >= getCount() - 1)
    {
      folder.row = getCount() - 1;
    }

    long currentTime = SystemClock.uptimeMillis();

    // Any change of slot restarts the hover clock, so the scroll starts only after the finger
    // rests on one slot for more than 300 ms.
    if(oldColumn != folder.column || folder.row != oldRow)
    {
      hoverStartTime = currentTime;
    }

    if(hoverStartTime != 0 && (currentTime - hoverStartTime) > 300)
    {
      startScroll(currentTime);
    }

  }

  public void setTouchPoint(int x, int y)
  {
    if(touchPoint == null)
    {
      touchPoint = new Point();
    }
    touchPoint.set(x, y);
  }

  public void startScroll(long currentTime)
  {
    // Mode 2 also makes updateDragTarget ignore further moves until the animation ends.
    mode = 2;

    scrollStartTime = currentTime;

    gridModel.refreshPreview();

    // Drops the cached drawing so the animated frames are drawn from the children.
    destroyDrawingCache();
    invalidate();
  }

  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    // Drawn before the children, so the glow sits beneath the items.
    drawFocusedBitmap(canvas);
    switch(mode)
    {
      case 1:
        drawNormal(canvas);
        break;
      case 2:
        drawScrolling(canvas);
        break;
      default:
        super.dispatchDraw(canvas);
    }

    // Exceptions from the drop preview are caught, so the children already drawn in this frame are
    // kept.
    try
    {
      drawDropPreview(canvas);
    }
    catch(Exception e)
    {

    }

  }

  private void drawNormal(Canvas canvas)
  {
    int count = getChildCount();
    for(int i = 0; i < count; i++)
    {
      View view = getChildAt(i);
      Object obj = view.getTag();
      // Only the child whose tag is the preview holder's ItemInfo is skipped, and only while a
      // drop animation runs or the folder is open; every other child is drawn in place.
      if(!(obj == null || !(obj instanceof ItemInfo) || (gridModel == null)
          || (gridModel.getPreviewHolder().tag == null)
          || (gridModel.getPreviewHolder().tag != obj) || ((dropStartTime == 0) && !gridModel
          .isOpen())))
      {
        continue;
      }
      drawChild(canvas, view, 0);
    }
  }

  private void drawScrolling(Canvas canvas)
  {
    PreviewBitmapHolder holder = gridModel.getPreviewHolder();
    GridPosition folder = gridModel.getFolder();

    long currentTime = SystemClock.uptimeMillis();
    // Progress over 300 ms, capped at 1; for example, 150 ms after startScroll gives 0.5.
    int interval = (int)(currentTime - scrollStartTime);
    float transtionRatio = interval >= 300 ? 1.0f : interval / 300f;

    // The holder's cellIndex against the target column picks the routine: smaller shifts items
    // left up to folder.row, larger shifts them right from folder.row, and equal shifts the items
    // between the holder's pageIndex and folder.row.
    if(holder.cellIndex < folder.column)
    {
      drawShiftLeft(canvas, folder.row, transtionRatio);
    }
    else if(holder.cellIndex > folder.column)
    {
      drawShiftRight(canvas, folder.row, transtionRatio);
    }
    else
    {
      drawShiftRange(canvas, holder.pageIndex, folder.row, transtionRatio);
    }

    // At full progress the grid returns to normal mode; postInvalidate keeps frames coming until
    // then, and the next frame is drawn in mode 1.
    if(transtionRatio >= 1f)
    {
      resetDrag();
    }
    postInvalidate();
  }

  private void drawShiftLeft(Canvas canvas, int index, float transtionRatio)
  {
    int count = getChildCount();
    for(int i = 0; i < count; i++)
    {
      View view = getChildAt(i);
      // Each child gets its own save and restoreToCount, so one child's translation never carries
      // over to the next.
      int commitedSave = canvas.save();
      // The first child moves left by its right edge, off the left side, and children 1 to index
      // move toward the slot of the child before them; later children stay put.
      if(i == 0)
      {
        canvas.translate(CellUtils.interpolate((0), (0 - view.getRight()),
            transtionRatio), (0));
        drawChild(canvas, view, 0);
      }
      else if(i <= index)
      {
        canvas.translate(
            CellUtils.interpolate(0, getChildAt(i - 1).getLeft() - view.getLeft(), transtionRatio),
            CellUtils.interpolate(0, getChildAt(i - 1).getTop() - view.getTop(), transtionRatio));
        drawChild(canvas, view, 0);
      }
      else
      {
        drawChild(canvas, view, 0);
      }
      canvas.restoreToCount(commitedSave);
    }
  }

  private void drawShiftRight(Canvas canvas, int index, float transtionRatio)
  {
    int count = getChildCount();
    for(int i = 0; i < count; i++)
    {
      View view = getChildAt(i);
      int commitedSave = canvas.save();
      // The last child moves right by the gap between its left edge and the view width, off the
      // right side. Children from index up to the next-to-last move toward the next child's slot,
      // and earlier children stay put.
      if(i == (count - 1))
      {
        canvas.translate(CellUtils.interpolate((0), (getWidth() - view.getLeft()), transtionRatio),
            (0));
        drawChild(canvas, view, 0);
      }
      else if(i >= index)
      {

        try
        {
          canvas.translate(CellUtils.interpolate(0, getChildAt(i + 1).getLeft() - view.getLeft(),
              transtionRatio), CellUtils.interpolate(0, getChildAt(i + 1).getTop() - view.getTop(),
              transtionRatio));
        }
        catch(Exception e)
        {
        }

        drawChild(canvas, view, 0);

      }
      else
      {
        drawChild(canvas, view, 0);
      }
      canvas.restoreToCount(commitedSave);
    }
  }

  private void drawShiftRange(Canvas canvas, int from, int to, float transtionRatio)
  {

    int count = getChildCount();
    for(int i = 0; i < count; i++)
    {
      View view = getChildAt(i);
      Object obj = view.getTag();

      int commitedSave = canvas.save();
      // Children after from, up to to, move back one slot toward from; for from 2 and to 5,
      // children 3, 4 and 5 each move toward the slot before them. Both bounds are checked against
      // the adapter count.
      if((from >= 0) && (from < i) && (i <= to) && (to < getCount()))
      {
        canvas.translate(
            CellUtils.interpolate(0, getChildAt(i - 1).getLeft() - view.getLeft(), transtionRatio),
            CellUtils.interpolate(0, getChildAt(i - 1).getTop() - view.getTop(), transtionRatio));
        drawChild(canvas, view, 0);
      }
      else if((to >= 0) && (to <= i) && (i < from) && (from < getCount()))
      {
        canvas.translate(

        CellUtils.interpolate(0, getChildAt(i + 1).getLeft() - view.getLeft(), transtionRatio),
            CellUtils.interpolate(0, getChildAt(i + 1).getTop() - view.getTop(), transtionRatio)

        );
        drawChild(canvas, view, 0);
      }
      else
      {
        // The child holding the dragged ItemInfo is hidden; the canvas is restored before continue
        // so the save count stays balanced.
        if(obj != null && (obj instanceof ItemInfo) && (gridModel.getPreviewHolder().tag != null)
            && (gridModel.getPreviewHolder().tag == obj))
        {
          canvas.restoreToCount(commitedSave);
          continue;
        }
        drawChild(canvas, view, 0);
      }
      canvas.restoreToCount(commitedSave);
    }
  }

  private void drawDropPreview(Canvas canvas)
  {
    // Runs only after markDropStart, and only while the holder's bitmap exists and is not
    // recycled.
    if((dropStartTime != 0) && (gridModel.getPreviewHolder() != null)
        && (gridModel.getPreviewHolder().bitmap != null)
        && !gridModel.getPreviewHolder().bitmap.isRecycled())
    {
      int currentTime = (int)(SystemClock.uptimeMillis() - dropStartTime);
      float ratio = currentTime >= 300 ? 1.0f : currentTime / (float)300;

      View view = getChildAt(gridModel.getFolder().row);

      int desX = view.getLeft();
      int desY = view.getTop();
      final int[] xy = new int[2];
      view.getLocationOnScreen(xy);

      if(!GoLauncher.isFullScreen())
      {
      }

      int offsetX = 0;
      int offsetY = 0;
      // With a zero touch coordinate no offset is applied, so the bitmap starts on the slot
      // itself.
      if(touchPoint.x == 0 || touchPoint.y == 0)
      {

      }
      else
      {
        // Offset from the touch point to the slot's on-screen center: a center x of 300 and a
        // touch x of 260 give offsetX 40, so the start lies 40 px left of the slot, under the
        // finger.
        offsetX = xy[0] + view.getWidth() / 2 - (touchPoint.x);
        offsetY = (xy[1] + view.getHeight() / 2 - touchPoint.y);
      }

      // Start coordinates are clamped at 0, so the bitmap never starts above or left of the view.
      if((desY - offsetY) >= 0)
      {
        desY -= offsetY;
      }
      else
      {
        desY = 0;
      }

      if((desX - offsetX) >= 0)
      {
        desX -= offsetX;
      }
      else
      {
        desX = 0;
      }

      int left = (int)CellUtils.interpolate(desX, view.getLeft(), ratio);
      int top = (int)CellUtils.interpolate(desY, view.getTop(), ratio);

      canvas.drawBitmap(gridModel.getPreviewHolder().bitmap, left, top, bitmapPaint);

      currentTime = (int)(SystemClock.uptimeMillis() - dropStartTime);
      // After 300 ms the clock is cleared, which ends the animation; until then invalidate keeps
      // redrawing.
      if(currentTime > 300)
      {
        dropStartTime = 0;
      }
      invalidate();
    }
  }

  public void markDropStart()
  {
    dropStartTime = SystemClock.uptimeMillis();
  }

  private void resetDrag()
  {
    mode = 1;
    hoverStartTime = 0;
    // Clearing hoverStartTime means a new slot change is needed before the next hover scroll.
    gridModel.invalidateLayout();
  }

  public void setGridModel(FolderContainer grid)
  {
    gridModel = grid;
  }

  public void setDragIndex(int i)
  {
    dragIndex = i;
  }

  public void updateDragState()
  {
    // Only acts on an open folder that is not animating; in normal mode, a mismatch between the
    // holder's cell and page and the folder's column and row starts the shift animation.
    if((gridModel.isOpen()) && !gridModel.isAnimating())
    {
      PreviewBitmapHolder holder = gridModel.getPreviewHolder();
      GridPosition folder = gridModel.getFolder();

      if(mode == 1 && ((holder.cellIndex != folder.column) || (holder.pageIndex != folder.row)))
      {
        startScroll(SystemClock.uptimeMillis());
      }

      // While the model scrolls, the drop animation clock is restarted on every call.
      if(gridModel.isScrolling())
      {
        markDropStart();
      }

    }
  }

  @Override
  public void onBubbleTextClick(BubbleTextView v)
  {
    // The old and new focused views are both invalidated, so the old glow is erased and the new
    // one drawn; a null argument clears the focus.
    BubbleTextView pressedView = focusedView;

    focusedView = v;
    if(pressedView != null)
    {
      invalidateItem(pressedView);
    }

    if(focusedView != null)
    {
      invalidateItem(focusedView);
    }

  }

  public void invalidateItem(BubbleTextView v)
  {
    // The region is the view's bounds shifted by the padding and grown by the glow radius on each
    // side; a left of 10, padding of 4 and glow of 6 give a left edge of 8.
    int glowRadius = v.getGlowRadius();
    invalidate(
        v.getLeft() + getPaddingLeft() - glowRadius,
        v.getTop() + getPaddingTop() - glowRadius,
        v.getRight() + getPaddingLeft() + glowRadius,
        v.getBottom() + getPaddingTop() + glowRadius);
  }

  public void drawFocusedBitmap(Canvas canvas)
  {
    canvas.save();
    if(focusedView != null)
    {
      int glowRadius = focusedView.getGlowRadius();
      Bitmap glow = focusedView.getPressedBitmap();
      if(glow != null)
      {
        // Drawn at the same padded, glow-expanded origin that invalidateItem repaints.
        canvas.drawBitmap(glow, focusedView.getLeft() + getPaddingLeft() - glowRadius,
            focusedView.getTop() + getPaddingTop() - glowRadius, null);
      }
    }
    canvas.restore();
  }

}
