/*
 * Draws a single line of text, with an optional background drawable, inside a widget, and reports
 * a tap on it to the widget's event handler. setTextSize measures the font and places the
 * baseline. setAlignment then moves the text horizontally and can centre it vertically. setLabel
 * tidies and truncates the text to fit, and onTick reports the change once. While the widget is
 * shown it observes the settings manager, so typeface changes broadcast from settings are applied
 * to the paint.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class AppFuncTextLabel extends Widget implements BroadcastChangeListener {
	private float textX;
	private int textY;
	private float textSize;
	private int textHeight;
	private Paint textPaint;
	private Paint.FontMetrics fontMetrics;
	/**
	 * Set by setLabel and cleared by onTick, so each label change is reported to the tick loop
	 * exactly once.
	 */
	private boolean textChanged;
	private Drawable background;
	private String label;
	private int gravity;
	private String displayText;
	/**
	 * Set when the text size changes, so the next setLabel re-truncates the text even if it is the
	 * same string, because its measured width has changed.
	 */
	private boolean fontChanged = false;

	private Activity activity;

	private boolean clickable;

	public AppFuncTextLabel(int left, int top, int width, int height,
			int locIndex, Activity act) {
		super(left, top, width, height, locIndex);
		activity = act;
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		fontMetrics = textPaint.getFontMetrics();
		// Line height from the default paint metrics; setTextSize recomputes it for the real size.
		textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		label = "";
		displayText = "";
		clickable = true;
		textPaint.setColor(Color.BLACK);
	}
	
	/**
	 * Registration here is paired with unRegisterObserver in onHide. The typeface currently stored
	 * in settings is applied at once, so a label shown after a font change already uses the new
	 * font.
	 */
	@Override
	protected void onShow() {
		super.onShow();
		DataManager2 settingManager = GOLauncherApp.getSettingsManager();
		settingManager.registerObserver(this);
		applyTypeface(settingManager.getAppManager().typeface,
				settingManager.getAppManager().style);

	}

	public void setTextColor(int color) {
		if (textPaint != null)
			textPaint.setColor(color);
	}
	
	@Override
	protected void onHide() {
		super.onHide();
		GOLauncherApp.getSettingsManager().unRegisterObserver(this);
	}
	
	private void applyTypeface(Typeface typeface, int style) {
		setTypefaceStyle(typeface, style);
	}
	
	public void setTypefaceStyle(Typeface tf, int style) {
		// A positive style derives a styled typeface from tf, or from the default family when tf
		// is null; zero or negative uses tf unchanged with no synthetic styling.
		if (style > 0) {
			if (tf == null) {
				tf = Typeface.defaultFromStyle(style);
			} else {
				tf = Typeface.create(tf, style);
			}
			setTypeface(tf);
			// now compute what (if any) algorithmic styling is needed
			int typefaceStyle = tf != null ? tf.getStyle() : 0;
			// Only the style bits the chosen typeface cannot supply are faked. For example,
			// requesting BOLD_ITALIC (3) on a face that is only BOLD (1) gives need = 3 & ~1 = 2,
			// so the text is skewed for italic but not fake-bolded.
			int need = style & ~typefaceStyle;
			textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
			textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
		} else {
			textPaint.setFakeBoldText(false);
			textPaint.setTextSkewX(0);
			setTypeface(tf);
		}
	}
	
	public void setTypeface(Typeface tf) {
		if (textPaint.getTypeface() != tf) {
			textPaint.setTypeface(tf);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (background != null)
			background.draw(canvas);
		// The paint's text alignment decides whether textX is the left edge, the centre or the
		// right edge of the drawn text.
		canvas.drawText(displayText, textX, textY, textPaint);
	}

	@Override
	protected boolean onTick() {
		boolean isChanged = false;
		if (textChanged) {
			isChanged = true;
			textChanged = false;
		}
		return isChanged;
	}

	public void setTextSize(float textSize) {
		// Comparing against the stored size avoids re-measuring when the same size is set again.
		if (this.textSize != textSize) {
			fontChanged = true;
			this.textSize = textSize;

			textPaint.setTextSize(textSize);

			fontMetrics = textPaint.getFontMetrics();
			textHeight = (int) (fontMetrics.bottom - fontMetrics.top);

			// This resets the position to left-aligned with a 10px margin and the descender
			// resting on the bottom edge. For example, height 40 and descent 5 give baseline 35.
			// Call setAlignment after setTextSize, or a centred or right-aligned position is
			// overwritten.
			textX = 10;
			textY = (int) (height - fontMetrics.descent);
		}
	}

	public String getScroller() {
		return label;
	}

	public void setLabel(String text) {
		// Work is skipped only when the text is unchanged and the font is unchanged. text must be
		// non-null, because replaceAll is called on it.
		if (!label.equals(text) || fontChanged) {
			fontChanged = false;
			// Runs of whitespace, including newlines, collapse to one space, so the label stays on
			// one line.
			label = text.replaceAll("\\s+", " ");
			// The available width is width - 10 to match the 10px left margin set in setTextSize;
			// a 200px label truncates to 190px.
			displayText = AppFuncHelper.getInstance(activity).truncateText(label, width - 10, textPaint);
		}
		// When truncation yields null, a string resource is shown instead, so onDraw never
		// receives null.
		if (displayText == null)
			displayText = activity.getResources().getString(R.string.folder_name);
		// This is set even when nothing changed, so every setLabel call produces one redraw
		// signal.
		textChanged = true;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// The background is stretched to the new size in the widget's own coordinates.
		if (background != null)
			background.setBounds(0, 0, width, height);
	}

	private void applyAlignment(int align) {
		// the vertically centred variants set textY first, then fall through to the alignment
		switch (align) {
			case 3 :
			case 17 :
				// Worked example: height 40, fontMetrics top -20, bottom 5 and descent 4 give
				// textHeight 25, so textY = 20 + (25 - 8) / 2 = 28.
				textY = (int) (height / 2 + (textHeight - fontMetrics.descent * 2) / 2);
			case 33 :
				textX = width / 2f;
				textPaint.setTextAlign(Paint.Align.CENTER);
				break;
			case 6 :
			case 20 :
				textY = (int) (height / 2 + (textHeight - fontMetrics.descent * 2) / 2);
			case 36 :
				textX = 10;
				textPaint.setTextAlign(Paint.Align.LEFT);
				break;
			case 10 :
			case 24 :
				textY = (int) (height / 2 + (textHeight - fontMetrics.descent * 2) / 2);
			case 40 :
				// The right-aligned variants use the full width with no margin, so the text ends
				// exactly at the right edge.
				textX = width;
				textPaint.setTextAlign(Paint.Align.RIGHT);
				break;

			// Any value other than the nine listed is rejected, and gravity has already been
			// stored by setAlignment.
			default :
				throw new IllegalArgumentException();
		}
	}

	/**
	 * Sets the alignment.
	 */
	public void setAlignment(int align) {
		gravity = align;
		applyAlignment(align);
	}
	
	public void setClickable(boolean state) {
		clickable = state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// The press only starts when it lands inside the label and the label is clickable;
				// this handler uses visible to remember that press.
				if (hitTest((int) event.getX(), (int) event.getY()) && clickable) {
		            visible = true;
					handled = true;
				}
				break;
				
			case MotionEvent.ACTION_UP :
				// A release only counts when a press began on the label. The event fires only if
				// the finger is still inside and the label is still clickable, and the press state
				// is cleared either way.
				if (visible) {
		            if (hitTest((int) event.getX(), (int) event.getY()) && clickable) {
		                if (eventHandler != null) {
		                    // The event is sent with type 8 and the untruncated label as its
		                    // object.
		                    eventHandler.handleEvent(this, (byte) 8, label, 0, null);
		                }
		            }
		            visible = false;
					handled = true;
				}
				break;

			default :
				break;
		}

		return handled;
	}

	@Override
	public void onBCChange(int msgId, int param, Object object, List objList) {
		switch (msgId) {
			case 1100 :
				// Only message 1100 with param 12 carrying a FontInfo changes the font; other
				// broadcasts are ignored.
				if (12 == param && object instanceof FontInfo) {
					FontInfo info = (FontInfo) object;
					applyTypeface(info.typeface, info.style);
				}
				break;
			default :
				break;
		}

	}
}
