/*
 * Loads the store's list page: the category list (type 0) and paged app lists, where type 1 shows
 * the next page and type 2 prefetches it. Each request first checks the cache and is otherwise
 * queued with RequestManager. handleLoadResult processes result messages whose obj is a list of
 * beans and whose arg1 is the request type. It parses page results into sort, banner and item
 * lists, sends them to the caller as a map, and on Wi-Fi prefetches the next page into
 * pageElements. A later type 1 request uses that stored page instead of the network.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemMeta;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemSummary;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BannerBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BannerBean.BannerElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.Element;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.LinkedElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.SoftwareElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean.SortElement;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * GoStore列表页数据加载类
 * 
 */
public class ListDataLoader extends BaseDataLoader {
	/**
	 * 请求分类列表
	 */
	private final int	         typeSorts	  = 0x00;

	/**
	 * 加载下一页的请求类型，已有预加载数据时直接使用
	 */
	private final int	         typeRefresh	= 0x01;

	/**
	 * 预加载下一页的请求类型
	 */
	private final int	         typeNextPage	= 0x02;

	/**
	 * 用于接收渠道检查成功或者无网络的广播
	 */
	private BroadcastReceiver	 channelReceiver		= null;
	
	/**
	 * 当前数据页面和总页面
	 */
	private int	totalPage = 1;
	
	/**
	 * currentPage starts at 0 and totalPage at 1, so the first refresh requests page 1; each
	 * parsed ListElementBean overwrites both.
	 */
	private int	currentPage = 0;
	
	/**
	 * 保存当前的分类项Item数据
	 */
	private ArrayList<ItemMeta>	sortList;

	/**
	 * 保存当前页面的Banner项Item数据
	 */
	private ArrayList<ItemSummary>	bannerList;

	/**
	 * 保存当前页面的应用项Item数据
	 */
	private ArrayList<ItemDetailInfo> itemList;
	
	/**
	 * 
	 * 保存所有应用项数据
	 *
	 */
	private ArrayList allItems;
	

	/**
	 * 保存加载的提前数据
	 */
	private ArrayList<BaseBean> pageElements;
	
	private RequestManager	     requestManager		= null;

	/**
	 * Target for cached and prefetched results posted by this class; destroy sets it to null,
	 * which stops further posts.
	 */
	Handler handler;
	/**
	 * 构造方法
	 * @param c
	 * @param loadCallback
	 */
	public ListDataLoader(Context c, LoadCallback loadCallback) {
		super(c, loadCallback);
		// No context is passed here; a null manager makes submitRequest skip every request.
		requestManager = RequestManager.getInstance();
		initHandler();
		initLists();
		registerChannelReceiver();
	}

	/**
	 * <br>功能简述: 载入方法
	 * @see com.evrotia.ggheart.apps.gowidget.gostore.request.BaseDataLoader#fetchData(int, java.lang.Object)
	 */
	@Override
	protected Object fetchData(int type, Object param) {
		switch (type) {
			case typeSorts : {
				ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
				// Category requests carry no pn pair, and their result goes through the default
				// branch of handleLoadResult like a page result.
				pairs.add(new BasicNameValuePair("ty", String.valueOf(0)));
				sendRequest("http://gostore.example/gostore/entrance", pairs, 19, typeSorts);
				break;
			}
			case typeRefresh : {
				// After parsing page 3 of 5, currentPage is 3 and page 4 is loaded; once
				// currentPage equals totalPage nothing is requested and the caller only gets the
				// null result from requestData.
				if(currentPage < totalPage) {//currentPage从0开始所以这里不加1
					loadNextPage();
				}
				break;
			}
			case typeNextPage : {
				ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
				// The prefetch uses the same pn and ty as a refresh but tags the result as type 2,
				// so handleLoadResult stores it in pageElements instead of notifying the caller.
				pairs.add(new BasicNameValuePair("pn", String.valueOf(currentPage + 1)));
				pairs.add(new BasicNameValuePair("ty", String.valueOf(0)));
				sendRequest("http://gostore.example/gostore/entrance", pairs, 2, typeNextPage);
				break;
			}
			default :
				break;
		}
		// Always null: data arrives later as a handler message, so requestData first reports
		// Integer.MAX_VALUE with null.
		return null;
	}
	
	private Object loadNextPage() {
		boolean dataExist = false;
		if(pageElements != null && pageElements.size() > 0) {
			for(BaseBean bean : pageElements) {
				// Only a prefetched ListElementBean for exactly the next page counts. The whole
				// pageElements list, including any sort or banner beans, is then posted as a
				// refresh result and parsed like a network response.
				if(bean != null && (bean instanceof ListElementBean) && ((ListElementBean) bean).mCurrentPage == currentPage + 1) {
					dataExist = true;//数据已经存在
					if(handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = LoadHandler.MSG_WHAT_LOAD_RESULT;
						msg.arg1 = typeRefresh;
						msg.obj = pageElements;
						handler.sendMessage(msg);
					}
					break;
				}
			}
		} 
		// Without a matching prefetch, e.g. on mobile data or before the prefetch has returned, a
		// normal page request tagged as a refresh is sent instead.
		if(!dataExist) {
			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("pn", String.valueOf(currentPage + 1)));
			pairs.add(new BasicNameValuePair("ty", String.valueOf(0)));
			sendRequest("http://gostore.example/gostore/entrance", pairs, 2, typeRefresh);
		}
		return null;
	}
	
	private void initLists() {
		sortList = new ArrayList<ItemMeta>();
		bannerList = new ArrayList<ItemSummary>();
		itemList = new ArrayList<ItemDetailInfo>();
		allItems = new ArrayList();
	}
	
	private void initHandler() {
		handler = new ListLoadHandler(this);
	}
	
	/**
	 * <br>功能简述: 处理加载结果并通知调用者
	 * @param msg
	 */
	void handleLoadResult(Message msg) {
		// Messages arriving after destroy are dropped, because the lists and callback are gone by
		// then.
		if (!destroyed && msg != null) {
			ArrayList<BaseBean> elementBeanList = null;
			switch(msg.arg1) {
				case typeNextPage : {
					if(msg.obj != null) {
						// A prefetched page is only stored for a later refresh; the caller is not
						// notified, and a null obj keeps any earlier prefetch.
						pageElements = (ArrayList<BaseBean>) msg.obj;
					}
					break;
				}
				default : {
					boolean hasSuccess = false;
					if(allItems != null) {
						// allItems is cleared for each result so AppIdRouter sees only this
						// result's items, while itemList keeps growing across pages.
						allItems.clear();
					}
					if (msg.obj != null) {
						elementBeanList = (ArrayList<BaseBean>) msg.obj;
						if (elementBeanList != null) {
							int size = elementBeanList.size();
							if (size > 0) {
								parseBeans(elementBeanList);
								hasSuccess = true;
								HashMap<String, ArrayList> resultStrings = new HashMap<String, ArrayList>();
								resultStrings.put("key_sort_data", sortList);
								resultStrings.put("key_item_data", itemList);
								resultStrings.put("key_banner_data", bannerList);
								// Code 2 carries a map of the loader's own lists, not copies, so
								// later results and destroy change what the caller holds.
								notifyResult(msg.arg1, 2, resultStrings);
								if (allItems != null && context != null) {
									AppIdRouter.processItems(allItems, context,
											"8888");
								}
								// parseBeans has just updated currentPage, so on Wi-Fi the page
								// after this one is prefetched; requestData also sends the caller
								// a type 2 result with Integer.MAX_VALUE and null.
								if(NetworkUtil.isWifiConnected(context) && currentPage < totalPage) {
									requestData(typeNextPage, null);
								}
							}
						}
					}
					// Code 1 means the message held no beans, e.g. a null obj or an empty list
					// from the cache.
					if(!hasSuccess) {
						notifyResult(msg.arg1, 1, null);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * <br>功能简述: 处理重置
	 * @param msg
	 */
	void handleReset(Message msg) {
		// A type 2 reset discards the prefetched page so the next refresh goes to the network;
		// other types report code 3 to the caller.
		if(!destroyed && msg != null) {
			switch(msg.arg1) {
				case typeNextPage : {
					if(pageElements != null) {
						pageElements.clear();
						pageElements = null;
					}
					break;
				}
				default : {
					notifyResult(msg.arg1, 3, null);
					break;
				}
			}
		}
	}

	/**
	 * <br>功能简述: 注册渠道检查成功以及无网络的广播
	 */
	private void registerChannelReceiver() {
		if (context != null) {
			channelReceiver = new ChannelReceiver(this);
			// Listens for the channel-check-success and no-network actions; destroy unregisters it
			// while context is still set.
			IntentFilter filter = new IntentFilter(
					"com.evrotia.ggheart.apps.gowidget.gostore.views.GoStoreChannelControl.ACTION_CHANNEL_CHECK_NAME_SUCCESS");
			filter.addAction("com.evrotia.ggheart.apps.gowidget.gostore.mainview.NO_NETWORK");
			context.registerReceiver(channelReceiver, filter);
		}
	}
	
	/**
	 * 解析Beans数据并把数据存入到相应的列表中去
	 */
	private void parseBeans(ArrayList<BaseBean> list) {
		int size = 0;
		if (list != null) {
			size = list.size();
		}
		if (size > 0) {
			// Beans are dispatched by class, and any other BaseBean subclass is skipped.
			for (int i = 0; i < size; i++) {
				BaseBean element = list.get(i);
				if (element instanceof SortsBean) {
					parseSorts(element);
				} else if (element instanceof ListElementBean) {
					parseListElements(element);
				} else if (element instanceof BannerBean) {
					parseBanners(element);
				}
			}
		}
	}
	
	/**
	 * <br>功能简述: 解析应用
	 * @param bean
	 */
	private void parseListElements(BaseBean bean) {
		if (bean == null || !(bean instanceof ListElementBean) || itemList == null || allItems == null) {
			return;
		} 
		ListElementBean elements = (ListElementBean) bean;
		int size = 0;
		if (elements.mElementsList != null) {
			ImageUtils.prepareImages(context, elements.mElementsList);
			size = elements.mElementsList.size();
		}
		// Serial numbers continue from the items already held: with 20 items loaded, the first new
		// item gets 21 and the next 22.
		int serial = itemList.size() ;
		for (int k = 0; k < size; k++) {
			ItemDetailInfo element = new ItemDetailInfo();
			Element e = elements.mElementsList.get(k);
			// Data type 1 is a software entry and 2 is a link. Type 4 is a software entry stored
			// as data type 5 with its sort, parent and property fields. Any other type is still
			// added with default fields.
			if(e.mDateType == 1) {
				SoftwareElement software = (SoftwareElement)e;
				element.setDataType(1);
				element.setUrlMap(software.mUrlMap);
				element.setImgId(software.mImgId);
				element.setLogoIconId(software.mLogoIconId);
				element.setId(software.mId);
				element.setName(software.mName);
				element.setType(software.mType);
				element.setDetail(software.mDetail);
				element.setVersion(software.mVersion);
				element.setVersionCode(software.mVersionCode);
				element.setPkgName(software.mPkgName);
				element.setSource(software.mSource);
				element.setCallbackUrl(software.mCallbackUrl);
				element.setPrice(software.mPrice);
				element.setSize(software.mSize);
				element.setUpdateTime(software.mUpdateTime);
				element.setSerialNumber(serial + 1);
				element.setIsHot(software.mIsHot);
				element.setIsNew(software.mIsNew);
				element.setStar(software.mStar);
				element.setDownloadCount(software.mDownloadCount);
			} else if(e.mDateType == 2) {
				LinkedElement link = (LinkedElement)e;
				element.setDataType(2);
				element.setImgId(link.mImgId);
				element.setId(link.mId);
				element.setName(link.mName);
				element.setType(link.mType);
				element.setDetail(link.mDetail);
				element.setUpdateTime(link.mUpdateTime);
				element.setSerialNumber(serial + 1);
				HashMap<Integer, String> urlMap = new HashMap<Integer, String>();
				String url = link.mUrl;
				if (url != null && url.startsWith("outx://")) {
					url = url.replace("outx://", "http://");
				}
				urlMap.put(1, url);
				element.setUrlMap(urlMap);
				element.setIsHot(link.mIsHot);
				element.setIsNew(link.mIsNew);
				element.setStar(link.mStar);
			} else if(e.mDateType == 4) {
				SoftwareElement software = (SoftwareElement)e;
				element.setDataType(5);
				element.setUrlMap(software.mUrlMap);
				element.setImgId(software.mImgId);
				element.setLogoIconId(software.mLogoIconId);
				element.setId(software.mId);
				element.setName(software.mName);
				element.setType(software.mType);
				element.setDetail(software.mDetail);
				element.setVersion(software.mVersion);
				element.setVersionCode(software.mVersionCode);
				element.setPkgName(software.mPkgName);
				element.setPrice(software.mPrice);
				element.setSize(software.mSize);
				element.setUpdateTime(software.mUpdateTime);
				element.setSerialNumber(serial + 1);
				element.setIsHot(software.mIsHot);
				element.setIsNew(software.mIsNew);
				element.setStar(software.mStar);
				
				element.setSortId(software.mSortId);
				element.setSortName(software.mSortName);
				element.setParentId(software.mParentId);
				element.setPropertyId(software.mPropertyId);
				element.setChildType(software.mChildtype);
				element.setDownloadCount(software.mDownloadCount);
			}
			itemList.add(element);
			allItems.add(element);
			serial++;
		}
		// Paging state comes from the last ListElementBean in the result and is set even when that
		// bean holds no elements.
		currentPage = elements.mCurrentPage;
		totalPage = elements.mTotalPage;
	}
	
	/**
	 * <br>功能简述: 解析排序
	 * @param bean
	 */
	private void parseSorts(BaseBean bean) {
		if (bean == null || (!(bean instanceof SortsBean) && sortList != null) ) {
			return;
		}
		SortsBean sorts = (SortsBean) bean;
		int size = 0;
		if (sorts.mSortElements != null) {
			size = sorts.mSortElements.size();
		}
		// Categories are appended without clearing sortList, so repeated category results add to
		// earlier ones.
		for (int k = 0; k < size; k++) {
			SortElement element = sorts.mSortElements.get(k);
			ItemMeta item = new ItemMeta();
			item.setId(element.mId);
			item.setImgId(element.mImgId);
			item.setImgId2(element.mImgId2);
			item.setName(element.mName);
			item.setUrl(element.mUrl);
			item.setChildType(element.mChildType);
			sortList.add(item);
		}
	}
	
	/**
	 * <br>功能简述: 解析Banner
	 * @param bean
	 */
	private void parseBanners(BaseBean bean) {
		if (bean == null || (!(bean instanceof BannerBean) && bannerList != null) ) {
			return;
		}
		// Banners are replaced rather than appended, unlike sorts and items.
		bannerList.clear();
		BannerBean banners = (BannerBean) bean;
		int size = 0;
		if (banners.mBannerElements != null) {
			size = banners.mBannerElements.size();
		}
		for (int k = 0; k < size; k++) {
			BannerElement be = banners.mBannerElements.get(k);
			ItemSummary item = new ItemSummary();
			item.setId(be.mId);
			item.setImgId(be.mImgId);
			item.setTitle(be.mTitle);
			item.setSource(be.mSource);
			item.setCallbackUrl(be.mCallbackUrl);
			item.setUrl(be.mUrl);
			item.setChildType(be.mChildType);
			item.setPkgName(be.mPkgName);
			bannerList.add(item);
		}
	}
	
	/**
	 * 构建Http请求，有可用缓存时直接使用缓存，否则提交请求
	 */
	private void sendRequest(String url, List<NameValuePair> nameValuePair,
			int dataType, int typeRequest) {
		HttpRequest request =buildRequest(url, nameValuePair, dataType, typeRequest);
		// The cache is skipped when ViewCacheManager.needsRefresh is set; a cache hit posts to the
		// handler and no request is sent.
		if(request == null || (!ViewCacheManager.needsRefresh && dispatchCachedData(request, typeRequest))){
			return;
		}
		submitRequest(request);
	}
	
	private boolean dispatchCachedData(HttpRequest request, int typeRequest) {
		if (request != null) {
			ViewCacheManager cacheManager = ViewCacheManager.getInstance();
			if (cacheManager != null) {
				Object cache = cacheManager.loadSync(0, request);
				// Any non-null cache counts as a hit, even an empty list, which handleLoadResult
				// then reports with code 1.
				if (cache != null) {
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = LoadHandler.MSG_WHAT_LOAD_RESULT;
						msg.arg1 = typeRequest;
						msg.obj = cache;
						handler.sendMessage(msg);
					}
					// Returns true even without a handler, so after destroy a cache hit still
					// suppresses the request.
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 生成新的请求
	 * 
	 * @param url
	 * @param nameValuePair
	 * @param dataType
	 * @param typeRequest
	 * @return
	 */
	private HttpRequest buildRequest(String url, List<NameValuePair> nameValuePair, int dataType, int typeRequest) {
		HttpRequest request = null;
		try {
			// Because the body is built inside the try, an IllegalArgumentException from it is
			// also caught and leaves request null, which sendRequest drops.
			byte[] body = RequestBuilder.build(context, nameValuePair, dataType);
			request = new HttpRequest(url, body, new ChannelRequestCallback(this, typeRequest));
			request.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	private void submitRequest(HttpRequest request) {
		if (request != null) {
			RequestManager manager = requestManager;
			if (manager != null) {
				manager.addRequest(request);
			}
		}
	}
	
	public void destroy() {
		// The flag is set first so queued messages are dropped. Items are reset before the lists
		// are cleared, and the receiver is unregistered before context is nulled.
		destroyed = true;
		requestManager = null;
		handler = null;
		if(sortList != null) {
			for(ItemMeta item : sortList) {
				if(item != null) {
					item.reset();
				}
			}
			sortList.clear();
			sortList = null;
		}
		if(bannerList != null) {
			for(ItemSummary item : bannerList) {
				if(item != null) {
					item.clearCache();
				}
			}
			bannerList.clear();
			bannerList = null;
		}
		if(itemList != null) {
			for(ItemDetailInfo item : itemList) {
				if(item != null) {
					item.reset();
				}
			}
			itemList.clear();
			itemList = null;
		}
		if(allItems != null) {
			allItems.clear();
			allItems = null;
		}
		callback = null;
		if(channelReceiver != null && context != null) {
			context.unregisterReceiver(channelReceiver);
			channelReceiver = null;
		}
		if(pageElements != null) {
			pageElements.clear();
			pageElements = null;
		}
		context = null;
	}
	
	/**
	 * 0 until a page is parsed; together with getTotalPage it tells whether a refresh would load
	 * anything.
	 */
	public int getCurrentPage() {
		return currentPage;
	}
	
	public int getTotalPage() {
		return totalPage;
	}
	
	
}
