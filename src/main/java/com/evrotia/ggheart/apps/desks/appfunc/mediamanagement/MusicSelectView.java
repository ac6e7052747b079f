/*
 * Shows a list of audio files with an edit mode for selecting rows, and keeps the media panel's
 * action bar count in step with the selection. Row animations run through dispatchTask, and
 * onComplete chains them: event 1 (rows sliding out after a delete) leads to updateSelectionState,
 * which moves the remaining rows from positions saved in onFilesRemoved as event 2. Sort order
 * lives in sortStyle, committed from pendingSortStyle by the sort dialog's OK, saved per mode and
 * applied in setBounds. A play-change receiver is held while shown and released in onHide.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.go.util.SortUtils;
import com.go.util.file.media.AudioFile;
import com.go.util.file.media.FileInfo;
import com.go.util.file.media.MediaScanListener;
import com.evrotia.core.frame.Disposable;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncPanel;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MediaFileUtils;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MusicUtils;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.action.TaskCallback;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MusicSelectView extends MediaListView implements GestureDetector.OnGestureListener,
		MediaScanListener, Disposable, TaskCallback, EditStateListener, MediaActions
{
	/**
	 * Sort index read by sortList: 0 sorts by title ascending, 1 by modified date descending;
	 * savePrefs and loadPrefs store it per current media mode.
	 */
	protected int sortStyle = 0;
	private GestureDetector gestureDetector = null;
	/**
	 * True while rows show edit state; isSelectMode returns it, and the back key and long press
	 * check it.
	 */
	private boolean editMode = false;
	/**
	 * One-shot flag: the next setBounds clears it and runs the fade-in reload.
	 */
	private boolean needsRefresh = false;
	/**
	 * Audio file stored by NewPlaylistClickListener so that select can add it to the new playlist
	 * when no row is selected; select clears it after use.
	 */
	AudioFile pendingFile;
	/**
	 * Maps each item's dbId to its row Point from before a removal, so that updateSelectionState
	 * can animate each remaining row from its old place; cleared after use and on dispose.
	 */
	private HashMap positionMap = new HashMap();
	private FuncAppSettings prefs;
	/**
	 * Sort choice held while the sort dialog is open; SortConfirmListener copies it into
	 * sortStyle.
	 */
	int pendingSortStyle = sortStyle;
	/**
	 * Picks delete or remove wording for the dialogs and result toasts; setPageIndex sets it to
	 * true and startPlaylistAction sets it from its argument.
	 */
	protected boolean deleteMode = false;
	private int viewMode;

	protected AlertDialog deleteSongDialog;
	protected AlertDialog sortDialog;
	/**
	 * Set by onLoadingChanged while loading; while it is true, the back key does not leave edit
	 * mode and onRefresh does nothing.
	 */
	private boolean locked;
	private boolean refreshPending;
	private BroadcastReceiver playChangeReceiver;

	public MusicSelectView(Activity context, int x, int y, int width, int height, int type)
	{
		super(context, x, y, width, height, type);
		// onTouchEvent feeds this detector before the base handling; of the gesture callbacks,
		// only onLongPress does any work.
		gestureDetector = new GestureDetector(context, this);
		prefs = GOLauncherApp.getSettingsManager().getFuncAppSettings();
		// Registered at construction; onShow registers again only after onHide has released it,
		// because registerPlayReceiver checks for null.
		registerPlayReceiver();
	}

	@Override
	public synchronized boolean onKeyEvent(KeyEvent event)
	{
		// In any mode but 8, releasing Back while unlocked and in edit mode leaves edit mode and
		// consumes the key instead of passing it to the base class.
		boolean result = false;
		if (isUnlocked() && event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK && viewMode != 8
				&& editMode)
		{
			setSelectAll(false);
			result = true;
		} else
		{
			result = super.onKeyEvent(event);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void cancelSelection()
	{
		// Marks every audio item as selected and shows the count as count of count on the action
		// bar.
		setAllSelected(true);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom)
	{
		// The backing list is sorted before the base class applies the bounds; mode 8 keeps its
		// list order here.
		if (viewMode != 8)
		{
			sortList(sortStyle);
		}
		super.setBounds(left, top, right, bottom);
		if (viewMode != 8)
		{
			// The edit panels are opened or closed to match editMode with animation turned off.
			if (editMode)
			{
				XViewFrame.getInstance().getWorkspace().getMediaPanel()
						.getPageSwitcher().setPanelsOpen(false);
			} else
			{
				XViewFrame.getInstance().getWorkspace().getMediaPanel()
						.getPageSwitcher().setPanelsClosed(false);
			}
		} else
		{
			// In mode 8 the edit state is applied again to every item without animation, and
			// selections stay as they are.
			this.applyEditMode(editMode, false);
		}
		if (needsRefresh)
		{
			needsRefresh = false;
			this.reloadItems();
		}
		// Passes the id of each item in model order; getAllIds gives null when the model is empty.
		MusicUtils.enqueueTracks(viewMode, getAllIds());
	}

	private void setAllSelected(boolean selected)
	{
		int count = mModel.getCount();

		for (int i = 0; i < count; i++)
		{
			Object obj = mModel.getItem(i);
			if (obj != null && obj instanceof AudioFile)
			{
				AudioFile item = (AudioFile) obj;
				item.mSelected = selected;
			}
		}

		// Mode 8 reports to the page switcher's scroller and other modes report to its secondary
		// panel; both are cast to MediaEditActionBar.
		MediaEditActionBar bar;
		if (viewMode == 8)
		{
			bar = ((MediaEditActionBar) XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().getScroller());
		} else
		{
			bar = ((MediaEditActionBar) XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().getSecondaryPanel());
		}
		// The action bar gets the selected count and the total, for example 12 of 12 or 0 of 12.
		if (selected)
		{
			bar.onSizeChanged(count, count);
		} else
		{
			bar.onSizeChanged(0, count);
		}

		invalidate();
	}

	@Override
	public void select(FileInfo info)
	{
		ArrayList toAdd = this.getSelectedFiles();
		// A non-null argument that is not an audio file is treated as a playlist that was just
		// chosen or created; null or an audio file opens the chooser instead.
		if (info != null && !(info instanceof AudioFile))
		{
			// 创建播放列表后需要把创建时选的内容加进去
			if (this.pendingFile != null && toAdd.size() == 0)
			{
				// The pending file is used only when no row is selected, and it is cleared so that
				// it is added only once.
				toAdd.add(this.pendingFile);
				pendingFile = null;
			}
			PlayListInfo playlist = (PlayListInfo) info;
			// The playlist's file list is replaced by the chosen files, which are also passed to
			// addToPlayList, and its cached thumbnail under the playlist id is removed.
			playlist.files = toAdd;
			AppFuncContainer.getRecentAppHelper().addToPlayList(playlist, toAdd);
			ThumbnailLoader.getInstance(context).removeThumbnail("playlist_", (int) playlist.id);
			MessageCenter.getInstance().send(42L, 59, new Object[]
			{ Integer.valueOf(10), null, null, info });
		} else
		{
			this.showPlaylistChooser(info);
		}
	}

	private ArrayList getSelectedFiles()
	{
		ArrayList selected = new ArrayList();
		int itemCount = mModel.getCount();
		for (int index = 0; index < itemCount; index++)
		{
			Object temp = mModel.getItem(index);
			if (temp != null && temp instanceof AudioFile)
			{
				AudioFile file = (AudioFile) temp;
				if (file.mSelected)
				{
					selected.add(file);
				}
			}
		}
		return selected;
	}

	@Override
	public void updateView()
	{
		this.setAllSelected(false);
	}

	@Override
	public void setSelectAll(boolean selected)
	{
		// The flag controls edit mode, not row selection; applyEditMode does the work with
		// animation on.
		this.setEditMode(selected);
	}

	protected void setEditMode(boolean selected)
	{
		this.applyEditMode(selected, true);
	}

	protected void applyEditMode(boolean selected, boolean isAnim)
	{
		// The loop sets the edit flag on each audio item. Outside mode 8 it also clears each
		// item's selection, so edit mode starts and ends with no row selected.
		editMode = selected;
		boolean isListView = viewMode == 8 ? false : true;
		int itemCount = mModel.getCount();
		for (int index = 0; index < itemCount; index++)
		{
			Object temp = mModel.getItem(index);
			if (temp != null && temp instanceof AudioFile)
			{
				AudioFile file = (AudioFile) temp;
				file.mIsEditMode = selected;
				if (isListView)
				{
					file.mSelected = false;
				}
			}
		}
		editMode = selected;
		// Leaving edit mode resets the action bar to 0 of the total before closing the panels;
		// mode 8 changes neither.
		if (isListView)
		{
			if (editMode)
			{
				XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().setPanelsOpen(
						isAnim);
			} else
			{
				AppFuncPanel panel = XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().getSecondaryPanel();
				if (panel != null && panel instanceof MediaEditActionBar)
				{
					MediaEditActionBar bar = (MediaEditActionBar) panel;
					bar.onSizeChanged(0, mModel.getCount());
				}
				XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().setPanelsClosed(isAnim);
			}
		}
	}

	@Override
	public void setPageIndex(int index)
	{
		// The index is used as the resource id of the confirm dialog's message, and the result
		// toasts then use delete wording.
		this.deleteMode = true;
		this.showDeleteConfirm(index);
	}

	@Override
	public void share()
	{
	}

	@Override
	public void onBack()
	{
		// onBack opens the sort dialog here instead of closing the view.
		showSortDialog();
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		// Only outside edit mode: a short vibration plays, then edit mode starts only if the list
		// has at least one item.
		if (!editMode)
		{
			long[] pattern =
			{ 0, 30 };
			com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper.getInstance(mActivity)
					.vibrate(pattern, -1);
			ArrayList item = ((MediaListAdapter) mModel).getItems();
			if (item != null && item.size() > 0)
			{
				this.setSelectAll(true);
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	/**
	 * 
	 * 当前被选中的数据个数发生变化
	 * @param hasSelected 是否有被选中的数据
	 * @param source 发生变化的控件
	 */
	@Override
	public void onEditStateChanged(boolean hasSelected, Selectable source)
	{
		MediaEditActionBar bar;
		if (viewMode == 8)
		{
			bar = ((MediaEditActionBar) XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().getScroller());
		} else
		{
			bar = ((MediaEditActionBar) XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().getSecondaryPanel());
		}
		int count = 0;

		// Each adapter item is cast to AudioFile, and the bar gets the selected count against the
		// list size, for example 3 of 10.
		ArrayList items = ((MediaListAdapter) mModel).getItems();
		int size = items.size();

		for (int i = 0; i < size; i++)
		{
			if (((AudioFile) items.get(i)).mSelected)
			{
				count++;
			}
		}

		bar.onSizeChanged(count, size);
	}

	protected void showSortDialog()
	{
		// Pending starts at the current style, so pressing OK without picking anything keeps the
		// current order.
		pendingSortStyle = sortStyle;
		AlertDialog.Builder builder;
		builder = new ReflectiveDialogBuilder(context);
		builder.setTitle(context.getString(R.string.sorting_dialog_title));

		builder.setPositiveButton(R.string.ok, new SortConfirmListener(this));
		CharSequence[] items = context.getResources().getTextArray(
				R.array.appfunc_mediamanagement_select_sort_style);
		if (items != null && items.length > 0)
		{
			ArrayAdapter adapter = new ArrayAdapter(context,
					R.layout.desk_select_dialog_singlechoice, R.id.radio_textview, items);
			builder.setAdapter(adapter, null);
		}
		// The current style is checked when the dialog opens; ChoiceSelectListener receives the
		// picks, and only the OK button's SortConfirmListener commits a style.
		builder.setSingleChoiceItems(R.array.appfunc_mediamanagement_select_sort_style, sortStyle,
				new ChoiceSelectListener(this));
		sortDialog = builder.show();
	}

	protected void sortList(int sortType)
	{
		ArrayList list = ((MediaListAdapter) mModel).getItems();
		if (list != null)
		{
			// Sorts the adapter's list in place; sortType values other than 0 and 1 leave the
			// order as it is.
			switch (sortType)
			{
				case 0 :
					SortUtils.sortByText(list, "getTitle", null, null, "ASC");
					break;
				case 1 :
					SortUtils.sortByDate(list, "getModifiedDate", null, null, "DESC");
				default :
					break;
			}
		}
	}

	@Override
	public void onFilesAdded(ArrayList files, int mediaType)
	{
		// Only mediaType 1 is handled; other types are ignored.
		if (mediaType == 1)
		{
			ArrayList list = ((MediaListAdapter) mModel).getItems();
			FileInfo item;
			for (Iterator<FileInfo> iterator = files.iterator(); iterator.hasNext();)
			{
				item = iterator.next();
				// contains uses FileInfo equality, so a file that is already listed is not added
				// twice.
				if (!list.contains(item))
				{
					list.add(item);
				}
			}
			ComponentContainer parent = this.getParent();
			// Only mode 9 shows the item count as the parent panel's title.
			if (parent instanceof MusicPanel && viewMode == 9)
			{
				((MusicPanel) parent).setTitle(String.valueOf(mModel.getCount()));
			}
			MediaFileUtils.refreshFileView(mModel);
			this.refresh();
		}
	}

	@Override
	public void onFilesUpdated(ArrayList files, int fileType)
	{
		if (fileType == 1)
		{
			ArrayList list = ((MediaListAdapter) mModel).getItems();
			// Removes the given files from the list, then updates the title and view in the same
			// way as onFilesAdded.
			list.removeAll(files);
			ComponentContainer parent = this.getParent();
			if (parent instanceof MusicPanel && viewMode == 9)
			{
				((MusicPanel) parent).setTitle(String.valueOf(mModel.getCount()));
			}
			MediaFileUtils.refreshFileView(mModel);
			this.refresh();
		}
	}

	@Override
	public void onFileChecked(String path, boolean accept)
	{
		if (accept)
		{
			// The first selected row found is the one removed; if no row is selected, nothing is
			// removed but the success toast still shows.
			AudioFile file = null;
			int count = mModel.getCount();
			for (int i = 0; i < count; i++)
			{
				file = (AudioFile) mModel.getItem(i);
				if (file != null && file.mSelected)
				{
					break;
				}
				file = null;
			}
			if (file != null)
			{
				ArrayList list = ((MediaListAdapter) mModel).getItems();
				list.remove(file);
			}
			ToastMaker.makeText(context, R.string.delete_success, 0).show();
			this.refresh();
			MediaFileUtils.refreshFileView(mModel);
		} else
		{
			ToastMaker.makeText(context, R.string.delete_failed, 0).show();
		}
	}

	@Override
	public void onFilesRemoved(ArrayList removed, ArrayList unremoved)
	{
		ArrayList list = ((MediaListAdapter) mModel).getItems();
		// Positions are saved before any removal: row i gets x equal to the left padding and y
		// equal to i times mRowHeight, keyed by dbId. With a row height of 60, the row at index 3
		// is saved at y 180, and updateSelectionState later animates it from there.
		positionMap.clear();
		int length = list.size();
		if (length > 0)
		{
			Point temp;
			FileInfo info;
			for (int i = 0; i < length; i++)
			{
				info = (FileInfo) list.get(i);
				temp = new Point();
				temp.x = this.mPadding.left;
				temp.y = i * this.mRowHeight;
				positionMap.put(info.dbId, temp);
			}
		}
		Iterator<AudioFile> iterator = null;
		AudioFile item = null;
		// For each removed path, only the first selected item whose uri equals that path is taken
		// out of the list.
		for (Iterator<String> it = removed.iterator(); it.hasNext();)
		{
			String path = it.next();
			for (iterator = list.iterator(); iterator.hasNext();)
			{
				item = iterator.next();
				if (item != null && item.mSelected && item.uri.equals(path))
				{
					iterator.remove();
					break;
				}
			}
		}
		// If every file was removed: success toast, slide-out animation and view refresh. If none
		// was removed: failure toast only. Otherwise the toast lists the failed paths before the
		// failure text, and the removed rows still slide out.
		if (unremoved.isEmpty())
		{
			ToastMaker.makeText(context, getResultStringId(true), 0).show();
			this.deleteFiles(removed);
			MediaFileUtils.refreshFileView(mModel);
		} else
		{
			if (removed.isEmpty())
			{
				ToastMaker.makeText(context, getResultStringId(false), 0).show();
			} else
			{
				String string = mActivity.getString(getResultStringId(false));
				StringBuffer sb = new StringBuffer();
				for (Iterator unremovedIterator = unremoved.iterator(); unremovedIterator.hasNext();)
				{
					String unRemove = (String) unremovedIterator.next();
					sb.append(unRemove).append(", ");
				}
				// Trims the trailing comma and space, so "a.mp3, b.mp3, " becomes "a.mp3, b.mp3"
				// before the message is appended.
				sb.delete(sb.lastIndexOf(","), sb.length());
				sb.append(" ").append(string);
				ToastMaker.makeText(context, sb.toString(), 0).show();
				this.deleteFiles(removed);
			}
		}
	}

	private int getResultStringId(boolean isSuccess)
	{
		if (isSuccess)
		{
			return deleteMode ? R.string.delete_success : R.string.remove_success;
		} else
		{
			return deleteMode ? R.string.delete_failed : R.string.remove_failed;
		}
	}

	private void showDeleteConfirm(int id)
	{
		// The id is a string resource used as the message; OK goes to DialogOkListener and Cancel
		// goes to EmptyDialogClickListener.
		new AlertDialog.Builder(context).setTitle(R.string.delete_dialog_title).setMessage(id)
				.setPositiveButton(R.string.ok, new DialogOkListener(this)).setNegativeButton(
						R.string.cancel, new EmptyDialogClickListener(this)).show();
	}

	public void setNeedsRefresh(boolean needsRefresh)
	{
		this.needsRefresh = needsRefresh;
	}

	private void reloadItems()
	{
		// Each AudioItemView is made visible and given a motion from 0, 0 toward its own posX and
		// posY with a fade-in listener, dispatched as event 0, whose completion does nothing.
		ArrayList tasks = new ArrayList();
		AlphaFadeInListener listener;
		AudioItemView item;
		for (Iterator iterator = componentList.iterator(); iterator.hasNext();)
		{
			Widget temp = (Widget) iterator.next();
			if (temp != null && temp instanceof AudioItemView)
			{
				item = (AudioItemView) temp;
				item.setVisible(true);
				listener = new AlphaFadeInListener(this, item);
				tasks.add(item.startCurveMotion(15, 0, 0, item.posX,
						item.posY, listener, true));
			}
		}
		dispatchTask(0, tasks, new Object[]
		{});
	}

	private void deleteFiles(ArrayList paths)
	{
		// Rows whose fullFilePath is in paths start a motion from their position toward x equal to
		// width on the same row, as event 1; edit mode is left at once, without waiting for the
		// animation.
		ArrayList tasks = new ArrayList();
		AlphaRevertListener listener;
		AudioItemView item;
		for (Iterator iterator = componentList.iterator(); iterator.hasNext();)
		{
			Widget temp = (Widget) iterator.next();
			if (temp != null && temp instanceof AudioItemView)
			{
				item = (AudioItemView) temp;
				FileInfo info = item.getAudio();
				if (containsPath(info.fullFilePath, paths)) // 需要播放消失动画
				{
					item.setVisible(true);
					listener = new AlphaRevertListener(this, item);
					tasks.add(item.startCurveMotion(10, item.posX, item.posY, width,
							item.posY, listener, true));
				}
			}
		}
		dispatchTask(1, tasks, new Object[]
		{});
		this.setSelectAll(false);
	}

	/**
	 * Linear search by equals; a null path is never found.
	 */
	private boolean containsPath(String path, ArrayList paths)
	{
		boolean result = false;
		if (path != null)
		{
			for (Iterator iterator = paths.iterator(); iterator.hasNext();)
			{
				String aPath = (String) iterator.next();
				if (path.equals(aPath))
				{
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Linear search; a null ids array gives false.
	 */
	boolean containsId(long id, long[] ids)
	{
		boolean result = false;
		if (ids != null)
		{
			for (long tempId : ids)
			{
				if (id == tempId)
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 在成功删除文件的情况下更新当前选项卡的文件总数
	 */
	private void updateSelectionState()
	{
		// In mode 9, the title count is updated after the removal and the sort style is passed to
		// the parent's addToPlaylist.
		ComponentContainer parent = getParent();

		if (parent instanceof MusicPanel && viewMode == 9)
		{
			MusicPanel panel = (MusicPanel) parent;
			panel.setTitle(mModel.getCount() + "");
			panel.addToPlaylist(sortStyle);
		}
		this.refresh();

		// Each row with a saved Point moves from that old spot to its current posX and posY as
		// event 2. Rows missing from positionMap stay where they are, and the map is cleared so
		// that the next removal starts empty.
		ArrayList tasks = new ArrayList();
		AudioItemView item;
		for (Iterator iterator = componentList.iterator(); iterator.hasNext();)
		{
			Widget temp = (Widget) iterator.next();
			if (temp != null && temp instanceof AudioItemView)
			{
				item = (AudioItemView) temp;
				AudioFile file = item.getAudio();
				Point point = (Point) positionMap.get(file.dbId);
				if (point != null)
				{
					tasks.add(item.startCurveMotion(10,
							point.x, point.y, item.posX, item.posY, null, true));
				}
			}
		}
		positionMap.clear();
		dispatchTask(2, tasks, new Object[]
		{});
	}

	@Override
	public boolean isSelectMode()
	{
		return editMode;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		positionMap.clear();
	}

	@Override
	public void setEditable(boolean editMode)
	{

	}

	@Override
	public void hideSelectedFiles()
	{
	}

	public void savePrefs()
	{
		// Saved under the current media mode so each mode keeps its own order; a parent MusicPanel
		// also receives the style.
		prefs.setMediaSortType(MediaManagementView.getCurrentMode(), sortStyle);
		ComponentContainer parent = getParent();
		if (parent instanceof MusicPanel)
		{
			((MusicPanel) parent).addToPlaylist(sortStyle);
		}
	}

	public void loadPrefs()
	{
		// Defaults to 0 (title order) when nothing is stored; pending is updated too, so the
		// dialog starts from the saved value.
		sortStyle = prefs.getMediaSortType(MediaManagementView.getCurrentMode(), 0);
		pendingSortStyle = sortStyle;
	}

	/**
	 * 将任务交给任务分发器处理
	 * @param eventType 任务管理器识别任务的ID
	 * @param tasks 任务列表
	 * @param param 传递给任务返回函数的属性参数
	 */
	protected void dispatchTask(final int eventType, ArrayList tasks, final Object... param)
	{
		// An empty task list dispatches nothing, so no onComplete fires for that event type. For
		// example, deleteFiles with no matching visible row never reaches onTaskOne or
		// updateSelectionState.
		if (!tasks.isEmpty())
		{
			// This view is the callback, so onComplete receives the same eventType when the tasks
			// finish.
			ActionDispatcher.getInstance(mActivity).start(eventType, tasks, this, null, param);
		}
	}

	@Override
	public void onProgress(int eventType, Object[] params)
	{
	}

	@Override
	public void onComplete(int eventType, Object[] params)
	{
		// Event types: 0 is the reload fade-in, 1 the delete slide-out and 2 the repositioning;
		// other values are ignored.
		switch (eventType)
		{
			case 0 :
				onTaskZero();
				break;
			case 1 :
				onTaskOne();
				break;
			case 2 :
				onTaskTwo();
				break;
		}
	}

	private void onTaskZero()
	{
	}

	private void onTaskOne()
	{
		// In mode 5, deleting the last row notifies the parent, cast to MediaEventListener, with
		// null instead of repositioning rows.
		if (mModel.getCount() == 0 && viewMode == 5)
		{
			MediaEventListener parent = (MediaEventListener) this.getParent();
			parent.onUpdate(null);
		} else
		{
			updateSelectionState();
		}
	}

	private void onTaskTwo()
	{
	}

	public void setViewMode(int mode)
	{
		viewMode = mode;
	}

	public void startPlaylistAction(PlayListInfo playlist, boolean deleteMode,
			MusicTitleBar musicTitleBar)
	{
		this.deleteMode = deleteMode;
		this.showRemoveSongDialog(playlist);
	}

	final void groupByAlbum()
	{
		// Each non-null item is cast to AudioFile, and selected files are grouped by album with
		// each full path added once; two selected tracks from one album give one key with two
		// paths.
		int itemCount = mModel.getCount();
		HashMap dataToAdd = new HashMap();
		for (int index = 0; index < itemCount; index++)
		{
			Object temp = mModel.getItem(index);
			if (temp != null)
			{
				AudioFile file = (AudioFile) temp;
				if (file.mSelected)
				{
					ArrayList list = (ArrayList) dataToAdd.get(file.album);
					if (list == null)
					{
						list = new ArrayList();
					}
					if (!list.contains(file.fullFilePath))
					{
						list.add(file.fullFilePath);
					}
					dataToAdd.put(file.album, list);
				}
			}
		}

		if (!dataToAdd.isEmpty())
		{
			AppFuncContainer.getAppFuncManager().addAlbumFiles(dataToAdd);
		}
	}

	private void showRemoveSongDialog(final PlayListInfo playlist)
	{
		// deleteMode picks the message; OK goes to PlaylistSaveListener with the playlist, and the
		// dialog is kept in deleteSongDialog.
		int message = deleteMode ? R.string.delete_song_message : R.string.remove_song_message;
		deleteSongDialog = new AlertDialog.Builder(context).setTitle(R.string.delete_dialog_title)
				.setMessage(message).setPositiveButton(R.string.ok,
						new PlaylistSaveListener(this, playlist)).setNegativeButton(
						R.string.cancel, new CancelClickListener(this)).create();
		deleteSongDialog.show();
	}

	private void showPlaylistChooser(final FileInfo info)
	{
		Dialog dialog = new Dialog(context, R.style.media_open_chooser_dialog);
		final AppFuncDataModel model = AppFuncContainer.getRecentAppHelper();
		final ArrayList list = model.searchMedia(null);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View inputView = inflater
				.inflate(R.layout.music_playlist_add_dialog, null);
		final Button ok = (Button) inputView.findViewById(R.id.music_playlist_add_dailog_ok);
		final Button cancle = (Button) inputView.findViewById(R.id.music_playlist_add_dailog_cancle);
		cancle.setOnClickListener(new DismissClickListener(this, dialog));
		final LinearLayout selectrows = (LinearLayout) inputView
				.findViewById(R.id.music_palylist_add_select_radio_group);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.height = context.getResources().getDimensionPixelSize(
				R.dimen.playlist_delete_add_dialog_height);
		layoutParams.width = context.getResources().getDimensionPixelSize(
				R.dimen.playlist_delete_add_dialog_width);
		final ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
		// With no playlists, the dialog shows the no-data text at a smaller height, and OK becomes
		// a create button that goes to NewPlaylistClickListener.
		if (list == null || list.isEmpty())
		{
			inputView.findViewById(R.id.music_palylist_add_no_data).setVisibility(View.VISIBLE);
			layoutParams.height = context.getResources().getDimensionPixelSize(
					R.dimen.playlist_delete_add_dialog_nodata_height);
			ok.setText(R.string.playlist_dialog_add_create);
			ok.setOnClickListener(new NewPlaylistClickListener(this, info, dialog));
		} else
		{
			// 最后一行用于新建播放列表
			for (int i = 0; i <= list.size(); i++)
			{
				// The loop runs list.size() plus one times; each radio joins the shared
				// radioButtons list, which the OK listener reads along with the playlists.
				View item = View.inflate(context, R.layout.music_playlist_add_dialog_select_item,
						null);
				TextView name = (TextView) item.findViewById(R.id.music_playlist_add_name);
				RadioButton select = (RadioButton) item.findViewById(R.id.music_palylist_add_select);
				radioButtons.add(select);
				select.setOnCheckedChangeListener(new MediaRadioExclusiveListener(this,
						radioButtons));
				if (i == list.size())
				{
					name.setText(R.string.playlist_dialog_add_create_playlist);
				} else
				{
					name.setText(((PlayListInfo) list.get(i)).name);
				}
				item.setOnClickListener(new RadioCheckClickListener(this, select));
				selectrows.addView(item);
			}
			ok.setOnClickListener(new PlaylistChooseListener(this, radioButtons, list, info,
					model, dialog));
		}
		dialog.addContentView(inputView, layoutParams);
		dialog.show();
	}

	final long[] getSelectedIds()
	{
		// Returns null when no item is selected, otherwise the selected items' ids in model order.
		long[] ids = null;
		int count = mModel.getCount();
		if (count > 0)
		{
			ArrayList temp = new ArrayList();
			AudioFile item;
			for (int i = 0; i < count; i++)
			{
				item = (AudioFile) mModel.getItem(i);
				if (item != null && item.mSelected)
				{
					temp.add(item.dbId);
				}
			}
			int size = temp.size();
			if (size > 0)
			{
				ids = new long[size];
				for (int i = 0; i < size; i++)
				{
					ids[i] = ((Integer) temp.get(i)).intValue();
				}
			}
		}
		return ids;
	}

	private long[] getAllIds()
	{
		long[] ids = null;
		int count = mModel.getCount();
		if (count > 0)
		{
			ArrayList temp = new ArrayList();
			AudioFile item;
			for (int i = 0; i < count; i++)
			{
				item = (AudioFile) mModel.getItem(i);
				if (item != null)
				{
					temp.add(item.dbId);
				}
			}
			int size = temp.size();
			if (size > 0)
			{
				ids = new long[size];
				for (int i = 0; i < size; i++)
				{
					ids[i] = ((Integer) temp.get(i)).intValue();
				}
			}
		}
		return ids;
	}

	private void registerPlayReceiver()
	{
		// The null check prevents a second registration from the constructor and onShow; onHide
		// sets the field to null so the next onShow registers again.
		if (playChangeReceiver == null)
		{
			playChangeReceiver = new MediaPlayChangedReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("media_play_changed");
			context.registerReceiver(playChangeReceiver, filter);
		}
	}

	protected void setPlaying(long trackId)
	{
		// Items whose dbId equals trackId are flagged as playing and all other items are cleared,
		// so an id that matches nothing clears every flag.
		int count = mModel.getCount();
		for (int i = 0; i < count; i++)
		{
			Object obj = mModel.getItem(i);
			if (obj != null && obj instanceof AudioFile)
			{
				AudioFile item = (AudioFile) obj;
				if (item.dbId == trackId)
				{
					item.mIsPlaying = true;
				} else
				{
					item.mIsPlaying = false;
				}
			}
		}

		this.invalidate();
	}

	@Override
	protected void onShow()
	{
		super.onShow();
		this.registerPlayReceiver();
	}

	@Override
	protected synchronized void onHide()
	{
		super.onHide();
		if (playChangeReceiver != null)
		{
			context.unregisterReceiver(playChangeReceiver);
			playChangeReceiver = null;
		}
		// In mode 8, selections are cleared on hide, because applyEditMode leaves them in place in
		// that mode.
		if (viewMode == 8)
		{
			int count = mModel.getCount();
			for (int i = 0; i < count; i++)
			{
				Object obj = mModel.getItem(i);
				if (obj != null && obj instanceof AudioFile)
				{
					((AudioFile) obj).mSelected = false;
				}
			}
		}
	}

	private boolean isUnlocked()
	{
		return !locked;
	}

	@Override
	public void onLoadingChanged(boolean loading)
	{
		locked = loading;
	}
	
	@Override
    public void onRefresh()
    {
	    // Refreshes only when no refresh is pending and loading is not in progress.
	    if (!refreshPending && !locked)
	    {
	    	refresh();
	    }
    }
	
	public int getSortStyle()
	{
		return sortStyle;
	}
}
