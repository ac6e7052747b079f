/*
 * Holder caching the icon, name, size, price, rating and feature views of both halves of a
 * SubjectAdapter row, which SubjectAdapter stores as the row's tag so recycled rows skip
 * findViewById.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class SubjectViewHolder {
    final SpecialSubjectListView listView;
    ImageView leftIcon;
    TextView leftName;
    TextView leftSize;
    TextView leftPrice;
    RatingBar leftRating;
    ImageView leftFeature;
    ImageView rightIcon;
    TextView rightName;
    TextView rightSize;
    TextView rightPrice;
    RatingBar rightRating;
    ImageView rightFeature;

    SubjectViewHolder(SpecialSubjectListView listView) {
        this.listView = listView;
    }

}
