/*
 * Supplies the rows of the shortcut multi-choice list: one row per shortcut, showing its icon, its
 * title and a check box. Rows are read from the list's shortcutList and checkStates by position.
 * Each row's ShortCutIconListener doubles as a view holder and keeps the row's current position
 * for later icon refreshes.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import go.launcher.theme.KissMe.R;

class LauncherActionAdapter extends BaseAdapter {
    
    final LauncherActionList list;
    
    private LayoutInflater inflater;

    public LauncherActionAdapter(LauncherActionList list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The count is read under syncLock, which LauncherActionLoadThread holds while it builds the
     * list, so a count is never taken mid-build; a null list counts as 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        synchronized (list.syncLock) {
            if (list.shortcutList != null) {
                count = list.shortcutList.size();
            }
            return count;
        }
    }

    /**
     * Items are not exposed through the adapter; rows are bound by position directly against
     * shortcutList.
     */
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
        // A freshly inflated row gets a new holder stored as its tag; a recycled row reuses the
        // holder from its tag.
        ShortCutIconListener listener = null;
        if (convertView == null) {
            try {
                listener = new ShortCutIconListener(list);
                convertView = inflater.inflate(R.layout.multi_choice_item, null);
                listener.titleView = (TextView) convertView.findViewById(R.id.label);
                convertView.setTag(listener);
            } catch (OutOfMemoryError e) {
                // On running out of memory while inflating, cached memory is released and listener
                // stays null.
                NativeHeapMonitor.releaseMemory();
            } catch (Exception e) {
            }
        } else {
            listener = (ShortCutIconListener) convertView.getTag();
        }
        try {
            // The position is rebound each time, so a recycled row's holder refreshes the icon for
            // the shortcut now shown in it.
            listener.position = position;
            ShortCutInfo info = (ShortCutInfo) list.shortcutList.get(position);
            Drawable icon = info.mIcon;
            listener.titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            listener.titleView.setText(info.mTitle);
            CheckBox b = (CheckBox) convertView.findViewById(R.id.checkbox);
            // checkStates holds one Boolean per shortcut, added by the load thread in the same
            // order as the list.
            boolean check = (Boolean) list.checkStates.get(position);
            if (check) {
                b.setChecked(true);
            } else {
                b.setChecked(false);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            NativeHeapMonitor.releaseMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
