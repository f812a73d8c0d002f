/*
 * Shows an array of string resource ids as single-label rows. getItem turns a position into its
 * resolved string, and getView shows it. Each getView call inflates a new view rather than reusing
 * convertView.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldarel.ir.R;

public class MapSettingsAdapter extends BaseAdapter {

    Context context = null;
    /**
     * String resource ids, one per row, in display order.
     */
    int[] options;

    public MapSettingsAdapter(Context context, int[] options) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.map_setting_option, null);

        TextView tv = view.findViewById(R.id.tv_label);

        tv.setText(getItem(position));

        return view;

    }

    @Override
    public String getItem(int position) {
        // Looks up the string for the id at this position.
        return context.getResources().getString(options[position]);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }
}
