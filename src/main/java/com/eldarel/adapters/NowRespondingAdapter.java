/*
 * Renders the "now responding" list, where each row shows a responder's name, position, station
 * and two converted times, with an optional section header that carries a count. The adapter holds
 * two parallel source lists of different bean types, and a flag chosen at construction decides
 * which one every call reads. The two bind branches do the same work and differ only in the bean
 * type and the mutual-aid test. Night mode is read from the DataManager singleton on every bind,
 * so rows pick up a change when they are next rebound.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.beans.ResponderData;
import com.eldarel.beans.RespondersResponse;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.List;

public class NowRespondingAdapter extends RecyclerView.Adapter<NowRespondingAdapter.ViewHolder> {
    /**
     * Read only when useNewObject is false; no method touches it otherwise.
     */
    private List<RespondersResponse> nowResponding;
    /**
     * Read only when useNewObject is true, both in bind and in getItemCount.
     */
    private List<ResponderData> nowRespondingNewObject;
    private Context context;
    private Tools tools;
    /**
     * Boxed flag fixed at construction; it is unboxed in onBindViewHolder and getItemCount, so it
     * must not be null.
     */
    private Boolean useNewObject;

    /**
     * The list not selected by newObject is never read, so callers may pass null for it. Both
     * lists are kept by reference, so later changes to them appear after the next notify or
     * rebind.
     */
    public NowRespondingAdapter(Boolean newObject, List<RespondersResponse> nowResponding, List<ResponderData> nowRespondingNewObject, Context context) {
        this.nowResponding = nowResponding;
        this.context = context;
        this.tools = new Tools();
        this.useNewObject = newObject;
        this.nowRespondingNewObject = nowRespondingNewObject;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View contactView = inflater.inflate(R.layout.nowrespondingrow, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches index the selected list by the adapter position, which getItemCount bounds
        // to that same list's size.
        if (useNewObject) {
            ResponderData nowRespondingData = nowRespondingNewObject.get(position);
            // A null entry skips the whole bind, leaving the holder's texts and header as its last
            // bind left them.
            if (nowRespondingData != null) {
                // The header is shown or hidden on every bind so that a reused holder does not
                // keep the previous row's choice. For a header, the counter shows getCounter as
                // text, e.g. 3 becomes "3".
                if (nowRespondingData.isHeader()) {
                    holder.separatorLayout.setVisibility(View.VISIBLE);
                    holder.separatorCounter.setText(String.valueOf(nowRespondingData.getCounter()));
                } else {
                    holder.separatorLayout.setVisibility(View.GONE);
                }
                // Every trim() throws if its getter returns null. The catch only prints the trace,
                // so the fields after the failing one stay empty, as they are cleared before the
                // try.
                holder.name.setText("");
                holder.position.setText("");
                holder.station.setText("");
                holder.calledAt.setText("");
                holder.etaBefore.setText("");
                try {
                    // Mutual-aid rows title the section with the subscriber name instead of the
                    // fixed label. The title is set before any trim, so it survives a failing
                    // getter below.
                    holder.separator.setText(nowRespondingData.isMutualAid() ? nowRespondingData.getSubscriberName() : "Now Responding");
                    // First and last names are trimmed separately and joined with one space, e.g.
                    // " Ann" and "Lee " give "Ann Lee".
                    holder.name.setText(nowRespondingData.getName().trim() + " " + nowRespondingData.getLastName().trim());
                    holder.position.setText(nowRespondingData.getPosition().trim());
                    holder.station.setText(nowRespondingData.getRespondingTo().trim());
                    // Both times go through Tools.convertDate with the same mode 1, so they share
                    // one display format.
                    holder.calledAt.setText(tools.convertDate(nowRespondingData.getCalledAt().trim(), 1));
                    holder.etaBefore.setText(tools.convertDate(nowRespondingData.getEtaBefore().trim(), 1));

                    boolean nightMode = DataManager.getInstance().isNightModeActive();

                    // The colours are applied after every text, so when a trim throws they are
                    // skipped and the row keeps the colours from its layout or an earlier bind.
                    holder.layout.setBackgroundResource(nightMode ? R.drawable.background_row_white_line_night_mode : R.drawable.background_row_white_line);
                    holder.name.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.black));
                    holder.position.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.gray));
                    holder.station.setTextColor(this.context.getResources().getColor(nightMode ? R.color.nm_yellow : R.color.red));
                    holder.calledAt.setTextColor(this.context.getResources().getColor(nightMode ? R.color.nm_yellow : R.color.black));
                    // The negated test gives the same mapping as calledAt: black by day, nm_yellow
                    // at night.
                    holder.etaBefore.setTextColor(this.context.getResources().getColor(!nightMode ? R.color.black : R.color.nm_yellow));
                    holder.calledAtLabel.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.gray));
                    holder.maxEtaLabel.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.gray));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Mirrors the new-object branch line by line, including clearing the fields before the
            // try.
            RespondersResponse nowRespondingData = nowResponding.get(position);
            if (nowRespondingData != null) {
                if (nowRespondingData.isHeader()) {
                    holder.separatorLayout.setVisibility(View.VISIBLE);
                    holder.separatorCounter.setText(String.valueOf(nowRespondingData.getCounter()));
                } else {
                    holder.separatorLayout.setVisibility(View.GONE);
                }
                holder.name.setText("");
                holder.position.setText("");
                holder.station.setText("");
                holder.calledAt.setText("");
                holder.etaBefore.setText("");
                try {
                    // Here the mutual-aid value is compared with the string "true", so only a
                    // value equal to that string selects the subscriber name.
                    holder.separator.setText("true".equals(nowRespondingData.isMutualAid()) ? nowRespondingData.getSubscriberName() : "Now Responding");
                    holder.name.setText(nowRespondingData.getName().trim() + " " + nowRespondingData.getLastName().trim());
                    holder.position.setText(nowRespondingData.getPosition().trim());
                    holder.station.setText(nowRespondingData.getRespondingTo().trim());
                    holder.calledAt.setText(tools.convertDate(nowRespondingData.getCalledAt().trim(), 1));
                    holder.etaBefore.setText(tools.convertDate(nowRespondingData.getEtaBefore().trim(), 1));

                    boolean nightMode = DataManager.getInstance().isNightModeActive();

                    holder.layout.setBackgroundResource(nightMode ? R.drawable.background_row_white_line_night_mode : R.drawable.background_row_white_line);
                    holder.name.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.black));
                    holder.position.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.gray));
                    holder.station.setTextColor(this.context.getResources().getColor(nightMode ? R.color.nm_yellow : R.color.red));
                    holder.calledAt.setTextColor(this.context.getResources().getColor(nightMode ? R.color.nm_yellow : R.color.black));
                    holder.etaBefore.setTextColor(this.context.getResources().getColor(!nightMode ? R.color.black : R.color.nm_yellow));
                    holder.calledAtLabel.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.gray));
                    holder.maxEtaLabel.setTextColor(this.context.getResources().getColor(nightMode ? R.color.white : R.color.gray));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the list chosen by the flag, which keeps the bind indices in range.
        return useNewObject ? nowRespondingNewObject.size() : nowResponding.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot rather than the item if the list is
        // reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only recycled into the same
        // position and every other position inflates its own row.
        return position;
    }

    /**
     * Caches the row's views once per inflation so that bind does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView position;
        public TextView station;
        public TextView calledAt;
        public TextView etaBefore;
        public RelativeLayout layout;
        public TextView separator;
        public TextView separatorCounter;
        public TextView calledAtLabel;
        public TextView maxEtaLabel;
        public RelativeLayout separatorLayout;

        public ViewHolder(View v) {
            super(v);
            this.separatorLayout = (RelativeLayout) v.findViewById(R.id.separatorLayout);
            this.separatorCounter = (TextView) v.findViewById(R.id.separator_counter);
            this.separator = (TextView) v.findViewById(R.id.separatorText);
            this.name = (TextView) v.findViewById(R.id.nowresponding_row_name);
            this.position = (TextView) v.findViewById(R.id.nowresponding_row_position);
            this.station = (TextView) v.findViewById(R.id.nowresponding_row_station);
            this.calledAt = (TextView) v.findViewById(R.id.nowresponding_row_calledat);
            this.etaBefore = (TextView) v.findViewById(R.id.nowresponding_row_etabefore);
            this.layout = (RelativeLayout) v.findViewById(R.id.now_responding_row_layout);
            // The two label views are found under the ids named here; they are only recoloured and
            // never given text.
            this.maxEtaLabel = (TextView) v.findViewById(R.id.ondutyrow_name);
            this.calledAtLabel = (TextView) v.findViewById(R.id.addshift_starts_time);
        }
    }
}
