/*
 * Shows the drawables named in the chooser_backgrounds string array as a three-column grid of
 * images, and finishes with the chosen name as its result. Each name is looked up as a drawable of
 * this package when its cell is drawn. A click builds the result intent and closes the activity.
 */
package com.evrotia.ggheart.apps.desks.golauncherwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import go.launcher.theme.KissMe.R;

/**
 * 背景图片选择：列出本包 chooser_backgrounds 中的图片，选中后把包名和图片名返回给调用者。
 * ChooserType 为 dock_BackgroundChooser 时（Dock背景）结果码为 405，
 * 其它（功能表背景）为 RESULT_OK。
 */
public class ChooseWallpaper extends Activity implements AdapterView.OnItemClickListener {
	private String[] names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		names = getResources().getStringArray(R.array.chooser_backgrounds);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return names.length;
			}

			@Override
			public Object getItem(int position) {
				return names[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = new ImageView(ChooseWallpaper.this);
				// getIdentifier gives 0 when the name matches no drawable of this package.
				image.setImageResource(getResources().getIdentifier(names[position], "drawable",
						getPackageName()));
				image.setAdjustViewBounds(true);
				return image;
			}
		});
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// Both name extras carry the same array entry. The package name tells where that drawable
		// is found.
		data.putExtra("Bacground_img_resPkgName", getPackageName());
		data.putExtra("Bacground_img_name", names[position]);
		data.putExtra("Bacground_img_res_name", names[position]);
		// A missing or different ChooserType counts as not dock. Calling equals on the literal
		// also covers a null extra.
		boolean dock = "dock_BackgroundChooser".equals(getIntent().getStringExtra("ChooserType"));
		setResult(dock ? 405 : RESULT_OK, data);
		finish();
	}
}
