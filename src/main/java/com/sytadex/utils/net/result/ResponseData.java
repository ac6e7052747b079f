/*
 * Fixed pair of a type code and a payload; DefaultResponseParser uses type 1 for a raw byte array.
 */
package com.sytadex.utils.net.result;

/**
 * 返回结果
 *
 */
public class ResponseData implements Result{

	private int type;

	private Object data;

	public ResponseData(int type,Object data){
		this.type=type;
		this.data=data;
	}

	@Override
	public int getType() {

		return type;
	}
	@Override
	public Object getData() {
		return data;
	}

}
