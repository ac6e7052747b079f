/*
 * Turns the HttpResponse for a given HttpRequest into a Result; HttpRequest falls back to
 * DefaultResponseParser when no parser is set.
 */
package com.sytadex.utils.net.parser;

import java.io.IOException;

import org.apache.http.HttpResponse;

import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;

public interface ResponseParser{
	public Result parse(HttpRequest reqpuest,HttpResponse response) throws  IllegalStateException, IOException;
	
}
