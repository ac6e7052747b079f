/*
 * Gives each model the context, the desktop database manager and the data provider, all fetched
 * once in the constructor through their getInstance calls.
 */
package com.evrotia.ggheart.data.model;

import android.content.Context;

import com.evrotia.ggheart.data.DataProvider;
import com.evrotia.ggheart.data.DesktopDatabaseManager;

/**
 * 数据模型的基类：持有 androidheart.db 的访问入口
 */
public abstract class BaseModel {
	protected final Context mContext;
	protected final DesktopDatabaseManager mDatabase;
	/**
	 * Refers to the same manager object as mDatabase.
	 */
	protected final DesktopDatabaseManager dataHandler;
	protected final DataProvider mDataProvider;

	public BaseModel(Context context) {
		mContext = context;
		mDatabase = DesktopDatabaseManager.getInstance(context);
		dataHandler = mDatabase;
		mDataProvider = DataProvider.getInstance(context);
	}
}
