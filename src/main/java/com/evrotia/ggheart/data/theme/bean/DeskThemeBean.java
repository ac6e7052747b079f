/*
 * Holds everything parsed from a theme's desk.xml in public fields, grouped into inner classes for
 * the screen, dock, indicator and preview areas. The constructor builds the wallpaper,
 * common-style and area objects up front, so a parser can fill them without null checks. The
 * create methods are factories that pass this bean to each child's constructor, so a parser can
 * build nodes as it meets the matching elements.
 */
package com.evrotia.ggheart.data.theme.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题包 desk.xml 的内容：壁纸、屏幕、Dock、指示器、预览和菜单的样式
 */
public class DeskThemeBean extends ThemeBean {
	/**
	 * Each enum begins with None, and IndicatorBean uses None as its starting value.
	 */
	public enum Valign { None, Top, Mid, Botton }
	public enum Halign { None, Left, Center, Right }
	public enum Fill { None, Center, Tensile, Nine }
	public enum ShowlightMode { None, Light, AndroidSytem }
	public enum IndicatorShowMode { None, Point, Line }
	public enum NotifyTypes { None, SMS, CALL, GMAIL }
	public enum BorderLine { None, Solid, Dotted }

	/** 屏幕区域 */
	public class ScreenBean {
		public String mSource;
		public DeskShowlightBean mIconStyle;
		public DeskThemeSkinBean mFolderStyle;
		public DeskColorBean mLight;
		public DeskTextColorBean mFont;
		public DeskPairBean mTrashStyle;
	}

	/** Dock区域 */
	public class DockBean {
		public String mSource;
		public DeskDockBean mDockSetting;
		/**
		 * The lists start empty rather than null, so a parser can add items directly.
		 */
		public List<DeskNotifyBean> mNotifys = new ArrayList<DeskNotifyBean>();
		public int mColor;
		public int mLineItemCount;
		public int mWidth;
		public int mHeight;
		public List<AlignedItemBean> mIconStyle = new ArrayList<AlignedItemBean>();
		public List<DeskIntentBean> mSymtemDefualt = new ArrayList<DeskIntentBean>();
		public DeskIntentBean mNoApplicationIcon;
		public DeskIntentBean mNullIcon;
		public DeskTitleBean mNotifyStyle;
		public List<DeskShortcutBean> mThemeDefualt = new ArrayList<DeskShortcutBean>();

		public void setWidth(int width) {
			mWidth = width;
		}

		public void setHeight(int height) {
			mHeight = height;
		}
	}

	/** 屏幕指示器 */
	public class IndicatorBean {
		public String mSource;
		/**
		 * Stays None until the theme sets a mode.
		 */
		public IndicatorShowMode mIndicatorShowMode = IndicatorShowMode.None;
		public int mWhenScreenCount;
		public DeskTwoStateBean mDots;
		public DeskTwoStateBean mSlide;

		public String getPackageName() {
			// Reads packageName from the enclosing DeskThemeBean, which gets it from ThemeBean.
			return packageName;
		}
	}

	/** 屏幕预览 */
	public class PreviewBean {
		public String mSource;
		public int mLineItemCount;
		public DeskWrapperBean mScreen;
		public DeskWrapperBean mCurrScreen;
		public DeskWrapperBean mAddScreen;
		public DeskWrapperBean mFucosScreen;
		public DeskWrapperBean mFocusAddScreen;
		public DeskWrapperBean mDeleteScreen;
		public DeskStyleBean mHome;
		public DeskStyleBean mNotHome;
		public DeskStyleBean mColsed;
		public DeskStyleBean mColsing;
	}

	public float mDeskVersion;
	/**
	 * Defaults to true when the theme does not set it.
	 */
	public boolean mIsScollWallpaper = true;
	public DeskStyleBean mWallpaper;
	public CommonStylesBean mCommonStyles;
	public ScreenBean mScreen;
	public DockBean mDock;
	public IndicatorBean mIndicator;
	public PreviewBean mPreview;
	/**
	 * The constructor does not build the three menu beans or the appearance bean, so they stay
	 * null until assigned, unlike the area beans above.
	 */
	public DeskGroupBean mDeskMenuBean;
	public DeskGroupBean mAppDrawerMenuBean;
	public DeskGroupBean mProgramMenuBean;
	public DeskCornerBean mPreferenceAppearanceBean;

	public DeskThemeBean(String pk) {
		super(pk);
		type = THEMEBEAN_TYPE_DESK;
		// Built through the same factory a parser uses, so the default wallpaper bean has the same
		// type as one made later.
		mWallpaper = createWallpaperBean();
		mCommonStyles = new CommonStylesBean();
		// These are inner classes, so each one needs an enclosing instance; here that is this
		// bean, and code elsewhere would write deskBean.new ScreenBean().
		mScreen = new ScreenBean();
		mDock = new DockBean();
		mIndicator = new IndicatorBean();
		mPreview = new PreviewBean();
	}

	/**
	 * Each factory returns a new child built with this bean; for example, createLayer returns new
	 * AlignedItemBean(this).
	 */
	public DeskStyleBean createWallpaperBean() {
		return new DeskStyleBean(this);
	}

	public DeskItemListBean createIconStyle() {
		return new DeskItemListBean(this);
	}

	public DeskShowlightBean createScreenIconStyle() {
		return new DeskShowlightBean(this);
	}

	public DeskThemeSkinBean createFolderStyle() {
		return new DeskThemeSkinBean(this);
	}

	public DeskColorBean createLight() {
		return new DeskColorBean(this);
	}

	public DeskTextColorBean createFont() {
		return new DeskTextColorBean(this);
	}

	public DeskPairBean createTrashStyle() {
		return new DeskPairBean(this);
	}

	public DeskButtonBean createTrashLayer() {
		return new DeskButtonBean(this);
	}

	public DeskDockBean createDockSettingBean() {
		return new DeskDockBean(this);
	}

	public DeskNotifyBean createNotifyItem() {
		return new DeskNotifyBean(this);
	}

	public DeskTitleBean createNotifyStyle() {
		return new DeskTitleBean(this);
	}

	public AlignedItemBean createLayer() {
		return new AlignedItemBean(this);
	}

	public DeskImageBean createShowItemLayer() {
		return new DeskImageBean(this);
	}

	public DeskIntentBean createSystemDefualt() {
		return new DeskIntentBean(this);
	}

	public DeskShortcutBean createThemeDefualt() {
		return new DeskShortcutBean(this);
	}

	public DeskTwoStateBean createIndicatorItem() {
		return new DeskTwoStateBean(this);
	}

	public DeskWrapperBean creaCard() {
		return new DeskWrapperBean(this);
	}

	public DeskThemeExtBean createCardItem() {
		return new DeskThemeExtBean(this);
	}

	public DeskGroupBean createMenuBean() {
		return new DeskGroupBean(this);
	}

	public DeskTextItemBean createMenuItemBean() {
		return new DeskTextItemBean(this);
	}

	public DeskCornerBean createPreferenceAppearanceBean() {
		return new DeskCornerBean(this);
	}

	public PaddingBean createMargins(String value) {
		return new PaddingBean(this, value);
	}
}
