/*
 * Binds members into checkbox rows for scheduling and stores each tick on the MemberItem itself.
 * With isOnlyOneSelected set, a tick first clears the selection on every item in completeList, so
 * the tapped member ends up the only one selected. Without it, several members may be ticked at
 * once.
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

import androidx.annotation.NonNull;

import com.eldarel.ir.R;
import com.eldarel.model.MemberItem;

public class MemberItemRowAdapterForScheduling extends ArrayAdapter<MemberItem> {

    private final Activity context;
    private final MemberItem[] list;
    private final MemberItem[] completeList;
    /**
     * Single-choice mode flag, unboxed on every check change.
     */
    private Boolean isOnlyOneSelected = false;


    public MemberItemRowAdapterForScheduling(Activity context, MemberItem[] list, Boolean isOnlyOneSelected, MemberItem[] completeList) {
        super(context, R.layout.member_row, list);
        this.context = context;
        this.list = list;
        this.isOnlyOneSelected = isOnlyOneSelected;
        this.completeList = completeList;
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

        final MemberItem element = list[position];

        // Set before setChecked below, so when a recycled box changes state this listener also
        // runs for the element now bound to the row.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a tick in single-choice mode clears the others; unticking never does. All
                // items are deselected and the list is redrawn so the other boxes show unchecked,
                // and only after that is the tapped element selected, so it stays as the sole
                // selection.
                if(isOnlyOneSelected && isChecked){
                    for( MemberItem m : completeList){
                        m.setSelected(false);
                    }
                    notifyDataSetChanged();
                }
                element.setSelected(isChecked);
            }
        });

        viewHolder.name.setText(element.getMemberFullName());
        // Shows the stored flag, so a row scrolled back into view keeps its earlier tick.
        viewHolder.checkBox.setChecked(list[position].isSelected());

        return view;
    }

    private static class ViewHolder{
        protected TextView name;
        protected CheckBox checkBox;

    }
}
