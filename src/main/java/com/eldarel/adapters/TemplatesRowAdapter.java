/*
 * Binds an array of MessageTemplateResponse into rows that show the title, sent date, sender and
 * delivery method. A new row looks up its four text views once and stores them as its tag. A
 * recycled row reuses that holder, so every row passed back in must have been built by this
 * adapter.
 */
package com.eldarel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldarel.ir.R;
import com.eldarel.model.MessageTemplateResponse;

public class TemplatesRowAdapter extends ArrayAdapter<MessageTemplateResponse>{
	private final Activity context;
	private final MessageTemplateResponse[] list;

	public TemplatesRowAdapter(Activity context,MessageTemplateResponse[] list) {
		// getView inflates template_row itself, so the layout given to the superclass is not what
		// these rows use.
		super(context, R.layout.outbound_message_row, list);
		this.context = context;
		this.list = list;
	}

	static class ViewHolder {

		protected TextView sender;
		protected TextView title;
		protected TextView deliveryMethod;
		protected TextView date;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.template_row, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) rowView.findViewById(R.id.textViewTitle);
			holder.date = (TextView) rowView.findViewById(R.id.textViewDate);
			holder.sender = (TextView) rowView.findViewById(R.id.textViewSender);
			holder.deliveryMethod = (TextView) rowView.findViewById(R.id.textViewSendBy);
			rowView.setTag(holder);
		}
		else{
			rowView = convertView;
		}
        // Both paths end here, so all four texts are set on each bind and a recycled row does not
        // keep the previous template's values.
        ViewHolder holder = (ViewHolder) rowView.getTag();
        MessageTemplateResponse message = list[position];

        holder.title.setText(message.getMessageTemplateTitle());
        holder.date.setText(message.getDateSent());
        holder.sender.setText(message.getSenderFullName());
        holder.deliveryMethod.setText(message.getDeliveryMethod());

		return rowView;
	}

	@Override
	public int getCount() {
		return list.length;
	}
}
