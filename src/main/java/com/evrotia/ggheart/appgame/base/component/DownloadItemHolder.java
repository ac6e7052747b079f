/*
 * Holds the views of one download row so they can be rebound without searching the layout again.
 * The image callbacks and button listener read them.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

class DownloadItemHolder
{
  Button installButton;
  ProgressBar progressBar;
  SimpleImageView iconView;
  TextView nameText;
  TextView sizeText;
  TextView percentText;
  TextView statusText;
  final DownloadAdapter parent;

  DownloadItemHolder(DownloadAdapter parent)
  {
    this.parent = parent;
  }
}
