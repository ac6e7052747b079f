package com.evrotia.ggheart.apps.gowidget.gostore.net;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.parser.ParserFactory;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.ResponseData;
import com.sytadex.utils.net.result.Result;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;

import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;

/**
 * 商店回复解析: a reply is an int count of beans, each an int function id followed by the bean
 * in the layout its parser reads. The result is of type 2 and holds the ArrayList of beans.
 */
public class ResponseParser implements com.sytadex.utils.net.parser.ResponseParser {

	@Override
	public Result parse(HttpRequest request, HttpResponse response) throws IOException {
		NetworkUtil.lastStatusCode = String.valueOf(response.getStatusLine().getStatusCode());
		DataInputStream dis = new DataInputStream(new BufferedInputStream(
				response.getEntity().getContent()));
		try {
			return new ResponseData(2, parseBeans(dis));
		} finally {
			dis.close();
		}
	}

	public static ArrayList<BaseBean> parseBeans(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		ArrayList<BaseBean> beans = new ArrayList<BaseBean>();
		for (int i = 0; i < count; i++) {
			int funId = dis.readInt();
			BaseBean bean = ParserFactory.parseByType(dis, funId);
			if (bean == null) {
				break;
			}
			bean.mFunId = funId;
			beans.add(bean);
		}
		return beans;
	}
}
