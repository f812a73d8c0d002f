/*
 * Renders geofence document rows showing marker name, file name, subscriber name and notes, and
 * sizes each row to its notes. getView inflates a row or reuses one, and fillRow looks up the
 * labels and binds the document's text. getView then measures the notes label against the screen
 * width so its line count reflects the new text, and sets the row height from that count. Item ids
 * come from the documents' own ids.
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
import com.eldarel.model.GeofenceDocument;

import java.util.List;

public class GeofenceDocumentAdapter extends ArrayAdapter<GeofenceDocument>{

	private final Activity context;
	private final List<GeofenceDocument> list;
	private Tools tools;
	private int background;

	static class ViewHolder {
		protected TextView geofence;
		protected TextView fileName;
		protected TextView subscriberName;
		protected TextView notes;
		protected RelativeLayout layout;
	}

	public GeofenceDocumentAdapter(Activity context, List<GeofenceDocument> list) {
		super(context, R.layout.geofencedocumentrowa, list);
		this.context = context;
		this.list = list;
		this.tools = new Tools();
		this.background = R.drawable.background_white;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.geofencedocumentrowa, parent, false);
			fillRow(rowView, position);
		}else{
			fillRow(rowView, position);
		}

		// Inflating with the parent gives the row layout params, and these are edited in place
		// below rather than set again.
		ViewGroup.LayoutParams rowViewParams = rowView.getLayoutParams();

		TextView lblNotes = (TextView) rowView.findViewById(R.id.lblNotes);
		Resources r = context.getResources();
		// Converts 22 dp to pixels; this is used as the height of each notes line.
		int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, r.getDisplayMetrics());
		getHeight(lblNotes);
		int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88, r.getDisplayMetrics());

		// row height grows with the number of note lines
		int height = fontSize * lblNotes.getLineCount() + minSize;

		// Example at density 2.0 with three note lines: 44 px × 3 + 176 px = 308 px. With an empty
		// note and zero lines, the row keeps just the 88 dp base.
		rowViewParams.height = height;

		return rowView; 
	}

	/**
	 * Measures the label with width capped at the screen width and height unbounded, then returns
	 * the measured height. getView ignores the return value and relies only on measuring having
	 * laid out the text, so that getLineCount is current.
	 */
	public int getHeight(TextView textView) {

		int deviceWidth = screenWidth(textView.getContext());

		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth,View.MeasureSpec.AT_MOST);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		textView.measure(widthMeasureSpec, heightMeasureSpec);

		return textView.getMeasuredHeight();
	}

	/**
	 * Returns the default display's width in pixels, obtained through the window service.
	 */
	public static int screenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();

	}

	/**
	 * Looks up every label again on each call and builds a fresh holder that is never stored on
	 * the view, so binding costs the same for new and recycled rows.
	 */
	private void fillRow(View rowView, int position) {

		// configure UI
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.geofence = (TextView) rowView.findViewById(R.id.lblGeofence);
		viewHolder.fileName = (TextView) rowView.findViewById(R.id.lblFileName);
		viewHolder.subscriberName = (TextView) rowView.findViewById(R.id.lblSubscriberName);		
		viewHolder.notes = (TextView) rowView.findViewById(R.id.lblNotes);
		viewHolder.layout = (RelativeLayout) rowView.findViewById(R.id.incident_row_layout);

		// fill data
		GeofenceDocument geofenceDocument = this.list.get(position);
		viewHolder.geofence.setText(geofenceDocument.getMarkerName());
		viewHolder.fileName.setText(geofenceDocument.getFileName());
		viewHolder.subscriberName.setText(geofenceDocument.getSubscriberName());
		viewHolder.notes.setText(geofenceDocument.getNotes());
	} 

	@Override
	public GeofenceDocument getItem(int position) {
		return list.get(position);
	}   

	@Override
	public long getItemId(int position) {
		// Uses the document's id, so a row's id follows its document rather than its position.
		GeofenceDocument geofenceDocument = list.get(position);
		return geofenceDocument.getId();
	}
	
}
