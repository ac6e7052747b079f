/*
 * Widget home panel that lays out store category tiles in two rows of three inside the inflated
 * content_view layout. Once inflation finishes, a GoStoreDataLoader is created whose observable
 * calls refresh on each change. refresh passes the loader's display data to fillItems, which
 * builds up to five data tiles plus a trailing "more" tile, but only on the first non-empty fill.
 * showDefaultItems instead builds a fixed set from the resource arrays at the bottom of the class.
 * The panel's long-click listener is handed to each tile built afterwards, and release drops the
 * loader, layout, listener, callback and context.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.util.DipUtil.ActivityUtils;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class GoStoreWidget42MainView extends RelativeLayout {
	
	private Context context = null;
	private LinearLayout contentLayout = null;
	/**
	 * Created in initViews, so it is null until inflation finishes and again after release; in
	 * both cases refresh does nothing.
	 */
	GoStoreDataLoader dataLoader = null;
	
	private View.OnLongClickListener longClickListener = null;
	GoStoreWidget42Handler callback = null;
	
	public GoStoreWidget42MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
    }
	
	public GoStoreWidget42MainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindContext(context);
	}

	private void bindContext(Context context) {
		this.context = context;
	}
	
	@Override
	public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		// The inflated layout must contain a content_view child, or the next line throws on a null
		// view.
		contentLayout = (LinearLayout) findViewById(R.id.content_view);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		//初始化数据订阅器
		dataLoader = new GoStoreDataLoader(context, 5, new MainViewDataObservable(this));
	}
	
	/**
	 * 更新显示数据数据
	 */
	final void refresh() {
		if (dataLoader != null) {
			// Null display data leaves the current tiles in place.
			PageData data = dataLoader.getDisplayData();
			if (data != null) {
				ArrayList sortElements = data.sortElements;
				fillItems(sortElements);
			}
		}
	}
	
	
	/**
	 * 主要进行数据与Item类型的绑定
	 * @param items
	 */
	private void fillItems(ArrayList items) {
		// Null or empty lists are ignored, and initialFill lets only the first non-empty list
		// build tiles; later notifications never rebuild them.
		if (items != null && items.size() > 0) {
			if (initialFill && contentLayout != null) {
				//主页整体项目最大为6个，分两行显示
				int maxCount = 5;
				//向上从1开始，增加一个更多项目，拼成一共六个
				ArrayList elements = new ArrayList();
				int size = items.size(); 
				// At most five data items are taken. For example, 2 items give 3 elements once the
				// "more" entry is added, and slots 3 to 5 then become blank tiles.
				if (size < maxCount) {
					maxCount = size;
				}
				for (int i = 0; i < maxCount; i++) {
					elements.add(items.get(i));
				}
				
				// 清理原先的项目
				contentLayout.removeAllViews();
				// Weight 1 on every row and every tile splits the space evenly, giving two equal
				// rows of three equal tiles.
				LinearLayout.LayoutParams elementItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
				
				//为防止重复添加，只允许在初始化时绑定一次；
				ResourceInfo mInfo = new ResourceInfo();
				// The synthetic "more" entry has path "more" and level 0, which become the tile's
				// category and type.
				mInfo.url = "";
				mInfo.name = getResources().getString(R.string.gostore_more);
				mInfo.path = "more";
				mInfo.level = 0;
				//并把其放在List的最后
				elements.add(mInfo);
				
				LinearLayout layoutRow1 = null;
				LinearLayout layoutRow2 = null;
				// There are always six slots. A row is opened at slots 0 and 3, and slots with no
				// element still get an empty tile, so both rows keep three cells.
				for (int i = 0; i < 6; i++) {
			        if (0 == i) { //适配两排，每排三个，没有超过三个的情况,下同
			        	layoutRow1 = new LinearLayout(context);
			        	contentLayout.addView(layoutRow1, elementItemParam);
			        	
			        } else if (3 == i) {
			        	layoutRow2 = new LinearLayout(context);
			        	contentLayout.addView(layoutRow2, elementItemParam);
			        	
			        }
					ResourceInfo info = null;
					if (i < elements.size()) {
						info = (ResourceInfo) elements.get(i);
					}
					
					ItemView view = new ItemView(context);
					if (info != null) {
						// The icon is picked from info.height and the sort type from info.width;
						// getIconResource holds the number-to-icon mapping.
						view.setIconResource(getIconResource(info.height));
						view.setLabel(info.name);
						view.setCategory(info.path);
						view.setType(info.level);
						view.setSortType(info.width);
					}
					view.setOnLongClickListener(longClickListener);
					if (i < 3 ) {
						if (layoutRow1 != null) {
							layoutRow1.addView(view, elementItemParam);
						}
					} else if (i < 6 ) {
						if (layoutRow2 != null) {
							layoutRow2.addView(view, elementItemParam);
						}
					}
				}
				// Cleared only after the tiles are built, so the first non-empty list is the one
				// that stays shown.
				initialFill = false;
			}
		}
	}
	
	/**
	 * Builds the fallback layout without loader data. Tiles 0 to 2 fill row one and tiles 3 and 4
	 * go in row two. A "more" tile using the sixth icon and label then completes row two to three
	 * cells.
	 */
	public void showDefaultItems() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			LinearLayout.LayoutParams elementItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
			LinearLayout layoutRow1 = new LinearLayout(context);
			contentLayout.addView(layoutRow1, elementItemParam);
			LinearLayout layoutRow2 = new LinearLayout(context);
        	contentLayout.addView(layoutRow2, elementItemParam);
		
			// Index i reads defaultIcons, labelIds and sortIds in step, so the three arrays must
			// keep the same order for their first five entries.
			for (int i = 0; i < 5; i++) {
				ItemView view = new ItemView(context);
				view.setIconResource(defaultIcons[i]);
				view.setLabelRes(labelIds[i]);
				view.setSortId(sortIds[i]);
				view.setCategory(null);
				view.setOnLongClickListener(longClickListener);
				if (i < 3) {
					if (layoutRow1 != null) {
						layoutRow1.addView(view, elementItemParam);
					}
				} else if (i < 5) {
					if (layoutRow2 != null) {
						layoutRow2.addView(view, elementItemParam);
					}
				}
			}
			
			// Uses index 5 of both arrays, the "more" icon and label. No sort id is set, so this
			// tile keeps ItemView's default "0".
			ItemView view = new ItemView(context);
			view.setIconResource(defaultIcons[5]);
			view.setLabelRes(labelIds[5]);
			view.setCategory("more");
			view.setType((byte) 0);
			view.setOnLongClickListener(longClickListener);
			if (layoutRow2 != null) {
				layoutRow2.addView(view, elementItemParam);
			}
		}
	}
	
	public void setCallback(GoStoreWidget42Handler callback) {
		this.callback = callback;
	}
	
	/**
	 * Afterwards refresh and showDefaultItems do nothing, because the loader and the layout are
	 * both null.
	 */
	public void release() {
		removeAllViews();
		
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout = null;
		}
		
		if (longClickListener != null) {
			longClickListener = null;
		}
		if (dataLoader != null) {
			dataLoader.release();
			dataLoader = null;
		}
		if (callback != null) {
			callback = null;
		}
		if (context != null) {
			context = null;
		}
	}
	
	
	/**
	 * 
	 * @param folder
	 * @return
	 */
	private int getIconResource(int folder) {
		// Maps a category number to an icon: 1 to 5 pick defaultIcons[0] to [4], 6 and 7 pick [6]
		// and [7], and any other value keeps the "more" icon at [5]. For example, 3 gives the
		// widget icon.
		int defaultIcon = defaultIcons[5];
		switch (folder) {
		case 1:
			 defaultIcon = defaultIcons[0];
			break;
		case 2:
			defaultIcon = defaultIcons[1];
			break;
		case 3:
			defaultIcon = defaultIcons[2];
			break;
		case 4:
			defaultIcon = defaultIcons[3];
			break;
		case 5:
			defaultIcon = defaultIcons[4];
			break;
		case 6:
			defaultIcon = defaultIcons[6];
			break;
		case 7:
			defaultIcon = defaultIcons[7];
			break;
		default:
			break;
		}
		return defaultIcon;
	}
	
	int selectedIndex = -1;

	public void setSelectedIndex(int mSelectedIndex) {
		this.selectedIndex = mSelectedIndex;
	}
	
	/**
	 * One tile: a vertical column with a 30 dp icon centred above a grey 13.3 sp label, clicked
	 * through ItemViewClickListener. Its setters only record fields or change the icon and label.
	 */
	public class ItemView extends LinearLayout {
		final GoStoreWidget42MainView owner = GoStoreWidget42MainView.this;
		/**
		 * Only showDefaultItems calls setSortId, so tiles built from loader data keep this "0".
		 */
		String sortId = "0";
		//分类Id
		String category;
		Context context;
		byte type;
		int sortType = 0;
		//分类名
		String label = "";
		private ImageView icon;
		private TextView labelView;
		
		public ItemView(Context context) {
			super(context);
			init(context);
		}
		
		private void init(Context mContext) {
			this.context = mContext;
			setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ActivityUtils.dipToPx(30),
					ActivityUtils.dipToPx(30));
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			//居中
			iconParams.gravity = Gravity.CENTER_HORIZONTAL;
			//居中
			imageParams.gravity = Gravity.CENTER_HORIZONTAL;
			
			icon = new ImageView(mContext);
			labelView = new TextView(context);
			labelView.setTextColor(Color.argb(0xff, 0x53, 0x53, 0x53));
			
			labelView.setTextSize(13.3f);
			// Leaves a 5 dp gap between the icon and the label.
			iconParams.setMargins(0, ActivityUtils.dipToPx(5), 0, 0);
			layout.addView(icon, imageParams);
			layout.addView(labelView, iconParams);
			
			LinearLayout.LayoutParams elementItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			addView(layout, elementItemParam);
			
			this.setOnClickListener(new ItemViewClickListener(this));
		}
		
		public void setLabel(String label) {
			this.label = label;
			labelView.setText(label);
		}
		
		/**
		 * Unlike setLabel, this does not update the label field, so tiles built by
		 * showDefaultItems keep label as an empty string.
		 */
		public void setLabelRes(int resId) {
			labelView.setText(resId);
		}
		
		public void setCategory(String category) {
			this.category = category;
		}
		
		public void setType(byte type) {
			this.type = type;
		}
		
		public void setIconResource(int iconResource) {
			icon.setBackgroundResource(iconResource);
		}
		
		public void setSortType(int sortType) {
			this.sortType = sortType;
		}
		
		public void setSortId(String sortId) {
			this.sortId = sortId;
		}
	}
	
	/**
	 * True until fillItems has built tiles once.
	 */
	boolean initialFill = true;

	/**
	 * Indices 0 to 5 are read directly by showDefaultItems; 6 and 7 are reached only through
	 * getIconResource for categories 6 and 7.
	 */
	private final int[] defaultIcons = new int [] {
			R.drawable.gostorewidget42_defaulticon_theme,
			R.drawable.gostorewidget42_defaulticon_locker,
			R.drawable.gostorewidget42_defaulticon_widget,
			R.drawable.gostorewidget42_defaulticon_app,
			R.drawable.gostorewidget42_defaulticon_topic,
			R.drawable.gostorewidget42_defaulticon_more,
			
			R.drawable.gostorewidget42_defaulticon_wallpaper,
			R.drawable.gostorewidget42_defaulticon_game
		};
	
	/**
	 * Only indices 0 to 5 are read in this class.
	 */
	private final int[] labelIds = new int[] {
		    R.string.gostore_theme, R.string.gostore_locker, R.string.gostore_widget, R.string.gostore_app, R.string.gostore_topic,
			R.string.gostore_more, R.string.gostore_game
		};
	//SortID
	private final String[] sortIds = new String[] {
			"1", "2", "3", "4", "5",
			"0"
		};
}
