/*
 * Shows membership statuses as checkbox rows and reports which ones are ticked. Each check change
 * writes straight into the MembershipStatus object. getSelectedMembershipStatuses later reads
 * those flags from the same array to build a comma-separated id string.
 */
package com.eldarel.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eldarel.beans.MembershipStatus;
import com.eldarel.ir.R;

import java.util.ArrayList;
import java.util.List;

public class MembershipStatusItemRowAdapter extends ArrayAdapter<MembershipStatus> {

    private final Activity context;
    private final MembershipStatus[] list;


    public MembershipStatusItemRowAdapter(Activity context, MembershipStatus[] list) {
        super(context, R.layout.member_row, list);
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.member_row, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.name = view.findViewById(R.id.lbl_name);
            viewHolder.checkBox = view.findViewById(R.id.chcbx_member);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final MembershipStatus element = list[position];

        // Keeps the model in step with the box; setChecked below fires this on recycled views
        // whose state differs from the new element's.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                element.setSelected(isChecked);
            }
        });

        viewHolder.name.setText(element.getStatusName());
        viewHolder.checkBox.setChecked(list[position].isSelected());

        return view;
    }


    /**
     * Walks the array in order and joins the ids of the selected statuses, so ids 3 and 7 give
     * "3,7". With nothing selected it returns "-1" instead.
     */
    public String getSelectedMembershipStatuses() {
        List<String> selectedMemberShip = new ArrayList<>();
        for (MembershipStatus m : list) {
            if (m.isSelected()) {
                selectedMemberShip.add(String.valueOf(m.getMembershipStatusId()));
            }
        }

        return selectedMemberShip.isEmpty() ? "-1" : TextUtils.join(",", selectedMemberShip);
    }

    /**
     * Caches the row's two views once per inflated layout so binding needs no further lookups.
     */
    private static class ViewHolder {
        protected TextView name;
        protected CheckBox checkBox;

    }
}
