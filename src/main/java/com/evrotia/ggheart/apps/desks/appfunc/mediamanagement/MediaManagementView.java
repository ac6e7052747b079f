/*
 * Runs the media management screen. One shared MediaListAdapter feeds every page object built in
 * initModels, and createPages then builds the action bars and wires each one to a page as its
 * listener, controller or menu callback. setMode changes the static currentMode, calls onExit on
 * the page being left, and then showPage loads the new page, hands it to touchController and puts
 * its bars into contentView. The music modes 5, 8 and 9 refill the shared model with audio lists,
 * and mode 6 drives MusicPlayBackPanel. MessageCenter messages switch selection bars, reapply
 * themes and release bar resources.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.go.util.file.media.AudioFile;
import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.evrotia.core.frame.Disposable;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBarLayout;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBaseComponent;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.menu.MediaMenu;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.MusicPlayBackPanel;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MusicUtils;
import com.evrotia.ggheart.apps.desks.appfunc.model.AbstractAppFuncModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaManagementView extends AppFuncBaseComponent implements Disposable {

	/**
	 * Static, so every instance and the static getCurrentMode see the same value. It stays 0 until
	 * the first setMode call and goes back to 0 in dispose. setMode never stores 10, because 10 is
	 * folded into 9.
	 */
	static int						currentMode = 0;

	private HomeDockActionBar						albumGridView;
	/**
	 * The single adapter behind every page. showCategory, showPlaylist and showPlaylistInfo
	 * replace its items, so the page opened most recently decides what it holds.
	 */
	private MediaListAdapter 							mediaDataModel;

	private ImageFolderPanel 							audioPage;
	
	private HideMediaActionBar						themeFileView;
	private MediaEditActionBar				fileSelectView;
	private DefaultMediaItem 						audioListView;
	
	private MediaDetailView							folderPage;
	private MediaEditActionBar 				categoryPageView;
	
	private ImageBrowserPage						categoryPage;

	private HomeDockActionBar						fileGridView;
	
	private MusicFolderPage 						albumPage;

	private HomeDockActionBar						folderGridView;	
	private HideMediaActionBar						folderThemeView;
	
	private MediaEditActionBar 			folderSelectView;
	
	private MediaVideoPage 						folderListPage;
	
	private HideMediaActionBar						themeFolderView;
	
	private PlaylistPage 								videoPage;
	
	private HomeDockActionBar						videoGridView;
	private PlayListAddActionBar						playlistPageView;
	
	private MusicEditPanel						categoryListView;
	
	/**
	 * Shows the audio file lists of modes 5, 8 and 9. Each of those modes reloads it through
	 * setModel and setMode.
	 */
	MusicPanel 								fileListPage;
	private MediaDetailView 						categoryFilesView;
	/**
	 * Built once in initModels. showMusicPlay can also build it if it is null, and
	 * registerPlayReceiver runs at the same moment either way.
	 */
	MusicPlayBackPanel 					musicPlayer;
	MusicFileActionBar 			musicPlayController;
	
	private PlayListDoneActionBar	 				playlistFilesView;
	private PlayListRemoveActionBar 	playlistInfoView;
	private PlaylistActionBar 					playlistDetailView;	
	
	private DefaultMediaItem 						secondAudioListView;
	
	/**
	 * Holds whichever page or panel is current. It also receives every key event and is what
	 * getScroller reads.
	 */
	private ContentFrame 								touchController;	
	private AppFuncHelper 							appFuncHelper;

	/**
	 * Set only by registerPlayReceiver, and its null check there keeps the receiver from being
	 * registered twice.
	 */
	BroadcastReceiver 									mediaPlayReceiver;

	public MediaManagementView(Activity context, int left, int top, int right, int bottom, int resize,
			int selectType) {
		super(context, left, top, right, bottom, resize, selectType);
		appFuncHelper = AppFuncHelper.getInstance(context);

		// touchController gets the same bounds as the component. Its height or width is cut later
		// by layoutTouchHandler.
		touchController = new ContentFrame(left, top, right, bottom, resize, selectType);

		// This order is required. createPages passes audioPage, categoryPage, albumPage,
		// fileListPage, musicPlayer, folderListPage and videoPage to the bars as listeners, so
		// those objects must exist first or the bars would be wired to null.
		initModels();
		createPages(left, top, right, bottom, resize);

		// Registers this view with MessageCenter under 64L. The message ids that arrive are
		// handled in onMessage.
		MessageCenter.getInstance().register(64L, this);
		
		// touchController is added before contentView, which the superclass supplies and which
		// carries the primary and secondary bars.
		addComponent(touchController);
		addComponent(contentView);
	}

	@Override
	protected void initAppFuncView(int left, int top, int right, int bottom) {
		// disabled inheritance behavior
	}

	private void createPages(int left, int top, int right, int bottom, int resize) {
		createAudioPages(left, top, right, bottom, resize);
		createAlbumPages(left, top, right, bottom, resize);
		createFolderPages(left, top, right, bottom, resize);
		createVideoPages(left, top, right, bottom, resize);
		
		refreshTheme();
	}
	
	private void createAudioPages(int left, int top, int right, int bottom, int resize) {
		// These are the bars for mode 1. fileGridView becomes the primary bar, fileSelectView the
		// normal secondary bar, and themeFileView the secondary bar used in select mode. All three
		// report to audioPage.
		fileGridView = new HomeDockActionBar(context, left, top, right, bottom, resize);
		fileGridView.setListener(audioPage);
		MediaMenu audioMenu = new MediaMenu(activity, 1);
		audioMenu.setActions(audioPage);
		fileGridView.setCallback(audioMenu);

		fileSelectView = new MediaEditActionBar(context, left, top, right, bottom, resize);
		fileSelectView.setListener(audioPage);
		
		themeFileView = new HideMediaActionBar(context, left, top, right, bottom, resize);
		themeFileView.setListener(audioPage);

		// folderPage is the primary bar of mode 4, with categoryPage as its controller, click
		// listener and menu actions. categoryPageView is its secondary bar.
		folderPage = new MediaDetailView(context, left, top, right, bottom, resize);
		folderPage.setController(categoryPage);
		folderPage.setClickListener(categoryPage);
		// The menus of the folder bars take -1, while the grid bar menus take their mode number:
		// 1, 2, 3 and 7.
		MediaMenu folderMenu = new MediaMenu(activity, -1);
		folderMenu.setActions(categoryPage);
		folderPage.setCallback(folderMenu);
    
		categoryPageView = new MediaEditActionBar(context, left, top, right, bottom, resize);
		categoryPageView.setListener(categoryPage);		
	}
	
	private void createAlbumPages(int left, int top, int right, int bottom, int resize) {
		albumGridView = new HomeDockActionBar(context, left, top, right, bottom, resize);
		albumGridView.setListener(albumPage);
		MediaMenu video = new MediaMenu(activity, 2);
		video.setActions(albumPage);
		albumGridView.setCallback(video);

		// audioListView is the normal secondary bar of mode 2, and themeFolderView replaces it in
		// select mode. Both report to albumPage.
		audioListView = new DefaultMediaItem(context, left, top, right, bottom, resize);
		audioListView.setListener(albumPage);	
		themeFolderView = new HideMediaActionBar(context, left, top, right, bottom, resize);
		themeFolderView.setListener(albumPage);
		
		categoryFilesView = new MediaDetailView(context, left, top, right, bottom, resize);
		categoryFilesView.setController(fileListPage);
		categoryFilesView.setClickListener(fileListPage);
		// menuFileMu is shared by categoryFilesView and playlistPageView, so both send menu
		// actions to fileListPage.
		MediaMenu menuFileMu = new MediaMenu(activity, -1);
		menuFileMu.setActions(fileListPage);
		categoryFilesView.setCallback(menuFileMu);
		
		// The bars from here down belong to the music list modes. categoryListView and
		// secondAudioListView are secondary bars in modes 5 and 9, playlistFilesView is the
		// primary bar in mode 8, and playlistPageView and playlistInfoView are used for user
		// playlists in mode 9.
		categoryListView = new MusicEditPanel(context, left, top, right, bottom, resize);
		categoryListView.setListener(fileListPage);
		
		secondAudioListView = new DefaultMediaItem(context, left, top, right, bottom, resize);
		secondAudioListView.setListener(fileListPage);
		
		playlistFilesView = new PlayListDoneActionBar(context, left, top, right, bottom, resize);
		playlistFilesView.setListener(fileListPage);
		
		playlistPageView = new PlayListAddActionBar(context, left, top, right, bottom, resize);
		playlistPageView.setClickListener(fileListPage);
		playlistPageView.setController(fileListPage);
		playlistPageView.setCallback(menuFileMu);
		
		playlistInfoView = new PlayListRemoveActionBar(context, left, top, right, bottom, resize);
		playlistInfoView.setListener(fileListPage);
		
		// This is the primary bar of mode 6. Clicks go to musicPlayer, and fileListPage is its
		// controller, so musicPlayer must already exist at this point.
		musicPlayController = new MusicFileActionBar(context, left, top, right, bottom, resize);
		musicPlayController.setClickListener(musicPlayer);
		musicPlayController.setController(fileListPage);
	}

	private void createFolderPages(int left, int top, int right, int bottom, int resize) {
		// These are the bars for mode 3, all reporting to folderListPage. folderThemeView is the
		// select-mode swap for folderSelectView.
		folderGridView = new HomeDockActionBar(context, left, top, right, bottom, resize);
		folderGridView.setListener(folderListPage);
		
		MediaMenu menu = new MediaMenu(activity, 3);
		menu.setActions(folderListPage);
		folderGridView.setCallback(menu);

		folderSelectView = new MediaEditActionBar(context, left, top, right, bottom, resize);
		folderSelectView.setListener(folderListPage);
		
		folderThemeView = new HideMediaActionBar(context, left, top, right, bottom, resize);
		folderThemeView.setListener(folderListPage);
	}
	
	private void createVideoPages(int left, int top, int right, int bottom, int resize) {
		// These are the bars for mode 7. videoPage backs both the grid bar and its menu, and
		// playlistDetailView is the secondary bar.
		videoGridView = new HomeDockActionBar(context, left, top, right, bottom, resize);
		videoGridView.setListener(videoPage);

		MediaMenu video = new MediaMenu(activity, 7);
		video.setActions(videoPage);
		videoGridView.setCallback(video);
		
		playlistDetailView = new PlaylistActionBar(context, left, top, right, bottom, resize);
		playlistDetailView.setListener(videoPage);
	}
	
	@Override
	public void onMessage(int msgId, Object obj) {
		switch (msgId) {

		case 66:
			// For message 66, obj must be a non-null Boolean, because unboxing a null throws
			// NullPointerException. true switches to the select bar and false switches back.
			boolean isEdit = (Boolean) obj;
			toggleSelection(isEdit);
			break;
			
		case 8:				
			appFuncView.refreshRecommend(false);
			break;
			
		case 10000:
			// Releases the panels first, then the resources of the three select-mode bars. Message
			// 10001 rebuilds their theme.
			contentView.releasePanels();
			recycleViews();
			break;
			
		case 10001:
			contentView.refresh();
			refreshTheme();
			break;
			
		case 10002:
			// The recommend area is shown unless the screen indicator settings set hideRecommend.
			boolean isNeedRecommend = !GOLauncherApp.getSettingsManager().getScreenIndicatorSettings().hideRecommend;
			appFuncView.setNeedRecommend(isNeedRecommend);
			break;

		case 32:
			contentView.setPanelsClosed(false);
			break;

		default:
			break;
		}

	}

	@Override
	public AbstractAppFuncModel getDataModel() {
		return mediaDataModel;
	}

	@Override
	protected AbstractAppFuncModel createDataModel() {
		return null;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// Order of steps: store the bounds, resize touchController, re-lay out the grid page of
		// the current mode, and call the superclass last.
		updateBounds(left, top, right, bottom);
		layoutTouchHandler(left, top, right, bottom);

		// Only the grid modes 1, 2, 3, 4 and 7 get a layout pass. In modes 0, 5, 6, 8 and 9 only
		// the bounds and touchController change.
		switch (currentMode) {
		case 1:
			applyLayout(audioPage);
			break;

		case 2:
			applyLayout(albumPage);
			break;

		case 3:
			applyLayout(folderListPage);
			break;

		case 4:
			applyLayout(categoryPage);
			break;

		case 7:
			applyLayout(videoPage);
			break;

		default:
			break;
		}

		super.setBounds(left, top, right, bottom);
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		// Every key event goes to touchController. The result is false only when touchController
		// is null.
		if (touchController != null) {
			return touchController.onKeyEvent(event);
		}
		return false;
	}

	protected void layoutTouchHandler(int left, int top, int right, int bottom) {
		// The recommend bar height is taken off the height in portrait and off the width in
		// landscape. For example, a portrait 480 by 800 area with the flag set to 1 and a 60 pixel
		// dimension gives a controller of 480 by 740.
		int recommendHeight = 0;
		if (settings.getRecommendFlag() == 1) {
			recommendHeight = appFuncHelper.getDimension(R.dimen.appfunc_bottomheight);
		}

		if (appFuncHelper.isPortrait()) {
			touchController.setSize(right - left, bottom - top - recommendHeight);
		} else {
			touchController.setSize(right - left - recommendHeight, bottom - top);
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
	}

	public void setMode(Object params[]) {
		// params[0] must be an Integer mode. Later elements are read by showPage and its helpers
		// according to the mode.
		int mode = (Integer) params[0];
		if (mode != currentMode) {
			// The page being left gets onExit unless the new mode is one of its own child views: 1
			// keeps audioPage when going to 4, 2 keeps albumPage when going to 5, and 7 keeps
			// videoPage when going to 8 or 9.
			switch (currentMode) {
			case 1:
				if (mode != 4) {
					audioPage.onExit(new Object[0]);
				}
				break;

			case 2:
				if (mode != 5) {
					albumPage.onExit(new Object[0]);
				}
				break;

			case 3:
				folderListPage.onExit(new Object[0]);
				break;

			case 7:
				if (mode != 8 && mode != 9) {
					videoPage.onExit(new Object[0]);
				}
				break;

			default:
				break;
			}

			// mode 10 is shown as mode 9
			mode = (mode == 10) ? 9 : mode;
			// The equality check runs before 10 is folded into 9. So calling with 10 while in mode
			// 9 passes the check, maps to 9 and calls showPage again.
			currentMode = mode;

			showPage(params);
		}
	}

	private void initModels() {
		// Each object is created only while its field is null, so repeated calls keep the existing
		// instances and the same shared adapter.
		if (mediaDataModel == null) {
			mediaDataModel = new MediaListAdapter(activity, true);
		}

		if (audioPage == null) {
			audioPage = new ImageFolderPanel(activity, 1, 0, 0);
			audioPage.setDataModel(mediaDataModel);
			audioPage.setEditEnabled(true);
		}
		if (categoryPage == null) {
			categoryPage = new ImageBrowserPage(activity, 1, 0, 0);
			categoryPage.setDataModel(mediaDataModel);
			categoryPage.setEditEnabled(true);
		}

		if (albumPage == null) {
			albumPage = new MusicFolderPage(activity, 1, 0, 0);
			albumPage.setDataModel(mediaDataModel);
			albumPage.setEditEnabled(true);
		}

		if (fileListPage == null) {
			fileListPage = new MusicPanel(activity, 1, 0, 0, 0, 0);
			fileListPage.setModel(mediaDataModel);
		}
		if (musicPlayer == null) {
			// The broadcast receiver is registered together with the player it serves.
			musicPlayer = new MusicPlayBackPanel(activity, 1, 0, 0, 0, 0);
			registerPlayReceiver();
		}

		if (folderListPage == null) {
			folderListPage = new MediaVideoPage(activity, 1, 0, 0);
			folderListPage.setDataModel(mediaDataModel);
			folderListPage.setEditEnabled(true);
		}

		if (videoPage == null) {
			videoPage = new PlaylistPage(activity, 1, 0, 0);
			videoPage.setDataModel(mediaDataModel);
			videoPage.setEditEnabled(true);
		}
	}

	private void showPage(Object[] iparams) {
		// The adapter learns the new mode before any page loads data from it.
		mediaDataModel.setMode(currentMode);

		boolean needInAnimation = false;
		String prevCategoryName = null;
		String categoryName = null;
		int width = 0;
		int height = 0;
		int fileCount = 0;
		Category category = null;
		switch (currentMode) {
		case 1: {
			// Mode 1 takes an optional HashMap in iparams[1]. Missing keys leave the animation off
			// and the previous category path null.
			if (iparams.length > 1) {
				HashMap<String, Object> params = (HashMap<String, Object>) iparams[1];
				if (params.containsKey("param_key_need_in_animation")) {
					needInAnimation = (Boolean) params.get("param_key_need_in_animation");
				}
				if (params.containsKey("param_key_prev_category_path")) {
					prevCategoryName = (String) params.get("param_key_prev_category_path");
				}
			}
			audioPage.setNeedInAnimation(needInAnimation);
			audioPage.setPrevCategoryPath(prevCategoryName);
			audioPage.loadData();
			audioPage.setActive(true);
			AppFuncContainer.getAppFuncManager().setCurrentPage(audioPage);
			touchController.setContent(audioPage);
			contentView.setPrimaryPanel(fileGridView);
			contentView.setSecondaryPanel(fileSelectView);
			break;
		}
		case 3: {
			AppFuncContainer.getAppFuncManager().setCurrentPage(folderListPage);
			folderListPage.loadData();
			folderListPage.setActive(true);
			touchController.setContent(folderListPage);
			contentView.setPrimaryPanel(folderGridView);
			contentView.setSecondaryPanel(folderSelectView);
			break;
		}
		case 4: {
			// Mode 4 reads its values from an optional HashMap in iparams[1]. width and height
			// hold the folder centre taken from the x and y keys, and they stay 0 when the keys
			// are missing.
			if (iparams.length > 1) {
				HashMap<String, Object> params = (HashMap<String, Object>) iparams[1];
				if (params.containsKey("param_key_category_name")) {
					categoryName = (String) params.get("param_key_category_name");
				}
				if (params.containsKey("param_key_file_count")) {
					fileCount = (Integer) params.get("param_key_file_count");
				}
				if (params.containsKey("param_key_folder_center_pos_x")) {
					width = (Integer) params.get("param_key_folder_center_pos_x");
				}
				if (params.containsKey("param_key_folder_center_pos_y")) {
					height = (Integer) params.get("param_key_folder_center_pos_y");
				}
				if (params.containsKey("param_key_current_category")) {
					category = (Category) params.get("param_key_current_category");
				}
			}
			// Mode 4 always asks for the in animation. The centre point is set before loadData.
			categoryPage.setNeedInAnimation(true);
			categoryPage.setCategory(category);
			AppFuncContainer.getAppFuncManager().setCurrentPage(categoryPage);
			touchController.setContent(categoryPage);
			categoryPage.setFolderCenter(width, height);
			categoryPage.loadData();
			categoryPage.setActive(true);
			// The folder bar shows the category name, and setMode receives the file count.
			folderPage.setPath(categoryName);
			folderPage.setMode(fileCount);
			contentView.setPrimaryPanel(folderPage);
			contentView.setSecondaryPanel(categoryPageView);
			break;
		}
		case 2: {
			AppFuncContainer.getAppFuncManager().setCurrentPage(albumPage);
			albumPage.loadData();
			albumPage.setActive(true);
			touchController.setContent(albumPage);
			contentView.setPrimaryPanel(albumGridView);
			contentView.setSecondaryPanel(audioListView);
			break;
		}
		case 7: {
			AppFuncContainer.getAppFuncManager().setCurrentPage(videoPage);
			videoPage.loadData();
			videoPage.setActive(true);
			touchController.setContent(videoPage);
			contentView.setPrimaryPanel(videoGridView);
			contentView.setSecondaryPanel(playlistDetailView);
			break;
		}
		// The helpers expect longer arrays. Mode 8 reads iparams[1], modes 5 and 9 read
		// iparams[3], and mode 6 reads iparams[1] to [3], so an array that is too short throws
		// ArrayIndexOutOfBoundsException.
		case 8: {
			showPlaylist(iparams);
			break;
		}
		case 5: {
			showCategory(iparams);
			break;
		}
		case 9: {
			showPlaylistInfo(iparams);
			break;
		}
		case 6: {
			showMusicPlay(iparams);
			break;
		}
		default:
			break;
		}
		// The refresh runs after the bars are set, so contentView shows the pair chosen for the
		// new mode.
		contentView.refresh();
	}

	private void showCategory(Object[] iparams) {
		// If iparams[3] is not a Category, nothing is shown, while the adapter mode has already
		// been changed by showPage.
		if (iparams[3] != null && iparams[3] instanceof Category) {
			AppFuncContainer.getAppFuncManager().setCurrentPage(fileListPage);
			Category category = (Category) iparams[3];
			ArrayList<FileInfo> tmpFiles = category.files;
			// The playlist name comes from the alias passed in, even when the category is fetched
			// again below.
			MusicUtils.currentPlaylistName = category.alias;
			// An empty category is looked up again by alias from the app manager, and the files of
			// that result are used.
			if (tmpFiles.size() == 0) {
				category = AppFuncContainer.getAppFuncManager().getCategory(category.alias);
				tmpFiles = category.files;
			}
			// The playing flags are set on the list before it goes into the adapter, so the first
			// draw already marks the current track.
			markPlaying(tmpFiles);
			mediaDataModel.setItems(tmpFiles);
			fileListPage.setModel(mediaDataModel);
			fileListPage.setMode(5);
			fileListPage.setCurrentInfo(category);
			fileListPage.setVisible(true);
			fileListPage.setEditing(false);
			fileListPage.resetScroll();
			categoryFilesView.setPath(category.alias);
			categoryFilesView.setMode(tmpFiles.size());

			touchController.setContent(fileListPage);
			contentView.setPrimaryPanel(categoryFilesView);
			contentView.setSecondaryPanel(categoryListView);
		}
	}
	
	private void showPlaylist(Object[] iparams) {
		// Shows every audio file for picking the members of the playlist in iparams[1], which must
		// be a PlayListInfo.
		if (iparams[1] != null && iparams[1] instanceof PlayListInfo) {
			PlayListInfo info = (PlayListInfo) iparams[1];

			ArrayList<FileInfo> files = AppFuncContainer.getAppFuncManager().getAudioFiles(true);
			ArrayList<FileInfo> playlistFiles = AppFuncContainer.getRecentAppHelper().getPlayListItems(info.id);
			if (playlistFiles.size() > 0) {
				// Membership is checked by object identity. The selected flag is true only when
				// the playlist holds the very same instance, and every other file is reset to
				// false.
				for (FileInfo file : files) {
					AudioFile audioFile = (AudioFile) file;
					audioFile.mSelected = false;
					for (FileInfo playlistFile : playlistFiles) {
						if (file == playlistFile) {
							audioFile.mSelected = true;
						}
					}
				}

				// files already in the playlist are moved to the front
				files.removeAll(playlistFiles);
				// Each playlist item goes to the front in playlist order. For example, files [a,
				// b, c, d] with playlist [c, a] become [c, a, b, d], with c and a selected.
				files.addAll(0, playlistFiles);

			} else {
				for (FileInfo file : files) {
					AudioFile audioFile = (AudioFile) file;
					audioFile.mSelected = false;
				}
			}

			mediaDataModel.setItems(files);
			AppFuncContainer.getAppFuncManager().setCurrentPage(fileListPage);
			fileListPage.setModel(mediaDataModel);
			fileListPage.setMode(8);
			fileListPage.setCurrentInfo(info);
			fileListPage.setVisible(true);

			touchController.setContent(fileListPage);
			playlistFilesView.setPlayList(info);
			contentView.setPrimaryPanel(playlistFilesView);
			// Editing is switched on only after the page and its primary bar are in place. The
			// secondary bar is left as it was.
			fileListPage.setEditing(true);
		}
	}
	
	private void showPlaylistInfo(Object[] iparams) {
		if (iparams[3] != null && iparams[3] instanceof PlayListInfo) {
			AppFuncContainer.getAppFuncManager().setCurrentPage(fileListPage);
			PlayListInfo info = (PlayListInfo) iparams[3];
			// The queue id is recorded before any files are loaded.
			MusicUtils.currentQueueId = info.id;
			ArrayList<FileInfo> files = info.files;
			// A playlist without files is filled by id: ID_ALL takes all audio files,
			// ID_RECENT_ADD takes the recently added files, and any other id reads the saved
			// playlist items. The list is stored back on info, so later calls reuse it.
			if (files == null || files.size() == 0) {
				long id = info.id;
				if (id == PlayListInfo.ID_ALL) {
					info.files = AppFuncContainer.getAppFuncManager().getAudioFiles(true); 
				} else if (id == PlayListInfo.ID_RECENT_ADD) {
					info.files = AppFuncContainer.getAppFuncManager().getRecentAudioFiles(); 
				} else {
					info.files = AppFuncContainer.getRecentAppHelper().getPlayListItems(id);
				}
				files = info.files;
			}
			
			// The flags are marked on info.files, which is the same list the adapter receives.
			markPlaying(info.files);
			mediaDataModel.setItems(info.files);
			fileListPage.setModel(mediaDataModel);
			fileListPage.setMode(9);
			fileListPage.resetScroll();
			fileListPage.setCurrentInfo(info);
			fileListPage.setVisible(true);
			fileListPage.setEditing(false);
			
			touchController.setContent(fileListPage);
			playlistPageView.setPlayList(info);
			playlistInfoView.setPlayList(info);

			// The built-in lists (all, recent play, recent add) use categoryFilesView with the
			// file count. User playlists use playlistPageView and playlistInfoView, which were
			// given info above.
			if (info.type == PlayListInfo.TYPE_ALL) {
				categoryFilesView.setPath(info.name);
				categoryFilesView.setMode(files.size());
				contentView.setPrimaryPanel(categoryFilesView);
				contentView.setSecondaryPanel(categoryListView);
			} else if (info.type == PlayListInfo.TYPE_RECENT_PLAY) {
				categoryFilesView.setPath(info.name);
				categoryFilesView.setMode(files.size());
				contentView.setPrimaryPanel(categoryFilesView);
				contentView.setSecondaryPanel(secondAudioListView);
			} else if (info.type == PlayListInfo.TYPE_RECENT_ADD) {
				categoryFilesView.setPath(info.name);
				categoryFilesView.setMode(files.size());
				contentView.setPrimaryPanel(categoryFilesView);
				contentView.setSecondaryPanel(secondAudioListView);
			} else {
				contentView.setPrimaryPanel(playlistPageView);
				contentView.setSecondaryPanel(playlistInfoView);
			}
		}
	}
	
	private void showMusicPlay(Object[] iparams) {
		// These fallbacks cover a null player or controller. In the normal path both already exist
		// from initModels and createAlbumPages.
		if (musicPlayer == null) {
			musicPlayer = new MusicPlayBackPanel(activity, 1, 0, 0, 0, 0);
			registerPlayReceiver();
		}

		if (musicPlayController == null) {
			musicPlayController = new MusicFileActionBar(context, 1, 0, 0, 0, 0);
			musicPlayController.setClickListener(musicPlayer);
			musicPlayController.setController(fileListPage);
		}
		
		// A String in iparams[1] only brings the player back into view, loading media type 1 if
		// needed. Otherwise iparams[1] to [3] must be an Integer flag, the track id (the senders
		// pass FileInfo.dbId, an int) and a String playlist name, and playback starts.
		if (iparams[1] instanceof String) {
			AppFuncContainer.getAppFuncManager().setCurrentPage(musicPlayer);
			if (!AppFuncContainer.getAppFuncManager().isLoaded(1)) {
				AppFuncContainer.getAppFuncManager().load(1);
			}
			touchController.setContent(musicPlayer);
			contentView.setPrimaryPanel(musicPlayController);

		} else {
			// flag picks the source in findFileInfo. pos is read through Number, so both Integer
			// and Long ids are accepted.
			int flag = (Integer) iparams[1];
			long pos = ((Number) iparams[2]).longValue();
			String playlistName = (String) iparams[3];

			// The track id and source are set, and the controller is attached as playback
			// listener, before startPlayback is called.
			musicPlayer.setCurrentDbId(pos);
			FileInfo info = findFileInfo(flag, playlistName);
			musicPlayer.setSourceInfo(info);
			musicPlayer.setPlaybackListener(musicPlayController);
			musicPlayer.startPlayback();

			touchController.setContent(musicPlayer);
			contentView.setPrimaryPanel(musicPlayController);
		}
	}
	
	private FileInfo findFileInfo(int flag, String playlistName) {
		// flag 5 resolves the category named playlistName, flag 9 takes playlistPageView's
		// getScroller result, and any other flag gives null as the source.
		if (flag == 5) {
			return AppFuncContainer.getAppFuncManager().getCategory(playlistName);
		} else if (flag == 9){
			return playlistPageView.getScroller();
		}
		
		return null;
	}
	
	private void markPlaying(ArrayList<FileInfo> files) {
		// A null or empty list returns at once. Every element must be an AudioFile, or the cast
		// throws ClassCastException.
		if (files == null || files.size() == 0) {
			return;
		}
		
		AudioFile currentAudio = null;
		// The current track is known only while a player exists and reports that it is playing.
		// Otherwise every file is cleared.
		if (musicPlayer != null && musicPlayer.isPlaying()) {
			currentAudio = musicPlayer.getCurrentAudioFile();			
		}
		
		for (FileInfo fileInfo : files) {
			AudioFile audioFile = (AudioFile) fileInfo;
			// Files are matched by dbId, so a separate instance of the playing track is still
			// flagged, and stale flags from earlier runs are cleared.
			if (currentAudio != null && currentAudio.dbId == audioFile.dbId) {
				audioFile.mIsPlaying = true;
			} else {
				audioFile.mIsPlaying = false;
			}
		}
	}

	private void applyLayout(AppFuncLayout appFuncLayout) {
		// Nothing is laid out without a page or the shared adapter.
		if (appFuncLayout == null || mediaDataModel == null) {
			return;
		}

		// The screen width is the only size input. The thresholds are 320 in landscape and 480 in
		// portrait, except mode 4, which also has a 320 step in portrait.
		int pixel = GoLauncher.getScreenWidth();
		int rowCount = 0;
		int colCount = 0;
		// The grid size depends on mode, orientation and width. For example, mode 2 in portrait at
		// width 720 is past 480, which gives 4 rows and 2 columns. Modes not listed get 3 by 3.
		if (currentMode == 1 || currentMode == 3) {
			if (GoLauncher.isLandscape()) {
				if (pixel <= 320) {
					rowCount = 2;
					colCount = 2;
				} else {
					rowCount = 3;
					colCount = 2;
				}
			} else {
				if (pixel <= 480) {
					rowCount = 2;
					colCount = 2;
				} else {
					rowCount = 3;
					colCount = 2;
				}
			}
		}
		
		else if (currentMode == 2 || currentMode == 7) {
			if (GoLauncher.isLandscape()) {
				if (pixel <= 320) {
					rowCount = 2;
					colCount = 3;
				} else {
					rowCount = 3;
					colCount = 3;
				}
			} else {
				if (pixel <= 480) {
					rowCount = 3;
					colCount = 2;
				} else {
					rowCount = 4;
					colCount = 2;
				}
			}
		}

		else if (currentMode == 4) {
			if (GoLauncher.isLandscape()) {
				if (pixel <= 320) {
					rowCount = 3;
					colCount = 3;
				} else {
					rowCount = 4;
					colCount = 3;
				}
			} else {
				if (pixel <= 320) {
					rowCount = 2;
					colCount = 3;
				} else if (pixel <= 480) {
					rowCount = 3;
					colCount = 3;
				} else {
					rowCount = 4;
					colCount = 3;
				}
			}
		}

		else {
			rowCount = 3;
			colCount = 3;
		}

		appFuncLayout.setRowCount(rowCount);
		appFuncLayout.setColumnCount(colCount);

		if (currentMode == 4) {
			// In mode 4 currentIndex becomes the last index of one page, using the layout's
			// preferred counts. For example, 3 rows and 3 columns give 8.
			MediaItemView.currentIndex = appFuncLayout.getRowCountPref() * appFuncLayout.getColumnCountPref() -1;				
		}

		AppFuncDataModel dataModel = AppFuncContainer.getRecentAppHelper();
		// Sort mode 1 selects horizontal paging. Any other sort mode scrolls vertically with the
		// drawer's scroll effect.
		if (dataModel.getSortMode() == 1) {
			appFuncLayout.setVerticalMode(false);
		} else {
			appFuncLayout.setVerticalMode(true);
			appFuncLayout.setOverscrollMode(dataModel.getVerticalScrollEffect());
		}

		// The side padding is 18 density units. At density 2.0 that is 36 pixels, used only in
		// landscape wider than 320, while portrait always uses 0.
		int paddingLR = Math.round(appFuncHelper.getDensity() * 6 * 3);
		if (!appFuncHelper.isPortrait()) {
			appFuncLayout.setPageIndicatorPosition((byte) 2);
			if (pixel <= 320) {
				appFuncLayout.setPaddingLeft(0);
				appFuncLayout.setPaddingRight(0);
			} else {
				appFuncLayout.setPaddingLeft(paddingLR);
				appFuncLayout.setPaddingRight(paddingLR);
			}
		} else {
			appFuncLayout.setPageIndicatorPosition((byte) 1);
			appFuncLayout.setPaddingLeft(0);
			appFuncLayout.setPaddingRight(0);
		}

		// The top and bottom padding is 12 density units, 24 at density 2.0. In MODE_ONE both
		// values drop to 6 units, which gives 12.
		int paddingTB = Math.round(appFuncHelper.getDensity() * 6 * 2);
		
		if (settings.getAppDrawerStyle() == FuncAppSettings.MODE_ONE) {
			paddingTB = Math.round(appFuncHelper.getDensity() * 6);
			paddingLR = paddingTB;
		}

		// With the indicator at "top", the top edge takes paddingLR and the bottom takes
		// paddingTB. For any other position they swap.
		if ("top".equals(GOLauncherApp.getSettingsManager().getScreenIndicatorSettings().indicatorPosition)) {
			appFuncLayout.setPaddingTop(paddingLR);
			appFuncLayout.setPaddingBottom(paddingTB);
		} else {
			appFuncLayout.setPaddingTop(paddingTB);
			appFuncLayout.setPaddingBottom(paddingLR);
		}

		// The config is applied only after every count and padding has been set.
		appFuncLayout.applyLayoutConfig();
	}

	public void setEditMode(boolean bEditMode) {
		// This opens or closes the primary bar of the current mode. Modes 0, 6 and 8 change
		// nothing.
		switch (currentMode) {
			case 1:
				fileGridView.setOpen(bEditMode);
				break;
				
			case 4:
				folderPage.setOpened(bEditMode);
				break;
			case 2:
				albumGridView.setOpen(bEditMode);
				break;
			case 3:
				folderGridView.setOpen(bEditMode);
				break;
			case 7:
				videoGridView.setOpen(bEditMode);
				break;
			case 9:
				playlistPageView.setOpened(bEditMode);
				break;
			case 5:
				categoryFilesView.setOpened(bEditMode);
				break;
			default:
				break;
		}
	}

	@Override
	public void dispose() {	
		// The shared static mode is reset before the six page objects are disposed, so
		// getCurrentMode reports 0 afterwards.
		currentMode = 0;
		audioPage.dispose();
		categoryPage.dispose();
		albumPage.dispose();
		folderListPage.dispose();
		fileListPage.dispose();
		videoPage.dispose();
	}

	
	public static int getCurrentMode() {
		return currentMode;
	}

	
	/**
	 * The value goes to each of the five grid pages that exists. fileListPage and musicPlayer are
	 * not included.
	 */
	public void setTransparency(int transparency) {
		if (audioPage != null) {
			audioPage.scrollHelperTo(transparency);
		}

		if (categoryPage != null) {
			categoryPage.scrollHelperTo(transparency);
		}

		if (albumPage != null) {
			albumPage.scrollHelperTo(transparency);
		}
		if (folderListPage != null) {
			folderListPage.scrollHelperTo(transparency);
		}
		
		if (videoPage != null) {
			videoPage.scrollHelperTo(transparency);
		}
	}
	
	/**
	 * Like setTransparency, this reaches only the five grid pages and skips any that are null.
	 */
	public void setScrollEnabled(boolean enable) {
		if (audioPage != null) {
			audioPage.updateLayoutMode(enable);
		}

		if (categoryPage != null) {
			categoryPage.updateLayoutMode(enable);
		}

		if (albumPage != null) {
			albumPage.updateLayoutMode(enable);
		}
		if (folderListPage != null) {
			folderListPage.updateLayoutMode(enable);
		}
		if (videoPage != null) {
			videoPage.updateLayoutMode(enable);
		}
	}

	/**
	 * The array is passed to each grid page as it is.
	 */
	public void setPadding(int[] padding) {
		if (audioPage != null) {
			audioPage.setScrollPositions(padding);
		}

		if (categoryPage != null) {
			categoryPage.setScrollPositions(padding);
		}

		if (albumPage != null) {
			albumPage.setScrollPositions(padding);
		}
		
		if (folderListPage != null) {
			folderListPage.setScrollPositions(padding);
		}
		if (videoPage != null) {
			videoPage.setScrollPositions(padding);
		}
		
	}

	private void toggleSelection(boolean bSelectMode) {
		// Only modes 1, 2 and 3 have a select bar. Entering select mode shows it, and leaving
		// calls onSizeChanged(0, 1) on it before the mode's usual secondary bar from showPage
		// comes back.
		switch (currentMode) {

			case 1:
				
				if (bSelectMode) {
					switchToPageView(themeFileView);
				} else {
					themeFileView.onSizeChanged(0, 1);
					switchToPageView(fileSelectView);
				}
				break;
				
			case 2:
				if (bSelectMode) {
					switchToPageView(themeFolderView);
				} else{
					themeFolderView.onSizeChanged(0, 1);
					switchToPageView(audioListView);
				}
				break;
			case 3:
				if (bSelectMode) {
					switchToPageView(folderThemeView);
				} else{
					folderThemeView.onSizeChanged(0, 1);
					switchToPageView(folderSelectView);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Bars are applied before the bottom bar is shown, so the new bar is the one that appears. The
	 * new bar is laid out as showPage lays out its bars.
	 */
	private void switchToPageView(AppFuncBarLayout component) {
		contentView.setSecondaryPanel(component);
		contentView.refresh();
		contentView.isSelectMode();
		contentView.setPanelsOpen(true);
	}

	private void refreshTheme() {
		// oldTheme stays null when ThemeManager and the theme settings agree. Otherwise it is the
		// package from the settings. currentTheme must not be null, because equals is called on
		// it.
		String currentTheme = ThemeManager.getInstance(context).getCurrentThemePackage();
		String oldTheme = null;
		if (!currentTheme.equals(GOLauncherApp.getSettingsManager().getThemeSettings().getCurrentThemePackage())) {
			oldTheme = GOLauncherApp.getSettingsManager().getThemeSettings().getCurrentThemePackage();
		}
		themeFileView.applyTheme(oldTheme);
		themeFolderView.applyTheme(oldTheme);
		folderThemeView.applyTheme(oldTheme);
	}

	private void recycleViews() {
		// Only the three select-mode bars are released here, and refreshTheme is what rebuilds
		// them.
		themeFileView.releaseResources();
		themeFolderView.releaseResources();
		folderThemeView.releaseResources();
	}
	
	@Override
	public AppFuncLayout getScroller() {
		// Only a grid page that is an AppFuncLayout counts as a scroller. Every other content
		// yields null.
		Widget scroller = touchController.getScroller();
		// the music file list panel is never returned as a scroller
		if(scroller == null || scroller instanceof MusicPanel) {
			return null;
		}
		if (scroller instanceof AppFuncLayout) {
			return (AppFuncLayout) scroller;
		}
		return null;
	}
	
	@Override
	protected void updateScrollState() {
		// Needs the current content to be an AppFuncLayout that is also a MediaActions page.
		if (((MediaActions) getScroller()).isSelectMode()) {
			contentView.setPanelsOpen(false);
		} else {
			contentView.setPanelsClosed(false);
		}
	}


	private void registerPlayReceiver() {
        // The receiver gets this view and listens for the "media_play_closed" action on the
        // activity.
        if (mediaPlayReceiver == null) {
        	mediaPlayReceiver = new PlayClosedReceiver(this);
	        IntentFilter mediaFilter = new IntentFilter();
	        mediaFilter.addAction("media_play_closed");
	        activity.registerReceiver(mediaPlayReceiver, mediaFilter);
        }
    }

}
