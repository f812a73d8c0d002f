/*
 * Binds a list of custom shift records to rows of the customschedulerow layout in a list view.
 * getView inflates a row only when no recycled view is given, caches its views in a
 * ViewHolderIntern stored as the row's tag, and then fills the row. It formats the start and end
 * dates through Tools.convertDate and trims the text fields through trimOrEmpty. It also picks
 * text colors and the row background from the night-mode flag in the DataManager singleton.
 * clearAdapter empties the same list object the caller passed in and asks the view to redraw.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.CustomShiftResponse;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.List;

public class CustomShiftsAdapter extends BaseAdapter {


    /**
     * Held by reference, not copied, so clearAdapter empties the caller's list as well.
     */
    private List<CustomShiftResponse> customshift;
    private Context context;
    /**
     * Shared date formatter used for the start and end columns.
     */
    private Tools tools;


    /**
     * Sets only the context and the Tools instance; customshift is not assigned here.
     */
    public CustomShiftsAdapter(Context context)
    {
        this.context = context;
        tools = new Tools();

    }

    public CustomShiftsAdapter(List<CustomShiftResponse> customshift, Context context)
    {
        this.customshift = customshift;
        this.context = context;
        tools = new Tools();
    }

    @Override
    public int getCount() {
        // One row per list entry, including null entries.
        return customshift.size();
    }

    /**
     * Clearing comes before the notification so the redraw sees zero rows.
     */
    public void clearAdapter()
    {
        customshift.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderIntern viewholderintern = null;
        // A fresh row is inflated and its views are looked up once; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {

            viewholderintern = new ViewHolderIntern();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.customschedulerow, null);

            viewholderintern.start = (TextView) convertView.findViewById(R.id.customschedulerow_initialdate);
            viewholderintern.end = (TextView) convertView.findViewById(R.id.customschedulerow_enddate);
            viewholderintern.name = (TextView) convertView.findViewById(R.id.customschedulerow_title);
            viewholderintern.position = (TextView) convertView.findViewById(R.id.customschedulerow_position);
            viewholderintern.ondutyfor = (TextView) convertView.findViewById(R.id.customschedulerow_ondutyfor);
            viewholderintern.ondutyat =(TextView) convertView.findViewById(R.id.customschedulerow_ondutyat);
            // These four are the caption labels beside the values; they are kept only to recolor
            // them for night mode.
            viewholderintern.initialdatelbl =(TextView) convertView.findViewById(R.id.addshift_starts_time);
            viewholderintern.enddatelbl =(TextView) convertView.findViewById(R.id.textView7);
            viewholderintern.ondutyforlbl =(TextView) convertView.findViewById(R.id.textView5);
            viewholderintern.ondutyatlbl =(TextView) convertView.findViewById(R.id.textView9);
            viewholderintern.layout =(RelativeLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(viewholderintern);
        } else {
            viewholderintern = (ViewHolderIntern) convertView.getTag();
        }

        // A null entry skips all filling, so the row keeps whatever text and colors it had when
        // inflated or last bound.
        CustomShiftResponse schedule =  customshift.get(position);

        if(schedule != null)
        {
            // If any step fails, filling stops at that point.
            // The stack trace is printed and the row is still returned.
            try {
                // A null start date shows as empty text; otherwise the raw value goes to
                // Tools.convertDate with format code 11.
                viewholderintern.start.setText(schedule.getStart() == null ? "" : tools.convertDate(schedule.getStart(),11));
                // an end date in year 9999 is shown as unknown
                if(schedule.getEnd() == null)
                {
                    viewholderintern.end.setText("");
                }
                else if(schedule.getEnd().contains("9999"))
                {
                    viewholderintern.end.setText("Unknown");
                }
                else {
                    viewholderintern.end.setText(tools.convertDate(schedule.getEnd(),11));
                }
                // Null fields become "", and others are trimmed, so " Ward A " shows as "Ward A".
                viewholderintern.name.setText(trimOrEmpty(schedule.getName()));
                viewholderintern.position.setText(trimOrEmpty(schedule.getPosition()));
                viewholderintern.ondutyfor.setText(trimOrEmpty(schedule.getOnDutyFor()));
                viewholderintern.ondutyat.setText(trimOrEmpty(schedule.getOnDutyAt()));

                // Read on every bind, so a change of mode shows on rows as they are next drawn.
                boolean nightModeActive = DataManager.getInstance().isNightModeActive();
                viewholderintern.layout.setBackgroundResource(nightModeActive ? R.drawable.background_row_white_line_arrow_night_mode:R.drawable.background_row_white_line_arrow);
                viewholderintern.start.setTextColor(nightModeActive?Color.WHITE:Color.BLACK);
                viewholderintern.end.setTextColor(nightModeActive?Color.WHITE:Color.BLACK);
                viewholderintern.ondutyat.setTextColor(nightModeActive?Color.WHITE:Color.BLACK);
                viewholderintern.ondutyfor.setTextColor(nightModeActive?Color.WHITE:Color.BLACK);
                // In night mode the captions use light_gray and the values use white; in day mode
                // both are black.
                viewholderintern.initialdatelbl.setTextColor(nightModeActive?context.getResources().getColor(R.color.light_gray):Color.BLACK);
                viewholderintern.enddatelbl.setTextColor(nightModeActive?context.getResources().getColor(R.color.light_gray):Color.BLACK);
                viewholderintern.ondutyatlbl.setTextColor(nightModeActive?context.getResources().getColor(R.color.light_gray):Color.BLACK);
                viewholderintern.ondutyforlbl.setTextColor(nightModeActive?context.getResources().getColor(R.color.light_gray):Color.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
          return convertView;
    }

    /**
     * Returns "" for null and the trimmed value otherwise.
     */
    private String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    public class ViewHolderIntern {

        TextView earlierdate;
        TextView laterdate;
        TextView start;
        TextView end;
        TextView name;
        TextView position;
        TextView ondutyfor;
        TextView ondutyat;
        TextView initialdatelbl;
        TextView enddatelbl;
        TextView ondutyforlbl;
        TextView ondutyatlbl;
        RelativeLayout layout;
    }
}
