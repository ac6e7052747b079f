/*
 * Hands out page containers by type code and inflates each one from its layout on first request.
 * Types 1, 2, 3 and 17 keep one instance each, which is returned again only while it has no
 * parent; otherwise an error is logged and null is returned. Types 11, 12, 13, 20 and 21 keep a
 * pool per type and return the first detached container, inflating a new one when none is free.
 * Every inflated container is also added to mContainers, which getContainers exposes.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.evrotia.ggheart.appgame.appcenter.component.AppsUpdateViewContainer;
import com.evrotia.ggheart.appgame.appcenter.component.MyAppsContainer;
import com.evrotia.ggheart.appgame.gamecenter.component.MyGameContainer;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 内容容器工厂
 */
public class ContainerBuilder {

	private Context mContext = null;

	private LayoutInflater mInflater = null;

	/**
	 * 已创建的容器列表
	 */
	private List mContainers = new ArrayList();

	/**
	 * This field and the three below hold the single containers for types 2, 1, 3 and 17; each
	 * stays null until first requested and is never replaced afterwards.
	 */
	private MyGameContainer mGameContainer = null;

	private MyAppsContainer mAppContainer = null;

	private AppsUpdateViewContainer mUpdateContainer = null;

	private SearchContainer mSearchContainer = null;
	/**
	 * This pool and the four below hold every container inflated for types 11, 12, 13, 20 and 21.
	 * Entries are never removed, and a pool grows only when all its containers are attached at the
	 * same time.
	 */
	private List mFeaturedContainers = new ArrayList();

	private List mCategoriesContainers = new ArrayList();

	private List mExtraContainers = new ArrayList();
	
	private List mNewExtraContainers = new ArrayList();
	
	private List mEditorFavoriteContainers = new ArrayList();

	public ContainerBuilder(Context context) {
		mContext = context;
		// Containers are inflated with no parent, so the caller decides where to attach them.
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 获取指定类型的分页容器
	 */
	public AppGameView getContainer(int type) {

		// Stays null for an unknown type or for a single container that is still attached, so
		// callers must handle null.
		AppGameView container = null;
		switch (type) {
		case 1: // 我的应用
			if (mAppContainer == null) {

				mAppContainer = 
						(MyAppsContainer)mInflater.inflate(R.layout.recomm_apps_management_myapps_layout, null);
				mContainers.add(mAppContainer);
				container = mAppContainer;

			} else if (mAppContainer.getParent() == null) {

				container = mAppContainer;

			} else {

				// this bug should not happen
				container = null;
				Log.e("ContainerBuiler",
						"mAppContainer.getParent() != null");
			}
			break;

		case 2: // 我的游戏
			if (mGameContainer == null) {

				mGameContainer = 
						(MyGameContainer)mInflater.inflate(R.layout.apps_mgr_game_my_games, null);
				mContainers.add(mGameContainer);
				container = mGameContainer;

			} else if (mGameContainer.getParent() == null) {

				container = mGameContainer;

			} else {

				// this bug should not happen
				container = null;
				Log.e("ContainerBuiler",
						"mGameContainer.getParent() != null");
			}
			break;

		case 3: // 应用更新
			if (mUpdateContainer == null) {

				mUpdateContainer = (AppsUpdateViewContainer)mInflater.inflate(
						R.layout.recomm_appsmanagement_update_list_container, null);
				mContainers.add(mUpdateContainer);
				container = mUpdateContainer;

			} else if (mUpdateContainer.getParent() == null) {

				container = mUpdateContainer;

			} else {

				// this bug should not happen
				container = null;
				Log.e("ContainerBuiler",
						"mUpdateContainer.getParent() != null");
			}
			break;

		case 17: // 搜索
			if (mSearchContainer == null) {

				mSearchContainer = (SearchContainer)mInflater.inflate(R.layout.appgame_search_container,
						null);
				mContainers.add(mSearchContainer);
				container = mSearchContainer;

			} else if (mSearchContainer.getParent() == null) {

				container = mSearchContainer;

			} else {

				// this bug should not happen
				container = null;
				Log.e("ContainerBuiler",
						"mSearchContainer.getParent() != null");
			}
			break;
			
		case 11: { // 精品
			boolean layoutAgainFlag = false;
			// Returns the first pooled container with no parent and skips null or attached
			// entries. The flag is reset on each miss and the loop breaks on a hit, so it is true
			// afterwards only when a container was reused.
			for (Iterator iterator = mFeaturedContainers.iterator(); iterator
					.hasNext();) {
				FeaturedContainer oldContainer = (FeaturedContainer) iterator
						.next();
				if (oldContainer != null && oldContainer.getParent() == null) {
					layoutAgainFlag = true;
					container = oldContainer;
					break;
				}else{
					layoutAgainFlag = false;
				}
			}
			// Reached when the pool is empty or every entry is attached; the new container goes
			// into both the pool and mContainers.
			if(!layoutAgainFlag){
				FeaturedContainer newContainer = (FeaturedContainer)mInflater.inflate(R.layout.apps_mgr_game_feature, null);
				mFeaturedContainers.add(newContainer);
				mContainers.add(newContainer);
				container = newContainer;
			}
			break;

		}
		
		// Uses the same pooling as type 11, over mCategoriesContainers.
		case 12: { // 分类
			boolean layoutAgainFlag = false;
			for (Iterator iterator = mCategoriesContainers.iterator(); iterator
					.hasNext();) {
				CategoriesContainer oldContainer = (CategoriesContainer) iterator
						.next();
				if (oldContainer != null && oldContainer.getParent() == null) {
					layoutAgainFlag = true;
					container = oldContainer;
					break;
				}else{
					layoutAgainFlag = false;
				}
			}
			if(!layoutAgainFlag){
				CategoriesContainer newContainer = (CategoriesContainer)mInflater.inflate(R.layout.apps_mgr_game_categories, null);
				mCategoriesContainers.add(newContainer);
				mContainers.add(newContainer);
				container = newContainer;
			}
			break;
		}
		
			
		// Uses the same pooling as type 11, over mExtraContainers.
		case 13: {
			boolean layoutAgainFlag = false;
			for (Iterator iterator = mExtraContainers.iterator(); iterator
					.hasNext();) {
				ExtraContainer oldContainer = (ExtraContainer) iterator
						.next();
				if (oldContainer != null && oldContainer.getParent() == null) {
					layoutAgainFlag = true;
					container = oldContainer;
					break;
				}else{
					layoutAgainFlag = false;
				}
			}
			if(!layoutAgainFlag){
				ExtraContainer newContainer = (ExtraContainer)mInflater.inflate(R.layout.apps_mgr_game_extra, null);
				mExtraContainers.add(newContainer);
				mContainers.add(newContainer);
				container = newContainer;
			}
		
			break;
		}
			
		case 20:
			// Declared without a block, so this name stays in scope for the rest of the switch;
			// case 21 therefore uses its own flag name.
			boolean layoutAgainFlag = false;
			for (Iterator iterator = mNewExtraContainers.iterator(); iterator.hasNext();) {
				NewExtraContainer oldContainer = (NewExtraContainer)iterator.next();
				if (oldContainer != null && oldContainer.getParent() == null) {
					layoutAgainFlag = true;
					container = oldContainer;
					break;
				} else {
					layoutAgainFlag = false;
				}
			}
			if (!layoutAgainFlag) {
				NewExtraContainer newContainer = (NewExtraContainer)mInflater.inflate(R.layout.appgame_new_extra_container, null);
				mNewExtraContainers.add(newContainer);
				mContainers.add(newContainer);
				container = newContainer;
			}
			break;
		// Uses the same pooling as type 11, over mEditorFavoriteContainers.
		case 21: { // 编辑推荐
			boolean layoutagain = false;
			for (Iterator iterator = mEditorFavoriteContainers.iterator(); iterator.hasNext();) {
				EditorFavoriteContainer oldFcontainer = (EditorFavoriteContainer) iterator.next();
				if (oldFcontainer != null && oldFcontainer.getParent() == null) {
					layoutagain = true;
					container = oldFcontainer;
					break;
				} else {
					layoutagain = false;
				}
			}
			if (!layoutagain) {
				EditorFavoriteContainer newContainer = (EditorFavoriteContainer) mInflater.inflate(
						R.layout.appgame_editor_favorite, null);
				mEditorFavoriteContainers.add(newContainer);
				mContainers.add(newContainer);
				container = newContainer;
			}
			break;
		}
	
			
		default:
			container = null;
			Log
					.e("ContainerBuiler", "getContainer bad container type = "
							+ type);
			break;
		}

		return container;
	}

	/**
	 * Returns the live internal list, not a copy, holding every container ever inflated in
	 * creation order, attached or not.
	 */
	public List getContainers() {
		return mContainers;
	}
}
