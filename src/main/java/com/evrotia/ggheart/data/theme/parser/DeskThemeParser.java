/*
 * Reads a desk theme XML document with an XmlPullParser and fills a DeskThemeBean, putting the
 * screen, dock, indicator, preview, menu and preference sections into their own fields. The public
 * parse methods walk the event stream once and dispatch on start-tag names. A tag with children
 * hands the parser to a private read method, which consumes events up to its matching end tag, so
 * those children never reach the outer loop. Helpers at the end turn attribute strings into
 * values, with null, 0, false or None for missing or unknown input.
 */
package com.evrotia.ggheart.data.theme.parser;

import android.graphics.Color;
import android.util.Log;

import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.bean.DeskItemListBean;
import com.evrotia.ggheart.data.theme.bean.DeskTwoStateBean;
import com.evrotia.ggheart.data.theme.bean.AlignedItemBean;
import com.evrotia.ggheart.data.theme.bean.DeskColorBean;
import com.evrotia.ggheart.data.theme.bean.DeskGroupBean;
import com.evrotia.ggheart.data.theme.bean.DeskTextItemBean;
import com.evrotia.ggheart.data.theme.bean.DeskNotifyBean;
import com.evrotia.ggheart.data.theme.bean.DeskTitleBean;
import com.evrotia.ggheart.data.theme.bean.DeskCornerBean;
import com.evrotia.ggheart.data.theme.bean.DeskShowlightBean;
import com.evrotia.ggheart.data.theme.bean.DeskImageBean;
import com.evrotia.ggheart.data.theme.bean.DeskIntentBean;
import com.evrotia.ggheart.data.theme.bean.DeskShortcutBean;
import com.evrotia.ggheart.data.theme.bean.DeskButtonBean;
import com.evrotia.ggheart.data.theme.bean.DeskPairBean;
import com.evrotia.ggheart.data.theme.bean.DeskStyleBean;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;
import com.evrotia.ggheart.data.theme.bean.DeskWrapperBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeExtBean;
import com.evrotia.ggheart.data.theme.bean.DeskDockBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeSkinBean;
import com.evrotia.ggheart.data.theme.bean.DeskTextColorBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeskThemeParser extends BaseThemeParser {

	/**
	 * Sets the inherited mXmlFileName to "desk.xml", the document this parser reads.
	 */
	public DeskThemeParser() {
		super();
		mXmlFileName = "desk.xml";
	}

	/**
	 * Factory used so the bean handed to parse is a DeskThemeBean built for the given file name;
	 * parse ignores any other bean type.
	 */
	@Override
	protected ThemeBean createBean(String fileName) {
		return new DeskThemeBean(fileName);
	}

	/**
	 * Walks the whole document from the parser's current event to END_DOCUMENT, reacting only to
	 * START_TAG events. Does nothing when the parser is null or the bean is not a DeskThemeBean.
	 * Any exception stops the walk, including a NumberFormatException from parseIntOrZero on text
	 * such as "12px". It is logged at info level, and fields set before the failure stay in the
	 * bean. List fields such as mNotifys and mSymtemDefualt are only appended to, so parsing twice
	 * into one bean doubles their entries.
	 */
	@Override
	public void parse(XmlPullParser parser, ThemeBean bean) {
		if (null != parser) {
			DeskThemeBean deskTheme = null;
			if (bean instanceof DeskThemeBean) {
				deskTheme = (DeskThemeBean) bean;
			}
			if (null != deskTheme) {
				try {
					// Starts from whatever event the parser is on now, so a parser already
					// advanced past some tags will skip them.
					int type = parser.getEventType();
					while (XmlPullParser.END_DOCUMENT != type) {
						switch (type) {
						case XmlPullParser.START_TAG:
							// Read only for START_TAG, where getName is non-null, so the equals
							// chain below cannot meet a null name.
							String name = parser.getName();
							if (name.equals("Desk")) {
								String attrValue = parser.getAttributeValue(null, "Version");
								// Float.valueOf throws NullPointerException when Version is absent
								// and NumberFormatException when it is not a number. Either one
								// lands in the catch below and ends the whole parse before any
								// later tag is read.
								deskTheme.mDeskVersion = Float.valueOf(attrValue);

								attrValue = parser.getAttributeValue(null, "Wallpaper");
								// parseString maps an empty attribute to null, so Wallpaper="" and
								// a missing Wallpaper both leave text null.
								deskTheme.mWallpaper.text = parseString(attrValue);

								attrValue = parser.getAttributeValue(null, "ScollWallpaper");
								deskTheme.mIsScollWallpaper = parseBoolean(attrValue);

								attrValue = parser.getAttributeValue(null, "WallpaperFill");
								deskTheme.mWallpaper.fill = parseFill(attrValue);

							} else if (name.equals("CommonStyles")) { //公共区域
								
							} else if (name.equals("IconStyle")) {
								// readIconStyle consumes the whole IconStyle subtree, including
								// its ShowItemLayer and Layer children, so they are not dispatched
								// here.
								DeskItemListBean iconStyleBean = deskTheme.createIconStyle();
								readIconStyle(parser, deskTheme, iconStyleBean);
								deskTheme.mCommonStyles.mIconStyle = iconStyleBean;
								
							} else if (name.equals("Screen")) { //屏幕区域
								// Screen only carries a source; the screen settings come from the
								// sibling tags handled below.
								String attrValue = parser.getAttributeValue(null, "Source");
								deskTheme.mScreen.mSource = parseString(attrValue);
							} else if (name.equals("ScreenStyles")) {
								// the screen count is read but not used
								parser.getAttributeValue(null, "ScreenCount");
							} else if (name.equals("ScreenIconStyle")) {
								// ScreenIconStyle attributes are read before the parser moves on
								// to its Wallpaper children, because attributes are only available
								// while the parser sits on the start tag.
								DeskShowlightBean iconStyle = deskTheme.createScreenIconStyle();
								readScreenIconStyle(parser, deskTheme, iconStyle);
								deskTheme.mScreen.mIconStyle = iconStyle;
							} else if (name.equals("FolderStyle")) {
								DeskThemeSkinBean style = deskTheme.createFolderStyle();
								readFolderStyle(parser, deskTheme, style);
								deskTheme.mScreen.mFolderStyle = style;
							} else if (name.equals("Light")) {
								DeskColorBean light = deskTheme.createLight();
								readLight(parser, deskTheme, light);
								deskTheme.mScreen.mLight = light;
							} else if (name.equals("Font")) {
								DeskTextColorBean font = deskTheme.createFont();
								readFont(parser, deskTheme, font);
								deskTheme.mScreen.mFont = font;
							} else if (name.equals("TrashStyle")) { //垃圾桶
								// The trash style pairs the Trashing and Trashed child layers; see
								// readTrashStyle for which slot each fills.
								DeskPairBean trashStyle = deskTheme.createTrashStyle();
								readTrashStyle(parser, deskTheme, trashStyle);
								deskTheme.mScreen.mTrashStyle = trashStyle;
							} else if (name.equals("Dock")) { //底部区域
								String attrValue = parser.getAttributeValue(null, "Source");
								deskTheme.mDock.mSource = parseString(attrValue);
							} else if (name.equals("DockSetting")) {
								// DockSetting is read from attributes only, so any child tags it
								// has are seen by this loop and ignored unless their names match a
								// case here.
								DeskDockBean dockSetting = deskTheme.createDockSettingBean();
								readDockSetting(parser, deskTheme, dockSetting);
								deskTheme.mDock.mDockSetting = dockSetting;
							} else if (name.equals("Notifys")) {
								
							}else if (name.equals("NotifyItem")) {
								// Each NotifyItem is appended, so several items with the same Key
								// all stay in mNotifys in document order.
								DeskNotifyBean notifyBean = deskTheme.createNotifyItem();
								readNotifyItem(parser, deskTheme, notifyBean);
								deskTheme.mDock.mNotifys.add(notifyBean);
							} else if (name.equals("DockStyles")) {
								// Width, Height and LineItemCount default to 0 when missing; a
								// non-numeric value throws and ends the parse.
								String attrValue = parser.getAttributeValue(null, "Color");
								deskTheme.mDock.mColor = parseColor(attrValue);

								attrValue = parser.getAttributeValue(null, "Width");
								deskTheme.mDock.setWidth(parseIntOrZero(attrValue));

								attrValue = parser.getAttributeValue(null, "Height");
								deskTheme.mDock.setHeight(parseIntOrZero(attrValue));

								attrValue = parser.getAttributeValue(null, "LineItemCount");
								deskTheme.mDock.mLineItemCount = parseIntOrZero(attrValue);
							} else if (name.equals("DockIconStyle")) {
								// Each DockIconStyle is appended to mIconStyle in document order.
								AlignedItemBean layer = deskTheme.createLayer();
								readLayer(parser, deskTheme, layer);
								deskTheme.mDock.mIconStyle.add(layer);
							} else if (name.equals("SymtemDefualt")) { //默认区域
								
							}else if (name.equals("SymtemDockItem")) {
								// The three DeskIntentBean tags below share readSystemDefault;
								// only where the result is stored differs: appended to a list for
								// SymtemDockItem, a single field for the other two.
								DeskIntentBean symtemDockItem = deskTheme.createSystemDefualt();
								readSystemDefault(parser, deskTheme, symtemDockItem);
								deskTheme.mDock.mSymtemDefualt.add(symtemDockItem);
							} else if (name.equals("NoApplicationIcon")) {
								DeskIntentBean noApplicationIcon = deskTheme.createSystemDefualt();
								readSystemDefault(parser, deskTheme, noApplicationIcon);
								deskTheme.mDock.mNoApplicationIcon = noApplicationIcon;
							} else if (name.equals("NullIcon")) {
								DeskIntentBean nullIcon = deskTheme.createSystemDefualt();
								readSystemDefault(parser, deskTheme, nullIcon);
								deskTheme.mDock.mNullIcon = nullIcon;
							}  else if (name.equals("NotifyStyle")) {
								DeskTitleBean notifyStyle = deskTheme.createNotifyStyle();
								readNotifyStyle(parser, deskTheme, notifyStyle);
								deskTheme.mDock.mNotifyStyle = notifyStyle;
							}  else if (name.equals("ThemeDefualt")) {
								
							} else if (name.equals("ThemeDockItem")) {
								// Each ThemeDockItem is appended to mThemeDefualt in document
								// order.
								DeskShortcutBean themeDockItemBean = deskTheme.createThemeDefualt();
								readThemeDefault(parser, deskTheme, themeDockItemBean);
								deskTheme.mDock.mThemeDefualt.add(themeDockItemBean);
							} else if (name.equals("Indicator")) { //指示点
								String attrValue = parser.getAttributeValue(null, "Source");
								deskTheme.mIndicator.mSource = parseString(attrValue);
							} else if (name.equals("IndicatorStyles")) {
								// ShowMode "1" gives Point, "2" gives Line, and anything else or a
								// missing value gives None.
								String attrValue = parser.getAttributeValue(null, "ShowMode");
								deskTheme.mIndicator.mIndicatorShowMode = parseIndicatorShowMode(attrValue);

								attrValue = parser.getAttributeValue(null, "WhenScreenCount");
								deskTheme.mIndicator.mWhenScreenCount = parseIntOrZero(attrValue);
							} else if (name.equals("IndicatorItem")) {
								// Without an Identity the item is not read at all, so its child
								// Wallpaper tags flow on to this loop, which has no Wallpaper case
								// and skips them.
								String strIdentity = parser.getAttributeValue(null, "Identity");
								if (strIdentity != null) {
									// The item is read, consuming its subtree, before its Identity
									// is checked. An Identity other than "Dots" or "Slide" is
									// therefore parsed and then dropped.
									DeskTwoStateBean item = deskTheme.createIndicatorItem();
									readIndicatorItem(parser, deskTheme, item);

									if (strIdentity.equals("Dots")) {
										deskTheme.mIndicator.mDots = item;
									} else if (strIdentity.equals("Slide")) {
										deskTheme.mIndicator.mSlide = item;
									}
								}
							} else if (name.equals("Preview")) {
								String attrValue = parser.getAttributeValue(null, "Source");
								deskTheme.mPreview.mSource = parseString(attrValue);
							} else if (name.equals("PreviewStyles")) {
								// Passes deskTheme.mPreview as the target, the same object
								// readPreview also writes mLineItemCount into through theme.
								readPreview(parser, deskTheme, deskTheme.mPreview);
							}
							else if (name.equals("GlMenu")) {
								// The menu's Identity attribute ends up in iconPath and picks the
								// slot: "desk", "appdrawer" or "program". A null or other value
								// drops the parsed menu. For the chosen menu, fontPath is
								// overwritten with the theme's package name.
								DeskGroupBean glMenuBean = deskTheme.createMenuBean();
								readMenu(parser, deskTheme, glMenuBean);
								if (null != glMenuBean.iconPath) {
									if (glMenuBean.iconPath
									        .equals("desk")) {
										deskTheme.mDeskMenuBean = glMenuBean;
										deskTheme.mDeskMenuBean.fontPath = deskTheme
										        .getPackageName();
									} else if (glMenuBean.iconPath
									        .equals("appdrawer")) {
										deskTheme.mAppDrawerMenuBean = glMenuBean;
										deskTheme.mAppDrawerMenuBean.fontPath = deskTheme
										        .getPackageName();
									} else if (glMenuBean.iconPath
									        .equals("program")) {
										deskTheme.mProgramMenuBean = glMenuBean;
										deskTheme.mProgramMenuBean.fontPath = deskTheme
										        .getPackageName();
									}
								}
							}
							else if (name.equals("Preference")) {
								// A later Preference tag replaces the earlier one, because the
								// bean field is assigned, not merged.
								DeskCornerBean preferenceBean = deskTheme.createPreferenceAppearanceBean();
								readPreference(parser, deskTheme, preferenceBean);
								deskTheme.mPreferenceAppearanceBean = preferenceBean;
							}
							break;
						}
						type = parser.next();
					}
				} catch (XmlPullParserException e) {
					Log.i("DeskThemeParser", "parseXml has XmlPullParserException = "
					        + e.getMessage());
				} catch (IOException e) {
					Log.i("DeskThemeParser", "parseXml has IOException = " + e.getMessage());
				} catch (Exception e) {
					Log.i("DeskThemeParser", "parseXml has Exception = " + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Scans for the first GlMenu whose Identity is "desk", stores it in mDeskMenuBean and returns
	 * at once without reading the rest of the document. Unlike parse, it leaves fontPath as
	 * readMenu set it, which readMenu never touches. Menus with other identities are parsed and
	 * discarded, and nothing is stored when no desk menu exists. Null parser or a
	 * non-DeskThemeBean bean makes it a no-op, and exceptions are logged the same way as in parse.
	 */
	public void parseDeskMenu(XmlPullParser parser, ThemeBean bean) {
		if (null != parser) {
			DeskThemeBean deskTheme = null;
			if (bean instanceof DeskThemeBean) {
				deskTheme = (DeskThemeBean) bean;
			}
			if (null != deskTheme) {
				try {
					int type = parser.getEventType();
					while (XmlPullParser.END_DOCUMENT != type) {
						switch (type) {
						case XmlPullParser.START_TAG:
							String name = parser.getName();
							 // readMenu consumes the menu's children, so Item and Wallpaper tags
							 // inside a skipped menu cannot be mistaken for top-level tags.
							 if (name.equals("GlMenu")) {
								DeskGroupBean glMenuBean = deskTheme.createMenuBean();
								readMenu(parser, deskTheme, glMenuBean);
								if (null != glMenuBean.iconPath) {
									if (glMenuBean.iconPath
									        .equals("desk")) {
										deskTheme.mDeskMenuBean = glMenuBean;
										return;
									} 
								}
							}
							break;
						}
						type = parser.next();
					}
				} catch (XmlPullParserException e) {
					Log.i("DeskThemeParser", "parseXmlToDeskMenuBean has XmlPullParserException = "
					        + e.getMessage());
				} catch (IOException e) {
					Log.i("DeskThemeParser", "parseXmlToDeskMenuBean has IOException = " + e.getMessage());
				} catch (Exception e) {
					Log.i("DeskThemeParser", "parseXmlToDeskMenuBean has Exception = " + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Re-reads only the dock picture tags (SymtemDockItem, NoApplicationIcon, NullIcon) into an
	 * existing theme. It uses the same reader as parse and does no other setup. SymtemDockItem
	 * entries are appended, so running this on a theme already filled by parse adds a second copy
	 * of each. The two single-valued fields are replaced. Null parser or theme does nothing.
	 */
	public void parseDockPics(XmlPullParser parser, DeskThemeBean theme) {
		if (null != parser) {
			if (null != theme) {
				try {
					int type = parser.getEventType();
					while (XmlPullParser.END_DOCUMENT != type) {
						switch (type) {
						case XmlPullParser.START_TAG:
							String name = parser.getName();
							if (name.equals("SymtemDockItem")) {
								DeskIntentBean symtemDockItem = theme.createSystemDefualt();
								readSystemDefault(parser, theme, symtemDockItem);
								theme.mDock.mSymtemDefualt.add(symtemDockItem);
							} else if (name.equals("NoApplicationIcon")) {
								DeskIntentBean noApplicationIcon = theme.createSystemDefualt();
								readSystemDefault(parser, theme, noApplicationIcon);
								theme.mDock.mNoApplicationIcon = noApplicationIcon;
							} else if (name.equals("NullIcon")) {
								DeskIntentBean nullIcon = theme.createSystemDefualt();
								readSystemDefault(parser, theme, nullIcon);
								theme.mDock.mNullIcon = nullIcon;
							}
							break;
						}
						type = parser.next();
					}
				} catch (XmlPullParserException e) {
					Log.i("DeskThemeParser",
							"parseXmlToDockBeanPics() has XmlPullParserException = "
									+ e.getMessage());
				} catch (IOException e) {
					Log.i("DeskThemeParser",
							"parseXmlToDockBeanPics() has IOException = "
									+ e.getMessage());
				} catch (Exception e) {
					Log.i("DeskThemeParser", "parseXmlToDockBeanPics() has Exception = "
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Reads attributes only and does not advance the parser; the caller's loop moves past any
	 * children. A missing or invalid Color becomes 0 through parseColor.
	 */
	private void readLight(XmlPullParser parser, DeskThemeBean theme, DeskColorBean light) {
		String attrValue = parser.getAttributeValue(null, "Color");
		light.color = parseColor(attrValue);

		attrValue = parser.getAttributeValue(null, "Image");
		light.text = parseString(attrValue);
	}

	/**
	 * Maps Color into alignment and BackgroundColor into color, both through parseColor.
	 * Appearance is kept raw, so an empty string stays empty here rather than becoming null.
	 */
	private void readFont(XmlPullParser parser, DeskThemeBean theme, DeskTextColorBean textStyle) {
		String attrValue = parser.getAttributeValue(null, "Color");
		textStyle.alignment = parseColor(attrValue);

		attrValue = parser.getAttributeValue(null, "BackgroundColor");
		textStyle.color = parseColor(attrValue);

		attrValue = parser.getAttributeValue(null, "Size");
		textStyle.size = parseIntOrZero(attrValue);

		attrValue = parser.getAttributeValue(null, "Appearance");
		textStyle.name = attrValue;
	}

	/**
	 * Shared by every reader that handles a Wallpaper child; reads attributes only and never moves
	 * the parser. Identity is stored in fontName, and callers use that value to decide which slot
	 * the wallpaper fills. Margins, PortMargins and LandMargins each go through
	 * theme.createMargins after empty strings become null.
	 */
	private void readWallpaper(XmlPullParser parser, DeskThemeBean theme, DeskStyleBean abstract9Bean) {
		String attrValue = parser.getAttributeValue(null, "Color");
		abstract9Bean.color = parseColor(attrValue);
		attrValue = parser.getAttributeValue(null, "Image");
		abstract9Bean.text = parseString(attrValue);
		attrValue = parser.getAttributeValue(null, "Fill");
		abstract9Bean.fill = parseFill(attrValue);
		attrValue = parser.getAttributeValue(null, "Border");
		// Border is numeric: "" or a missing value gives 0, and text such as "2dp" throws
		// NumberFormatException up to the outer catch.
		abstract9Bean.size = parseIntOrZero(attrValue);
		attrValue = parser.getAttributeValue(null, "BorderLine");
		abstract9Bean.borderLine = parseBorderLine(attrValue);
		attrValue = parser.getAttributeValue(null, "BorderColor");
		abstract9Bean.shadowSize = parseColor(attrValue);
		attrValue = parser.getAttributeValue(null, "Margins");
		abstract9Bean.borderWidth = theme.createMargins(parseString(attrValue));
		attrValue = parser.getAttributeValue(null, "PortMargins");
		abstract9Bean.shadowOffset = theme.createMargins(parseString(attrValue));
		attrValue = parser.getAttributeValue(null, "LandMargins");
		abstract9Bean.margin = theme.createMargins(parseString(attrValue));
		attrValue = parser.getAttributeValue(null, "Identity");
		abstract9Bean.fontName = parseString(attrValue);
	}

	/**
	 * Attribute-only reader: Width and Height go to setX and setY as integers, defaulting to 0,
	 * and the align codes "1" to "3" map to enum values, with anything else giving None.
	 */
	private void readLayer(XmlPullParser parser, DeskThemeBean theme, AlignedItemBean alignedItemBean) {
		String attrValue = parser.getAttributeValue(null, "Width");
		alignedItemBean.setX(parseIntOrZero(attrValue));
		attrValue = parser.getAttributeValue(null, "Height");
		alignedItemBean.setY(parseIntOrZero(attrValue));
		attrValue = parser.getAttributeValue(null, "Valign");
		alignedItemBean.valign = parseValign(attrValue);
		attrValue = parser.getAttributeValue(null, "Halign");
		alignedItemBean.halign = parseHalign(attrValue);
		attrValue = parser.getAttributeValue(null, "Margins");
		alignedItemBean.padding = theme.createMargins(parseString(attrValue));
	}

	/**
	 * Must be called on the item's START_TAG. readLayer reads the attributes first, then the loop
	 * advances until the END_TAG with the same name, leaving the parser on that end tag for the
	 * caller's next(). A Wallpaper with Identity "Background" or no Identity fills firstStyle; any
	 * other Identity fills secondStyle. A later match overwrites an earlier one.
	 */
	private void readItemLayer(XmlPullParser parser, DeskThemeBean theme, DeskImageBean item)
	throws XmlPullParserException, IOException {
		readLayer(parser, theme, item);

		String endName = parser.getName();
		int i = parser.next();
		// getName is null for text events, so it is compared only on tag events. The first end tag
		// named like the opening tag ends the loop, even if it closes a nested element of the same
		// name.
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					if (wallpaper.fontName != null) {
						if (wallpaper.fontName.equals("Background")) {
							item.firstStyle = wallpaper;
						} else {
							item.secondStyle = wallpaper;
						}
					} else {
						item.firstStyle = wallpaper;
					}
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Consumes an IconStyle subtree and appends each ShowItemLayer and Layer child to
	 * listBean.items in document order, so the list mixes DeskImageBean and plain AlignedItemBean
	 * entries. Other child tags are skipped along with their contents.
	 */
	private void readIconStyle(XmlPullParser parser, DeskThemeBean theme, DeskItemListBean listBean)
			throws XmlPullParserException, IOException {
		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("ShowItemLayer")) {
					DeskImageBean image = theme.createShowItemLayer();
					// readItemLayer consumes this child's own subtree, so the Wallpaper tags
					// inside it are not seen by this loop.
					readItemLayer(parser, theme, image);
					listBean.items.add(image);
				} else if (name.equals("Layer")) {
					AlignedItemBean alignedItemBean = theme.createLayer();
					readLayer(parser, theme, alignedItemBean);
					listBean.items.add(alignedItemBean);
				}
			}
			i = parser.next();
		}
	}

	/**
	 * The four Cell attributes go to duration, offsetX, offsetY and alpha as whole numbers, with 0
	 * when absent. Example: CellWidthPort="80" gives duration 80, and an absent CellHeightLand
	 * gives alpha 0.
	 */
	private void readScreenIconStyle(XmlPullParser parser, DeskThemeBean theme,
			DeskShowlightBean iconStyle) throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "LightMode");
		iconStyle.mode = parseShowlightMode(attrValue);
		attrValue = parser.getAttributeValue(null, "CellWidthPort");
		iconStyle.duration = parseIntOrZero(attrValue);
		attrValue = parser.getAttributeValue(null, "CellWidthLand");
		iconStyle.offsetX = parseIntOrZero(attrValue);
		attrValue = parser.getAttributeValue(null, "CellHeightPort");
		iconStyle.offsetY = parseIntOrZero(attrValue);
		attrValue = parser.getAttributeValue(null, "CellHeightLand");
		iconStyle.alpha = parseIntOrZero(attrValue);

		// Layer attributes are read while still on the start tag; after the loop below starts
		// calling next they can no longer be read.
		readLayer(parser, theme, iconStyle);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				// Identity "Icon_bg" or no Identity fills shadowStyle, and "Text_bg" fills
				// lightStyle. Any other identity is parsed and dropped.
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					if (wallpaper.fontName != null) {
						if (wallpaper.fontName.equals("Icon_bg")) {
							iconStyle.shadowStyle = wallpaper;
						} else if (wallpaper.fontName.equals("Text_bg")) {
							iconStyle.lightStyle = wallpaper;
						}
					} else {
						iconStyle.shadowStyle = wallpaper;
					}
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Routes Wallpaper children by Identity: "OpenFolder" goes to foregroundBar, "ColseFolder" to
	 * indicatorBar, and any other or missing identity to backgroundBar. So a folder style with two
	 * unnamed wallpapers keeps only the second.
	 */
	private void readFolderStyle(XmlPullParser parser, DeskThemeBean theme, DeskThemeSkinBean style)
			throws XmlPullParserException, IOException {
		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					if (wallpaper.fontName != null) {
						if (wallpaper.fontName.equals("OpenFolder")) {
							style.foregroundBar = wallpaper;
						} else if (wallpaper.fontName.equals("ColseFolder")) {
							style.indicatorBar = wallpaper;
						} else {
							style.backgroundBar = wallpaper;
						}
					} else {
						style.backgroundBar = wallpaper;
					}
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Dispatches Appearance, Item and Category children to their readers, which all write into the
	 * same DeskCornerBean. A repeated child of the same kind overwrites the values from the
	 * earlier one.
	 */
	private void readPreference(XmlPullParser parser, DeskThemeBean theme, DeskCornerBean preference)
			throws XmlPullParserException, IOException {
		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Appearance")) {
					readAppearance(parser, theme, preference);
				} else if (name.equals("Item")) {
					readPreferenceItem(parser, theme, preference);
				} else if (name.equals("Category")) {
					readCategory(parser, theme, preference);
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Image is read before readItemLayer, because that call advances the parser off the start tag
	 * where attributes are available.
	 */
	private void readTrashLayer(XmlPullParser parser, DeskThemeBean theme, DeskButtonBean buttonBean)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "Image");
		buttonBean.label = parseString(attrValue);

		readItemLayer(parser, theme, buttonBean);
	}

	/**
	 * Color is read while the parser is on the TrashStyle start tag. Later Trashing or Trashed
	 * children replace earlier ones of the same name.
	 */
	private void readTrashStyle(XmlPullParser parser, DeskThemeBean theme,
			DeskPairBean pairBean) throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "Color");
		pairBean.color = parseColor(attrValue);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				// Trashing is stored as normalStyle with selected set to true, and Trashed as hoverStyle
				// with selected set to false.
				if (name.equals("Trashing")) {
					DeskButtonBean buttonBean = theme.createTrashLayer();
					// selected is set before reading so the flag is already in place however
					// readTrashLayer fills the rest of the bean.
					buttonBean.selected = true;
					readTrashLayer(parser, theme, buttonBean);
					pairBean.normalStyle = buttonBean;
				} else if (name.equals("Trashed")) {
					DeskButtonBean buttonBean = theme.createTrashLayer();
					buttonBean.selected = false;
					readTrashLayer(parser, theme, buttonBean);
					pairBean.hoverStyle = buttonBean;
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Attribute-only reader: Key "SMS", "CALL" or "GMAIL" picks the notify type, and any other key
	 * gives None. Value is true only for "1", "true" or "TRUE".
	 */
	private void readNotifyItem(XmlPullParser parser, DeskThemeBean theme, DeskNotifyBean notifyBean) {
		String attrValue = parser.getAttributeValue(null, "Key");
		notifyBean.type = parseNotifyType(attrValue);
		attrValue = parser.getAttributeValue(null, "Value");
		notifyBean.enabled = parseBoolean(attrValue);
		attrValue = parser.getAttributeValue(null, "KeyWord");
		notifyBean.message = parseString(attrValue);
	}

	/**
	 * Shared by dock system items and theme dock items. It reads GestureIntent and Index, then
	 * consumes the subtree, keeping the last Wallpaper child as the style. Index defaults to 0
	 * when absent and throws on non-numeric text.
	 */
	private void readSystemDefault(XmlPullParser parser, DeskThemeBean theme, DeskIntentBean intentBean)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "GestureIntent");
		intentBean.setAction(parseString(attrValue));
		attrValue = parser.getAttributeValue(null, "Index");
		intentBean.id = parseIntOrZero(attrValue);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					intentBean.style = wallpaper;
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Passes Intent to setAction first. readSystemDefault then also passes the GestureIntent
	 * value, which may be null, to setAction on the same bean after this call.
	 */
	private void readThemeDefault(XmlPullParser parser, DeskThemeBean theme, DeskShortcutBean shortcutBean) 
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "Intent");
		shortcutBean.setAction(parseString(attrValue));
		readSystemDefault(parser, theme, shortcutBean);
	}

	/**
	 * Valign and TextValign both use the align codes "1" Top, "2" Mid and "3" Botton. The last
	 * Wallpaper child becomes the title style whatever its Identity.
	 */
	private void readNotifyStyle(XmlPullParser parser, DeskThemeBean theme, DeskTitleBean titleBean)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "Valign");
		titleBean.valign = parseValign(attrValue);
		attrValue = parser.getAttributeValue(null, "TextValign");
		titleBean.defaultValign = parseValign(attrValue);
		attrValue = parser.getAttributeValue(null, "Margins");
		titleBean.padding = theme.createMargins(parseString(attrValue));

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					titleBean.style = wallpaper;
				}
			}
			i = parser.next();
		}
	}

	/**
	 * RowCount is stored in columns. IsBackground follows parseBoolean, so "True" or "yes" count
	 * as false.
	 */
	private void readDockSetting(XmlPullParser parser, DeskThemeBean theme, DeskDockBean dockSetting) {
		String attrValue = parser.getAttributeValue(null, "RowCount");
		dockSetting.columns = parseIntOrZero(attrValue);
		attrValue = parser.getAttributeValue(null, "IsBackground");
		dockSetting.visible = parseBoolean(attrValue);

		attrValue = parser.getAttributeValue(null, "Background");
		dockSetting.type = parseString(attrValue);
		attrValue = parser.getAttributeValue(null, "BackgroundFill");
		dockSetting.fill = parseFill(attrValue);
	}

	/**
	 * Layer attributes are read first, then Wallpaper children are routed: Identity "Selected"
	 * fills firstStyle, and any other or missing identity fills secondStyle.
	 */
	private void readIndicatorItem(XmlPullParser parser, DeskThemeBean theme, DeskTwoStateBean layer)
			throws XmlPullParserException, IOException {
		readLayer(parser, theme, layer);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					if (wallpaper.fontName != null) {
						if (wallpaper.fontName.equals("Selected")) {
							layer.firstStyle = wallpaper;
						} else {
							layer.secondStyle = wallpaper;
						}
					} else {
						layer.secondStyle = wallpaper;
					}
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Identity is read into name before advancing. A Wallpaper with Identity "Background" or none
	 * fills dockBar, and any other identity fills topBar.
	 */
	private void readCardItem(XmlPullParser parser, DeskThemeBean theme, DeskThemeExtBean extBean)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "Identity");
		extBean.name = parseString(attrValue);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					if (wallpaper.fontName != null) {
						if (wallpaper.fontName.equals("Background")) {
							extBean.dockBar = wallpaper;
						} else {
							extBean.topBar = wallpaper;
						}
					} else {
						extBean.dockBar = wallpaper;
					}
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Only the last Item child of a card survives, because each one replaces deskTheme on the
	 * wrapper.
	 */
	private void readCard(XmlPullParser parser, DeskThemeBean theme, DeskWrapperBean previewBean)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "Identity");
		previewBean.name = parseString(attrValue);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Item")) {
					DeskThemeExtBean extBean = theme.createCardItem();
					readCardItem(parser, theme, extBean);
					previewBean.deskTheme = extBean;
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Writes LineItemCount through theme.mPreview rather than previewBean; parse passes that same
	 * object, so both refer to one bean there.
	 */
	private void readPreview(XmlPullParser parser, DeskThemeBean theme, DeskThemeBean.PreviewBean previewBean)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "LineItemCount");
		theme.mPreview.mLineItemCount = parseIntOrZero(attrValue);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				// A Card's Identity selects one of six preview slots. A missing or unknown
				// Identity falls back to mScreen, the same slot as "NomalScreen", so the last of
				// those wins.
				if (name.equals("Card")) {
					DeskWrapperBean wrapperBean = theme.creaCard();
					readCard(parser, theme, wrapperBean);
					if (wrapperBean.name != null) {
						if (wrapperBean.name.equals("CurrentScreen")) {
							previewBean.mCurrScreen = wrapperBean;
						} else if (wrapperBean.name.equals("NomalScreen")) {
							previewBean.mScreen = wrapperBean;
						} else if (wrapperBean.name.equals("AddScreen")) {
							previewBean.mAddScreen = wrapperBean;
						} else if (wrapperBean.name.equals("FocusScreen")) {
							previewBean.mFucosScreen = wrapperBean;
						} else if (wrapperBean.name.equals("FocusAddScreen")) {
							previewBean.mFocusAddScreen = wrapperBean;
						} else if (wrapperBean.name.equals("DeleteScreen")) {
							previewBean.mDeleteScreen = wrapperBean;
						} else {
							previewBean.mScreen = wrapperBean;
						}
					} else {
						previewBean.mScreen = wrapperBean;
					}
				} else if (name.equals("Wallpaper")) {
					// A Wallpaper with Identity "Home", "NotHome" or "Colsed" fills the slot of
					// that name. Every other case, including a missing Identity, fills mColsing.
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					if (wallpaper.fontName != null) {
						if (wallpaper.fontName.equals("Home")) {
							previewBean.mHome = wallpaper;
						} else if (wallpaper.fontName.equals("NotHome")) {
							previewBean.mNotHome = wallpaper;
						} else if (wallpaper.fontName.equals("Colsed")) {
							previewBean.mColsed = wallpaper;
						} else {
							previewBean.mColsing = wallpaper;
						}
					} else {
						previewBean.mColsing = wallpaper;
					}
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Identity is stored raw in iconPath, so an empty Identity is "" rather than null and matches
	 * none of the menu slots in parse. Row goes to width and Column to height as integers. The
	 * three color attributes are parsed into radius, gap and count, with 0 for missing or invalid
	 * colors.
	 */
	private void readMenu(XmlPullParser parser, DeskThemeBean theme, DeskGroupBean groupBean)
			throws XmlPullParserException, IOException {
		groupBean.iconPath = parser.getAttributeValue(null, "Identity");
		String attrValue = parser.getAttributeValue(null, "Row");
		groupBean.width = parseIntOrZero(attrValue);
		attrValue = parser.getAttributeValue(null, "Column");
		groupBean.height = parseIntOrZero(attrValue);
		groupBean.radius = parseColor(parser.getAttributeValue(null, "TextColor"));
		groupBean.gap = parseColor(parser.getAttributeValue(null, "SelectTextColor"));
		groupBean.count = parseColor(parser.getAttributeValue(null, "UnselectTextColor"));

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Item")) {
					DeskTextItemBean item = theme.createMenuItemBean();
					readMenuItem(parser, theme, item);
					// An Item with Identity "More" becomes titleStyle and "Back" becomes
					// subtitleStyle. Only items without an Identity are appended to elements; an
					// item with any other Identity is dropped. Example: three Items with no
					// Identity, one "More" and one "Save" leave three elements plus titleStyle
					// set.
					if (item.text != null) {
						if (item.text.equals("More")) {
							groupBean.titleStyle = item;
						} else if (item.text.equals("Back")) {
							groupBean.subtitleStyle = item;
						}
					} else {
						groupBean.elements.add(item);
					}
				} else if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					// Background, ItemBackground, Itemline, UnSelectTabLine, SelectTabLine and
					// MessageNews each fill a different slot. A missing Identity counts as
					// Background, and an unknown one is dropped.
					if (wallpaper.fontName != null) {
						if (wallpaper.fontName.equals("Background")) {
							groupBean.iconStyle = wallpaper;
						} else if (wallpaper.fontName.equals("ItemBackground")) {
							groupBean.shadowStyle = wallpaper;
						} else if (wallpaper.fontName.equals("Itemline")) {
							groupBean.contentStyle = wallpaper;
						} else if (wallpaper.fontName.equals("UnSelectTabLine")) {
							groupBean.footerStyle = wallpaper;
						} else if (wallpaper.fontName.equals("SelectTabLine")) {
							groupBean.badgeStyle = wallpaper;
						} else if (wallpaper.fontName.equals("MessageNews")) {
							groupBean.backgroundStyle = wallpaper;
						}
					} else {
						groupBean.iconStyle = wallpaper;
					}
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Identity and Text are kept raw, without the empty-to-null step, so readMenu compares the
	 * exact Identity string. Id goes to size, defaulting to 0. The last Wallpaper child becomes
	 * the item's style.
	 */
	private void readMenuItem(XmlPullParser parser, DeskThemeBean theme, DeskTextItemBean item)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "Identity");
		item.text = attrValue;
		attrValue = parser.getAttributeValue(null, "Id");
		item.size = parseIntOrZero(attrValue);
		attrValue = parser.getAttributeValue(null, "Text");
		item.imagePath = attrValue;

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					item.style = wallpaper;
				}
			}
			i = parser.next();
		}
	}

	/**
	 * TitleColor and SummaryColor fill right and bottom, and the last Wallpaper child becomes
	 * bottomStyle whatever its Identity.
	 */
	private void readPreferenceItem(XmlPullParser parser, DeskThemeBean theme, DeskCornerBean preference)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "TitleColor");
		preference.right = parseColor(attrValue);
		attrValue = parser.getAttributeValue(null, "SummaryColor");
		preference.bottom = parseColor(attrValue);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					preference.bottomStyle = wallpaper;
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Style is numeric, going to top and defaulting to 0. Wallpaper children need Identity
	 * "Background", "SeparateLine" or "Scroll" to be kept; a missing or other identity is parsed
	 * and dropped.
	 */
	private void readAppearance(XmlPullParser parser, DeskThemeBean theme, DeskCornerBean preference)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "Style");
		preference.top = parseIntOrZero(attrValue);
		attrValue = parser.getAttributeValue(null, "TitleColor");
		preference.left = parseColor(attrValue);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					if (wallpaper.fontName != null) {
						if (wallpaper.fontName.equals("Background")) {
							preference.rightStyle = wallpaper;
						} else if (wallpaper.fontName.equals("SeparateLine")) {
							preference.leftStyle = wallpaper;
						} else if (wallpaper.fontName.equals("Scroll")) {
							preference.topStyle = wallpaper;
						}
					}
				}
			}
			i = parser.next();
		}
	}

	/**
	 * TitleColor goes to radius, and the last Wallpaper child becomes cornerStyle.
	 */
	private void readCategory(XmlPullParser parser, DeskThemeBean theme, DeskCornerBean preference)
			throws XmlPullParserException, IOException {
		String attrValue = parser.getAttributeValue(null, "TitleColor");
		preference.radius = parseColor(attrValue);

		String endName = parser.getName();
		int i = parser.next();
		while (XmlPullParser.END_DOCUMENT != i) {
			String name = parser.getName();
			if (XmlPullParser.END_TAG == i) {
				if (name.equals(endName)) {
					break;
				}
			} else if (XmlPullParser.START_TAG == i) {
				if (name.equals("Wallpaper")) {
					DeskStyleBean wallpaper = theme.createWallpaperBean();
					readWallpaper(parser, theme, wallpaper);
					preference.cornerStyle = wallpaper;
				}
			}
			i = parser.next();
		}
	}

	/**
	 * Normalises attribute text so callers test only for null. Example: null gives null, "" gives
	 * null, and "bg.png" gives "bg.png"; whitespace-only text such as " " is kept as it is.
	 */
	private String parseString(String value) {
		value = (null == value) ? null : ((0 == value.length()) ? null : value);
		return value;
	}

	/**
	 * Missing or empty text gives 0. Otherwise Integer.parseInt applies, so "42" gives 42 and "-3"
	 * gives -3. " 4", "4.0" or a value beyond int range throw NumberFormatException to the caller.
	 */
	private int parseIntOrZero(String value) {
		return ((null == value) || (0 == value.length())) ? 0 : Integer.parseInt(value);
	}

	/**
	 * Case-sensitive: "1", "true" and "TRUE" give true, while "True", "yes" and null give false.
	 */
	private boolean parseBoolean(String value) {
		return (null == value) ? false
				: (value.equals("1") || value.equals("true") || value.equals("TRUE"));
	}

	/**
	 * Code "1" gives Center, both "2" and "3" give Tensile, "4" gives Nine, and null or any other
	 * text gives None.
	 */
	private DeskThemeBean.Fill parseFill(String value) {
		return (null == value) ? DeskThemeBean.Fill.None
				: (value.equals("1") ? DeskThemeBean.Fill.Center
						: (value.equals("2") ? DeskThemeBean.Fill.Tensile
								: (value.equals("3") ? DeskThemeBean.Fill.Tensile
								: (value.equals("4") ? DeskThemeBean.Fill.Nine
								: DeskThemeBean.Fill.None))));
	}

	/**
	 * Codes "1", "2" and "3" give Top, Mid and Botton; null or any other value gives None.
	 */
	private DeskThemeBean.Valign parseValign(String value) {
		return (null == value) ? DeskThemeBean.Valign.None
				: (value.equals("1") ? DeskThemeBean.Valign.Top
						: (value.equals("2") ? DeskThemeBean.Valign.Mid
								: (value.equals("3") ? DeskThemeBean.Valign.Botton
								: DeskThemeBean.Valign.None)));
	}

	/**
	 * Codes "1", "2" and "3" give Left, Center and Right; null or any other value gives None.
	 */
	private DeskThemeBean.Halign parseHalign(String value) {
		return (null == value) ? DeskThemeBean.Halign.None
				: (value.equals("1") ? DeskThemeBean.Halign.Left
						: (value.equals("2") ? DeskThemeBean.Halign.Center
								: (value.equals("3") ? DeskThemeBean.Halign.Right
								: DeskThemeBean.Halign.None)));
	}

	/**
	 * "1" gives AndroidSytem and "2" gives Light; anything else, including null, gives None.
	 */
	private DeskThemeBean.ShowlightMode parseShowlightMode(String value) {
		return (null == value) ? DeskThemeBean.ShowlightMode.None
				: (value.equals("1") ? DeskThemeBean.ShowlightMode.AndroidSytem
						: (value.equals("2") ? DeskThemeBean.ShowlightMode.Light
						: DeskThemeBean.ShowlightMode.None));
	}

	/**
	 * "1" gives Point and "2" gives Line; null or anything else gives None.
	 */
	private DeskThemeBean.IndicatorShowMode parseIndicatorShowMode(String value) {
		return (null == value) ? DeskThemeBean.IndicatorShowMode.None
				: (value.equals("1") ? DeskThemeBean.IndicatorShowMode.Point
						: (value.equals("2") ? DeskThemeBean.IndicatorShowMode.Line
						: DeskThemeBean.IndicatorShowMode.None));
	}

	/**
	 * Exact, case-sensitive match on "SMS", "CALL" or "GMAIL"; "sms" or null gives None.
	 */
	private DeskThemeBean.NotifyTypes parseNotifyType(String value) {
		return (null == value) ? DeskThemeBean.NotifyTypes.None
				: (value.equals("SMS") ? DeskThemeBean.NotifyTypes.SMS
						: (value.equals("CALL") ? DeskThemeBean.NotifyTypes.CALL
								: (value.equals("GMAIL") ? DeskThemeBean.NotifyTypes.GMAIL
								: DeskThemeBean.NotifyTypes.None)));
	}

	/**
	 * "1" gives Solid and "2" gives Dotted; other values and null give None.
	 */
	private DeskThemeBean.BorderLine parseBorderLine(String value) {
		return (null == value) ? DeskThemeBean.BorderLine.None
				: (value.equals("1") ? DeskThemeBean.BorderLine.Solid
						: (value.equals("2") ? DeskThemeBean.BorderLine.Dotted : DeskThemeBean.BorderLine.None));
	}

	/**
	 * Public and static, so callers outside this parser can use it too. Color.parseColor accepts
	 * "#RRGGBB", "#AARRGGBB" and a set of color names. Example: "#FF0000" gives 0xFFFF0000 (opaque
	 * red), and "#80FF0000" keeps alpha 0x80. Null, empty text or a string Color.parseColor
	 * rejects returns 0, which is the same value as fully transparent black, so the two cannot be
	 * told apart.
	 */
	public static int parseColor(String value) {
		int color = 0;
		if (value != null && value.length() != 0) {
			try {
				color = Color.parseColor(value);
			} catch (IllegalArgumentException e) {
			}
		}
		return color;
	}

}
