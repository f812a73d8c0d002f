/*
 * Feeds a RecyclerView with on-duty entries, each row showing a name, position, the onDutyFor and
 * onDutyAt texts and when the shift ends. Entries flagged as headers also show a separator block
 * with a counter. Every bind reapplies the day or night colors read from DataManager, so a change
 * of mode shows as rows are bound again. Because getItemViewType returns the position, each
 * position gets its own view type and holders are not shared between positions.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.beans.MutualAidOnDuty;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MutualOnDutyAdapter extends RecyclerView.Adapter<MutualOnDutyAdapter.ViewHolder> {
    private List<MutualAidOnDuty> onduty;
    private Context context;
    private Tools tools;


    /**
     * Caches the row's views once per inflated layout so binding needs no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout separatorLayout;
        public TextView separatorCounter;
        public TextView separator;
        public TextView name;
        public TextView position;
        public TextView station;
        public TextView ondutyat;
        public TextView until;
        public RelativeLayout layout;
        public TextView untilLabel;


        public ViewHolder(View v) {
            super(v);
            separatorLayout = (RelativeLayout) v.findViewById(R.id.separatorLayout);
            separatorCounter = (TextView) v.findViewById(R.id.separator_counter);
            separator = (TextView) v.findViewById(R.id.separatorText);
            name = (TextView) v.findViewById(R.id.ondutyrow_name);
            position = (TextView) v.findViewById(R.id.ondutyrow_position);
            station = (TextView) v.findViewById(R.id.ondutyrow_station);
            ondutyat = (TextView) v.findViewById(R.id.ondutyrow_ondutyat);
            until = (TextView) v.findViewById(R.id.ondutyrow_until);
            layout = (RelativeLayout) v.findViewById(R.id.on_duty_row_layout);
            untilLabel = (TextView) v.findViewById(R.id.addshift_starts_time);
        }
    }

    public MutualOnDutyAdapter(List<MutualAidOnDuty> onduty, Context context) {
        this.onduty = onduty;
        this.context = context;
        this.tools = new Tools();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ondutyrow, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A null entry is skipped, leaving the holder with whatever it showed before.
        MutualAidOnDuty mutualAidOnDuty = onduty.get(position);
        if (mutualAidOnDuty != null) {
            // Only header rows show the separator block and its counter; the separator text itself
            // is set for every row below.
            if(mutualAidOnDuty.isHeader()){
                viewHolder.separatorLayout.setVisibility(View.VISIBLE);
                viewHolder.separatorCounter.setText(String.valueOf(mutualAidOnDuty.getCounter()));
            }else{
                viewHolder.separatorLayout.setVisibility(View.GONE);
            }

            // Any exception here, such as a null field reaching trim, is printed and ends the
            // bind. Fields set before it keep their new values, and the rest keep the values they
            // had before.
            try{
                viewHolder.separator.setText(mutualAidOnDuty.getSubscriber().getSubscriberFullName());
                viewHolder.name.setText(mutualAidOnDuty.getName()+" "+mutualAidOnDuty.getLastName());
                viewHolder.position.setText(mutualAidOnDuty.getPosition().trim());
                viewHolder.station.setText(mutualAidOnDuty.getOnDutyFor().trim());
                viewHolder.ondutyat.setText(mutualAidOnDuty.getOnDutyAt().trim());

                Date currentDate = new Date();

                // A null getUntil or a shift end containing "9999" shows "Unknown". The null test
                // is on getUntil, while the text tested and parsed is getShiftEnd.
                if (mutualAidOnDuty.getUntil() != null && !mutualAidOnDuty.getShiftEnd().contains("9999")) {
                    // The 'Z' is matched as a literal letter, so the parser reads the time in the
                    // formatter's default zone. The result is then shifted by getTimeZoneEnd
                    // through Tools.dateFromUTCWithOffset.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    try {
                        Date untilDate = sdf.parse(mutualAidOnDuty.getShiftEnd());
                        System.out.println(untilDate);
                        // Prints hour and minute, then the month abbreviation and the day of the
                        // month.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm MMM dd");
                        viewHolder.until.setText(format.format(Tools.dateFromUTCWithOffset(untilDate, mutualAidOnDuty.getTimeZoneEnd())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else{
                    viewHolder.until.setText("Unknown");
                }
                // Night mode swaps the background drawable and every text color on each bind.
                boolean nightModeActive = DataManager.getInstance().isNightModeActive();
                viewHolder.layout.setBackgroundResource(nightModeActive ? R.drawable.background_row_white_line_night_mode : R.drawable.background_row_white_line);
                viewHolder.name.setTextColor(context.getResources().getColor(nightModeActive ? R.color.white : R.color.black));
                viewHolder.position.setTextColor(context.getResources().getColor(nightModeActive ? R.color.white : R.color.gray));
                viewHolder.station.setTextColor(context.getResources().getColor(nightModeActive ? R.color.white : R.color.gray));
                viewHolder.until.setTextColor(context.getResources().getColor(nightModeActive ? R.color.nm_yellow : R.color.red));
                viewHolder.ondutyat.setTextColor(context.getResources().getColor(nightModeActive ? R.color.white : R.color.black));
                viewHolder.untilLabel.setTextColor(context.getResources().getColor(nightModeActive ? R.color.white : R.color.gray));

            }catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Header entries are ordinary items in the same list, so they count toward the size.
        return onduty.size();
    }
    public long getItemId(int position) {
        return position;
    }

    /**
     * RecyclerView pools holders by view type, so returning the position means each position gets
     * a holder of its own instead of reusing another position's. onCreateViewHolder ignores the
     * type it receives.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }


}
