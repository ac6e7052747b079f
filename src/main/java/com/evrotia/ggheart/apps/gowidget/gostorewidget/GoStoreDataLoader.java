/*
 * Fetches store content, keeps the raw result in loadedData and derives a smaller displayData from
 * it for the widget to draw. Construction reads the XML cache into loadedData and immediately
 * requests the first page. Responses reach LoadCallback, which refills loadedData through
 * parseResponseList, saves the cache and calls updateDisplayData. A message on NotifyHandler then
 * makes dataObservable notify its observers. When no request can be sent, requestUrl takes the
 * same update-and-notify path with whatever the cache provided.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.database.DataSetObservable;
import android.os.Handler;
import android.os.Message;

import com.sytadex.utils.net.RequestManager;
import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.log.NetLog;
import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.Element;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.SoftwareElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean.SortElement;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.RecommendItemInfo;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GoStoreDataLoader {
	
	private final int firstIndex = 0;
	private final int secondIndex = 1;
	
	private final int loadRequestType = 19;
	
	private final int columnCount = 2;
	
	/**
	 * itemCount decides how many sorts are shown: above columnCount every loaded sort is copied,
	 * otherwise that many are picked at random. elementLimit caps the recommended items shown, and
	 * the "4x1" layout replaces it with fourByOneCount.
	 */
	private int itemCount = columnCount;
	private int elementLimit = 4;
	
	PageData loadedData;
	private PageData displayData;
	
	/**
	 * Index in loadedData.elements of the last item added in order; -1 means none yet.
	 * LoadCallback resets it to -1 when a multi-bean response replaces the data.
	 */
	int lastIndex = -1;
	Context context = null;
	
	private RequestManager requestManager = null;
	private ResponseReceiver responseCallback = null;
	
	Handler notifyHandler = null;
	DataSetObservable dataObservable = null;
	
	private String layoutType = null;
	
	private int fourByOneCount = 12;
	private boolean firstLoad = true;
	
	public GoStoreDataLoader(Context context, int itemCount,
			DataSetObservable dataObservable) {
		this.context = context;
		this.dataObservable = dataObservable;
		
		this.itemCount = itemCount;
		requestManager = new RequestManager(context);
		NetLog.setEnabled(false);
		
		initNotifyHandler();
		initResponseCallback();
		initDataAndLoadCache();
		
		loadFirstPage();
	}
	
	public GoStoreDataLoader(Context context,
			DataSetObservable dataObservable, String layoutType) {
		this.context = context;
		this.dataObservable = dataObservable;
		this.layoutType = layoutType;
		requestManager = new RequestManager(context);
		NetLog.setEnabled(false);
		
		initNotifyHandler();
		initResponseCallback();
		initDataAndLoadCache();

		loadFirstPage();
	}
	
	private void initDataAndLoadCache() {
		loadedData = new PageData(this);
		displayData = new PageData(this);
		new CacheXmlHelper().parseCache(context, StoragePaths.sdcardRoot + "/GoStore_Kim/gostore_widget_cache/content_cache.xml", loadedData);
	}
	
	private void initNotifyHandler() {
		notifyHandler = new NotifyHandler(this);
	}

	public PageData getDisplayData() {
		return displayData;
	}
	
	public List getElements() {
		return loadedData.elements;
	}
	
	public void refreshIfStale() {
		long timestampOld = 0;
		if (loadedData != null) {
			timestampOld = loadedData.timestamp;
		}
		
		// The current time is packed into a number of the form yyyyMMddhhmmss and compared with
		// the stored timestamp by plain subtraction, not in elapsed seconds. With nothing loaded
		// the old value is 0, so the delta is the whole current value and the first page is
		// reloaded.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
		String curDate = dateformat.format(new Date()) ;
		long timestampNew = 0;

		try {
			timestampNew = Long.valueOf(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		long delta = Math.abs(timestampNew - timestampOld);
		if(delta > 600000L) {
			loadFirstPage();
			return;
		}
		
		// When data with sorts exists, either the display is rebuilt because the last page has
		// been reached, or the next page is requested; without sorts the first page is requested
		// again.
		if (loadedData != null && loadedData.sortElements != null  && loadedData.sortElements.size() > 0) {
			if (loadedData.currentPage >= loadedData.totalPage) {
				updateDisplayData();
				if (dataObservable != null) {
					dataObservable.notifyChanged();
				}
			} else {
				loadNextPage();
			}
		} else {
			loadFirstPage();
		}
	}
	
	public void loadNextPage() {
		String requestUrl = RequestBuilder.buildRequestUrl(context, 2);
		// The page number follows the loaded data: currentPage 2 yields "&pn=3", and with no
		// loaded data the request asks for pn=1.
		int page = 0;
		if (loadedData != null) {
			page = loadedData.currentPage;
		}
		page++;
		requestUrl = requestUrl + "&pn=" + page;
		
		requestUrl(requestUrl);
	}
	
	public void loadFirstPage() {
		requestUrl(RequestBuilder.buildRequestUrl(context, loadRequestType));
	}
	
	/**
	 * An itemCount above columnCount copies every loaded sort; otherwise itemCount distinct random
	 * sorts are picked. The display list is cleared before it is refilled.
	 */
	private void fillSortList() {
		if (loadedData == null
				|| loadedData.sortElements == null
				|| displayData == null)  {
			return;
		}

		int loadedSort = loadedData.sortElements.size();
		if (displayData.sortElements != null) {
			displayData.sortElements.clear();
		}
		
		if (itemCount > columnCount) {
			int size = loadedData.sortElements.size();
			for(int i = firstIndex; i < size; i++) {
				ResourceInfo info = (ResourceInfo) loadedData.sortElements.get(i);
				displayData.sortElements.add(info);
			}
		} else {
			// With itemCount 2 and five loaded sorts, two distinct random indices in 0..4 are
			// drawn; with only one sort loaded, the count is clamped and only index 0 is used.
			ArrayList<Integer> randomElements = pickRandomIndices(itemCount, firstIndex, loadedSort);
			
			for(int i = 0; i < randomElements.size(); i++) {
				int index = randomElements.get(i);
				ResourceInfo info = (ResourceInfo) loadedData.sortElements.get(index);
				displayData.sortElements.add(info);
			}
		}
	}
	
	//防止并发调用
	private synchronized void fillElementList() {
		if (layoutType != null && 
				layoutType.equals("4x1")) {
			elementLimit = fourByOneCount;
		}
		
		if (loadedData == null
				|| loadedData.elements == null
				|| displayData == null
				|| displayData.elements == null)  {
			return;
		}
		
		// The shown list is emptied only when it is already full; a partly filled list is topped
		// up, not replaced.
		if (displayData.elements.size() >= elementLimit) {
			displayData.elements.clear();
		}
		
		// Outside the 4x1 layout, items are taken in order starting after lastIndex, so each
		// refresh shows the next run of loaded items.
		if (layoutType == null || !layoutType.equals("4x1")) {
			int loadSize = loadedData.elements.size();
			for(int index = lastIndex + 1; index < loadSize; index++) {
				RecommendItemInfo info = loadedData.getElement(index);
				if (info != null) {
					displayData.elements.add(info);
					lastIndex = index;
				}
				
				if (displayData.elements.size() == elementLimit) {
					break;
				}
			}
		}
			
		int hasLoaded = displayData.elements.size();
		if (hasLoaded < elementLimit) {
			// Free slots are backfilled with distinct random indices below lastIndex - hasLoaded +
			// 1, which excludes the items just added in order. Example: with 10 loaded items,
			// lastIndex 7 and limit 4, the full list is cleared, indices 8 and 9 are added,
			// lastIndex becomes 9, and two more indices are drawn from 0..7.
			ArrayList<Integer> randomElements = pickRandomIndices(elementLimit -  hasLoaded, 0, lastIndex - hasLoaded + 1); 
			
			int size = 0;
			if (randomElements != null) {
				size = randomElements.size();
			}
			
			for(int i = firstIndex; i < size; i++) {
				int index = randomElements.get(i);
				RecommendItemInfo info = loadedData.getElement(index);
				if (info != null) {
					displayData.elements.add(info);
				}
			}
		}
	}
	
	/**
	 * Update the display content per the loading data.
	 */
	final void updateDisplayData() {
		fillSortList();
		fillElementList();
	}

	private void requestUrl(String requestUrl) {
		// Without a network, a callback or a manager, no request is sent. The display is rebuilt
		// from what is already loaded, such as the cache read at construction, and observers are
		// notified as they are after a response.
		if (responseCallback != null
				&& requestManager != null
				&& NetworkUtil.isNetworkAvailable(context)) {
			try {
				requestManager.setBaseUrl(requestUrl);
				HttpRequest request = new HttpRequest(requestUrl, null,
						responseCallback);
				request.setParser(new ResponseParser());
				requestManager.addRequest(request);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			updateDisplayData();
			
			if (notifyHandler != null) {
				// Notification goes through the handler so that observers run on the thread whose
				// looper the handler was created on.
				Message message = new Message();
				message.what = 0;
				notifyHandler.sendMessage(message);
			}
		}
	}
	
	private void initResponseCallback() {
		responseCallback = new LoadCallback(this);
	}
	
	
	/**
	 * 解析response。
	 * @param beanList
	 */
	void parseResponseList(ArrayList beanList) {
		// Appends to loadedData without clearing it; LoadCallback clears the data first when a
		// response carries more than one bean.
		if (beanList == null || beanList.size() < 0
				|| loadedData == null) {
			return;
		}
		
		int size = beanList.size();
		for (int index = firstIndex; index < size; index++) {
			BaseBean bean = (BaseBean)beanList.get(index);
			if (bean instanceof SortsBean) {						//pharse sorts data
				SortsBean sortBean = (SortsBean)bean;
				
				if (sortBean.mSortElements != null
						&& sortBean.mSortElements.size() > 0) {
					ArrayList<SortElement> elements = sortBean.mSortElements;
					
					for (SortElement element : elements) {
						// Sort fields go into ResourceInfo fields with other names: level holds
						// childType, path holds the url, height the proper type, width the id and
						// url the image id. flags is set only for the four ids below.
						ResourceInfo info = new ResourceInfo();
						info.name = element.mName;
						info.level = element.mChildType;
						info.path = element.mUrl;
						info.height = element.mProperType;
						info.width = element.mId;
						info.url = element.mImgId;
						
						switch (info.width) {
						case 104: {
							info.flags = 0;
							break;
						}
						case 106: {
							info.flags = 3;
							break;
						}
						case 108: {
							info.flags = 1;
							break;
						}
						case 109: {
							info.flags = 2;
							break;
						}
						}
						
						loadedData.sortElements.add(info);
					}
				}
			} else if (bean instanceof ListElementBean) {
				ListElementBean elementBean = (ListElementBean)bean;
				
				if (elementBean.mElementsList != null
						&& elementBean.mElementsList.size() > 0) {
					ImageUtils.prepareImages(context, elementBean.mElementsList);
					ArrayList<Element> elementsList = elementBean.mElementsList;
					
					int elementIndex = 1;
					for (Element element :  elementsList) {
						if (element instanceof SoftwareElement) {
							SoftwareElement softwareElement = (SoftwareElement)element;
							RecommendItemInfo info = new RecommendItemInfo();
							info.name = softwareElement.mName;
							info.itemId = softwareElement.mId;
							info.imgId = softwareElement.mImgId;
							info.logoId = softwareElement.mLogoIconId;
							info.pkgName = softwareElement.mPkgName;
							
							info.title = softwareElement.mName;
							info.index = elementIndex++;
							
							loadedData.elements.add(info);
						}
					}
					loadedData.currentPage = elementBean.mCurrentPage; 
					loadedData.totalPage = elementBean.mTotalPage; 
					loadedData.timestamp = elementBean.mTimeStamp;
				}
			}
		}
	}
	
	/**
	 * Picks non-existing random integers within an interval. 
	 * 
	 * @param count
	 * @return
	 */
	private ArrayList pickRandomIndices(int count, int start, int range) {
		// Returns null for a negative count or a start above range. Otherwise count is clamped to
		// range - start, which also lets the rejection loop finish: asking for 3 indices with
		// start 0 and range 2 yields 0 and 1 in random order, and an empty interval gives an empty
		// list.
		ArrayList<Integer> arrayList = null;
		if (count < 0 || start > range) {
			return arrayList;
		}
		
		if (count > range - start) {
			count = range - start;
		}
		
		arrayList = new ArrayList<Integer>();
		Random generator = new Random();
		
		int pickedNumber = firstIndex;
		while (pickedNumber < count) {
			int random = generator.nextInt(range - start) + start;
			if (!arrayList.contains(random)) {
				arrayList.add(random);
				pickedNumber++;
			}
		}
		
		return arrayList;
	}
	
	public void setFourByOneCount(int count) {
		this.fourByOneCount = count;
	}

	/**
	 * A new PageData has currentPage 0 and totalPage 1, so this is false until a response or the
	 * cache sets them.
	 */
	public boolean isLastPage() {  //检查是否是最后一页
		return (loadedData.currentPage >= loadedData.totalPage);
	}

	public void release() {
		context = null;
		loadedData = null;
		displayData = null;
		requestManager = null;
		responseCallback = null;
		notifyHandler = null;
		dataObservable = null;
	}
	
	/**
	 * The first call always returns true. Later calls return false only while both loaded lists
	 * hold at least one entry.
	 */
	public boolean shouldReload() {
		boolean shouldReload = true;
		if (firstLoad) {
			firstLoad = false;
		} else if (loadedData != null 
				&& loadedData.elements != null && loadedData.elements.size() > 0
				&& loadedData.sortElements != null && loadedData.sortElements.size() > 0) {
			shouldReload = false;
		}
		
		return shouldReload;
	}
	
}
