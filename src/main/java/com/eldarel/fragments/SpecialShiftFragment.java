/*
 * Lets the member mark themselves available or unavailable at a chosen location for a chosen
 * duration, and shows or ends the special shift already on file. onCreateView restores the last
 * choices from SharedPreferencesManager, wires the table's data source, hides the table and sends
 * a GET. onServerRequestFinished fills the current-shift fields and sets showCurrentShift, then
 * shows and reloads the table. The save button POSTs a new shift, and a successful POST triggers a
 * fresh GET; the end button PUTs an end time after a confirmation. The showCurrentShift flag
 * chooses between a four-section layout that includes the current shift and a two-section layout
 * with only the new-shift inputs and the save button.
 */
package com.eldarel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.beans.OndutyLocationsResponse;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.SpecialShiftsGet;
import com.eldarel.beans.SpecialShiftsPost;
import com.eldarel.beans.SpecialShiftsPut;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.appbutton.AppButtonStyle;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.ButtonRowViewHolder;
import com.eldarel.viewholders.CheckBoxRowViewHolder;
import com.eldarel.viewholders.CurrentAvailUnavailRowViewHolder;
import com.eldarel.viewholders.TitleAndDetailRowViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The GET, POST and PUT requests all report back to onServerRequestFinished on this instance,
 * which is the single place where the table is revealed and reloaded.
 */
public class SpecialShiftFragment extends BaseFragment implements ServerResponseListener {

    private DataManager dataManager;

    //table view
    private final int CURRENT_AVAIL_UNAVAIL_TYPE = 1;
    private final int BUTTON_TYPE = 2;
    private final int CHECK_BOX_TYPE = 3;
    /**
     * INPUT_LIST_TYPE has no branch of its own in createViewHolderForRow, so it falls through to a
     * TitleAndDetailRowViewHolder, which then serves as the location and duration rows.
     */
    private final int INPUT_LIST_TYPE = 4;
    private AppTableView appTableView;

    //tools
    private Tools tools;
    /**
     * Computed by setDates whenever a duration is chosen, and read by postAddSpecialShift when the
     * new shift is saved.
     */
    private Date startDate, endDate;
    /**
     * Keys are the labels shown to the user and values are minutes, with 0 meaning no end;
     * LinkedHashMap keeps insertion order, so an option's position is stable.
     */
    private LinkedHashMap<String, Integer> timeOptionsMap;
    /**
     * Holds the map's keys in the same order, so an index here is the same index that setDates and
     * the saved preference use.
     */
    private String[] timeOptionsArray;

    //server
    private SpecialShiftsPost specialShiftsPost;

    //manage existing special shift data
    private Long currentShiftId;
    /**
     * These current-shift strings are filled from the GET response, shown in the current-shift row
     * and, for currentFor, used in the end-shift confirmation text.
     */
    private String currentDateStart = "";
    private String currentTimeStart = "";
    private String currentDateEnd = "";
    private String currentTimeEnd = "";
    private String currentFor = "";
    private String currentAt = "";

    //manage input lists
    private String locationSelected = "";
    private String durationSelected = "";
    /**
     * Both positions are written back through saveAvailInfo on every save attempt, so the next
     * visit starts from the same choices.
     */
    private int locationSelectPosition = 0;
    private int durationSelectedPosition = 0;

    //manage check box states
    private boolean markAsCurrentlyAvail = false;
    /**
     * This text is both displayed under the check box and sent as the shift's
     * onDutyForDescription, so it must stay in step with markAsCurrentlyAvail.
     */
    private String currentlyCheckBoxSubtitle = "";

    //manage flags
    private boolean showCurrentShift = false;

    /**
     * Station names taken from DataManager; after onCreateView this is never null, only possibly
     * empty.
     */
    private String[] locations = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //notify firebase about onScreenVisit
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        //init values
        tools = new Tools();
        dataManager = DataManager.getInstance();
        setHasOptionsMenu(true);
        // The map must exist before setUpTimeOptions fills it, and both must run before
        // onCreateView builds timeOptionsArray.
        timeOptionsMap = new LinkedHashMap<>();
        setUpTimeOptions();
        specialShiftsPost = new SpecialShiftsPost();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before the base call, so this screen shows no menu
        // items added earlier.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = DataBindingUtil
                .inflate(inflater, R.layout.special_shift_layout, container, false)
                .getRoot();

        timeOptionsArray = new String[timeOptionsMap.size()];
        for (int i = 0; i < timeOptionsMap.size(); i++) {
            // Relies on the map's insertion order, so timeOptionsArray[i] is the i-th option added
            // in setUpTimeOptions.
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) timeOptionsMap.entrySet().toArray()[i];
            timeOptionsArray[i] = entry.getKey();
        }

        // The stored index is used as is, so it has to be below the number of time options.
        durationSelectedPosition = SharedPreferencesManager.getAvailTime();
        durationSelected = timeOptionsArray[durationSelectedPosition];
        // Computes startDate and endDate now, so a save without touching the duration row still
        // has valid dates.
        setDates(durationSelectedPosition);

        locations = locations();
        if (locations == null) {
            locations = new String[0];
        }
        // Fallback for the stored location: with no stations nothing is selected, and a stored
        // index of 3 with only 2 stations selects the first station instead.
        locationSelectPosition = SharedPreferencesManager.getAvailLocation();
        if (locations.length == 0) {
            locationSelected = "";
        } else if (locations.length <= locationSelectPosition) {
            locationSelected = locations[0];
        } else {
            locationSelected = locations[locationSelectPosition];
        }

        markAsCurrentlyAvail = SharedPreferencesManager.getAvailAvailable();
        // The check box starts from the saved state; its subtitle is derived from that state the
        // same way the toggle handler derives it.
        currentlyCheckBoxSubtitle = markAsCurrentlyAvail ? "Available" : "Unavailable";

        appTableView = mainView.findViewById(R.id.tableView);
        appTableView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {

            @Override
            public String noContentMessage() {
                return "No Scheduled Messages";
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
                // The holder kinds are disjoint, so at most one of these checks binds a given row.
                if (viewHolder instanceof CurrentAvailUnavailRowViewHolder) {
                    bindCurrentAvailUnavailRowViewHolderData((CurrentAvailUnavailRowViewHolder) viewHolder);
                }

                if (viewHolder instanceof CheckBoxRowViewHolder) {
                    bindCheckBoxRowViewHolderData((CheckBoxRowViewHolder) viewHolder, row, section);
                }

                if (viewHolder instanceof TitleAndDetailRowViewHolder) {
                    bindTitleAndDetailRowViewHolderData((TitleAndDetailRowViewHolder) viewHolder, row, section);
                }

                if (viewHolder instanceof ButtonRowViewHolder) {
                    bindButtonRowViewHolderData((ButtonRowViewHolder) viewHolder, section);
                }
            }

            @Override
            public int viewTypeFor(int row, int section) {
                // With a current shift the sections are: 0 current shift, 1 end button, 2 check
                // box plus two input rows, 3 save button; without one they are: 0 check box plus
                // two input rows, 1 save button.
                if (showCurrentShift) {
                    if (section == 0) {
                        return CURRENT_AVAIL_UNAVAIL_TYPE;
                    }
                    if (section == 1 || section == 3) {
                        return BUTTON_TYPE;
                    }

                    if (row == 0) {
                        return CHECK_BOX_TYPE;
                    } else {
                        return INPUT_LIST_TYPE;
                    }
                } else {
                    if (section == 0) {
                        if (row == 0) {
                            return CHECK_BOX_TYPE;
                        } else {
                            return INPUT_LIST_TYPE;
                        }
                    } else {
                        return BUTTON_TYPE;
                    }
                }
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                if (showCurrentShift) {
                    if (section == 0) {
                        return new Pair<>(getString(R.string.current_avail_unavail_now_section_title), null);
                    } else if (section == 2) {
                        return new Pair<>(getString(R.string.new_avail_unavail_now_section_title), null);
                    } else {
                        return null;
                    }
                } else {
                    if (section == 0) {
                        return new Pair<>(getString(R.string.new_avail_unavail_now_section_title), null);
                    } else {
                        return null;
                    }
                }
            }

            @Override
            public int numberOfSections() {
                // The section count must agree with viewTypeFor and numberOfRowsInSection for the
                // same value of showCurrentShift.
                return showCurrentShift ? 4 : 2;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                if (viewType == CURRENT_AVAIL_UNAVAIL_TYPE) {
                    return CurrentAvailUnavailRowViewHolder.newInstance(parent);
                }
                if (viewType == CHECK_BOX_TYPE) {
                    return CheckBoxRowViewHolder.newInstance(parent);
                }
                if (viewType == BUTTON_TYPE) {
                    return ButtonRowViewHolder.newInstance(parent);
                } else {
                    return TitleAndDetailRowViewHolder.newInstance(parent);
                }
            }

            @Override
            public int numberOfRowsInSection(int section) {
                if (showCurrentShift) {
                    if (section == 0) {
                        return 1;
                    }
                    if (section == 2) {
                        //new shift inputs: check box, location and duration
                        return 3;
                    }
                } else {
                    if (section == 0) {
                        //new shift inputs: check box, location and duration
                        return 3;
                    }
                }
                // Every section not named above holds a single row: the current-shift summary or a
                // button.
                return 1;
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }
        });

        // The table stays hidden until the first server response arrives, so the wrong layout is
        // never shown before it is known whether a shift exists.
        appTableView.setVisibility(View.GONE);
        getCurrentSpecialShift();

        return mainView;
    }

    private void bindCurrentAvailUnavailRowViewHolderData(CurrentAvailUnavailRowViewHolder holder) {
        holder.bindData(currentDateStart, currentTimeStart, currentDateEnd, currentTimeEnd, currentFor, currentAt);
    }

    private void bindCheckBoxRowViewHolderData(CheckBoxRowViewHolder holder, int row, int section) {
        // Row data is rebuilt from the fields on every bind, so reloading the row is enough to
        // show a changed state.
        CheckBoxRowViewHolder.CheckBoxRowData checkBoxRowData = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.txt_mark_as_currently), currentlyCheckBoxSubtitle, markAsCurrentlyAvail);
        holder.bindData(checkBoxRowData, (Boolean isChecked1) -> {
            markAsCurrentlyAvail = isChecked1;
            currentlyCheckBoxSubtitle = isChecked1 ? "Available" : "Unavailable";
            // Reloads only this row, so the new subtitle appears without rebuilding the whole
            // table.
            appTableView.reloadRow(row, section);
            return null;
        });
    }

    private void bindTitleAndDetailRowViewHolderData(TitleAndDetailRowViewHolder holder, int row, int section) {
        // Row 1 is the location row; every other row that reaches this holder is treated as the
        // duration row.
        holder.bindData(getString(row == 1 ? R.string.txt_current_shift_location : R.string.txt_current_shift_duration),
                row == 1 ? locationSelected : durationSelected,
                () -> {
                    // The list dialog's callback receives the chosen index, which is used for both
                    // the label and the saved position.
                    if (row == 1) {
                        showListDialog(
                                null,
                                locations,
                                (Integer position) -> {
                                    locationSelected = locations[position];
                                    locationSelectPosition = position;
                                    appTableView.reloadRow(row, section);
                                    return null;
                                });
                    } else {
                        showListDialog(
                                null,
                                timeOptionsArray,
                                (Integer position) -> {
                                    durationSelected = timeOptionsArray[position];
                                    durationSelectedPosition = position;
                                    // Picking a duration immediately recomputes startDate and
                                    // endDate from the current time.
                                    setDates(position);
                                    appTableView.reloadRow(row, section);
                                    return null;
                                });
                    }
                    // Runs as soon as the dialog opens, before any choice; the selection callback
                    // reloads the row again with the new value.
                    appTableView.reloadRow(row, section);
                    return null;
                });
    }

    private void setDates(int position) {
        //create starting date
        startDate = new Date();
        // The start time is rounded down to a 15 minute step, e.g. 10:07 becomes 10:00.
        startDate = Tools.roundDateToPreviousMinutesInterval(startDate, 15);

        //extract time filter
        Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) timeOptionsMap.entrySet().toArray()[position];
        final String key = entry.getKey();
        timeOptionsArray[position] = key;
        final int value = entry.getValue();

        // A value of 0 comes from the open-ended option; its end date is 31 December 9999, the
        // same year the GET handler checks to show "Unknown".
        if (value == 0) {
            //no end: use a far-future date
            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.set(Calendar.YEAR, 9999);
            endDateCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
            endDateCalendar.set(Calendar.DAY_OF_MONTH, 31);
            endDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endDateCalendar.set(Calendar.MINUTE, 0);
            endDate = endDateCalendar.getTime();
        } else {
            //create ending date based off the durations selected
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            // Example: a start of 10:00 with "1 1/2 hours" (90 minutes) gives an end of 11:30.
            c.add(Calendar.MINUTE, value);
            endDate = c.getTime();
        }
    }

    private void bindButtonRowViewHolderData(ButtonRowViewHolder holder, int section) {
        // Only the button in section 1 of the four-section layout ends the current shift; every
        // other button row saves a new shift.
        final String title = getString(showCurrentShift && section == 1 ? R.string.txt_current_shift_end_button : R.string.txt_current_shift_save_button);
        ButtonRowViewHolder.ButtonRowData buttonRowData = new
                ButtonRowViewHolder.ButtonRowData(
                title,
                true,
                showCurrentShift && section == 1 ? 300 : 125,
                AppButtonStyle.RED,
                null,
                null,
                true);
        holder.bindData(buttonRowData, () -> {
            if (showCurrentShift && section == 1) {

                // No is added first and Yes second, which is why the callback treats index 1 as
                // confirmation.
                final ArrayList<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {{
                    add(new AppAlertDialog.Button(getString(R.string.txt_no), AppAlertDialog.ButtonStyle.Neutral));
                    add(new AppAlertDialog.Button(getString(R.string.txt_yes)));
                }};

                AppAlertDialog dialog = new AppAlertDialog(
                        getString(R.string.txt_end_current_shift),
                        "Are you sure you want to end your " + currentFor + " shift?",
                        buttons,
                        (Integer buttonIndex) -> {
                            final int yesIndex = 1;
                            if (buttonIndex == yesIndex) {
                                putEditSpecialShift();
                            }
                            return null;
                        });

                dialog.show(getActivity().getSupportFragmentManager(), "EndShiftDialog");
            } else {
                postAddSpecialShift();
            }
            return null;
        });
    }

    /**
     * Shows the strings as a selectable list; onItemSelected receives the index of the tapped
     * entry.
     */
    private void showListDialog(String title, String[] list, Function1<Integer, Unit> onItemSelected) {
        AppAlertDialog dialog = new AppAlertDialog(
                title,
                null,
                null,
                null,
                Arrays.asList(list),
                onItemSelected);
        dialog.show(getActivity().getSupportFragmentManager(), "OptionsDialog");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any progress dialog a pending request left open when the screen leaves the
        // foreground.
        hideProgressDialog();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Compares exact classes, so the title is set only when the host is MainContainerActivity
        // itself, not a subclass.
        if (activity.getClass() == MainContainerActivity.class) {
            ((MainContainerActivity) activity).setActionBarTitle("Avail / Unavail Now");
        }
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        hideProgressDialog();
        if (response.getRequestType() == HttpType.Get) {

            //non-empty shift array
            if (response.getResponseString().length() > 2) {
                SpecialShiftsGet[] specialShiftsGets = Tools.getObjectFromJson(response.getResponseString(), SpecialShiftsGet[].class);
                // Only the first shift in the array is shown and later ends.
                SpecialShiftsGet getSpecialShift = specialShiftsGets[0];
                currentShiftId = getSpecialShift.getShiftId();
                String dateText = getSpecialShift.getStart();
                String endDateText = getSpecialShift.getEnd();
                currentDateStart = tools.convertDate(dateText, 8);
                currentTimeStart = tools.convertDate(dateText, 1);
                //a year of 9999 marks a shift without an end
                if (getSpecialShift.getEnd().contains("9999")) {
                    currentDateEnd = "Unknown";
                    currentTimeEnd = "";
                } else {
                    currentDateEnd = tools.convertDate(endDateText, 8);
                    currentTimeEnd = tools.convertDate(endDateText, 1);
                }
                currentAt = getSpecialShift.getOnDutyAt();
                currentFor = getSpecialShift.getOnDutyFor();
                // Switches the table to the four-section layout on the next reload; a GET that
                // returns no shift leaves the flag as it was.
                showCurrentShift = true;
            }
        } else if (response.getRequestType() == HttpType.Post) {
            if (response.isSuccessful()) {
                UIMessagesManager.showToast(requireContext(), "The shift was saved succesfully.", UIMessagesManager.ToastDuration.LONG);
                //refresh the UI
                getCurrentSpecialShift();
            }
        }
        //final layout adjustments and update
        if (appTableView.getVisibility() != View.VISIBLE) {
            appTableView.setVisibility(View.VISIBLE);
        }
        // Runs after every response, including a failed POST or a PUT, so the table always
        // reflects the current flags.
        appTableView.reloadData();
    }

    private void setUpTimeOptions() {
        // The first entry has value 0, so position 0 means an open-ended shift; the others are
        // half-hour steps up to 24 hours, then whole days.
        timeOptionsMap.put("Until I change my status again", 0);
        timeOptionsMap.put("1/2 hour", 30);
        timeOptionsMap.put("1 hour", 60);
        timeOptionsMap.put("1 1/2 hours", 90);
        timeOptionsMap.put("2 hours", 120);
        timeOptionsMap.put("2 1/2 hours", 150);
        timeOptionsMap.put("3 hours", 180);
        timeOptionsMap.put("3 1/2 hours", 210);
        timeOptionsMap.put("4 hours", 240);
        timeOptionsMap.put("4 1/2 hours", 270);
        timeOptionsMap.put("5 hours", 300);
        timeOptionsMap.put("5 1/2 hours", 330);
        timeOptionsMap.put("6 hours", 360);
        timeOptionsMap.put("6 1/2 hours", 390);
        timeOptionsMap.put("7 hours", 420);
        timeOptionsMap.put("7 1/2 hours", 450);
        timeOptionsMap.put("8 hours", 480);
        timeOptionsMap.put("8 1/2 hours", 510);
        timeOptionsMap.put("9 hours", 540);
        timeOptionsMap.put("9 1/2 hours", 570);
        timeOptionsMap.put("10 hours", 600);
        timeOptionsMap.put("10 1/2 hours", 630);
        timeOptionsMap.put("11 hours", 660);
        timeOptionsMap.put("11 1/2 hours", 690);
        timeOptionsMap.put("12 hours", 720);
        timeOptionsMap.put("12 1/2 hours", 750);
        timeOptionsMap.put("13 hours", 780);
        timeOptionsMap.put("13 1/2 hours", 810);
        timeOptionsMap.put("14 hours", 840);
        timeOptionsMap.put("14 1/2 hours", 870);
        timeOptionsMap.put("15 hours", 900);
        timeOptionsMap.put("15 1/2 hours", 930);
        timeOptionsMap.put("16 hours", 960);
        timeOptionsMap.put("16 1/2 hours", 990);
        timeOptionsMap.put("17 hours", 1020);
        timeOptionsMap.put("17 1/2 hours", 1050);
        timeOptionsMap.put("18 hours", 1080);
        timeOptionsMap.put("18 1/2 hours", 1110);
        timeOptionsMap.put("19 hours", 1140);
        timeOptionsMap.put("19 1/2 hours", 1170);
        timeOptionsMap.put("20 hours", 1200);
        timeOptionsMap.put("20 1/2 hours", 1230);
        timeOptionsMap.put("21 hours", 1260);
        timeOptionsMap.put("21 1/2 hours", 1290);
        timeOptionsMap.put("22 hours", 1320);
        timeOptionsMap.put("22 1/2 hours", 1350);
        timeOptionsMap.put("23 hours", 1380);
        timeOptionsMap.put("23 1/2 hours", 1410);
        timeOptionsMap.put("24 hours", 1440);
        timeOptionsMap.put("2 days", 2880);
        timeOptionsMap.put("3 days", 4320);
        timeOptionsMap.put("4 days", 5760);
        timeOptionsMap.put("5 days", 7200);
        timeOptionsMap.put("6 days", 8640);
        timeOptionsMap.put("7 days", 10080);
        timeOptionsMap.put("8 days", 11520);
        timeOptionsMap.put("9 days", 12960);
        timeOptionsMap.put("10 days", 14400);
    }

    private String[] locations() {
        // Returns null when DataManager has no location list, which onCreateView turns into an
        // empty array.
        ArrayList<OndutyLocationsResponse> resources = dataManager.getLocations();
        if (resources != null) {
            String[] locations = new String[resources.size()];
            //copy each station name into the array
            for (int i = 0; i < resources.size(); i++) {
                // Only the station name is kept, so list positions match the order of
                // DataManager's location list.
                locations[i] = resources.get(i).getStation();
            }
            return locations;
        }
        return null;
    }

    private void postAddSpecialShift() {

        final SpecialShiftsPost specialShiftsPost = new SpecialShiftsPost();

        //get starting date time string
        String startDateText = Tools.getStringFromDate(startDate, "yyyy-MM-dd'T'HH:mm:00");
        String endDateText = Tools.getStringFromDate(endDate, "yyyy-MM-dd'T'HH:mm:00");

        // A shift is sent only when both dates format and a location is chosen; otherwise a toast
        // asks the user to check the values.
        if (startDateText != null &&
                endDateText != null &&
                locationSelected.length() > 0) {
            // The id "-1" is what this request sends for a new shift.
            specialShiftsPost.setShiftId("-1");
            specialShiftsPost.setOnDutyForDescription(currentlyCheckBoxSubtitle);
            specialShiftsPost.setShiftStart(tools.convertDate(startDateText.toString(), 2));
            specialShiftsPost.setShiftEnd(tools.convertDate(endDateText.toString(), 2));
            specialShiftsPost.setOnDutyAt(locationSelected.trim());
            specialShiftsPost.setMemberId(Long.valueOf(SharedPreferencesManager.getMemberId()));
            specialShiftsPost.setSubscriberId(Long.valueOf(SharedPreferencesManager.getSubscriberId()));
            //execute request
            showProgressDialog();
            new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.SPECIAL_SHIFTS,
                    new Object[]{SharedPreferencesManager.getMemberId()},
                    Tools.getJsonFromObject(specialShiftsPost), true).execute();
        } else {
            UIMessagesManager.showToast(requireContext(), "Please make sure all shift values are correct.", UIMessagesManager.ToastDuration.LONG);
        }
        // Runs whether or not the request was sent, so the choices are remembered even after a
        // failed validation.
        SharedPreferencesManager.saveAvailInfo(markAsCurrentlyAvail,locationSelectPosition,durationSelectedPosition);
    }

    /**
     * Ends the current shift by sending an update whose end time is the current time, rounded down
     * to a 15 minute interval.
     */
    public void putEditSpecialShift() {
        // Uses the same 15 minute rounding and string pattern as a new shift's start time.
        String endDateText = Tools.getStringFromDate(Tools.roundDateToPreviousMinutesInterval(new Date(), 15), "yyyy-MM-dd'T'HH:mm:00");
        SpecialShiftsPut specialShiftsPut = new SpecialShiftsPut();
        specialShiftsPut.setShiftId(currentShiftId);
        specialShiftsPut.setShiftEnd(tools.convertDate(endDateText, 2));
        specialShiftsPut.setMemberId(Long.valueOf(SharedPreferencesManager.getMemberId()));
        //execute request
        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Put, ServerMethod.SPECIAL_SHIFTS,
                new Object[]{SharedPreferencesManager.getMemberId()}, Tools.getJsonFromObject(specialShiftsPut)).execute();
        // Cleared right after the request starts, so when the PUT response reloads the table it
        // shows only the new-shift inputs.
        showCurrentShift = false;
    }

    private void getCurrentSpecialShift() {
        //execute request
        showProgressDialog();
        // A null body goes with the GET; the response comes back to onServerRequestFinished, which
        // decides the layout.
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.SPECIAL_SHIFTS,
                new Object[]{SharedPreferencesManager.getMemberId()}, null).execute();
    }
}
