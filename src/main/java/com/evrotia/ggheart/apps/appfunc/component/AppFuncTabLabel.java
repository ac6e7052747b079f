/*
 * Draws one line of text inside a widget, over an optional background, with a drop shadow or a
 * pressed-state glow and an alpha. setLabelText only stores a whitespace-collapsed label.
 * setBounds then fits it to the width, refreshes the font metrics and places it by an alignment
 * code from 1 to 9, so it must run after the text or text size changes. The typeface follows the
 * app settings on show and on font-change broadcasts (message 1100, param 12). onTick reports one
 * redraw after each label change.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.List;

public class AppFuncTabLabel extends Widget implements BroadcastChangeListener {
	
	/**
	 * Colour of the plain drop shadow used whenever shadowEnabled is true and the strong glow is
	 * not chosen.
	 */
	private int shadowColor = 0xcc000000;
	
	/**
	 * Font height from top to bottom of the font metrics; layoutText uses it for the vertical
	 * placement.
	 */
	private int textHeight;
	
	private Drawable backgroundDrawable;
	
	private String displayText;
	private String labelText;
	
	private Paint textPaint;
	
	/**
	 * Applied to the paint on every draw, so it overrides any alpha carried in the colour given to
	 * setTextColor.
	 */
	private int textAlpha = 255;
	private float textX;
	private int textY;
	private Paint.FontMetrics fontMetrics;
	private boolean focused;
	
	private Activity activity;
	
	private boolean hidden;
	
	private boolean strongShadow = false;
	
	private boolean shadowEnabled = true;
	
	//是否要把文字省略掉再显示，默认是false
	private boolean ellipsize = false;
	private boolean textChanged;
	private float textSizeValue;
	/**
	 * Default 5 means left-aligned and vertically centred; see layoutText.
	 */
	private int textAlignment = 5;

	public AppFuncTabLabel(int col, int row, int width, int heigth, int attr, Activity context) {
		super(col, row, width, heigth, attr);
		activity = context;
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		// These metrics come from the paint's default text size; setBounds measures them again
		// after any setTextSizeValue call.
		fontMetrics = textPaint.getFontMetrics();
		textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		labelText = "";
		displayText = "";
		// Focused starts true, which matches the initial textAlpha of 255.
		focused = true;
		textPaint.setColor(0xffffffff);
	}
	
	@Override
	protected void onShow() {
		super.onShow();
		DataManager2 dataManager = GOLauncherApp.getSettingsManager();
		// Reads the current typeface and style from the app settings each time the widget is
		// shown, so font changes made while it was hidden still apply.
		applyTypefaceInternal(dataManager.getAppManager().mTypeFace, dataManager.getAppManager().mStyle);
	}
	
	public void setShadowEnabled(boolean enable) {
		// Sets strongShadow, which makes onDraw use the white 8-pixel glow while pressed;
		// shadowEnabled is not changed here.
		strongShadow = enable;
	}
	
	public void setTextColor(int color) {
		if (textPaint != null) {
			textPaint.setColor(color);
		}
	}

	@Override
	protected void onHide() {
		super.onHide();
		// Clears the pressed state so the widget does not come back showing the pressed glow.
		setPressed(false);
	}

	private void applyTypefaceInternal(Typeface typeface, int style) {
		setTypefaceStyle(typeface, style);
	}
	/**
	 * For a positive style, this gets a styled typeface and then fakes only the style bits that
	 * the typeface lacks. For example, style 3 (bold italic) on a typeface that reports style 1
	 * gives need = 3 & ~1 = 2, so the text is skewed by -0.25 and no fake bold is added. A style
	 * of zero or less clears any fake bold or skew and sets tf as it was passed in.
	 */
	public void setTypefaceStyle(Typeface tf, int style) {
		if (style > 0) {
			if (tf == null) {
				tf = Typeface.defaultFromStyle(style);
			} else {
				tf = Typeface.create(tf, style);
			}

			setTypeface(tf);
			// now compute what (if any) algorithmic styling is needed
			int typefaceStyle = tf != null ? tf.getStyle() : 0;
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
		// Compares by reference and sets the typeface only when it is a different object.
		if (textPaint.getTypeface() != tf) {
			textPaint.setTypeface(tf);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn even when the text is hidden.
		if (backgroundDrawable != null) {
			backgroundDrawable.draw(canvas);
		}
		// Shadow choice: pressed with strongShadow gives a white glow centred on the text.
		// Otherwise shadowEnabled gives a 2-pixel shadow offset 2 pixels down, and anything else
		// gives no shadow.
		if (pressed) {
			if (strongShadow) {
				textPaint.setShadowLayer(8.0f, 0, 0, 0xffffffff);
			} else {
				if (shadowEnabled) {
					textPaint.setShadowLayer(2.0f, 0.0f, 2.0f, shadowColor);
				} else {
					textPaint.clearShadowLayer();
				}
			}
		} else {
			if (shadowEnabled) {
				textPaint.setShadowLayer(2.0f, 0.0f, 2.0f, shadowColor);
			} else {
				textPaint.clearShadowLayer();
			}
		}
		if (!hidden) {
			textPaint.setAlpha(textAlpha);
			canvas.drawText(displayText, textX, textY, textPaint);
		}
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The order matters. displayText must be rebuilt before layoutText measures its width, and
		// the metrics must be refreshed before layoutText reads textHeight and the descent.
		updateBounds(x, y, width, height);
		displayText = isSelectMode();
		getScroller();
		layoutText(textAlignment);
	}
	@Override
	protected boolean onTick() {
		boolean result = false;
		// Returns true once per label change, then false until setLabelText runs again.
		if (textChanged) {
			textChanged = false;
			result = true;
		}
		return result;
	}
	
	public void setTextSizeValue(float textSize) {
		textSizeValue = textSize;
		// textHeight and fontMetrics keep the old size until the next setBounds.
		textPaint.setTextSize(textSizeValue);
	}

	private void getScroller() {
		fontMetrics = textPaint.getFontMetrics();
		textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
	}

	/**
	 * Null becomes an empty string. Only displayText is drawn, and it is rebuilt only in
	 * setBounds, so call setBounds after this for the new text to appear.
	 */
	public void setLabelText(String text) {
		if (text == null) {
			text = "";
		}
		if (!(labelText.equals(text))) {
			// Collapses each run of whitespace into one space; for example "My   \t Apps" becomes
			// "My Apps".
			labelText = text.replaceAll("\\s+", " ");
		}
		textChanged = true;
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(0, 0, width, height);
		}
	}
	
	/**
	 * Codes 1 to 3 centre the text across, 4 to 6 put it at the left, and 7 to 9 put it at the
	 * right. Within each group of three, the first sets the baseline at textHeight plus the
	 * descent, the second near the vertical middle, and the third at height minus twice the
	 * descent. For example, with height 40, textHeight 20 and descent 4, the baselines are 24, 26
	 * and 32. Any other code throws IllegalArgumentException.
	 */
	private void layoutText(int alignment) {
		switch (alignment) {
			case 1 : {
				textY = (int) (height - (height - textHeight - fontMetrics.descent));
				textX = (width - textPaint.measureText(displayText)) / 2;
			} break;
			case 2 : {
				textY = (int)(height / 2 + (textHeight - 2 * fontMetrics.descent) / 2);
				textX = (width - textPaint.measureText(displayText)) / 2;
			} break;
			case 3 : {
				textY = (int) (height - 2 * fontMetrics.descent);
				textX = (width - textPaint.measureText(displayText)) / 2;
			} break;
			case 4 : {
				textY = (int) (height - (height - textHeight - fontMetrics.descent));
				textX = 0;
			} break;
			case 5 : {
				textY = (int)(height / 2 + (textHeight - 2 * fontMetrics.descent) / 2);
				textX = 0;
			} break;
			case 6 : {
				textY = (int) (height - 2 * fontMetrics.descent);
				textX = 0;
			} break;
			case 7 : {
				textY = (int) (height - (height - textHeight - fontMetrics.descent));
				textX = width - textPaint.measureText(displayText);
			} break;
			case 8 : {
				textY = (int)(height / 2 + (textHeight - 2 * fontMetrics.descent) / 2);
				textX = width - textPaint.measureText(displayText);
			} break;
			case 9 : {
				textY = (int) (height - 2 * fontMetrics.descent);
				textX = width - textPaint.measureText(displayText);
			} break;
			default:
				throw new IllegalArgumentException();
		}
	}

	public void setTextAlignment(int alignment) {
		textAlignment = alignment;
	}
	public void setFocused(boolean focus) {
		focused = focus;
		if (this.focused) {
			// Focused text is drawn at full alpha 255 and unfocused text at 150.
			textAlpha = 255;
		} else {
			textAlpha = 150;
		}
		invalidate();
	}

	@Override
	public void onBCChange(int msgId, int param, Object object, List objects) {
		switch (msgId) {
			case 1100 : {
				// Only a font change (param 12) that carries a FontInfo is applied; other
				// broadcasts are ignored.
				if (12 == param && object instanceof FontInfo) {
					FontInfo fontinfo = ((FontInfo) object);
					applyTypefaceInternal(fontinfo.mTypeface, fontinfo.mStyle);
				}
			} break;
			default:
				break;
		}
	}
	
	public void setHidden(boolean flag) {
		hidden = flag;
	}

	public void setTextAlpha(int alpha) {
		// Unlike setFocused, this does not invalidate, so the new alpha shows on the next draw.
		textAlpha = alpha;
	}
	
	private String isSelectMode() {
		String result;
		// With ellipsize on, text wider than the widget is cut to the width minus the width of
		// "..." and then "..." is added. For example, with width 100 and "..." measuring 12, the
		// text is cut to 88. Text that fits is kept whole. With ellipsize off, the text is only
		// passed through truncateText for the full width.
		if (ellipsize) {
			float textWidth = textPaint.measureText(labelText);
			int mTempmWidth = width;
			if (textWidth > mTempmWidth) {
				float endWidth = textPaint.measureText("...");
				result = AppFuncHelper.getInstance(activity).truncateText(labelText,
						mTempmWidth - (int) endWidth, textPaint)
						+ "...";
			} else {
				result = labelText;
			}
		} else {
			result = AppFuncHelper.getInstance(activity)
					.truncateText(labelText, width, textPaint);
		}
		return result;
	}
	
	public void setEllipsize(boolean ellipsizeFlag) {
		ellipsize = ellipsizeFlag;
	}
}
