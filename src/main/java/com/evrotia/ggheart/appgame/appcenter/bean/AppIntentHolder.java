/*
 * Pairs an Intent for opening a screen with an integer type; the type can be set but not read
 * here.
 */
package com.evrotia.ggheart.appgame.appcenter.bean;

import android.content.Intent;

/**
 * 
 * <br>类描述: 跳转界面的Intent及其类型
 * 
 */
public class AppIntentHolder
{
	private Intent intent;
	private int type;

	public Intent getIntent()
	{
		return intent;
	}

	public void setIntent(Intent intent)
	{
		this.intent = intent;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
