/*
 * Renders the on-duty list, where each row shows a member's name, position, station, on-duty time
 * and an end time converted by Tools, plus an optional section header with a count. Bind reads one
 * bean per position, fills the texts inside a single try, then applies night-mode colours read
 * from the DataManager singleton.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.beans.OnDutyResponse;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.List;

public class OnDutyAdapter extends RecyclerView.Adapter<OnDutyAdapter.ViewHolder> {
    private List<OnDutyResponse> onduty;
    private Context context;
    private Tools tools;

    public OnDutyAdapter(List<OnDutyResponse> ondutyData, Context context) {
        // The list is kept by reference and must be non-null, since getItemCount reads its size.
        this.onduty = ondutyData;
        this.context = context;
        this.tools = new Tools();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.ondutyrow, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OnDutyResponse onDutyData = onduty.get(position);
        // A null entry is skipped entirely, so the holder keeps whatever its previous bind showed.
        if (onDutyData != null) {
            // Header visibility is reset on every bind so that a reused holder does not carry over
            // a header from its last position.
            if (onDutyData.isHeader()) {
                holder.separatorLayout.setVisibility(View.VISIBLE);
                holder.separatorCounter.setText(String.valueOf(onDutyData.getCounter()));
            } else {
                holder.separatorLayout.setVisibility(View.GONE);
            }

            // The texts are not cleared first. If any trim() hits a null getter, the fields after
            // it keep their previous content and the colours below are not applied; the catch only
            // prints the trace.
            try {
                holder.separator.setText(onDutyData.isMutualAid() ? onDutyData.getSubscriberName() : "On Duty");
                holder.name.setText(onDutyData.getName().trim());
                holder.position.setText(onDutyData.getPosition().trim());
                holder.station.setText(onDutyData.getOnDutyFor().trim());
                // The on-duty time is shown as trimmed raw text, without the date conversion used
                // for the end time.
                holder.ondutyat.setText(onDutyData.getOnDutyAt().trim());
                // A missing end time shows "Unknown"; otherwise the value is trimmed and converted
                // by Tools.convertDate in mode 5.
                if (onDutyData.getUntil() == null) {
                    holder.until.setText("Unknown");
                } else {
                    holder.until.setText(tools.convertDate(onDutyData.getUntil().trim(), 5));
                }

                boolean nightMode = DataManager.getInstance().isNightModeActive();

                // Background and colours are applied on every bind so that a reused row follows
                // the current night-mode setting.
                holder.layout.setBackgroundResource(nightMode ? R.drawable.background_row_white_line_night_mode : R.drawable.background_row_white_line);
                holder.name.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.black));
                holder.position.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.gray));
                holder.station.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.gray));
                // The end time is the highlighted field: red by day, nm_yellow at night.
                holder.until.setTextColor(this.context.getResources().getColor(nightMode ? R.color.nm_yellow : R.color.red));
                holder.ondutyat.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.black));
                // The negated test still maps to gray by day and white at night, the same as the
                // position text.
                holder.untilLabel.setTextColor(this.context.getResources().getColor((!nightMode ? R.color.gray : R.color.white)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return onduty.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow slots rather than items.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is only reused for that same position.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView position;
        public TextView station;
        public TextView ondutyat;
        public TextView until;
        public RelativeLayout layout;
        public TextView untilLabel;
        public TextView separator;
        public TextView separatorCounter;
        public RelativeLayout separatorLayout;

        public ViewHolder(View v) {
            super(v);
            this.separatorLayout = (RelativeLayout) v.findViewById(R.id.separatorLayout);
            this.separatorCounter = (TextView) v.findViewById(R.id.separator_counter);
            this.separator = (TextView) v.findViewById(R.id.separatorText);
            this.name = (TextView) v.findViewById(R.id.ondutyrow_name);
            this.position = (TextView) v.findViewById(R.id.ondutyrow_position);
            this.station = (TextView) v.findViewById(R.id.ondutyrow_station);
            this.ondutyat = (TextView) v.findViewById(R.id.ondutyrow_ondutyat);
            this.until = (TextView) v.findViewById(R.id.ondutyrow_until);
            this.layout = (RelativeLayout) v.findViewById(R.id.on_duty_row_layout);
            // The label is found under the id named here and is only recoloured.
            this.untilLabel = (TextView) v.findViewById(R.id.addshift_starts_time);
        }
    }
}
