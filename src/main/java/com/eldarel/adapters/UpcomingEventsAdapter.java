/*
 * Lists UpcomingEventResponse items as rows showing the subject, the location, and a date and time
 * cut from the event start string, colored by DataManager's night mode flag. getView inflates a
 * row and caches its four text views and layout in a tag holder only for new rows. It then rebinds
 * the text and colors on every call, so recycled rows do not keep stale values. getItem returns
 * the event at a position, while getItemId is fixed at 0.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.UpcomingEventResponse;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.ArrayList;

public class UpcomingEventsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UpcomingEventResponse> items;

	public UpcomingEventsAdapter(Context context,
			ArrayList<UpcomingEventResponse> selectedArrayList) {
		this.context = context;
		items = selectedArrayList;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentView;
		// The start string is cut by position: the first ten characters become the date, character
		// 10 is skipped as a separator, and characters 11 to 15 become the time. A start string
		// shorter than 16 characters throws StringIndexOutOfBoundsException, and a null subject,
		// location or start throws NullPointerException.
		UpcomingEventResponse item = items.get(position);
		if (convertView == null) {
			ViewHolderIntern viewHolder = new ViewHolderIntern();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			currentView = inflater.inflate(R.layout.upcomingeventsrow, parent,
					false);

			viewHolder.upcomingEventName = (TextView) currentView
					.findViewById(R.id.upcomingeventsrow_eventname);
			viewHolder.upcomingEventDate = (TextView) currentView
					.findViewById(R.id.upcomingeventsrow_date);
			viewHolder.upcomingEventTime = (TextView) currentView
					.findViewById(R.id.upcomingeventsrow_time);
			viewHolder.upcomingEventLocation = (TextView) currentView
					.findViewById(R.id.upcomingeventsrow_location);
			viewHolder.layout = (RelativeLayout) currentView.findViewById(R.id.events_row_layout);
			
			currentView.setTag(viewHolder);

		} else {
			currentView = convertView;
		}

		((ViewHolderIntern) currentView.getTag()).upcomingEventName
				.setText(item.getSubject().trim());
		((ViewHolderIntern) currentView.getTag()).upcomingEventLocation
				.setText(item.getLocation().trim());
		((ViewHolderIntern) currentView.getTag()).upcomingEventDate
				.setText(item.getEventStart().substring(0, 10).trim());
		((ViewHolderIntern) currentView.getTag()).upcomingEventTime
				.setText(item.getEventStart().substring(11, 16).trim());
		
		// Read on every bind, so rows follow a change of mode when redrawn. The location, date and
		// time share one secondary color.
		boolean isNightModeActive = DataManager.getInstance().isNightModeActive();
		((ViewHolderIntern) currentView.getTag()).layout.setBackgroundResource(isNightModeActive ? R.drawable.background_row_white_line_arrow_night_mode : R.drawable.background_row_white_line_arrow);
		
		((ViewHolderIntern) currentView.getTag()).upcomingEventName.setTextColor(context.getResources().getColor(isNightModeActive ? R.color.white : R.color.black));
		((ViewHolderIntern) currentView.getTag()).upcomingEventLocation.setTextColor(context.getResources().getColor(isNightModeActive ? R.color.light_gray : R.color.gray));
		((ViewHolderIntern) currentView.getTag()).upcomingEventDate.setTextColor(context.getResources().getColor(isNightModeActive ? R.color.light_gray : R.color.gray));
		((ViewHolderIntern) currentView.getTag()).upcomingEventTime.setTextColor(context.getResources().getColor(isNightModeActive ? R.color.light_gray : R.color.gray));
		
		return currentView;
	}

	private class ViewHolderIntern {
		TextView upcomingEventName;
		TextView upcomingEventDate;
		TextView upcomingEventTime;
		TextView upcomingEventLocation;
		RelativeLayout layout;
	}

}
