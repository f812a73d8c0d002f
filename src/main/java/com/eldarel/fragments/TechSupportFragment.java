/*
 * Builds a support-request form as a four-section table and sends it to the server with optional
 * file attachments. Section 0 holds contact fields and the issue-type picker. Section 1 holds
 * device or browser rows, whose count and row indices change with the chosen issue type. Section 2
 * holds the description, and section 3 holds a grid of up to four attachment slots. Row callbacks
 * write edits straight into one shared TechSupportData. Sending posts that data first, then
 * uploads the attachments one at a time under the returned ticket id, and finally sends the data
 * again with visible set to 1.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.gson.annotations.SerializedName;
import com.eldarel.beans.Agency;
import com.eldarel.beans.Attachment;
import com.eldarel.beans.DocumentFilePost;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.AppInputType;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.OnFileSelectedListener;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.BackgroundTaskHelper;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.DocumentPickerHelper;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.ActivatedDevicesRowViewHolder;
import com.eldarel.viewholders.ImagesPickerGridViewHolder;
import com.eldarel.viewholders.InputRowViewHolder;
import com.eldarel.viewholders.TitleAndDetailRowViewHolder;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the table's data source and as the listener for both server responses and picked files,
 * so every callback lands back in this fragment's shared state.
 */
public class TechSupportFragment extends BaseFragment implements ServerResponseListener, OnFileSelectedListener {

    /**
     * The single model the table reads from and the input callbacks write to. Its issueType field
     * also decides how many rows section 1 has and what type each row is.
     */
    private TechSupportData techSupportData;
    private AppTableView appTableView;
    /**
     * Labels for the first five rows of section 0, by row index. Row 5 of that section is the
     * issue-type picker and has no entry here.
     */
    private String[] rowLabelsFirstSection;
    private final static int ROW_TYPE_INPUT = 1;
    private final static int ROW_TYPE_DETAIL = 2;
    private final static int ROW_TYPE_IMAGE = 3;
    /**
     * Four attachment slots shown by the grid in section 3. A null slot is empty, and the grid
     * receives the whole array, including the nulls.
     */
    private Attachment[] attachments = new Attachment[4];
    /**
     * The slot the user last tapped. The picker result and the change or delete dialog use it to
     * know which slot to fill or clear.
     */
    private int selectedAttachmentIndex;
    /**
     * Queue of non-empty slots, built when sending. Its head is uploaded next and is removed after
     * each successful DOCUMENT_FILE response, so it must be set before any server response
     * arrives.
     */
    private ArrayList<Attachment> choosenAttachments;
    /**
     * Set from the CONTACT_US response and then passed with every upload and with the final PUT.
     */
    private long ticketId = -1;
    /**
     * These three strings are shown as the issue-type options, stored as issueType, and compared
     * with equals to choose row counts and validation.
     */
    private final static String ISSUE_TYPE_APP = "an app issue";
    private final static String ISSUE_TYPE_WEB = "a web site issue";
    private final static String ISSUE_TYPE_BOTH = "both";
    /**
     * Options for the device-type picker. The initial value is index 1 when isTablet is true and
     * index 0 otherwise.
     */
    private final String[] deviceTypeOptions = new String[]{"Android Phone", "Android Tablet", "iPhone", "iPad", "Other"};
    private final static int DOCUMENT_PICKER_REQUEST = 102;
    private Context context;

    /**
     * Browser rows always sit at rows 0 and 1 of section 1.
     */
    private final int BROWSER_INDEX = 0;
    private final int BROWSER_VERSION_INDEX = 1;
    /**
     * The device row indices are not final, because picking an issue type shifts them. They are 0
     * to 3 for an app issue and 2 to 5 otherwise, which leaves rows 0 and 1 to the browser when
     * both kinds are shown.
     */
    private int DEVICE_TYPE_INDEX = 0;
    private int DEVICE_MODEL_INDEX = 1;
    private int DEVICE_OS_INDEX = 2;
    private int APP_VERSION_INDEX = 3;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the send action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.tech_support, container, false);
        View rootView = binding.getRoot();

        rowLabelsFirstSection = new String[]{
                getString(R.string.your_name),
                getString(R.string.agency_name),
                getString(R.string.agency_log_in_name),
                getString(R.string.your_email),
                getString(R.string.your_phone),
        };

        // Prefills name, agency and login name from the stored agency of the current login. Email,
        // phone and description start empty.
        DataSource dataSource = new DataSource(getActivity());
        Agency agency = dataSource.getDecryptedAgency(DataManager.getInstance().getIdLogin());

        techSupportData = new TechSupportData(agency.getDisplayName(), agency.getLongName(), agency.getShortName(),
                deviceTypeOptions[isTablet ? 1 : 0], Tools.getDeviceModel(), "Android " + Build.VERSION.RELEASE,
                ISSUE_TYPE_APP, Tools.getIPAddress(), "2.9.2");

        appTableView = rootView.findViewById(R.id.tableView);
        appTableView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                // Fixed layout: 0 is contact details, 1 is device or browser, 2 is the description
                // and 3 is the attachments.
                return 4;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return validateNumberOfRowsInSections(section);
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                // Only the description and attachments sections get headers. Returning null leaves
                // sections 0 and 1 without one.
                if (section == 2) {
                    return new Pair<>(getString(R.string.detailed_description_of_issue), null);
                }
                if (section == 3) {
                    return new Pair<>(getString(R.string.attachments), null);
                }
                return null;
            }

            @Override
            public int viewTypeFor(int row, int section) {
                return validateViewHolderType(row, section);
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                if (viewType == ROW_TYPE_INPUT) {
                    return InputRowViewHolder.newInstance(parent);
                }
                if (viewType == ROW_TYPE_DETAIL) {
                    return TitleAndDetailRowViewHolder.newInstance(parent);
                }
                if (viewType == ROW_TYPE_IMAGE) {
                    return ImagesPickerGridViewHolder.newInstance(parent);
                }
                // Any view type other than the three row types falls back to this holder.
                return ActivatedDevicesRowViewHolder.newInstance(parent);
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
                // The checks are independent ifs, but each holder is one concrete class, so at
                // most one bind method runs per row.
                if (viewHolder instanceof TitleAndDetailRowViewHolder) {
                    bindTitleAndDetailRowViewHolderData((TitleAndDetailRowViewHolder) viewHolder, row, section);
                }
                if (viewHolder instanceof InputRowViewHolder) {
                    bindInputTextViewHolderData((InputRowViewHolder) viewHolder, row, section);
                }
                if (viewHolder instanceof ImagesPickerGridViewHolder) {
                    bindImagePickerGridViewHolderData((ImagesPickerGridViewHolder) viewHolder, row, section);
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

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves the send item as the only entry from this fragment, even if other
        // menu items were added earlier.
        menu.clear();
        inflater.inflate(R.menu.menu_send, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_send) {
            // The keyboard is hidden before validation so that any error toast is not covered.
            Tools.hideKeyboard(getActivity());
            sendData();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Options dialog for a filled slot. Choice 0 reopens the picker for the same slot. Any other
     * choice empties the slot and redraws the grid. The Cancel button does neither.
     */
    private void showListDialog() {
        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
        String[] options = new String[]{"Change attachment", "Delete attachment"};

        buttons.add(new AppAlertDialog.Button(getString(R.string.cancel)));

        AppAlertDialog appAlertDialog = new AppAlertDialog("Select an action", null, buttons, null,
                Arrays.asList(options), integer -> {
            if (integer == 0) {
                showFileBrowser();
            } else {
                attachments[selectedAttachmentIndex] = null;
                appTableView.reloadSection(3);
            }
            return null;
        });
        appAlertDialog.show(getActivity().getSupportFragmentManager(), "AgencySettingsDialog");
    }

    /**
     * Stores the index first, because the picker result and the dialog both read
     * selectedAttachmentIndex later instead of receiving the index.
     */
    private void imagePickerClicked(int index) {
        selectedAttachmentIndex = index;
        if (attachments[index] == null) {
            // attach a new one
            showFileBrowser();
        } else {
            showListDialog();
        }
    }

    private void showFileBrowser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Word, Excel, PDF and any image type. This array is the real filter handed to the picker
        // through EXTRA_MIME_TYPES.
        String[] allowedTypes = new String[]{
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/pdf",
                "image/*",
        };

        String dataTypes = "application/msword";
        for (int i = 1; i < allowedTypes.length; i++) {
            dataTypes += "|" + allowedTypes[i];
        }

        intent.setType(dataTypes);

        intent.putExtra(Intent.EXTRA_MIME_TYPES, allowedTypes);

        startActivityForResult(intent, DOCUMENT_PICKER_REQUEST);
    }

    /**
     * Row counts for section 1 follow the issue type. An app issue has 4 rows (device type, model,
     * OS, app version), a web issue has 2 (browser, browser version), and "both" has all 6.
     * Sections 2 and 3 each have a single row.
     */
    private int validateNumberOfRowsInSections(int section) {
        if (section == 0) {
            return 6;
        }
        if (section == 1) {
            if (techSupportData.issueType.equals(ISSUE_TYPE_APP)) {
                return 4;
            } else if (techSupportData.issueType.equals(ISSUE_TYPE_WEB)) {
                return 2;
            } else {
                return 6;
            }
        }

        return 1;
    }

    private int validateViewHolderType(int row, int section) {
        if (section == 0) {
            // Row 5 of section 0 is the issue-type picker. Rows 0 to 4 are text inputs.
            if (row == 5) {
                return ROW_TYPE_DETAIL;
            }
            return ROW_TYPE_INPUT;
        }
        if (section == 1) {
            // Device type and app version are shown as detail rows only when device rows exist.
            // For a web issue both rows of section 1 are browser inputs.
            if (techSupportData.issueType.equals(ISSUE_TYPE_APP) || techSupportData.issueType.equals(ISSUE_TYPE_BOTH)) {
                if (row == DEVICE_TYPE_INDEX || row == APP_VERSION_INDEX) {
                    return ROW_TYPE_DETAIL;
                }
            }
            return ROW_TYPE_INPUT;
        }
        if (section == 2) {
            return ROW_TYPE_INPUT;
        }

        return ROW_TYPE_IMAGE;
    }

    private void bindTitleAndDetailRowViewHolderData(TitleAndDetailRowViewHolder viewHolder, final int row,
                                                     final int section) {
        // Only the issue-type row and the device-type row open a picker. The app-version row shows
        // techSupportData.appVersion as fixed text.
        final boolean isClickable = section == 0 || row == DEVICE_TYPE_INDEX;
        String text = getString(section == 0 ? R.string.is_your_issue :
                row == DEVICE_TYPE_INDEX ? R.string.device_type : R.string.App_version);
        String action = section == 0 ? techSupportData.issueType :
                row == DEVICE_TYPE_INDEX ? techSupportData.deviceType : techSupportData.appVersion;

        viewHolder.bindData(text, action, isClickable, -1, !isClickable ? null : () -> {
            final String[] items = section == 0 ? new String[]{ISSUE_TYPE_APP, ISSUE_TYPE_WEB, ISSUE_TYPE_BOTH}
                    : deviceTypeOptions;

            showListDialog(null, items, integer -> {

                if (section == 0) {
                    techSupportData.issueType = items[integer];
                    // Moves the device rows after a change of issue type. For example, "both"
                    // gives type 2, model 3, OS 4 and app version 5, so rows 0 and 1 stay browser
                    // rows. An app issue moves them back to 0 through 3.
                    DEVICE_TYPE_INDEX = techSupportData.issueType.equals(ISSUE_TYPE_APP) ? 0 : 2;
                    DEVICE_MODEL_INDEX = DEVICE_TYPE_INDEX + 1;
                    DEVICE_OS_INDEX = DEVICE_TYPE_INDEX + 2;
                    APP_VERSION_INDEX = DEVICE_TYPE_INDEX + 3;
                    // Section 1 is reloaded because its row count and row types depend on the new
                    // issue type. The tapped row is reloaded afterwards so it shows the new
                    // choice.
                    appTableView.reloadSection(1);
                } else {
                    techSupportData.deviceType = items[integer];
                }

                appTableView.reloadRow(row, section);
                return null;
            });

            return null;
        });
    }

    /**
     * Row titles and initial text come from techSupportData. The callback writes every edit back
     * to the matching field, so the model always holds the latest text when sending.
     */
    private void bindInputTextViewHolderData(InputRowViewHolder viewHolder, int row, int section) {
        String title = "";
        String field = "";
        boolean isMultiLineText = false;

        if (section == 0) {
            title = rowLabelsFirstSection[row];
            if (row == 0) {
                field = techSupportData.userFullName;
            } else if (row == 1) {
                field = techSupportData.userAgencyName;
            } else if (row == 2) {
                field = techSupportData.userLoginName;
            } else if (row == 3) {
                field = techSupportData.email;
            } else if (row == 4) {
                field = techSupportData.phone;
            }
            // 5 -> issue type
        } else if (section == 1) {
            // Device indices are checked before browser indices. For an app issue, rows 0 and 1
            // share their numbers with BROWSER_INDEX and BROWSER_VERSION_INDEX, so they resolve to
            // device type and model.
            if (row == DEVICE_TYPE_INDEX) {
                title = getString(R.string.device_type);
                field = techSupportData.deviceType;
            } else if (row == DEVICE_MODEL_INDEX) {
                title = getString(R.string.device_model);
                field = techSupportData.modelDevice;
            } else if (row == DEVICE_OS_INDEX) {
                title = getString(R.string.device_OS);
                field = techSupportData.deviceOsVersion;
            } else if (row == BROWSER_INDEX) {
                title = getString(R.string.browser);
                field = techSupportData.browser;
            } else if (row == BROWSER_VERSION_INDEX) {
                title = getString(R.string.browser_version);
                field = techSupportData.browserVersion;
            }
        } else if (section == 2) {
            isMultiLineText = true;
            title = getString(R.string.description);
            field = techSupportData.detailedDescription;
        }

        // The description gets a multi-line input with top gravity and a value of 150. Other
        // inputs are single-line and vertically centered, with null in that position.
        InputRowViewHolder.InputRowData inputRowData = new InputRowViewHolder.InputRowData(title, field,
                isMultiLineText ? 150 : null, true, isMultiLineText ? Gravity.TOP :
                Gravity.CENTER_VERTICAL, null, true,
                isMultiLineText ? AppInputType.TEXT_MULTI_LINE : AppInputType.TEXT_SINGLE_LINE);

        viewHolder.bindData(inputRowData, (s, inputRowViewHolder) -> {
            if (section == 0) {
                if (row == 0) {
                    techSupportData.userFullName = s;
                } else if (row == 1) {
                    techSupportData.userAgencyName = s;
                } else if (row == 2) {
                    techSupportData.userLoginName = s;
                } else if (row == 3) {
                    techSupportData.email = s;
                } else if (row == 4) {
                    techSupportData.phone = s;
                }
            } else if (section == 1) {
                // Same device-first order as when binding, so an edit lands in the field the row
                // displays.
                if (row == DEVICE_TYPE_INDEX) {
                    techSupportData.deviceType = s;
                } else if (row == DEVICE_MODEL_INDEX) {
                    techSupportData.modelDevice = s;
                } else if (row == DEVICE_OS_INDEX) {
                    techSupportData.deviceOsVersion = s;
                } else if (row == BROWSER_INDEX) {
                    techSupportData.browser = s;
                } else if (row == BROWSER_VERSION_INDEX) {
                    techSupportData.browserVersion = s;
                }
            } else if (section == 2) {
                techSupportData.detailedDescription = s;
            }
            return null;
        });
    }

    private void bindImagePickerGridViewHolderData(ImagesPickerGridViewHolder viewHolder, int row, int section) {
        // The grid reports the tapped slot index, which decides between picking a new file and the
        // change or delete dialog.
        viewHolder.bindData(attachments, integer -> {
            imagePickerClicked(integer);
            return null;
        });
    }

    /**
     * Stops at the first validation error and shows it as a toast. Otherwise it collects the
     * non-empty slots in slot order and posts the form.
     */
    private void sendData() {
        String error = validateFields();
        if (error != null) {
            UIMessagesManager.showToast(getActivity(), error, UIMessagesManager.ToastDuration.LONG);
            return;
        }

        choosenAttachments = new ArrayList<>();
        for (Attachment attachment : attachments) {
            if (attachment != null) {
                choosenAttachments.add(attachment);
            }
        }

        // visible is 1 only when there is nothing to upload. With attachments it stays 0 until the
        // final PUT, after the last upload, sets it to 1.
        techSupportData.visible = choosenAttachments.size() == 0 ? 1 : 0;

        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.CONTACT_US, null
                , Tools.getJsonFromObject(techSupportData)).execute();
    }

    /**
     * Returns the message for the first failed check in form order, or null when everything
     * passes. The email is trimmed and written back, so the trimmed value is also the one sent.
     */
    private String validateFields() {
        if (techSupportData.userFullName.length() <= 0) {
            return "Invalid name";
        }
        if (techSupportData.userAgencyName.length() <= 0) {
            return "Invalid agency";
        }
        if (techSupportData.userLoginName.length() <= 0) {
            return "Invalid agency's log-in name";
        }
        techSupportData.email = techSupportData.email.trim();
        String email = techSupportData.email;
        if (email.length() <= 0 || !Tools.isValidEmail(email)) {
            return "Invalid email";
        }
        if (techSupportData.phone.length() <= 0) {
            return "Invalid Phone";
        }
        // Device model and OS are required only for app and "both" issues, and browser fields only
        // for web and "both" issues.
        if (techSupportData.issueType.equals(ISSUE_TYPE_APP) || techSupportData.issueType.equals(ISSUE_TYPE_BOTH)) {
            if (techSupportData.modelDevice.length() <= 0) {
                return "Invalid device model";
            }
            if (techSupportData.deviceOsVersion.length() <= 0) {
                return "Invalid device operative system";
            }
        }
        if (techSupportData.issueType.equals(ISSUE_TYPE_WEB) || techSupportData.issueType.equals(ISSUE_TYPE_BOTH)) {
            if (techSupportData.browser.length() <= 0) {
                return "Invalid browser";
            }
            if (techSupportData.browserVersion.length() <= 0) {
                return "Invalid browser version";
            }
        }
        if (techSupportData.detailedDescription.length() <= 0) {
            return "Invalid description";
        }
        return null;
    }

    private void closeSuccessfully() {
        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();

        buttons.add(new AppAlertDialog.Button(getString(R.string.ok)));

        // Pressing OK finishes the hosting activity.
        AppAlertDialog appAlertDialog = new AppAlertDialog(null, "Thank you. A representative will " +
                "contact you as soon as possible.", buttons, integer -> {
            getActivity().finish();
            return null;
        });
        appAlertDialog.show(getActivity().getSupportFragmentManager(), "AgencySettingsDialog");
    }

    /**
     * Always uploads the head of the queue. The head is removed only when its DOCUMENT_FILE
     * response succeeds, so the uploads run strictly one after another.
     */
    private void uploadFile() {
        Attachment attachment = choosenAttachments.get(0);
        DocumentFilePost documentFilePost = new DocumentFilePost(-1, null, attachment.getExtension(), "", ""
                , "", Long.parseLong(SharedPreferencesManager.getSubscriberId()), Long.parseLong(SharedPreferencesManager.getMemberId())
                , -1, attachment.getFile(), 1, ticketId);

        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.DOCUMENT_FILE, null
                , Tools.getJsonFromObject(documentFilePost)).execute();
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        hideProgressDialog();
        // On failure this method does nothing further. The chain stops, and the queue keeps its
        // remaining attachments.
        if (!serverResponse.isSuccessful()) {
            return;
        }

        // Three steps in order: CONTACT_US returns the ticket id as its body, DOCUMENT_FILE
        // confirms one upload, and CONTACT_US_FINISHED ends the flow. With no attachments, the
        // first step goes straight to the thank-you dialog.
        if (serverResponse.getMethod() == ServerMethod.CONTACT_US) {
            ticketId = Long.parseLong(serverResponse.getResponseString());
            if (choosenAttachments.size() > 0) {
                uploadFile();
            } else {
                closeSuccessfully();
            }
        } else if (serverResponse.getMethod() == ServerMethod.DOCUMENT_FILE) {
            choosenAttachments.remove(0);
            if (choosenAttachments.size() > 0) {
                uploadFile();
            } else {
                // send last data with visible to 1 - if there is no more attachment
                techSupportData.visible = 1;
                showProgressDialog();
                new ServerCommunication(getActivity(), this, HttpType.Put,
                        ServerMethod.CONTACT_US_FINISHED, new Object[]{ticketId}, Tools
                        .getJsonFromObject(techSupportData)).execute();
            }
        } else if (serverResponse.getMethod() == ServerMethod.CONTACT_US_FINISHED) {
            closeSuccessfully();
        }
    }

    /**
     * Copies the picked content into a new cache subdirectory and compresses it if it decodes as
     * an image. It returns null when the uri is missing, the name or size column is absent, the
     * copy fails, or the result reaches 10 MB. Callers run it off the main thread.
     */
    private File createTemporaryFile(Intent data) {
        Uri uri = data.getData();
        String displayName = null;
        String sizeStr = null;
        long size;
        if (uri == null) {
            return null;
        }

        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null, null);
        try {
            // moveToFirst() returns false if the cursor has 0 rows. Very handy for "if it's empty" checks.
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                displayName = cursor.getString(nameIndex);

                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (!cursor.isNull(sizeIndex)) {
                    // Technically the column stores an int, but cursor.getString will do the conversion automatically.
                    sizeStr = cursor.getString(sizeIndex);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The size column is only checked for presence. The limit is checked later against the
        // actual copied or compressed file.
        if (displayName == null || sizeStr == null) {
            return null;
        }

        // Keeps only the last path segment of the display name, so the copy is written inside the
        // new directory. Names that are empty or equal to "." or ".." are rejected.
        String fileName = new File(displayName).getName();
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            return null;
        }

        // The copy goes into its own subdirectory of the app cache directory under the display
        // name, so picks with the same name do not share a file.
        File dir = new File(getContext().getCacheDir(), UUID.randomUUID().toString());
        dir.mkdirs();
        File file = new File(dir, fileName);
        InputStream iStream = null;
        OutputStream outStream = null;
        try {
            iStream = getContext().getContentResolver().openInputStream(uri);
            byte[] inputData = new byte[1024];
            outStream = new FileOutputStream(file);
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((length = iStream.read(inputData)) > 0) {
                outStream.write(inputData, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (iStream != null) {
                    iStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isImage(file)) {
            try {
                File compressed = DocumentPickerHelper.compressImage(getContext(), file);
                // The compressor writes into one shared cache folder under the file's name, so
                // the result is moved back into this pick's own directory.
                File kept = new File(dir, compressed.getName());
                // If the rename fails, the compressed file is used where the compressor left it.
                // If compression throws, the uncompressed copy is kept.
                file = compressed.renameTo(kept) ? kept : compressed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The size is in whole KB by integer division, and the limit is 10240 KB. For example,
        // 10,485,759 bytes gives 10239 and is accepted, while 10,485,760 bytes gives 10240 and is
        // rejected.
        size = file.length() / 1024;
        if (size < 10 * 1024) {
            return file;
        }

        Activity activity = getActivity();
        // The toast is posted to the UI thread because this method runs in the background.
        activity.runOnUiThread(() -> UIMessagesManager.showToast(activity, "File size cannot exceed 10 MB",
                UIMessagesManager.ToastDuration.LONG));
        return null;
    }

    @Override
    public void onFileSelected(File file) {
        // Fills the slot that was last tapped, using the same extension rule as onActivityResult,
        // and redraws the attachment grid.
        String fileName = file.getName();
        String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length());
        attachments[selectedAttachmentIndex] = new Attachment(file, extension);
        appTableView.reloadSection(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == DOCUMENT_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // The copy and the compression of a large pick take long, so they run off the main
            // thread; the slot is filled on the main thread while the view lives.
            int index = selectedAttachmentIndex;
            // The task is tied to the view's lifecycle scope. A null file means
            // createTemporaryFile rejected the pick, and the slot is left as it was.
            BackgroundTaskHelper.execute(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), () -> createTemporaryFile(resultData), file -> {
                if (file != null) {
                    String fileName = file.getName();
                    // The extension keeps the dot and is taken from the last one in the name, e.g.
                    // "scan.final.pdf" gives ".pdf". A name without a dot gives an empty extension.
                    String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length());
                    attachments[index] = new Attachment(file, extension);
                    appTableView.reloadSection(3);
                }
                return null;
            });
        } else {
            super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    /**
     * A list dialog without buttons. The callback receives the index of the chosen item.
     */
    private void showListDialog(String title, String[] items, Function1<Integer, Unit> function) {
        AppAlertDialog appAlertDialog = new AppAlertDialog(title, null, null, null,
                Arrays.asList(items), function);
        appAlertDialog.show(getActivity().getSupportFragmentManager(), "OptionsDialog");
    }

    /**
     * Decodes only the image bounds, without pixel data. The width and height stay -1 when the
     * file cannot be decoded as a bitmap, so PDFs and Office files return false.
     */
    private boolean isImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth != -1 && options.outHeight != -1;
    }


    /**
     * The request body for both CONTACT_US and the final PUT. The SerializedName values set the
     * JSON keys, which differ from the Java names; for example, deviceType is sent as "So_list"
     * and issueType as "SelectedItem".
     */
    class TechSupportData {

        @SerializedName("UserFullName")
        public String userFullName;
        @SerializedName("UserAgencyName")
        public String userAgencyName;
        @SerializedName("UserLoginName")
        public String userLoginName;
        @SerializedName("Email")
        public String email;
        @SerializedName("Phone")
        public String phone;
        @SerializedName("Browser")
        public String browser;                      // need to be set as empty
        @SerializedName("BrowserVersion")
        public String browserVersion;               // need to be set as empty
        @SerializedName("So_list")
        public String deviceType;
        @SerializedName("ModelDevice")
        public String modelDevice;
        @SerializedName("DeviceOsVersion")
        public String deviceOsVersion;
        @SerializedName("SelectedItem")
        public String issueType;
        @SerializedName("DetailedDescription")
        public String detailedDescription;
        @SerializedName("ClientIP")
        public String clientIP;
        @SerializedName("Visible")
        public int visible;
        @SerializedName("AppVersion")
        public String appVersion;


        /**
         * Email, phone, browser fields and description start as empty strings rather than null, so
         * the length checks in validateFields can run before the user types anything. visible
         * starts at 0.
         */
        public TechSupportData(String userFullName, String userAgencyName, String userLoginName, String deviceType,
                               String modelDevice, String deviceOsVersion, String issueType, String clientIP, String appVersion) {
            this.userFullName = userFullName;
            this.userAgencyName = userAgencyName;
            this.userLoginName = userLoginName;
            this.email = "";
            this.phone = "";
            this.browser = "";
            this.browserVersion = "";
            this.deviceType = deviceType;
            this.modelDevice = modelDevice;
            this.deviceOsVersion = deviceOsVersion;
            this.issueType = issueType;
            this.detailedDescription = "";
            this.clientIP = clientIP;
            this.visible = 0;
            this.appVersion = appVersion;
        }
    }
}
