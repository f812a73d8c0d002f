/*
 * Shows a RecyclerView list of ResponseCodeFilter entries, each as a row with its key entry text
 * and a checkbox. A change to a checkbox is written straight back into the list passed to the
 * constructor, so the caller reads the enabled flags from that same list afterwards.
 * onCreateViewHolder inflates a row and ViewHolder caches its two views; onBindViewHolder fills
 * them for a position.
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

import com.eldarel.beans.ResponseCodeFilter;
import com.eldarel.ir.R;

import java.util.ArrayList;

public class RespondNowFilterAdapter extends RecyclerView.Adapter<RespondNowFilterAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    ArrayList<ResponseCodeFilter> mData;

    public RespondNowFilterAdapter(Context context, ArrayList<ResponseCodeFilter> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.respondnow_filter_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String keyentry = mData.get(position).getKeyentry();
        holder.tv1.setText(keyentry);
        // drop the listener of a recycled row before setting the state
        holder.ch1.setOnCheckedChangeListener(null);
        holder.ch1.setChecked(mData.get(position).isEnabled());

        // Attached only after setChecked, so restoring a row's state writes nothing back. It flips
        // the enabled flag of the entry at the position captured when the row was bound.
        holder.ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mData.get(position).setEnabled(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1;
        CheckBox ch1;


        ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            ch1 = itemView.findViewById(R.id.checkbox1);

        }


    }



}
