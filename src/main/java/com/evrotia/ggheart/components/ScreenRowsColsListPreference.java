/*
 * Lets the user pick the desktop grid size: three preset labels from the screen_rows_cols_title
 * array plus a fourth custom entry labelled with a rows×cols size. The current grid is read from
 * the settings manager's ThemeInfo into original and working copies, and the choice index is taken
 * from its style. showDialog rebuilds DialogPreference's dialog through reflection so a
 * ReflectiveDialogBuilder is used, and onPrepareDialogBuilder fills it with the choice list, an OK
 * listener and an adaptive checkbox. A second dialog with two seek bars edits the working rows and
 * columns; updateGridSize relabels the custom entry and rebuilds the list dialog, and
 * revertGridChanges restores the loaded values.
 */
package com.evrotia.ggheart.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;

import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ScreenRowsColsListPreference extends DeskListPreference implements SeekBar.OnSeekBarChangeListener {
	Context context;
	/**
	 * Zero-based index of the choice checked in the list; index 3 is the custom size.
	 */
	int selectedIndex;
	/**
	 * Index of the stored choice; revertGridChanges, applyGridInfo and the summary all read it, so
	 * it must stay within entryValues and entryLabels.
	 */
	int savedIndex;

	/**
	 * Cached once in loadGridSettings and indexed by savedIndex when the value is reset.
	 */
	CharSequence[] entryValues;
	//记录初始的row&columns 
	int originalRows;
	int originalCols;
	//当前用户调节的rows&columns 
	int rows;
	int cols;
	CheckBox adaptiveCheckBox;
	private AlertDialog dialog;
	/**
	 * Kept across showDialog and refreshDialog; refreshDialog dereferences both builder and
	 * dialog, so it needs showDialog to have run first.
	 */
	private ReflectiveDialogBuilder builder;
	ThemeInfo gridInfo;
	CharSequence[] entryLabels;
	/**
	 * Working flag, changed live by the checkbox and read through isAdaptiveEnabled.
	 */
	boolean adaptiveEnabled;
	
	SeekBar rowsSeekBar;
	SeekBar colsSeekBar;
	private DeskTextView rowsValueText;
	private DeskTextView colsValueText;
	/**
	 * Created on the first showDiyDialog call and reused afterwards, so its seek bars are bound
	 * only once.
	 */
	private AlertDialog gridDialog;
    
	public ScreenRowsColsListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Must follow the context assignment, because updateEntries reads string resources through
		// context.
		loadGridSettings();
	}
	
	public void loadGridSettings() {
		gridInfo = GOLauncherApp.getSettingsManager().getSettingInfo();
		originalRows = gridInfo.gridRow;
		originalCols = gridInfo.gridColumn;
		
		rows = gridInfo.gridRow;
		cols = gridInfo.gridColumn;
		adaptiveEnabled = gridInfo.autoFitItems;
		// style is parsed as a number, so a non-numeric style throws NumberFormatException; style
		// "4" gives index 3, the custom entry.
		savedIndex = Integer.valueOf(gridInfo.style) - 1;
		selectedIndex = Integer.valueOf(gridInfo.style) - 1;
		updateEntries(savedIndex);
		entryValues = getEntryValues();
	}
	
	@Override
	protected BaseAdapter createAdapter() {
        CharSequence[] entries = getEntries();
        if (entries == null) {
            return null;
        }
        // For the custom choice the fourth label is rebuilt from the working rows and cols, so
        // with 5 rows and 4 columns it reads as the custom label followed by "(5×4)".
        if (selectedIndex == 3) {
        	String custom = context.getString(R.string.screen_grid_diy) + "(" + rows + "×" + cols + ")";
        	CharSequence[] newEntries = new CharSequence[4];
        	newEntries[0] = entries[0];
        	newEntries[1] = entries[1];
        	newEntries[2] = entries[2];
        	newEntries[3] = custom;
        	entries = newEntries;
        }
        // Each row uses desk_select_dialog_singlechoice with its text placed in radio_textview.
        return new ArrayAdapter<CharSequence>(getContext(),
        		R.layout.desk_select_dialog_singlechoice, R.id.radio_textview, entries);
    }
	// 通过反射复现DialogPreference.showDialog的流程，以便使用自定义的对话框构建器
	@Override
	protected void showDialog(Bundle state) {
		// Reads DialogPreference's private title, message, button texts and icon so the dialog can
		// be built with the custom builder the same way the stock flow would build it.
		try {
			Field field = DialogPreference.class.getDeclaredField("mDialogTitle");
			field.setAccessible(true);
			CharSequence title = (CharSequence) field.get(this);

			Field msg = DialogPreference.class.getDeclaredField("mDialogMessage");
			msg.setAccessible(true);
			CharSequence message = (CharSequence) msg.get(this);

			Field btn1 = DialogPreference.class.getDeclaredField("mPositiveButtonText");
			btn1.setAccessible(true);
			CharSequence pbt = (CharSequence) btn1.get(this);

			Field btn2 = DialogPreference.class.getDeclaredField("mNegativeButtonText");
			btn2.setAccessible(true);
			btn2.get(this);

			Field icon = DialogPreference.class.getDeclaredField("mDialogIcon");
			icon.setAccessible(true);
			Drawable iconDrawable = (Drawable) icon.get(this);

			if (builder == null) {
				builder = new ReflectiveDialogBuilder(getContext());
				
			}
			builder.setTitle(title);
            builder.setIcon(iconDrawable);
            builder.setPositiveButton(pbt, this);
            // The list dialog gets no negative button; the Back key handler below cancels it
            // instead.
            builder.setNegativeButton(null, null);
            View contentView = onCreateDialogView();
            if (contentView != null) {
                onBindDialogView(contentView);
                builder.setView(contentView);
            } else {
                builder.setMessage(message);
            }

            
            // Runs after setView or setMessage and sets its own view, so the adaptive checkbox
            // layout ends up in the builder's view slot.
            onPrepareDialogBuilder(builder);
            final AlertDialog dialog = builder.create();
            this.dialog = dialog;
            // Only the Back key release cancels the dialog and consumes the event; every other key
            // event, including Back key down, is passed on.
            dialog.setOnKeyListener(new OnKeyListener() {
    			public boolean onKey(DialogInterface dialog, int keyCode,
    					KeyEvent event) {
    				if (keyCode == KeyEvent.KEYCODE_BACK
    						&& event.getAction() == KeyEvent.ACTION_UP) {
    					dialog.cancel();
    					return true;
    				}
    				return false;
    			}
    		});
           
            if (state != null) {
                dialog.onRestoreInstanceState(state);
            }
            dialog.setOnDismissListener(this);
            // Writes the builder and dialog back into DialogPreference's private fields so its own
            // dismiss and destroy handling works on this dialog.
            field = DialogPreference.class.getDeclaredField("mBuilder");
            field.setAccessible(true);
            field.set(this, builder);
            field = DialogPreference.class.getDeclaredField("mDialog");
            field.setAccessible(true);
            field.set(this, dialog);
            field = DialogPreference.class.getDeclaredField("mWhichButtonClicked");
            field.setAccessible(true);
            // -2 equals DialogInterface.BUTTON_NEGATIVE, so the dialog starts as if no positive
            // button had been clicked.
            field.set(this, -2);
            PreferenceManager pf = getPreferenceManager();
            // Registers this preference with PreferenceManager's activity-destroy listeners,
            // creating the list if it is null and skipping the add when already present, so it is
            // not notified twice.
            field = PreferenceManager.class.getDeclaredField("mActivityDestroyListeners");
            field.setAccessible(true);
            ArrayList<PreferenceManager.OnActivityDestroyListener> list = (ArrayList<PreferenceManager.OnActivityDestroyListener>) field.get(pf);
            if (list == null) {
            	list = new ArrayList<PreferenceManager.OnActivityDestroyListener>();
            }
            if (!list.contains(this)) {
            	list.add(this);
            }
            field.set(pf, list);
            dialog.show();
		} catch (Exception e) {
			// Any reflection failure, such as a private field missing on a platform version, falls
			// back to the stock dialog flow.
			super.showDialog(state);
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Adapter labels come from createAdapter, while item clicks go to
		// ScreenRowsColsItemClickListener with selectedIndex checked.
		BaseAdapter adater = createAdapter();
        if (adater != null) {
            builder.setAdapter(adater, null);
        }
        builder.setSingleChoiceItems(entryLabels, selectedIndex, new ScreenRowsColsItemClickListener(this));
        // OK commits the choice (ScreenRowsColsConfirmListener): it becomes the saved one that
        // applyGridInfo hands to the Display screen when it closes.
        builder.setPositiveButton(getPositiveButtonText() == null ? "OK" : getPositiveButtonText(),
        		new ScreenRowsColsConfirmListener(this));
        // A fresh checkbox layout is inflated on every build and seeded from adaptiveEnabled, so a
        // rebuilt dialog keeps an unsaved tick.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.display_setting_adaptive, null);
        adaptiveCheckBox = (CheckBox) view.findViewById(R.id.check_adaptive);
        adaptiveCheckBox.setChecked(adaptiveEnabled);
        adaptiveCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only the working flag changes here; nothing is stored until something reads
				// isAdaptiveEnabled.
				adaptiveEnabled = isChecked;
			}
        	
        });
        builder.setView(view);
        builder.setNegativeButton(null, null);       
	}
	public Boolean isAdaptiveEnabled() {
		return adaptiveEnabled;
	}
	/**
	 * Stores the new working size and gridInfo, relabels the custom entry, for example rows 6 and
	 * cols 5 give "(6×5)", then rebuilds the dialog so the list shows it. entryLabels is left
	 * untouched, so revertGridChanges brings back the earlier labels.
	 */
	public void updateGridSize(int rowss, int colss, ThemeInfo gridInfos) {
		gridInfo = gridInfos;
		rows = rowss;
		cols = colss;
		String[] screenGridTitles = context.getResources().getStringArray(R.array.screen_rows_cols_title);
		String string_diy = context.getString(R.string.screen_grid_diy) + "(" + rows + "×" + cols + ")";
		CharSequence[] entries = new CharSequence[4];
		entries[0] = screenGridTitles[0];
		entries[1] = screenGridTitles[1];
		entries[2] = screenGridTitles[2];
		entries[3] = string_diy;
		setEntries(entries);
		refreshDialog();
	}
	/**
	 * Chooses the label set: below 3 the preset array is used as is, otherwise a four-entry copy
	 * whose custom label uses gridInfo's stored rows and columns. The summary uses savedIndex, not
	 * the index argument.
	 */
	private void updateEntries(int index) {
		String[] screenGridTitles = context.getResources().getStringArray(R.array.screen_rows_cols_title);
		String string_diy = context.getString(R.string.screen_grid_diy) + "(" + gridInfo.gridRow + "×" + gridInfo.gridColumn + ")";
		if (index < 3) {
			entryLabels = screenGridTitles;
		} else {
			entryLabels = new CharSequence[4];
			entryLabels[0] = screenGridTitles[0];
			entryLabels[1] = screenGridTitles[1];
			entryLabels[2] = screenGridTitles[2];
			entryLabels[3] = string_diy;
		}
		setEntries(entryLabels);
		setSummary(entryLabels[savedIndex]);
	}
	//回退到初始的选项和行列值
	public void revertGridChanges() {
		// Restores the choice index and working size from the loaded values; adaptiveEnabled is
		// left as it is.
		selectedIndex = savedIndex;
		rows = originalRows;
		cols = originalCols;
		setValue(entryValues[savedIndex].toString());
		setEntries(entryLabels);
		// getEntry resolves the value just set through entryValues, so the summary matches the
		// saved choice.
		setSummary(getEntry());
	}
	/**
	 * Dismisses the visible dialog and builds a new one from the same builder. Unlike showDialog,
	 * the new dialog gets no dismiss listener and is not written into DialogPreference's mDialog.
	 */
	public void refreshDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		onPrepareDialogBuilder(builder);
        final AlertDialog dialogs = builder.create();
        dialog = dialogs;
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                		&& event.getAction() == KeyEvent.ACTION_UP){
                    dialog.cancel();
                    
                    return true;
                }
                return false;
            }
        });
        
        dialogs.show();
	}


	/**
	 * Writes the saved size (the one OK committed) into gridInfos.
	 */
	public void applyGridInfo(ThemeInfo gridInfos) {
		// Copies originalRows and originalCols, not the working rows and cols from the seek bars,
		// then resets the value to the savedIndex entry.
		gridInfos.gridRow = originalRows;
		gridInfos.gridColumn = originalCols;
		setValue(entryValues[savedIndex].toString());
	}
	private void bindSeekBars(View v) {
		// Views are looked up by the ids android.R.attr.persistent, exported, enabled and process,
		// so the seekbar_double layout has to use those ids.
		rowsSeekBar = (SeekBar) v.findViewById(android.R.attr.persistent);
		colsSeekBar = (SeekBar) v.findViewById(android.R.attr.exported);
		rowsValueText = (DeskTextView) v.findViewById(android.R.attr.enabled);
		colsValueText = (DeskTextView) v.findViewById(android.R.attr.process);
		rowsSeekBar.setOnSeekBarChangeListener(this);
		// A maximum of 7 with an offset of 3 limits each size to 3 through 10; a stored gridRow of
		// 5 becomes progress 2.
		rowsSeekBar.setMax(7);
		colsSeekBar.setOnSeekBarChangeListener(this);
		colsSeekBar.setMax(7);
		if (gridInfo != null) {
			rowsSeekBar.setProgress(gridInfo.gridRow - 3);
			String text = String.valueOf(gridInfo.gridRow);
			rowsValueText.setText(text);
			
			colsSeekBar.setProgress(gridInfo.gridColumn - 3);
			text = String.valueOf(gridInfo.gridColumn);
			colsValueText.setText(text);
		}
	}
	
	final void showDiyDialog() {
		// The first call builds the dialog and binds seek bars seeded from gridInfo; later calls
		// reuse it.
		if (gridDialog == null) {
			gridDialog = new ScreenRowsColsDialog(this, context);
			View subView = LayoutInflater.from(context).inflate(R.layout.seekbar_double, null);
			gridDialog.setView(subView);
			gridDialog.setIcon(android.R.drawable.ic_dialog_info);
	        gridDialog.setTitle(context.getString(R.string.screen_grid_diy));
	        bindSeekBars(subView);
	        // OK goes to ScreenRowsColsSizeConfirmListener and Cancel to
	        // ScreenRowsColsNoOpListener, both bound to this preference.
	        gridDialog.setButton(DialogInterface.BUTTON_POSITIVE , context.getString(R.string.ok), 
	        		new ScreenRowsColsSizeConfirmListener(this));
	        gridDialog.setButton(DialogInterface.BUTTON_NEGATIVE , context.getString(R.string.cancel), new ScreenRowsColsNoOpListener(this));
		} 
        if (!gridDialog.isShowing()) {
        	// Resets the bars to the working size before each show. setProgress clamps to 0..7, so
        	// a working size outside 3..10 is pulled back into range by onProgressChanged.
        	rowsSeekBar.setProgress(rows - 3);
			rowsValueText.setText(String.valueOf(rows));
			colsSeekBar.setProgress(cols - 3);
			colsValueText.setText(String.valueOf(cols));
        	gridDialog.show();
        }
	}
	
	/**
	 * Offset between seek bar progress and grid size: progress 0 means 3 rows or columns.
	 */
	private final int minSize = 3;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Fires for user drags and for setProgress calls, so rows and cols follow the bars live,
		// before OK is pressed.
		if (seekBar == rowsSeekBar) {
			rows = progress + minSize;
			String text = String.valueOf(rows);
			rowsValueText.setText(text);
		} else if (seekBar == colsSeekBar) {
			cols = progress + minSize;
			String text = String.valueOf(cols);
			colsValueText.setText(text);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
