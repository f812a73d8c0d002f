/*
 * Lists incidents with a one-line body, an arrival date, a pin image and a row background. getView
 * inflates a row when none is recycled, and in both cases hands it to fillRow. fillRow looks up
 * the views on every bind instead of caching them, so the row views are never tagged. The default
 * background follows the DataManager night-mode flag, while a background passed to the constructor
 * is used as is. Item ids come from each incident's getId.
 */
package com.eldarel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.model.Incident;

import java.util.List;

public class IncidentsAdapter extends ArrayAdapter<Incident> {
    private final Activity context;
    private final List<Incident> list;
    private Tools tools;
    /**
     * Drawable resource for the row. When it equals the default arrow drawable, it is swapped for
     * its night-mode variant as needed.
     */
    private int background;

    public IncidentsAdapter(Activity context, List<Incident> list) {
        super(context, R.layout.incident_image_row, list);
        this.context = context;
        this.list = list;
        tools = new Tools();
        this.background = R.drawable.background_row_white_line_arrow;

    }

    /**
     * Same setup as the two-argument constructor, then replaces the default background.
     */
    public IncidentsAdapter(Activity context, List<Incident> list, int background) {
        this(context,list);
        this.background = background;

    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.incident_image_row, parent, false);
            fillRow(view,position);


        }else {
            fillRow(view,position);
        }

        return view;
    }

    private void fillRow(View view,int position)
    {
        // The holder is built fresh on each call and not stored, so every bind pays for the four
        // lookups.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imagePin = view.findViewById(R.id.imagePin);
        viewHolder.name = view.findViewById(R.id.lbl_name);
        viewHolder.description = view.findViewById(R.id.lbl_notification_desc);
        viewHolder.layout = view.findViewById(R.id.incident_row_layout);
        Incident element = list.get(position);
        // Carriage-return line feeds become spaces, so "Line one\r\nLine two" shows as "Line one
        // Line two".
        viewHolder.name.setText(element.getBody().replace("\r\n"," "));
        //show arrived date
        viewHolder.description.setText(tools.convertDate(element.getArrivedOn(),6));

        // Title turns white and the date turns white in night mode; in day mode they are black and
        // gray.
        boolean nightModeActive = DataManager.getInstance().isNightModeActive();
        viewHolder.name.setTextColor(context.getResources().getColor(nightModeActive? R.color.white:R.color.black));
        viewHolder.description.setTextColor(context.getResources().getColor(nightModeActive? R.color.white:R.color.gray));

        // Only the default drawable has a night-mode variant; a custom drawable is applied
        // unchanged in either mode.
        if(this.background ==  R.drawable.background_row_white_line_arrow)
        {
            viewHolder.layout.setBackgroundResource(nightModeActive ? R.drawable.background_row_white_line_arrow_night_mode:R.drawable.background_row_white_line_arrow);

        }
        else
        {
            viewHolder.layout.setBackgroundResource(this.background);
        }

        // Status 1 or 3 shows the green pin; any other value shows the gray one.
        if(element.getVerifiedAddressStatus() == 1 || element.getVerifiedAddressStatus() == 3)
        {
            viewHolder.imagePin.setImageResource(R.drawable.pin_green);
        }
        else
        {
            viewHolder.imagePin.setImageResource(R.drawable.pin_gray);
        }
    }

    @Override
    public Incident getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the incident's own id, so ids stay stable across rebinding.
        return list.get(position).getId();
    }

    static class ViewHolder {
        protected TextView name;
        protected TextView description;
        protected ImageView imagePin;
        protected RelativeLayout layout;
    }
}
