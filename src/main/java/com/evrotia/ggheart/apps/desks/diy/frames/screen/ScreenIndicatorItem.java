/*
 * Single indicator dot: an ImageView that draws its one-based page number over the image when
 * showNumber is 1 and ScreenIndicator's shared style is numeric. ScreenIndicator sets index and
 * showNumber and calls computeTextPosition after laying the item out, since the centred text
 * position needs the item's final size.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import go.launcher.theme.KissMe.R;

public class ScreenIndicatorItem extends ImageView {

    /**
     * Zero-based page position; the drawn number is index + 1.
     */
    public int index;
    private Paint mTextPaint;
    private float mTextX;
    private float mTextY;
    private int showNumber;

    public ScreenIndicatorItem(Context context) {
        super(context);
        final Resources resources = getResources();
        showNumber = 1;

        mTextPaint = new Paint();
        mTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.indicator_numeric_textsize));
        // Black at alpha 0xb3, about 70% opaque.
        mTextPaint.setColor(0xb3000000);
        mTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showNumber == 1 && ScreenIndicator.indicatorStyle.equals("Numeric Style")) {
            canvas.drawText(Integer.toString(index + 1), mTextX, mTextY, mTextPaint);
        }
    }

    public void computeTextPosition() {
    	if(ScreenIndicator.indicatorStyle.equals("Numeric Style")) {
    		int i = 0;
            // The first dot measures the string "2" rather than its own number; every other dot
            // measures index + 1.
            if (index == 0) {
                i = 2;
            } else {
                i = index + 1;
            }

            String str = new String(Integer.toString(i));
            Rect bounds = new Rect();
            mTextPaint.getTextBounds(str, 0, str.length(), bounds);
            // The text is centred by integer division, with y as the baseline: a 32 px box and 10
            // × 12 text give x 11 and y 22.
            mTextX = (getWidth() - (bounds.right - bounds.left)) / 2;
            int height = getHeight();
            mTextY = (((height + (bounds.bottom - bounds.top)) / 2)) ;
    	}
       
    }

    /**
     * 设置显示还是隐藏圆点的数字类型
     */
    public void setShowNumber(int whichNumbers) {
        showNumber = whichNumbers;
    }
}
