/*
 * Lists SecretList entries as rows, each showing a trimmed title, a formatted creation date marked
 * "(PT)" and an arrow icon. The holder is cached in the row's tag, and every bind resets all
 * colors from the night-mode flag so a recycled row never keeps the other theme's colors.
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

import com.eldarel.beans.SecretList;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.ArrayList;

public class SecretListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<SecretList> items;
	private final Tools tools;

	public SecretListAdapter(Context context, ArrayList<SecretList> items){
		this.context = context;
		this.items = items;
		this.tools = new Tools();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderIntern holder;
		SecretList item = items.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.secretlistrow, parent, false);
	
			// configure view holder
	        holder = new ViewHolderIntern();
	        holder.secretListTitle = (TextView) convertView.findViewById(R.id.secretlist_title);
	        holder.secretListDate = (TextView) convertView.findViewById(R.id.secretlist_date);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.secretlist_row_layout);
			holder.imageArrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolderIntern) convertView.getTag();
		}

		// The title must not be null, since it is trimmed before display.
		holder.secretListTitle.setText(item.getTitle().trim());
		// The date text comes from Tools.convertDate with format selector 6, followed by a fixed "
		// (PT)" suffix.
		holder.secretListDate.setText(tools.convertDate(item.getCreatedDate(), 6) + " (PT)");
		boolean isDarkMode = DataManager.getInstance().isNightModeActive();

		// Background, title, date and arrow are set in both modes, which overwrites whatever a
		// recycled row last showed.
		holder.layout.setBackgroundResource(isDarkMode ? R.color.dark_gray : R.color.white);
		holder.secretListTitle.setTextColor(context.getResources().getColor(isDarkMode ? R.color.white : R.color.black));
		holder.secretListDate.setTextColor(context.getResources().getColor(isDarkMode ? R.color.light_gray : R.color.gray));
		// The arrow is tinted white in dark mode and with list_item_arrow_color otherwise.
		holder.imageArrow.setColorFilter(isDarkMode ? Color.WHITE : context.getResources().getColor(R.color.list_item_arrow_color));

		return convertView;
	}

	/**
	 * Holds the row's four views so a recycled row skips the view lookups.
	 */
	private static class ViewHolderIntern {
		TextView secretListTitle;
		TextView secretListDate;
		RelativeLayout layout;
		ImageView imageArrow;
	}

}
