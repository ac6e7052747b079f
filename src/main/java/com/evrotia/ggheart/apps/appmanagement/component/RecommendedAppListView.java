/*
 * An ExpandableListView whose scroll-listener setter drops any listener passed to it, so none is
 * ever attached.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 
 * <br>类描述: 此类的OnScrollListener被禁止
 */
public class RecommendedAppListView extends ExpandableListView {

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public RecommendedAppListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RecommendedAppListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * <br>功能简述:此类不允许使用
	 * <br>注意: RecommendedAppListView不允许使用OnScrollListener
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		//Do Nothing
	}
	
	/**
	 * Adds nothing to the superclass behaviour; the adapter is set exactly as ExpandableListView
	 * does it.
	 */
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		
	}
	
}
