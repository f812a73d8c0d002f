/*
 * Shows pager groups as a checkbox list in which each tick sets a PagerGroupFilter's selected
 * flag, while a separate label marks groups whose matching subscription has pre-alert or alert on.
 * The constructor derives that enabled flag once from the DataManager's subscriptions and binding
 * only reads it, so later subscription changes show only in a newly built adapter.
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

import com.eldarel.beans.PagerGroup;
import com.eldarel.beans.PagerGroupFilter;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.ArrayList;

public class PagerGroupFilterAdapter extends RecyclerView.Adapter<PagerGroupFilterAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    ArrayList<PagerGroupFilter> mData;

    public PagerGroupFilterAdapter(Context context, ArrayList<PagerGroupFilter> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;

        // Every filter is compared with every subscription by id. A match sets enabled to preAlert
        // OR alert: preAlert false with alert true gives true, and both false gives false. A
        // filter with no matching subscription keeps the enabled value it already had, and if
        // several subscriptions share an id, the last one decides.
        for (PagerGroupFilter pagerGroup : data) {
            for (PagerGroup pagerGroupSubscription : DataManager.getInstance().getPagerGroupSubscriptions()) {
                // getId() must be non-null for every filter, since equals is called on it.
                if (pagerGroup.getId().equals(pagerGroupSubscription.getPagerGroupId())) {
                    if (pagerGroupSubscription.getPreAlert() || pagerGroupSubscription.getAlert()) {
                        pagerGroup.setEnabled(true);
                    } else {
                        pagerGroup.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pagergroup_filter_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv1.setText(mData.get(position).getName());
        // The listener is removed before restoring the checked state so that the reused holder's
        // old listener does not write to another item.
        holder.ch1.setOnCheckedChangeListener(null);
        holder.ch1.setChecked(mData.get(position).isSelected());
        // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not the
        // group is enabled.
        holder.enabled.setVisibility(mData.get(position).isEnabled() ? View.VISIBLE : View.INVISIBLE);
        holder.ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A tick changes only selected; enabled stays as the constructor set it. The write
                // lands in the caller's own objects.
                PagerGroupFilter data = mData.get(position);
                data.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Package-private accessor by index, which throws for an index outside the list, as
     * ArrayList.get does.
     */
    PagerGroupFilter getItem(int id) {
        return mData.get(id);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        CheckBox ch1;
        TextView enabled;

        ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            ch1 = (CheckBox) itemView.findViewById(R.id.checkbox1);
            enabled = (TextView) itemView.findViewById(R.id.enabledTv);
        }
    }
}
