package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class MenuItemAdapter extends AppFuncMenuAdapter {

	public MenuItemAdapter(Context context, ArrayList items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The tag set by the base adapter must be a MenuItem3, or the cast throws.
		MenuItem3 menuItem = (MenuItem3)view.getTag();
		ImageView imgView = (ImageView)view.findViewById(R.id.app_func_menu_img);
		TextView textView = (TextView)view.findViewById(R.id.app_func_menu_text);
		
		ViewGroup.LayoutParams params = textView.getLayoutParams();
		// Only the apps-management item shows the badge image. Its text wraps content so the image
		// fits beside it; other items fill the width.
		if(menuItem.textResId == R.string.menuitem_apps_mananement) {
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			textView.setLayoutParams(params);
			
			// 画未读的信息数
			drawUnreadBadge(imgView);
			imgView.setVisibility(View.VISIBLE);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			textView.setLayoutParams(params);
			imgView.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	public void drawUnreadBadge(ImageView imgView) {	
		// other news
		int otherNewsNum = AppFuncContainer
				.getAppFuncManager().getGoStoreCount();			
		// The resource must be a nine-patch, or this cast throws.
		NinePatchDrawable msgbg = (NinePatchDrawable) context
				.getResources().getDrawable(
						R.drawable.message_unread_notification);
		//new message 开关
		//真的要显示红点了，检测一下开关选项，如果关了，当然就不显示了
		if(msgbg != null && otherNewsNum != 0
				&& context.getSharedPreferences("desk", Context.MODE_PRIVATE)
						.getInt(AppFuncManager2.KEY_APPMENU_SHOW_MESSAGE, 0) != 0) {
			final int iconSize = (int) GOLauncherApp.getAppContext()
					.getResources()
					.getDimension(R.dimen.message_notify_size);
			msgbg.setBounds(new Rect(0, 0, iconSize, iconSize));
			// Each call allocates a new square bitmap of message_notify_size.
			Bitmap numNewsBitmap = Bitmap.createBitmap(msgbg.getBounds()
					.width(), msgbg.getBounds().height(),
					Bitmap.Config.ARGB_8888);
			Canvas numNewsCanvas = new Canvas(numNewsBitmap);
			msgbg.draw(numNewsCanvas);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.DEV_KERN_TEXT_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(context.getResources().getDimension(
					R.dimen.new_message_count_text_size));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			String text = String.valueOf(otherNewsNum);
			float textwidth = paint.measureText(text);
			// The text is centred horizontally with its baseline at 2/3 of the height; a 30 px
			// icon gives a baseline at y 20.
			numNewsCanvas.drawText(
					text,
					(numNewsBitmap.getWidth() - textwidth) / 2,
					numNewsBitmap.getHeight() * 2 / 3, paint);
			imgView.setImageBitmap(numNewsBitmap);
		}
	}	
}
