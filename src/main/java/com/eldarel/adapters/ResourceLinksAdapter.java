/*
 * Backs a list of resource links, showing each link's title and opening its URL through an
 * ACTION_VIEW intent on click. Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.model.ResourceLink;

import java.util.ArrayList;

public class ResourceLinksAdapter extends ArrayAdapter<ResourceLink> implements View.OnClickListener {

    private ArrayList<ResourceLink> dataSet;
    Context mContext;

    private static class ViewHolder {
        TextView txtName;
    }

    public ResourceLinksAdapter(ArrayList<ResourceLink> data, Context context) {
        super(context, R.layout.resource_links_row, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to hold the item position as an Integer. The link's URL
        // string is parsed and handed to an ACTION_VIEW intent, started from the context given to
        // the constructor.
        int position = (Integer) v.getTag();
        ResourceLink selectedLink = getItem(position);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(selectedLink.getURL()));
        mContext.startActivity(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceLink dataModel = getItem(position);
        ViewHolder viewHolder;

        final View result;

        // A new row is inflated and its text view cached in the tag only when no recycled view is
        // offered; otherwise the cached holder is reused without lookups.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.resource_links_row, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        viewHolder.txtName.setText(dataModel.getTitle());

        // Only night mode sets a colour, so by day the text keeps the colour from the row layout.
        if (DataManager.getInstance().isNightModeActive()) {
            viewHolder.txtName.setTextColor(Color.WHITE);
        }

        return result;
    }
}
