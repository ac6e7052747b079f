/*
 * Keeps a single visible BaseView inside a container, a cache of views keyed by sortKey, and a
 * history of TabItemParams used for back navigation. navigate and preload both drop stale cached
 * views and then show the target, but only navigate records history. back pops the history and
 * reshows the previous params, or falls back to the "main" view, then recycles the view it left.
 * Views are created on demand by type in createView and stay cached until recycleView or
 * releaseStaleViews removes them or destroy tears everything down.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.gowidget.gostore.views.BaseView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.MainView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SearchInputView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SearchResultView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortListView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.TabItemParams;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ThemesGridDataView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ThemesListDataView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.TopicView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.WallpaperDataView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.WallpaperSortListView;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * <br>
 * 类描述:视图控制
 * 
 */
public class ViewNavigator {
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 当前界面
	 */
	private BaseView currentView;

	/**
	 * 缓存的列表视图
	 */
	private BaseView cachedListView;

	/**
	 * view manager
	 */
	private HashMap viewCache = new HashMap();

	/**
	 * 历史访问记录对应的数据参数
	 */
	private List history = new ArrayList();

	/**
	 * view 容器
	 */
	private ViewGroup container;

	/**
	 * 自定义构造
	 * 
	 * @param context
	 *            上下文
	 * @param container
	 *            view 容器
	 */
	public ViewNavigator(Context context, ViewGroup container) {
		this.context = context;
		this.container = container;
	}

	/**
	 * 路由
	 * 
	 * @param parameters
	 *            参数对象
	 */
	public BaseView navigate(TabItemParams parameters) {
		// Shows the target view and appends its params to history when they differ from the last
		// entry by type or by a non-null sortKey, or when the target is search input (type 3),
		// which is always recorded. For example, a last entry of type 2 with key "a" followed by
		// type 2 with key "b" adds an entry, while the same type with the same key adds none, so
		// repeated taps do not stack history.
		BaseView view = null;
		if (parameters != null) {
			/* 清理缓存中非焦点界面 */
			releaseStaleViews(parameters);

			/* 切换视图 */
			view = showView(parameters);
			if (view != null) {
				if (history != null) {
					/* 历史记录添加当前的数据参数 */
					int size = history.size();
					if (size > 0) {
						TabItemParams lastParams = (TabItemParams) history.get(size - 1);
						if (lastParams != null) {
							if (lastParams.type != parameters.type) {
								history.add(parameters);
							} else if (lastParams.sortKey != null && parameters.sortKey != null
									&& !lastParams.sortKey.equals(parameters.sortKey)) {
								history.add(parameters);
							} else if (parameters.type == 3) {
								/* 搜索输入界面总是记录 */
								history.add(parameters);
							}
						} else if (parameters.type == 3) {
							// A null last entry lets only type 3 params through.
							history.add(parameters);
						}
					} else {
						// An empty history always takes the first entry.
						history.add(parameters);
					}
				}
			}
		}
		return view;
	}

	/**
	 * 预加载,只显示内容
	 * @param parameters
	 * @return
	 */
	public BaseView preload(TabItemParams parameters) {
		// Works like navigate but leaves history untouched, so back never steps onto a preloaded
		// view.
		BaseView view = null;
		if (parameters != null) {
			/* 清理缓存中非焦点界面 */
			releaseStaleViews(parameters);
			view = showView(parameters);
		}
		return view;
	}

	/**
	 * 显示界面
	 * 
	 * @param parameters
	 *            界面显示所需的对应参数
	 */
	private BaseView showView(TabItemParams parameters) {
		// Fetches or creates the view, asks it to load data when hasData() is true, and attaches
		// it only when it differs from currentView.
		BaseView view = null;
		if (parameters == null) {
			return view;
		}

		/* 获取界面 */
		view = getOrCreateView(parameters);
		if (view != null) {
			if (view.hasData()) {
				/* 请求数据 */
				view.loadData();
			}

			// Showing the view that is already current skips detach and attach, so onResume is not
			// called a second time.
			if (!view.equals(currentView)) {
				/* 移除当前显示的界面 */
				detachCurrentView();

				/* 界面添加测量和布局属性 */
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				/* 界面上屏 */
				if (container != null) {
					// With no container the view still becomes current but is never placed on
					// screen.
					container.addView(view, lp);
				}

				/* 当前界面指向目标界面 */
				currentView = view;
				currentView.onResume(); // 确保每次attachView之后都调用一次
			}
			view = currentView;
		}

		return view;
	}

	/**
	 * 返回
	 */
	public boolean back() {
		// Returns true when the back press was handled. With more than one history entry it drops
		// the last one and reshows the one before: for history [main, list, topic], topic is
		// removed, list is shown, and the topic view is recycled by its key. With one or no
		// entries and a non-root current view, it removes the first entry and returns to "main".
		boolean intercept = false;
		if (history != null) {
			int size = history.size();
			/* 历史记录多于一条时回退到上一条 */
			if (size > 1) {
				BaseView detachView = currentView;
				String detachKey = null;
				if (detachView != null) {
					detachKey = detachView.getKey();
				}
				history.remove(size - 1);
				// The last entry is removed first, so index size - 2 is now the final entry.
				TabItemParams option = (TabItemParams) history.get(size - 2);
				/* 界面显示逻辑 */
				showView(option);
				/* 界面回收逻辑 */
				recycleView(detachKey);
				intercept = true;
			} else {
				/* 如果当前显示的不是根界面的话则返回到根界面 */
				if (currentView != null) {
					if (currentView.getType() != 0) {
						BaseView detachView = currentView;
						String detachKey = null;
						if (detachView != null) {
							detachKey = detachView.getKey();

							/* 移除历史记录中的第一个 */
							if (history.size() > 0) {
								history.remove(0);
							}
						}

						// A type 6 view stays on screen and false is returned, even though the
						// history entry above has already been removed.
						if (detachView.getType() != 6) {
							/* 恢复到第一个界面 */
							TabItemParams option = new TabItemParams();
							// These params match getMainView's, so the cached main view is reused
							// rather than rebuilt.
							option.type = 0;
							option.sortKey = "main";

							/* 界面显示逻辑 */
							showView(option);
							/* 界面回收逻辑 */
							recycleView(detachKey);
							intercept = true;
						}
					}
				}
			}
		}
		return intercept;
	}

	/**
	 * 移除缓存中非聚焦列表视图
	 * 
	 * @param parameters
	 *            新增视图配置项
	 */
	private void releaseStaleViews(TabItemParams parameters) {
		// For a type 2 target, a cached list view whose key differs from the target's sortKey is
		// destroyed. Type 4 targets always get a fresh view, because any view cached under the
		// same key is destroyed first.
		if (parameters != null) {
			/* 抛弃之前缓存的非聚焦的列表视图 */
			if (2 == parameters.type) {
				/* 没有缓存的列表视图则不处理 */
				if (cachedListView == null) {
					return;
				}

				String currentKey = cachedListView.getKey();
				/* 与目标不一致的缓存列表视图直接抛弃 */
				if (currentKey == null || !currentKey.equals(parameters.sortKey)) {
					removeCachedView(currentKey);
				}
			}

			/* 搜索结果不缓存 */
			if (4 == parameters.type) {
				removeCachedView(parameters.sortKey);
			}
		}
	}

	/**
	 * 回收傀儡界面
	 */
	private void recycleView(String viewKey) {
		// Decides the fate of a view left by back. Types 0 and 1 stay cached; types 2 and 12 stay
		// cached and become cachedListView; every other type is removed from the cache and
		// destroyed.
		BaseView view = null;
		byte type = 0;

		if (viewCache != null) {
			view = (BaseView) viewCache.get(viewKey);
			type = view.getType();
			if (view != null) {
				/* 主界面和类型1的界面保留在缓存中 */
				if (type != 1 && type != 0) {
					/* 列表视图的缓存逻辑 */
					if (type == 2 || type == 12) {
						cachedListView = view;
					} else {
						removeCachedView(viewKey);
					}

				}
			}

		}
	}

	/**
	 * 移除指定缓存对象
	 * 
	 * @param viewKey
	 *            指定key值
	 */
	private void removeCachedView(String viewKey) {
		// A null key is ignored, and a key that is not cached changes nothing.
		if (viewCache != null && viewKey != null) {
			BaseView view = (BaseView) viewCache.remove(viewKey);
			if (view != null) {
				view.destroy();
			}
		}
	}

	/**
	 * 移除傀儡对象
	 */
	private void detachCurrentView() {
		// onRecycle runs only when a container exists, paired with the removal from it.
		BaseView detachView = currentView;
		if (detachView != null) {
			if (container != null) {
				detachView.onRecycle();
				container.removeView(detachView);
			}
		}
	}

	/**
	 * 获取视图
	 * 
	 * @param parameters
	 *            视图参数
	 * @return 视图对象或者空
	 */
	private BaseView getOrCreateView(TabItemParams parameters) {
		/* 从缓存中读取最后的记录 */
		BaseView view = null;
		if (parameters == null) {
			return view;
		}
		// Views are keyed only by sortKey, so two params with the same sortKey share one view
		// whatever their type.
		if (viewCache != null) {
			view = (BaseView) viewCache.get(parameters.sortKey);
		}
		
		if (view == null) {
				// createView returns null for types it does not handle, and that null is passed
				// back to the caller.
				view = createView(context, parameters);
				if (viewCache != null) {
					viewCache.put(parameters.sortKey, view);
				}
		}
		return view;
	}

	/**
	 * 响应key值事件
	 * 
	 * @param keyCode
	 *            键值
	 * @param keyEvent
	 *            事件
	 * @return 是否消耗事件
	 */
	public boolean onKeyCommand(int keyCode, KeyEvent keyEvent) {
		// Back delegates to back(). Search builds type 3 params with the localized title,
		// navigates to them and always consumes the key. Any other key is passed on.
		boolean intercept = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intercept = back();
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// 搜索的Title
			TabItemParams option = new TabItemParams();
			if (context != null) {
				option.title = context.getString(R.string.themestore_search_input);
			}
			option.type = 3;
			/* 转跳到搜索界面 */
			navigate(option);
			intercept = true;
		}
		return intercept;
	}

	/**
	 * 界面创建工厂
	 * 
	 * @param context
	 *            上下文
	 * @param parameters
	 *            参数项
	 * @return
	 */
	private BaseView createView(Context context, TabItemParams parameters) {
		BaseView view = null;
		
		if (parameters == null) {
			return view;
		}

		// Types without a case here, such as 6, produce no view.
		switch (parameters.type) {
			case 0 : {
				view = new MainView(context, parameters);
			}
				break;
				
			case 1 :
				view = new SortListView(context, parameters);
				break;
				
			case 12 :
				view = new ThemesGridDataView(context, parameters);
				break;
				
			case 3 :
				view = new SearchInputView(context, parameters);
				break;
				
			case 2 :
				view = new ThemesListDataView(context, parameters);
				break;
				
			case 4 :
				view = new SearchResultView(context, parameters);
				break;
				
			case 8 :
				view = new TopicView(context, parameters);
				break;
				
			case 10 :
				view = new WallpaperSortListView(context, parameters);
				break;
				
			case 9 :
				view = new WallpaperDataView(context, parameters);
				break;
				
			default :
				break;
		}
		return view;
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		// Resets and drops the history, destroys every cached view and clears the references.
		// history becomes null, which navigate and back tolerate by skipping their history steps.
		if (history != null) {
			for (Object obj : history) {
				TabItemParams param = (TabItemParams) obj;
				if (param != null) {
					param.reset();
				}
			}
			history.clear();
			history = null;
		}
		if (viewCache != null) {
			for (Object obj : viewCache.values()) {
				BaseView baseView = (BaseView) obj;
				if (baseView != null) {
					baseView.destroy();
				}
			}
		}
		container = null;
		context = null;
		currentView = null;
		cachedListView = null;
	}

	/**
	 * 获取当前聚焦的界面
	 * 
	 * @return 当前界面或者null
	 */
	public BaseView getCurrentView() {
		return currentView;
	}

	/**
	 * 获取主界面
	 * 
	 * @return 主界面
	 */
	public MainView getMainView() {
		// Uses the same "main" params as back(), so this returns the cached main view or creates
		// and caches one without showing it.
		TabItemParams option = new TabItemParams();
		option.type = 0;
		option.sortKey = "main";
		BaseView view = getOrCreateView(option);
		if (view != null) {
			return (MainView) view;
		} else {
			return null;
		}
	}
}
