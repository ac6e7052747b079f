/*
 * Image-load callback bound to one ImageView of the download list. It sets the bitmap only while
 * the view's tag still equals the loaded URL, so a recycled view is not overwritten.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class IconImageCallback
  implements ImageLoadListener
{
  final DownloadAdapter parent;
  final ImageView icon;

  IconImageCallback(DownloadAdapter parent, ImageView icon)
  {
    this.parent = parent;
    this.icon = icon;
  }

  public void onBitmapLoaded(Bitmap bitmap, String url)
  {
    if (this.icon.getTag().equals(url))
      this.icon.setImageBitmap(bitmap);
  }
}
