package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import java.io.Serializable;

/**
 * 服务器数据基类: each bean of a store reply starts with its length and time stamp.
 */
public abstract class BaseBean implements Serializable {
	public int mLength;
	public long mTimeStamp;
	/** The function id that the bean answers. */
	public int mFunId;
}
