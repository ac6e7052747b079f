/*
 * Backs an expandable list of recommended-app groups, where each AppInfo2 holds a size and its
 * items, and loads row icons lazily. getChildView asks getOrLoadImage for an icon. On a miss, a
 * task is queued on a named thread pool, and loadImage decodes the file there and posts the result
 * to ImageLoadHandler. The handler caches the icon, removes the task and redraws the list, so the
 * row binds again with the icon. imageCache and loadingTasks are shared by these steps.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.appmanagement.bean.AppInfo2;
import com.evrotia.ggheart.apps.appmanagement.bean.RecommendedAppBean;
import com.evrotia.ggheart.apps.appmanagement.loader.AppsUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.ThreadPoolManager;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RecommendedAppsListAdapter extends BaseExpandableListAdapter {
	private ArrayList groups = null;
	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * Index of a group to expand on its next getGroupView, or -1 for none; it is reset to -1 once
	 * that group is expanded.
	 */
	private int pendingExpandGroup = -1;

	/**
	 * Maps an icon path to a SoftReference to its BitmapDrawable, so icons may be dropped under
	 * memory pressure. It stays null until setGroups receives a non-empty list, and while it is
	 * null no icons load.
	 */
	HashMap imageCache = null;

	/**
	 * Maps an icon path to its queued ImageLoadRunnable; a key here means a load is under way and
	 * prevents a second load of that path.
	 */
	HashMap loadingTasks = new HashMap();

	private final String imageUrlKey = "imageUrl";
	private final String imageThreadName = "thread_load_image";

	public RecommendedAppsListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the groups and creates a new icon cache sized to the total child count; for
	 * example, groups of sizes 3 and 4 give 7. A null or empty list keeps the previous cache.
	 */
	public void setGroups(ArrayList groups) {
		this.groups = groups;
		int total = 0;

		if (this.groups == null || this.groups.isEmpty()) {
			return;
		}
		// The loop body is empty because the update clause adds each group's size to total.
		for (Iterator it = this.groups.iterator(); it.hasNext(); total += ((AppInfo2) it
				.next()).size)
			;
		imageCache = new HashMap(total);
	}

	public ArrayList getGroups() {
		return groups;
	}

	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	/**
	 * A null group counts as having no children, but the groups list itself must be non-null here.
	 */
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition) == null ? 0
				: ((AppInfo2) groups.get(groupPosition)).size;
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// A group whose size is 0 or less yields Integer 0 instead of an item.
		return ((AppInfo2) groups.get(groupPosition)).size <= 0 ? Integer
				.valueOf(0) : ((AppInfo2) groups.get(groupPosition)).items
				.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View groupView = convertView;

		if (groups != null) {
			// A position past the end returns the given convertView unchanged, which may be null.
			if (groupPosition >= groups.size()) {
				return groupView;
			}
			if (groupView == null) {
				LayoutInflater layoutInflate = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				groupView = layoutInflate.inflate(
						R.layout.appsmanagement_recomm_list_group_item, null);
			}
			AppInfo2 group = (AppInfo2) groups.get(groupPosition);
			TextView textView = (TextView) groupView
					.findViewById(R.id.recomm_app_nametext);
			ImageView groupStatus = (ImageView) groupView
					.findViewById(R.id.recomm_app_group_image);
			// Header text is the group's packageName followed by its size, for example "name(4)".
			textView.setText(group.packageName + "(" + group.size + ")");
			if (isExpanded)
				groupStatus.setImageResource(R.drawable.recomm_app_group_expand);
			else
				groupStatus
						.setImageResource(R.drawable.recomm_app_group_collapse);
			// A checked group of type 1 expands itself once when drawn; clearing checked stops it
			// from expanding again after the user collapses it.
			if (group.checked && group.type == 1) {
				((ExpandableListView) parent).expandGroup(groupPosition);
				group.checked = false;
			}
			// The pending index gets the same one-time expansion.
			if (pendingExpandGroup == groupPosition) {
				((ExpandableListView) parent).expandGroup(groupPosition);
				pendingExpandGroup = -1;
			}
		}
		return groupView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		RecommendedAppsUpdateListItem item = null;
		AppInfo2 group = (AppInfo2) groups.get(groupPosition);

		// A null group or a position at or past its size returns a null view.
		if (group == null || childPosition >= group.size) {
			return item;
		}

		RecommendedAppBean child = (RecommendedAppBean) group.items
				.get(childPosition);

		// Recycled views of another type are dropped, and a reused row is reset before binding.
		if (convertView == null || !(convertView instanceof RecommendedAppsUpdateListItem)) {
			convertView = null;
		} else {
			item = (RecommendedAppsUpdateListItem) convertView;
			item.reset();
		}

		if (item == null) {
			item = (RecommendedAppsUpdateListItem) inflater.inflate(
					R.layout.appsmanagement_recomm_list_item, null);
		}

		// The icon may be null while it loads; the row binds again when ImageLoadHandler calls
		// notifyDataSetChanged.
		BitmapDrawable bitmap = this.getOrLoadImage(child.iconUrl);
		item.bind(context, child, bitmap);

		return item;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the cached drawable for a path, or null after starting at most one load for that
	 * path. A null path or a missing cache returns null without loading. A cleared soft reference
	 * counts as a miss and starts a reload.
	 */
	private BitmapDrawable getOrLoadImage(String image) {

		if (image == null || imageCache == null)
			return null;

		// try to get
		BitmapDrawable res = null;
		SoftReference reference = (SoftReference) imageCache.get(image);
		if (reference != null) {
			res = (BitmapDrawable) reference.get();
		}

		if (res == null) {
			if (loadingTasks == null) {
				return res;
			}
			// This path is already loading, so the handler's redraw will deliver the icon.
			if (loadingTasks.containsKey(image)) {
				return res;
			}

			// start load
			loadingTasks.put(image, new ImageLoadRunnable(this, image));
			ThreadPoolManager.getInstance(imageThreadName).execute(
					(Runnable) loadingTasks.get(image));
		}
		return res;
	}

	/**
	 * Created along with the adapter, so its messages and posts run on the thread that constructed
	 * the adapter.
	 */
	private Handler imageHandler = new ImageLoadHandler(this);

	/**
	 * Runs on a pool thread, and url is a local file path. A file that exists and decodes is
	 * posted as message 1, with the path in the bundle. For a missing or undecodable file, a
	 * posted step removes the task from the pool and from loadingTasks, so a later getOrLoadImage
	 * tries that path again.
	 */
	final void loadImage(final String url) {
		try {
			File f = new File(url);
			if (f.exists()) {
				BitmapDrawable drawable = AppsUtils.loadScaledDrawable(url, context);

				if (drawable != null && imageHandler != null) {
					Message msg = imageHandler.obtainMessage(1);
					Bundle b = new Bundle();
					b.putString(imageUrlKey, url);
					msg.obj = drawable;
					msg.setData(b);
					imageHandler.sendMessage(msg);

					return;
				}
			}
			// no image could be loaded: drop the pending task on the handler thread
			if (imageHandler == null)
				return;
			// Posting keeps the changes to loadingTasks on the handler's thread, as with
			// ImageLoadHandler's removal.
			imageHandler.post(new Runnable() {
				public void run() {
					if (loadingTasks == null)
						return;
					Runnable task = (Runnable) loadingTasks.get(url);

					if (task != null) {
						ThreadPoolManager.getInstance(imageThreadName).removeTask(task);

						loadingTasks.remove(url);
					}
				}
			});
		} catch (OutOfMemoryError e) {

			// Errors, including running out of memory, are only logged; the task stays in
			// loadingTasks, so that path is not loaded again.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every queued icon task from the pool and empties both maps. The cache map object is
	 * kept, so icons load again on the next draw.
	 */
	public void clearImageCache() {

		if (loadingTasks != null && loadingTasks.size() > 0) {
			Object obj;
			for (Iterator iter = loadingTasks.keySet().iterator(); iter
					.hasNext();) {
				obj = iter.next();
				Runnable task = (Runnable) loadingTasks.get(obj);

				if (task != null) {
					ThreadPoolManager.getInstance(imageThreadName).removeTask(
							task);
				}
			}

			loadingTasks.clear();
		}

		if (imageCache != null && imageCache.size() > 0) {

			Object obj;
			for (Iterator iter = imageCache.keySet().iterator(); iter.hasNext();) {
				obj = iter.next();
				SoftReference reference = (SoftReference) imageCache.get(obj);

				if (reference != null) {
					BitmapDrawable drawable = (BitmapDrawable) reference.get();

					if (drawable != null) {
					}
				}
			}
			imageCache.clear();
		}
	}
}
