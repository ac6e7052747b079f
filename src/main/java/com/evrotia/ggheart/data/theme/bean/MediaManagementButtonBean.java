/*
 * Holds the images for the media-management action buttons: add, rename, add-to, done, select-all,
 * deselect, remove, delete, share and heart. Each action has a normal icon and a Light icon, and
 * each is the decimal text of a built-in drawable resource id. The constructor fills all twenty
 * fields from drawables for the AppFuncThemeBean passed in, and the fields stay public, so
 * anything holding the bean can replace a value.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class MediaManagementButtonBean
{
	/**
	 * Final link to the owning theme bean, set once in the constructor.
	 */
	final AppFuncThemeBean themeBean;
	public String addIcon;
	public String addLightIcon;
	public String renameIcon;
	public String renameLightIcon;
	public String addToIcon;
	public String addToLightIcon;
	public String doneIcon;
	public String doneLightIcon;
	public String selectAllIcon;
	public String selectAllLightIcon;
	public String deselectIcon;
	public String deselectLightIcon;
	public String removeIcon;
	public String removeLightIcon;
	public String deleteIcon;
	public String deleteLightIcon;
	public String shareIcon;
	public String shareLightIcon;
	public String heartIcon;
	public String heartLightIcon;
	
	public MediaManagementButtonBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		
		// Fields are assigned in a different order from their declarations; the order has no
		// effect, as each assignment is independent.
		selectAllIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_selectall);
		selectAllLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_selectall_light);
		deselectIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_deselect);
		deselectLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_deselect_light);
		deleteIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_delete);
		deleteLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_delete_light);
		shareIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_share);
		shareLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_share_light);
		doneIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_done);
		doneLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_done_light);
		removeIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_remove);
		removeLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_remove_light);
		// Each Light field uses the drawable whose name matches its partner's plus the _light
		// suffix.
		addIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_add);
		addLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_add_light);
		addToIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_addto);
		addToLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_addto_light);
		renameIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_rename);
		renameLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_rename_light);
		// heartIcon and heartLightIcon are the last pair; a new action needs a field pair and
		// matching drawables here.
		heartIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_heart);
		heartLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_button_heart_light);
	}


}
