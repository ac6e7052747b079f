/*
 * Holds an image reply: a count and the ImageElement entries it lists.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import java.util.ArrayList;

/**
 * 图片 (funId 6).
 */
public class ImagesBean extends BaseBean {
	public int mImgNum;
	public ArrayList<ImageElement> mImageList;
}
