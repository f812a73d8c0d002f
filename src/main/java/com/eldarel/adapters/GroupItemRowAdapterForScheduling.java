/*
 * Shows messaging groups as rows with a name and a checkbox, and writes each checkbox change back
 * into the item's selected flag. In single-selection mode, checking a box first clears the flag on
 * every item of completeList, then redraws, so only the checked item stays selected.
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

import com.eldarel.ir.R;
import com.eldarel.model.MessagingGroupItem;

public class GroupItemRowAdapterForScheduling extends ArrayAdapter<MessagingGroupItem> {
    private final Activity context;
    private final MessagingGroupItem[] list;
    /**
     * Can hold items beyond the displayed array, so single-selection clearing also deselects
     * groups that are not on screen.
     */
    private final MessagingGroupItem[] completeList;
    private Boolean isOnlyOneSelected = false;

    public GroupItemRowAdapterForScheduling(Activity context, MessagingGroupItem[] list,Boolean isOnlyOneSelected,MessagingGroupItem[] completeList) {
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
        final MessagingGroupItem element = list[position];
        // The listener is replaced on every bind, before setChecked below, so a recycled row never
        // writes the new state into the item it showed before.
        viewHolder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Example: A is selected and B is checked. Every flag is cleared, the
                        // redraw is queued, then B is set to true, so only B shows as checked.
                        if(isOnlyOneSelected && isChecked)
                        {
                            for(MessagingGroupItem item : completeList)
                            {
                                item.setSelected(false);
                            }
                            GroupItemRowAdapterForScheduling.this.notifyDataSetChanged();

                        }
                        // Runs after the clearing loop, so the checked item's flag is the one that
                        // survives.
                        element.setSelected(isChecked);
                    }


                });

        viewHolder.name.setText(element.getGroupTitle());
        // Shows the stored flag, so scrolled rows show the current selection.
        viewHolder.checkBox.setChecked(element.isSelected());

        return view;
    }

    private static class ViewHolder {
        protected TextView name;
        protected CheckBox checkBox;
    }
}
