/*
 * Image-load callback that puts a finished bitmap into a download row's icon.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class BitmapHolderCallback
  implements ImageLoadListener
{
  final DownloadAdapter parent;
  final DownloadItemHolder holder;

  BitmapHolderCallback(DownloadAdapter parent, DownloadItemHolder holder)
  {
    this.parent = parent;
    this.holder = holder;
  }

  public void onBitmapLoaded(Bitmap bitmap, String url)
  {
    // Rows are recycled, so the tag check drops a bitmap that arrives after the icon was rebound
    // to another URL.
    if ((this.holder.iconView != null) && (this.holder.iconView.getTag().equals(url)))
      this.holder.iconView.setImageBitmap(bitmap);
  }
}
