/*
 * Draws a tab label with a count badge. onMeasure works out where the badge goes. onDraw paints
 * the nine-patch background and the count into a bitmap and draws that bitmap at the computed
 * position. setCount stores the number and redraws, and a count of zero or less shows no badge.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.go.util.DipUtil;

import go.launcher.theme.KissMe.R;

public class AppsUpdateTab extends TextView {
	/**
	 * Bold white badge paint, used both to measure the tab text and to draw the count.
	 */
	private Paint paint;
	private int count;
	// 计算的文字坐标
	private int textX;
	private int textY;
	// 右和上偏移量
	private static final int rightOffset = DipUtil.dipToPx(2.0F);
	private static final int topOffset = DipUtil.dipToPx(13.0F);
	public AppsUpdateTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getContext().getResources().getDimension(R.dimen.apps_management_update_count_text_size));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 控件宽高
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int hightSize = MeasureSpec.getSize(heightMeasureSpec);
		// 内容宽高
		String text = (String) getText();
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		int txtWidth = rect.width();
		int txtHight = rect.height();
		// 计算文字坐标
		textX = (widthSize-(widthSize-txtWidth)/2)-rightOffset;
		// Height 60 and text 20 give 20 - topOffset, which turns negative once topOffset exceeds
		// 20 px and puts the badge's top above the view.
		textY = ((hightSize-txtHight)/2)-topOffset;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}

		NinePatchDrawable npd = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.appsmanagement_update_count_notification_orange);
		// 更新新个数时进行消息个数背景宽高的计算
		int size = (int) getContext().getResources().getDimension(R.dimen.message_notify_size);
		npd.setBounds(new Rect(0, 0, size, size));
		// A new square bitmap, message_notify_size on each side, is built on every draw.
		Bitmap notifyBackground = Bitmap.createBitmap(
				npd.getBounds().width(), npd.getBounds().height(),
				Bitmap.Config.ARGB_8888);
		Canvas notifyBackgroundCanvas = new Canvas(notifyBackground);
		npd.draw(notifyBackgroundCanvas);
		
		
		// 计算画笔文字宽度
		String countText = String.valueOf(count);
		float textWidth = paint.measureText(countText);
		// The count is centred horizontally with its baseline two thirds of the way down, so a 30
		// px badge puts the baseline at y 20.
		notifyBackgroundCanvas.drawText(countText, (notifyBackground.getWidth()-textWidth)/2, notifyBackground.getHeight()*2/3, paint);
		// 画笔在背景中画完后重新画到自己的背景中
		canvas.drawBitmap(notifyBackground, textX, textY, paint);
	}
	public void setCount(int count){
		this.count = count;
		invalidate();
	}
}
