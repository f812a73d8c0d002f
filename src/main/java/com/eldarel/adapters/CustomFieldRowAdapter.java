/*
 * Shows custom fields read-only, one row each: a field whose column type is 3 is drawn as a label
 * with a check box, and every other type as a big label over a small value label. The two view
 * types make the list recycle a row only into a row of the same kind. So the holder field used at
 * bind time was found when that row was inflated.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldarel.beans.CustomField;
import com.eldarel.ir.R;

public class CustomFieldRowAdapter extends BaseAdapter {

    private Context context;
    private CustomField[] customFields;

    private boolean canEditAll;

    public CustomFieldRowAdapter(Context context, CustomField[] customFields) {
        this.context = context;
        this.customFields = customFields;
    }

    private class ViewHolder {
        TextView bigTextView;
        TextView smallTextView;
        CheckBox checkBox;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Column type 3 becomes view type 1 and all others become view type 0; the result must stay
     * below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return customFields[position].getTypeOfColumn() == 3 ? 1 : 0;
    }

    @Override
    public int getCount() {
        return customFields.length;
    }

    @Override
    public CustomField getItem(int position) {
        return customFields[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(type == 0 ? R.layout.big_and_small_labels_row : R.layout.big_label_and_check_box_row, parent, false);

            holder = new ViewHolder();
            holder.bigTextView = convertView.findViewById(R.id.bigTextView);

            // Only the view that the chosen layout holds is looked up; the other holder field
            // stays null.
            if (type == 0) {
                holder.smallTextView = convertView.findViewById(R.id.smallTextView);
            } else {
                holder.checkBox = convertView.findViewById(R.id.checkBoxValue);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

       final CustomField myField = customFields[position];
        holder.bigTextView.setText(myField.getColumnName());

        if (type == 0) {
            holder.smallTextView.setText(myField.getValue());
        } else {

            //Ignore null values
            if (myField.getValue() != null && myField.getValue().length() > 0) {
                holder.checkBox.setChecked(Integer.valueOf(myField.getValue()) == 1);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        return convertView;
    }
}
