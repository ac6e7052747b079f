/*
 * Keeps the icon for a desktop folder or shortcut item, wrapping a FeatureItemInfo that it
 * observes and an AppShortcutIntentInfo that carries the style columns. setIcon scales incoming
 * bitmaps to iconSize and stores them either on the ShortCutInfo or in a local cache, then
 * broadcasts message 5 to this object's own observers. When the observed item sends message 0 with
 * a BitmapDrawable, onBCChange rebuilds a user folder's icon through getFolderBackground and
 * createFolderBitmap, which stacks the open or indicator layer from loadFolderDrawables on the
 * background. readObject and writeObject pass the row through both the style info and the item
 * info. release either calls selfDestruct on the item or just detaches from it, depending on its
 * observer count.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.go.util.DrawableUtil;
import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.FolderIcon;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.tables.ShortcutColumns;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.ThemeUtils;
import com.evrotia.ggheart.data.theme.bean.DeskThemeSkinBean;
import com.evrotia.ggheart.data.theme.bean.DeskFolderThemeBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.parser.DeskFolderParser;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherImageSaver;

import go.launcher.theme.KissMe.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用户文件夹图标信息
 */

public class FolderIconInfo extends InfoDataBroadcaster {

	/**
	 * 相对于文件夹图标对应的数据信息
	 */
	public FeatureItemInfo featureItemInfo;

	/**
	 * 风格的app图标信息
	 */
	public AppShortcutIntentInfo folderStyleInfo = new AppShortcutIntentInfo();

	/**
	 * 缓存的文件夹默认风格图标
	 */
	private BitmapDrawable cachedFolderIcon;

	/**
	 * Stays -1 until setRowId is called; writeObject stores it in the rowsid column.
	 */
	private int rowId = -1;// 所属表的行id

	/**
	 * Stays -1 until setFolderScreenId is called; writeObject stores it as the SCREEN_ID column.
	 */
	private int folderScreenId = -1;// 文件夹所在的屏幕

	/**
	 * 风格图标所在的主题包
	 */
	public String featureIconPackage;

	public int overlayIndex;

	/**
	 * 图标大小，像素值
	 */
	private int iconSize;

	/**
	 * The factory result is cast to FeatureItemInfo, so a folderType whose product is not a
	 * FeatureItemInfo throws ClassCastException. This object then registers itself as the item's
	 * observer.
	 */
	public FolderIconInfo(int folderType, int iconSize) {
		super();
		this.featureItemInfo = (FeatureItemInfo)ItemInfoFactory.create(folderType);
		this.featureItemInfo.registerObserver(this);
		this.iconSize = iconSize;
	}

	/**
	 * Unregisters from the old item first so it stops notifying this object. A null item is
	 * accepted and leaves no registration.
	 */
	public void setFeatureItemInfo(FeatureItemInfo featureItemInfo) {
		if (this.featureItemInfo != null) {
			this.featureItemInfo.unRegisterObserver(this);
		}
		this.featureItemInfo = featureItemInfo;
		if (this.featureItemInfo != null) {
			this.featureItemInfo.registerObserver(this);
		}
	}

	/**
	 * 设置文件夹图标：
	 *	1.APP风格：设置实例中对应的属性
	 *	2.面板风格：设置实例中对应属性
	 * @param drawable
	 */
	public void setIcon(BitmapDrawable drawable) {
		// Any non-null bitmap goes through LauncherImageSaver.scaleBitmap with iconSize as both
		// width and height, so custom icons are brought to the configured size before being
		// stored.
		if (drawable != null && drawable.getBitmap() != null) //对传入的icon设定大小，解决自定义图标的大小
		{
			Resources res = GOLauncherApp.getAppContext().getResources();
			Bitmap lbitmap = LauncherImageSaver.scaleBitmap(drawable.getBitmap(), iconSize,
					iconSize);
			BitmapDrawable bitmapdrawable = new BitmapDrawable(res, lbitmap);
			if (bitmapdrawable != null) {
				DisplayMetrics metrics = res.getDisplayMetrics();
				// Targeting the display metrics ties the new drawable's density to the screen
				// rather than to the drawable's default.
				bitmapdrawable.setTargetDensity(metrics);
				drawable = bitmapdrawable;
			}
		}

		// Item types 1 and 2 keep the icon on the ShortCutInfo itself, and the old icon's callback
		// is cleared first so it no longer points at a view. Type 4 keeps it in cachedFolderIcon.
		// Any other type stores nothing but still broadcasts.
		if (featureItemInfo.mItemType == 1
				|| featureItemInfo.mItemType == 2) {
			if (((ShortCutInfo)featureItemInfo).mIcon != null) {
				((ShortCutInfo)featureItemInfo).mIcon.setCallback(null);
			}
			((ShortCutInfo)featureItemInfo).mIcon = drawable;
		} else if (featureItemInfo.mItemType == 4) {
			cachedFolderIcon = drawable;
		}

		// Observers receive message 5 with the possibly rescaled drawable, which may be null.
		broadCast(5, 0, drawable, null);
	}

	/**
	 * 返回不同风格文件夹的图标：
	 *	1.app风格：取出实例中相应的对象
	 *	2.面板风格：取出实例中的cachedFolderIcon对象
	 * @return
	 */
	public BitmapDrawable getIcon() {
		// Stays null when no icon applies, for example a type 1 item whose mIcon is null, or an
		// item that is neither type 1 or 2 nor a UserFolderInfo.
		BitmapDrawable result = null;
		if ((featureItemInfo.mItemType == 1 || featureItemInfo.mItemType == 2)
				&& ((ShortCutInfo)featureItemInfo).mIcon != null) {
			if (((ShortCutInfo)featureItemInfo).mIcon instanceof BitmapDrawable) {
				BitmapDrawable icon = (BitmapDrawable)((ShortCutInfo)featureItemInfo).mIcon;
				// A bitmap icon whose width differs from iconSize is rescaled once and written
				// back to mIcon, so later calls return it directly. A width of 0 or less is
				// returned unchanged.
				if (icon.getIntrinsicWidth() != iconSize && icon.getIntrinsicWidth() > 0) {
					Resources res = GOLauncherApp.getAppContext().getResources();
					Bitmap lbitmap = LauncherImageSaver.scaleBitmap(icon.getBitmap(), iconSize,
							iconSize);
					BitmapDrawable bitmapdrawable = new BitmapDrawable(GOLauncherApp.getAppContext()
							.getResources(), lbitmap);
					if (bitmapdrawable != null) {
						DisplayMetrics metrics = res.getDisplayMetrics();
						bitmapdrawable.setTargetDensity(metrics);
						((ShortCutInfo)featureItemInfo).mIcon = bitmapdrawable;
					}
				}
				result = (BitmapDrawable)((ShortCutInfo)featureItemInfo).mIcon;
			} else {
				// Non-bitmap drawables are rendered into a new BitmapDrawable on every call, and
				// this copy is not stored back.
				Resources res = GOLauncherApp.getAppContext().getResources();
				result = new BitmapDrawable(res, DrawableUtil
						.drawableToBitmap(((ShortCutInfo)featureItemInfo).mIcon));
			}
		} else if (this.featureItemInfo instanceof UserFolderInfo) {
			// cachedFolderIcon is returned for any UserFolderInfo, while setIcon fills it for item
			// type 4.
			result = this.cachedFolderIcon;
		}
		return result;
	}

	@Override
	public void onBCChange(int msgId, int param, Object object, List objects) {
		// The superclass handles the message first. Only message 0 carrying a BitmapDrawable is
		// acted on here.
		super.onBCChange(msgId, param, object, objects);

		if (msgId == 0) {
			if (featureItemInfo != null && object != null && object instanceof BitmapDrawable) {
				// For a user folder the payload itself is ignored and the icon is rebuilt from the
				// current folder background. For other items with feature icon type 2, the payload
				// becomes the new icon.
				if (featureItemInfo instanceof UserFolderInfo) {
					BitmapDrawable temp = getFolderBackground();
					// A null background leaves the current icon unchanged.
					if (temp != null) {
						Resources res = GOLauncherApp.getAppContext().getResources();
						setIcon(new BitmapDrawable(res, createFolderBitmap(temp)));
					}
				} else if (2 == featureItemInfo.mFeatureIconType) {
					//只对文件夹图标进行更新
					setIcon((BitmapDrawable)object);
				}
			}
		}
	}

	/**
	 * The cursor must already be on the row; the style info reads it first, then the item info
	 * reads the same row.
	 */
	public void readObject(Cursor cursor, String tableName) {
		folderStyleInfo.readValues(cursor, tableName);
		featureItemInfo.readObject(cursor, tableName);
	}

	public void writeObject(ContentValues values, String tableName) {
		// Nothing is written for any other table. The THEME column always receives the default
		// theme package name.
		if (ShortcutColumns.TABLE.equals(tableName)) {
			folderStyleInfo.writeValues(values, tableName);
			featureItemInfo.writeObject(values, tableName);
			values.put("rowsid", rowId);
			values.put(ShortcutColumns.SCREEN_ID, folderScreenId);
			values.put(ShortcutColumns.THEME, ThemeManager.DEFAULT_THEME_PACKAGE);
		}
	}

	/**
	 * Draws the folder icon: FolderIcon.createFolderIconBitmap builds the base, then either the
	 * indicator layer for a closed folder or the open layer for an opened one is scaled to the
	 * icon size and drawn on top. featureItemInfo must be a UserFolderInfo, otherwise the casts
	 * throw. Returns null when the base bitmap or the open layer is missing, or when making a
	 * mutable copy fails.
	 */
	public Bitmap createFolderBitmap(Drawable folderBackBmp) {
		ArrayList<Drawable> layers = new ArrayList<Drawable>();
		loadFolderDrawables(layers);
		// loadFolderDrawables always appends exactly two entries, open then indicator, so these
		// indices exist, though either entry may be null.
		Drawable open = layers.get(0);//得到文件夹打开层
		Drawable indicator = layers.get(1);//得到文件夹指示层
		boolean addIndicator;
		Paint paint = new Paint();
		paint.setDither(false);
		paint.setFilterBitmap(true);
		Bitmap foldericon = null;

		Context context = GOLauncherApp.getAppContext();
		int folderIconType = ((UserFolderInfo)featureItemInfo).mFeatureIconType;
		// Icon types 1 and 5 get no indicator layer; for example, type 3 gives addIndicator true.
		addIndicator = (folderIconType != 1 && folderIconType != 5);
		// The layer size comes from DrawableUtil.getIconSize, not from the iconSize field.
		int icon_size = DrawableUtil.getIconSize(context);
		foldericon = FolderIcon.createFolderIconBitmap(folderBackBmp, (UserFolderInfo)featureItemInfo, icon_size,
				addIndicator);
		if (foldericon == null) {
			foldericon = null;
		} else {
			Bitmap mutableBitmap = foldericon;
			// A Canvas needs a mutable bitmap, so an immutable base is copied as ARGB_8888 and the
			// original recycled. If the copy throws, memory is released, foldericon becomes null,
			// and the check below returns null.
			if (!foldericon.isMutable()) {
				try {
					mutableBitmap = foldericon.copy(Bitmap.Config.ARGB_8888, true);
				} catch (Exception e) {
					mutableBitmap = null;
					NativeHeapMonitor.releaseMemory();
				}
				if (foldericon != null) {
					foldericon.recycle();
					foldericon = mutableBitmap;
				}
			}
			if (open == null || foldericon == null) {
				layers.clear();
				return null;
			}

			Matrix matrix = new Matrix();
			if (!((UserFolderInfo)featureItemInfo).mOpened) {
				Canvas canvas = new Canvas(foldericon);
				canvas.drawBitmap(foldericon, 0, 0, paint);//绘制文件夹背景层

				if (indicator != null && addIndicator) {
					Bitmap indicatorbmp = ((BitmapDrawable)indicator).getBitmap();
					if (indicatorbmp != null && !indicatorbmp.isRecycled()) {
						// The layer is scaled so its width matches icon_size; for example,
						// icon_size 72 and a 144-pixel-wide layer give (72 + 0.1) / 144 ≈ 0.5007.
						float scale = (icon_size + 0.1f) / indicatorbmp.getWidth();
						matrix.setScale(scale, scale);
						canvas.drawBitmap(indicatorbmp, matrix, paint);//绘制文件夹指示层
					}
				}
				layers.clear();
			} else {
				Canvas canvas = new Canvas(foldericon);
				if (foldericon != null && !foldericon.isRecycled()) {
					canvas.drawBitmap(foldericon, 0, 0, paint);//绘制文件夹背景层
				}
				Bitmap openbmp = ((BitmapDrawable)open).getBitmap();
				if (openbmp != null && !openbmp.isRecycled()) {
					float scale = (icon_size + 0.1f) / openbmp.getWidth();
					matrix.setScale(scale, scale);
					canvas.drawBitmap(openbmp, matrix, paint);//绘制文件夹打开层
				}
				layers.clear();
			}
		}
		return foldericon;
	}

	/**
	 * 获取文件夹图标样式背景
	 * @return
	 */
	public BitmapDrawable getFolderBackground() {
		BitmapDrawable folderBitmap = null;
		// Type 2 uses the current desk theme's folder backgroundBar image and falls back to the
		// built-in folder_back resource when the theme has none or loading fails. Other types use
		// the item's own feature icon, or null if it has none. Both paths cast to BitmapDrawable.
		if (featureItemInfo.mFeatureIconType == 2) {
			DeskThemeManager deskManager = DataManager.getInstance().getDeskThemeManager();
			ThemeDrawableLoader loader = ThemeDrawableLoader.getInstance(GOLauncherApp
					.getAppContext());
			DeskThemeSkinBean fs = null;
			if (deskManager != null) {
				DeskThemeBean bean = deskManager.getDeskTheme();
				if (bean != null && bean.mScreen != null) {
					fs = bean.mScreen.mFolderStyle;
				}
			}
			if (fs != null && fs.backgroundBar != null) {
				Drawable temp = loader.getDrawable(
						fs.packageName, fs.backgroundBar.text);
				if (temp != null) {
					folderBitmap = (BitmapDrawable) temp;
					return folderBitmap;
				}
			}
			Resources res = GOLauncherApp.getAppContext().getResources();
			folderBitmap = (BitmapDrawable)res.getDrawable(R.drawable.folder_back);
		} else if (featureItemInfo.getFeatureIcon() != null) {
			folderBitmap = (BitmapDrawable)featureItemInfo.getFeatureIcon();
		}
		return folderBitmap;
	}
	
	/**
	 * Always appends two entries in the order open, indicator. Types 3 and 5 with an installed
	 * icon package load layers from that package: the default theme by fixed drawable names, and
	 * any other package by parsing its desk.xml folder style, where a named drawable that fails to
	 * load falls back to the default theme's. Every other case uses the current desk theme's
	 * folder style and then the built-in resources, except that type 1 gets no indicator.
	 */
	private void loadFolderDrawables(ArrayList<Drawable> layers) {
		Drawable open = null, indicator = null;
		int folderIconType = ((UserFolderInfo)featureItemInfo).getmFeatureIconType();
		String folderIconPkg = ((UserFolderInfo)featureItemInfo).getmFeatureIconPackage();
		boolean dynamicThemeExists = PackageUtils.isPackageInstalled(GOLauncherApp.getAppContext(),
				folderIconPkg);
		ThemeDrawableLoader loader = ThemeDrawableLoader.getInstance(GOLauncherApp
				.getAppContext());
		if ((folderIconType == 3 || folderIconType == 5)
				&& dynamicThemeExists) {
			if (folderIconPkg.equals(ThemeManager.DEFAULT_THEME_PACKAGE)) {
				open = loader.getDrawable(
						folderIconPkg, "folder_open_top");
				indicator = loader.getDrawable(
						folderIconPkg, "folder_top");
			} else {
				InputStream xmlfile = ThemeManager.getInstance(GOLauncherApp.getInstance())
						.getThemeFile(folderIconPkg, "desk.xml");
				DeskFolderThemeBean folderbean = null;
				XmlPullParser xmlParser = ThemeUtils.parseXml(xmlfile);
				if (xmlParser != null) {
					folderbean = new DeskFolderThemeBean(folderIconPkg);
					DeskFolderParser parser = new DeskFolderParser();
					parser.parse(xmlParser, folderbean);
					if (folderbean != null && folderbean.mFolderStyle != null) {
						if (folderbean.mFolderStyle.foregroundBar != null) {
							open = loader.getDrawable(
									folderIconPkg, folderbean.mFolderStyle.foregroundBar.text);//得到文件夹打开层
							if (open == null) {
								open = loader.getDrawable(
										ThemeManager.DEFAULT_THEME_PACKAGE, "folder_open_top");//为空就返回默认主题的文件夹打开层
							}
						}
						if (folderbean.mFolderStyle.indicatorBar != null) {
							indicator = loader.getDrawable(
									folderIconPkg, folderbean.mFolderStyle.indicatorBar.text);//得到文件夹指示层
							if (indicator == null) {
								indicator = loader.getDrawable(
										ThemeManager.DEFAULT_THEME_PACKAGE, "folder_top");//为空就返回默认主题的文件夹指示层
							}
						}
					}
				}
				// The stream is closed after parsing whether or not a parser was obtained. A
				// failure to close is only printed.
				if (xmlfile != null) {
					try {
						xmlfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			DeskThemeManager deskManager = DataManager.getInstance().getDeskThemeManager();
			DeskThemeSkinBean fs = null;
			if (deskManager != null) {
				DeskThemeBean bean = deskManager.getDeskTheme();
				if (bean != null && bean.mScreen != null) {
					fs = bean.mScreen.mFolderStyle;
				}
			}
			if (fs != null && fs.foregroundBar != null) {
				Drawable temp = loader.getDrawable(
						fs.packageName, fs.foregroundBar.text);
				// Only BitmapDrawable results are kept, because createFolderBitmap casts both
				// layers to BitmapDrawable.
				if (temp != null && temp instanceof BitmapDrawable) {
					open = temp;
				} else {
					open = null;
				}
			}
			if (open == null) {
				Resources res = GOLauncherApp.getAppContext().getResources();
				open = res.getDrawable(R.drawable.folder_open_top);
			}
			// Type 1 skips the indicator lookup and the built-in fallback, leaving indicator null.
			if (fs != null && fs.indicatorBar != null && folderIconType != 1) {
				Drawable temp = loader.getDrawable(
						fs.packageName, fs.indicatorBar.text);
				if (temp != null && temp instanceof BitmapDrawable) {
					indicator = temp;
				} else {
					indicator = null;
				}
				
			}
			if (indicator == null && folderIconType != 1) {
				Resources res = GOLauncherApp.getAppContext().getResources();
				indicator = res.getDrawable(R.drawable.folder_top);
			}
		}
		layers.add(open);
		layers.add(indicator);
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public int getFolderScreenId() {
		return folderScreenId;
	}

	public void setFolderScreenId(int folderScreenId) {
		this.folderScreenId = folderScreenId;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	public int getIconSize() {
		return iconSize;
	}

	public void release() {
		if (null != featureItemInfo) {
			// When the item has no observer list or at most one observer, selfDestruct is called
			// on it. Otherwise only this object is detached, so the remaining observers keep the
			// item. In both cases all of this object's own observers are then cleared.
			if (featureItemInfo.getObserver() == null || featureItemInfo.getObserver().size() <= 1) {
				featureItemInfo.selfDestruct();
			} else {
				featureItemInfo.unRegisterObserver(this);
			}
		}
		clearAllObserver();
	}
}
