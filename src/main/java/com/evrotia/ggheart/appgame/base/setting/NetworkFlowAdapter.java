/*
 * Supplies rows for the network mode dialog, one per label. Each row shows its label and a check
 * image; only the row whose index equals the stored mode gets the selected drawable.
 */
package com.evrotia.ggheart.appgame.base.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

public class NetworkFlowAdapter extends BaseAdapter {
    private String[] items = null;
    
    private LayoutInflater inflater = null;
    
    private AppGameSettings settings = null;
           
    public NetworkFlowAdapter(Context context, String[] in) {
        inflater = LayoutInflater.from(context);
        items = in;
        // Uses the shared settings instance, so the check mark follows the latest saved mode.
        settings = AppGameSettings.getInstance(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, matching how the dialog stores the row index as the
        // mode.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        FlowItemHolder holder = null;
        // Only new rows are inflated and have their views looked up; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.appgame_network_flow_item, null);
            holder = new FlowItemHolder(this);
            
            holder.titleView = (TextView) view.findViewById(R.id.appgame_network_flow_item_textview);
            holder.checkBox = (ImageView) view.findViewById(R.id.appgame_network_flow_item_checkbox);
            view.setTag(holder); 
        } else {
            view = convertView;
            holder = (FlowItemHolder) view.getTag();
        }
        
        holder.titleView.setText(items[position]);
        // Calls getMode, and so queries the database, once per bound row. With three labels and
        // stored mode 2, only the third row gets the selected image and the other two get the
        // plain one.
        if (position == settings.getMode()) {
            holder.checkBox.setImageResource(R.drawable.music_playlist_add_select_light);
        } else {
            holder.checkBox.setImageResource(R.drawable.music_playlist_add_select);
        }
        view.setId(position);
        
        return view;
    }

}
