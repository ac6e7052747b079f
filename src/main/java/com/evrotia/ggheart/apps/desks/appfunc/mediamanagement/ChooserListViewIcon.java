/*
 * Builds a list-item view for the media chooser: a FrameLayout that inflates an icon-and-title
 * layout into itself and exposes setters for the image and the text.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

public class ChooserListViewIcon extends FrameLayout {
	private ImageView icon = null;
	private TextView title = null;
	
	public ChooserListViewIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ChooserListViewIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ChooserListViewIcon(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Every constructor calls this, so both child references exist before any setter runs.
	 */
	private void initViews() {		
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// attachToRoot is true, so the inflated views become children of this frame and
		// findViewById below can find them.
		inflater.inflate(
				R.layout.appfunc_mediamanagement_chooser_listview_item,
				this,
				true);
		icon = (ImageView) findViewById(R.id.appfunc_mediamanagement_shooser_list_item_icon);
		title = (TextView) findViewById(R.id.appfunc_mediamanagement_shooser_list_item_title);		
	}
	
	public void setIconDrawable(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}
	
	public void setTitleText(String text) {
		title.setText(text);
	}
}
