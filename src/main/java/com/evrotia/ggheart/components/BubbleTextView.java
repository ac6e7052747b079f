package com.evrotia.ggheart.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.evrotia.ggheart.data.BroadcastChangeListener;

import java.util.List;

/**
 * The desktop's icon: an image above its title, drawn at an adjustable alpha, with an optional
 * counter bubble (unread items) at its top-right corner and a glow when pressed.
 */
public class BubbleTextView extends DeskIcon implements BroadcastChangeListener {
	private int iconAlpha = 255;
	private int counter;
	private boolean bubbleEnabled = true;
	private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int glowRadius;

	public BubbleTextView(Context context) {
		this(context, null);
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		glowRadius = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitle(CharSequence title) {
		setText(title);
	}

	public void setTitleColor(int color) {
		setTextColor(color);
	}

	public void setIconAlpha(int alpha) {
		iconAlpha = Math.max(0, Math.min(alpha, 255));
		Drawable icon = getCompoundDrawables()[1];
		if (icon != null) {
			icon.mutate().setAlpha(iconAlpha);
		}
		invalidate();
	}

	public int getIconAlpha() {
		return iconAlpha;
	}

	public void setCounter(int count) {
		counter = Math.max(count, 0);
		invalidate();
	}

	public int getCounter() {
		return counter;
	}

	public void setBubbleEnabled(boolean enabled) {
		bubbleEnabled = enabled;
		invalidate();
	}

	/** Applies the icon alpha again after the icon or the theme changed. */
	public void refreshStyle() {
		setIconAlpha(iconAlpha);
		requestLayout();
	}

	public int getGlowRadius() {
		return glowRadius;
	}

	/** The icon as drawn, on a bitmap larger by the glow radius, lit for the pressed state. */
	public Bitmap getPressedBitmap() {
		int w = Math.max(getWidth(), 1) + glowRadius * 2;
		int h = Math.max(getHeight(), 1) + glowRadius * 2;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(glowRadius, glowRadius);
		draw(canvas);
		// light what was drawn with the pressed colour
		canvas.drawColor(0x5533B5E5, PorterDuff.Mode.SRC_ATOP);
		return bitmap;
	}

	/** The shortcut it shows changed: its icon is set again on the main thread. */
	@Override
	public void onBCChange(int type, int subType, Object objValue, List allValue) {
		post(new BubbleTextViewIconTask(this, getTag(), getCompoundDrawables()[1]));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bubbleEnabled && counter > 0) {
			String text = counter > 99 ? "99+" : Integer.toString(counter);
			float size = getTextSize();
			bubblePaint.setTextSize(size);
			float r = Math.max(size, bubblePaint.measureText(text) / 2 + size / 3);
			float cx = getWidth() - r;
			float cy = r;
			bubblePaint.setColor(0xFFD32F2F);
			canvas.drawCircle(cx, cy, r, bubblePaint);
			bubblePaint.setColor(0xFFFFFFFF);
			bubblePaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, cx, cy + size / 3, bubblePaint);
		}
	}
}
