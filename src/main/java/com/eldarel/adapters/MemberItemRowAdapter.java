/*
 * Shows messaging contacts as rows with a name and a checkbox, and writes each checkbox change
 * back into the contact's selected flag. In single-selection mode, checking a box first clears the
 * flag on every contact in completeList and redraws, so only the checked contact remains selected.
 */
package com.eldarel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eldarel.beans.MessagingContact;
import com.eldarel.ir.R;

public class MemberItemRowAdapter extends ArrayAdapter<MessagingContact> {
    private final Activity context;
    private final MessagingContact[] list;
    /**
     * May hold contacts beyond the displayed array, so single-selection clearing reaches contacts
     * that are not shown.
     */
    private final MessagingContact[] completeList;
    private Boolean isOnlyOneSelected = false;

    public MemberItemRowAdapter(Activity context, MessagingContact[] list, Boolean isOnlyOneSelected,MessagingContact[] completeList) {
        super(context, R.layout.member_row, list);
        this.context = context;
        this.list = list;
        this.isOnlyOneSelected = isOnlyOneSelected;
        this.completeList = completeList;
    }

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
        final MessagingContact element = list[position];
        // Replaced on each bind and attached before setChecked below, so a recycled row never
        // writes the new state into the contact it showed before.
        viewHolder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Example: C1 is selected and C2 is checked. All flags are cleared, the
                        // redraw is queued, then C2 is set to true.
                        if(isOnlyOneSelected && isChecked)
                        {
                            for(MessagingContact contact : completeList)
                            {
                                contact.setSelected(false);
                            }
                            MemberItemRowAdapter.this.notifyDataSetChanged();

                        }
                        // Runs after the clearing loop, so the checked contact keeps its flag.
                        element.setSelected(isChecked);
                    }


                });

        viewHolder.name.setText(element.getName());
        viewHolder.checkBox.setChecked(element.isSelected());

        return view;
    }

    private static class ViewHolder {
        protected TextView name;
        protected CheckBox checkBox;
    }
}
