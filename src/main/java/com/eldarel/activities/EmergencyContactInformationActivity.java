/*
 * Shows and edits two emergency contacts and a list of server-defined custom fields, then posts
 * them all back as one JSON body. onCreate copies the launching intent's string array and
 * custom-field array into fields. It then installs an anonymous table data source whose bindData
 * reads those fields to fill rows, and whose row callbacks write edits straight back into them.
 * The edit menu item turns on isEditing and reloads the table. The save item runs validateData,
 * which either shows an error toast or starts the POST whose result arrives in
 * onServerRequestFinished. Instance-state saving and restoring carry the same fields across
 * recreation.
 */
package com.eldarel.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;

import com.eldarel.beans.CustomField;
import com.eldarel.beans.EmergencyContactPost;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.AppInputType;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.EmergencycontactinformationBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.CustomDatePickerDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.CheckBoxRowViewHolder;
import com.eldarel.viewholders.InputRowViewHolder;
import com.eldarel.viewholders.TitleAndDetailRowViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Pair;

/**
 * Implements ServerResponseListener so that the save request, which is given this activity as its
 * listener, reports back through onServerRequestFinished.
 */
public class EmergencyContactInformationActivity extends BaseActionBarActivity implements ServerResponseListener {
    private EmergencycontactinformationBinding binding;

    /**
     * Twelve strings from the intent. Indices 0 to 5 are the first contact's name, home, mobile,
     * work, text-message address and email, and 6 to 11 are the same for the second contact. They
     * are copied into the fields below only in onCreate, and the array is stored again in saved
     * state.
     */
    private String[] data;
    /**
     * Read from DataManager on creation. When false, no edit or save menu is inflated, so the
     * screen stays read-only.
     */
    private boolean canEditOwnProfile;
    /**
     * Taken from the "manageAll" extra. Custom-field rows become editable only when this and
     * isEditing are both true, while contact rows need only isEditing.
     */
    private boolean canManageAll;

    /**
     * Typed copy of parcelableArray. bindData, viewTypeFor, numberOfRowsInSection and the save
     * request all read this array, and edits to custom fields are written into its elements in
     * place.
     */
    private CustomField[] customFields;
    /**
     * Raw array read from the intent or saved state, from which customFields is copied element by
     * element.
     */
    private Parcelable[] parcelableArray;

    /**
     * Working copies that bindData shows and the row callbacks overwrite. validateData and the
     * POST read these rather than data, so an edit is kept only if its callback stored it here.
     */
    private String firstEmergencyContactName = "";
    private String firstEmergencyContactHomePhone = "";
    private String firstEmergencyContactMobilePhone = "";
    private String firstEmergencyContactWorkPhone = "";
    private String firstEmergencyContactMessageAddress = ""; // Text Message
    private String firstEmergencyContactEmailAddress = "";

    private String secondEmergencyContactName = "";
    private String secondEmergencyContactHomePhone = "";
    private String secondEmergencyContactMobilePhone = "";
    private String secondEmergencyContactWorkPhone = "";
    private String secondEmergencyContactMessageAddress = ""; // Text Message
    private String secondEmergencyContactEmailAddress = "";
    /**
     * False until the edit menu item is chosen. It decides which menu is inflated and whether rows
     * are bound as editable.
     */
    private boolean isEditing;
    /**
     * View-type codes returned by viewTypeFor and switched on in createViewHolderForRow. The
     * values only need to be distinct, and any code other than DATE_STYLE or EDITTEXT_STYLE gets a
     * checkbox holder.
     */
    private final int DATE_STYLE = 0;
    private final int EDITTEXT_STYLE = 3;
    private final int CHECKBOX_STYLE = 4;

    public EmergencyContactInformationActivity() {
        this.isEditing = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root view is handed to setContentView unattached.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.emergencycontactinformation, null, false);
        setContentView(binding.getRoot());
        setCenteredTitle(R.string.txt_emergency_contact_information);
        enableBackButton();

        canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile();
        // getExtras() must be non-null here and below, so the activity has to be started with
        // extras. A missing "manageAll" key reads as false.
        canManageAll = getIntent().getExtras().getBoolean("manageAll");

        // The array must hold at least twelve entries, or the reads below throw
        // ArrayIndexOutOfBoundsException. On recreation these reads take the intent values again;
        // onRestoreInstanceState, which Android runs after onCreate, then replaces them with the
        // saved edits.
        data = getIntent().getExtras().getStringArray("data");
        firstEmergencyContactName = data[0];
        firstEmergencyContactHomePhone = data[1];
        firstEmergencyContactMobilePhone = data[2];
        firstEmergencyContactWorkPhone = data[3];
        firstEmergencyContactMessageAddress = data[4];
        firstEmergencyContactEmailAddress = data[5];
        secondEmergencyContactName = data[6];
        secondEmergencyContactHomePhone = data[7];
        secondEmergencyContactMobilePhone = data[8];
        secondEmergencyContactWorkPhone = data[9];
        secondEmergencyContactMessageAddress = data[10];
        secondEmergencyContactEmailAddress = data[11];

        // The intent key is "customfields". When it is absent, the saved state is read under
        // "parcelables" instead, and with neither there are no custom fields.
        parcelableArray = getIntent().getExtras().getParcelableArray("customfields");
        if (parcelableArray == null && savedInstanceState != null) {
            parcelableArray = savedInstanceState.getParcelableArray("parcelables");
        }
        // An empty array leaves customFields empty, which makes numberOfSections return 2 and
        // hides the custom-field section.
        if (parcelableArray == null) {
            parcelableArray = new Parcelable[0];
        }
        // System.arraycopy checks each element's type at run time, so every parcelable must be a
        // CustomField or an ArrayStoreException is thrown.
        customFields = new CustomField[parcelableArray.length];
        System.arraycopy(parcelableArray, 0, customFields, 0, parcelableArray.length);

        // Must come after customFields is set, because the data source reads it as soon as the
        // table asks for sections and rows.
        setAppTableViewDataSourceAndDelegate();
    }

    /**
     * Checks each filled-in field, then either posts everything or shows one error toast. Every
     * failed check overwrites validationMessage, so only the last failure in the order below is
     * reported. For example, with an invalid first email and a nine-character second work phone,
     * the toast says "Invalid work number of second emergency contact". Empty fields are skipped,
     * so blank entries always pass. The parameter is the same array as the field, and it is what
     * goes into the request.
     */
    private void validateData(CustomField[] customFields) {
        String validationMessage = "";
        if (!this.firstEmergencyContactEmailAddress.isEmpty() && !Tools.isValidEmail(this.firstEmergencyContactEmailAddress)) {
            validationMessage = "Invalid first contact email address";
        }
        if (!this.firstEmergencyContactMessageAddress.isEmpty() && !Tools.isValidEmail(this.firstEmergencyContactMessageAddress)) {
            validationMessage = "Invalid first contact message address";
        }
        if (!this.secondEmergencyContactEmailAddress.isEmpty() && !Tools.isValidEmail(this.secondEmergencyContactEmailAddress)) {
            validationMessage = "Invalid second contact email address";
        }
        if (!this.secondEmergencyContactMessageAddress.isEmpty() && !Tools.isValidEmail(this.secondEmergencyContactMessageAddress)) {
            validationMessage = "Invalid second contact message address";
        }
        // Phone checks look at length only. A value passes when it is exactly ten characters
        // whatever they are, so "abcdefghij" passes while a seven-digit number fails.
        if (!this.firstEmergencyContactMobilePhone.isEmpty() && this.firstEmergencyContactMobilePhone.length() != 10) {
            validationMessage = "Invalid cell number of first emergency contact";
        }
        if (!this.firstEmergencyContactHomePhone.isEmpty() && this.firstEmergencyContactHomePhone.length() != 10) {
            validationMessage = "Invalid home number of first emergency contact";
        }
        if (!this.firstEmergencyContactWorkPhone.isEmpty() && this.firstEmergencyContactWorkPhone.length() != 10) {
            validationMessage = "Invalid work number of first emergency contact";
        }
        if (!this.secondEmergencyContactMobilePhone.isEmpty() && this.secondEmergencyContactMobilePhone.length() != 10) {
            validationMessage = "Invalid cell number of second emergency contact";
        }
        if (!this.secondEmergencyContactHomePhone.isEmpty() && this.secondEmergencyContactHomePhone.length() != 10) {
            validationMessage = "Invalid home number of second emergency contact";
        }
        if (!this.secondEmergencyContactWorkPhone.isEmpty() && this.secondEmergencyContactWorkPhone.length() != 10) {
            validationMessage = "Invalid work number of second emergency contact";
        }

        // The progress dialog appears only on the posting path; a validation failure shows just
        // the toast.
        if (validationMessage.isEmpty()) {
            showProgressDialog();
            // The post carries the current field values and the custom-field array, including
            // values changed in place by the custom-field row callbacks.
            EmergencyContactPost emergencyContactPost = new EmergencyContactPost(firstEmergencyContactName, firstEmergencyContactHomePhone, firstEmergencyContactMobilePhone,
                    firstEmergencyContactWorkPhone, firstEmergencyContactMessageAddress, firstEmergencyContactEmailAddress,
                    secondEmergencyContactName, secondEmergencyContactHomePhone, secondEmergencyContactMobilePhone,
                    secondEmergencyContactWorkPhone, secondEmergencyContactMessageAddress, secondEmergencyContactEmailAddress,
                    customFields);
            String json = Tools.getJsonFromObject(emergencyContactPost);
            showProgressDialog();
            // Completion is reported through onServerRequestFinished, since this activity is
            // passed as the listener. The progress dialog stays up until then.
            new ServerCommunication(this,
                    this,
                    HttpType.Post,
                    ServerMethod.SAVE_EMERGENCY_CONTACTS_INFORMATION,
                    null,
                    json).execute();
        } else
            UIMessagesManager.showToast(this, validationMessage, UIMessagesManager.ToastDuration.LONG);
    }

    /**
     * Receives the result of the save request. Both branches hide the progress dialog, but only
     * success closes the screen. After a failure isEditing is still true and the entered values
     * remain in the fields, so the user can save again.
     */
    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        if (serverResponse.isSuccessful()) {
            hideProgressDialog();
            UIMessagesManager.showToast(this, "Success", UIMessagesManager.ToastDuration.SHORT);
            finish();
        } else {
            hideProgressDialog();
            UIMessagesManager.showToast(this, "Error saving custom fields information", UIMessagesManager.ToastDuration.SHORT);
        }
    }

    /**
     * Installs the table's data source. Sections 0 and 1 are the two contacts, and section 2
     * exists only when there are custom fields. Each row's callback captures its row index, so
     * when it fires it writes to the field that row was bound for.
     */
    public void setAppTableViewDataSourceAndDelegate() {
        binding.tableViewEmergencyContactInformation.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void bindData(AppTableViewBaseViewHolder appTableViewBaseViewHolder, int row, int section) {
                // The contact sections come in two layouts, chosen by numberOfRowsInSection. Five
                // rows (name, mobile, business, home, email) are used when Tools.isApparatus() is
                // true. Otherwise six rows are used, with a "Text Message" row inserted at index 1
                // that shifts the others down by one. So row 3 is the home number in the five-row
                // layout and the business number in the six-row one.
                if (section == 0) {
                    String value = "";
                    AppInputType appInputType = AppInputType.TEXT_SINGLE_LINE;
                    String label = "";
                    // The row meanings in this switch and in the callback switch below must match.
                    // Changing one without the other would save an edit into the wrong contact
                    // field.
                    if (numberOfRowsInSection(0) == 5) {
                        switch (row) {
                            case 0: {
                                value = firstEmergencyContactName;
                                label = "Name";
                                appInputType = AppInputType.TEXT_SINGLE_LINE;
                                break;
                            }
                            case 1: {
                                value = firstEmergencyContactMobilePhone;
                                label = "Mobile Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 2: {
                                value = firstEmergencyContactWorkPhone;
                                label = "Business Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 3: {
                                value = firstEmergencyContactHomePhone;
                                label = "Home Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 4: {
                                value = firstEmergencyContactEmailAddress;
                                label = "Primary Email";
                                appInputType = AppInputType.EMAIL;
                                break;
                            }
                        }
                        // Turns a null field into an empty string before isEmpty is called. A null
                        // can come from a null entry in data or from a key missing in saved state.
                        value = value == null ? "" : value;
                        // Rows are editable only in edit mode. When not editing, the row is given
                        // "Not provided" in place of null.
                        InputRowViewHolder.InputRowData inputData = new InputRowViewHolder.InputRowData(label, value.isEmpty() ? "" : value, 60,
                                isEditing, null, isEditing ? null : "Not provided", isEditing, appInputType);
                        ((InputRowViewHolder) appTableViewBaseViewHolder).bindData(inputData, (value2, error) -> {
                            switch (row) {
                                case 0: {
                                    firstEmergencyContactName = value2;
                                    break;
                                }
                                case 1: {
                                    firstEmergencyContactMobilePhone = value2;
                                    break;
                                }
                                case 2: {
                                    firstEmergencyContactWorkPhone = value2;
                                    break;
                                }
                                case 3: {
                                    firstEmergencyContactHomePhone = value2;
                                    break;
                                }
                                case 4: {
                                    firstEmergencyContactEmailAddress = value2;
                                    break;
                                }
                            }
                            return null;
                        }, null);
                    } else {
                        switch (row) {
                            case 0: {
                                value = firstEmergencyContactName;
                                label = "Name";
                                appInputType = AppInputType.TEXT_SINGLE_LINE;
                                break;
                            }
                            case 1: {
                                value = firstEmergencyContactMessageAddress;
                                label = "Text Message";
                                appInputType = AppInputType.TEXT_SINGLE_LINE;
                                break;
                            }
                            case 2: {
                                value = firstEmergencyContactMobilePhone;
                                label = "Mobile Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 3: {
                                value = firstEmergencyContactWorkPhone;
                                label = "Business Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 4: {
                                value = firstEmergencyContactHomePhone;
                                label = "Home Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 5: {
                                value = firstEmergencyContactEmailAddress;
                                label = "Primary Email";
                                appInputType = AppInputType.EMAIL;
                                break;
                            }
                        }
                        InputRowViewHolder.InputRowData inputData = new InputRowViewHolder.InputRowData(label, value.isEmpty() ? "" : value, 60,
                                isEditing, null, isEditing ? null : "Not provided", isEditing, appInputType);
                        // Only the Text Message row gets a second callback, which opens
                        // TextMessageInfoActivity; every other row passes null for it. Its first
                        // callback still reaches case 1 and stores the text-message address.
                        if (row == 1) {
                            ((InputRowViewHolder) appTableViewBaseViewHolder).bindData(inputData, (value2, error) -> {
                                switch (row) {
                                    case 0: {
                                        firstEmergencyContactName = value2;
                                        break;
                                    }
                                    case 1: {
                                        firstEmergencyContactMessageAddress = value2;
                                        break;
                                    }
                                    case 2: {
                                        firstEmergencyContactMobilePhone = value2;
                                        break;
                                    }
                                    case 3: {
                                        firstEmergencyContactWorkPhone = value2;
                                        break;
                                    }
                                    case 4: {
                                        firstEmergencyContactHomePhone = value2;
                                        break;
                                    }
                                    case 5: {
                                        firstEmergencyContactEmailAddress = value2;
                                        break;
                                    }
                                }
                                return null;
                            }, () -> {
                                Intent intent = new Intent(EmergencyContactInformationActivity.this, TextMessageInfoActivity.class);
                                startActivity(intent);
                                return null;
                            });
                        } else {
                            ((InputRowViewHolder) appTableViewBaseViewHolder).bindData(inputData, (value2, error) -> {
                                switch (row) {
                                    case 0: {
                                        firstEmergencyContactName = value2;
                                        break;
                                    }
                                    case 1: {
                                        firstEmergencyContactMessageAddress = value2;
                                        break;
                                    }
                                    case 2: {
                                        firstEmergencyContactMobilePhone = value2;
                                        break;
                                    }
                                    case 3: {
                                        firstEmergencyContactWorkPhone = value2;
                                        break;
                                    }
                                    case 4: {
                                        firstEmergencyContactHomePhone = value2;
                                        break;
                                    }
                                    case 5: {
                                        firstEmergencyContactEmailAddress = value2;
                                        break;
                                    }
                                }
                                return null;
                            }, null);
                        }
                    }
                } else if (section == 1) {
                    String value = "";
                    AppInputType appInputType = AppInputType.TEXT_SINGLE_LINE;
                    String label = "";
                    if (numberOfRowsInSection(1) == 5) {
                        switch (row) {
                            case 0: {
                                value = secondEmergencyContactName;
                                label = "Name";
                                appInputType = AppInputType.TEXT_SINGLE_LINE;
                                break;
                            }
                            case 1: {
                                value = secondEmergencyContactMobilePhone;
                                label = "Mobile Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 2: {
                                value = secondEmergencyContactWorkPhone;
                                label = "Business Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 3: {
                                value = secondEmergencyContactHomePhone;
                                label = "Home Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 4: {
                                value = secondEmergencyContactEmailAddress;
                                label = "Primary Email";
                                appInputType = AppInputType.EMAIL;
                                break;
                            }
                        }
                        value = value == null ? "" : value;
                        InputRowViewHolder.InputRowData inputData = new InputRowViewHolder.InputRowData(label, value.isEmpty() ? "" : value, 60,
                                isEditing, null, isEditing ? null : "Not provided", isEditing, appInputType);
                        ((InputRowViewHolder) appTableViewBaseViewHolder).bindData(inputData, (value2, error) -> {
                            switch (row) {
                                case 0: {
                                    secondEmergencyContactName = value2;
                                    break;
                                }
                                case 1: {
                                    secondEmergencyContactMobilePhone = value2;
                                    break;
                                }
                                case 2: {
                                    secondEmergencyContactWorkPhone = value2;
                                    break;
                                }
                                case 3: {
                                    secondEmergencyContactHomePhone = value2;
                                    break;
                                }
                                case 4: {
                                    secondEmergencyContactEmailAddress = value2;
                                    break;
                                }
                            }
                            return null;
                        }, null);
                    } else {
                        switch (row) {
                            case 0: {
                                value = secondEmergencyContactName;
                                label = "Name";
                                appInputType = AppInputType.TEXT_SINGLE_LINE;
                                break;
                            }
                            case 1: {
                                value = secondEmergencyContactMessageAddress;
                                label = "Text Message";
                                appInputType = AppInputType.TEXT_SINGLE_LINE;
                                break;
                            }
                            case 2: {
                                value = secondEmergencyContactMobilePhone;
                                label = "Mobile Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 3: {
                                value = secondEmergencyContactWorkPhone;
                                label = "Business Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 4: {
                                value = secondEmergencyContactHomePhone;
                                label = "Home Number";
                                appInputType = AppInputType.PHONE;
                                break;
                            }
                            case 5: {
                                value = secondEmergencyContactEmailAddress;
                                label = "Primary Email";
                                appInputType = AppInputType.EMAIL;
                                break;
                            }
                        }
                        InputRowViewHolder.InputRowData inputData = new InputRowViewHolder.InputRowData(label, value.isEmpty() ? "" : value, 60,
                                isEditing, null, isEditing ? null : "Not provided", isEditing, appInputType);
                        // As in section 0, only row 1 of the six-row layout gets the callback that
                        // opens TextMessageInfoActivity.
                        if (row == 1) {
                            ((InputRowViewHolder) appTableViewBaseViewHolder).bindData(inputData, (value2, error) -> {
                                switch (row) {
                                    case 0: {
                                        secondEmergencyContactName = value2;
                                        break;
                                    }
                                    case 1: {
                                        secondEmergencyContactMessageAddress = value2;
                                        break;
                                    }
                                    case 2: {
                                        secondEmergencyContactMobilePhone = value2;
                                        break;
                                    }
                                    case 3: {
                                        secondEmergencyContactWorkPhone = value2;
                                        break;
                                    }
                                    case 4: {
                                        secondEmergencyContactHomePhone = value2;
                                        break;
                                    }
                                    case 5: {
                                        secondEmergencyContactEmailAddress = value2;
                                        break;
                                    }
                                }
                                return null;
                            }, () -> {
                                Intent intent = new Intent(EmergencyContactInformationActivity.this, TextMessageInfoActivity.class);
                                startActivity(intent);
                                return null;
                            });
                        } else
                            ((InputRowViewHolder) appTableViewBaseViewHolder).bindData(inputData, (value2, error) -> {
                                switch (row) {
                                    case 0: {
                                        secondEmergencyContactName = value2;
                                        break;
                                    }
                                    case 1: {
                                        secondEmergencyContactMessageAddress = value2;
                                        break;
                                    }
                                    case 2: {
                                        secondEmergencyContactMobilePhone = value2;
                                        break;
                                    }
                                    case 3: {
                                        secondEmergencyContactWorkPhone = value2;
                                        break;
                                    }
                                    case 4: {
                                        secondEmergencyContactHomePhone = value2;
                                        break;
                                    }
                                    case 5: {
                                        secondEmergencyContactEmailAddress = value2;
                                        break;
                                    }
                                }
                                return null;
                            }, null);
                    }
                } else if (section == 2) {
                    // Custom-field rows map one to one onto customFields. The holder casts below
                    // rely on viewTypeFor having chosen the holder from the same getTypeOfColumn
                    // value. A type other than 1, 2 or 3 gets an input-row holder from
                    // viewTypeFor, but nothing is bound to it here.
                    CustomField f = customFields[row];
                    int rowStyle = f.getTypeOfColumn();
                    switch (rowStyle) {
                        case 1: { // date
                            ((TitleAndDetailRowViewHolder) appTableViewBaseViewHolder).bindData(f.getColumnName(),
                                    f.getValue(),
                                    isEditing && canManageAll,
                                    isEditing && canManageAll ? (() -> {
                                        // If the stored value does not parse as MM/dd/yyyy, the
                                        // exception is only printed. The picker then opens on the
                                        // current date, since Calendar.getInstance starts at now.
                                        Calendar c = Calendar.getInstance();
                                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                        try {
                                            c.setTime(sdf.parse(f.getValue()));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(EmergencyContactInformationActivity.this);
                                        datePickerDialog.setTitle("Set Date");
                                        datePickerDialog.showDatePicker(new DatePickerDialog.OnDateSetListener() {
                                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                                  int dayOfMonth) {
                                                // DatePicker months are zero-based, so one is added.
                                                // Month and day are zero-padded to two digits to
                                                // keep the MM/dd/yyyy form the opener parses: month
                                                // index 0 and day 5 give "01/05/" followed by the
                                                // year.
                                                String selectedDate = String.format("%02d", (monthOfYear + 1)) + "/" + String.format("%02d", dayOfMonth) + "/" + year;
                                                customFields[row].setValue(selectedDate);
                                                // Reloading the row rebinds it, so the detail text
                                                // shows the new value.
                                                binding.tableViewEmergencyContactInformation.reloadRow(row, section);
                                            }
                                        }, c);
                                        return null;
                                    }) : null);
                            break;
                        }
                        case 2: { // text
                            // Text custom fields use the seven-argument InputRowData with no input
                            // type, unlike the contact rows. The change callback is attached only
                            // when the row is editable.
                            InputRowViewHolder.InputRowData inputData = new InputRowViewHolder.InputRowData(f.getColumnName(),
                                    f.getValue(),
                                    60,
                                    isEditing && canManageAll,
                                    null,
                                    isEditing ? null : "Not provided",
                                    isEditing && canManageAll);
                            ((InputRowViewHolder) appTableViewBaseViewHolder).bindData(inputData, isEditing && canManageAll ? (value2, error) -> {
                                // Writes into the same object that is later posted. No row reload
                                // follows here, unlike in the date and checkbox rows.
                                customFields[row].setValue(value2);
                                return null;
                            } : null);
                            break;
                        }
                        case 3: { // checkbox
                            CustomField customfield = customFields[row];
                            // Only the exact string "1" counts as checked; "0", "true" or an empty
                            // value all show as unchecked.
                            boolean checked = customfield.getValue().equals("1");
                            CheckBoxRowViewHolder.CheckBoxRowData checkInputData = new CheckBoxRowViewHolder.CheckBoxRowData(f.getColumnName(),
                                    "",
                                    checked,
                                    isEditing && canManageAll);
                            ((CheckBoxRowViewHolder) appTableViewBaseViewHolder).bindData(checkInputData, (
                                            isEditing && canManageAll ? (isChecked) -> {
                                                String value2;
                                                value2 = isChecked ? "1" : "0";
                                                // customfield and customFields[row] are the same
                                                // object, so the "1" or "0" reaches the array that
                                                // validateData posts.
                                                customfield.setValue(value2);
                                                binding.tableViewEmergencyContactInformation.reloadRow(row, section);
                                                return null;
                                            } : null
                                    )
                            );
                            break;
                        }
                    }
                }

            }

            // Contact rows always use the input holder. Custom rows map column type 1 to the date
            // holder, 2 to the input holder and 3 to the checkbox holder, and any other type falls
            // back to the input holder.
            @Override
            public int viewTypeFor(int row, int section) {
                if (section == 2) {
                    int rowStyle = customFields[row].getTypeOfColumn();
                    switch (rowStyle) {
                        case 1:
                            return DATE_STYLE;
                        case 2:
                            return EDITTEXT_STYLE;
                        case 3:
                            return CHECKBOX_STYLE;
                    }
                }
                return EDITTEXT_STYLE;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                // Any section beyond 1 gets the custom-fields title; numberOfSections allows at
                // most one such section.
                if (section == 0) {
                    String first = getResources().getString(R.string.emergency_contact_1);
                    return new Pair<>(first, "");
                } else if (section == 1) {
                    String second = getResources().getString(R.string.emergency_contact_2);
                    return new Pair<>(second, "");
                } else {
                    String cf = getResources().getString(R.string.custom_fields);
                    return new Pair<>(cf, "");
                }
            }

            @Override
            public int numberOfSections() {
                // With no custom fields, the third section is dropped entirely rather than shown
                // empty.
                return customFields.length == 0 ? 2 : 3;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup viewGroup, int viewType) {
                // Keyed by the codes from viewTypeFor. Anything other than DATE_STYLE or
                // EDITTEXT_STYLE, which from viewTypeFor can only be CHECKBOX_STYLE, gets a
                // checkbox holder.
                switch (viewType) {
                    case DATE_STYLE:
                        return TitleAndDetailRowViewHolder.newInstance(viewGroup);
                    case EDITTEXT_STYLE:
                        return InputRowViewHolder.newInstance(viewGroup);
                    default:
                        return CheckBoxRowViewHolder.newInstance(viewGroup);
                }
            }

            @Override
            public int numberOfRowsInSection(int section) {
                if (section == 0 || section == 1) {
                    // Both contact sections always have the same count. bindData compares against
                    // 5 to choose its layout, so these numbers and the switches there must change
                    // together.
                    return Tools.isApparatus() ? 5 : 6;
                } else {
                    return customFields.length;
                }
            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {
            }
        });
    }

    /**
     * Without edit permission, no items are added here. The menu is cleared first because
     * invalidateOptionsMenu leads to this being called again; inflating without clearing would
     * stack the edit and save items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (canEditOwnProfile) {
            int menuId = isEditing ? R.menu.menu_save : R.menu.menu_edit;
            menu.clear();
            getMenuInflater().inflate(menuId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Entering edit mode swaps the edit item for save and rebinds every row, so the holders
        // pick up the editable flags.
        if (item.getItemId() == R.id.menu_action_edit) {
            isEditing = true;
            invalidateOptionsMenu();
            binding.tableViewEmergencyContactInformation.reloadData();
            return true;
        } else if (item.getItemId() == R.id.menu_action_save) {
            // isEditing is left true here, so the rebuilt menu still shows save. On success the
            // screen is closed by onServerRequestFinished. After a validation error or a failed
            // request, the user can correct the fields and save again.
            validateData(customFields);
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the edited working values, not just the original intent data, so edits in progress
     * survive recreation. The keys written here must match those read in onRestoreInstanceState,
     * including the mixed "firstContactName" and "firstEmergencyContact..." forms.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("data", this.data);
        outState.putBoolean("isEditing", this.isEditing);
        // Copied into a Parcelable[] for putParcelableArray. The elements are the same CustomField
        // objects that customFields holds.
        Parcelable[] parcelables = new Parcelable[customFields.length];
        System.arraycopy(customFields, 0, parcelables, 0, customFields.length);
        outState.putParcelableArray("parcelables", parcelables);
        outState.putString("firstContactName", firstEmergencyContactName);
        outState.putString("firstContactHomePhone", firstEmergencyContactHomePhone);
        outState.putString("firstEmergencyContactMobilePhone", firstEmergencyContactMobilePhone);
        outState.putString("firstEmergencyContactWorkPhone", firstEmergencyContactWorkPhone);
        outState.putString("firstEmergencyContactMessageAddress", firstEmergencyContactMessageAddress);
        outState.putString("firstEmergencyContactEmailAddress", firstEmergencyContactEmailAddress);
        outState.putString("secondContactName", secondEmergencyContactName);
        outState.putString("secondContactHomePhone", secondEmergencyContactHomePhone);
        outState.putString("secondEmergencyContactMobilePhone", secondEmergencyContactMobilePhone);
        outState.putString("secondEmergencyContactWorkPhone", secondEmergencyContactWorkPhone);
        outState.putString("secondEmergencyContactMessageAddress", secondEmergencyContactMessageAddress);
        outState.putString("secondEmergencyContactEmailAddress", secondEmergencyContactEmailAddress);
        outState.putBoolean("canEditOwnProfile", canEditOwnProfile);
        outState.putBoolean("manageAll", canManageAll);
    }

    /**
     * Android calls this after onCreate when recreating, so the values read here replace those
     * onCreate took from the intent. String keys missing from the bundle give null, and boolean
     * keys give false. "parcelables" must be present or the length read throws; a bundle written
     * by onSaveInstanceState above always contains it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring isEditing means later menu builds and row binds use the edit-mode value the
        // user had before recreation.
        this.isEditing = savedInstanceState.getBoolean("isEditing");
        this.data = savedInstanceState.getStringArray("data");
        this.parcelableArray = savedInstanceState.getParcelableArray("parcelables");
        customFields = new CustomField[parcelableArray.length];
        System.arraycopy(parcelableArray, 0, customFields, 0, parcelableArray.length);
        this.firstEmergencyContactName = savedInstanceState.getString("firstContactName");
        this.firstEmergencyContactHomePhone = savedInstanceState.getString("firstContactHomePhone");
        this.firstEmergencyContactMobilePhone = savedInstanceState.getString("firstEmergencyContactMobilePhone");
        this.firstEmergencyContactWorkPhone = savedInstanceState.getString("firstEmergencyContactWorkPhone");
        this.firstEmergencyContactMessageAddress = savedInstanceState.getString("firstEmergencyContactMessageAddress");
        this.firstEmergencyContactEmailAddress = savedInstanceState.getString("firstEmergencyContactEmailAddress");
        this.secondEmergencyContactName = savedInstanceState.getString("secondContactName");
        this.secondEmergencyContactHomePhone = savedInstanceState.getString("secondContactHomePhone");
        this.secondEmergencyContactMobilePhone = savedInstanceState.getString("secondEmergencyContactMobilePhone");
        this.secondEmergencyContactWorkPhone = savedInstanceState.getString("secondEmergencyContactWorkPhone");
        this.secondEmergencyContactMessageAddress = savedInstanceState.getString("secondEmergencyContactMessageAddress");
        this.secondEmergencyContactEmailAddress = savedInstanceState.getString("secondEmergencyContactEmailAddress");
        // onCreate reads canEditOwnProfile from DataManager, and that value is replaced here with
        // the saved one.
        this.canEditOwnProfile = savedInstanceState.getBoolean("canEditOwnProfile");
        this.canManageAll = savedInstanceState.getBoolean("manageAll");
    }
}
