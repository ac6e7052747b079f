/*
 * A search bar view that turns taps, key presses and long presses into calls on a
 * SearchKeyHandler. After inflation it finds the text field and voice button, wires both to
 * itself, and shows the voice button only when some activity handles the voice web-search intent.
 * Tapping anywhere but the voice button starts an empty search and records a statistic, while
 * setQuery stores search parameters and hands them to the handler. The constructor builds a
 * SearchShowAnimation and a SearchHideAnimation, each with its own listener, sharing one
 * interpolator.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.util.IntentUtils;
import com.evrotia.ggheart.apps.desks.diy.ScreenLockNotifier;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.statistics.FunctionalStatistic;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class Search extends LinearLayout implements View.OnClickListener, View.OnKeyListener, View.OnLongClickListener
{
	private SearchKeyHandler listener;
	private TextView searchText;
	Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	/**
	 * @Fields voiceButton : 语音搜索按钮
	 */
	private ImageButton voiceButton;
	/**
	 * @Fields voiceIntent : 语音搜索intent
	 */
	private Intent voiceIntent;
	private int padding;
	/**
	 * @Fields query : 保存搜索的query关键字
	 */
	private String query;
	private boolean submitted;
	private Bundle extras;
	private boolean expanded;
	public Search(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// 9 dp in pixels, rounded; at density 2.0 this is 18 px, added in getDropdownTop.
		padding = Math.round(context.getResources().getDisplayMetrics().density * 9);
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
		fadeOutAnimation = new SearchShowAnimation(Search.this);
		// fadeOutAnimation keeps its end state after finishing and applies nothing before it
		// starts; fadeInAnimation below is set the opposite way.
		fadeOutAnimation.setFillBefore(false);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setInterpolator(interpolator);
		fadeOutAnimation.setAnimationListener(new FadeOutListener(Search.this));
		fadeInAnimation = new SearchHideAnimation(Search.this);
		fadeInAnimation.setFillBefore(true);
		fadeInAnimation.setFillAfter(false);
		fadeInAnimation.setInterpolator(interpolator);
		fadeInAnimation.setAnimationListener(new SearchHideListener(Search.this));
		// 语音搜索
		voiceIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
		// The same intent serves both to test for a handler in updateVoiceButton and to launch
		// recognition.
		voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == voiceButton)
		{
			// 进行语音搜索
			startVoiceSearch();
		} else
		{
			// Clicks on the text field or on the bar itself start a search with no query and
			// expanded set to true, but only when a listener is set.
			if (listener != null)
			{
				// 点击搜索框
				// 启动搜索
				listener.startSearch(null, false, null, true);
				// 统计Search
				FunctionalStatistic stat = DataManager.getInstance().getStatistic();
				// The statistic recorder may be null, in which case the click is simply not
				// counted.
				if (stat != null)
				{
					stat.record(FunctionalStatistic.Rule.RULE_ADDVALUE, "widget_search_key", 1);
				}
			}
		}
	}
	
	//------------------------语音搜索-------------------------//
	private void startVoiceSearch() 
	{
		IntentUtils.startActivity(getContext(), voiceIntent);
	}

	public void setSearchText(String text)
	{
		// Requires onFinishInflate to have found search_src_text in the layout.
		searchText.setText(text, TextView.BufferType.NORMAL);
	}
	/**
	 * 保存搜索参数并通知listener
	 * @param query
	 * @param submit
	 * @param extras
	 * @param expand
	 */
	public void setQuery(String query, boolean submit, Bundle extras, boolean expand)
	{
		this.query = query;
		this.submitted = submit;
		this.extras = extras;
		this.expanded = expand;
		// The values are kept in fields so notifyListener can resend the same parameters later.
		notifyListener();
	}
	/**
	 * 通知listener
	 */
	final void notifyListener()
	{
		if (listener != null)
		{
			listener.startSearch(query, submitted, extras, expanded);
		}
	}
	@Override
	public void clearAnimation()
	{
		// Nothing happens when no animation is attached. A finished animation that kept its end
		// state and moved bounds invalidates the parent, since the area it last drew can lie
		// outside this view's bounds; otherwise only this view is redrawn.
		final Animation a = getAnimation();
		if (a != null)
		{
			super.clearAnimation();
			if (a.hasEnded() && a.getFillAfter() && a.willChangeBounds())
			{
				((View) getParent()).invalidate();
			} else
			{
				invalidate();
			}
		}
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// 系统键和方向键不响应
        if (event.isSystem() 
        		|| keyCode == KeyEvent.KEYCODE_DPAD_UP 
        		|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN 
        		|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT 
        		|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT 
        		|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) 
        {
            // Returning false leaves system keys and D-pad navigation to default handling, so
            // focus can still move off the field.
            return false;
        }
        if (listener != null)
        {
        	int action = event.getAction();
            // Each action goes to the matching handler method, whose return decides whether the
            // key is consumed; ACTION_MULTIPLE also passes the repeat count, and without a
            // listener nothing is consumed.
            switch (action) 
            {
                case KeyEvent.ACTION_DOWN:
                    return listener.onSearchKeyDown(keyCode, event);
                case KeyEvent.ACTION_UP:
                    return listener.onSearchKeyUp(keyCode, event);
                case KeyEvent.ACTION_MULTIPLE:
                    return listener.onSearchKeyMultiple(keyCode, event.getRepeatCount(), event);
            }
        }
        return false;
	}
	@Override
	public boolean onLongClick(View v) 
	{
		// When the screen is locked in settings, a long press only shows an unlock toast and is
		// reported as handled.
		if (GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal)
		{
			ScreenLockNotifier.showScreenUnlockToast(getContext());
			return true;
		}
		// Otherwise the long press is re-dispatched to the bar's own long-click handling.
		return performLongClick();
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		searchText = (TextView) findViewById(R.id.search_src_text);
		voiceButton = (ImageButton)findViewById(R.id.search_voice_btn);
		// 设置搜索框左侧图标
        Drawable searchIcon = getContext().getResources().getDrawable(R.drawable.placeholder_google);
        if (searchText != null)
        {
        	searchText.setOnKeyListener(this);
        	searchText.setOnClickListener(this);
        	searchText.setOnLongClickListener(this);
        	searchText.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        }
        if (voiceButton != null)
        {
        	voiceButton.setOnClickListener(this);
        	voiceButton.setOnLongClickListener(this);
		}
		// The bar also routes its own clicks to onClick, so taps outside the field start a search
		// too.
		setOnClickListener(this);
        // Runs after the lookups above because it sets the visibility of voiceButton.
        updateVoiceButton();
	}
	
	@Override
	public void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
	}

	private void updateVoiceButton()
	{
		final PackageManager pm = getContext().getPackageManager();
		// 判断手机的设置是否支持语音搜索
		final boolean isVoiceIntentEnabled =
			pm.resolveActivity(voiceIntent, PackageManager.MATCH_DEFAULT_ONLY) != null;
		myUpdateVoiceButton(isVoiceIntentEnabled);
	}
	/**
	 * 更新语音按钮的显示
	 * @param isVoiceSearchEnabled
	 */
	private void myUpdateVoiceButton(boolean isVoiceSearchEnabled) 
	{
		// GONE rather than INVISIBLE, so a hidden button takes no layout space.
		int visibility = View.GONE;
		if (isVoiceSearchEnabled)
		{
			visibility = View.VISIBLE;
		}
		voiceButton.setVisibility(visibility);
	}


	public void setListener(SearchKeyHandler listener)
	{
		this.listener = listener;
	}
	
	final int getDropdownTop()
	{
		// Top of the first child in the parent's coordinates plus padding; e.g. bar top 100, child
		// top 4, padding 18 gives 122.
		return getTop() + getChildAt(0).getTop() + padding;
	}
}
