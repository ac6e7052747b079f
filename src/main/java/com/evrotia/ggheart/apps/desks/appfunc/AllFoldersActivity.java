/*
 * Shows a checkable list of the app drawer's folders and returns the chosen ones to the calling
 * activity, capped at the count passed in the "foldercount" extra. onCreate fetches the folder
 * list from the manager held by AppFuncContainer and builds a parallel list of Boolean flags. Item
 * clicks flip those flags and the selected counter, and the OK button turns the checked entries
 * into AppFuncFolderInfoToDesk objects in the result. Folder icons are composed on demand from the
 * theme's background and cover images with up to four app icons drawn between them. They are
 * cached per folder id behind soft references, and their bitmaps are recycled in onDestroy.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.go.util.orientation.OrientationHelper;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncFolderInfoToDesk;
import com.evrotia.ggheart.components.DeskActivity;
import com.evrotia.ggheart.components.DeskTextView;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.info.ThemeSlotStore;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <br>
 * 所有文件夹列表
 */
public class AllFoldersActivity extends DeskActivity 
							implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Boolean flags, one per entry of folders at the same index; loadFolders fills them with false
	 * and onItemClick flips them.
	 */
	ArrayList checkedStates;
	private AppFuncManager2 folderManager;

	/**
	 * Stays null when the manager is missing or sorting, which makes the OK button return a result
	 * with no extras.
	 */
	volatile ArrayList folders; // 所有文件夹信息
	private ListView folderList; // 文件夹列表
	private AllFoldersAdapter adapter; // 文件夹适配器
	/**
	 * Maps a folder id, boxed as a Long, to a SoftReference of its composed BitmapDrawable, so the
	 * collector may clear an entry and getFolderDrawable then rebuilds it.
	 */
	private HashMap drawableCache = new HashMap(); // 文件夹大图标缓存

	/**
	 * Filtering and anti-aliasing are switched on in onCreate because app icons are scaled when
	 * they are drawn onto folder icons.
	 */
	private Paint paint = new Paint();
	LayoutInflater inflater;

	/**
	 * Falls back to 1 when the intent or its extra is absent.
	 */
	private int maxFolderCount; // 允许添加到桌面的最大文件夹数
	/**
	 * Must equal the number of true flags in checkedStates; onItemClick changes both together.
	 */
	private int selectedCount; // 已经选择的文件夹数量

	private DeskTextView tipsView; // 提示信息
	private String availableText; // "Available:x/y"
	private AppFuncThemeProvider iconProvider;
	/**
	 * Pixel edge of each app icon drawn inside a folder icon.
	 */
	private int iconSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appfunc_folderlist);
		setTitle(R.string.appfunc_folderlist);	

		Resources r = getResources();
		iconSize = r.getDimensionPixelSize(R.dimen.inner_desk_folder_icon_size);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);

		inflater = LayoutInflater.from(this);
		tipsView = (DeskTextView) findViewById(R.id.appfunc_folder_tips);
		folderManager = AppFuncContainer.getAppFuncManager();
		// Without a manager, or while it is sorting, only a notice is shown and the list, adapter
		// and folder data stay unset, yet both buttons are still wired below.
		if (folderManager == null || folderManager.isSortEnabled()) {
			tipsView.setText(R.string.appfunc_uninitialized);
		} else {
			Intent intent = getIntent();
			maxFolderCount = 1;
			if (null != intent) {
				maxFolderCount = intent.getIntExtra("foldercount", 1);
			}
			selectedCount = 0;
			availableText = r.getString(R.string.homescreen_available);
			updateTipsText();

			iconProvider = AppFuncContainer.getAppFuncHelper();
			loadFolders();
			folderList = (ListView) findViewById(R.id.folder_list);
			adapter = new AllFoldersAdapter(this, this);
			folderList.setAdapter(adapter);
			folderList.requestFocus();
			folderList.setOnItemClickListener(this);
		}

		final Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);

		final Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
	}

	/**
	 * Shows the available label followed by selected/max; with one folder picked out of three
	 * allowed it reads the label, a space, then "1/3".
	 */
	private void updateTipsText() {
		if (tipsView != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(availableText).append(" ");
			sb.append(selectedCount).append("/").append(maxFolderCount);
			tipsView.setText(sb.toString());		
		}
	}

	private void showFullDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(getString(R.string.dlg_promanageTitle));
		b.setMessage(getString(R.string.homescreen_full_warning));
		b.setPositiveButton(getString(R.string.ok), null);
		b.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleDrawables();
		if (folders != null) {
			folders.clear();
			folders = null;
		}
	}

	/**
	 * Takes the manager's current folder list and resets checkedStates to one false per folder, so
	 * no folder starts selected.
	 */
	private void loadFolders() {
		folders = folderManager.getFolderList();
		if (checkedStates == null) {
			checkedStates = new ArrayList();
		}
		checkedStates.clear();
		int count = folders.size();
		for (int i = 0; i < count; i++) {
			checkedStates.add(Boolean.valueOf(false));
		}
	}

	/**
	 * Builds a desk-side wrapper for every checked, non-null folder in list order; returns null
	 * rather than an empty list when nothing qualifies.
	 */
	private ArrayList getSelectedFolders() {
		ArrayList results = null;
		if (folders != null && checkedStates != null) {
			FunFolderItemInfo tFunFolderItemInfo = null;
			AppFuncFolderInfoToDesk info = null;
			int count = checkedStates.size();
			for (int i = 0; i < count; i++) {
				Boolean check = (Boolean) checkedStates.get(i);
				if (check.booleanValue()) {
					tFunFolderItemInfo = (FunFolderItemInfo) folders.get(i);
					if (tFunFolderItemInfo != null) {
						info = new AppFuncFolderInfoToDesk(tFunFolderItemInfo);

						if (results == null) {
							results = new ArrayList();
						}
						results.add(info);
					}
				}

			}
		}
		return results;
	}

	// --------------------------override functions --------------------------
	@Override
	protected void onResume() {
		super.onResume();
		// restore orientation
		OrientationHelper.restoreOrientation(this);
	}

	// -------------------------- functions --------------------------
	final BitmapDrawable getFolderDrawable(FunFolderItemInfo folderInfo) {
		// Looks the folder id up in the cache; a missing entry, or one whose referent was
		// collected, makes the icon be rebuilt and the entry replaced.
		long idInfo = folderInfo.getFolderId();
		BitmapDrawable tIcon = null;
		boolean mFind = false;
		SoftReference tReference = (SoftReference) drawableCache.get(idInfo);
		if (tReference != null) {
			tIcon = (BitmapDrawable) tReference.get();
			if (tIcon != null) {
				mFind = true;
			}
		}

		if (!mFind) {
			tIcon = new BitmapDrawable(getResources(),createFolderIcon(folderInfo));
			drawableCache.remove(idInfo);
			drawableCache.put(idInfo, new SoftReference(tIcon));
		}

		return tIcon;
	}


	/**
	 * Copies the theme folder background into a mutable ARGB_8888 bitmap, draws up to four app
	 * icons on it in a two-by-two grid, then overlays the theme's folder top image at the origin.
	 * Returns null for a null folder, a missing theme slot store, any exception or an
	 * out-of-memory error.
	 */
	private Bitmap createFolderIcon(FunFolderItemInfo info) {
		try {

			if (info == null) {
				return null;
			}
			ThemeSlotStore themeSlotStore = GOLauncherApp.getSettingsManager().getThemeSlotStore();
			if (themeSlotStore == null) {
				return null;
			}

			// The package from the store's second slot is used for both the background and the top
			// image.
			String packageName = themeSlotStore.getSlotTwo();
			BitmapDrawable tFolerBack = (BitmapDrawable) iconProvider.getDrawable(iconProvider
					.getThemeBean().mFoldericonBean.folderIcon, packageName, false);
			Bitmap icon = tFolerBack.getBitmap().copy(Bitmap.Config.ARGB_8888, true);

			int width = icon.getWidth();
			int height = icon.getHeight();

			Canvas canvas = new Canvas(icon);
			
			Matrix matrix = new Matrix();

			Bitmap bitmap = null;
			BitmapDrawable d = null;
			float icon_width = 0.0F, icon_height = 0.0F;
			float loc_x = 0.0F, loc_y = 0.0F;
			int row = 0;
			int column = 0;
			ArrayList items = info.getFunAppItemInfosForShow();
			int Width = 4;

			// Only the first four items are visited; an item whose icon is missing or recycled is
			// skipped without advancing the grid slot, so later icons close the gap but fewer than
			// four get drawn.
			for (int i = 0; i < items.size() && i < Width; i++) {
				
				FunAppItemInfo temp = (FunAppItemInfo) items.get(i);
				d = temp.getAppItemInfo().getIcon();
				if(d==null || null == d.getBitmap() || d.getBitmap().isRecycled()) {
					continue;
				}

				bitmap = d.getBitmap();
				icon_width = bitmap.getWidth() + 0.0F;
				icon_height = bitmap.getHeight() + 0.0F;
				// Two icons plus a gap of 3% of the width are centred horizontally, and rows start
				// at 12% of the height; with width and height 100 and iconSize 30, column 0 sits
				// at x 18.5, column 1 at 51.5, row 0 at y 12 and row 1 at 45.
				loc_x = (width - iconSize * 2 - width * 0.03F) / 2 + column * (iconSize + width * 0.03F);
				loc_y = 0.12f*height + row * (iconSize +  width* 0.03F);
				matrix.reset();
				// Scaling before translating stretches every source icon to an iconSize square,
				// whatever its own size, before it is placed.
				matrix.postScale(iconSize / icon_width, iconSize / icon_height);
				matrix.postTranslate(loc_x, loc_y);

				canvas.drawBitmap(bitmap, matrix, paint);
				
				column++;
				// Wraps to the next row after two icons.
				if (column >= 2) {
					column = 0;
					row++;
				}
			}

			// The cover is drawn last so it lies over the app icons.
			BitmapDrawable tFolerFace = (BitmapDrawable) iconProvider.getDrawable(
					iconProvider.getThemeBean().mFoldericonBean.folderTopIcon, packageName, false);
			if (tFolerFace!= null && null != tFolerFace.getBitmap() && !tFolerFace.getBitmap().isRecycled()) {
				bitmap = tFolerFace.getBitmap();
				canvas.drawBitmap(bitmap, 0, 0, paint);
			}

			return icon;

		} catch (Exception e) {
			// Don't go out of control because of any exception.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// The error is not rethrown; a collection is requested and null is returned below.
			System.gc();
		}

		return null;
	}

	/**
	 * Drawable cache, must be dispose.
	 */
	public void recycleDrawables() {
		// 打包图标绘图缓存
		BitmapDrawable tIcon = null;
		drawableCache.entrySet();
		// Recycles the bitmap of every icon still reachable through the cache, detaches its
		// callback, then empties the map; within this class it is called only from onDestroy,
		// after which those drawables must not be drawn.
		Iterator iterator = drawableCache.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			SoftReference itemInfo = (SoftReference) entry.getValue();
			tIcon = (BitmapDrawable) itemInfo.get();
			if (tIcon != null) {
				tIcon.setCallback(null);
				if (null != tIcon.getBitmap() && !tIcon.getBitmap().isRecycled()) { // 不是空，并且还没被回收
					tIcon.getBitmap().recycle(); // 则回收
				}
			}
		}
		drawableCache.clear();
	}

	// --------------------------interface OnItemClickListener -----------------------
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes checkedStates directly, and each flag is replaced by remove then add so
		// the list keeps its size and order.
		CheckBox c = (CheckBox) view.findViewById(R.id.checkbox);
		// 已选中，取消选中
		if (c.isChecked()) {
			checkedStates.remove(position);
			checkedStates.add(position, Boolean.valueOf(false));
			c.setChecked(false);
			selectedCount--;
		} else {
			// 未选中，判断是否已达到允许选择的数量
			if (selectedCount == maxFolderCount) {
				// Reaching the cap leaves the row unchecked and only shows the warning; with a cap
				// of 2 and two folders already picked, a third tap opens the dialog.
				showFullDialog();
			} else {
				checkedStates.remove(position);
				checkedStates.add(position, Boolean.valueOf(true));
				c.setChecked(true);
				selectedCount++;
			}
		}
		updateTipsText();
	}

	// --------------------------interface OnClickListener -----------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok: {
				Intent dataIntent = null;
				// When no folder data was loaded, the result carries no extras.
				if (folders != null) {
					dataIntent = new Intent();
					Bundle bundle = new Bundle();
					// The list is null when nothing is checked.
					bundle.putParcelableArrayList("folderinfolist", getSelectedFolders());
					dataIntent.putExtras(bundle);
					setResult(RESULT_OK, dataIntent);
				} else {
					setResult(RESULT_OK);
				}
				finish();
			}
				break;
			case R.id.cancel: {
				setResult(RESULT_CANCELED);
				finish();
			}
				break;
			default:
				break;
		}
	}

}
