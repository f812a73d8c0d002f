/*
 * Lists today's shifts as rows that pair a half-hour time, formatted through Tools.convertDate,
 * with the members on that shift, colored by DataManager's night mode flag. getView inflates a row
 * when none is recycled, caches its views in a tag holder and then fills it; if filling throws,
 * the time is left blank. getItem and getItemId return fixed values, so callers that need the
 * clicked shift read it from their own list by position.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.TodayShiftResponse;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.List;

public class TodayShiftsAdapter extends BaseAdapter {

	private List<TodayShiftResponse> todayshift;
	private Context context;
	private Tools tools;

	public TodayShiftsAdapter(List<TodayShiftResponse> todayshiftsList,Context context){
		this.todayshift = todayshiftsList;
		this.context = context;
		this.tools = new Tools();
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View currentView;
		if(v==null){

			ViewHolderIntern viewHolder = new ViewHolderIntern();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so layout parameters declared on the row's root element
			// are not applied.
			currentView = inflater.inflate(R.layout.todayschedulerow, null);

			viewHolder.halfhour = (TextView)currentView.findViewById(R.id.todayschedulerow_halfhour);
			viewHolder.members = (TextView)currentView.findViewById(R.id.todayschedulerow_members);
			viewHolder.layout = (RelativeLayout) currentView.findViewById(R.id.todays_schedule_row_layout);
			
			
			currentView.setTag(viewHolder);
		}else{
			currentView = v;
		}
		
		
		TodayShiftResponse  current = todayshift.get(position);
		// A null entry leaves a recycled row showing whatever it held before; if filling fails,
		// the time is cleared and the members of this shift are shown.
		if(current != null){
			// The catch covers the formatting, text and color calls alike. Colors and background
			// set before a failure stay, and those not reached keep the recycled row's values.
			try{
				((ViewHolderIntern) currentView.getTag()).halfhour.setText(tools.convertDate(current.getHalfHour(), 1));
				((ViewHolderIntern) currentView.getTag()).members.setText(current.getMembers());
				
				// Read on every bind, so rows pick up a change of mode when they are redrawn.
				boolean isNightModeActive = DataManager.getInstance().isNightModeActive();
				(((ViewHolderIntern) currentView.getTag())).layout.setBackgroundResource(isNightModeActive ? R.drawable.background_row_white_line_arrow_night_mode : R.drawable.background_row_white_line_arrow);
				(((ViewHolderIntern) currentView.getTag())).members.setTextColor(isNightModeActive ? Color.WHITE : Color.BLACK);
				(((ViewHolderIntern) currentView.getTag())).halfhour.setTextColor(context.getResources().getColor(isNightModeActive ? R.color.nm_yellow : R.color.red));
				
			
		}catch (Exception e) {
			e.printStackTrace();
			((ViewHolderIntern) currentView.getTag()).halfhour.setText("");
			((ViewHolderIntern) currentView.getTag()).members.setText(current.getMembers());
		}
		}
	return currentView;
	}

	@Override
	public int getCount() {
		return todayshift.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; get the shift from the source list by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	public class ViewHolderIntern{
		TextView halfhour;
		TextView members;
		RelativeLayout layout;

	}
}
