/*
 * Shows a checkbox list of location filters and writes each tick straight into the matching
 * OndutyLocationFilter's enabled flag. The list is kept by reference, so the caller reads the
 * chosen locations from the same objects once the user is done.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.beans.OndutyLocationFilter;
import com.eldarel.ir.R;

import java.util.ArrayList;

public class OnDutyFilterAdapter extends RecyclerView.Adapter<OnDutyFilterAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    ArrayList<OndutyLocationFilter> mData;

    public OnDutyFilterAdapter(Context context, ArrayList<OndutyLocationFilter> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.respondnow_filter_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv1.setText(mData.get(position).getLocation());
        // The old listener is removed before setChecked. Otherwise, restoring the state of a
        // reused holder would fire the previous listener and write into the item at its earlier
        // position.
        holder.ch1.setOnCheckedChangeListener(null);
        holder.ch1.setChecked(mData.get(position).isEnabled());

        holder.ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is looked up by the position captured at bind time, so the write goes
                // to whichever item sits at that index when the box is ticked.
                OndutyLocationFilter data = mData.get(position);
                data.setEnabled(isChecked);

            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        CheckBox ch1;

        ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            ch1 = (CheckBox) itemView.findViewById(R.id.checkbox1);
        }
    }
}
