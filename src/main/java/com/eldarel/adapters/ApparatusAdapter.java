/*
 * Backs a list of apparatus rows: each ApparatusResponse is bound into a recycled apparatusrow
 * view whose child views are kept in a holder stored as the view's tag. Binding sets the trimmed
 * name and status and picks a type icon through appatarusStatus. It then colours the background
 * and text from the night-mode flag read from DataManager. Because that flag is read on every
 * bind, a theme change shows up as rows rebind.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.ApparatusResponse;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.List;

public class ApparatusAdapter extends BaseAdapter {
	private Context context;

	private boolean isTablet;
	private List<ApparatusResponse> apparatus;

	public ApparatusAdapter(List<ApparatusResponse> apparatus, Context context,boolean isTablet){
		this.apparatus = apparatus;
		this.context = context;
		this.isTablet = isTablet;
	}

	public class ViewHolderIntern{
		TextView vehicleName;
		ImageView img_type_vehicle,checkIn;
		TextView status;
		RelativeLayout layout;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolderIntern holder = null;
		
		if(view == null){
			holder = new ViewHolderIntern();
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vi = mInflater.inflate(R.layout.apparatusrow, null);
			holder.vehicleName=(TextView) vi.findViewById(R.id.apparatusrow_vehicle);
			holder.img_type_vehicle=(ImageView) vi.findViewById(R.id.apparatusrow_type_car);
			holder.status=(TextView) vi.findViewById(R.id.apparatusrow_status);
			holder.layout=(RelativeLayout) vi.findViewById(R.id.apparatus_row_layout);
			vi.setTag(holder);

			view = vi;

		}else{
			holder = (ViewHolderIntern)view.getTag();
		}
		ApparatusResponse app = apparatus.get(position);

		if(app!=null) {
			// Any exception while binding is logged; a null name or status is shown as empty text.
			// The rest of the row is then left as it was, so a row can mix new and old values.
			try {
				holder.vehicleName.setText(app.getName() != null ? app.getName().trim() : "");
				holder.img_type_vehicle.setImageResource(appatarusStatus(app.getTypeId()));
				holder.status.setText(app.getStatus() != null ? app.getStatus().trim() : "");

				// Read per bind, not per inflation, so recycled rows follow the current mode.
				boolean isDarkModeActive = DataManager.getInstance().isNightModeActive();
				holder.layout.setBackgroundResource(isDarkModeActive ? R.drawable.background_row_white_line_night_mode : R.drawable.background_row_white_line);
				holder.vehicleName.setTextColor(context.getResources().getColor(isDarkModeActive ? R.color.white : R.color.black));
				// Status id 2 gets a highlight colour (yellow at night, light red by day); every
				// other id is reset to plain white or black, so a recycled row drops an earlier
				// highlight.
				if (app.getStatusId() == 2) {
					holder.status.setTextColor(isDarkModeActive ? context.getResources().getColor(R.color.nm_yellow) : context.getResources().getColor(R.color.light_red));
				} else {
					holder.status.setTextColor(isDarkModeActive ? Color.WHITE : Color.BLACK);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return view;
	}

	@Override
	public int getCount() {
		return apparatus.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	/**
	 * Maps a type id to its icon drawable: 1 red, 2 blue, 3 white, 4 yellow; any other id,
	 * including 0, returns -1.
	 */
	private int appatarusStatus(int status){
		switch (status) {
		case 1:
			return R.drawable.apparatus_status_red; 
		case 2:
			return R.drawable.apparatus_status_blue; 
		case 3:
			return R.drawable.apparatus_status_white; 
		case 4:  	
			return R.drawable.apparatus_status_yellow;
		}
		return -1;
	}
}
