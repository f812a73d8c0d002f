/*
 * Binds selectable contacts or groups into checkbox rows and keeps the number of selected people
 * within 100. Each getView first recounts the selections over completeList and reports the total
 * to the MembersListFragment. It then reads a count back through getMemberCount and uses it to
 * enable the row or gray it out. Ticking a box updates the model object, tells the fragment to add
 * or remove it, and calls notifyDataSetChanged so every visible row is bound again against the new
 * total.
 */
package com.eldarel.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.eldarel.beans.MessagingContact;
import com.eldarel.fragments.MembersListFragment;
import com.eldarel.ir.R;

public class MemberItemRowAdapterForChat extends ArrayAdapter<MessagingContact> {

    private final Activity context;
    /**
     * Rows shown on screen, indexed by position; counting uses completeList instead, so selected
     * items in completeList that are not in this array still count toward the limit.
     */
    private final MessagingContact[] list;
    private final MessagingContact[] completeList;
    private MembersListFragment membersListFragment;
    /**
     * True when rows are groups, whose sizes come from getTotalOfMembers, rather than single
     * contacts.
     */
    private boolean isGroup;


    public MemberItemRowAdapterForChat(Activity context, MessagingContact[] list, MessagingContact[] completeList, boolean isGroup, MembersListFragment membersListFragment) {
        super(context, R.layout.member_row, list);
        this.context = context;
        this.list = list;
        this.completeList = completeList;
        this.isGroup = isGroup;
        this.membersListFragment = membersListFragment;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;

        // Runs on every row bind, so the fragment's count is refreshed before the limit check
        // below reads it.
        checkMaxLimit();
        int countSelectedContacts = membersListFragment.getMemberCount();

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

        // A single contact stays enabled while fewer than 100 are selected, or when it is itself
        // selected so it can still be unticked; at exactly 100, every unselected row turns gray.
        if (!this.isGroup) {
            if (countSelectedContacts < 100 || element.isSelected()) {
                view.setBackgroundColor(Color.WHITE);
                viewHolder.checkBox.setClickable(true);
                // Clears the toast listener that a recycled gray row may carry; setOnClickListener
                // also makes a view clickable, so clickable is reset to false after it.
                view.setOnClickListener(null);
                view.setClickable(false);
            } else {
                view.setBackgroundColor(Color.GRAY);
                // The checkbox stops taking taps, and a tap anywhere on the row shows a toast
                // naming the 100 limit instead.
                viewHolder.checkBox.setClickable(false);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "There can be up to 100 members per chat", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // && binds tighter than ||. With 60 members selected, a group of 45 makes 105 and is
            // grayed out, while a group of 40 makes 100 and stays enabled.
            if (element.getTotalOfMembers() <= 100 && (countSelectedContacts + element.getTotalOfMembers()) <= 100 || element.isSelected()) {
                    // The first clause also refuses any group larger than 100 on its own, even
                    // with nothing else selected, unless that group is already selected.
                    view.setBackgroundColor(Color.WHITE);
                    viewHolder.checkBox.setClickable(true);
                    view.setOnClickListener(null);
                    view.setClickable(false);
            } else {
                view.setBackgroundColor(Color.GRAY);
                viewHolder.checkBox.setClickable(false);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "There can be up to 100 members per chat", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        // Attached before setChecked below, so when a recycled box's checked state differs from
        // the element's, setChecked fires this listener for the current element with that
        // element's own value.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                element.setSelected(isChecked);

                if (isGroup) {
                    if (element.isSelected()) {
                        membersListFragment.selectGroupChat(element);
                    } else {
                        membersListFragment.removeSelectGroupChat(element);
                    }
                } else {
                    if (element.isSelected()) {
                        membersListFragment.selectMemberChat(element);
                    } else {
                        membersListFragment.removeSelectMemberChat(element);
                    }
                }

                // Binds all rows again so their gray or white state follows the new total.
                notifyDataSetChanged();
            }
        });

        viewHolder.name.setText(element.getName());
        viewHolder.checkBox.setChecked(list[position].isSelected());

        return view;
    }

    /**
     * Sums the selections over completeList, counting one per contact or each selected group's
     * member total; groups of 30 and 45 give 75. The result goes to countMaxGroupChatMembers or
     * countMaxChatMembers, depending on isGroup.
     */
    public void checkMaxLimit() {
        int countSelectedContacts = 0;

        for (MessagingContact c : completeList) {
            if (c.isSelected()) {
                if (isGroup)
                    countSelectedContacts += c.getTotalOfMembers();
                else
                    countSelectedContacts++;
            }
        }

        if (isGroup) {
            membersListFragment.countMaxGroupChatMembers(countSelectedContacts);
        } else {
            membersListFragment.countMaxChatMembers(countSelectedContacts);
        }
    }

    private static class ViewHolder{
        protected TextView name;
        protected CheckBox checkBox;

    }
}
