/*
 * Footer row under the search result list that switches between four looks: hidden, a loading
 * spinner with text, plain load-more text, and a network error with warning icons and a retry
 * button. Child views are looked up once in onFinishInflate, so the show and hide methods must
 * only be called after inflation. Each state method sets the visibility of every child, so the
 * outcome never depends on the previous state. Each one also records a state number that getState
 * returns, which the search view checks before asking for another page.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

/**
 * <br>功能简述:搜索footer
 * <br>功能详细描述:底部初次加载的状态，加载更多状态，错误状态
 */
public class AppsManagementSearchFooterView extends LinearLayout
{
	private ImageView warningIcon = null;
	private ProgressBar progressBar;
	private TextView messageText;
	private Button retryButton;
    private ImageView warningIconSecond; 

	/**
	 * 当前状态：1 加载中，2 错误，3 加载更多，-1 隐藏
	 */
	private int state = -1;
	
	
	/**
	 * <br>功能简述:构造函数
	 * @param context
	 * @param attrs
	 */
	public AppsManagementSearchFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		warningIcon = (ImageView) findViewById(R.id.apps_mgr_listview_foot_warning);

		progressBar = (ProgressBar) findViewById(R.id.apps_management_search_progress);
		messageText = (TextView) findViewById(R.id.apps_management_search_text);
		retryButton = (Button) findViewById(R.id.apps_management_search_retry);
		warningIconSecond = (ImageView) findViewById(R.id.apps_mgr_listview_foot_warning);

		// The progress bar's indeterminate animation is swapped for a green drawable before
		// super.onFinishInflate runs, so every later showLoading shows that drawable.
		Drawable progressDrawable = getContext().getResources().getDrawable(
				R.drawable.go_progress_green);
		progressBar.setIndeterminateDrawable(progressDrawable);
		super.onFinishInflate();
	}

	/**
	 * <br>功能简述:显示加载
	 */
	public void showLoading() {
		state = 1;
		this.setVisibility(VISIBLE);
		
		warningIcon.setVisibility(View.GONE);
		
		progressBar.setVisibility(View.VISIBLE);
		
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(getContext().getString(R.string.apps_management_search_loading));
		// Loading and load-more use black 16sp text, while showError switches to grey 14.667sp, so
		// each method sets colour and size itself rather than relying on the last call.
		messageText.setTextColor(0xff000000);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		retryButton.setVisibility(View.GONE);
     
        warningIconSecond.setVisibility(View.GONE);
	}

	/**
	 * <br>功能简述:显示错误
	 */
	public void showError(OnClickListener clickListener) {
		state = 2;
		this.setVisibility(VISIBLE);

		warningIcon.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.GONE);

		messageText.setTextColor(0xFF757575);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.667f);
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(getContext().getString(
				R.string.apps_mgr_listview_foot_net_error));
		
		retryButton.setVisibility(View.VISIBLE);
		
		warningIconSecond.setVisibility(View.VISIBLE);

		// The listener is replaced on every call, so a retry click always runs the action passed
		// with the most recent error.
		retryButton.setOnClickListener(clickListener);
	}
	
	/**
	 * <br>功能简述:显示加载更多
	 */
	public void showMore() {
		state = 3;
		this.setVisibility(VISIBLE);
		
		warningIcon.setVisibility(View.GONE);
		
		progressBar.setVisibility(View.GONE);
		
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(getContext().getString(R.string.apps_management_search_more));
		messageText.setTextColor(0xff000000);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		retryButton.setVisibility(View.GONE);
		
		warningIconSecond.setVisibility(View.GONE);
	}
	
	/**
	 * <br>功能简述:隐藏所有
	 */
	public void hideAll(){
		state = -1;
		// Hiding the footer itself collapses the row in the list; the children are hidden as well
		// so a later show method starts from a known state.
		this.setVisibility(GONE);
		
		warningIcon.setVisibility(View.GONE);
		
		progressBar.setVisibility(View.GONE);
		
		messageText.setVisibility(View.GONE);
		
		retryButton.setVisibility(View.GONE);
		
		warningIconSecond.setVisibility(View.GONE);
	}

	/**
	 * <br>功能简述:获得当前状态
	 * @return
	 */
	public int getState() {
		return state;
	}
}
