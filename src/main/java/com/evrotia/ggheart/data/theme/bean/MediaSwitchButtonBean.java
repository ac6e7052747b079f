/*
 * Holds switch-button images for gallery, music, video and app views, each with a normal and a
 * Light icon. All eight are drawable resource ids stored as decimal text, set in the constructor
 * for the owning AppFuncThemeBean and public for later replacement.
 */
package com.evrotia.ggheart.data.theme.bean;

import go.launcher.theme.KissMe.R;

public class MediaSwitchButtonBean
{
	final AppFuncThemeBean themeBean;
	public String galleryIcon;
	public String galleryLightIcon;
	public String musicIcon;
	public String musicLightIcon;
	public String videoIcon;
	public String videoLightIcon;
	public String appIcon;
	public String appLightIcon;
	
	public MediaSwitchButtonBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		
		// Each Light icon comes from the drawable named like its partner with the _light suffix.
		galleryIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_gallery);
		galleryLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_gallery_light);
		musicIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_music);
		musicLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_music_light);
		videoIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_video);
		videoLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_video_light);
		// The app pair is assigned last; a new view needs its own two fields and drawables.
		appIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_app);
		appLightIcon = Integer.toString(R.drawable.appfunc_mediamanagement_switch_button_app_light);
	}
}
