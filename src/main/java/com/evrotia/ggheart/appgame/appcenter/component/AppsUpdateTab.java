/*
 * Tab label TextView that, when count is positive, paints a numbered badge over itself. onMeasure
 * works out where the badge goes from the measured size and the text bounds. onDraw renders the
 * nine-patch badge into an offscreen bitmap, writes the count on it and then blits it at (textX,
 * textY).
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.go.util.DipUtil;

import go.launcher.theme.KissMe.R;

public class AppsUpdateTab extends TextView {

	/**
	 * Both offsets are converted from dp to pixels once, when the class loads.
	 */
	private final static int horizontalOffset = DipUtil.dipToPx(2.0F);
	private final static int verticalOffset = DipUtil.dipToPx(13.0F);

	private int count;
	private int textX;
	private int textY;

	private Paint paint;

	public AppsUpdateTab(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getContext().getResources().getDimension(
				R.dimen.apps_management_update_count_text_size));
		paint.setTypeface(Typeface.DEFAULT_BOLD);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		String str = (String) this.getText();
		Rect bounds = new Rect();
		// The label's bounds are measured with the badge paint, not the TextView's own paint, so
		// the badge text size drives the position.
		paint.getTextBounds(str, 0, str.length(), bounds);
		int iTextWidth = bounds.width();
		int iTextHeight = bounds.height();

		// textX is the right edge of the centred label minus the offset. For example, width 200
		// and text width 60 give 200 - 70 = 130, minus horizontalOffset.
		textX = width - (width - iTextWidth) / 2 - horizontalOffset;
		// textY places the badge above the label's centred top. For example, height 48 and text
		// height 20 give 14, minus verticalOffset, which can go negative.
		textY = (height - iTextHeight) / 2 - verticalOffset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (count > 0) {
			Resources resource = getContext().getResources();
			final NinePatchDrawable ds = (NinePatchDrawable) resource
					.getDrawable(R.drawable.appsmanagement_update_count_notification_orange);
			int xdip = (int) (resource.getDimension(R.dimen.message_notify_size));
			int ydip = (int) (resource.getDimension(R.dimen.message_notify_size));
			ds.setBounds(new Rect(0, 0, xdip, ydip));

			Bitmap b = Bitmap.createBitmap(ds.getBounds().width(), ds.getBounds().height(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(b);
			ds.draw(canvas2);

			String str = String.valueOf(count);
			float strWidth = paint.measureText(str);
			// The baseline sits at two thirds of the badge height using integer math, so a
			// 30-pixel badge gives y = 20.
			float y = b.getHeight() * 2 / 3;
			// Centres the number horizontally inside the badge bitmap.
			float x = (b.getWidth() - strWidth) / 2;
			canvas2.drawText(str, x, y, paint);

			canvas.drawBitmap(b, textX, textY, paint);
		}
	}

}
