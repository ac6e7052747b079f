/*
 * A parsed response: an integer type code and its payload object.
 */
package com.sytadex.utils.net.result;

public interface Result {
	int getType();
	Object getData();
}
