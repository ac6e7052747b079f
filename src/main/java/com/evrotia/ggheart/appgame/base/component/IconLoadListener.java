/*
 * Callback handed to the icon cache by ResultAdapter.loadIcon. When a bitmap arrives, it is shown
 * only if the view's tag still holds that URL.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class IconLoadListener
  implements ImageLoadListener
{
  final ResultAdapter adapter;
  final ImageView view;

  IconLoadListener(ResultAdapter adapter, ImageView view)
  {
    this.adapter = adapter;
    this.view = view;
  }

  public void onBitmapLoaded(Bitmap bitmap, String url)
  {
    if (this.view.getTag().equals(url))
      this.view.setImageBitmap(bitmap);
  }
}
