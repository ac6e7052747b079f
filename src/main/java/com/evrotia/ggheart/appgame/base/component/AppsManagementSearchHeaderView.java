/*
 * Header row above the search results that either hides itself together with its text, or shows a
 * formatted line built from the searched keyword and the result count. The text view is found in
 * onFinishInflate, so hide and showResult must only run after inflation.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

/**
 * <br>功能简述:搜索结果区域头部
 */
public class AppsManagementSearchHeaderView extends RelativeLayout {
    private TextView headerText = null;
    
    public AppsManagementSearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        headerText = (TextView) findViewById(R.id.apps_management_search_header_text);
        this.setClickable(false);
        super.onFinishInflate();
    }
    
    public void hide() {
        this.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
    }
    
    public void showResult(String keyword, int total) {
        this.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.VISIBLE);
        // The keyword and the total, boxed to Integer, are passed to the format string as its
        // arguments in that order.
        String s = String.format(getContext().getString(R.string.themestore_search_return_result), keyword, Integer.valueOf(total));
        headerText.setText(s);
    }
}
