/*
 * A touchable widget that draws one drawable inside its bounds, an optional square indicator at
 * the left and an optional line of text. setBounds works out the insets, the drawable bounds and
 * the text position, so the icon size and text size must be set before it to take effect. onDraw
 * shows the background drawable while pressed and the icon otherwise, and each falls back to the
 * other when missing. onTouchEvent tracks the pressed state and sends a release inside the hit
 * area to the click listener, and setFaded dims both paints and turns touch off.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.go.util.graphics.DrawUtils;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;

public class AppFuncIconButton extends Widget {
	protected Activity activity = null;
	
	private Drawable backgroundDrawable = null;
	private Drawable iconDrawable = null;
	private Drawable indicatorDrawable = null;
	private Rect drawRect = new Rect();
	private Rect indicatorRect = new Rect();
	private boolean redrawPending = false;
	/** Click listener interface for the button. */
	private PanelClickListener clickListener = null;
	private AppFuncHelper helper = null;
	
	/**
	 * Distances from each side to the drawn rectangle; they change only in setBounds, and only
	 * when an icon size is set.
	 */
	private int insetLeft = 0;
	private int insetTop = 0;
	private String text = "";
	private Paint textPaint = null;
	private Paint drawPaint = null;
	/**
	 * Text size in pixels; the constructor scales the default of 12 by screen density.
	 */
	private int textSize = 12;
	/**
	 * -1 is 0xFFFFFFFF as an ARGB colour, which is opaque white.
	 */
	private int textColor = -1;
	private float textX = 0;
	private float textY = 0;
	private int iconSpacing = 0;
	private int extraMargin = 0;
	private int textInset = 0;
	/**
	 * When true the text is centred horizontally; when false it starts at the left.
	 */
	private boolean centered = false;
	/**
	 * When false, onTouchEvent returns false and leaves the pressed state alone.
	 */
	private boolean touchEnabled = true;
	private int iconWidth;
	private int iconHeight;
	
	public AppFuncIconButton(Activity activity, int id, int x, int y, int w, int h) {
		super(id, x, y, w, h);
		this.activity = activity;
		helper = AppFuncHelper.getInstance(this.activity);
		textSize = helper.scaleByDensity(textSize);
		// 需要自动根据分辨率变化的，需要转化为dip格式,否则就为px
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		drawPaint = new Paint();
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (iconWidth > 0 && iconHeight > 0) {
			// Example: a width of 80 with an icon width of 48 gives an inset of 16 on each side;
			// an icon wider than the widget clamps the inset to 0.
			insetLeft = Math.max(0, (width - iconWidth) / 2);
			insetTop = Math.max(0, (height - iconHeight) / 2);
		}
		// With no icon size, the insets keep their last values, which start at zero, so the
		// rectangle then fills the widget.
		drawRect.set(insetLeft, insetTop, width - insetLeft, height - insetTop);
		if (iconDrawable != null) {
			iconDrawable.setBounds(drawRect);
		}
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(drawRect);
		}
		if (indicatorDrawable != null) {
			// The indicator is a square as tall as the drawn rectangle, anchored at its top-left
			// corner.
			int indicatorSize = drawRect.bottom - drawRect.top;
			indicatorRect.set(drawRect.left, drawRect.top, 
					drawRect.left + indicatorSize, 
					drawRect.top + indicatorSize);
			indicatorDrawable.setBounds(indicatorRect);
		}
		if (text != null && !"".equals(text)) { 
			// Text taller than the widget is clamped to its height, and the smaller size is kept
			// for later calls.
			if (textSize > height) {
				// The height is already in pixels, so it is applied without density scaling.
				textSize = height;
				textPaint.setTextSize(textSize);
			}
			// The inset must be computed before the position because textY is derived from it.
			updateTextInset();
			updateTextPosition();
		}
		// A relayout clears any press, so the button isn't left drawn as pressed.
		if (this.pressed) {
			this.pressed = false;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The same inset rectangle is used in both states; only the choice of drawable differs.
		if (this.pressed) {
			if (backgroundDrawable != null) {
				DrawUtils.drawDrawable(
				        canvas, backgroundDrawable, 2, insetLeft, insetTop, 
				        width - insetLeft, height - insetTop, drawPaint);
			} else if (iconDrawable != null) {
				DrawUtils.drawDrawable(
				        canvas, iconDrawable, 2, insetLeft, insetTop, 
				        width - insetLeft, height - insetTop, drawPaint);
			}
		} else {
			if (iconDrawable != null) {
				DrawUtils.drawDrawable(
				        canvas, iconDrawable, 2, insetLeft, insetTop, 
				        width - insetLeft, height - insetTop, drawPaint);
			} else if (backgroundDrawable != null) {
				DrawUtils.drawDrawable(
				        canvas, backgroundDrawable, 2, insetLeft, insetTop, 
				        width - insetLeft, height - insetTop, drawPaint);
			}
		}
		// draw indicator rect.
		if (indicatorDrawable != null) {
			// The indicator uses the bounds set in setBounds, so it needs a setBounds call before
			// it is placed correctly.
			Rect rect = indicatorDrawable.getBounds();
			DrawUtils.drawDrawable(
			        canvas, indicatorDrawable, 2, rect.left, rect.top, rect.right,
			        rect.bottom, drawPaint);
		}
		if (text != null && !"".equals(text)) {
			// Text is drawn last, so it sits above every drawable.
			canvas.drawText(text, textX, textY, textPaint);
		}
	}
	
	@Override
	protected boolean onTick() {
		// Returns true for a single tick after a redraw request, then false until the next
		// request.
		boolean more = false;
		
		if (redrawPending) {
			redrawPending = false;
			more = true;
		}
		return more;
	}
	
	/**
	 * Stored as given; null removes the background, so onDraw falls back to the icon.
	 */
	public void setBackgroundDrawable(Drawable background) {
		this.backgroundDrawable = background;
	}
	
	/** Centres the icon at the given size; it takes effect at the next setBounds. */
	public void setIconSize(int w, int h) {
		iconWidth = w;
		iconHeight = h;
	}

	public void setIconDrawable(Drawable drawable) {
		this.iconDrawable = drawable;
	}
	
	public void setClickListener(PanelClickListener hook) {
		this.clickListener = hook;
	}
	
	/**
	 * Button touch event handling.
	 * @see Widget#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean avail = false;
		
		if (touchEnabled) {
			avail = true;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.pressed = true;
					break;
				case MotionEvent.ACTION_UP:
					this.pressed = false;
					// A release outside the hit area ends the press without a click.
					if (hitTest((int)event.getX(), (int)event.getY())) {
						if (clickListener != null) {
							clickListener.onPanelClicked(this);
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					this.pressed = false;
					break;
			}
		}
		
		// Returns true for every action while touch is enabled, including actions not handled in
		// the switch.
		return avail;
	}
	
	private void updateTextInset() {
		// Half the height left over by the text. Height 48 and size 24 give 12, both in pixels.
		int offset = (height - textSize) / 2;
		textInset = offset;
	}
	
	public void setTextSize(int ts) {
		// Scaled the same way as the default size; setBounds may still clamp it to the widget
		// height.
		textSize = helper.scaleByDensity(ts);
		textPaint.setTextSize(textSize);
	}
	

	/**
	 * Recalculate the position of the text in the button.
	 */
	private void updateTextPosition() {
		if (centered) {
			// Example: a width of 100 and text measuring 60 put the text's left edge at 20.
			textX = (width - textPaint.measureText(text)) / 2;
		} else {
			if (indicatorDrawable != null) {
				// Uncentred text starts just right of the indicator square.
				textX = indicatorRect.right;
			} else {
				// Without an indicator, the text starts after the nine-patch left padding, the
				// left inset and half the icon spacing.
				textX = getBackgroundPaddingLeft() + insetLeft + (iconSpacing / 2);
			}
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The baseline sits textInset above the bottom edge, raised by half the font's extent
		// below the baseline.
		textY = height - textInset - (fm.bottom) / 2;
	}
	
	/**
	 * Get the left padding of the icon drawable if it is a nine-patch.
	 * @return the left padding
	 */
	private int getBackgroundPaddingLeft() {
		int left = 0;
		
		// Padding is read only from nine-patch icons; every other drawable gives 0.
		if (iconDrawable != null && iconDrawable instanceof NinePatchDrawable) {
			Rect padding = new Rect();
			iconDrawable.getPadding(padding);
			left = padding.left;
		}
		
		return left;
	}
	
	@Override
	public void hide() {
		super.hide();
		// Hiding clears the press, so the button isn't drawn pressed when it is shown again.
		if (this.pressed) {
			this.pressed = false;
		}
	}
	
	public void setFaded(boolean faded) {
		// true restores full alpha and touch; false dims to 150 of 255 and ignores touch.
		// Repeating the current state does nothing, and each change invalidates.
		if (touchEnabled != faded) {
			touchEnabled = faded;
			if (faded) {
				textPaint.setAlpha(255);
				drawPaint.setAlpha(255);
				invalidate();
			} else {
				textPaint.setAlpha(150);
				drawPaint.setAlpha(150);
				invalidate();
			}
		}
	}
}
