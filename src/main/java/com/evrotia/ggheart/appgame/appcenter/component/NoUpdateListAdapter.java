/*
 * Turns AppBean entries, given through setBeans, into AppsNoUpdateInfoListItem rows. Each new row
 * gets the one shared button listener, and every getView rebinds the row with its position, its
 * bean and the app list that was read once from the launcher's data manager at construction.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class NoUpdateListAdapter extends BaseAdapter {
    final AppsNoUpdateViewContainer container;
    private Context context = null;
    ArrayList beans = null;
    private LayoutInflater inflater = null;
    private ArrayList appCache = null;
    private View.OnClickListener clickListener;

    public NoUpdateListAdapter(AppsNoUpdateViewContainer container, Context context) {
        super();
        this.container = container;
        clickListener = new NoUpdateItemButtonListener(this);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        appCache = GOLauncherApp.getDataManager().getAppInfos();
    }

    /**
     * The list is not notified here, so callers need notifyDataSetChanged for the change to show.
     */
    public void setBeans(ArrayList beanList) {
        beans = beanList;
    }

    @Override
    public int getCount() {
        return (beans == null) ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes beans is set and the position is in range.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppsNoUpdateInfoListItem item = null;
        if (beans != null && position < beans.size()) {
            AppBean bean = (AppBean) beans.get(position);
            // A reused row is reset before rebinding, and a convert view of another type is passed
            // over in favor of a new row; an out-of-range position returns null.
            if (convertView != null && convertView instanceof AppsNoUpdateInfoListItem) {
                item = (AppsNoUpdateInfoListItem) convertView;
                item.reset();
            }
            if (item == null) {
                // Inflated without a parent. The listener is attached only here, since reused rows
                // already have it.
                item = (AppsNoUpdateInfoListItem) inflater.inflate(
                        R.layout.appsmanagement_no_upate_list_item, null);
                item.getOperationButton().setOnClickListener(clickListener);
            }
            item.bind(context, position, bean, appCache);
        }
        return item;
    }

    public ArrayList getBeans() {
        return beans;
    }

}
