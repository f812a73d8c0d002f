/*
 * Shows WideAlert messages as rows with a wrapping message and a formatted date, and sizes each
 * row to the number of lines the message takes. getView creates or reuses a row and lets fillRow
 * bind the text, colors and background. It then measures the name view against the screen width so
 * that getLineCount is known, and sets the row height from it. Only the default white background
 * is swapped for a night variant.
 */
package com.eldarel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.model.WideAlert;

import java.util.List;

public class WideAlertsAdapter extends ArrayAdapter<WideAlert> {
	private final Activity context;
	private final List<WideAlert> list;
	private Tools tools;
	private int background;

	public WideAlertsAdapter(Activity context,List<WideAlert> list) {
		super(context, R.layout.incidentrow, list);
		this.context = context;
		this.list = list;
		this.tools = new Tools();
		this.background = R.drawable.background_white;
	}

	public WideAlertsAdapter(Activity context, List<WideAlert> list, int background) {
		this(context, list); //set the defaults
		this.background = background;
	}

	static class ViewHolder {
		protected TextView name;
		protected TextView description;
		protected RelativeLayout layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowIncident;
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowIncident = inflater.inflate(R.layout.incidentrow, parent,false);
			fillRow(rowIncident,position);
		}
		else {
			rowIncident = convertView;
			fillRow(convertView,position);
		}


		ViewGroup.LayoutParams heightParams = rowIncident.getLayoutParams();
		TextView textViewName = (TextView)rowIncident.findViewById(R.id.lbl_name);

		// row height grows with the number of lines of the name
		Resources r = context.getResources();
		// 22 dp per line of text, converted to pixels for the screen density.
		int px = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				22,
				r.getDisplayMetrics()
		);

		// The return value is not used; the measure pass lays out the text lines so getLineCount
		// has a value, and a TextView with no layout yet reports 0 lines.
		getHeight(textViewName);
		// Height is lines times 22 dp plus 26 dp, so three lines at density 2.0 give 3 × 44 + 52 =
		// 184 px. It writes into the row's existing params, which inflating with the parent
		// supplies.
		heightParams.height = textViewName.getLineCount()*px +
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, r.getDisplayMetrics());

		return rowIncident;
	}


	/**
	 * Measures the view at no more than the full screen width with unbounded height, and returns
	 * the measured height in pixels.
	 */
	public int getHeight(TextView t){
		t.measure(View.MeasureSpec.makeMeasureSpec(screenWidth(t.getContext()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return t.getMeasuredHeight();
	}
	/**
	 * Width in pixels of the default display reached through the given context's window manager.
	 */
	public static int screenWidth(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		//noinspection deprecation
		int width_px = display.getWidth();  // deprecated
		return width_px;
	}

	private void fillRow(View rowIncident, int position){
		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) rowIncident.findViewById(R.id.lbl_name);
		holder.description = (TextView) rowIncident.findViewById(R.id.lbl_notification_desc);
		// Lets long messages wrap over several lines, and the row height calculation in getView
		// counts those lines.
		holder.name.setSingleLine(false);
		holder.layout = (RelativeLayout) rowIncident.findViewById(R.id.incident_row_layout);

		WideAlert incident = list.get(position);
		String name     = incident.getMessage();
		name = name.replace("\r\n", " ");
		holder.name.setText(name);

		// The same format code 6 is used for the sent date in ScheduleRowAdapter.
		holder.description.setText(tools.convertDate(incident.getDate(), 6));

		boolean isNightModeActive = DataManager.getInstance().isNightModeActive();
		holder.name.setTextColor(context.getResources().getColor(isNightModeActive ? R.color.white : R.color.black));
		holder.description.setTextColor(context.getResources().getColor(isNightModeActive ? R.color.white : R.color.gray));

		if(background == R.drawable.background_white)
			holder.layout.setBackgroundResource(isNightModeActive ? R.drawable.background_row_white_line_night_mode : R.drawable.background_white);
		else holder.layout.setBackgroundResource(background);
	}

	@Override
	public WideAlert getItem(int position) {return list.get(position);}
	@Override
	public long getItemId(int position) {return list.get(position).getId();}
}
