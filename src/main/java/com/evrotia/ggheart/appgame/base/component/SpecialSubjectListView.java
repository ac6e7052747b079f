/*
 * A ListView for subject lists that hands its items to a SubjectAdapter, keeps one footer with
 * loading, end and retry panels, and sets row icons through the shared AsyncImageManager. The
 * constructor inflates the footer before anything else, so the footer methods can use it from the
 * start. The first setItems call builds the adapter, and later calls pass the new list to that
 * same adapter. The footer is attached at most once, and showLoading and showRetry attach it if it
 * is missing.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrotia.ggheart.appgame.base.bean.AppDetail;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.utils.Md5;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <br>类描述:专题列表控件
 * <br>功能详细描述:
 */
public class SpecialSubjectListView extends ListView {

	/**
	 * Stays null until the first setItems call, and that null check decides between building the
	 * adapter and updating it.
	 */
	private SubjectAdapter adapter;
	Context context;
	private AsyncImageManager imageManager;
	Drawable defaultIcon;
	LoadMoreListener loadMoreListener;
	/** Told when a row's app is tapped. */
	ItemSelectCallback itemSelectCallback;
	/** Icons load only while the list is shown. */
	boolean showIcons = true;
	/**
	 * Holds the hasMore flag from the latest setItems call.
	 */
	boolean hasMore = false;
	private LayoutInflater inflater;
	private RelativeLayout footer;
	private RelativeLayout endView;
	private RelativeLayout loadingView;
	private RelativeLayout retryView;
	/**
	 * initFooter uses the context field, so it must run after that field is assigned. The default
	 * icon is loaded once here and reused for every row.
	 */
	public SpecialSubjectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		this.context = context;
		
		initFooter();
		
		imageManager = AsyncImageManager.getInstance();
		defaultIcon = this.context.getResources().getDrawable(R.drawable.default_icon);
	}

	/**
	 * When hasMore is true, each non-null AppInfo2 that has a detail gets desc set to
	 * Md5.md5(detail.link) and icon set to Md5.md5(detail.version), but only where that field is
	 * non-empty. For example, an empty link with version "1.0" changes only icon. The list must be
	 * an ArrayList, because it is cast to one.
	 */
	public void setItems(List objs, boolean hasMore) {
		if (hasMore) {
			List<AppInfo2> apps = (List<AppInfo2>) objs;
			for (AppInfo2 appInfo : apps) {

				if (appInfo != null && appInfo.detail != null) {
					AppDetail app = appInfo.detail;
					if (!TextUtils.isEmpty(app.link)) {
						appInfo.desc = Md5.md5(app.link);
					}

					if (!TextUtils.isEmpty(app.version)) {
						appInfo.icon = Md5.md5(app.version);
					}
				}
			}
		}

		this.hasMore = hasMore;
		// On the first call the footer is added before setAdapter, since older ListView versions
		// accept footers only before an adapter is set.
		if (adapter == null) {
			adapter = new SubjectAdapter(this, (ArrayList) objs);
			addFooter();
			setAdapter(adapter);
			showFooter(View.GONE);
		} else {
			adapter.setItems((ArrayList) objs);
		}
	}


	public void addFooter() {
		// The count check keeps the footer from being added twice, but it counts every footer
		// view, not just this one.
		if (footer != null && getFooterViewsCount() < 1) {
			addFooterView(footer);
		}
	}

	public void removeFooter() {
		if (footer != null && getFooterViewsCount() > 0) {
			removeFooterView(footer);
		}
	}
	
	public void setOnItemActionListener(ItemSelectCallback callback) {
		this.itemSelectCallback = callback;
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		
	}

	public void showFooter(int visibility) {
		if (footer != null) {
			footer.setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * The three panels are looked up inside the inflated footer, and the show methods check each
	 * of them for null before using it.
	 */
	private void initFooter() {
		inflater = LayoutInflater.from(context);
		footer = (RelativeLayout) inflater.inflate(
				R.layout.apps_mgr_listview_foot_more, null);
		loadingView = (RelativeLayout) footer.findViewById(R.id.apps_mgr_listview_foot_loading);
		endView = (RelativeLayout) footer.findViewById(R.id.apps_mgr_listview_foot_end);
		retryView = (RelativeLayout) footer.findViewById(R.id.apps_mgr_listview_foot_retry);
	}
	
	/**
	 * The other panels use INVISIBLE rather than GONE, so the footer keeps its height.
	 */
	public void showLoading() {
		if (footer != null && loadingView != null && endView != null && retryView != null) {
			addFooter();
			loadingView.setVisibility(View.VISIBLE);
			endView.setVisibility(View.INVISIBLE);
			retryView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 显示重试布局
	 */
	public void showRetry(final OnClickListener listener) {
		// Each call replaces the retry button's click listener.
		if (footer != null && loadingView != null && endView != null && retryView != null) {
			addFooter();
			loadingView.setVisibility(View.INVISIBLE);
			endView.setVisibility(View.INVISIBLE);
		    Button btnRetry = (Button) retryView.findViewById(R.id.apps_mgr_listview_foot_retry_btn);
		    btnRetry.setOnClickListener(listener);
		    retryView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * If loadBitmap returns a bitmap, it is shown right away. Otherwise the view gets the default
	 * icon when socketAllow is true, or is cleared when it is false. The SubjectIconCallback
	 * receives this list and the same ImageView.
	 */
	final void setImage(ImageView iv, String id, String localPath,
			String url, boolean socketAllow) {

		iv.setTag(id);

		Bitmap icon = imageManager.loadBitmap(localPath, url, id, true, false,
				new SubjectIconCallback(this, iv));

		if (icon != null) {
			iv.setImageBitmap(icon);
		} else if (socketAllow) {
			iv.setImageDrawable(defaultIcon);
		} else {
			iv.setImageDrawable(null);
		}

	}

}
