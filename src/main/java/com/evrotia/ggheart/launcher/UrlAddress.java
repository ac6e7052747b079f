package com.evrotia.ggheart.launcher;

/**
 * One id-to-url pair. The parser does not store an id of 0.
 */
public class UrlAddress {

	int id;   // resource id.
	String url;
	
}
