/*
 * One broadcast registration in MessageCenter: its owning center, an id range whose x and y
 * registerPoint sets equal, and the listener to call.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.graphics.Point;

public class PointRegistration
{
	/**
	 * singleton
	 */
	final MessageCenter owner;
	/**
	 * message regist scale
	 */
	Point point;
	/**
	 * message listener
	 */
	MessageListener listener;

	public PointRegistration(MessageCenter owner, Point point,
			MessageListener listener)
	{
		this.owner = owner;
		this.point = point;
		this.listener = listener;
	}
}
