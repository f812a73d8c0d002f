/*
 * Lists ResponseCode entries for a plain ListView, shades the row whose id matches a default code
 * given as a string, and marks selected codes with red text and a visible check mark. getView
 * reuses rows through a tag holder. To find the shaded row it asks getDefaultPosition, which
 * resolves the default string to a list index once and caches it in defaultPosition.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldarel.beans.ResponseCode;
import com.eldarel.ir.R;

import java.util.List;

public class ResponseCodesAdapter extends BaseAdapter {

	private List<ResponseCode> codes;
	private Context context;
	private String defaultResponse;
	/**
	 * -2 means not looked up yet, -1 means looked up with no match or an unparsable default, and
	 * any other value is a list index.
	 */
	private int defaultPosition = -2;

	public ResponseCodesAdapter(List<ResponseCode> codesList, Context context, String responseCodeToSend) {
		this.codes = codesList;
		this.context = context;
		this.defaultResponse = responseCodeToSend;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {

			ViewHolderIntern viewHolder = new ViewHolderIntern();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.responsecodesrow, parent, false);

			viewHolder.keyEntry = (TextView) v
					.findViewById(R.id.responsecoderow_keyentry);
			viewHolder.checkMark = (ImageView) v
					.findViewById(R.id.responsecoderow_checkmark);

			v.setTag(viewHolder);

		}

		// A null entry leaves a recycled row with the text and colors it showed before.
		ResponseCode code = codes.get(position);
		if (code != null) {
			int defaultColor = Color.WHITE;

			if (getDefaultPosition() == position) {
				// default response code
				defaultColor = Color.LTGRAY;
			}
			v.setBackgroundColor(defaultColor);

			((ViewHolderIntern) v.getTag()).keyEntry.setText(code
					.getKeyentry().trim());
			if (code.isSelected()) {
				// mark the response code with checked image
				((ViewHolderIntern) v.getTag()).keyEntry
						.setTextColor(Color.RED);
				((ViewHolderIntern) v.getTag()).checkMark
						.setVisibility(View.VISIBLE);
			} else {
				// remove the default checked image
				((ViewHolderIntern) v.getTag()).keyEntry
						.setTextColor(Color.BLACK);
				((ViewHolderIntern) v.getTag()).checkMark
						.setVisibility(View.INVISIBLE);
			}
		}

		return v;
	}

	@Override
	public int getCount() {
		return codes.size();
	}

	@Override
	public Object getItem(int position) {
		return codes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return codes.get(position).getId();
	}

	public class ViewHolderIntern {
		TextView keyEntry;
		ImageView checkMark;
	}

	/**
	 * Parses defaultResponse as a long and scans codes for the first entry with that id, so a
	 * default of "42" with ids [10, 42] gives 1. A null or non-numeric default throws
	 * NumberFormatException and leaves -1. The result is cached, so later changes to the list do
	 * not move the shaded row.
	 */
	public int getDefaultPosition() {
		if (defaultPosition == -2) {
			//performing a one time get...
			defaultPosition = -1;
			try {
				long uid = Long.valueOf(defaultResponse);
				for (int i = 0; i < codes.size(); i++) {
					if (codes.get(i).getId() == uid) {
						defaultPosition = i;
						break;
					}
				}
				return defaultPosition;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return defaultPosition;
	}

}
