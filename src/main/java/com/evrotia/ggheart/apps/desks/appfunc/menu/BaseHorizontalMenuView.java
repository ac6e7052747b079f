/*
 * Lays out menu items in a horizontal row from an AppFuncMenuAdapter, putting a 0.5 dp separator
 * image between neighbours, and reports clicks as item positions to a MenuItemListener. The
 * setters only store values, so populate must run after setAdapter and setSeparator to build or
 * rebuild the children. Releasing the Back key, or a touch-up outside the view's bounds, dismisses
 * the BaseMenu given as the dismiss listener.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.go.util.DipUtil;

/**
 * 
 * 类描述:可定制图标菜单
 */
public class BaseHorizontalMenuView extends LinearLayout implements View.OnClickListener {

	private AppFuncMenuAdapter adapter;
	private MenuItemListener itemSelectedListener;
	private BaseMenu dismissListener;
	private Drawable separator;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The dismiss listener must be set before a Back key release reaches this view.
			if(dismissListener.isShowing()) {
				dismissListener.dismiss();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// A touch is inside when it falls strictly within getLeft/getRight and getTop/getBottom;
		// in both branches the event still goes to the base class.
		if(event.getX() > getLeft() && event.getX() < getRight() &&
			event.getY() > getTop() && event.getY() < getBottom()) {
			return super.onTouchEvent(event);
		} else {
			// 点击菜单外部时关闭菜单
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (dismissListener != null && dismissListener.isShowing()) {
					dismissListener.dismiss();
				}
			}
			return super.onTouchEvent(event);
		}
	}
	
	public BaseHorizontalMenuView(Context context) {
		super(context);
		init();
	}

	public BaseHorizontalMenuView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Focusable in touch mode so that key events such as Back reach onKeyUp.
		setFocusable(true);
		setFocusableInTouchMode(true);

	}
	public void setDismissListener(BaseMenu dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setAdapter(AppFuncMenuAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void setSeparator(Drawable drawable) {
		separator = drawable;
	}

	public void setItemSelectedListener(MenuItemListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void onClick(View view) {
		Object obj = view.getTag();
		if (obj != null) {
			// The clicked view's tag is looked up in adapter.items with indexOf, which uses
			// equals; an unknown tag gives -1 and is ignored, and a duplicate item resolves to its
			// first position.
			int pos = adapter.items.indexOf(obj);
			if (itemSelectedListener != null && pos > -1) {
				itemSelectedListener.onItemSelected(pos);
			}
		}
	}

	public void populate() {
		// Clearing first keeps repeated populate calls from duplicating children.
		removeAllViews();
		if (null != adapter) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				// No convertView is passed, so each populate inflates fresh item views.
				View view = adapter.getView(i, null, this);
				view.setOnClickListener(this);
				addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				
				// menu item之间需要分割
				if (i < count - 1) {
					ImageView separatorView = new ImageView(getContext());
					separatorView.setImageDrawable(separator);
					separatorView.setScaleType(ImageView.ScaleType.FIT_XY);
					addView(separatorView, new LinearLayout.LayoutParams(
							DipUtil.dipToPx(0.5f),
							LinearLayout.LayoutParams.FILL_PARENT));
				}
			}
		}
	}
}
