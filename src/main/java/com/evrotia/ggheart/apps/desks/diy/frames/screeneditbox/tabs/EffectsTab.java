/*
 * Shows each screen transition effect as a tile and saves the tapped one as the desktop's effect
 * type in the general settings. Names and values come from two resource string arrays that must
 * line up index by index. A tile's tag is its index, which onClick turns back into a value. The
 * tile at index 2 opens a multi-choice dialog instead, listing the entries from index 3 on;
 * loadCustomSelection rebuilds that dialog's checked flags from effectorRandomItems. After a tap
 * the box's adapter is reset to this tab and scrolled to the page that holds selectedIndex.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.util.graphics.DrawUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTabView;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * 
 * <br>类描述:切屏特效(单选和多选)
 * 
 */
public class EffectsTab extends BaseEditTab {

	Context tabContext;
	private String[] effectNames;
	/**
	 * Integers kept as strings, parallel to effectNames; initData, getView, onClick and saveEffect
	 * parse them with Integer.parseInt.
	 */
	String[] effectValues;
	ScreenEffectInfo effectInfo;
	View currentView;
	int lastSelected;
	/**
	 * One flag per effect from index 3 of the value array on: flag k belongs to effectValues[k +
	 * 3], and the dialog gets this same array as its checked items.
	 */
	boolean[] selectedEffects;

	private final int userDefineEffectValue = -2;
	private final int cylinderEffectValue = 15;
	private final int ballEffectValue = 16;

	int currentEffectValue = 0;
	/**
	 * Index of the tile that gets the check mark; it stays 0 if no value matches the saved effect
	 * type.
	 */
	int selectedIndex = 0;
	private AlertDialog effectDialog = null;
	/**
	 * Returned by showCustomEffectDialog and read by onClick to decide whether tile 2 becomes
	 * selected; this class only reads it.
	 */
	boolean customEffectChanged = false;

	public EffectsTab(Context context, String tabName, int type) {
		super(context, tabName, type);
		tabContext = context;
		initData();
	}

	private void initData() {
		effectNames = tabContext.getResources().getStringArray(R.array.select_desktop_transition);
		effectValues = tabContext.getResources().getStringArray(R.array.desktop_transition_value);

		effectInfo = GOLauncherApp.getSettingsManager().getGeneralInfo();
		currentEffectValue = effectInfo.effectorType;
		// If several entries share the saved value, the last one wins: values {0, -1, 0} with type
		// 0 give index 2.
		for (int i = 0; i < effectValues.length; i++) {
			if (Integer.parseInt(effectValues[i]) == currentEffectValue) {
				selectedIndex = i;
			}
		}
		// This must come after effectInfo is set, because it reads effectInfo.effectorRandomItems.
		loadCustomSelection();
	}

	@Override
	public int getCount() {
		return effectNames != null ? effectNames.length : 0;
	}

	@Override
	public View getView(int position) {
		View view = inflater.inflate(R.layout.screen_edit_item_effect, null);
		ImageView thumb = (ImageView) view.findViewById(R.id.screen_edit_effect_thumb);
		ImageView installedIcon = (ImageView) view.findViewById(R.id.screen_edit_effect_thumb_installed);
		TextView title = (TextView) view.findViewById(R.id.screen_edit_effect_title);
		// The thumbnail is chosen by effect value, not by position, so each picture follows its
		// effect wherever it sits in the arrays; unknown values get the default picture.
		switch (Integer.parseInt(effectValues[position])) {
			case 0 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect01_moren));
				break;
			case -1 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect02_radom));
				break;
			// 自定义
			case userDefineEffectValue :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect03_userdefine));
				break;
			case 9 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect04_wave));
				break;
			case 4 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect05_roll));
				break;
			case 8 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect06_easyroll));
				break;
			case 2 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect07_wallpicroll));
				break;
			case 7 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect08_windmills));
				break;
			case 6 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect09_boxin));
				break;
			case 1 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect10_boxout));
				break;
			case 12 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect14_gun));
				break;
			case 13 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect15_shutter));
				break;
			case 14 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect16_xuan));
				break;
			case 3 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect11_bounce));
				break;
			case 5 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect12_push));
				break;
			case 10 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect_stack));
				break;
			case 11 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect13_doublechild));
				break;
			case 15 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect17_cylinder));
				break;
			case 16 :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect18_ball));
				break;
			default :
				thumb.setImageDrawable(createEffectIcon(R.drawable.screenedit_effect01_moren));
				break;
		}
		// 这里要显示一个标记单独选中的效果
		if(position == selectedIndex){
			// Only the tile at selectedIndex gets the check mark; the others leave installedIcon
			// as inflated.
			installedIcon.setImageResource(R.drawable.folder_select);
		}
		currentView = view;
		title.setText(effectNames[position]);
		// 设置编号
		view.setTag("" + position);
		// Every built tile records selectedIndex here, so lastSelected holds it as of the latest
		// getView call.
		lastSelected = selectedIndex;
		return view;
	}
	
	/**
	 * 把透明图片和背景结合起来，生成高清图标
	 * @param drawableId
	 * @return Drawable
	 */
	private Drawable createEffectIcon(int drawableId) {
		Resources res = tabContext.getResources();
		Drawable effectImage = res.getDrawable(drawableId);
		Drawable background = res.getDrawable(R.drawable.screenedit_icon_bg);

		Drawable result = background;
		// The result is sized to the background's intrinsic size, and the effect image is
		// stretched to the same bounds; if creating the bitmap or drawing throws, the plain
		// background is returned instead.
		try {
			int width = background.getIntrinsicWidth();
			int height = background.getIntrinsicHeight();
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			DrawUtils.drawDrawable(canvas, background, 1, 0, 0, width, height, null);
			// 构造要显示的图片
			DrawUtils.drawDrawable(canvas, effectImage, 1, 0, 0, width, height, null);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			// Ties the drawn size to the screen's density rather than the default density the
			// BitmapDrawable constructor assumes.
			drawable.setTargetDensity(tabContext.getResources().getDisplayMetrics());
			result = drawable;

		} catch (Throwable e) {
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Rebuilds selectedEffects from the saved settings, so the flags match the stored random
		// items before any dialog is built.
		loadCustomSelection();
		// Nothing happens unless frame 24000 is found; selectedIndex then stays unchanged too.
		ScreenEditFrame frame = (ScreenEditFrame) GoLauncher.getFrame(24000);
		if (frame != null) {
			ScreenEditTabView boxTabView = frame.getTabView();
			String position = (String) v.getTag();
			String effectValue = effectValues[Integer.parseInt(position)];
			selectedIndex = Integer.valueOf(position);
			if (v.getTag().equals("2")) {

				// At most one dialog shows at a time: a tap while it is showing does nothing.
				if (effectDialog == null || !effectDialog.isShowing()) {
					showCustomEffectDialog();
					// show() returns without waiting for the user, so this reads the flag as it
					// stood before this dialog was answered.
					if(customEffectChanged){
						lastSelected = selectedIndex;
						selectedIndex = 2;
					}
					boxTabView.getBoxContainer().setAdapter(this);
					
					int space = (int) v.getContext().getResources()
							.getDimension(R.dimen.screen_edit_view_horizontal_space);
					int width = (int) v.getContext().getResources()
							.getDimension(R.dimen.screen_edit_view_width);
					// Tiles per page: a 480 px screen with space 10 and width 100 gives (480 - 10)
					// / 110 = 4. This branch does not add the extra column that the other branch
					// may add.
					int columns = (GoLauncher.getScreenWidth() - space) / (space + width);
					int page = selectedIndex / columns;
					boxTabView.getBoxContainer().getScroller().gotoScreen(page);
				}
							
			} else {
				boxTabView.getBoxContainer().setAdapter(this);
				
				int space = (int) v.getContext().getResources()
						.getDimension(R.dimen.screen_edit_view_horizontal_space);
				int width = (int) v.getContext().getResources()
						.getDimension(R.dimen.screen_edit_view_width);
				int columns = (GoLauncher.getScreenWidth() - space) / (space + width);
				// This is the space left after the full columns; if one more tile fits, a column
				// is added. With 480, 10 and 100 it is 470 - 440 = 30, so 4 columns stay, and
				// selectedIndex 9 lands on page 9 / 4 = 2.
				int leftoverSpace = GoLauncher.getScreenWidth() - space
				- (columns * (width + space));
				if (leftoverSpace >= width) {
					columns += 1;
				}

				int page = selectedIndex / columns;
				boxTabView.getBoxContainer().getScroller().gotoScreen(page);
				
				// The effect type is saved only for tiles other than 2, and only after the scroll.
				saveEffect(effectValue);
			}

		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void release() {
		// After this, getCount returns 0.
		effectNames = null;
		super.release();
	}

	@Override
	public void onHide() {

	}

	/**
	 * 保存切屏效果
	 */
	private void saveEffect(String effectValue) {
		// The settings are written only when the type differs, but the message carrying the
		// current type is sent every time.
		if (effectInfo != null) {
			boolean changed = false;
			int effectIntValue = Integer.parseInt(effectValue);
			if (effectInfo.effectorType != effectIntValue) {
				effectInfo.effectorType = effectIntValue;
				changed = true;
			}

			if (changed) {
				GOLauncherApp.getSettingsManager().setGeneralInfo(effectInfo);
			}

			GoLauncher.sendMessage(this, 1000,
					10002, effectInfo.effectorType, null,
					null);
		}
	}
	
	private void loadCustomSelection() {
		
		// This local array shadows the field; it holds the same array, read fresh from resources.
		String[] effectValues = tabContext.getResources().getStringArray(R.array.desktop_transition_value);
		int[] transitionEffects = effectInfo.effectorRandomItems;
		// The first three values get no flag: 20 values give 17 flags.
		selectedEffects = new boolean[effectValues.length - 3];
		for (int i = 0; i < selectedEffects.length; i++) {
			selectedEffects[i] = false;
		}

		// For each saved random item, the first match from index 3 on sets its flag. Items not in
		// the array are skipped, and duplicates set the same flag.
		for (int j = 0; j < transitionEffects.length; j++) {
			for (int i = 3; i < effectValues.length; i++) {
				int value = Integer.valueOf(effectValues[i]).intValue();
				if (value == transitionEffects[j]) {
					selectedEffects[i - 3] = true;
					break;
				}
			}
		}
	}
	
	/**
	 * 
	 * @return true 生效了
	 */
	public boolean showCustomEffectDialog() {
		loadCustomSelection();
		// Names from index 3 on, so dialog row k lines up with selectedEffects[k].
		String[] effectNamesContent = new String[effectNames.length - 3];
		for (int i = 0; i < effectNamesContent.length; i++) {
			effectNamesContent[i] = effectNames[i + 3];
		}

		// The dialog is kept in effectDialog so that onClick can tell whether one is already
		// showing.
		effectDialog = new AlertDialog.Builder(tabContext)
				.setTitle(R.string.dialog_title_custom_effect)
				.setMultiChoiceItems(effectNamesContent, selectedEffects,
						new MultiChoiceListener(this))
				.setPositiveButton(R.string.ok,new ConfirmClickListener(this))
				.setNeutralButton(R.string.cancel,
						new CancelClickListener(this))
				.create();

		effectDialog.setInverseBackgroundForced(true);
		effectDialog.show();
		// Nothing in this method changes the returned flag.
		return customEffectChanged;
	}
	
}
