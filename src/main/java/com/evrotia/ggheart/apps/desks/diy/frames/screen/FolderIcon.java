package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import go.launcher.theme.KissMe.R;

/**
 * A desktop folder's icon: the folder background with its first four apps drawn small in a 2x2
 * grid, and the folder's title. It redraws when one of those apps changes.
 */
public class FolderIcon extends BubbleTextView implements BroadcastChangeListener {
	private UserFolderInfo folderInfo;
	/** The item hovering over the folder while it is dragged in, drawn as a fifth preview. */
	private ItemInfo hoverItem;

	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static FolderIcon createFolderIcon(int layoutId, Context context, ViewGroup parent,
			UserFolderInfo info, String title) {
		FolderIcon icon = (FolderIcon) LayoutInflater.from(context).inflate(layoutId, parent, false);
		icon.setTitle(title != null ? title : (info != null ? info.mTitle : null));
		icon.setTag(info);
		attachFolder(icon, info);
		return icon;
	}

	/** Binds the icon to the folder and follows its first four apps. */
	public static void attachFolder(FolderIcon icon, UserFolderInfo info) {
		icon.folderInfo = info;
		icon.setTag(info);
		if (info != null) {
			for (int i = 0; i < info.getChildCount() && i < 4; i++) {
				ShortCutInfo child = info.getChildInfo(i);
				if (child != null) {
					child.registerObserver(icon);
				}
			}
		}
		icon.refreshIcon();
	}

	public static void refresh(FolderIcon icon, int count) {
		icon.refreshIcon();
	}

	public UserFolderInfo getFolder() {
		return folderInfo;
	}

	public UserFolderInfo getFolderInfo() {
		return folderInfo;
	}

	public int getItemCount() {
		return folderInfo != null ? folderInfo.getChildCount() : 0;
	}

	/** Draws the folder's image again from its contents. */
	public void refreshIcon() {
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		Drawable background = getResources().getDrawable(R.drawable.folder_back);
		Bitmap bitmap = createFolderIconBitmap(background, folderInfo, size, false);
		if (bitmap != null) {
			setIcon(new BitmapDrawable(getResources(), bitmap));
		}
		if (folderInfo != null && folderInfo.mTitle != null) {
			setTitle(folderInfo.mTitle);
		}
	}

	/** Shows the item being dragged in as part of the folder until release. */
	public void bindItem(ItemInfo info) {
		hoverItem = info;
		invalidate();
	}

	public void release() {
		hoverItem = null;
		invalidate();
	}

	public ItemInfo getHoverItem() {
		return hoverItem;
	}

	@Override
	public void onBCChange(int type, int subType, Object objValue, List allValue) {
		post(new FolderIconUpdater(this));
	}

	/**
	 * The folder's image: the background at size x size with the first four apps' icons in a
	 * 2x2 grid inside it (with a small corner mark when addIndicator is set).
	 */
	public static Bitmap createFolderIconBitmap(Drawable background, UserFolderInfo info, int size,
			boolean addIndicator) {
		if (size <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (background != null) {
			background.setBounds(0, 0, size, size);
			background.draw(canvas);
		}
		if (info != null) {
			int pad = size / 8;
			int cell = (size - pad * 3) / 2;
			for (int i = 0; i < info.getChildCount() && i < 4; i++) {
				ShortCutInfo child = info.getChildInfo(i);
				if (child == null || child.mIcon == null) {
					continue;
				}
				int x = pad + (i % 2) * (cell + pad);
				int y = pad + (i / 2) * (cell + pad);
				Drawable icon = child.mIcon.getConstantState() != null
						? child.mIcon.getConstantState().newDrawable().mutate() : child.mIcon;
				icon.setBounds(x, y, x + cell, y + cell);
				icon.draw(canvas);
			}
		}
		if (addIndicator) {
			android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xCCFFFFFF);
			canvas.drawCircle(size - size / 8f, size / 8f, size / 12f, paint);
		}
		return bitmap;
	}
}
