package com.evrotia.ggheart.apps.desks.settings;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import java.util.List;

/**
 * Serves as the row holder for LauncherActionAdapter and also listens for data change broadcasts.
 * The adapter sets titleView and position on each bind. On a type 0 change, the listener re-reads
 * the shortcut at that position and sets its icon on the title view, so an icon that loads late
 * appears in its row.
 */
public final class ShortCutIconListener implements BroadcastChangeListener {
    
    final LauncherActionList list;
    
    public TextView titleView;
    public int      position;
    
    public ShortCutIconListener(LauncherActionList list) {
        this.list = list;
    }
    
    @Override
    public void onBCChange(int type, int subType, Object objValue, List allValue) {
        switch (type) {
            case 0: {
                try {
                    // The list is re-read at the current position, so a recycled row shows the
                    // shortcut it now holds.
                    if (list.shortcutList != null) {
                        ShortCutInfo info = (ShortCutInfo) list.shortcutList.get(position);
                        // The icon is cast to BitmapDrawable, and a null icon leaves the old
                        // drawable in place.
                        BitmapDrawable icon = (BitmapDrawable) info.mIcon;
                        if (null != icon) {
                            titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    NativeHeapMonitor.releaseMemory();
                }
            }
            break;
            
            default:
                break;
        }
    }
}
