/*
 * Receives a loader's result: request type, status code and data.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

public interface LoadCallback {
	
	public void onResult(int type, int code, Object data);
	
}
