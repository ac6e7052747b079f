/*
 * Turns a list of AppBean items into no-update rows for the owning container. It reuses recycled
 * rows of the right type and binds each row against the installed app list, which is read once at
 * construction. Every row shares one click listener, which reports back to the owner container.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class AppsNoUpdateAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater = null;
	private Context context = null;
	private ArrayList appList;

	final AppsNoUpdateViewContainer ownerContainer;

	private View.OnClickListener itemClickListener;

	public AppsNoUpdateAdapter(AppsNoUpdateViewContainer container, Context context2) {
		itemClickListener = new AppsNoUpdateItemClickListener(this);
		ownerContainer = container;
		this.context = context2;
		inflater = LayoutInflater.from(this.context);
		// Read once here and passed to every bind call that follows.
		appList = GOLauncherApp.getDataManager().getAppInfos();
	}

	public void setItems(ArrayList items2) {
		this.items = items2;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AppsNoUpdateInfoListItem item = null;

		// A missing list or an out-of-range position yields a null view.
		if (items == null || position >= items.size()) {
			return item;
		}

		AppBean child = (AppBean) items.get(position);

		// Recycled views of another type are dropped. A reused row is reset before binding, so
		// none of its old content shows.
		if (convertView == null || !(convertView instanceof AppsNoUpdateInfoListItem)) {
			convertView = null;
		} else {
			item = (AppsNoUpdateInfoListItem) convertView;
			item.reset();
		}

		if (item == null) {
			item = (AppsNoUpdateInfoListItem) inflater.inflate(
				R.layout.apps_management_no_update_item, null);
			// The listener is attached only when the row is inflated, because a recycled row
			// already has it.
			item.setOnClickListener(itemClickListener);
		}

		item.bind(context, position, child, appList);
		return item;
	}

	public ArrayList getItems() {
		return items;
	}
}
