/*
 * Receives HTTP outcomes for GoStoreDataLoader requests and turns them into LoadHandler messages
 * tagged with the request type, so results reach the caller on the handler's thread. Successful
 * responses are also handed to ViewCacheManager for caching.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

class NetResponseCallback implements ResponseReceiver {

    final GoStoreDataLoader loader;
    
    final int dataTypeRequest;
    
    NetResponseCallback(GoStoreDataLoader loader, int typeRequest) {
        this.loader = loader;
        dataTypeRequest = typeRequest;
    }
    
    @Override
    public void onSuccess(HttpRequest request, Result result) {
        // Only results of type 2 are posted; other types produce no message but are still cached
        // below.
        if ((result.getType() == 2)
                && loader.handler != null) {
            Message msg = loader.handler.obtainMessage();
            msg.what = LoadHandler.MSG_WHAT_LOAD_RESULT;
            msg.arg1 = dataTypeRequest;
            msg.obj = result.getData();
            loader.handler.sendMessage(msg);
        }
        ViewCacheManager cacheManager = ViewCacheManager.getInstance();
        if (cacheManager != null) {
            cacheManager.loadAsync(5,
                    request, result.getData());
        }
    }
    
    @Override
    public void onFailure(HttpRequest request, int errorCode) {
        // The failure is recorded before the error message is posted, and a null handler after
        // destroy only skips the message.
        StatisticsPrefs.recordHttpException(loader.context, request,
                errorCode);
        if (loader.handler != null) {
            Message msg = loader.handler.obtainMessage();
            msg.what = LoadHandler.MSG_WHAT_LOAD_ERROR;
            msg.arg1 = dataTypeRequest;
            // The error code is autoboxed into obj, though LoadHandler reports errors with code 3
            // and null data.
            msg.obj = errorCode;
            loader.handler.sendMessage(msg);
        }
    }
    
    @Override
    public void onStart(HttpRequest request) {
    }
    
}
