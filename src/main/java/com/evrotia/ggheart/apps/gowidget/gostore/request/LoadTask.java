/*
 * Runs a loader's fetchData on a background thread and reports the outcome on the main thread
 * through notifyResult.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.AsyncTask;

class LoadTask extends AsyncTask{
    
    final BaseDataLoader owner;
    
    final int requestType;
    
    final Object param;
    
    LoadTask(BaseDataLoader owner, int requestType, Object param) {
        super();
        this.owner = owner;
        this.requestType = requestType;
        this.param = param;
    }
    
    @Override
    protected Object doInBackground(Object ...params) {
        Object rs = null;
        try {
            rs = owner.fetchData(requestType, param);
        } catch (Exception e) {
            // The exception itself becomes the result, so onPostExecute can tell failure from a
            // null result and passes it on with code Integer.MIN_VALUE.
            rs = e;
        }
        return rs;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            owner.notifyResult(requestType, Integer.MIN_VALUE, result);
        } else {
            owner.notifyResult(requestType, Integer.MAX_VALUE, result);
        }
    }
    
}
