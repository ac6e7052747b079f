/*
 * Row layout for one software entry: after inflation it looks up its image, name, version and
 * operator-button children and keeps them in private fields. No method shown fills these views or
 * reads the fields back.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

import go.launcher.theme.KissMe.R;

public class SoftInforListItem extends RelativeLayout {
	private SimpleImageView imageView = null;
	private TextView nameView = null;
	private TextView versionView = null;
	private Button operatorButton = null;

	public SoftInforListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftInforListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * The lookups run from onFinishInflate because the children exist only once the layout has
	 * been inflated.
	 */
	private void bindViews() {
		imageView = (SimpleImageView) findViewById(R.id.softImageView);
		nameView = (TextView) findViewById(R.id.softNameTextView);
		versionView = (TextView) findViewById(R.id.verTextView);
		operatorButton = (Button) findViewById(R.id.operatorbutton);
	}

}
