/*
 * Routes a response stream to the parser for its function number and returns the decoded bean.
 * List requests 2, 3, 4 and 8 share ListElementParser, with 3, 4 and 8 passed in as requestType to
 * select extra header fields. Requests 18, 21 and 22 share SortsParser and get the function number
 * stamped on the result. Any unlisted number returns null without reading the stream.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.data.theme.parser.ThemeParser;

import java.io.DataInputStream;

/**
 * 
 * 类描述: 数据生产工厂
 */
public class ParserFactory {
		
	/**
	 * 根据功能号选择数据生产类生产数据
	 */
	public static BaseBean parseByType(DataInputStream dataInputStream, int funId) {
		BaseBean baseBean = null;
		switch (funId) {
			case 2 :
				// Case 2 keeps requestType at its default of 0, so no extra header fields are
				// read.
				baseBean = new ListElementParser().parse(dataInputStream);
				break;
			case 3 :
				ListElementParser sub = new ListElementParser();
				sub.requestType = 3;
				baseBean = sub.parse(dataInputStream);				
				break;
			case 4 :
			case 8 :
				ListElementParser share = new ListElementParser();
				share.requestType = funId;
				baseBean = share.parse(dataInputStream);				
				break;
			case 5 : //APP详情
				baseBean = new DetailElementParser().parse(dataInputStream);
				break;
			case 6 : //缩略图和单图的加载
				baseBean = new ImagesParser().parse(dataInputStream);
				break;
			case 7 :	// 渠道图图标解析
				baseBean = new ChannelParser().parse(dataInputStream);
				break;
			case 9 :
				baseBean = new VersionParser().parse(dataInputStream);
				break;
			case 12 :	// 动态渠道查询
				baseBean = new ChannelCheckParser().parse(dataInputStream);
				break;
			case 13 :	// 软件升级提示
				baseBean = new UpdateCheckParser().parse(dataInputStream);
				break;
			case 14 :	//获取搜索热词
				baseBean = new SearchKeysParser().parse(dataInputStream);
				break;
				
			case 15 :	//App数据解析
				baseBean = new AppsParser().parse(dataInputStream);
				break;
				
			case 17 :	// 横幅
				baseBean = new BannerParser().parse(dataInputStream);
				break;
				
			case 18 :
			case 21 :
			case 22 :
				baseBean = new SortsParser().parse(dataInputStream);
				// SortsParser always returns a bean, and stamping mFunId here lets callers tell
				// the three sort requests apart.
				baseBean.mFunId = funId;
				break;
				
			case 23 :
				baseBean = new WallpaperListParser().parse(dataInputStream);
				break;
				
			case 25 :
				baseBean = new ThemeParser().parse(dataInputStream);
				break;
				
			default :
				break;
		}
		return baseBean;
	}

}
