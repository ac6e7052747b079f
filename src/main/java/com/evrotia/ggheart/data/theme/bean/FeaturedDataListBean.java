/*
 * Holds a featured-theme list; the public list field stays null until it is assigned.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;

import java.util.ArrayList;

/**
 * 精品推荐主题列表：服务器下发的主题（ThemeInfoBean）
 */
public class FeaturedDataListBean extends BaseBean {
	public ArrayList<ThemeInfoBean> mElementsList;
}
