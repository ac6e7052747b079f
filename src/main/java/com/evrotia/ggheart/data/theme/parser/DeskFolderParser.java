package com.evrotia.ggheart.data.theme.parser;

import com.evrotia.ggheart.data.theme.bean.DeskFolderThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;

import org.xmlpull.v1.XmlPullParser;

/**
 * 只读取 desk.xml 中 FolderStyle 下各 Wallpaper 的图片名（背景、打开层和指示层）
 */
public class DeskFolderParser extends BaseThemeParser {
	public DeskFolderParser() {
		mXmlFileName = "desk.xml";
	}

	@Override
	protected ThemeBean createBean(String packageName) {
		return new DeskFolderThemeBean(packageName);
	}

	@Override
	public void parse(XmlPullParser parser, ThemeBean bean) {
		if (parser == null || !(bean instanceof DeskFolderThemeBean)) {
			return;
		}
		DeskFolderThemeBean folderBean = (DeskFolderThemeBean) bean;
		try {
			boolean inFolder = false;
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("FolderStyle".equals(name)) {
						inFolder = true;
					} else if (inFolder && "Wallpaper".equals(name)) {
						// 与 DeskThemeParser 相同：Identity 决定放到哪一层
						String identity = parser.getAttributeValue(null, "Identity");
						String image = parser.getAttributeValue(null, "Image");
						if ("OpenFolder".equals(identity)) {
							folderBean.mFolderStyle.foregroundBar.text = image;
						} else if ("ColseFolder".equals(identity)) {
							folderBean.mFolderStyle.indicatorBar.text = image;
						} else {
							folderBean.mFolderStyle.backgroundBar.text = image;
						}
					}
				} else if (type == XmlPullParser.END_TAG && "FolderStyle".equals(parser.getName())) {
					inFolder = false;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
