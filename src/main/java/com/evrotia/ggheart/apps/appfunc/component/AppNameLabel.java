/*
 * Draws an app name centered on one or two lines, measuring it with its Paint to fit the widget
 * width. Every change that affects fit (text, size, typeface or multi-line mode) reruns
 * getScroller, which clears both lines and rebuilds them. In single-line mode it cuts the text at
 * the last character that fits; in multi-line mode it hands off to dispose, which splits the words
 * over two lines. While shown, the label observes the settings manager and restyles on font
 * broadcasts; onHide stops that.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.List;
import java.util.regex.Pattern;

public class AppNameLabel extends Widget implements BroadcastChangeListener {
	private String text;
	private String firstLine;
	private String secondLine;
	private int firstLineWidth;
	private int secondLineWidth;
	private Paint textPaint;
	private int padding;
	private boolean multiLine;
	/**
	 * Set by setText and cleared by onTick, so one text change yields one redraw request.
	 */
	private boolean pendingRefresh;
	private boolean labelVisible = true;
	private boolean mTruncated = false;
	private AppFuncHelper mTextHelper;
	private Activity mActivity;

	public AppNameLabel(Activity activity, int x, int y, int width, int height, int align,
			int textSize, String text, boolean multiLine) {
		super(x, y, width, height, align);
		mActivity = activity;
		mTextHelper = AppFuncHelper.getInstance(activity);
		if (text != null) {
			this.text = text.trim();
		} else {
			this.text = "";
		}
		this.padding = align;
		this.textPaint = new Paint();
		this.textPaint.setColor(BaseIcon.defaultColor);
		this.textPaint.setTextSize(textSize);
		this.textPaint.setAntiAlias(true);
		this.multiLine = multiLine;
		getScroller();
	}

	@Override
	protected void onShow() {
		super.onShow();
		DataManager2 settingsmanager = GOLauncherApp.getSettingsManager();
		settingsmanager.registerObserver(this);
		// Applies the current font now, because broadcasts only report changes made after
		// registering.
		applyTypefaceStyle(settingsmanager.getAppManager().typeface, settingsmanager.getAppManager().style);
	}

	@Override
	protected void onHide() {
		super.onHide();
		GOLauncherApp.getSettingsManager().unRegisterObserver(this);
	}

	/**
	 * 应用字体样式
	 */
	private void applyTypefaceStyle(Typeface typeface, int style) {
		setTypefaceStyle(typeface, style);
	}

	public void setTypefaceStyle(Typeface typeface, int style) {
		// 构造Typeface并设置粗体与斜体
		if (style > 0) {
			Typeface tf;
			if (typeface == null) {
				tf = Typeface.defaultFromStyle(style);
			} else {
				tf = Typeface.create(typeface, style);
			}
			setTypeface(tf);

			int typefaceStyle = tf != null ? tf.getStyle() : 0;
			int need = style & ~typefaceStyle;
			textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
			textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
		} else {
			textPaint.setFakeBoldText(false);
			textPaint.setTextSkewX(0);
			setTypeface(typeface);
		}
		getScroller();
	}

	public void setTypeface(Typeface typeface) {
		Typeface oldTypeface = textPaint.getTypeface();
		if (oldTypeface != typeface) {
			textPaint.setTypeface(typeface);
			getScroller();
		}
	}

	/**
	 * No relayout happens here; the lines keep their old cut until something calls getScroller.
	 */
	public void setTextSize(int px) {
		if (textPaint != null) {
			textPaint.setTextSize(px);
		}
	}

	@Override
	public void setSize(int width, int height) {
		// The old size is compared before super.setSize overwrites it, so an unchanged size skips
		// the relayout.
		boolean pendingRefresh = this.width != width || this.height != height;
		super.setSize(width, height);
		if (pendingRefresh) {
			getScroller();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each line is centered by (width - lineWidth) / 2. Single-line mode puts the baseline 6
		// scaled units above the bottom. Multi-line mode puts the first baseline 4 units above the
		// middle and the second at the bottom offset.
		if (labelVisible) {
			if (firstLine != null) {
				if (!multiLine) {
					canvas.drawText(firstLine, (width - firstLineWidth) / 2,
							height - mTextHelper.scaleByDensity(6.0f), textPaint);
				} else {
					canvas.drawText(firstLine, (width - firstLineWidth) / 2, height / 2
							- mTextHelper.scaleByDensity(4.0f), textPaint);
				}
			}

			if (secondLine != null && multiLine) {
				canvas.drawText(secondLine, (width - secondLineWidth) / 2, height
						- mTextHelper.scaleByDensity(6.0f), textPaint);
			}
		}
	}

	@Override
	protected boolean onTick() {
		boolean requireRedraw = false;
		if (pendingRefresh) {
			pendingRefresh = false;
			requireRedraw = true;
		}
		return requireRedraw;
	}

	public void setText(String text) {
		if (text != null) {
			// Text is compared after trimming, so "Mail " after "Mail" changes nothing and
			// requests no redraw; null is stored as an empty string.
			if (this.text != null && this.text.compareTo(text.trim()) == 0) {
				// Nothing to change
				return;
			}
			this.text = text.trim();
		} else {
			this.text = "";
		}
		getScroller();
		pendingRefresh = true;
	}

	private void getScroller() {
		// Both lines are cleared first, so when getRecentAppHelper() returns null nothing is drawn
		// until a later relayout.
		invalidate();
		this.firstLine = null;
		this.secondLine = null;
		if (this.text != null && AppFuncContainer.getRecentAppHelper() != null) {
			this.mTruncated = false;
			if (!multiLine) {
				int strWidth = (int) this.textPaint.measureText(this.text);
				// Grows a prefix one character at a time and keeps the longest one that fits.
				// Example with 10px characters and width 50: "Calendar" measures 80, the
				// 6-character prefix first exceeds at 60, so the line becomes "Calen".
				if (strWidth > width) {
					for (int i = 1; i <= this.text.length(); i++) {
						strWidth = (int) this.textPaint.measureText(this.text.substring(0, i));
						if (strWidth > width) {
							this.mTruncated = true;
							this.firstLine = this.text.substring(0, i - 1);
							break;
						}
					}
					if (this.firstLine == null) {
						this.firstLine = this.text;
					}
				} else {
					this.firstLine = this.text;
				}
			} else {
				dispose();
			}
			if (this.firstLine != null) {
				firstLineWidth = (int) this.textPaint.measureText(this.firstLine);
			}
			if (this.secondLine != null) {
				secondLineWidth = (int) this.textPaint.measureText(this.secondLine);
			}
		}
	}

	public void setTextAlpha(int alpha) {
		if (this.textPaint != null && textPaint.getAlpha() != alpha) {
			this.textPaint.setAlpha(alpha);
			invalidate();
		}
	}

	public int getTextAlpha() {
		if (this.textPaint != null) {
			return this.textPaint.getAlpha();
		}
		return 255;
	}

	public void setColor(int color) {
		if (this.textPaint != null) {
			this.textPaint.setColor(color);
		}
	}

	/**
	 * An empty override, so setBounds calls change neither position nor size and trigger no
	 * relayout.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
	}

	// Splits the text over a first and a second line that each fit the width
	private void dispose() {
		// Words are packed greedily onto the first line until one overflows. If the very first
		// word is already too wide, it is cut mid-word and line2start marks where its remainder
		// begins on line two. Otherwise line2start stays 0 and line two starts with the word after
		// the last one that fit.
		String[] valueList = this.text.split(" ");
		int lastFirstLineWord = 0;
		int line2start = 0;
		int length = 0;
		boolean dot = false;
		for (int i = 0; i < valueList.length; i++) {
			if (i == 0) {
				length = (int) this.textPaint.measureText(valueList[0]);
			} else {
				length = (int) (this.textPaint
						.measureText(this.firstLine + " " + valueList[i]));
			}
			if (length > width) {
				if (i == 0) {
					// Example with 10px characters and width 50: "Settings" measures 80 and the
					// 6-character prefix reaches 60, so the first line is "Setti" and line2start
					// is 5.
					for (int j = 1; j <= valueList[0].length(); j++) {
						if ((int) this.textPaint.measureText(valueList[0].substring(0, j)) > width) {
							this.firstLine = valueList[0].substring(0, j - 1);
							line2start = j - 1;
							break;
						}
					}
				}

				// If the first word matches this pattern, built around a literal dot, and the cut
				// lies past its last dot, the break moves back to that dot. A cut at 8 with the
				// dot at 6 becomes a cut at 6, so line two starts with the dot.
				if (Pattern
						.matches("[^[\\\\\\/\\:\\*\\?\\\"\\<\\>\\|\\.]]+[.][^[\\\\\\/\\:\\*\\?\\\"\\<\\>\\|\\.]]+",
								valueList[0])) {
					int point = valueList[0].lastIndexOf(".");
					if (point > 0 && line2start > point) {
						this.firstLine = valueList[0].substring(0, point);
						line2start = point;
						dot = true;
					}
				}
				if (!dot) {
					// A remainder of one narrow character, or of a wide character followed by a
					// narrow one, is not carried over. line2start resets to 0, line one keeps its
					// cut prefix and line two starts from the next word.
					if (line2start == valueList[0].length() - 1
							&& !isWideText(valueList[0].substring(line2start))) {
						line2start = 0;
					}
					if (line2start == valueList[0].length() - 2) {
						String firstChar = valueList[0].substring(line2start, line2start + 1);
						String lastChar = valueList[0].substring(line2start + 1);
						if (isWideText(firstChar) && !isWideText(lastChar)) {
							line2start = 0;
						}
					}
				}
				break;
			} else {
				if (i == 0) {
					this.firstLine = valueList[i];
				} else {
					this.firstLine = this.firstLine + " " + valueList[i];
					lastFirstLineWord = i;
				}
			}
		}

		// Line two begins with the cut word's remainder; if even that overflows, it is cut again
		// and nothing else follows.
		if (line2start != 0) {
			if (this.textPaint.measureText(valueList[0].substring(line2start)) <= width) {
				this.secondLine = valueList[0].substring(line2start);
			} else {
				String s = valueList[0].substring(line2start);
				for (int j = 1; j <= s.length(); j++) {
					if ((int) this.textPaint.measureText(s.substring(0, j)) > width) {
						mTruncated = true;
						this.secondLine = s.substring(0, j - 1);
						return;
					}
				}
				return;
			}

			// Further words are appended while they fit. The first one that overflows is cut to
			// its fitting prefix, or dropped when not even one character fits, and layout stops.
			for (int i = 1; i < valueList.length; i++) {
				if (this.textPaint.measureText(this.secondLine + " " + valueList[i]) <= width) {
					this.secondLine = this.secondLine + " " + valueList[i];
				} else {
					mTruncated = true;
					for (int j = 1; j <= valueList[i].length(); j++) {
						if ((int) this.textPaint.measureText(this.secondLine + " "
								+ valueList[i].substring(0, j)) > width) {
							if (j > 1) {
								this.secondLine = this.secondLine + " "
										+ valueList[i].substring(0, j - 1);
							}
							return;
						}
					}
				}
			}
		} else {
			// Example with 10px characters and width 60: "Photo Editor Pro" puts "Photo" on line
			// one and "Editor" on line two. "Editor P" already measures 80, so "Pro" is dropped
			// and the label is marked truncated.
			for (int i = lastFirstLineWord + 1; i < valueList.length; i++) {
				if (i == lastFirstLineWord + 1) {
					length = (int) this.textPaint.measureText(valueList[i]);
				} else {
					length = (int) (this.textPaint
							.measureText(this.secondLine + " " + valueList[i]));
				}
				if (length > width) {
					mTruncated = true;
					for (int j = 1; j <= valueList[i].length(); j++) {
						int s = 0;
						if (this.secondLine == null) {
							s = (int) this.textPaint.measureText(valueList[i].substring(0, j));
						} else {
							s = (int) this.textPaint.measureText(this.secondLine + " "
									+ valueList[i].substring(0, j));
						}
						if (s > width) {
							if (j > 1) {
								if (this.secondLine == null) {
									this.secondLine = valueList[i].substring(0, j - 1);
								} else {
									this.secondLine = this.secondLine + " "
											+ valueList[i].substring(0, j - 1);
								}
							}
							return;
						}
					}
				} else {
					if (i == lastFirstLineWord + 1) {
						this.secondLine = valueList[i];
					} else {
						this.secondLine = this.secondLine + " " + valueList[i];
					}
				}
			}
		}
	}

	private boolean isWideText(String string) {
		// A string counts as wide when it measures more than "A" and at least as much as the
		// sample CJK character.
		int length = (int) textPaint.measureText(string);

		int w = (int) textPaint.measureText("A");
		if (length > w) {
			int f = (int) textPaint.measureText("文");
			if (length >= f) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBCChange(int funId, int param, Object object, List objects) {
		switch (funId) {
			// Only funId 1100 with param 12 carrying a FontInfo restyles the label; other
			// broadcasts are ignored.
			case 1100 : {
				switch (param) {
					case 12 : {
						if (object instanceof FontInfo) {
							FontInfo fontInfo = (FontInfo) object;
							applyTypefaceStyle(fontInfo.typeface, fontInfo.style);
						}
						break;
					}
				}
				break;
			}
			default :
				break;
		}
	}

	public void setLabelVisible(boolean labelVisible) {
		this.labelVisible = labelVisible;
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
		getScroller();
	}

	public boolean isTruncated() {
		return mTruncated;
	}
}
