/*
 * Shows a rename box: an edit field preloaded with the name from the launching Intent, plus
 * delete, finish and cancel buttons. When requested, it also shows a grid of suggested names from
 * a string array. Tapping a suggestion copies it into the field through onTouch. Finish returns
 * the new name with the caller's handler id and item id, but only if the name differs from the
 * original. FocusEditRunnable reads editText and originalName, which is why those two fields are
 * package-visible.
 */
package com.evrotia.ggheart.components.renamewindow;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.evrotia.ggheart.components.DeskButton;
import com.evrotia.ggheart.components.DeskEditText;
import com.evrotia.ggheart.components.DeskTextView;

import go.launcher.theme.KissMe.R;

/**
 * Activity改名窗口
 * 	
 */
public class RenameActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * 用于设置返回编辑文本的key	 
	 */
	public static String KEY_NAME = "name";
	/**
	 * 用于标识哪个Activity调用改名窗口的key	 
	 */
	public static String KEY_HANDLER_ID = "handlerid";
	/** 
	 *  用于标识被改名的应用在应用列表中位置的key	 
	 */
	public static String KEY_ITEM_ID = "itemid";
	/**
	 * 用于判断是否显示推荐命名框的key
	 */
	public static String KEY_SHOW_RECOMMENDED_NAME = "showrecommendedname";
	/**
	 * 转屏的时候是否关闭改名窗口
	 */
	public static String KEY_FINISH_WHEN_CHANGE_ORIENTATION = "finishwhenchangeorientation";

	/**
	 * handlerId and itemId are not used here; they are echoed back unchanged in the OK result so
	 * the caller can match the reply to its request.
	 */
	private int handlerId;
	private long itemId;
	private DeskButton finishButton;
	private DeskButton cancelButton;
	private ImageButton deleteButton;
	private GridView suggestGrid; 
	String originalName;
	DeskEditText editText;  // 可输入文本
	private boolean showRecommended = false;
	private boolean finishOnRotate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras keep the defaults: both ids -1, both flags false, and originalName
			// null.
			handlerId = intent.getIntExtra(KEY_HANDLER_ID, -1);
			itemId = intent.getLongExtra(KEY_ITEM_ID, -1);
			showRecommended = intent.getBooleanExtra(KEY_SHOW_RECOMMENDED_NAME, false);
			finishOnRotate = intent.getBooleanExtra(KEY_FINISH_WHEN_CHANGE_ORIENTATION, false);
			originalName = intent.getStringExtra(KEY_NAME);
		}
		// The recommended-name layout must contain suggestnamegrid, which initViews looks up only
		// when this flag is set.
		int layoutId = showRecommended ? R.layout.rename_box_recommendedname : R.layout.rename_box;
		setContentView(layoutId);
		initViews();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 如果屏幕方向改变，退出改名窗口
		super.onConfigurationChanged(newConfig);
		// This callback runs only for changes the activity handles itself; with the flag false,
		// the box stays open across rotation.
		if (finishOnRotate) {
			finish();			
		}
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// 编辑框
		editText = (DeskEditText) findViewById(R.id.edit);
		// This selection is overwritten later when FocusEditRunnable sets the original name and
		// reselects it.
		editText.selectAll();
		// 关键代码，使编辑框获得焦点的时候弹出软键盘
		editText.postDelayed(new FocusEditRunnable(this), 100);
		// 删除按钮
		deleteButton = (ImageButton) findViewById(R.id.del);
		deleteButton.setOnClickListener(this);
		// 完成按钮
		finishButton = (DeskButton) findViewById(R.id.finish_btn);
		finishButton.setOnClickListener(this);
		// 取消按钮
		cancelButton = (DeskButton) findViewById(R.id.cancle_btn);
		cancelButton.setOnClickListener(this);
		if (showRecommended) {
			suggestGrid = (GridView) findViewById(R.id.suggestnamegrid);
			initSuggestions();
		}
			
	}

	private void initSuggestions() {
		String[] names = getResources().getStringArray(R.array.rename_window_names);
		SuggestNameAdapter suggestNameAdapter = new SuggestNameAdapter(this, names, this);
		suggestGrid.setAdapter(suggestNameAdapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This listener is attached only to the suggestion views made by SuggestNameAdapter, which
		// are DeskTextViews, so the cast holds.
		int action = event.getAction();
		final DeskTextView textView = (DeskTextView) v;
		switch (action) {
			case MotionEvent.ACTION_DOWN : {
				// The highlight lasts while the view is pressed; both ACTION_UP and ACTION_CANCEL
				// restore the normal grey.
				textView.setTextColor(0xff99cc00);
				break;
			} 
			case MotionEvent.ACTION_UP : {
				textView.setTextColor(0xff656565);
				editText.setText(textView.getText());
				Editable etext = editText.getText();
				// Puts the cursor at the end so the user can keep typing after the chosen
				// suggestion.
				Selection.setSelection(etext, etext.length());
				break;
			}
			case MotionEvent.ACTION_CANCEL : {
				textView.setTextColor(0xff656565);
				break;
			}
			default :
				break;
		}
		// Returning true consumes every event, so suggestion views never get click or long-click
		// callbacks.
		return true;
	}
	
	public void onClick(View v) {
		String input;
		if (v == deleteButton) {
			// Only empties the field; no result is set and the box stays open.
			editText.setText(null);
		} else if (v == finishButton) {
			//判断输入与原先是否不同
			boolean changed = false;
			// If originalName is null, it is compared as an empty name.
			try {
				input = (editText.getText() == null ? null : editText.getText()
					.toString());
				// Example: original "Mail" with input "Mail" is unchanged; original null with
				// empty input is also unchanged.
				changed = !(originalName == null ? "" : originalName).equals(input);
			} catch (Exception e) {

			}
			// When unchanged, or if the comparison threw, no result is set before finish, so the
			// caller gets the platform default of RESULT_CANCELED with no data.
			if (changed) {
				Intent intent = new Intent();
				input = (editText.getText() == null ? null : editText.getText()
						.toString());
				// The current text is read again here, so the reply carries the same value that
				// was compared above.
				intent.putExtra(KEY_NAME, input);
				intent.putExtra(KEY_HANDLER_ID, handlerId);
				intent.putExtra(KEY_ITEM_ID, itemId);
				setResult(Activity.RESULT_OK, intent);
			}		
			finish();
		} else if (v == cancelButton) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
}
