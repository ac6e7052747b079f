/*
 * Delivers GoStoreDataLoader results on the handler's thread. A result message with a non-empty
 * list reaches the caller with code 2, empty or missing data gets code 1, and an error message
 * gets code 3.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class LoadHandler extends Handler {
    /**
     * 解析结果消息
     */
    final static int      MSG_WHAT_LOAD_RESULT     = 0x01;

    /**
     * 请求失败消息类型
     */
    final static int      MSG_WHAT_LOAD_ERROR      = 0x02;

    final GoStoreDataLoader loader;
    
    LoadHandler(GoStoreDataLoader loader) {
        super();
        this.loader = loader;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages still queued when destroy runs are dropped here, so the callback sees nothing
        // after teardown.
        if (loader.destroyed) {
            return;
        }
        if (msg != null) {
            boolean handlerDataFlag = false;
            switch (msg.what) {
                case MSG_WHAT_LOAD_RESULT : {
                    if (msg.obj != null) {
                        // obj must be an ArrayList; any other type throws ClassCastException here.
                        ArrayList list = (ArrayList) msg.obj;
                        if (list != null && list.size() > 0) {
                            handlerDataFlag = true;
                            loader.notifyResult(msg.arg1, 2, list);
                        }
                    }
                    if (!handlerDataFlag) {
                        loader.notifyResult(msg.arg1, 1, null);
                    }
                    break;
                }
                case MSG_WHAT_LOAD_ERROR : {
                    loader.notifyResult(msg.arg1, 3, null);
                    break;
                }
                default :
                    break;
            }
        }
        
    }
}
