/*
 * Hosts the full store widget: a title bar with the channel name, a search button, and a
 * GoStoreContentView that shows sort buttons and recommendations. After inflation it wires click
 * and long-click listeners, reads a screen ratio to set orientation-dependent paddings, and
 * registers a receiver for the channel-name-check broadcast. The host then calls onStart with the
 * widget id, which is passed down to the content view, and may call onApplyTheme to restyle every
 * part from an XML asset in a theme package. onDelete and onRemove both end in release, which
 * unregisters the receiver, drops listeners and theme state, and releases the content view.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreHelper;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ConfigInfo;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.util.DrawableFactory;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.util.ResourceReader;

import go.launcher.theme.KissMe.R;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class GoStoreWidget extends LinearLayout implements View.OnLongClickListener {
    public static final String LOG_TAG = "GoStoreWidget";

    LinearLayout titleLayout = null;
    private ImageButton searchButton = null;
    private GoStoreContentView contentView = null;
    /**
     * Default used until onFinishInflate reads the real value; adjustPadding compares it against
     * 0.61.
     */
    private float screenRatio = 0.6f;
    /**
     * Parsed theme settings, reused across onApplyTheme calls and cleared in release.
     */
    private ConfigInfo widgetData = null;
    private DrawableFactory styleLoader = null;
    private BroadcastReceiver channelReceiver = null;

    /**
     * gowidget id passed in onStart, -1 until then
     */
    int gowidgetId = -1;

    public GoStoreWidget(Context context) {
        super(context);
    }

    public GoStoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLongClick(View view) {
        // Hands a long press on the title bar to this widget's own long-click handling, so the
        // host sees it as a long press on the widget; returning true marks the event consumed.
        super.performLongClick();

        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initTitle();
        initSearch();

        // Kept so that onStart can pass the widget id down and onApplyTheme can hand it the theme
        // context.
        contentView = (GoStoreContentView) findViewById(R.id.content);
        screenRatio = ImageUtils.getScreenRatio(getContext());
        adjustPadding();
        // The receiver is created at each inflation and kept in a field so that release can
        // unregister the same instance.
        channelReceiver = new ChannelNameReceiver(this);
        registerChannelReceiver(channelReceiver);
    }

    private void registerChannelReceiver(BroadcastReceiver receiver) {
        if (null == receiver) {
            return;
        }
        Context context = getContext();
        if (null != context) {
            IntentFilter itFilter = new IntentFilter(
                    "com.evrotia.ggheart.apps.gowidget.gostore.views.GoStoreChannelControl.ACTION_CHANNEL_CHECK_NAME_SUCCESS");
             context.registerReceiver(receiver, itFilter);
        }
    }

    private void unregisterChannelReceiver(BroadcastReceiver receiver) {
        if (null == receiver) {
            return;
        }

        Context context = getContext();
        if (null != context) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. For this reason release nulls the field after the first call, so a later
            // call stops at the null check above.
            context.unregisterReceiver(receiver);
        }
    }

    private void adjustPadding() {
        Context context = getContext();
        if (null == context) {
            return;
        }

        TextView recommendText = (TextView) findViewById(R.id.recommendTextView);
        SortButton button1 = (SortButton) findViewById(R.id.sortTextView1);
        SortButton button2 = (SortButton) findViewById(R.id.sortTextView2);
        GridView recommendGridView = (GridView) findViewById(R.id.recommendContentGridView);
        // Only landscape and portrait are handled; any other orientation value leaves all paddings
        // untouched.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            
            // In landscape, a ratio above 0.61 gives the grid 12dp of top padding and keeps its
            // other sides; at or below 0.61 the grid keeps its layout padding.
            if (screenRatio > 0.61) {
                int padding = ImageUtils.dpToPx(context, 12);
                recommendGridView.setPadding(recommendGridView.getPaddingLeft(), padding,
                        recommendGridView.getPaddingRight(), recommendGridView.getPaddingBottom());
            }

            // recommend
            recommendText.setPadding(0, 0, 0, 0);

            // sort
            button1.setPadding(0, 0, 0, 0);
            button2.setPadding(0, 0, 0, 0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int pad = 9;
            int textPad = 15;
            // Portrait defaults are 9dp around the recommend label and 15dp around each sort
            // button. Above the 0.61 ratio these shrink to 3dp and 4dp, and the grid's top padding
            // becomes 0. For example, the 0.6 default keeps 9dp and 15dp.
            if (screenRatio > 0.61) {
                int padding = 0;

                pad = 3;
                textPad = 4;
                
                recommendGridView.setPadding(recommendGridView.getPaddingLeft(), padding,
                        recommendGridView.getPaddingRight(), recommendGridView.getPaddingBottom());
            }

            // recommend
            pad = ImageUtils.dpToPx(context, pad);
            // Values stay in dp until just before they are applied, and are set on top and bottom
            // only.
            recommendText.setPadding(0, pad, 0, pad);

            // sort
            textPad = ImageUtils.dpToPx(context, textPad);
            button1.setPadding(0, textPad, 0, textPad);
            button2.setPadding(0, textPad, 0, textPad);
        }

    }

    private void initTitle() {
        titleLayout = (LinearLayout) findViewById(R.id.gostore_title);
        if (null == titleLayout) {
            return;
        }

        titleLayout.setOnClickListener(new MainClickListener(this));
        titleLayout.setOnLongClickListener(this);

        TextView groupName = (TextView) titleLayout.findViewById(R.id.group_name);
        // The title text shown in the bar comes from GoStoreHelper for the current context.
        String channelName = GoStoreHelper.getTitle(getContext());
        groupName.setText(channelName);
    }

    private void initSearch() {
        searchButton = (ImageButton) findViewById(R.id.search);
        if (null == searchButton) {
            return;
        }

        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    public void onDelete(int gowidgetId) {
        release();
    }

    public void onRemove(int gowidgetId) {
        release();
    }

    public void onStart(Bundle arg) {
        // Bundle.getInt returns 0 when the key is absent, so a missing id becomes 0 rather than
        // staying -1.
        gowidgetId = arg.getInt("gowidget_Id");
        // Forwarded so that the sort buttons are bound with the same id when data arrives.
        if (null != contentView) {
            contentView.setGowidgetId(gowidgetId);
        }
    }

    private void release() {
        unregisterChannelReceiver(channelReceiver);
        // Nulled after unregistering so that a second release, for example when both onDelete and
        // onRemove run, skips the unregister call.
        channelReceiver = null;

        if (null != titleLayout) {
            titleLayout.setOnClickListener(null);
            titleLayout.setOnLongClickListener(null);
            titleLayout = null;
        }

        if (null != searchButton) {
            searchButton.setOnClickListener(null);
            searchButton = null;
        }

        if (null != widgetData) {
            widgetData.clearFields();
            widgetData = null;
        }

        styleLoader = null;

        // Released last; its own release unregisters its screen-off receiver and frees its loader
        // and adapter.
        if (null != contentView) {
            contentView.release();
            contentView = null;
        }
    }

    /**
     * Returns true only when the theme package resolves, its widget_gostorewidget.xml asset opens
     * and parses, and all views have been restyled. Any earlier failure returns false without
     * restyling the views.
     */
    public boolean onApplyTheme(Bundle themeArg) {
        boolean result = false;

        String themePackage = themeArg.getString("gowidget_theme");
        int type = themeArg.getInt("gowidget_type");
        int tid = themeArg.getInt("gowidget_themeid");

        if (null == themePackage || "".equals(themePackage)) {
            return result;
        }

        if (type < 0) {
            return result;
        }

        // The name list serves only as a bound: type must be a valid index into it, so with 5
        // names the types 0 to 4 pass.
        String[] names = getResources().getStringArray(R.array.gostore_namelist);

        if (type < 0 || type >= names.length) {
            return result;
        }

        Resources res = null;
        try {
            // createPackageContext gives access to the theme package's resources;
            // NameNotFoundException leaves res null, and the method then returns false.
            Context themePackageContext = getContext().createPackageContext(themePackage,
                    Context.CONTEXT_IGNORE_SECURITY);
            
            if (themePackageContext != null) {
                res = themePackageContext.getResources();
                // The content view keeps this context and passes it to its sort buttons on the
                // next data update.
                contentView.setContext(themePackageContext);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null == res) {
            return result;
        }

        InputStream inputStream = ResourceReader.openPackageAsset(getContext(), themePackage,
                "widget_gostorewidget.xml");
        if (null == inputStream) {
            return result;
        }
        // From here on the stream has to be closed on every exit; each failing branch below closes
        // it before returning.
        XmlPullParser xpp = ResourceReader.createXmlParser(inputStream);
        if (null == xpp) {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                inputStream = null;
            }
            return result;
        }

        // The settings object is reused, and an existing one is cleared so that earlier theme
        // values are reset before parsing.
        if (null == widgetData) {
            widgetData = new ConfigInfo();
        } else {
            widgetData.clearFields();
        }
        widgetData.themePackage = themePackage;
        widgetData.lineCount = type;
        widgetData.maxLines = tid;
        // A new factory is made on each call and bound to the theme's resources; parse fills
        // widgetData from the XML, and its boolean result decides whether restyling happens.
        styleLoader = new DrawableFactory(res, themePackage);
        result = styleLoader.parse(xpp, widgetData);
        if (!result) {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                inputStream = null;
            }
            return result;
        }

        // root
        LinearLayout title = (LinearLayout) findViewById(R.id.gostore_title);
        Drawable drawable = styleLoader.getDrawable(widgetData.title);
        title.setBackgroundDrawable(drawable);

        ImageView titleLine = (ImageView) findViewById(R.id.title_line);
        drawable = styleLoader.getDrawable(widgetData.subtitle);
        titleLine.setImageDrawable(drawable);

        ImageButton search = (ImageButton) findViewById(R.id.search);
        drawable = styleLoader.getDrawable(widgetData.iconUrl);
        search.setImageDrawable(drawable);

        TextView channel = (TextView) findViewById(R.id.group_name);
        channel.setTextColor(widgetData.textColor);

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.gostore_content_layout);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) params).width = LayoutParams.MATCH_PARENT;
        ((ViewGroup.MarginLayoutParams) params).height = LayoutParams.MATCH_PARENT;
        ((ViewGroup.MarginLayoutParams) params).leftMargin = ImageUtils.dpToPx(getContext(),
                widgetData.gravity);
        ((ViewGroup.MarginLayoutParams) params).rightMargin = ImageUtils.dpToPx(getContext(),
                widgetData.paddingLeft);
        ((ViewGroup.MarginLayoutParams) params).bottomMargin = ImageUtils.dpToPx(getContext(),
                widgetData.paddingTop);
        contentLayout.setLayoutParams(params);
        drawable = styleLoader.getDrawable(widgetData.detailUrl);
        contentLayout.setBackgroundDrawable(drawable);

        // center
        TextView text = (TextView) findViewById(R.id.recommendTextView);
        text.setTextColor(widgetData.backgroundColor);
        drawable = styleLoader.getDrawable(widgetData.summary);
        text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.gostoreWidgetCenterRelativeLayout);
        drawable = styleLoader.getDrawable(widgetData.author);
        bottomLayout.setBackgroundDrawable(drawable);

        ImageView refresh = (ImageView) findViewById(R.id.refreshImageView);
        drawable = styleLoader.getDrawable(widgetData.tag);
        refresh.setBackgroundDrawable(drawable);
        params = refresh.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) params).rightMargin = ImageUtils.dpToPx(getContext(),
                widgetData.borderWidth);
        refresh.setLayoutParams(params);

        // grid
        GridView grid = (GridView) findViewById(R.id.recommendContentGridView);
        drawable = styleLoader.getDrawable(widgetData.category);
        int textColor = widgetData.borderColor;
        // The grid's current children are restyled directly, and the adapter is also given the
        // style so that it has it for the items it supplies later.
        int count = grid.getChildCount();
        for (int i = 0; i < count; i++) {
            RecommendImageItem item = (RecommendImageItem) grid.getChildAt(i);
            item.getTitleView().setTextColor(textColor);
            item.getImageView().setBackgroundDrawable(drawable);
        }
        RecommendAdapter adapter = (RecommendAdapter) grid.getAdapter();

        if (null != adapter) {
            adapter.setCustomStyle(true);
            adapter.setTextColor(textColor);
            adapter.setBackground(drawable);
        }
        // sort button
        SortButton.setSortImages(widgetData.getParams());
        SortButton button1 = (SortButton) findViewById(R.id.sortTextView1);
        button1.setTextColor(widgetData.shadowColor);
        Drawable sortDrawable = null;
        // Each button's icon follows its current sort order. A named image is taken from the theme
        // first and, if missing there, loaded through this widget's context; with no name, the
        // theme's parameter 0 (1 for the second button) is used.
        String sortImageName = button1.lookupImageName(button1.getSortOrder());
        if (null != sortImageName) {
            sortDrawable = styleLoader.getDrawable(sortImageName);
            if (null == sortDrawable) {
                sortDrawable = styleLoader.loadDrawable(getContext(), sortImageName);
            }
        } else {
            sortDrawable = styleLoader.getDrawable(widgetData.getParam(0));
        }
        button1.setCompoundDrawablesWithIntrinsicBounds(sortDrawable, null, null, null);
        Drawable background = styleLoader.getDrawable(widgetData.extra);
        button1.setBackgroundDrawable(background);

        SortButton button2 = (SortButton) findViewById(R.id.sortTextView2);
        button2.setTextColor(widgetData.shadowColor);
        sortDrawable = null;
        sortImageName = button2.lookupImageName(button2.getSortOrder());
        if (null != sortImageName) {
            sortDrawable = styleLoader.getDrawable(sortImageName);
            if (null == sortDrawable) {
                sortDrawable = styleLoader.loadDrawable(getContext(), sortImageName);
            }
        } else {
            sortDrawable = styleLoader.getDrawable(widgetData.getParam(1));
        }
        button2.setCompoundDrawablesWithIntrinsicBounds(sortDrawable, null, null, null);
        button2.setBackgroundDrawable(styleLoader.getDrawable(widgetData.extra));

        // Setting a background drawable can replace a view's padding with the drawable's own, so
        // the orientation paddings are applied again after all styling.
        adjustPadding();
        result = true;
        
        if (null != inputStream) {
            try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
            inputStream = null;
        }
        
        return result;
    }
    
    
    public String onGetStatistic() {
        // The three statistic hooks delegate to AppIdRouter with this widget's context.
        return AppIdRouter.getStatistic(getContext());
    }
    
    public void onClearStatistic() {
        AppIdRouter.clearStatistic(getContext());
    }
    
    public void onErrorStatistic() {
        AppIdRouter.reportError(getContext());
    }
}
