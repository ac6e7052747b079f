/*
 * Touch handler for the title bar's search button. It highlights the icon while pressed and
 * restores it on cancel. On release it opens the base view activity with a bundle that holds the
 * localized search-input title and a type value.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.gowidget.gostore.BaseViewActivity;

import go.launcher.theme.KissMe.R;

class SearchTouchListener implements View.OnTouchListener {

    final ThemeTitle title;

    SearchTouchListener(ThemeTitle title) {
        this.title = title;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView mImageView = (ImageView) v.findViewById(R.id.image);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mImageView.setBackgroundResource(R.drawable.themestore_seachicon_light);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mImageView.setBackgroundResource(R.drawable.themestore_seachicon_no);
            Context context = title.getContext();
            // Without a context nothing is launched and false is returned; the icon has already
            // been reset just above.
            if (context == null) {
                return false;
            }
            Intent intent = new Intent(context, BaseViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", context.getString(R.string.themestore_search_input));
            // The type is stored with putLong, so the receiving activity must read it as a long.
            bundle.putLong("type", 3);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            mImageView.setBackgroundResource(R.drawable.themestore_seachicon_no);
        }
        return true;
    }

}
