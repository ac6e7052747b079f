/*
 * Image-load callback for a download row's icon, with the same behaviour as BitmapHolderCallback.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class BitmapHolderCallbackAlt
  implements ImageLoadListener
{
  final DownloadAdapter parent;
  final DownloadItemHolder holder;

  BitmapHolderCallbackAlt(DownloadAdapter parent, DownloadItemHolder holder)
  {
    this.parent = parent;
    this.holder = holder;
  }

  public void onBitmapLoaded(Bitmap bitmap, String url)
  {
    // The bitmap is applied only if the icon exists and its tag still equals the loaded URL, so
    // stale loads are ignored.
    if ((this.holder.iconView != null) && (this.holder.iconView.getTag().equals(url)))
      this.holder.iconView.setImageBitmap(bitmap);
  }
}
