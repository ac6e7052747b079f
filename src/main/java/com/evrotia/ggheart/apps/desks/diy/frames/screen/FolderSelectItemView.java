/*
 * Shows one row of the folder editing screen: an item icon plus a fixed apply image. The hosting
 * context must be a ScreenModifyFolderActivity. When broadcast message 0 arrives, the row reloads
 * its icon from that activity's item list at the public position, which the owner sets.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.components.DeskIcon;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.BroadcastChangeListener;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class FolderSelectItemView extends FrameLayout implements BroadcastChangeListener {

	public int position;
	private ScreenModifyFolderActivity activity = null;
	private DeskIcon nameIcon;
	private ImageView choiceImage;
	private Drawable applyDrawable;

	public FolderSelectItemView(Context context, AttributeSet attr) {
		super(context, attr);
		// The cast throws ClassCastException if this view is inflated in any other context.
		activity = (ScreenModifyFolderActivity) context;
		applyDrawable = context.getResources().getDrawable(R.drawable.theme_button_apply);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views are looked up only after inflation, so the layout must contain both ids.
		choiceImage = (ImageView) findViewById(R.id.choice);
		nameIcon = (DeskIcon) findViewById(R.id.name);
		choiceImage.setImageDrawable(applyDrawable);
	}

	@Override
	public void onBCChange(int msgId, int param, Object object, List objects) {
		switch (msgId) {
			// Message 0 refreshes the icon. An ItemInfo is used as a ShortCutInfo; AppInfo2 is
			// tried only when the element is not an ItemInfo.
			case 0:
				try {
					if (activity.getItemList() != null)
					{
						if (activity.getItemList().get(position) instanceof ItemInfo)
						{
							ItemInfo appinfo = (ItemInfo) activity.getItemList().get(position);

							ShortCutInfo shortCut = (ShortCutInfo) appinfo;
							
							Drawable drawable = shortCut.mIcon;
							nameIcon.setIcon(drawable);
						}
						else if (activity.getItemList().get(position) instanceof AppInfo2)
						{
							AppInfo2 appinfo = (AppInfo2) activity.getItemList().get(position);
							BitmapDrawable drawable = appinfo.mIcon;
															
							nameIcon.setIcon(drawable);							
						}
					}
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
					NativeHeapMonitor.releaseMemory();
				}
				break;

			default:
				break;
		}

	}

}
