/*
 * Backs an AdapterView with schedule entries, showing start and end dates and times plus the
 * onDutyFor and onDutyAt texts, colored for day or night mode. Each getView converts the shift
 * start and end through their own time zones. It then picks one of three layouts (open-ended, same
 * day or spanning days) and writes the chosen strings into cached text views. If any step throws,
 * the six text fields of that row are cleared.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarel.beans.Scheduling;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyScheduleAdapter extends BaseAdapter {
    private List<Scheduling> myschedule;
    private Context context;
    private Tools tools;
    /**
     * Scratch values rebuilt on each getView and written to the row straight away; they carry
     * nothing from one call to the next.
     */
    private CharSequence initialDate;
    private CharSequence endDate;
    private CharSequence initialTime;
    private CharSequence endTime;


    public MyScheduleAdapter(List<Scheduling> myschedule, Context context){
        this.myschedule = myschedule;
        this.context = context;
        this.tools = new Tools();
    }

    @Override
    public int getCount() {
        return myschedule.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, not the Scheduling at that position, and getItemId returns 0 for every
        // row, so neither yields entry data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        ViewHolderIntern holder;
        // Builds the row only when no view is being recycled, and stores the holder as the tag for
        // later reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.myschedulerow, null);

            holder = new ViewHolderIntern();
            holder.initialdate = (TextView) vi.findViewById(R.id.myschedule_row_initialdate);
            holder.enddate = (TextView) vi.findViewById(R.id.myschedule_row_enddate);
            holder.initialtime = (TextView) vi.findViewById(R.id.myschedule_row_initialtime);
            holder.endtime = (TextView) vi.findViewById(R.id.myschedule_row_endtime);
            holder.ondutyfor = (TextView) vi.findViewById(R.id.myschedule_row_ondutyfor);
            holder.ondutyat = (TextView) vi.findViewById(R.id.myschedule_row_ondutyat);
            holder.ondutyatlbl = (TextView) vi.findViewById(R.id.textView3);
            holder.ondutyforlbl = (TextView) vi.findViewById(R.id.addshift_starts_time);
            holder.layout = (RelativeLayout) vi.findViewById(R.id.my_schedule_row_layout);

            vi.setTag(holder);
        } else
            holder = (ViewHolderIntern) vi.getTag();

        // For a null entry nothing is set, so a recycled view keeps its previous texts.
        Scheduling myScheduleSingle = myschedule.get(position);
        if(myScheduleSingle!=null){
            try{
                // Start and end use separate zones, getTimeZone and getTimeZoneEnd. A shift text
                // that fails to parse throws here, and the row's text fields are cleared.
                Date initDate = Tools.dateFromUTCWithOffset(tools.strToFORMATYYYYMMDDHHMM(myScheduleSingle.getShiftStart().trim()),myScheduleSingle.getTimeZone());
                Date finalDate = Tools.dateFromUTCWithOffset(tools.strToFORMATYYYYMMDDHHMM(myScheduleSingle.getShiftEnd().trim()),myScheduleSingle.getTimeZoneEnd());
                // Both dates are rewritten into one fixed string format for convertDate, which is
                // called with 8 for the date views and 1 for the time views.
                String dateInitial = tools.getStringFromDate(initDate, "yyyy-MM-dd'T'HH:mm:00");
                String dateFinal = tools.getStringFromDate(finalDate, "yyyy-MM-dd'T'HH:mm:00");

                // Both c2 and calEnd hold the end date; c2 serves only the year-9999 test that
                // marks an open-ended shift.
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(finalDate.getTime());

                Calendar cal = Calendar.getInstance();
                Calendar calEnd= Calendar.getInstance();

                cal.setTime(initDate);
                calEnd.setTime(finalDate);

                // An end in year 9999 shows the start date and "start time - Unknown". A start and
                // end on the same day of the same year put both times on one line under the start
                // date. Anything else shows "date - end date" with the two times apart, so a shift
                // from 22:00 to 06:00 the next day takes this last case.
                if(c2.get(Calendar.YEAR)==9999){
                    this.initialDate = tools.convertDate(dateInitial, 8);
                    this.initialTime = tools.convertDate(dateInitial, 1) + " - Unknown";
                    this.endDate = "";
                    this.endTime = "";
                }else if(cal.get(Calendar.DAY_OF_YEAR)== calEnd.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR)== calEnd.get(Calendar.YEAR)){
                    this.initialDate = tools.convertDate(dateInitial, 8);
                    this.initialTime = tools.convertDate(dateInitial, 1) + " - " + tools.convertDate(dateFinal, 1);
                    this.endDate = "";
                    this.endTime = "";
                }else{
                    this.initialDate = tools.convertDate(dateInitial, 8);
                    this.endDate = " - " + tools.convertDate(dateFinal, 8);
                    this.initialTime = tools.convertDate(dateInitial, 1);
                    this.endTime = tools.convertDate(dateFinal, 1);
                }

                holder.initialdate.setText(initialDate);
                holder.enddate.setText(endDate);
                holder.initialtime.setText(initialTime);
                holder.endtime.setText(endTime);

                holder.ondutyfor.setText(myScheduleSingle.getOnDutyFor().trim());
                holder.ondutyat.setText(myScheduleSingle.getOnDutyAt().trim());

                // Night mode reapplies the colors and background on every bind.
                boolean nightModeActive = DataManager.getInstance().isNightModeActive();
                holder.initialdate.setTextColor(context.getResources().getColor(nightModeActive ? R.color.light_gray: R.color.gray));
                holder.enddate.setTextColor(context.getResources().getColor(nightModeActive ? R.color.light_gray: R.color.gray));
                holder.ondutyatlbl.setTextColor(context.getResources().getColor(nightModeActive ? R.color.light_gray : R.color.gray));
                holder.ondutyforlbl.setTextColor(context.getResources().getColor(nightModeActive ? R.color.light_gray : R.color.gray));

                holder.initialtime.setTextColor(context.getResources().getColor(nightModeActive ? R.color.nm_yellow: R.color.red));
                holder.endtime.setTextColor(context.getResources().getColor(nightModeActive ? R.color.nm_yellow: R.color.red));

                holder.ondutyat.setTextColor(context.getResources().getColor(nightModeActive ? R.color.white : R.color.black));
                holder.ondutyfor.setTextColor(context.getResources().getColor(nightModeActive ? R.color.white : R.color.black));

                holder.layout.setBackgroundResource( nightModeActive ? R.drawable.background_row_white_line_arrow_night_mode : R.drawable.background_row_white_line_arrow);
            }catch (Exception e) {
                e.printStackTrace();
                holder.initialdate.setText("");
                holder.enddate.setText("");
                holder.initialtime.setText("");
                holder.endtime.setText("");
                holder.ondutyfor.setText("");
                holder.ondutyat.setText("");
            }
        }

        return vi;
    }

    /**
     * Holds the row's views, found once per inflated layout.
     */
    public class ViewHolderIntern {
        TextView initialdate;
        TextView enddate;
        TextView initialtime;
        TextView endtime;
        TextView ondutyfor;
        TextView ondutyat;
        TextView ondutyatlbl;
        TextView ondutyforlbl;
        RelativeLayout layout;

    }

}
