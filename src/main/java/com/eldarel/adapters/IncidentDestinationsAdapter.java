/*
 * Binds incident destinations to rows showing a name and a checkbox for the assigned flag. getView
 * reuses a recycled row's holder from its tag, or inflates a new row and caches its views. The
 * checkbox only shows the state; no listener here writes changes back to the destination.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldarel.beans.IncidentDestinations;
import com.eldarel.ir.R;

import java.util.List;

public class IncidentDestinationsAdapter extends BaseAdapter {


    /**
     * Held by reference; the row count follows its size.
     */
    private List<IncidentDestinations> incidentdestinations;
    private Context context;



    public IncidentDestinationsAdapter(List<IncidentDestinations> incidentdestinations, Context context)
    {
        this.incidentdestinations = incidentdestinations;
        this.context = context;

    }

    @Override
    public int getCount() {
        return incidentdestinations.size();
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
        ViewHolderIntern viewholderintern = null;
        // New rows are inflated and their two views cached in the tag; recycled rows take the
        // cached holder.
        if (convertView == null) {

            viewholderintern = new ViewHolderIntern();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.incidentdestinations_row, parent, false);

            viewholderintern.name = (TextView) convertView.findViewById(R.id.incidentdetinations_row_lbl_name);
            viewholderintern.assigned = (CheckBox) convertView.findViewById(R.id.incidentdetinations_row_checkbox);
            convertView.setTag(viewholderintern);
        } else {
            viewholderintern = (ViewHolderIntern) convertView.getTag();
        }

        // A null entry leaves the row as it was inflated or last bound.
        IncidentDestinations destination =  incidentdestinations.get(position);
        if(destination != null)
        {
            // A failure while filling is printed, and the row is still returned.
            try {
                viewholderintern.name.setText(destination.getName());
                viewholderintern.assigned.setChecked(destination.isAssigned());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
          return convertView;
    }

    private class ViewHolderIntern {

        TextView name;
        CheckBox assigned;

    }
}
