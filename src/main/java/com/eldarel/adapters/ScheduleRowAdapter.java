/*
 * Binds an array of ScheduledMessage into list rows that show the sender, the title and the sent
 * date formatted by Tools, and tints the row at selectedRow light blue. The adapter holds the
 * selection itself. setSelectedRow only stores the new index, so the list has to be redrawn before
 * the highlight moves.
 */
package com.eldarel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.model.ScheduledMessage;

public class ScheduleRowAdapter extends ArrayAdapter<ScheduledMessage>{
	private final Activity context;
	private final ScheduledMessage[] list;
	private int selectedRow;
	private Tools tools;

	public ScheduleRowAdapter(Activity context,ScheduledMessage[] list,int selectedRow) {
		super(context, R.layout.outbound_message_row, list);
		this.context = context;

		this.list = list;
		tools = new Tools();
		this.selectedRow = selectedRow;
	}

	static class ViewHolder {

		protected TextView name;
		protected TextView title;
		protected TextView date;
		protected RelativeLayout layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.outbound_message_row, parent,false);
		}		
		fillRow(convertView,position);
		return convertView;
	}
	
	@Override
	public int getCount() {
		return list.length;
	}

	private void fillRow(View rowView,int position)
	{
		// The views are looked up again on every call; the holder is never stored as a tag, so it
		// only groups the lookups.
		ViewHolder holder = new ViewHolder();
		holder.title = (TextView) rowView.findViewById(R.id.lbl_name);
		holder.name = (TextView) rowView.findViewById(R.id.lbl_notification_desc);
		holder.date = (TextView) rowView.findViewById(R.id.lbl_date);
		holder.layout = (RelativeLayout) rowView.findViewById(R.id.outbound_row_layout);
		
		ScheduledMessage schedule = list[position];

		holder.name.setText(schedule.getSenderFullName());
		holder.title.setText(schedule.getTitle());
		holder.date.setText(tools.convertDate(schedule.getDateSent(), 6));

		// Resetting to resource 0 clears a highlight that a recycled row may still carry from
		// another position.
		if (position == selectedRow) {
			rowView.setBackgroundResource(R.color.light_blue);
		} else {
			rowView.setBackgroundResource(0);
		}
	}
	
	/**
	 * Does not notify the list; rows already on screen keep their old background until they are
	 * bound again.
	 */
	public void setSelectedRow(int selectedPosition){
		this.selectedRow = selectedPosition;
	}

}
