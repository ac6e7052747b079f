/*
 * List row for a software entry that is built from XML and, once inflated, finds its icon, name,
 * version and action button views by id. Only the XML constructors exist, so the row is made by
 * inflating a layout. The lookups happen in onFinishInflate because the children are not present
 * before inflation ends.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

import go.launcher.theme.KissMe.R;

/**
 * 软件ListItem
 */

public class SoftInforListItem extends RelativeLayout {
	/* 软件图片ImageView */
	private SimpleImageView softImageView = null;
	/* 软件名称TextView */
	private TextView softNameTextView = null;
	/* 软件版本TextView */
	private TextView verTextView = null;
	/* 操作Button */
	private Button operatorButton = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public SoftInforListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SoftInforListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// findViewById gives null for any id the inflated layout lacks, which leaves that field
		// null.
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		softImageView = (SimpleImageView) findViewById(R.id.softImageView);
		softNameTextView = (TextView) findViewById(R.id.softNameTextView);
		verTextView = (TextView) findViewById(R.id.verTextView);
		operatorButton = (Button) findViewById(R.id.operatorbutton);

	}

}
