package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.UpdateCheckBean;

import java.io.DataInputStream;

/**
 * 版本解析 (funId 9): read as the update check's layout, since its reader is the same time stamp.
 */
public class VersionParser extends BeanParser {
	public BaseBean parse(DataInputStream dataInputStream) {
		BaseBean bean = new UpdateCheckParser().parse(dataInputStream);
		bean.mFunId = 9;
		return bean;
	}
}
