/*
 * Reads the whole HTTP response body into a byte array and wraps it as a ResponseData of type 1.
 * Chunked bodies are read in 1024-byte blocks until the end of the stream; others are read at
 * exactly the declared content length.
 */
package com.sytadex.utils.net.parser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.ResponseData;
import com.sytadex.utils.net.result.Result;

public class DefaultResponseParser implements ResponseParser {

	@Override
	public Result parse(HttpRequest request, HttpResponse httpResponse)
			throws  IOException {
		
		Result result = null;

		HttpEntity entity = httpResponse.getEntity();
		InputStream is = entity.getContent();
		
		DataInputStream dis=new DataInputStream(is);
		byte[] data = null;

		if (entity.isChunked()) {
			ByteArrayOutputStream buffer=new ByteArrayOutputStream();
			byte[] b=new byte[1024];
			int readed=0;
			while ((readed=dis.read(b))!=-1) {
				buffer.write(b,0,readed);
				
			}
			data=buffer.toByteArray();
				
		}else{
			long len = entity.getContentLength();
			// An unknown or zero length returns null rather than a Result, so callers must handle
			// null.
			if(len<=0){
				return result;
			}
			data=new byte[(int)len]; 
			// readFully throws EOFException if the stream ends before len bytes arrive.
			dis.readFully(data);
		}
		
		// type 1: byte array data
		result=new ResponseData(1, data);
		return result;
	}

}
