/*
 * Adapts a FontChoosePreference's entry labels into single-choice rows, each drawn in its own
 * font. getItem and getView look up the FontInfo for a label in the preference's fontNames, and
 * getView counts loaded fonts so their typefaces can be dropped in batches.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.evrotia.ggheart.apps.font.FontInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 设置字体
 */
class FontListAdapter extends BaseAdapter {
    private CharSequence[] entries;
    private LayoutInflater inflater;
    /**
     * FontInfo objects whose load call returned true since the last release; the capacity matches
     * the release threshold of 20.
     */
    private ArrayList loadedFonts;
    final FontChoosePreference preference;

    public FontListAdapter(FontChoosePreference fontchoosepreference) {
        loadedFonts = new ArrayList(20);
        preference = fontchoosepreference;
        inflater = (LayoutInflater) preference.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        entries = preference.getEntries();
    }

    @Override
    public int getCount() {
        int i = 0;
        if (entries != null)
            i = entries.length;
        return i;
    }

    @Override
    public Object getItem(int i) {
        Object obj = null;
        // Null when the entries or fontNames are missing, or when the label has no FontInfo.
        if (entries != null && preference.fontNames != null)
            obj = preference.fontNames.get(entries[i]);
        return obj;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        CheckedTextView checked = null;
        FontInfo fontInfo;
        Typeface typeface;
        int style;
        if (view == null)
            checked = (CheckedTextView) inflater.inflate(R.layout.desk_select_dialog_singlechoice,
                    viewgroup, false);
        else {
            checked = (CheckedTextView) view;
            // A recycled row still carries the previous row's typeface on its paint, so it is
            // reset before the new font is set.
            checked.getPaint().setTypeface(null);
        }
        checked.setText(entries[i]);
        fontInfo = null;
        if (preference.fontNames != null)
            fontInfo = (FontInfo) preference.fontNames.get(entries[i]);
        if (fontInfo != null) {
            if (fontInfo.load(preference.getContext()))
                loadedFonts.add(fontInfo);
            typeface = fontInfo.typeface;
            style = fontInfo.style;
            checked.setTypeface(typeface, style);
            // release cached typefaces once too many are loaded
            if (loadedFonts.size() >= 20) {
                // Example: on the twentieth tracked load, all 20 tracked FontInfo typefaces are
                // nulled and the list emptied; the view just set keeps the Typeface it was given.
                for (int k = 0; k < loadedFonts.size(); k++)
                    ((FontInfo) loadedFonts.get(k)).typeface = null;

                loadedFonts.clear();
                System.gc();
            }
        }

        return checked;
    }
}
