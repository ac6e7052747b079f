/*
 * Draws one themed tab header with a background, an icon and a title truncated to the tab width,
 * in three looks: selected or pressed, visible, and neither. The backgrounds, alphas, text offsets
 * and tab style are static, so all instances share them; loadTabImages fills them once until
 * mIsTabImagesLoaded is cleared. The icons belong to each instance and are looked up by a key
 * built from the tab index. MessageCenter messages 10000, 10001 and 10004 drop, reload, or mark
 * for reload these images. The title typeface follows the app settings on show and on font
 * broadcasts, and the settings observer is registered only from onShow to onHide.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.go.util.graphics.DrawUtils;
import com.go.util.log.LogUtil;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.AppFuncTextBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class AppFuncTabSingleTitle extends Widget implements MessageListener,
		BroadcastChangeListener {
	
	/**
	 * Overwritten by every constructor call from the same dimension resources.
	 */
	protected static int sTabIconWidth;
	protected static int sTabIconHeight;
	protected static int sTabLayoutFlag;
	protected static int sSelectedTextOffset;
	protected static int sNormalTextOffset;

	/**
	 * Once true, later loadTabImages calls load only the per-instance icons. Messages 10000 and
	 * 10004 set it back to false.
	 */
	protected static boolean mIsTabImagesLoaded = false;
	
	protected static Drawable sFocusBgDrawable;
	protected static Drawable sNormalBgDrawable;
	protected static Drawable sHomeTabDrawable;
	protected static Drawable sHomeTabBgDrawable;
	protected static Drawable sSelectedBgDrawable;
	protected static Drawable sSelectedFocusBgDrawable;
	
	/**
	 * A value of 1 makes onDraw draw divider lines over the background.
	 */
	protected static int sTabStyle;
	/**
	 * Narrowed from the theme's int values in loadTabImages and passed as the alpha to
	 * DrawUtils.drawDrawable.
	 */
	protected static byte sSelectedBgAlpha;
	protected static byte sFocusBgAlpha;
	protected static byte sNormalBgAlpha;
	
	protected int mTextSize;
	protected Paint mLinePaint;
	protected Paint mTempPaint;
	/**
	 * The full title; mTitleText holds the version truncated to the width.
	 */
	protected String mTabTitle;
	
	protected BitmapDrawable mFocusIcon;
	protected BitmapDrawable mNormalIcon;
	protected BitmapDrawable mDefaultIcon;
	/**
	 * Chosen again on every onDraw from the three icons, depending on the state and on which icons
	 * are not null.
	 */
	protected BitmapDrawable mCurrentIcon;
	
	protected Paint mFocusTextPaint;
	protected Paint mNormalTextPaint;
	/**
	 * Points at either the focus paint or the normal paint. setTypeface and setTypefaceStyle
	 * change only the paint it points at when they are called.
	 */
	protected Paint mCurrentTextPaint;
	protected Shader mFocusShader;
	protected Shader mNormalShader;
	/**
	 * Null until the first setBounds, so no title is drawn before then.
	 */
	protected String mTitleText;
	
	protected AppFuncHelper mAppFuncHelper;
	protected Activity mActivity;
	protected AppFuncThemeProvider mThemeManager;

	/**
	 * tabIndex is stored in the inherited tag field and acts as the tab's position: 0 picks
	 * the "AllApps" icons, 1 "RecentApps", any other value "Process". drawTabLines also uses it to
	 * leave out dividers on tabs 0 and 2.
	 */
	public AppFuncTabSingleTitle(Activity activity, int x, int y, 
			int width, int height, int attr, String tabTitle, int tabIndex) {
		super(x, y, width, height, attr);
		mActivity = activity;
		mAppFuncHelper = AppFuncHelper.getInstance(mActivity);
		mThemeManager = AppFuncContainer.getAppFuncHelper();
		mTabTitle = tabTitle;
		tag = tabIndex;
		// The text size comes from a dimension resource before either paint is built, because both
		// paints read mTextSize.
		mTextSize = mAppFuncHelper.getDimension(R.dimen.appfunc_tab_text_size);
		initFocusPaint();
		initNormalPaint();
		// The focus paint starts as current, so a typeface applied before the first draw goes to
		// it.
		mCurrentTextPaint = mFocusTextPaint;
		sTabIconWidth = mAppFuncHelper.getDimension(R.dimen.appfunc_tab_icon_width);
		sTabIconHeight = mAppFuncHelper.getDimension(R.dimen.appfunc_tab_icon_height);
		MessageCenter.getInstance().registerPoint(10000, this);
		MessageCenter.getInstance().registerPoint(10001, this);
		MessageCenter.getInstance().registerPoint(10004, this);
	}

	private void initFocusPaint() {
		if (mFocusTextPaint != null) {
			mFocusTextPaint = null;
		}
		mFocusTextPaint = new Paint();
		mFocusTextPaint.setTextSize(mTextSize);
		mFocusTextPaint.setAntiAlias(true);
		// The focus text colour comes from the theme bean's backgroundColor field.
		mFocusTextPaint.setColor(mThemeManager.getThemeBean().mTabTitleBean.backgroundColor);
	}
	
	private void initNormalPaint() {
		if (mNormalTextPaint != null) {
			mNormalTextPaint = null;
		}
		mNormalTextPaint = new Paint();
		mNormalTextPaint.setTextSize(mTextSize);
		mNormalTextPaint.setAntiAlias(true);
		mNormalTextPaint.setColor(mThemeManager.getThemeBean().mTabTitleBean.textColor);
		if (mThemeManager.isShadowEnabled()) {
			mNormalTextPaint.setShadowLayer(3.0f, 0.0f, 2.0f, 0xff000000);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Both paints are reused and reset on every frame, so settings from the last frame do not
		// carry over.
		if (mLinePaint == null) {
			mLinePaint = new Paint();
		} else {
			mLinePaint.reset();
		}
		Paint paint;
		if (mTempPaint == null) {
			mTempPaint  = new Paint();
		} else {
			mTempPaint.reset();
		}
		paint = mTempPaint;
		// Selected or pressed draws the home-tab background at the normal alpha, prefers the icons
		// in the order normal, focus, default, and uses the focus paint. Visible draws the focus
		// or normal background at the focus alpha, prefers the default icon, and uses the normal
		// paint. Any other state draws the selected background at the selected alpha and prefers
		// the focus icon.
		if (selected || pressed) {
			Drawable homeBgDrawable;
			// Portrait prefers sHomeTabDrawable and landscape prefers sHomeTabBgDrawable; each
			// falls back to the other one.
			if (mAppFuncHelper.isPortrait()) {
				homeBgDrawable = sHomeTabDrawable != null
						? sHomeTabDrawable
						: sHomeTabBgDrawable;
			} else {
				homeBgDrawable = sHomeTabBgDrawable != null
						? sHomeTabBgDrawable
						: sHomeTabDrawable;
			}
			if (homeBgDrawable != null) {
				homeBgDrawable.setDither(true);
				DrawUtils.drawDrawable(canvas, homeBgDrawable, sNormalBgAlpha, 0, 0, width, height, paint);
			}
			if (mNormalIcon != null) {
				mCurrentIcon = mNormalIcon;
			} else if (mFocusIcon != null) {
				mCurrentIcon = mFocusIcon;
			} else {
				mCurrentIcon = mDefaultIcon; 
			}
			mCurrentTextPaint = mFocusTextPaint;
		} else if (visible) {
			Drawable drawable;
			if (mAppFuncHelper.isPortrait()) {
				drawable = sFocusBgDrawable != null
						? sFocusBgDrawable : sNormalBgDrawable;
			} else {
				drawable = sNormalBgDrawable != null
						? sNormalBgDrawable : sFocusBgDrawable;
			}
			if (drawable != null) {
				drawable.setDither(true);
				DrawUtils.drawDrawable(canvas, drawable, sFocusBgAlpha, 0, 0, width, height, paint);
			}
			if (mDefaultIcon != null) {
				mCurrentIcon = mDefaultIcon;
			} else {
				// With no default icon, the default theme prefers the normal icon and any other
				// theme prefers the focus icon.
				if (mThemeManager.isUsingDefault()) {
					if (mNormalIcon != null) {
						mCurrentIcon = mNormalIcon;
					} else {
						mCurrentIcon = mFocusIcon;
					}
				} else {
					if (mFocusIcon != null) {
						mCurrentIcon = mFocusIcon;
					} else {
						mCurrentIcon = mNormalIcon;
					}
				}
			}
			mCurrentTextPaint = mNormalTextPaint;
		} else {
			Drawable drawable;
			if (mAppFuncHelper.isPortrait()) {
				drawable = sSelectedBgDrawable != null
						? sSelectedBgDrawable : sSelectedFocusBgDrawable;
			} else {
				drawable = sSelectedFocusBgDrawable != null
						? sSelectedFocusBgDrawable : sSelectedBgDrawable;
			}
			if (drawable != null) {
				drawable.setDither(true);
				DrawUtils.drawDrawable(canvas, drawable, sSelectedBgAlpha, 0, 0, width, height, paint);
			}
			if (mFocusIcon != null) {
				mCurrentIcon = mFocusIcon;
			} else {
				if (mNormalIcon != null) {
					mCurrentIcon = mNormalIcon;
				} else {
					mCurrentIcon = mDefaultIcon;
				}
			}
			mCurrentTextPaint = mFocusTextPaint;
		}
		// The lines are drawn after the background and before the icon and text, so they sit
		// between the two layers.
		if (sTabStyle == 1) {
			drawTabLines(canvas, mLinePaint);
		}
		if (mCurrentIcon != null) {
			int iconXPos = (width - sTabIconWidth) / 2;
			int textOffset = mAppFuncHelper.isPortrait() ? sSelectedTextOffset : sNormalTextOffset;
			// The icon gets the area above the text: its height is the full height minus the text
			// size and the text offset.
			DrawUtils.drawDrawable(canvas, mCurrentIcon, 2, 0, 0, width, height - mTextSize - textOffset, paint);
			if (mTitleText != null) {
				// Centres the title across the tab; for example, a width of 120 and a text width
				// of 60 give x = 30.
				int xPos = (width - (int)mCurrentTextPaint.measureText(mTitleText)) / 2;
				int yPos;
				if (mAppFuncHelper.isPortrait()) {
					// In portrait with a shadow, the baseline is raised by a further 5
					// density-scaled pixels.
					yPos = mThemeManager.isShadowEnabled()
							? height - sSelectedTextOffset - mAppFuncHelper.scaleByDensity(5.0f)
							: height - sSelectedTextOffset;
				} else {
					yPos = height - sNormalTextOffset;
				}
				canvas.drawText(mTitleText, xPos, yPos, mCurrentTextPaint);
			}
		} else if (mTitleText != null) {
			int xPos = (width - (int)mCurrentTextPaint.measureText(mTitleText)) / 2;
			// With no icon, the baseline sits at half the height, so the text appears above the
			// centre line.
			int yPos = height / 2;
			canvas.drawText(mTitleText, xPos, yPos, mCurrentTextPaint);
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		DataManager2 settingsManager = GOLauncherApp.getSettingsManager();
		// Registered here and unregistered in onHide, so font broadcasts reach only a tab that is
		// showing.
		settingsManager.registerObserver(this);
		applyTypefaceInternal(settingsManager.getAppManager().mTypeFace,
				settingsManager.getAppManager().mStyle);
	}

	@Override
	protected void onHide() {
		super.onHide();
		GOLauncherApp.getSettingsManager().unRegisterObserver(this);
	}
	
	private void applyTypefaceInternal(Typeface typeface, int style) {
		setTypefaceStyle(typeface, style);
	}
	/**
	 * Works as in AppFuncTabLabel but acts only on mCurrentTextPaint. The other paint keeps its
	 * old typeface unless the caller switches the current paint, as message 10001 does.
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
			mCurrentTextPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
			mCurrentTextPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
		} else {
			mCurrentTextPaint.setFakeBoldText(false);
			mCurrentTextPaint.setTextSkewX(0);
			setTypeface(tf);
		}
	}

	public void setTypeface(Typeface tf) {
		if (mCurrentTextPaint.getTypeface() != tf) {
			mCurrentTextPaint.setTypeface(tf);
		}
	}

	@Override
	protected boolean onTick() {
		// Always returns false, so ticks never ask for a redraw.
		return false;
	}
	
	/**
	 * Portrait draws a left divider (not on tab 0), a 3-pixel grey line at the bottom, and a
	 * darker right divider (not on tab 2). Landscape draws the same lines turned 90 degrees: top,
	 * right and bottom. A stroke width of 0 draws a one-pixel hairline.
	 */
	protected void drawTabLines(Canvas canvas, Paint paint) {
		paint.setColor(0x40ffffff);
		if (mAppFuncHelper.isPortrait()) {
			if (tag != 0) {
				canvas.drawLine(0, 0, 0, height, paint);
			}
			paint.setColor(0xffababab);
			paint.setStrokeWidth(3);
			canvas.drawLine(0, height - 2, width, height - 2, paint);
			paint.setStrokeWidth(0);
			if (tag != 2) {
				paint.setColor(0x55000000);
				canvas.drawLine(width - 1, 0, width - 1, height - 3, paint);
			}
		} else {
			if (tag != 0) {
				canvas.drawLine(0, 0, width, 0, paint);
			}
			paint.setColor(0xffababab);
			paint.setStrokeWidth(3);
			canvas.drawLine(width - 2, 0, width - 2, height, paint);
			paint.setStrokeWidth(0);
			if (tag != 2) {
				paint.setColor(0x55000000);
				canvas.drawLine(0, height - 1, width - 3, height - 1, paint);
			}
		}
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		posX = x;
		posY = y;
		// The size is set only while it is still zero, and is taken as the arguments minus the
		// position, as though width and height were right and bottom edges. For example, x = 10
		// and width = 130 give a width of 120. Once set, later calls do not change it.
		if (AppFuncTabSingleTitle.this.width == 0) {
			this.width = width - x;
		}
		if (AppFuncTabSingleTitle.this.height == 0) {
			this.height = height - y;
		}
		setPressed(false);
		mFocusShader = new LinearGradient(0, 0, 0, this.height, 0xff88cf00, 0xff51a200, 
				Shader.TileMode.REPEAT);
		mNormalShader = new LinearGradient(0, 0, 0, this.height,
				0xffcfcfcf, 0xffababab, Shader.TileMode.REPEAT);
		// Truncated to the width minus 10, measured with whichever paint is current at this
		// moment.
		mTitleText = mAppFuncHelper.truncateText(mTabTitle, this.width - 10, mCurrentTextPaint);
	}
	
	protected void loadTabImages() {
		// Both branches end with the app drawer's own theme package, which is then used for every
		// load below.
		String themePackage = ThemeManager.getInstance(mActivity).getCurrentThemePackage();
		if (!themePackage.equals(GOLauncherApp.getSettingsManager().getAppFuncManager().getThemePackage())) {
			themePackage = GOLauncherApp.getSettingsManager().getAppFuncManager().getThemePackage();
		}
		// The focus, normal and default icons come from the subtitle, caption and footnote fields
		// of this tab's entry. Any exception, such as a drawable that is not a BitmapDrawable, is
		// only logged, and the icons after the failing one keep their previous values.
		try {
			mFocusIcon = (BitmapDrawable) mThemeManager.loadThemeDrawable(((AppFuncTextBean) mThemeManager.
					getThemeBean().mTabIconBeanMap.get(getTabKey())).subtitle,
					themePackage);
			mNormalIcon = (BitmapDrawable) mThemeManager.loadThemeDrawable(((AppFuncTextBean) mThemeManager.
					getThemeBean().mTabIconBeanMap.get(getTabKey())).caption,
					themePackage);
			mDefaultIcon = (BitmapDrawable) mThemeManager.loadThemeDrawable(((AppFuncTextBean) mThemeManager.
					getThemeBean().mTabIconBeanMap.get(getTabKey())).footnote,
					themePackage);
		} catch (Exception e) {
			LogUtil.log("AppFuncTabSingleTitle.getTabImages()", "err theme exception!");
		}
		
		if (!mIsTabImagesLoaded) {
			// The default theme takes the home-tab image from a built-in resource, looked up by
			// its resource id as a string; other themes load it from the theme bean.
			if (GOLauncherApp.getSettingsManager().getAppFuncManager().getThemePackage().equals(ThemeManager.DEFAULT_THEME)) {
				sHomeTabDrawable = mThemeManager.getDrawable(String
						.valueOf(R.drawable.tab_bg_focused));
			} else {
				sHomeTabDrawable = mThemeManager.loadThemeDrawable(mThemeManager.
						getThemeBean().mTabBean.homeTab, themePackage);
			}
			sSelectedBgDrawable = mThemeManager.loadThemeDrawable(mThemeManager.
					getThemeBean().mTabBean.selectedBg, themePackage);
			sFocusBgDrawable = mThemeManager.loadThemeDrawable(mThemeManager.
					getThemeBean().mTabBean.focusBg, themePackage);
			// The selected and normal text offsets are both scaled from the same margin value, so
			// they are equal.
			sSelectedTextOffset = mAppFuncHelper.
					scaleByDensity((float)mThemeManager.getThemeBean().mTabTitleBean.margin);
			sSelectedFocusBgDrawable = mThemeManager.loadThemeDrawable(mThemeManager.
					getThemeBean().mTabBean.selectedFocusBg, themePackage);
			sNormalBgDrawable = mThemeManager.loadThemeDrawable(mThemeManager.
					getThemeBean().mTabBean.normalBg, themePackage);
			sHomeTabBgDrawable = mThemeManager.loadThemeDrawable(mThemeManager.
					getThemeBean().mTabBean.homeTabBg, themePackage);
			sNormalTextOffset = mAppFuncHelper.
					scaleByDensity((float)mThemeManager.getThemeBean().mTabTitleBean.margin);
			sSelectedBgAlpha = (byte) mThemeManager.getThemeBean().mTabBean.selectedAlpha;
			sFocusBgAlpha = (byte) mThemeManager.getThemeBean().mTabBean.focusAlpha;
			sNormalBgAlpha = (byte) mThemeManager.getThemeBean().mTabBean.normalAlpha;
			sTabStyle = mThemeManager.getThemeBean().mTabBean.tabStyle;
			sTabLayoutFlag = mThemeManager.getThemeBean().mTabBean.tabLayout;
			mIsTabImagesLoaded = true;
		}
	}

	@Override
	public void onMessage(int msgId, Object object) {
		switch (msgId) {
			// Message 10000 drops every icon and shared background and clears the loaded flag;
			// nothing is drawn from them until message 10001 reloads them.
			case 10000 :{
				mFocusIcon = null;
				mNormalIcon = null;
				mDefaultIcon = null;
				mCurrentIcon = null;
				sSelectedBgDrawable = null;
				sSelectedFocusBgDrawable = null;
				sFocusBgDrawable = null;
				sNormalBgDrawable = null;
				sHomeTabDrawable = null;
				sHomeTabBgDrawable = null;
				if (mIsTabImagesLoaded) {
					mIsTabImagesLoaded = false;
				}
			} break;
			case 10001 : {
				// The images load first. The paints are then rebuilt, which loses their typeface,
				// so the typeface is applied to each paint in turn by pointing mCurrentTextPaint
				// at it; the focus paint is left as current.
				loadTabImages();
				initFocusPaint();
				initNormalPaint();
				DataManager2 settingsManager = GOLauncherApp.getSettingsManager();
				mCurrentTextPaint = mNormalTextPaint;
				applyTypefaceInternal(settingsManager.getAppManager().mTypeFace,
						settingsManager.getAppManager().mStyle);
				mCurrentTextPaint = mFocusTextPaint;
				applyTypefaceInternal(settingsManager.getAppManager().mTypeFace,
						settingsManager.getAppManager().mStyle);
			} break;
			case 10004: {
				// Message 10004 only clears the flag, so the next loadTabImages reloads the shared
				// images while the current ones stay on screen until then.
				if (mIsTabImagesLoaded) {
					mIsTabImagesLoaded = false;
				}
			} break;
			default:
				break;
		}
	}
	
	private String getTabKey() {
		// Tab 0 maps to "AllApps", tab 1 to "RecentApps", and any other index to "Process".
		return tag == 0 ? "AllApps" : 
			(tag == 1) ? "RecentApps" : "Process";
	}
	
	@Override
	public boolean onKeyEvent(KeyEvent event) {
		boolean retValue = super.onKeyEvent(event);
		// Enter or D-pad centre, on release while selected, sends command 5 to eventHandler and
		// consumes the key. With no listener, the superclass result stands.
		if (selected && event.getAction() == KeyEvent.ACTION_UP) {
			int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (eventHandler != null) {
					eventHandler.handleEvent(this, (byte) 5, event, 0, 0);
					retValue = true;
				}
			}
		}
		return retValue;
	}

	@Override
	public void onBCChange(int msgId, int param, Object object, List objects) {
		switch (msgId) {
			case 1100 : {
				// Only a font change (param 12) that carries a FontInfo is applied, and only to
				// the current paint.
				if (12 == param && object instanceof FontInfo) {
					FontInfo fontinfo = ((FontInfo) object);
					applyTypefaceInternal(fontinfo.mTypeface, fontinfo.mStyle);
				}
			} break;
			default:
				break;
		}
	}
}
