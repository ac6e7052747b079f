/*
 * Singleton that supplies theme preview drawables and caches them in PreviewEntry objects keyed by
 * package name, one map for bean types 2 and 4 and one for types 1 and 3. loadPreview returns a
 * cached drawable, or creates an entry and runs PreviewLoadTask on a pool, whose result comes back
 * through PreviewHandler. Previews that must be downloaded go to enqueueImageLoad, which batches
 * their ids. ImageResponseListener then finds the entries through drawablesByName.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.ThreadPoolManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;
import com.evrotia.ggheart.data.theme.ExternalThemeStore;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;

/**
 * 主题预览的加载管理器：动态主题从本地缓存文件加载预览图，加载不到时通过网络请求；
 * 系统主题和GO主题从主题包资源加载预览图，结果保存在{@link PreviewEntry}中。
 */
public class ThemePreviewLoader
{
	Context context = null;
	private ExternalThemeStore iconProvider = null;
	private ThemeDrawableLoader resourceManager = null;
	private LinkedHashMap dynamicPreviews = null;
	private LinkedHashMap packagePreviews = null;
	private final int cacheCapacity = 100;
	private static ThemePreviewLoader instance = null;
	private ThreadPoolManager taskExecutor;

	/**
	 * Maps the trimmed image id (the part after the last slash) to its entry for
	 * ImageResponseListener; cacheCapacity is only its initial capacity.
	 */
	ConcurrentHashMap drawablesByName = new ConcurrentHashMap(cacheCapacity);
	/**
	 * Created in the constructor, so its callbacks run on the looper of the thread that first
	 * calls getInstance.
	 */
	Handler handler = null;
	/**
	 * Image ids waiting to be requested, without duplicates; only touched inside the synchronized
	 * enqueueImageLoad.
	 */
	private ArrayList pendingImageIds = new ArrayList(5);

	private FlushThread flushThread = null;
	private final int queueLimit = 3;
	
	private final long cacheExpiryMillis = 1000 * 60 * 60 * 24 * 15; //缓存过期期限15天算

	private ThemePreviewLoader(Context context) {
		this.context = context;
		this.iconProvider = new ExternalThemeStore(this.context);
		this.resourceManager = ThemeDrawableLoader.getInstance(this.context);

		dynamicPreviews = new LinkedHashMap();
		packagePreviews = new LinkedHashMap();

		ThreadPoolManager.createPool("theme", 6, 6, 0, TimeUnit.SECONDS);
		taskExecutor = ThreadPoolManager.getInstance("theme");

		initHandler();
	}

	private void initHandler() {
		handler = new PreviewHandler(this);
	}
	
	/**
	 * Only the first caller's context is kept; later calls return the same instance until release
	 * clears it.
	 */
	public synchronized static ThemePreviewLoader getInstance(Context context)
	{
		if (instance == null) {
			instance = new ThemePreviewLoader(context);
		}
		return instance;
	}

	/**
	 * Types 2 and 4 read a cached file, type 1 a named drawable in the theme package and type 3
	 * the package icon; other types give null.
	 */
	public Drawable getPreviewDrawable(ThemeInfoBean bean) {
		if (bean.getBeanType() == 2) {
			//动态主题从本地缓存文件加载预览图
			return loadDrawableFromFile(bean.getFirstPreViewDrawableName());
		} else if(bean.getBeanType() == 4) {
			return loadDrawableFromFile(bean.getFirstPreViewDrawableName());
		} else if (bean.getBeanType() == 1) {
			return loadThemeResource(bean.getPackageName(), bean.getFirstPreViewDrawableName());
		} else if (bean.getBeanType() == 3) {
			return loadThemeIcon(bean.getPackageName());
		}

		//其他类型返回null
		return null;
	}
	
	/**
	 * <br>功能简述:加载预览图
	 * <br>功能详细描述:如果在缓存中就是用缓存中的，不在就加载本地的
	 * 然后将PreviewLoadTask放入异步加载队列中去。
	 * <br>注意:返回值有可能为空，需要外部判空逻辑
	 * @param bean
	 * @param listener
	 * @return 可能为null
	 */
	public Drawable loadPreview(ThemeInfoBean bean, SortEventListener listener) {
		//1、先查看本地缓存中是否已经加载，[ 如果没有加载则分是动态还是系统（本地包）主题 ]
		Drawable drawable = getCachedDrawable(bean);
		// Both a missing entry and an entry whose drawable is still null land here; the new entry
		// replaces the old one, so only this listener stays attached.
		if (drawable == null) {
			//1.1 如果缓存中不存在，则统一放入队列中异步加载
			PreviewEntry pEntry = new PreviewEntry(bean.getPackageName(), null,
					bean.getFirstPreViewDrawableName());
			pEntry.setListener(listener);
			//动态主题
			if (bean.getBeanType() == 2 || bean.getBeanType() == 4) {
				dynamicPreviews.put(bean.getPackageName(), pEntry);
			} else if (bean.getBeanType() == 1 || bean.getBeanType() == 3) { //系统主题或者Go主题
				packagePreviews.put(bean.getPackageName(), pEntry);
			}

			//开启异步加载
			taskExecutor.execute(new PreviewLoadTask(this, bean));
		}
		return drawable;
	}

	private Drawable loadThemeResource(String themePkg, String resName) {
		//系统主题资源查找
		return resourceManager.getDrawable(themePkg, resName);
	}
	
	/**
	 * 
	 * <br>Description:加载已安装Go主题图标
	 * @param themePkg 主题包名
	 * @return 主题图标
	 */
	private Drawable loadThemeIcon(String themePkg){
		Drawable drawable = null;
		// One particular package name is mapped to another package's icon; all others use their
		// own.
		if ("com.evrotia.goscreenlock.theme.random".equals(themePkg)) {
			drawable = iconProvider.getDrawable("com.evrotia.goscreenlock");
		} else {
			drawable = iconProvider.getDrawable(themePkg);
		}
		return drawable;
	}

	/**
	 * 载入缓存文件中的图片，如果过期就删除这个文件并返回null，打不开则从默认主题中载入同名图片
	 * @param path 图片的路径
	 * @return Drawable对象
	 */
	private Drawable loadDrawableFromFile(String path) {
		Drawable drawable = null;
		// An expired file is already deleted by isExpired and gives null, so types 2 and 4 fall
		// back to a network request.
		if (isExpired(path)) {
			File file = new File(path);
			file.delete();
		} else {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				drawable = new BitmapDrawable(bmp);
			}
			// A file that is missing or cannot be decoded falls back to the default theme's
			// drawable of the same name.
			if (drawable == null) {
				drawable = resourceManager
						.getDrawable(ThemeManager.DEFAULT_THEME_ROOT, path);
			}
		}

		return drawable;
	}

	public Drawable getCachedDrawable(ThemeInfoBean bean) {

		PreviewEntry pEntry = getPreviewEntry(bean);
		if (pEntry != null) {
			return pEntry.getDrawable();
		}
		return null;
	}
	
	public PreviewEntry getPreviewEntry(ThemeInfoBean bean){
		// Must pick the same map that loadPreview wrote to; any type other than 2 and 4 is looked
		// up in the package map.
		if (bean.getBeanType() == 2 || bean.getBeanType() == 4) {
			return (PreviewEntry) dynamicPreviews.get(bean.getPackageName());
		}
		return (PreviewEntry) this.packagePreviews.get(bean.getPackageName());
	}
	
	/**
	 * <br>功能简述:attach新的listener
	 * @param bean
	 * @param listener
	 */
	public void attachView(ThemeInfoBean bean, SortEventListener listener) {
		if (bean != null && listener != null) {
			PreviewEntry pEntry = getPreviewEntry(bean);
			if(pEntry != null){
				pEntry.addListener(listener);
			}
		}
	}

	public void clearCache() {
		if (dynamicPreviews != null) {
			dynamicPreviews.clear();
		}

		if (packagePreviews != null) {
			packagePreviews.clear();
		}
	}

	/**
	 * Loads every drawable synchronously on the calling thread and replaces existing entries;
	 * types 1 and 3 go to the package map, and all other types go to the dynamic map.
	 */
	public void cachePreviews(List list) {
		for (Object obj : list) {
			ThemeInfoBean tInfo = (ThemeInfoBean) obj;
			String name = tInfo.getPackageName();
			PreviewEntry entry = new PreviewEntry(name, this
					.getPreviewDrawable(tInfo), tInfo
					.getFirstPreViewDrawableName());
			if (tInfo.getBeanType() == 1
				|| tInfo.getBeanType() == 3) {
				packagePreviews.put(name, entry);
			} else {
				dynamicPreviews.put(name, entry);
			}
		}
	}

	public boolean hasPreviews(int type) {
		boolean has = true;
		if (type == 1
			|| type == 3) {
			has = !packagePreviews.isEmpty();
		} else {
			has = !dynamicPreviews.isEmpty();
		}
		return has;
	}
	
	/**
	 * <br>功能简述:判断缓存是否过期，若过期则删除本地预览图片
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param path
	 * @return
	 */
	private boolean isExpired(String path) {
		boolean result = false;
		if(path == null || "".equals(path.trim())){
			return false;
		}
		try {
			long currentTimeMillis = new Date().getTime();
			File file = new File(path);
			if (file.exists()) {
				// A file modified more than 15 days (1,296,000,000 ms) ago is expired; a missing
				// file is not.
				if (currentTimeMillis - file.lastModified() > cacheExpiryMillis) {
					result = true;
					//删除过期缓存
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 把预览项的图片id加入请求队列，队列未满时唤醒FlushThread，否则批量发送图片请求
	 * @param pe
	 */
	synchronized void enqueueImageLoad(PreviewEntry pe) {

		// A null entry skips queuing and goes straight to sending whatever ids are pending, which
		// is how FlushThread flushes.
		if (pe != null) {
			if (drawablesByName == null) {
				return;
			}

			String url = pe.imageId;// 图片唯一id

			if (url != null) {
				// For example "img/b.png" becomes "b.png"; with no slash, lastIndexOf gives -1,
				// index becomes 0 and the id stays whole.
				int index = url.lastIndexOf("/") + 1;

				if (index > 0) {
					url = url.substring(index, url.length());
				}

				// contains checks the map's values, so an entry already registered under any key
				// is not added again.
				if (!drawablesByName.contains(pe)) {
					drawablesByName.put(url, pe);
				}
			}

			if (pendingImageIds != null && !pendingImageIds.contains(url)) {
				pendingImageIds.add(url);
			}

			// With ids a and b pending, the sizes are 1 and 2, so the thread is woken if it is
			// waiting and the method returns. Adding c makes 3 and falls through to send a, b, c.
			if (pendingImageIds != null && pendingImageIds.size() < queueLimit) {

				if (flushThread == null) {
					flushThread = new FlushThread(
							this,
							"LooperThread");
					flushThread.setPriority(Thread.NORM_PRIORITY - 2);
					flushThread.start();
				}

				synchronized (flushThread) {
					flushThread.notify();
				}

				return;
			}
		}

		List empty = null;

		int cnt = pendingImageIds != null ? pendingImageIds.size() : 0;

		if (cnt > 0) {
			if (pendingImageIds != null) {
				// The list is copied before clearing, so the request and its listener keep the
				// sent ids while new ones queue up.
				empty = (List) pendingImageIds.clone();
				pendingImageIds.clear();
			}
			requestImages(empty);
		}
	}

	/**
	 * 发送图片请求，网络请求Go主题预览图
	 * @param ids
	 */
	private void requestImages(List ids) {
		if (ids != null && ids.size() > 0) {
			int bcnt = ids.size();
			// Each id gets a trailing separator, so ids a and b give "a;b;".
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < bcnt; i++) {
				String id = (String) ids.get(i);
				sb.append(id).append(";");
			}

			try {
				List urlParams = new ArrayList();
				urlParams.add(new BasicNameValuePair("imgids", sb.toString()));
				// The listener gets the same id list so it can report failures per entry.
				byte[] buf = RequestBuilder.build(this.context, urlParams, 6);
				HttpRequest request = new HttpRequest(
						"http://store.example/entrance",
						buf,
						new ImageResponseListener(this, ids));
				request.addHeader("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				request.setPriority(3);
				request.setParser(new ResponseParser());

				RequestManager rmanager = RequestManager
						.getInstance(this.context);
				if (rmanager != null) {
					rmanager.sendRequest(request);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Drops all caches and references and clears the singleton, so the next getInstance builds a
	 * new loader.
	 */
	public void release() {
		clearCache();
		if (drawablesByName != null) {
			drawablesByName.clear();
		}
		iconProvider = null;
		resourceManager = null;
		taskExecutor = null;
		context = null;
		instance = null;
	}
}
