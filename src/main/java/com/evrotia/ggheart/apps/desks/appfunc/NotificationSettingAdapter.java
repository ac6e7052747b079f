package com.evrotia.ggheart.apps.desks.appfunc;

import android.os.Build;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

/**
 * 类描述:通知窗设置显示项的Adapter
 */
class NotificationSettingAdapter extends BaseAdapter {

	final NotificationSettingActivity activity;

	NotificationSettingAdapter(NotificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null. Entries are read from activity.items directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * <br>功能简述:得到item所对应的view
	 * <br>功能详细描述:此处填充view(notification_setting_item.xml),并返回出去;
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null) {
			try {
				convertView = activity.inflater.inflate(R.layout.notification_setting_item, parent,
						false);
			} catch (InflateException e) {
				e.printStackTrace();
			}
		}

		if (null == convertView) {
			view = null;
		} else {
			NotificationAppInfo notificationAppInfo = (NotificationAppInfo) activity.items.get(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.notificationAppIcon);
			TextView textView = (TextView) convertView.findViewById(R.id.notificationAppTitle);
			TextView textViewSummry = (TextView) convertView
					.findViewById(R.id.notificationAppSummry);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.notificationCheckBox);
			// A new listener on each bind, so a recycled checkbox writes to its current position.
			checkBox.setOnClickListener(new NotificationCheckClickListener(this, position));
			textView.setText(notificationAppInfo.getTitle());
			// Installed apps show the checkbox. Others get the not-installed icon and the k9mail
			// hint.
			if (notificationAppInfo.installed) {
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setChecked(notificationAppInfo.isChecked());
				textViewSummry.setVisibility(View.GONE);
				// With a null icon, a recycled view keeps its previous image.
				if (notificationAppInfo.getIcon() != null) {
					imageView.setImageDrawable(notificationAppInfo.getIcon());
				}
				// Without read permission for this package, the box shows unchecked and cannot be
				// clicked, whatever the stored checked flag is.
				if (notificationAppInfo.getPackageName().equals("com.google.android.gm")
						&& !NotificationSettingActivity.hasGmailReadPermission(activity)) {
					// API level 11 and above get the 4.0 text; lower levels get the 2.0 text.
					if (Build.VERSION.SDK_INT >= 11) {
						textViewSummry.setText(R.string.gmailtip_4_0);
					} else {
						textViewSummry.setText(R.string.gmailtip_2_0);
					}
					textViewSummry.setVisibility(View.VISIBLE);
					checkBox.setChecked(false);
					checkBox.setClickable(false);
				}
			} else {
				checkBox.setVisibility(View.INVISIBLE);
				textViewSummry.setVisibility(View.VISIBLE);
				textViewSummry.setText(R.string.k9mailtip);
				imageView.setImageResource(R.drawable.notification_not_installed);
			}
			view = convertView;
		}
		return view;
	}
}
