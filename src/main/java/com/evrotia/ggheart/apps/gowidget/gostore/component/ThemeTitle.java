/*
 * Title bar for the store screens, inflated from layout XML. After inflation it looks up its child
 * views by id, attaches a back handler, and shows the app-center and game-center entries when the
 * channel config asks for them. Callers may then show the search and update buttons, replace the
 * back or search listeners, and set the title text. Each button handler is a small listener class
 * that holds this title and reads its context when it fires. recycle drops most view references,
 * which turns the null-checked methods into no-ops.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreManager;

import go.launcher.theme.KissMe.R;

/**
 * Store界面标题栏
 */
public class ThemeTitle extends LinearLayout {
    /**
     * 返回按钮
     */
    private LinearLayout backLayout = null;
    /**
     * Back arrow icon; its visibility is controlled through setBackImageVisibility.
     */
    private ImageView backImage = null;
    /**
     * 标题
     */
    private TextView titleText = null;
    /**
     * 搜索按钮
     */
    private LinearLayout searchLayout = null;
    /**
     * Hidden by hideUpdate; no method here makes it visible.
     */
    private ImageView line1Image = null;
    /**
     * Made visible together with the search button by showSearch.
     */
    private ImageView line2Image = null;
    /**
     * 更新按钮
     */
    private LinearLayout updateLayout = null;
    /**
     * Made visible together with the app-center entry by showAppCenter.
     */
    private ImageView line3Image = null;
    
    /**
     * Both entry layouts keep their layout-XML visibility until showAppCenter or showGameCenter
     * runs, possibly from initViews.
     */
    private LinearLayout appCenterLayout = null;
    private LinearLayout gameCenterLayout = null;

    /**
     * Only the XML-inflation constructor exists, so this view must come from a layout.
     */
    public ThemeTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the lookups cannot move into the
        // constructor.
        initViews();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.themestore_top_title_back);
        // backLayout is used without a null check, so the layout must contain this id.
        backLayout.setOnClickListener(new BackClickListener(this));
        backImage = (ImageView) findViewById(R.id.themestore_top_title_back_iamge);
        titleText = (TextView) findViewById(R.id.themestore_top_title_text);
        searchLayout = (LinearLayout) findViewById(R.id.themestore_top_title_imageView);
        line1Image = (ImageView) findViewById(R.id.themestore_top_title_line_imageView1);
        line2Image = (ImageView) findViewById(R.id.themestore_top_title_line_imageView2);
        updateLayout = (LinearLayout) findViewById(R.id.themestore_top_title_update);
        line3Image =  (ImageView) findViewById(R.id.themestore_top_title_line_imageView3);
        appCenterLayout = (LinearLayout) findViewById(R.id.themestore_top_title_appcenter);
        gameCenterLayout = (LinearLayout) findViewById(R.id.themestore_top_title_gamecenter);
        
        // A null config leaves both center entries as the layout declared them.
        ChannelConfig config = GoStoreManager.getChannelConfig(getContext());
        if(config != null) {
        	if(config.isAddAppGoStoreTitleEntrance()) {
        		showAppCenter();
        	}
        	if(config.isAddGameGoStoreTitleEntrance()) {
        		showGameCenter();
        	}
        }
    }

    /**
     * No null check here: call only after inflation and before recycle has cleared nothing it
     * uses.
     */
    public void setBackImageVisibility(int visibility) {
        backImage.setVisibility(visibility);
    }

    /**
     * Replaces the default BackClickListener set in initViews.
     */
    public void setBackClickListener(OnClickListener listener) {
        backLayout.setOnClickListener(listener);
    }

    /**
     * Attaches a fresh SearchTouchListener on each call, replacing any listener given earlier to
     * setSearchTouchListener.
     */
    public void showSearch() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setOnTouchListener(new SearchTouchListener(this));
        }
        if (line2Image != null) {
            line2Image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes effect only if showSearch is not called afterwards, because showSearch installs its
     * own listener.
     */
    public void setSearchTouchListener(OnTouchListener listener) {
        searchLayout.setOnTouchListener(listener);
    }

    public void showUpdate() {
        if (updateLayout != null) {
            // show the update button
            updateLayout.setVisibility(View.VISIBLE);
            // This is a click listener, so it records the entrance and messages the app-management
            // dialog only on a full click.
            updateLayout.setOnClickListener(new AppCenterClickListener(this));
        }
    }

    /**
     * Also hides line1Image, which stays hidden even if showUpdate is called again.
     */
    public void hideUpdate() {
        if (updateLayout != null) {
            updateLayout.setVisibility(View.GONE);
            updateLayout.setOnTouchListener(null);
        }
        if (line1Image != null) {
            line1Image.setVisibility(View.GONE);
        }
    }

	public void showAppCenter() {
		if (appCenterLayout != null) {
			appCenterLayout.setVisibility(View.VISIBLE);
			// A touch listener is used so the icon can highlight while pressed; the launch happens
			// on release.
			appCenterLayout
					.setOnTouchListener(new AppCenterTouchListener(this));
		}
		if (line3Image != null) {
			line3Image.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Unlike showAppCenter, this shows no line image.
	 */
	public void showGameCenter() {
		if (gameCenterLayout != null) {
			gameCenterLayout.setVisibility(View.VISIBLE);
			gameCenterLayout
					.setOnTouchListener(new GameCenterTouchListener(this));
		}
	}

    /**
     * A null title, or a call after recycle, leaves the text unchanged.
     */
    public void setTitle(String title) {
        if (title != null && titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * The three line images lose their drawables before their references are dropped. backLayout
     * and backImage are kept, so the back setters still work afterwards.
     */
    public void recycle() {
        if (searchLayout != null) {
            searchLayout = null;
        }
        if (updateLayout != null) {
            updateLayout = null;
        }
        if (line1Image != null) {
            line1Image.setImageDrawable(null);
            line1Image = null;
        }
        if (line2Image != null) {
            line2Image.setImageDrawable(null);
            line2Image = null;
        }
        if (line3Image != null) {
            line3Image.setImageDrawable(null);
            line3Image = null;
        }
        if (appCenterLayout != null) {
        	appCenterLayout = null;
        }
        if (gameCenterLayout != null) {
        	gameCenterLayout = null;
        }
        titleText = null;
    }
}
