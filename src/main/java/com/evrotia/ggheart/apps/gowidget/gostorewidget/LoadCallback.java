/*
 * Receives the results of the loader's HTTP requests and applies them to the GoStoreDataLoader it
 * was built with. A response that succeeds, is not canceled and has the result type checked below
 * is parsed into loadedData, written to the cache file when the SD card is available, and turned
 * into display data. Success and failure both end with a message to the loader's handler, which
 * makes the observers refresh.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.util.ArrayList;

class LoadCallback implements ResponseReceiver {

	final GoStoreDataLoader mIn;
	
	LoadCallback(GoStoreDataLoader in) {
		mIn = in;
	}
	
	@Override
	public void onStart(HttpRequest request) {
		//do nothing.
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HttpRequest request, Result result) {
		if (request != null
        		&& !request.isCanceled()
        		&& result.getType() == 2) {
            ArrayList<BaseBean> beanList = (ArrayList<BaseBean>)result.getData();
            
            // Only a response with more than one bean replaces the data; a single bean is appended
            // to what is already loaded.
            if (beanList != null && beanList.size() > 1
            		&& mIn.loadedData != null) {
            	mIn.loadedData.clear();
            	mIn.lastIndex = -1;
            }
            
            mIn.parseResponseList(beanList);
            
            if (NetworkUtil.isSdCardAvailable()) {
            	new CacheXmlHelper().saveCache(mIn.loadedData, StoragePaths.sdcardRoot + "/GoStore_Kim/gostore_widget_cache/content_cache.xml");
            }
            
            mIn.updateDisplayData();
            if (mIn.notifyHandler != null) {
            	Message message = new Message();
            	message.what = 0;
            	mIn.notifyHandler.sendMessage(message);
            }
       }		
	}

	@Override
	public void onFailure(HttpRequest request, int reason) {
		// After a failure the display is still rebuilt from the existing data.
		StatisticsPrefs.recordHttpException(mIn.context, request, reason);
		mIn.updateDisplayData();
		if (mIn.notifyHandler != null) {
        	Message message = new Message();
        	message.what = 1;
        	mIn.notifyHandler.sendMessage(message);
        }
	}

}
