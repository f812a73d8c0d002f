/*
 * Lists the user's pager group subscriptions with two checkboxes per row, one for pre-alert and
 * one for alert, and records each tick by replacing the list entry. Editing is gated by a
 * permission flag read from DataManager once at construction. The caller's list is modified in
 * place, so afterwards it holds the edited subscriptions.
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

import com.eldarel.GetPagerGroupSubscriptionsQuery;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.ArrayList;

public class PagergroupsAdapter extends RecyclerView.Adapter<PagergroupsAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<GetPagerGroupSubscriptionsQuery.PagerGroupSubscription> mData;
    /**
     * Fixed for the adapter's lifetime; a change in DataManager takes effect only in a new
     * adapter.
     */
    private boolean allowedToEdit;

    public PagergroupsAdapter(Context context, ArrayList<GetPagerGroupSubscriptionsQuery.PagerGroupSubscription> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        allowedToEdit = DataManager.getInstance().isAllowEditOwnProfile();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pagergroup_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position).getPagerGroupName());
        // Both boxes lose clickability when editing is not allowed, and they are also disabled at
        // the end of bind.
        holder.ch1.setClickable(allowedToEdit);
        holder.ch2.setClickable(allowedToEdit);

        // The listener is cleared first so that setChecked on a reused holder does not fire the
        // previous row's listener and rewrite that entry.
        holder.ch1.setOnCheckedChangeListener(null);
        holder.ch1.setChecked(mData.get(position).getPrealert());
        holder.ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GetPagerGroupSubscriptionsQuery.PagerGroupSubscription oldData = mData.get(position);
                // Entries are rebuilt rather than changed: the new subscription copies every field
                // from the current entry and swaps in the new pre-alert value. Because oldData is
                // read at click time, the other box's latest change is kept, e.g. ticking alert
                // and then pre-alert leaves both true. The constructor takes alert before
                // pre-alert.
                GetPagerGroupSubscriptionsQuery.PagerGroupSubscription newData = new GetPagerGroupSubscriptionsQuery.PagerGroupSubscription(oldData.get_id(), oldData.get__typename(), oldData.getPagerGroupId(), oldData.getPagerGroupName(), oldData.getAlert(), isChecked);
                mData.set(position, newData);
            }
        });

        holder.ch2.setOnCheckedChangeListener(null);
        holder.ch2.setChecked(mData.get(position).getAlert());
        holder.ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GetPagerGroupSubscriptionsQuery.PagerGroupSubscription oldData = mData.get(position);
                // Same rebuild for the alert box, keeping the entry's current pre-alert value.
                GetPagerGroupSubscriptionsQuery.PagerGroupSubscription newData = new GetPagerGroupSubscriptionsQuery.PagerGroupSubscription(oldData.get_id(), oldData.get__typename(), oldData.getPagerGroupId(), oldData.getPagerGroupName(), isChecked, oldData.getPrealert());
                mData.set(position, newData);

            }
        });

        // This only ever disables the boxes; since allowedToEdit is the same for every row, no
        // holder needs re-enabling.
        if(!allowedToEdit){
            holder.ch1.setEnabled(false);
            holder.ch2.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    GetPagerGroupSubscriptionsQuery.PagerGroupSubscription getItem(int id) {
        return mData.get(id);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        CheckBox ch1;
        CheckBox ch2;

        ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            // ch1, the pre-alert box, is the view with id checkbox2, and ch2, the alert box, is
            // checkbox1.
            ch1 = (CheckBox) itemView.findViewById(R.id.checkbox2);
            ch2 = (CheckBox) itemView.findViewById(R.id.checkbox1);
        }
    }
}
