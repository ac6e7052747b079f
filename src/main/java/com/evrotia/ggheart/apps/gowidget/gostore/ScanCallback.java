/*
 * Listener that connects ImageManager events to ImageScanActivity. Events 0 and 2 pass a loaded
 * bitmap to onImageLoaded, and event 1 handles a failure. Every event is ignored while the
 * activity has no currentImageView.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;

import go.launcher.theme.KissMe.R;

/**
 * 
 * <br>类描述:图片加载回调
 */
class ScanCallback implements SortEventListener {

	final ImageScanActivity activity;
	ScanCallback(ImageScanActivity imageScanActivity) {
		activity = imageScanActivity;
	}
	
	@Override
	public void onEvent(int eventId, int flag, Object image, Object imageKey) {

        if(activity.currentImageView != null){
        	switch (eventId) {
        	case 0:
        	case 2:
        		// A null bitmap, for example one reclaimed before the notification, is dropped
        		// without any feedback.
        		if (image != null && imageKey != null) {
        			Bitmap bitmap =  (Bitmap) image;
        			String imageId = String.valueOf(imageKey);
        			activity.onImageLoaded(bitmap, imageId);
        		}
        		break;
        	case 1:
        		String imageId = null;
        		if (imageKey != null) {
        			imageId = String.valueOf(imageKey);
        		}
        		boolean check = activity.imageLoaded;
        		// When imageLoaded is true, only the failed slot changes: the id's index in
        		// imageIds selects the ImageView at the same index, so both lists must stay in the
        		// same order, e.g. an id at index 2 puts the no-data drawable into
        		// imageViews.get(2). Otherwise the whole no-data view is shown.
        		if (check) {
        			if (imageId != null && activity.imageIds != null 
        					&& activity.imageIds.contains(imageId)) {
        				int index = activity.imageIds.indexOf(imageId);
        				if (activity.imageViews != null 
        						&& index < activity.imageViews.size()) {
        					ImageView imageView =  (ImageView) activity.imageViews.get(index);
        					if (imageView != null) {
        						//设置无数据显示图片
        						imageView.setImageResource(R.drawable.themestore_nodata_all);
        						imageView.setScaleType(ImageView.ScaleType.CENTER);
        					}
        				}
        			}
            	} else {
            		activity.showNoDataView();
            	}
        		//将图片从正在加载的列表中移除
        		if (activity.loadingImages != null) {
        			// Runs on every failure, even when imageId is null; the progress indicator is
        			// then hidden and the error toast shown each time.
        			activity.loadingImages.remove(imageId);
        		}
        		activity.hideProgress();
        		Toast.makeText(activity, R.string.http_exception, 
        				Toast.LENGTH_SHORT).show();
        		break;
			default:
				break;
			} 
        }
	}

}
