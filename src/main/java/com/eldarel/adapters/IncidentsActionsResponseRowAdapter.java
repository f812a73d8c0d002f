/*
 * Lists response codes as single-label rows that show each code's key entry. getView inflates or
 * reuses the row, and fillRow binds the text and then applies colors through changeColorRow.
 * fillRow always passes true, so every row is drawn with a red background and white text.
 */
package com.eldarel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldarel.beans.ResponseCode;
import com.eldarel.ir.R;

import java.util.List;

public class IncidentsActionsResponseRowAdapter extends ArrayAdapter<ResponseCode> {
	private final Activity context;
	private final List<ResponseCode> list;
	
	static class ViewHolder {
		protected TextView action;
    }
	
	public IncidentsActionsResponseRowAdapter(Activity context,
			List<ResponseCode> list, Fragment fragment) {
		super(context, R.layout.incident_action_row, list);
		this.context = context;
		this.list = list;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.incident_action_row, parent, false);
            fillRow(rowView, position);
           
        }else{
        	fillRow(rowView, position);
        }
        return rowView;
    }

    private void fillRow(View rowView, int position) {
        // A fresh holder is built on every bind and never stored on the row, so each bind performs
        // the view lookup again.
        IncidentsActionsResponseRowAdapter.ViewHolder viewHolder = new IncidentsActionsResponseRowAdapter.ViewHolder();
        viewHolder.action = (TextView) rowView.findViewById(R.id.lbl_action);
      
        ResponseCode responseCode = this.list.get(position);
        // The text shown is the response code's key entry; the label comes from the row just
        // inflated or reused.
        viewHolder.action.setText(responseCode.getKeyentry());
        
        // highlight colors
        changeColorRow(rowView, viewHolder, true);
    } 
    
    /**
     * Sets the row background and text color: red with white text when highlighted is true, white
     * with black text otherwise.
     */
    private void changeColorRow(View row, IncidentsActionsResponseRowAdapter.ViewHolder viewHolder, boolean highlighted) {
        // Colors are read from resources on every call, so recycled rows are always repainted.
        if(highlighted){
            row.setBackgroundColor(getContext().getResources().getColor(R.color.red));
            viewHolder.action.setTextColor(getContext().getResources().getColor(R.color.white));
        }else{
            row.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            viewHolder.action.setTextColor(getContext().getResources().getColor(R.color.black));
        }
    }
}
