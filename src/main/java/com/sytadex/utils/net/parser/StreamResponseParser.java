package com.sytadex.utils.net.parser;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.ResponseData;
import com.sytadex.utils.net.result.Result;

/**
 * 
 *流 解析类
 */
public class StreamResponseParser implements ResponseParser {

	@Override
	public Result parse(HttpRequest request, HttpResponse httpResponse)
			throws  IllegalStateException,IOException {
		// The stream is returned unread as a type 2 result; this parser never reads or closes it.
		InputStream is=httpResponse.getEntity().getContent();

		// type 2: input stream data
		return new ResponseData(2,is);
	}


}
