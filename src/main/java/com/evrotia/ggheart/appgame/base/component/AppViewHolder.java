/*
 * Plain holder caching the child views of one AppGameAdapter row, from container and icon through
 * name, rating, size, price and status texts to the action button, next to its owning adapter.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppViewHolder {
    final AppGameAdapter owner;
    RelativeLayout container;
    ImageView icon;
    TextView nameText;
    RatingBar ratingBar;
    TextView sizeText;
    TextView priceText;
    ImageView featureIcon;
    TextView statusText;
    Button actionButton;

    AppViewHolder(AppGameAdapter owner) {
        this.owner = owner;
    }
}
