/*
 * RelativeLayout that paints two optional sprites over its children: after normal child drawing,
 * the drag sprite is drawn, then the drop sprite, so the drop image lands on top. A null sprite is
 * skipped, and clearDragPainter clears only the drag one.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * <br>功能简述:中间层布局控件，在子控件之上绘制拖动及释放拖动时的图像。
 */
public class DragLayout extends RelativeLayout 
{
    //拖动过程中的图像绘制对象
    private DragImageSprite dragPainter;
    //释放拖动时的图像绘制对象
    private DragViewSprite  dropPainter;
    
    public DragLayout(Context context)
    {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 清空拖动图片绘制对象
     */
    public void clearDragPainter() {
        dragPainter = null;
    }
    
    
    /**
     * 设置拖动过程中的图像绘制对象
     * @param drawer drawer
     */
    public void setDragPainter(DragImageSprite drawer) {
        dragPainter = drawer;
    }
    
    /**
     * 设置释放拖动时的图像绘制对象
     * @param drawer drawer
     */
    public void setDropPainter(DragViewSprite drawer) {
        dropPainter = drawer;
    }

    /**
     * The remove overrides only delegate to RelativeLayout and add no behaviour.
     */
    @Override
    public void removeView(View view)
    {
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index)
    {
        super.removeViewAt(index);
    }

    @Override
    public void removeAllViews()
    {
        super.removeAllViews();
    }

    @Override
    public void removeViewInLayout(View view)
    {
        super.removeViewInLayout(view);
    }
    
    /**
     * 重写父类函数
     * @param canvas canvas 
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the children first is what places both sprites above every child.
        super.dispatchDraw(canvas);
        //拖动图像绘制
        if (dragPainter != null) {
            dragPainter.draw(canvas);
        }
        //释放拖动控件绘制
        if (dropPainter != null) {
            dropPainter.draw(canvas);
        }
    }
}
