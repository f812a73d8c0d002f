/*
 * Shows an array of custom fields as list rows, using one of two row layouts per field: fields
 * whose column type is 3 get a label-and-checkbox row, and all others get a
 * large-label-and-small-label row. getItemViewType chooses both the layout that getView inflates
 * and the recycling pool the list draws from, so a recycled row always holds the widgets its
 * holder expects.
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

public class EmergencyCustomFieldRowAdapter extends BaseAdapter{

	private Context context;
	private CustomField[] customFields;

	public EmergencyCustomFieldRowAdapter(Context context, CustomField[] customFields) {
		this.context = context;
		this.customFields = customFields;
	}

	@Override
	public int getItemViewType(int position) {
		// Column type 3 maps to view type 1, the checkbox row; every other column type maps to 0.
		if(customFields[position].getTypeOfColumn() == 3){
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, so the list keeps
		// separate recycle pools and never passes a checkbox row in for a label row.
		return 2;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		View rowView = convertView;
		ViewHolder holder = null;

		if(rowView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			int layout = type == 0 ? R.layout.emergency_big_and_small_labels_row : R.layout.emergency_big_label_and_check_box_row;
			rowView = inflater.inflate(layout, parent, false);

			holder = new ViewHolder();
			holder.bigTextView = (TextView) rowView.findViewById(R.id.bigTextView);
			if(type == 0){
				holder.smallTextView = (TextView) rowView.findViewById(R.id.smallTextView);
			}
			else{
				holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBoxValue);
			}

			rowView.setTag(holder);
		}else{
			// The recycled view came from the same view-type pool, so its holder already has the
			// widgets this type needs.
			holder = (ViewHolder) convertView.getTag();
		}

		CustomField cf = customFields[position];
		holder.bigTextView.setText(cf.getColumnName());

		if(type == 0){
			holder.smallTextView.setText(cf.getValue());
		}
		else{
			// Only a value that parses to exactly 1 checks the box. For example "1" checks it, "0"
			// or "2" leaves it unchecked, and null or "" also unchecks, which clears any state
			// left from a recycled row. Integer.valueOf needs a decimal integer string here.
			if (cf.getValue() != null && cf.getValue().length() > 0) {
				int value = Integer.valueOf(cf.getValue()) == 1 ? 1 : 0;
				holder.checkBox.setChecked(value == 1);
			} else {
				holder.checkBox.setChecked(false);
			}
		}

		return rowView;
	}

	private class ViewHolder
	{
		TextView bigTextView;
		TextView smallTextView;
		CheckBox checkBox;
	}

}
