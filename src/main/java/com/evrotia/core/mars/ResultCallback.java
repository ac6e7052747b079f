package com.evrotia.core.mars;

/**
 * {@link ResultCallback} is used to notify when a result has been
 * returned. </BR></BR></BR>
 * 
 * 
 */
public interface ResultCallback {
	public void onResult(ComponentContainer brain);
}
