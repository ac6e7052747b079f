/*
 * Shows a color picking dialog with a ColorWheelView, an alpha seek bar, a hex text field and OK,
 * Cancel and Default buttons, and reports the outcome to a ColorPickerCallback. The three inputs
 * keep each other in step through the package-private fields alpha, colorSet and
 * textWatcherEnabled and the views held here. ColorWheelView, HexTextWatcher and SeekBarListener
 * read and write these directly. The constructor sizes the wheel through static fields that the
 * wheel reads in its constructor and when drawing, so it must run before onCreate builds the
 * views. colorSet stays false until the user touches an input or the dialog opens with a set
 * color, and only then does OK report a color.
 */
package com.go.launcher.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import go.launcher.theme.KissMe.R;

public class ColorPickerDialog extends Dialog
 implements View.OnClickListener {
	/**
	 * Shared by every dialog and wheel in the process; the constructor overwrites all three from
	 * the screen height.
	 */
	static int wheelCenter = 100;
	static int wheelHeight = 100;
	static int wheelRadius = 45;
	
	ColorPickerCallback callback;
	int alpha = 0xff;
	SeekBar alphaBar;
	EditText hexInput;
	/**
	 * Cleared by ColorWheelView.updateAlpha while it writes the hex field, so that HexTextWatcher
	 * does not parse that text back into the seek bar.
	 */
	boolean textWatcherEnabled = true;
	ColorWheelView colorWheel;
	private Button okButton = null;
	private Button cancelButton = null;
	private Button defaultButton = null;
	boolean colorSet;
	private Context context;
	private ColorPickerCallback pickerListener = new ColorPickerListener(this);
	private SeekBar.OnSeekBarChangeListener alphaListener = new SeekBarListener(this);
	private TextWatcher hexWatcher = new HexTextWatcher(this);
	private int initialColor;
	
	public ColorPickerDialog(Context context, ColorPickerCallback callback, boolean colorSet, int def) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.colorSet = colorSet;
		this.initialColor = def;
		this.alpha = Color.alpha(def);
		
		Configuration c = context.getResources().getConfiguration();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int center = context.getResources().getDimensionPixelSize(R.dimen.color_picker_center);
		int radius = context.getResources().getDimensionPixelSize(R.dimen.color_picker_radius);
		if (c.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Dimensions are scaled by screen height over 800: with heightPixels 1600 and a center
			// dimension of 100 px, wheelCenter and wheelHeight both become 200.
			ColorPickerDialog.wheelHeight = ColorPickerDialog.wheelCenter = metrics.heightPixels * center / 800;
			ColorPickerDialog.wheelRadius = metrics.heightPixels * radius / 800;
		} else {
			ColorPickerDialog.wheelHeight = ColorPickerDialog.wheelCenter = metrics.heightPixels * center / 800;
			ColorPickerDialog.wheelRadius = metrics.heightPixels * radius / 800;
		}
	}
	
	static final int[] stateFocused = { android.R.attr.state_focused };
	static final int[] statePressed = { android.R.attr.state_pressed };
	
	/**
	 * Two lowercase hex digits per channel in ARGB order, padding single digits with 0: alpha 255,
	 * red 5, green 16, blue 0 gives "#ff051000".
	 */
	String toHex(int color) {
		String a = Integer.toHexString(Color.alpha(color));
		String r = Integer.toHexString(Color.red(color));
		String g = Integer.toHexString(Color.green(color));
		String b = Integer.toHexString(Color.blue(color));
		return "#" + (a.length()==1?"0"+a:a)
			+ (r.length()==1?"0"+r:r)
			+ (g.length()==1?"0"+g:g)
			+ (b.length()==1?"0"+b:b);
	}
	
	/**
	 * Reads AARRGGBB for eight characters, or RRGGBB with full alpha for six, with no leading '#'.
	 * HexTextWatcher strips the '#' and checks the length before calling. A non-hex pair throws
	 * NumberFormatException to the caller.
	 */
	int parseColor(String color) throws NumberFormatException {
		int alpha = -1, red = -1, green = -1, blue = -1;
		if (color.length() == 8) {
			alpha = Integer.parseInt(color.substring(0, 2), 16);
			red = Integer.parseInt(color.substring(2, 4), 16);
			green = Integer.parseInt(color.substring(4, 6), 16);
			blue = Integer.parseInt(color.substring(6, 8), 16);
		} else if (color.length() == 6) {
			alpha = 255;
			red = Integer.parseInt(color.substring(0, 2), 16);
			green = Integer.parseInt(color.substring(2, 4), 16);
			blue = Integer.parseInt(color.substring(4, 6), 16);
		}
		return Color.argb(alpha, red, green, blue);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrap.setMargins(10, 0, 10, 5);

        // The wheel's constructor sets alpha from initialColor, so the transparent-default
        // override below must come after it.
        colorWheel = new ColorWheelView(this, getContext(), pickerListener, initialColor);
        l.addView(colorWheel, wrap);

        alphaBar = new SeekBar(context);
        alphaBar.setMax(0xff);
        alphaBar.setProgressDrawable(new AlphaProgressDrawable(context.getResources(), context.getString(R.string.pref_dialog_color_picker_alpha), true));
        // With no color set and a fully transparent default, the bar starts at 255 rather than 0.
        if (!colorSet && Color.alpha(initialColor)==0)
        	alpha = alphaBar.getMax();
        // Progress is set before the listener is attached, so this start value does not mark
        // colorSet or rewrite the hex field through SeekBarListener.
        alphaBar.setProgress(alpha);
        alphaBar.setOnSeekBarChangeListener(alphaListener);
        alphaBar.setPadding(0, 20, 0, 0);
        l.addView(alphaBar, wrap);

        hexInput = new EditText(context);
        // The watcher is attached before the text is filled in, so the initial hex string also
        // drives the wheel color and the alpha bar.
        hexInput.addTextChangedListener(hexWatcher);
        if (colorSet)
        	hexInput.setText(toHex(initialColor));
        l.addView(hexInput, wrap);
        
        LinearLayout horiz = new LinearLayout(context);
        horiz.setOrientation(LinearLayout.HORIZONTAL);
        horiz.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams wrapWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        okButton = new Button(context);
        okButton.setText(R.string.sure);
        okButton.setOnClickListener(this);
        horiz.addView(okButton, wrapWrap);
        
        cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(this);        
        horiz.addView(cancelButton, wrapWrap);
        
        defaultButton = new Button(context);
        defaultButton.setText(R.string.defaultbtn);
        defaultButton.setOnClickListener(this);        
        horiz.addView(defaultButton, wrapWrap);
        
        // All three buttons get one width: wheelCenter, or the measured width of "Default" plus
        // the button's left and right padding if that is wider. For example, wheelCenter 100 with
        // text 60 and padding 50 gives 110.
        int maxbuttonwidth = wheelCenter;
        
		Paint p = defaultButton.getPaint();
		float padding = defaultButton.getPaddingLeft() + defaultButton.getPaddingRight();
		float textLength = p.measureText("Default");
		float extraWidth = textLength + padding - wheelCenter;
        if (extraWidth > 0)
        	maxbuttonwidth = (int)(wheelCenter+extraWidth);
        
        okButton.setWidth(maxbuttonwidth);
        cancelButton.setWidth(maxbuttonwidth);
        defaultButton.setWidth(maxbuttonwidth);
        l.addView(horiz, wrap);
        
        setContentView(l);
    }
    
	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// OK reports nothing when no color was ever set, leaving the caller's state unchanged.
			if (colorSet) {
				callback.onColorSelected(colorWheel.getColor());
				callback.onColorSetChanged(colorSet);
			}
			dismiss();
		} else if (v == cancelButton) {
			dismiss();
		} else if (v == defaultButton) {
			// Default clears the set color and reports false instead of sending a color.
			this.colorSet = false;
			callback.onColorSetChanged(colorSet);
			dismiss();
		}
	}
    
}
