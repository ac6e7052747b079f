/*
 * Feeds a sectioned list in which rows of mType 1 are titles for the phone and SD groups and other
 * rows are apps shown through AppViewHolder. setAppListInfo installs the rows, puts the counts
 * into the titles and builds the section indexer that getItemType and bindSectionView read. In
 * edit mode, applySelection and selectAll change each app row's selection flag and report the
 * result to the handler, which must be set through setHandler first.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.appcenter.data.AppMemoryInfo;
import com.evrotia.ggheart.appgame.appcenter.bean.AppInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class AppsListAdapter extends BaseAdapter implements SectionItemBinder {
	private Context context = null;
	/**
	 * AppInfo rows in display order, titles included; null until setAppListInfo runs and again
	 * after clearData.
	 */
	private ArrayList items = null;
	private LayoutInflater inflater = null;
	private Drawable phoneIcon = null;
	private Drawable sdIcon = null;
	private Handler handler = null;
	/**
	 * Read by holders and click listeners on each bind or tap, and by inflateNormalItem to pick
	 * the row layout.
	 */
	int mode = MyAppsView.MODE_NORMAL;
	Drawable defaultIcon;
	
	/**
	 * Null until an AppMemoryInfo with state 0 arrives, and until then the section helpers return
	 * -1.
	 */
	private StringSectionIndexer sectionIndexer;
	
	public AppsListAdapter(Context context, int style) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		
		Resources res = this.context.getResources();
		this.phoneIcon = res.getDrawable(R.drawable.appsmanagement_phone_icon);
		this.sdIcon = res.getDrawable(R.drawable.appsmanagement_sd_icon);
		this.defaultIcon = res.getDrawable(R.drawable.default_icon);
	}
	public AppsListAdapter(Context context, int style, int mode) {
		this(context, style);
		this.mode = mode;
	}
	
	public void setAppListInfo(AppMemoryInfo info) {
		if (info != null) {
			// Rows are replaced for any state, but titles and sections are rebuilt only for state
			// 0, so any other state keeps the previous indexer.
			items = info.items;
			if (info.state == 0) {
				int phoneCount = info.phoneCount;
				int sdCount = info.sdCount;
				
				// Set group titles
				Resources res = context.getResources();
				String phone = res.getString(R.string.phone_memory) + "(" + phoneCount + ")";
				String sd = res.getString(R.string.sd_memory) + "(" + sdCount + ")";
				setGroupTitle(0, phone);
				// The SD title sits right after the phone title and its phoneCount apps, so with 3
				// phone apps it is row 4.
				setGroupTitle(phoneCount + 1, sd);
				
				// Create section splitter
				String[] sections = new String[] { phone, sd };
				// Each entry is its group's row count with the title counted, so 3 phone apps and
				// 2 SD apps give {4, 3}.
				int[] sectionPos = new int[] { phoneCount+1, sdCount+1 };
				sectionIndexer = new StringSectionIndexer(sections, sectionPos);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Rewrites the title only if the index is in range and the row there is a title row.
	 */
	private void setGroupTitle(int index, String title) {
		if (items != null) {
			if (index < items.size()) {
				AppInfo info = (AppInfo) items.get(index);
				if (info != null && info.mType == 1) {
					info.mTitle = title;
				}
			}
		}
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items != null && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null for an out-of-range position or a null row. A convert view is reused only when
	 * its holder type matches the row's type; otherwise a new holder and view are made.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (items != null && position < items.size()) {
			AppInfo info = (AppInfo) items.get(position);
			if (info != null) {
				if (convertView == null) {
					AppViewHolder holder = new AppViewHolder(this);
					if (info.mType == 1) {
						view = inflateGroupItem(holder, parent, info);
					} else {
						view = inflateNormalItem(holder, parent);
						holder.bind(info);
					}
				} else {
					AppViewHolder holder = (AppViewHolder) convertView.getTag();
					if (holder.type == info.mType) {
						if (holder.type == 1) {
							bindNameView(holder.nameView, info.mTitle);
						} else {
							holder.bind(info);
						}
						view = convertView;
					} else {
						holder = new AppViewHolder(this);
						if (info.mType == 1) {
							view = inflateGroupItem(holder, parent, info);
						} else {
							view = inflateNormalItem(holder, parent);
							holder.bind(info);
						}
					}
				}
			}
		}
		
		return view;
	}

	private View inflateNormalItem(AppViewHolder holder, ViewGroup parent) {
		View view = null;
		holder.type = 0;
		// Mode is read when the row is inflated, so a reused row keeps the layout of the mode it
		// was built in.
		if (mode == MyAppsView.MODE_EDIT) {
			view = inflater.inflate(R.layout.appsuninstall_list_item, parent, false);
			holder.operatorButton = (Button) view.findViewById(R.id.operatorbutton);
		} else {
			view = inflater.inflate(R.layout.recomm_appsmanagement_soft_list_item, parent, false);
			holder.operatorButton = (Button) view.findViewById(R.id.operatorbutton);
		}
		holder.icon = (ImageView)view.findViewById(R.id.softImageView);
		holder.nameView = (TextView) view.findViewById(R.id.softNameTextView);
		holder.versionView = (TextView) view.findViewById(R.id.verTextView);
		holder.moveView = (ImageView) view.findViewById(R.id.moveImageView);
		view.setTag(holder);
		return view;
	}
	
	private View inflateGroupItem(AppViewHolder holder, ViewGroup parent, AppInfo info) {
		View view = null;
		holder.type = 1;
		view = inflater.inflate(R.layout.recomm_appsmanagement_list_group_item, parent, false);
		holder.nameView = (TextView) view.findViewById(R.id.nametext);
		bindNameView(holder.nameView, info.mTitle);
		view.setTag(holder);
		return view;
	}
	
	private void bindNameView(TextView nameView, String name) {
		nameView.setText(name);
		Resources res = context.getResources();
		// Titles built by setAppListInfo start with the phone memory string, and any other name
		// gets the SD icon.
		if (name.startsWith(res.getString(R.string.phone_memory))) {
			nameView.setCompoundDrawablesWithIntrinsicBounds(phoneIcon, null, null, null);
		} else {
			nameView.setCompoundDrawablesWithIntrinsicBounds(sdIcon, null, null, null);
		}
	}
	
	public void toggleSelection(AppInfo info, AppViewHolder holder) {
		applySelection(info, holder.operatorButton);
	}
	
	/**
	 * Flips the row's flag and button background, then reports to the handler: what 0 with arg1 0
	 * when no app row is left selected, what 2 with the count when every app row is selected, and
	 * what 1 with the count otherwise. With 3 apps and 1 selected, selecting another sends what 1
	 * with arg1 2, and selecting the third sends what 2 with arg1 3.
	 */
	public void applySelection(AppInfo info, View button) {
		if (info.mIsSelected) {
			
			info.mIsSelected = false;
			button.setBackgroundResource(R.drawable.apps_uninstall_not_selected);
			
			if (isNoneSelected()) {
				Message m = new Message();
				m.what = 0;
				m.arg1 = 0;
				handler.sendMessage(m);
			} else {
				Message m = new Message();
				m.what = 1;
				m.arg1 = countSelected();
				handler.sendMessage(m);
			}
		} else {
			
			info.mIsSelected = true;
			button.setBackgroundResource(R.drawable.apps_uninstall_selected);
			
			if (isAllSelected()) {
				Message m = new Message();
				m.what = 2;
				m.arg1 = countSelected();
				handler.sendMessage(m);
			} else {
				Message m = new Message();
				m.what = 1;
				m.arg1 = countSelected();
				handler.sendMessage(m);
			}
		}
	}
	
	private boolean isAllSelected() {
		boolean ret = true;
		if (items != null) {
			for (Object object : items) {
				AppInfo info = (AppInfo) object;
				if (info.mType == 1) {
					continue;
				}
				if (!info.mIsSelected) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}
	
	private boolean isNoneSelected() {
		boolean ret = true;
		if (items != null) {
			for (Object object : items) {
				AppInfo info = (AppInfo) object;
				if (info.mType == 1) {
					continue;
				}
				if (info.mIsSelected) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}
	
	private int countSelected() {
		int count = 0;
		if (items != null) {
			for (Object object : items) {
				AppInfo info = (AppInfo) object;
				if (info.mType == 1) {
					continue;
				}
				if (info.mIsSelected) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Sets every app row's flag, then sends what 2 with the count or what 0 with 0; with no items
	 * nothing is sent. Buttons on screen are not redrawn here, because no data change is notified.
	 */
	public void selectAll(boolean selected) {
		if (items != null) {
			for (Object object : items) {
				AppInfo info = (AppInfo) object;
				if (info.mType == 1) {
					continue;
				}
				info.mIsSelected = selected;
			}
			if (selected) {
				Message m = new Message();
				m.what = 2;
				m.arg1 = countSelected();
				handler.sendMessage(m);
			} else {
				Message m = new Message();
				m.what = 0;
				m.arg1 = 0;
				handler.sendMessage(m);
			}
		}
	}
	
	public ArrayList getSelectedPackages() {
		ArrayList selected = new ArrayList();
		if (items != null) {
			for (Object object : items) {
				AppInfo info = (AppInfo) object;
				if (info.mType == 1) {
					continue;
				}
				if (info.mIsSelected) {
					selected.add(info.mPackageName);
				}
			}
		}
		return selected;
	}
	
	/**
	 * Drops the rows without notifying the list; getCount returns 0 after this.
	 */
	public void clearData() {
		if (items != null) {
			items = null;
		}
	}
	
	/**
	 * Returns 0 for an empty list, 2 for the last row before the next section starts, and 1
	 * otherwise. If row 3 is in section 0 and section 1 starts at row 4, row 3 gets 2. With no
	 * indexer both helpers return -1, so every row gets 1.
	 */
	@Override
	public int getItemType(int itemPosition) {
		int type = 0;
		if (getCount() > 0) {
			itemPosition = toItemPosition(itemPosition);
			if (itemPosition >= 0) {
				int sectionId = getSectionOf(itemPosition);
				int position = getPositionOfSection(sectionId + 1);
				// The last item before the next section's start
				type = (position != -1 && itemPosition == position - 1) ? 2 : 1;
			}
		}
		return type;
	}

	@Override
	public void bindSectionView(View sectionView, int itemPosition) {
		itemPosition = toItemPosition(itemPosition);
		int sectionId = getSectionOf(itemPosition);
		TextView titleView = (TextView) sectionView.findViewById(R.id.nametext);
		bindNameView(titleView, getSectionTitle(sectionId));
	}
	
	private int toItemPosition(int position) {
		return position;
	}
	
	private int getSectionOf(int itemPosition) {
		return (sectionIndexer == null) ? -1 : sectionIndexer.getSectionForPosition(itemPosition);
	}

	private int getPositionOfSection(int sectionId) {
		return (sectionIndexer == null) ? -1 : sectionIndexer.getPositionForSection(sectionId);
	}
	
	/**
	 * Falls back to a single space when there is no indexer or the id is outside the sections.
	 */
	public String getSectionTitle(int sectionId) {
		return (sectionIndexer != null
				&& sectionId >= 0
				&& sectionId < sectionIndexer.getSections().length)
				? (String) sectionIndexer.getSections()[sectionId] : " ";
	}

	/**
	 * Title rows can't be clicked, and a position with no row defers to BaseAdapter.
	 */
	@Override
	public boolean isEnabled(int position) {
		AppInfo info = (AppInfo) getItem(position);
		return info != null ? info.mType != 1 : super.isEnabled(position);
	}
	
}
