/*
 * Shows SearchIncidentItem results as rows with a pin image, the item body and its arrival text,
 * colored by the night mode flag that DataManager returns on each bind. getView inflates a row
 * when none is recycled and hands either row to fillRow, which does all the binding, so both paths
 * fill a row the same way. The row background comes from the constructor. Only the default arrow
 * background is swapped for its night variant.
 */
package com.eldarel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.model.SearchIncidentItem;

import java.util.List;

public class SearchIncidentsAdapter extends ArrayAdapter<SearchIncidentItem>{
	private final Activity context;
	private final List<SearchIncidentItem> list;
	private Tools tools;
	/**
	 * Drawable resource for the row. Only the default value gets a night-mode variant; any other
	 * resource is used as it is.
	 */
	private int background;
	
	public SearchIncidentsAdapter(Activity context, List<SearchIncidentItem> list) {
		super(context, R.layout.incident_image_row, list);
		this.context = context;
		this.list = list;
		this.tools = new Tools();
		this.background = R.drawable.background_row_white_line_arrow;
	}

	public SearchIncidentsAdapter(Activity context, List<SearchIncidentItem> list, int incBackground) {
		this(context, list); //set the defaults
		this.background = incBackground;
	}

	static class ViewHolder {
		protected TextView name;
		protected TextView description;
		protected RelativeLayout layout;
		protected ImageView imagePin;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowIncident;
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowIncident = inflater.inflate(R.layout.incident_image_row, parent, false);
			this.fillRow(rowIncident,position);
		}
		else {
			rowIncident = convertView;
			this.fillRow(convertView,position);
		}

		return rowIncident;
	}
	
	private void fillRow(View rowIncident, int position){
		ViewHolder holder = new ViewHolder();
		holder.imagePin = (ImageView) rowIncident.findViewById(R.id.imagePin);
		holder.name = (TextView) rowIncident.findViewById(R.id.lbl_name);
		holder.description = (TextView) rowIncident.findViewById(R.id.lbl_notification_desc);
		holder.layout = (RelativeLayout) rowIncident.findViewById(R.id.incident_row_layout);

			SearchIncidentItem incident = list.get(position);
			String name = incident.getBody();
			// Windows line breaks in the body become spaces so the name reads as one line; a lone
			// \n is left in place.
			name = name.replace("\r\n", " ");
			holder.name.setText(name);
			holder.description.setText(incident.getArrivedOn());
			
			// Read on every bind, so rows show a change of mode once they are redrawn.
			boolean isNightModeActive = DataManager.getInstance().isNightModeActive();
			holder.name.setTextColor(context.getResources().getColor(isNightModeActive ? R.color.white : R.color.black));
			holder.description.setTextColor(context.getResources().getColor(isNightModeActive ? R.color.white : R.color.gray));
			if(background == R.drawable.background_row_white_line_arrow)
				holder.layout.setBackgroundResource(isNightModeActive ? R.drawable.background_row_white_line_arrow_night_mode 
						: R.drawable.background_row_white_line_arrow);
			else holder.layout.setBackgroundResource(background);
			
			// Verified items get a green pin and all others a gray one.
			if(incident.getVerifiedStatus()){
				holder.imagePin.setImageResource(R.drawable.pin_green);
			} else{
				holder.imagePin.setImageResource(R.drawable.pin_gray);
			}
	}

	@Override
	public SearchIncidentItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getID().intValue();
	}
}
