/*
 * Shows a member's membership settings in a two-section table, lets them be edited and saves them
 * to the server. The launching intent supplies a string array under "data" with one display value
 * per field: indices 0–14 are the detail rows and 15–17 hold the avatar. Every edit writes two
 * places: that array, which drives what the rows show, and a MembershipInformationPost, which is
 * what gets sent. setInitialPostData seeds the post from the array before the table is wired up.
 * The edit menu item makes rows tappable, and the done item posts the object. Category and status
 * pickers can also create new entries or delete existing ones through server requests.
 */
package com.eldarel.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.adapters.SingleListAdapterWithOptions;
import com.eldarel.beans.FileUploadData;
import com.eldarel.beans.MemberStation;
import com.eldarel.beans.MembershipCategory;
import com.eldarel.beans.MembershipInformationPost;
import com.eldarel.beans.MembershipStatus;
import com.eldarel.beans.OndutyCategoriesResponse;
import com.eldarel.beans.OndutyLocationsResponse;
import com.eldarel.beans.ResponseCode;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.ShiftLength;
import com.eldarel.beans.TelephoneKey;
import com.eldarel.beans.Tools;
import com.eldarel.enums.AppInputType;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.interfaces.InterfaceIaR;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.DocumentPickerHelper;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.requests.RemoteFilesRequests;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.CustomDatePickerDialog;
import com.eldarel.ui.appInput.AppInput;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.ActionsRowViewHolder;
import com.eldarel.viewholders.AppImageSelectorRowViewHolder;
import com.eldarel.viewholders.InputRowViewHolder;
import com.eldarel.viewholders.TitleAndDetailRowViewHolder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes itself as the listener to every ServerCommunication it starts, so save and delete replies
 * all arrive in onServerRequestFinished.
 */
public class MembershipPreferenceActivity extends BaseActionBarActivity
        implements ServerResponseListener{

    /**
     * Section 0 holds only the avatar row and section 1 one row per title. Picker callbacks call
     * reloadRow or reloadSection on it after changing data, so the changed value becomes visible
     * without rebuilding the whole table.
     */
    private AppTableView membershipInfoList;
    /**
     * Created in onCreate and used only by showImagePicker, which restricts the browser to image
     * MIME types.
     */
    private DocumentPickerHelper documentPickerHelper;
    /**
     * Read from the intent extra "manageAll". When true, the category list gains an "Other" entry
     * and the category row becomes tappable in edit mode. Categories can be deleted only in this
     * mode.
     */
    private boolean manageAll;

    /**
     * Request body for the save call. Every edit updates it together with data, so what the rows
     * show and what is sent stay in agreement.
     */
    private MembershipInformationPost post = new MembershipInformationPost();

    /**
     * View type ids returned by viewTypeFor and matched again in createViewHolderForRow and
     * bindData; the three places must use the same values.
     */
    final private int IMAGE_SELECTOR_STYLE = 0,
            NORMAL_STYLE = 1, INPUT_STYLE = 2;

    // Setting & Options
    private boolean isEditing = false;
    /**
     * Read once in onCreate. When false no menu is inflated, so isEditing can never become true
     * and every row stays read-only.
     */
    private boolean canEditOwnProfile = false;

    /**
     * Source of the option lists and the edit permission that onCreate copies into this screen.
     */
    private DataManager dm;

    /**
     * Option lists behind the pickers. In onCreate most of them get a "Not Selected" placeholder
     * at index 0, so a picker position is directly an index into the matching list.
     */
    private ArrayList<MemberStation> memberStations = new ArrayList<>();
    private ArrayList<MembershipCategory> membershipCategories = new ArrayList<>();
    private ArrayList<TelephoneKey> telephoneKeys = new ArrayList<>();
    private ArrayList<ResponseCode> responseCodes = new ArrayList<>();
    /**
     * Labels of InterfaceIaR.maxResponseTime in the map's iteration order. A picked position is
     * turned back into minutes by searching the map for the label at that position.
     */
    private final ArrayList<String> maxResponseValues = new ArrayList<>(InterfaceIaR.maxResponseTime.values());
    private ArrayList<OndutyLocationsResponse> onDutyLocations = new ArrayList<>();
    private ArrayList<OndutyCategoriesResponse> onDutyCategories = new ArrayList<>();
    private ArrayList<ShiftLength> shiftLengthOptions = new ArrayList<>();
    /**
     * Labels of InterfaceIaR.shiftReminders in iteration order. The stored value is the map's
     * string key, so picks are converted back by searching for the label.
     */
    private final ArrayList<String> shiftRemindersValues = new ArrayList<>(InterfaceIaR.shiftReminders.values());
    private ArrayList<MembershipStatus> membershipStatuses = new ArrayList<>();
    /**
     * Fixed-size list backed by the CARCOLORS array; the picker index is used directly to read the
     * chosen color.
     */
    private final List<String> carColors = Arrays.asList(InterfaceIaR.CARCOLORS);

    /**
     * Field values from the intent. Indices 0–14 line up with the titles and with row numbers of
     * section 1 (9 is the free-text ID number). Index 15 is the avatar file name, 16 its tiny URL
     * and 17 its file location. Pickers and dialogs overwrite entries in place.
     */
    String[] data;

    /**
     * The order of steps matters here. The option lists are filled first, because
     * setInitialPostData resolves names from data to ids through them. Only then is the data
     * source attached, and it reads data, titles, the lists and isEditing every time a row is
     * bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.membershippreference);

        setCenteredTitle(R.string.txt_membership_information);
        enableBackButton();

        documentPickerHelper = new DocumentPickerHelper(this);
        canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile();

        // Titles of section 1. A title's index is its row number and also its index into data, so
        // this order must match the layout of the array the caller sends.
        final String[] titles = {getString(R.string.txt_membership_category),
                getString(R.string.txt_assigned_station), getString(R.string.txt_default_response),
                getString(R.string.txt_default_respond_now), getString(R.string.txt_maximum_response_time),
                getString(R.string.default_duty_location), getString(R.string.default_duty_category),
                getString(R.string.default_shift_length), getString(R.string.txt_shift_reminders),
                getString(R.string.id_number), getString(R.string.date_of_birth),
                getString(R.string.date_joined), getString(R.string.date_retired),
                getString(R.string.membership_status), getString(R.string.car_color)};

        dm = DataManager.getInstance();

        // The launching intent must carry extras with a "data" array of at least 18 entries, since
        // indices up to 17 are read directly.
        data = getIntent().getExtras().getStringArray("data");
        manageAll = getIntent().getExtras().getBoolean("manageAll");

        // Actual lists of data
        membershipCategories = dm.getMembershipCategories();
        // The "Other" category uses id -1. The chooser dialog treats id -1 as "type a new
        // category" and shows no delete icon for it. The subscriber id must parse as an int.
        if(manageAll) membershipCategories.add(new MembershipCategory(-1,
                Integer.parseInt(SharedPreferencesManager.getSubscriberId()),
                "Other", false));

        // Placeholder at index 0. Choosing it posts the literal text "Not Selected" as the station
        // name, because the callback posts getName() without a special case.
        memberStations.add(0, new MemberStation(0, 0, "Not Selected"));
        memberStations.addAll(dm.getMemberStations());

        // Placeholder key entry; choosing it posts "Not Selected" as the default response.
        telephoneKeys.add(new TelephoneKey(0L, 0L, "Not Selected"));
        telephoneKeys.addAll(dm.getTelephoneKeys());

        // Placeholder with id 0L; choosing it for "respond now" posts id 0.
        responseCodes.add(new ResponseCode(0L, "Not Selected", false));
        responseCodes.addAll(dm.getResponseCodes());

        // Placeholder for duty location. Unlike the other lists, the picker callback maps index 0
        // to an empty string instead of posting this label.
        onDutyLocations.add(new OndutyLocationsResponse("Not Selected", false));
        onDutyLocations.addAll(dm.getLocations());

        // Placeholder with id 0; choosing it posts duty category 0 while the row shows "Not
        // Selected".
        onDutyCategories.add(new OndutyCategoriesResponse(0, 0, "Not Selected"));
        onDutyCategories.addAll(dm.getCategories());

        // Generate 480 shift length options in steps of 15 minutes, starting at 15 minutes
        for (int i = 0; i < 480; shiftLengthOptions.add(new ShiftLength(++i * 15)));

        // The "Other" status (id -1) is added whether or not manageAll is set, so a new status
        // name can always be typed in from the status chooser.
        membershipStatuses = dm.getMembershipStatuses();
        membershipStatuses.add(new MembershipStatus(-1L, Integer.parseInt(SharedPreferencesManager.getSubscriberId()),
                "Other", false));

        // Must run after all option lists above are filled, because it looks up the incoming names
        // in them to find ids.
        setInitialPostData();

        membershipInfoList = findViewById(R.id.tableView);
        membershipInfoList.setAppTableViewDataSourceAndDelegate(
                new AppTableViewDataSourceAndDelegate() {
                    @Override
                    public int numberOfSections() {
                        // Section 0 holds only the avatar row; section 1 holds the field rows.
                        return 2;
                    }

                    @Override
                    public int numberOfRowsInSection(int section) {
                        // Section 1 has one row per title, which gives 15 rows, indices 0–14.
                        return section == 0 ? 1 : titles.length;
                    }

                    @Override
                    public void didStartRefreshing(AppTableView tableView) {

                    }

                    @Override
                    public Pair<String, String> textsForHeaderInSection(int section) {
                        return null;
                    }

                    @Override
                    public String noContentMessage() {
                        return null;
                    }

                    @Override
                    public int viewTypeFor(int row, int section) {
                        // Only row 9 of section 1 (the ID number) is a free-text input. Every
                        // other field row is a title/detail row that opens a picker.
                        if(section == 0) return IMAGE_SELECTOR_STYLE;
                        else if(section == 1 && row == 9) return INPUT_STYLE;
                        else return NORMAL_STYLE;
                    }

                    @Override
                    public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                        // Creates the holder class matching each view type; bindData later casts
                        // holders back to these same classes.
                        if (viewType == IMAGE_SELECTOR_STYLE) return AppImageSelectorRowViewHolder.newInstance(parent);
                        else if(viewType == INPUT_STYLE) return InputRowViewHolder.newInstance(parent);
                        else return TitleAndDetailRowViewHolder.newInstance(parent);
                    }

                    @Override
                    public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {
                        // Avatar row. It shows data[15] as the file name and data[17] as the image
                        // location. The first callback starts the image picker; the second removes
                        // the avatar.
                        if (holder.getItemViewType() == IMAGE_SELECTOR_STYLE) {
                            AppImageSelectorRowViewHolder.ImageSelectorRowData data = new AppImageSelectorRowViewHolder.ImageSelectorRowData(
                                    getString(R.string.avatar_image), MembershipPreferenceActivity.this.data[15],
                                    MembershipPreferenceActivity.this.data[17], getString(R.string.avatar_req_label),
                                    isEditing);
                            ((AppImageSelectorRowViewHolder) holder).bindData(data, () -> {
                                // Picking a file starts an upload; the two URL entries are filled
                                // only when the upload replies.
                                showImagePicker();
                                return null;
                            }, () -> {
                                // Removing the avatar empties all three avatar values in both data
                                // and post, then redraws section 0, so a later save sends no
                                // image.
                                MembershipPreferenceActivity.this.data[17] = "";
                                post.setAvatarFileLocation("");
                                MembershipPreferenceActivity.this.data[15] = "";
                                post.setAvatarFileName("");
                                MembershipPreferenceActivity.this.data[16] = "";
                                post.setAvatarTinyURL("");
                                membershipInfoList.reloadSection(section);
                                return null;
                            });
                        } else if(holder.getItemViewType() == INPUT_STYLE){
                            // The ID number is editable only while isEditing is true. Each text
                            // the row reports is written straight to data[9] and to the post's
                            // number id, with no separate confirm step.
                            InputRowViewHolder.InputRowData inputData = new InputRowViewHolder.InputRowData(
                                    titles[row], MembershipPreferenceActivity.this.data[row], null,
                                    isEditing, null, !isEditing ? "Not provided" : null,
                                    isEditing, AppInputType.TEXT_SINGLE_LINE, null,
                                    6);
                            ((InputRowViewHolder) holder).bindData(inputData, (text, errorMessage) -> {
                                MembershipPreferenceActivity.this.data[row] = text;
                                post.setNumberID(text);
                                return null;
                            });
                        } else {
                            // Null or empty values show "-". Rows 0, 2, 3, 5 and 6 replace that
                            // with an empty string instead. Rows 4, 7 and 8 replace it with a
                            // formatted value.
                            String detail = MembershipPreferenceActivity.this.data[row] != null
                                    && !MembershipPreferenceActivity.this.data[row].isEmpty()
                                    ? MembershipPreferenceActivity.this.data[row] : "-";
                            switch (row) {
                                case 0:
                                case 2:
                                case 3:
                                case 5:
                                case 6:
                                    detail = MembershipPreferenceActivity.this.data[row] != null
                                            && !MembershipPreferenceActivity.this.data[row].isEmpty()
                                            ? MembershipPreferenceActivity.this.data[row] : "";
                                    break;
                                case 4:
                                    detail = new Tools().convertDate(MembershipPreferenceActivity.this.data[4], 10);
                                    break;
                                case 7:
                                    // data[7] must hold a whole number of minutes. The string
                                    // built from it has its first two characters and its last
                                    // character cut off before it is shown.
                                    detail = Tools.getDefaultShiftTimeString(Integer.parseInt(MembershipPreferenceActivity.this.data[7]))
                                            .substring(2, Tools.getDefaultShiftTimeString(Integer.parseInt(MembershipPreferenceActivity.this.data[7])).length() - 1);
                                    break;
                                case 8:
                                    // data[8] holds a reminder key, and the row shows the label
                                    // stored under that key in shiftReminders.
                                    detail = InterfaceIaR.shiftReminders.get(MembershipPreferenceActivity.this.data[8]);
                                    break;
                            }

                            ((TitleAndDetailRowViewHolder) holder).bindData(titles[row], detail,
                                    row == 0 ? manageAll && isEditing : isEditing,
                                    -1, !isEditing ? null : () -> {
                                // The tap handler is attached only while editing; row 0 is
                                // clickable only when manageAll is also set. Each case opens a
                                // picker whose callback writes data[row] and the post, then
                                // redraws just that row.
                                switch (row) {
                                    case 0:
                                        // The row number 0 is passed as the dialog type, which
                                        // puts the chooser in category mode.
                                        showDialogChooseCategoryOrStatus(getString(R.string.txt_membership_category), row, section);
                                        break;
                                    case 1:
                                        showListDialog(getString(R.string.txt_assigned_station),
                                                getListForStation(memberStations), integer -> {
                                                    // Shows and posts the station name, including "Not
                                                    // Selected" for the placeholder.
                                                    MembershipPreferenceActivity.this.data[row] = memberStations.get(integer).getName();
                                                    post.setStation(memberStations.get(integer).getName());
                                                    membershipInfoList.reloadRow(row, section);
                                                    return null;
                                                });
                                        break;
                                    case 2:
                                        showListDialog(getString(R.string.txt_default_response),
                                                getListForDefaultResponse(telephoneKeys), integer -> {
                                                    // Both data and post get the key entry here. Row 3
                                                    // differs: it shows the key entry but posts the
                                                    // response code's id.
                                                    MembershipPreferenceActivity.this.data[row] = telephoneKeys.get(integer).getKeyentry();
                                                    post.setDefaultResponse(telephoneKeys.get(integer).getKeyentry());
                                                    membershipInfoList.reloadRow(row, section);
                                                    return null;
                                                });
                                        break;
                                    case 3:
                                        showListDialog(getString(R.string.txt_default_respond_now),
                                                getListForDefaultRespondNow(responseCodes), integer -> {
                                                    // The row shows the key entry while the post gets
                                                    // the numeric id of the same response code.
                                                    MembershipPreferenceActivity.this.data[row] = responseCodes.get(integer).getKeyentry();
                                                    post.setDefaultRespondNow(responseCodes.get(integer).getId());
                                                    membershipInfoList.reloadRow(row, section);
                                                    return null;
                                                });
                                        break;
                                    case 4:
                                        showListDialog(getString(R.string.txt_maximum_response_time),
                                                getListForMaxResponseTime(maxResponseValues), integer -> {
                                                    Calendar cal = Calendar.getInstance();
                                                    SimpleDateFormat sdf = new SimpleDateFormat(InterfaceIaR.formatsDateTime[4], Locale.US);
                                                    int value = 0;
                                                    // Maps the chosen label back to its minutes key. If
                                                    // several keys share the label, the last one in
                                                    // iteration order wins; if none matches, value stays
                                                    // 0.
                                                    for (Map.Entry<Integer, String> entry : InterfaceIaR.maxResponseTime.entrySet()) {
                                                        if(entry.getValue().equals(maxResponseValues.get(integer)))
                                                            value = entry.getKey();
                                                    }
                                                    // Builds today's midnight plus the chosen minutes
                                                    // and formats it with formatsDateTime[4]. For
                                                    // example, a key of 90 gives 01:30 of today in that
                                                    // format. The same string goes to data[4], which the
                                                    // row then shows through convertDate.
                                                    cal.set(Calendar.HOUR_OF_DAY, 0);
                                                    cal.set(Calendar.MINUTE, 0);
                                                    cal.set(Calendar.SECOND, 0);
                                                    cal.set(Calendar.MILLISECOND, 0);
                                                    cal.add(Calendar.MINUTE, value);
                                                    MembershipPreferenceActivity.this.data[row] = sdf.format(cal.getTime());
                                                    post.setMaxResponseTime(sdf.format(cal.getTime()));
                                                    membershipInfoList.reloadRow(row, section);
                                                    return null;
                                                });
                                        break;
                                    case 5:
                                        showListDialog(getString(R.string.default_duty_location),
                                                getListForDefaultDutyLocation(onDutyLocations), integer -> {
                                                    // Index 0 is the placeholder, so it is stored and
                                                    // posted as an empty string rather than its "Not
                                                    // Selected" label.
                                                    String location = integer == 0 ? "" : onDutyLocations.get(integer).getStation();
                                                    MembershipPreferenceActivity.this.data[row] = location;
                                                    post.setDutyLocation(location);
                                                    membershipInfoList.reloadRow(row, section);
                                                    return null;
                                                });
                                        break;
                                    case 6:
                                        showListDialog(getString(R.string.default_duty_category),
                                                getListForDefaultDutyCategory(onDutyCategories), integer -> {
                                                    // Shows the description and posts the category id;
                                                    // the placeholder posts id 0.
                                                    MembershipPreferenceActivity.this.data[row] = onDutyCategories.get(integer).getDescription();
                                                    post.setDutyCategory(onDutyCategories.get(integer).getId());
                                                    membershipInfoList.reloadRow(row, section);
                                                    return null;
                                                });
                                        break;
                                    case 7:
                                        showListDialog(getString(R.string.default_shift_length),
                                                getListForDefaultDutyShiftLength(shiftLengthOptions), integer -> {
                                                    // The labels are raw minute counts: position 0 is 15
                                                    // and position 3 is 60. data[7] keeps the number as
                                                    // text so the detail case above can parse it again
                                                    // when the row is redrawn.
                                                    MembershipPreferenceActivity.this.data[row] = String.valueOf(shiftLengthOptions.get(integer).getMinutes());
                                                    post.setDutyShift(shiftLengthOptions.get(integer).getMinutes());
                                                    membershipInfoList.reloadRow(row, section);
                                                    return null;
                                                });
                                        break;
                                    case 8:
                                        showListDialog(getString(R.string.txt_shift_reminders),
                                                getListForShiftReminders(shiftRemindersValues), integer -> {
                                                    // "00" is the fallback when the chosen label matches
                                                    // no entry. Otherwise the key of the last matching
                                                    // entry is stored in both data and post.
                                                    String key = "00";
                                                    for (Map.Entry<String, String> entry : InterfaceIaR.shiftReminders.entrySet()) {
                                                        if(entry.getValue().equals(shiftRemindersValues.get(integer)))
                                                            key = entry.getKey();
                                                    }
                                                    MembershipPreferenceActivity.this.data[row] = key;
                                                    post.setShiftReminders(key);
                                                    membershipInfoList.reloadRow(row, section);
                                                    return null;
                                                });
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                        // Dates are kept as MM/dd/yyyy text in both data and post.
                                        // If the stored text is null or fails to parse, the picker
                                        // opens on the current date.
                                        Calendar cal = Calendar.getInstance();
                                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                        // Without a stored date the picker starts at today
                                        if (MembershipPreferenceActivity.this.data[row] != null) {
                                            try {
                                                cal.setTime(sdf.parse(MembershipPreferenceActivity.this.data[row]));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        CustomDatePickerDialog customDatePicker = new CustomDatePickerDialog(MembershipPreferenceActivity.this);
                                        customDatePicker.setTitle("Set Date");
                                        customDatePicker.showDatePicker((view, year, monthOfYear, dayOfMonth) -> {
                                                    // monthOfYear counts from zero, hence the +1. For
                                                    // example, monthOfYear 2 and dayOfMonth 5 give
                                                    // "03/05/" followed by the year.
                                                    String date = String.format("%02d", monthOfYear + 1) + "/" +
                                                            String.format("%02d", dayOfMonth) + "/" + year;
                                                    MembershipPreferenceActivity.this.data[row] = date;
                                                    // The row number decides which date field of the
                                                    // post is set: 10 is birth, 11 is joined and 12 is
                                                    // retired.
                                                    if(row == 10) post.setBirthDate(date);
                                                    else if(row == 11) post.setJoinedDate(date);
                                                    else post.setRetiredDate(date);
                                                    membershipInfoList.reloadRow(row, section);
                                                }, cal);
                                        break;
                                    case 13:
                                        // Passing row 13 as the type puts the chooser in status
                                        // mode, and the choose and add code then writes data[13]
                                        // through that same number.
                                        showDialogChooseCategoryOrStatus(getString(R.string.membership_status), row, section);
                                        break;
                                    case 14:
                                        showListDialog(getString(R.string.car_color),
                                                getListForCarColor(carColors), integer -> {
                                                    // The chosen color text is shown and posted
                                                    // unchanged.
                                                    MembershipPreferenceActivity.this.data[row] = carColors.get(integer);
                                                    post.setCarColor(carColors.get(integer));
                                                    membershipInfoList.reloadRow(row, section);
                                                    return null;
                                                });
                                        break;
                                }
                                return null;
                            }, !addTooltipInfoAtRow(row) ? null : () -> {
                                // Info buttons exist only for rows accepted by
                                // addTooltipInfoAtRow; the three date rows share one message.
                                switch (row) {
                                    case 0:
                                        generateAlertDialog(R.string.txt_membership_category, R.string.membership_category_info);
                                        break;
                                    case 2:
                                        generateAlertDialog(R.string.txt_default_response, R.string.default_response_info);
                                        break;
                                    case 10:
                                        generateAlertDialog(R.string.date_of_birth, R.string.date_info);
                                        break;
                                    case 11:
                                        generateAlertDialog(R.string.date_joined, R.string.date_info);
                                        break;
                                    case 12:
                                        generateAlertDialog(R.string.date_retired, R.string.date_info);
                                        break;
                                    case 13:
                                        generateAlertDialog(R.string.membership_status, R.string.membership_status_info);
                                        break;
                                }
                                return null;
                            });
                        }
                    }
                }
        );
    }

    /**
     * Copies the incoming display values into post, so a save made without edits sends the current
     * settings. Names shown to the user are turned back into ids through the option lists, using
     * case-insensitive lookups. A null entry, or a name with no match in its list, leaves that
     * post field unset. Rows 9–12 are the exception and are copied even when null.
     */
    private void setInitialPostData(){

        if (data[0] != null) {
            MembershipCategory mc = getCurrentCategory(membershipCategories, data[0]);
            if(mc != null){
                post.setMembershipCategory(mc.getCategoryname());
                post.setCategoryId(mc.getCategoryid());
            }
        }

        if (data[1] != null) {
            post.setStation(data[1]);
        }

        if (data[2] != null) {
            post.setDefaultResponse(data[2]);
        }

        if (data[3] != null) {
            ResponseCode mc = getCurrentDefaultRespondNow(responseCodes, data[3]);
            if(mc != null){
                post.setDefaultRespondNow(mc.getId());
            }
        }

        // Rebuilds the maximum response time from a key of maxResponseTime, so only times the
        // picker offers are posted. Example: 01:30 gives 90 minutes; the label for 90 is found,
        // its key 90 is read back, and today's midnight plus 90 minutes is formatted. A zero time
        // is looked up as 1 minute and so posted as one minute past midnight. If parsing fails,
        // cal keeps the current time, so the current hour and minute are used instead.
        Calendar cal = Calendar.getInstance();
        if (data[4] != null) {
            String maxTime = data[4];
            if (maxTime.length() > 0 && !maxTime.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat(InterfaceIaR.formatsDateTime[4], Locale.US);
                try {
                    cal.setTime(sdf.parse(maxTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int minutesSum = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
                int value = minutesSum == 0 ? 1 : minutesSum;
                // The minutes, or 1 for midnight, must be a key of maxResponseTime for its label
                // to be found in maxResponseValues.
                int index = maxResponseValues.indexOf(InterfaceIaR.maxResponseTime.get(value));
                int finalValue = minutesSum;
                for (Map.Entry<Integer, String> entry : InterfaceIaR.maxResponseTime.entrySet()) {
                    if(entry.getValue().equals(maxResponseValues.get(index)))
                        finalValue = entry.getKey();
                }
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.add(Calendar.MINUTE, finalValue);
                post.setMaxResponseTime(sdf.format(cal.getTime()));
            }
        }

        if (data[5] != null) {
            post.setDutyLocation(data[5]);
        }

        if (data[6] != null) {
            OndutyCategoriesResponse mc = getCurrentDefaultDutyCategory(onDutyCategories, data[6]);
            if(mc != null){
                post.setDutyCategory(mc.getId());
            }
        }

        if (data[7] != null) {
            // Finds the stored minute count among the generated options with indexOf and posts the
            // minutes of the option found there.
            int index = shiftLengthOptions.indexOf(new ShiftLength(Integer.parseInt(data[7])));
            post.setDutyShift(shiftLengthOptions.get(index).getMinutes());
        }

        if (data[8] != null) {
            // Looks up the label for the stored key, then the key for that label. For a stored key
            // K, K itself comes back unless a later entry in the map shares its label.
            int index = shiftRemindersValues.indexOf(InterfaceIaR.shiftReminders.get(data[8]));
            String key = "00";
            for (Map.Entry<String, String> entry : InterfaceIaR.shiftReminders.entrySet()) {
                if(entry.getValue().equals(shiftRemindersValues.get(index)))
                    key = entry.getKey();
            }
            post.setShiftReminders(key);
        }

        // These four fields are copied even when null, unlike the fields handled above.
        post.setNumberID(data[9]);
        post.setBirthDate(data[10]);
        post.setJoinedDate(data[11]);
        post.setRetiredDate(data[12]);

        // The status name is resolved to its id, since the post carries the id rather than the
        // name.
        if (data[13] != null) {
            MembershipStatus msm = getCurrentStatus(membershipStatuses, data[13]);
            if(msm != null){
                post.setMembershipStatus(msm.getMembershipStatusId());
            }
        }

        if (data[14] != null) {
            post.setCarColor(data[14]);
        }

        // Avatar values are copied only when a file name is present. When it is, the URL and
        // location are taken as they are, even if null.
        if (data[15] != null && !data[15].isEmpty()) {
            post.setAvatarFileName(data[15]);
            post.setAvatarTinyURL(data[16]);
            post.setAvatarFileLocation(data[17]);
        }
    }

    /**
     * Rows that get an info button: category, default response, the three dates and status. None
     * are shown when Tools.isApparatus() is true.
     */
    private boolean addTooltipInfoAtRow(int row) {
        return !Tools.isApparatus() && (row == 0 || row == 2 || row == 10 || row == 11 || row == 12 || row == 13);
    }

    /**
     * Without edit permission, no menu is inflated. Otherwise the menu depends on isEditing, and
     * the invalidateOptionsMenu calls in onOptionsItemSelected make it switch between the edit and
     * done items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(canEditOwnProfile){
            int id = isEditing ? R.menu.menu_done : R.menu.menu_edit;
            getMenuInflater().inflate(id, menu);
            return super.onCreateOptionsMenu(menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Turns editing on and reloads every row, so tap handlers and the editable input row are
        // bound; the menu is then rebuilt to show done.
        if (item.getItemId() == R.id.menu_action_edit) {
            isEditing = true;
            membershipInfoList.reloadData();
            invalidateOptionsMenu();
            return true;
        }
        // Done leaves isEditing set. A successful save closes the screen, while a rejected or
        // failed save keeps the user in edit mode.
        if (item.getItemId() == R.id.menu_action_done) {
            // Save membership information
            saveMembershipInformation();
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null file changes nothing. Otherwise the file name is recorded at once, but data[16] and
     * data[17] are set only after the upload replies.
     */
    private void onImageSelected(File file) {
        if (file != null) {
            data[15] = file.getName();
            post.setAvatarFileName(file.getName());
            uploadFile(file);
        }
    }

    /**
     * Uploads to the attachments container under the current subscriber and member ids, which must
     * parse as longs. The progress dialog stays up until the callback runs, whatever its outcome.
     */
    private void uploadFile(File file) {
        showProgressDialog();

        RemoteFilesRequests.uploadFile(this,
                new FileUploadData(
                        Long.parseLong(SharedPreferencesManager.getSubscriberId()),
                        Long.parseLong(SharedPreferencesManager.getMemberId()),
                        RemoteFilesRequests.Container.Attachments.getValue(),
                        RemoteFilesRequests.Provider.Default.getValue()),
                file,
                fileUploadResponse -> {
                    hideProgressDialog();

                    if (fileUploadResponse != null) {
                        // Only the first entry of the response's file data is used. Its URL fills
                        // both the tiny URL and the file location before the avatar section is
                        // redrawn.
                        String imageUrl = fileUploadResponse.getFileData().get(0).getUrl();

                        data[16] = imageUrl;
                        post.setAvatarTinyURL(imageUrl);
                        data[17] = imageUrl;
                        post.setAvatarFileLocation(imageUrl);
                        membershipInfoList.reloadSection(0);
                    } else {
                        UIMessagesManager.showToast(MembershipPreferenceActivity.this, "Error uploading file, try again please.",
                                UIMessagesManager.ToastDuration.LONG);
                    }
                    return null;
                });
    }

    private void showImagePicker() {
        // Offers image files only; the chosen file goes to onImageSelected.
        documentPickerHelper.showFileBrowser(new String[]{ "image/*" }, file -> {
            onImageSelected(file);
            return null;
        });
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        if (response.isSuccessful()) {
            if(response.getMethod() != ServerMethod.DELETE_MEMBERSHIP_CATEGORY &&
                    response.getMethod() != ServerMethod.DELETE_MEMBERSHIP_STATUS) {
                hideProgressDialog();
                UIMessagesManager.showToast(this, "Success");
                finish();
            }
            else{
                hideProgressDialog();
                UIMessagesManager.showToast(this, "Deleted");
            }
        } else {
            hideProgressDialog();
            UIMessagesManager.showToast(this, "Error saving membership information");
        }
    }

    /**
     * The category name is the only field checked before sending; an empty name shows a notice
     * instead. The whole post is serialized to JSON as the request body, and the reply comes back
     * through onServerRequestFinished.
     */
    private void saveMembershipInformation() {
        if(!post.getMembershipCategory().equals("")){
            showProgressDialog();
            new ServerCommunication(this, this,
                    HttpType.Post, ServerMethod.SAVE_MEMBERSHIP_INFORMATION,
                    null, Tools.getJsonFromObject(post)).execute();
        }
        else{
            ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
            buttons.add(new AppAlertDialog.Button(getString(R.string.ok)));

            showAppDialog("", getString(R.string.category_field_empty),
                    buttons, null, null, null);
        }
    }

    /**
     * Builds an AppAlertDialog from the given title, message, buttons and optional item list and
     * shows it with the "appDialog" tag; null arguments are passed through unchanged.
     */
    public void showAppDialog(String title, String message, ArrayList<AppAlertDialog.Button> buttons,
                               Function1<Integer, Unit> function,
                               ArrayList<String> items,
                               Function1<Integer, Unit> onItemClick) {

        AppAlertDialog appAlertDialog = new AppAlertDialog(title, message, buttons, function, items, onItemClick);
        appAlertDialog.show(getSupportFragmentManager(),"appDialog");
    }

    /**
     * type is the row number the chooser was opened for: 0 adds a category name, and any other
     * value (13 here) adds a status name. When Save is pressed, the typed text goes to data[type]
     * and to the matching name field of the post. The id chosen just before, -1 for "Other", stays
     * in the post.
     */
    public void showDialogAddNewItem(int type, int section){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.input_for_alert_dialog, null, false);
        binding.executePendingBindings();

        final View view = binding.getRoot();
        // One-element array so the watcher and the button callback can share and change the latest
        // text from inside their anonymous class and lambda.
        final String[] inputValue = {""};

        AppInput input = view.findViewById(R.id.app_input);
        // 60 dp converted to pixels is the overall minimum height; the inner input gets 40 pixels
        // less.
        int heightPixels = Tools.getPixelsFromDp(60, getApplicationContext());

        input.setInputMinHeight(heightPixels - 40);
        input.setMinimumHeight(heightPixels);

        input.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputValue[0] = s.toString();
            }
        });

        // Cancel is button 0 and Save is button 1; the button callback relies on this order.
        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {
            {
                add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
                add(new AppAlertDialog.Button(getString(R.string.save)));
            }
        };

        // Only the dialog title differs between the two modes; both embed the same input view.
        final AppAlertDialog dialog = type == 0 ?
                new AppAlertDialog("New Category", null, buttons, null, null, null, view, true, true) :
                new AppAlertDialog("New Membership Status", null, buttons, null, null, null, view, true, true);

        dialog.setOnButtonClick(integer -> {
            // Button 1 is "Save"
            if (integer == 1) {
                // data[type] takes the text before validation. An empty category name therefore
                // leaves data[0] empty while the dialog stays open for another try.
                data[type] = inputValue[0];
                if(type == 0){
                    if(inputValue[0] != null && !inputValue[0].isEmpty()) {
                        post.setMembershipCategory(inputValue[0]);
                        membershipInfoList.reloadRow(type, section);
                        dialog.dismiss();
                    }
                    else{
                        UIMessagesManager.showToast(MembershipPreferenceActivity.this,
                                getString(R.string.category_field_empty), UIMessagesManager.ToastDuration.LONG);
                    }
                }
                else {
                    // Status names are accepted as typed, even when empty.
                    post.setMembershipStatusName(inputValue[0]);
                    membershipInfoList.reloadRow(type, section);
                    dialog.dismiss();
                }
            }
            else{
                // Cancel only closes the dialog. data and post still hold the "Other" name and id
                // that the chooser set.
                dialog.dismiss();
            }

            return null;
        });

        dialog.show(getSupportFragmentManager(),"addNewItemDialog");
    }

    /**
     * Lists categories (type 0) or statuses (any other type) with a delete icon on every entry
     * except the one with id -1. Tapping an entry stores its name in data and its name or id in
     * the post. Tapping the id -1 entry opens showDialogAddNewItem for the same row instead.
     * Deleting asks for confirmation, sends the delete request, drops the entry locally and
     * reopens this dialog with the shorter list.
     */
    public void showDialogChooseCategoryOrStatus(String title, int type, int section){
        ArrayList<ActionsRowViewHolder.ActionsRowData> actionsData = new ArrayList<>();

        final View view = ((LayoutInflater) MembershipPreferenceActivity.this
                .getSystemService(LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.list_for_alert_dialog, null);
        final AppAlertDialog dialog = new AppAlertDialog(title, null, null,
                null, null, null, view);

        if(type == 0) {
            for (MembershipCategory membershipCategory : membershipCategories) {
                // The row's edit flag follows isEditing; rows whose id is -1 get no erase icon.
                actionsData.add(new ActionsRowViewHolder.ActionsRowData(
                        membershipCategory.getCategoryname(), isEditing, null,
                        membershipCategory.getCategoryid() == -1 ? null : R.drawable.ic_action_erase));
            }
        }
        else {
            for (MembershipStatus membershipStatus : membershipStatuses) {
                actionsData.add(new ActionsRowViewHolder.ActionsRowData(
                        membershipStatus.getStatusName(), isEditing, null,
                        membershipStatus.getMembershipStatusId() == -1L ? null : R.drawable.ic_action_erase));
            }
        }

        // index is the adapter position, which equals the list index because actionsData was built
        // in list order.
        Function1<Integer, Unit> clickListener = index -> {
            if(type == 0) {
                MembershipCategory tmc = membershipCategories.get(index);
                data[type] = tmc.getCategoryname();
                post.setMembershipCategory(tmc.getCategoryname());
                post.setCategoryId(tmc.getCategoryid());
                dialog.dismiss();
                // Id -1 is the "Other" entry. Its name and id are posted first, then the typed
                // name replaces the name in the add dialog.
                if (tmc.getCategoryid() == -1) {
                    showDialogAddNewItem(type, section);
                } else {
                    membershipInfoList.reloadRow(type, section);
                }
            }
            else{
                MembershipStatus tmc = membershipStatuses.get(index);
                data[type] = tmc.getStatusName();
                post.setMembershipStatus(tmc.getMembershipStatusId());
                dialog.dismiss();
                if (tmc.getMembershipStatusId() == -1L) {
                    showDialogAddNewItem(type, section);
                } else {
                    membershipInfoList.reloadRow(type, section);
                }
            }
            return null;
        };

        // Categories get no delete handler unless manageAll is set; statuses can always be deleted
        // from here.
        Function1<Integer, Unit> deleteClickListener = !manageAll && type == 0 ? null : index -> {
            generateAlertDialogWithOptions("Confirm", type == 0 ?
                            "Are you sure you want to delete this Membership Category?" :
                            "Are you sure you want to delete this Membership Status?",
                    result -> {
                        // Button 1 is "Yes"
                        if(result == 1){
                            showProgressDialog();
                            if(type == 0) {
                                MembershipCategory membershipCategory = membershipCategories.get(index);
                                // Categories are deleted by name and statuses by id, each passed
                                // as the single request argument.
                                new ServerCommunication(this, this,
                                        HttpType.Delete, ServerMethod.DELETE_MEMBERSHIP_CATEGORY,
                                        new String[]{membershipCategory.getCategoryname()}, null).execute();
                                // The local list drops the entry as soon as the request is sent,
                                // so the dialog reopened below already omits it.
                                membershipCategories.remove(membershipCategory);
                            }
                            else{
                                MembershipStatus ms = membershipStatuses.get(index);
                                new ServerCommunication(this, this,
                                        HttpType.Delete, ServerMethod.DELETE_MEMBERSHIP_STATUS,
                                        new String[]{String.valueOf(ms.getMembershipStatusId())}, null).execute();
                                membershipStatuses.remove(ms);
                            }
                            dialog.dismiss();
                            // Reopens the chooser with the same title, type and section so the
                            // user sees the shortened list.
                            showDialogChooseCategoryOrStatus(title, type, section);
                        }
                        return null;
                    });

            return null;
        };

        SingleListAdapterWithOptions adapter = new SingleListAdapterWithOptions(
                actionsData,
                clickListener,
                deleteClickListener,
                null,
                null);

        RecyclerView list = view.findViewById(R.id.listForAlertDialog);
        DividerItemDecoration decorator = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        decorator.setDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.app_alert_list_item_divider_color)));
        list.addItemDecoration(decorator);
        list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Keeps as many off-screen row views cached as there are entries, so rows scrolled away
        // are reused without rebinding.
        list.setItemViewCacheSize(type == 0 ? membershipCategories.size() : membershipStatuses.size());
        list.setAdapter(adapter);

        dialog.show(getSupportFragmentManager(),"chooseCategoryOrStatusDialog");
    }

    /**
     * "No" is button 0 and "Yes" is button 1; the only caller acts when the result is 1.
     */
    private void generateAlertDialogWithOptions(String title, String message,
                                                Function1<Integer, Unit> onItemClick){

        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {
            {
                add(new AppAlertDialog.Button(getString(R.string.rp_no)));
                add(new AppAlertDialog.Button(getString(R.string.rp_yes)));
            }
        };

        AppAlertDialog appAlertDialog = new AppAlertDialog(title, message, buttons, onItemClick);
        appAlertDialog.show(getSupportFragmentManager(),"alertDialogWithOptions");
    }

    /**
     * onItemClick receives the tapped position in data. Callers use it as an index into the list
     * that data was built from. The parameter hides the data field inside this method.
     */
    private void showListDialog(String title, String[] data, Function1<Integer, Unit> onItemClick){
        AppAlertDialog dialog = new AppAlertDialog(title, null,
                null, null, Arrays.asList(data), onItemClick);
        dialog.show(getSupportFragmentManager(), "OptionsDialog");
    }

    /**
     * Info dialog with the given title and message resources and a single OK button.
     */
    private void generateAlertDialog(int title, int message){
        List<AppAlertDialog.Button> buttonList = new ArrayList<>();
        buttonList.add(new AppAlertDialog.Button(getString(R.string.ok),
                AppAlertDialog.ButtonStyle.Primary));

        AppAlertDialog alertDialog = new AppAlertDialog(getString(title),
                getString(message), buttonList);
        alertDialog.show(getSupportFragmentManager(), "alertDialogMembershipInformation");
    }

    /**
     * Returns the first entry whose name matches case-insensitively, or null for a null list or no
     * match. For example, "other" finds the "Other" entry unless an earlier entry has the same
     * name.
     */
    private MembershipCategory getCurrentCategory(ArrayList<MembershipCategory> mcList, String category){
        if(mcList == null)
            return null;

        for (int i = 0; i < mcList.size(); i++) {
            if(mcList.get(i).getCategoryname().equalsIgnoreCase(category))
                return mcList.get(i);
        }

        return null;
    }

    /**
     * Builds station names in list order, so a dialog position indexes straight back into
     * memberStations; a null list gives null.
     */
    private String[] getListForStation(ArrayList<MemberStation> list){
        if(list == null)
            return null;

        String[] data = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i).getName();
        }

        return data;
    }

    /**
     * Builds key entries in list order for the default response picker; a null list gives null.
     */
    private String[] getListForDefaultResponse(ArrayList<TelephoneKey> list){
        if(list == null)
            return null;

        String[] data = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i).getKeyentry();
        }

        return data;
    }

    /**
     * Finds the first response code whose key entry matches case-insensitively; null for a null
     * list or no match.
     */
    private ResponseCode getCurrentDefaultRespondNow(ArrayList<ResponseCode> mcList, String category){
        if(mcList == null)
            return null;

        for (int i = 0; i < mcList.size(); i++) {
            if(mcList.get(i).getKeyentry().equalsIgnoreCase(category))
                return mcList.get(i);
        }

        return null;
    }

    /**
     * Builds key entries in list order, so the picked position selects the response code whose id
     * is posted.
     */
    private String[] getListForDefaultRespondNow(ArrayList<ResponseCode> list){
        if(list == null)
            return null;

        String[] data = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i).getKeyentry();
        }

        return data;
    }

    /**
     * Copies the labels in order, keeping positions aligned with maxResponseValues for the reverse
     * lookup by label.
     */
    private String[] getListForMaxResponseTime(ArrayList<String> list){
        if(list == null)
            return null;

        String[] data = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i);
        }

        return data;
    }

    /**
     * Builds station texts of the duty locations in order; position 0 is the placeholder label.
     */
    private String[] getListForDefaultDutyLocation(ArrayList<OndutyLocationsResponse> list){
        if(list == null)
            return null;

        String[] data = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i).getStation();
        }

        return data;
    }

    /**
     * Finds the first duty category whose description matches case-insensitively; null for a null
     * list or no match.
     */
    private OndutyCategoriesResponse getCurrentDefaultDutyCategory(ArrayList<OndutyCategoriesResponse> mcList, String category){
        if(mcList == null)
            return null;

        for (int i = 0; i < mcList.size(); i++) {
            if(mcList.get(i).getDescription().equalsIgnoreCase(category))
                return mcList.get(i);
        }

        return null;
    }

    /**
     * Builds duty category descriptions in list order, so a position maps back to the category
     * whose id is posted.
     */
    private String[] getListForDefaultDutyCategory(ArrayList<OndutyCategoriesResponse> list){
        if(list == null)
            return null;

        String[] data = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i).getDescription();
        }

        return data;
    }

    /**
     * Labels are the minute counts as text, from "15" to "7200" for the list built in onCreate.
     */
    private String[] getListForDefaultDutyShiftLength(ArrayList<ShiftLength> list){
        if(list == null)
            return null;

        String[] data = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = String.valueOf(list.get(i).getMinutes());
        }

        return data;
    }

    /**
     * Copies reminder labels in order, keeping positions aligned with shiftRemindersValues for the
     * reverse key lookup.
     */
    private String[] getListForShiftReminders(ArrayList<String> list){
        if(list == null)
            return null;

        String[] data = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i);
        }

        return data;
    }

    /**
     * Finds the first status whose name matches case-insensitively; null for a null list or no
     * match.
     */
    private MembershipStatus getCurrentStatus(ArrayList<MembershipStatus> msList, String status){
        if(msList == null)
            return null;

        for (int i = 0; i < msList.size(); i++) {
            if(msList.get(i).getStatusName().equalsIgnoreCase(status))
                return msList.get(i);
        }

        return null;
    }

    /**
     * Copies the color names in order, so the picked position reads the same color from carColors.
     */
    private String[] getListForCarColor(List<String> list){
        if(list == null)
            return null;

        String[] data = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i);
        }

        return data;
    }
}
