/*
 * List adapter that gives one TextView row per skin name, read from the owning popup's fields.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

class SkinListAdapter extends BaseAdapter {
    final GowidgetSkinPopup owner;

    SkinListAdapter(GowidgetSkinPopup skinPopup) {
        owner = skinPopup;
    }

    @Override
    public int getCount() {
        // A null skin array gives an empty list.
        return owner.skins != null ? owner.skins.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;

        // Only newly inflated rows get the fixed item height and the owner's click listener.
        // Recycled rows keep what they were given when they were created.
        if (convertView == null) {
            textView = (TextView)owner.inflater.inflate(R.layout.screen_edit_gowidget_skin_list_item, null);
            textView.setHeight((int)owner.context.getResources().getDimension(
                    R.dimen.screen_edit_skin_menu_item_height));
            textView.setTag(new Integer(position));
            convertView = textView;
            if (owner.itemClickListener != null) {
                convertView.setOnClickListener(owner.itemClickListener);
            }
        } else {
            textView = (TextView)convertView;
        }

        // The text is set on every call, so a recycled row shows the name for its new position.
        textView.setText(owner.skins[position]);

        return convertView;
    }

}
