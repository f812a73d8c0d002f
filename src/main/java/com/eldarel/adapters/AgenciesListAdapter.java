/*
 * Feeds a list view with one row per Agency, inflating the listagencyrow layout for each new row
 * and keeping its child views in a holder for reuse. Each bind decrypts the agency's long, short
 * and optional display names through SecureCrypto before showing them. Night-mode colours are
 * applied only when a row is first inflated, and only on API 29 and above.
 */
package com.eldarel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.Agency;
import com.eldarel.beans.SecureCrypto;
import com.eldarel.ir.R;

import java.util.List;

public class AgenciesListAdapter extends BaseAdapter {
	private Context context;

	private List<Agency> agencies;

	public AgenciesListAdapter(List<Agency> agencies, Context context){
		this.agencies = agencies;
		this.context = context;
	}

	/**
	 * Stored as the row view's tag so a recycled row skips findViewById; its fields are filled
	 * once, at inflation.
	 */
	public class ViewHolderIntern{
		TextView txLongName;
		TextView txtShortName;
		RelativeLayout rowLayout;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolderIntern holder = null;
		
		if(view == null){
			holder = new ViewHolderIntern();
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vi = mInflater.inflate(R.layout.listagencyrow, null);
			holder.txLongName = (TextView) vi.findViewById(R.id.listagency_row_longName);
			holder.txtShortName = (TextView) vi.findViewById(R.id.listagency_row_shortName);
			holder.rowLayout=(RelativeLayout) vi.findViewById(R.id.listagency_row_layout);
			vi.setTag(holder);
			
			// Styling happens here rather than at bind time, so a recycled row keeps the colours
			// it was inflated with; below API 29 the layout's own colours stay.
			if(Build.VERSION.SDK_INT>=29){
				boolean isNightModeOn = (context.getResources().getConfiguration().uiMode
						& Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
				if(isNightModeOn){
					holder.txLongName.setTextColor(context.getResources().getColor(R.color.white,null));
					holder.txtShortName.setTextColor(context.getResources().getColor(R.color.white,null));
					holder.rowLayout.setBackgroundResource(R.drawable.tablet_rounded_container_night_mode);
				}
			}

			view = vi;

		}else{
			holder = (ViewHolderIntern)view.getTag();
		}
		Agency strAgency = agencies.get(position);

		// A null agency leaves the row showing whatever a recycled view last held.
		if(strAgency != null) {
			holder.txLongName.setText(SecureCrypto.decrypt(strAgency.getLongName()));
			// The suffix is added only when a display name exists: short name AB with display name
			// North shows as AB - North, and without one just AB.
			String displayName = "";
			if(strAgency.getDisplayName() != null)
				displayName = " - " + SecureCrypto.decrypt(strAgency.getDisplayName());
			holder.txtShortName.setText(SecureCrypto.decrypt(strAgency.getShortName()) + displayName );
		}

		return view;
	}

	@Override
	public int getCount() {
		return agencies.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

}
