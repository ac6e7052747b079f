/*
 * Holds the views of one search result row. ResultAdapter stores it in the row's tag and rebinds
 * its fields when the row is reused.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ResultItemHolder
{
  Button installButton;
  ImageView iconView;
  TextView nameText;
  TextView sizeText;
  TextView progressText;
  RatingBar ratingBar;
  final ResultAdapter adapter;

  ResultItemHolder(ResultAdapter adapter)
  {
    this.adapter = adapter;
  }
}
