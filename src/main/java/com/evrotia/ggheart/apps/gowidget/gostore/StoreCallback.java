/*
 * Callbacks from the store layer to the UI for progress, completion and a success flag.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

/**
 * 
 * <br>类描述:界面与业务层之间的数据交换接口
 */
public interface StoreCallback {
    public void onProgress(int progress);
    
    public void onFinish();
    
    public void onResult(boolean success);
    
}
