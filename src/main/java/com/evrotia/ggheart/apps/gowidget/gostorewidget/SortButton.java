/*
 * Text button that shows a category name with a left drawable chosen by sort number. A static map
 * from sort number to drawable name is shared by all instances and is filled from two parallel
 * string arrays whenever a button is built while the map is null or empty. Each instance also
 * keeps its own freshly loaded map. bindSortItem records a ResourceInfo's fields and resolves the
 * drawable by name. lookupImageName and mergeImageMap top the shared map up from resources when it
 * holds fewer keys.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;

import go.launcher.theme.KissMe.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SortButton extends TextView {
	
	//图片
	private static Map sortImages = null;
	
	
	//标题
	String label = null;
	//点击排序标记
	byte sortKind = 0;
	//分类排序关键字
	String sortKey = null;
	//排序Id
	String sortId = null;
	private int sortOrder = 0;
	//位置
	int position = -1;
	
	
	//使用一个临时的已经加载的图片Map
	private Map loadedSortImages = null;


	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public SortButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		//静态的图片Map 并应该判断Key的数目是否够用，否则继续重载
		if (sortImages == null || sortImages.keySet().size() <= 0) {
			loadSortImages();
			//使用另外一个Map作为中转
			sortImages = loadedSortImages;
		}
		setupClick();
	}
	
	/**
	 * 从资源文件中加载图片
	 */
	private void loadSortImages() {
		loadedSortImages = new HashMap();
		String[] sortIds = getResources().getStringArray(R.array.gostorewidget_sort_id);
		String[] images = getResources().getStringArray(R.array.gostorewidget_sort_image);
		// Entries pair up by index, and if the arrays differ in length the map stays empty. Each
		// id must parse as an integer, so "3" becomes key 3.
		if (sortIds.length == images.length) {
			for (int i = 0;  i < sortIds.length; i++) {
				int flag = Integer.valueOf(sortIds[i]);
				loadedSortImages.put(flag, images[i]);
			}
		}
	}
	
	public void bindSortItem(int position, ResourceInfo info, Context context) {
		if (info != null) {
			this.position = position;
			setText(info.name);
			String drawableName = null;
			// The lookup key is info.flags, the same value that is later stored as sortOrder.
			drawableName = (String) sortImages.get(info.flags);
			if (drawableName != null) {
				Resources addonRes = getContext().getResources();
				int id = addonRes.getIdentifier(drawableName, "drawable", getContext().getPackageName());
				// Zero means the name was not found in this view's package. A supplied context's
				// resources are tried next; without a context, the shared map is rebuilt from
				// resources and the lookup is retried in this package.
				if (id == 0) {
					if (context !=  null) {
						addonRes = context.getResources();
						id = addonRes.getIdentifier(drawableName, "drawable", context.getPackageName());
					} else {
						loadSortImages();
						if (sortImages != null) {
							sortImages = null;
						}
						sortImages = loadedSortImages;
						if (sortImages != null) {
							drawableName = (String) sortImages.get(info.flags);
							addonRes = getContext().getResources();
							id = addonRes.getIdentifier(drawableName, "drawable", getContext().getPackageName());
						}
					}
				}
				
				// If every lookup fails, no drawable is set and the button keeps whatever it
				// showed before.
				if (id != 0) {
					setCompoundDrawablesWithIntrinsicBounds(addonRes.getDrawable(id), null, null, null);
				}
			}
			
			label = info.name;
			sortKind = info.level;
			sortKey = info.path;
			// sortId is the text form of info.width, so 12 becomes "12".
			sortId = String.valueOf(info.width);
			sortOrder = info.flags;
		}
	}
	
	private void setupClick() {
		this.setOnClickListener(new SortButtonClickListener(this));
	}
	
	/**
	 * Clears only label, sortKey and the click listener; sortKind, sortId, sortOrder and position
	 * keep their last values.
	 */
	public void reset() {
		label = null;
		sortKey = null;
		this.setOnClickListener(null);
	}
	
	/**
	 * Replaces the map for every button; a null or empty map makes the next constructed button
	 * reload it.
	 */
	public static void setSortImages(Map sortImages) {
		if (SortButton.sortImages != null) {
			SortButton.sortImages = null;
		}
		SortButton.sortImages = sortImages;
	}
	
	/**
	 * Reloads this instance's map, then returns a name only if the shared map had fewer keys and
	 * was merged. For example, 4 shared keys against 6 loaded ones gives a merge and a lookup,
	 * while equal sizes return null.
	 */
	public String lookupImageName(int sort) {
		loadSortImages();
		String imageName = null;
		if (sortImages != null && loadedSortImages != null) {
			if (sortImages.keySet().size() < loadedSortImages.keySet().size()) {
				mergeImageMap();
				imageName = (String) sortImages.get(sort);
			}
		}
		return imageName;
	}
	
	private void mergeImageMap() {
		Iterator iteratorLoaded = loadedSortImages.keySet().iterator();
		// Shared keys are iterated from a copy so the puts below do not disturb the iteration. The
		// loaded map must hold at least as many keys, which lookupImageName's size check ensures.
		Iterator interatorInited = new HashMap(sortImages).keySet().iterator();
		while (interatorInited.hasNext()) {
			int loadedKey = (Integer) iteratorLoaded.next();
			int initedKey = (Integer) interatorInited.next();
			// Keys are compared by their position in each map's iteration order, and a loaded key
			// that differs is copied in; keys that happen to line up are skipped.
			if (loadedKey != initedKey) {
				sortImages.put(loadedKey, loadedSortImages.get(loadedKey));
			}
		}
		// All loaded keys beyond the shared map's count are added.
		while (iteratorLoaded.hasNext()) {
			int loadedKey = (Integer) iteratorLoaded.next();
			sortImages.put(loadedKey, loadedSortImages.get(loadedKey));
		}
	}
	
	public int getSortOrder() {
		return sortOrder;
	}
}
