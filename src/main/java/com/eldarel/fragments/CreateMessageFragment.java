/*
 * Composes, edits and sends an outbound message: the screen collects recipients, delivery methods,
 * body text, a do-not-disturb override, template, schedule, recurrence and up to three
 * attachments, then posts them as one NewMessage. Its form is an AppTableView whose section and
 * row layout is recomputed by validateNumberOfSections and validateNumberOfRowsInSections; those
 * calls write the shared index fields that the bind, header and row-type callbacks then compare
 * against. When arguments carry a template or scheduled message, fillData prefills the fields and
 * the fragment fetches the member list and then the group list, reapplying the stored id selection
 * after each. Sending validates the form, uploads attachments one slot at a time through
 * uploadFileAtIndex, then builds and posts the message, and a successful reply finishes the
 * activity.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.beans.FileUploadData;
import com.eldarel.beans.MessagingContact;
import com.eldarel.beans.NewMessage;
import com.eldarel.beans.RecurrenceDailyOptions;
import com.eldarel.beans.RecurrenceMonthlyOptions;
import com.eldarel.beans.RecurrencePattern;
import com.eldarel.beans.RecurrenceWeeklyOptions;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.AppInputType;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.MessageType;
import com.eldarel.enums.RecurrenceType;
import com.eldarel.enums.SectionFragmentType;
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
import com.eldarel.model.Attachment;
import com.eldarel.model.MemberItem;
import com.eldarel.model.MessageTemplatePost;
import com.eldarel.model.MessageTemplateResponse;
import com.eldarel.model.MessagingGroupItem;
import com.eldarel.model.NewMessageResponse;
import com.eldarel.model.ScheduledMessage;
import com.eldarel.requests.RemoteFilesRequests;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.CheckBoxRowViewHolder;
import com.eldarel.viewholders.InputRowViewHolder;
import com.eldarel.viewholders.MessageRowViewHolder;
import com.eldarel.viewholders.SingleRowViewHolder;
import com.eldarel.viewholders.TitleAndDetailRowViewHolder;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own server callback, as click listener for the header buttons and recipient label,
 * and as file-selection listener; these callbacks change the same fragment fields and then reload
 * parts of appTableView.
 */
public class CreateMessageFragment extends BaseFragment implements ServerResponseListener, View.OnClickListener, OnFileSelectedListener {
    /**
     * Bundle keys under which the three delivery-method toggles survive recreation; recurrenceData
     * is written under RECURRENCE_BUNDLE_KEY.
     */
    private static final String MAIL_SELECTED_STATE = "mailSelected";
    private static final String TEXT_SELECTED_STATE = "textSelected";
    private static final String PAGER_SELECTED_STATE = "pagerSelected";
    private static final String RECURRENCE_BUNDLE_KEY = "recurrenceBundle";
    /**
     * Request codes that onActivityResult uses to tell the member picker, recurrence screen and
     * document picker results apart; each must stay distinct.
     */
    private static final int MEMBERS_LIST_RESULT = 100;
    private static final int RECURRENCE_REQUEST_CODE = 101;
    private static final int DOCUMENT_PICKER_REQUEST = 102;

    private Button btn_sendOptionMail;
    private Button btn_sendOptionText;
    private Button btn_sendOptionPager;

    private TextView txt_to;

    private DataManager dataManager;

    private AppTableView appTableView;

    /**
     * Recipient candidates with their selected flags; null until the member picker returns or the
     * server lists load, and rebuilt by setSelectedMembersAndGroups.
     */
    private MessagingContact[] memberList;
    private MessagingContact[] groupList;

    /**
     * Ids selected in a prefilled template or scheduled message, kept so setMembers and setGroups
     * can reapply them once the lists arrive.
     */
    private long[] memberSelectedLong;
    private long[] groupSelectedLong;

    /**
     * Exactly three slots, one per row of the attachments section; a null slot is an empty row,
     * and send walks all three.
     */
    private Attachment[] attachments = new Attachment[]{null, null, null};
    /**
     * Slot chosen by the last tap on an attachment row; the picker result and onFileSelected write
     * into this slot.
     */
    private int selectedAttachmentIndex;

    /**
     * Delivery toggles; sendMessage turns them into the comma-separated delivery text and
     * setDeliveryMethods parses that text back.
     */
    private boolean isMailSelected;
    private boolean isTextSelected;
    private boolean isPagerSelected;

    /**
     * Reused request body; fillData may attach a template or scheduled message to it before
     * sendMessage fills the rest through setData.
     */
    private NewMessage newMessage = new NewMessage();

    /**
     * Set from a GET_GOOGLE_KEY reply, after which uploads start from slot 0.
     */
    private String GoogleKey = "";
    private boolean doNotDisturbChecked = false;
    private boolean templateChecked = false;
    private boolean scheduleChecked = false;
    private boolean messageTileChecked = false;
    private boolean recurrenceChecked = false;
    private String messageBody = "";
    private String templateName = "";
    /**
     * Text of the schedule date row until a date is picked, then replaced by setScheduleDate.
     */
    private String scheduleDateDetail = "Not Selected";
    private String scheduleName = "";
    private Date scheduleDate;
    private String recurrenceInfo = "";
    /**
     * Extras returned by the recurrence screen; passed back to it on the next open and read by
     * sendMessage to build the RecurrencePattern.
     */
    private Bundle recurrenceData;

    /**
     * View type keys shared by validateRowType and createViewHolderForRow; any key other than the
     * first four yields a MessageRowViewHolder.
     */
    private final int INPUT_ROW_TYPE = 0;
    private final int CHECK_ROW_TYPE = 1;
    private final int TITLE_AND_DETAIL_ROW_TYPE = 2;
    private final int SINGLE_TEXT_ROW_TYPE = 3;
    private final int MESSAGE_ROW_TYPE = 4;

    /**
     * Section positions that depend on message type and permissions; -1 means the section is
     * absent, and validateNumberOfSections rewrites them on every count.
     */
    private int TEMPLATE_SECTION_INDEX = -1;
    private int SCHEDULE_SECTION_INDEX = -1;
    private int MESSAGE_TILE_SECTION_INDEX = -1;
    private int ATTACHMENTS_SECTION_INDEX = -1;

    /**
     * Row positions inside the schedule section, rewritten by validateNumberOfRowsInSections; -1
     * marks a row that the scheduled-edit layout omits.
     */
    private int SCHEDULE_CHECKBOX_ROW_INDEX = -1;
    private int SCHEDULE_DATE_PICKER_ROW_INDEX = -1;
    private int SCHEDULE_NAME_ROW_INDEX = -1;
    private int SCHEDULE_RECURRENCE_CHECKBOX_ROW_INDEX = -1;
    private int SCHEDULE_RECURRENCE_INFO_ROW_INDEX = -1;

    /**
     * Template by default, so a fresh message uses the non-scheduled layout; fillData switches it
     * to Scheduled when editing a scheduled message.
     */
    private MessageType typeOfmessage = MessageType.Template;
    /**
     * Check box titles in a fixed order: do not disturb, template, schedule, message tile,
     * recurrence; bindCheckBoxRowViewHolderData indexes into this order and fillData replaces
     * entry 1.
     */
    ArrayList<String> titles = new ArrayList<>();

    /**
     * Clears the member and group selection held by the DataManager singleton so this screen
     * starts without a stale one, and enables the options menu that carries the send or update
     * action.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        dataManager = DataManager.getInstance();
        dataManager.deselectMembersAndGroups();
        this.setHasOptionsMenu(true);

        // Only the delivery toggles are restored here; the buttons show them once initComponents
        // repaints them.
        if (savedInstanceState != null) {
            isMailSelected = savedInstanceState.getBoolean(MAIL_SELECTED_STATE);
            isTextSelected = savedInstanceState.getBoolean(TEXT_SELECTED_STATE);
            isPagerSelected = savedInstanceState.getBoolean(PAGER_SELECTED_STATE);
        }
    }

    /**
     * Clears the DataManager selection again so the next screen that reads it does not inherit
     * this message's recipients.
     */
    @Override
    public void onDestroy() {
        dataManager.deselectMembersAndGroups();
        super.onDestroy();
    }

    /**
     * Inflates the layout through data binding and wires the table and buttons; fillData and its
     * server fetches also start from initComponents here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = DataBindingUtil.inflate(inflater, R.layout.create_message, container, false).getRoot();
        initComponents(view);

        // On recreation the recipient label is rebuilt from memberList and groupList; when both
        // are null it is set to empty text.
        if (savedInstanceState != null) {
            showSelectedMembers();
        }
        return view;
    }

    /**
     * Editing a scheduled message shows the update menu instead of send; both actions lead to
     * send.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuResource = R.menu.menu_send;
        boolean hideMenuItem = getArguments() != null && getArguments().getSerializable("messageType") == MessageType.Scheduled;
        if (hideMenuItem) {
            menuResource = R.menu.menu_update;
        }
        // Clearing first keeps items from the host activity or an earlier inflation from stacking
        // with this menu.
        menu.clear();
        inflater.inflate(menuResource, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_send || item.getItemId() == R.id.menu_action_update) {
            send();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on request code; any result other than RESULT_OK is ignored and leaves the form
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MEMBERS_LIST_RESULT && resultCode == Activity.RESULT_OK) {
            // The picker returns the full lists as JSON, selected flags included, so both arrays
            // are replaced rather than merged.
            memberList = Tools.getObjectFromJson(data.getStringExtra("selectedMembers"), MessagingContact[].class);
            groupList = Tools.getObjectFromJson(data.getStringExtra("selectedGroups"), MessagingContact[].class);
            showSelectedMembers();
        } else if (requestCode == RECURRENCE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // recurrenceInfo decides whether the schedule section shows its summary row, so the
            // whole table is reloaded.
            recurrenceData = data.getExtras();
            recurrenceInfo = recurrenceData.getString("recurrenceInfo");
            appTableView.reloadData();
        } else if (requestCode == DOCUMENT_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // A null file leaves the slot unchanged. This covers missing metadata, a bad name and
            // the size limit. The copy and the compression of a large pick take long, so they run
            // off the main thread; the slot is filled on the main thread while the view lives.
            int index = selectedAttachmentIndex;
            BackgroundTaskHelper.execute(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), () -> createTemporaryFile(data), mFile -> {
                if (mFile != null) {
                    // index is the slot captured before the background work, so a tap on another
                    // row meanwhile does not redirect this file.
                    attachments[index] = new Attachment(mFile);
                    updateAttachmentsSection();
                }
                return null;
            });
        }
    }

    /**
     * recurrenceData is stored alongside the toggles under RECURRENCE_BUNDLE_KEY.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(MAIL_SELECTED_STATE, isMailSelected);
        outState.putBoolean(TEXT_SELECTED_STATE, isTextSelected);
        outState.putBoolean(PAGER_SELECTED_STATE, isPagerSelected);
        outState.putBundle(RECURRENCE_BUNDLE_KEY, recurrenceData);
    }


    /**
     * Builds the comma-separated "To" text from the selected entries of both lists, members first,
     * then groups.
     */
    private void showSelectedMembers() {
        String recipients = "";

        if (memberList != null) {
            for (MessagingContact messagingContact : memberList) {
                if (messagingContact.isSelected()) {
                    recipients += ", " + messagingContact.getName();
                }
            }
        }

        if (groupList != null) {
            for (MessagingContact messagingContact : groupList) {
                if (messagingContact.isSelected()) {
                    recipients += ", " + messagingContact.getName();
                }
            }
        }

        // Drops the leading comma: ", Ann, Team A" becomes " Ann, Team A".
        if (recipients.length() > 0)
            recipients = recipients.substring(1);

        txt_to.setText(recipients);
    }

    /**
     * Marks the contacts whose id appears in the given arrays as selected, rebuilds both lists as
     * fresh MessagingContact copies carrying the right flag, then writes the names into the "To"
     * label. The arrays are also stored so a later setMembers or setGroups can run this again.
     */
    private void setSelectedMembersAndGroups(long[] selectedMembers, long[] selectedGroups) {
        this.memberSelectedLong = selectedMembers;
        this.groupSelectedLong = selectedGroups;

        // If a list is still null its loop is skipped and only the ids are kept; this is the case
        // when fillData runs before the server lists arrive.
        MessagingContact[] previousMemberList = this.memberList;
        MessagingContact[] previousGroupList = this.groupList;

        String recipients = "";
        int i = 0;
        if (memberSelectedLong != null && previousMemberList != null) {
            MessagingContact[] actualMemberList = new MessagingContact[previousMemberList.length];
            for (MessagingContact messagingContact : previousMemberList) {
                // Membership test against the id arrays by Tools.containsLong; the existing
                // contact also gets its flag set, not only the copy.
                if (Tools.containsLong(selectedMembers, Long.valueOf(messagingContact.getId()))) {
                    messagingContact.setSelected(true);
                    recipients += ", " + messagingContact.getName();
                    actualMemberList[i] = new MessagingContact(messagingContact.getId(), messagingContact.getName(), true);
                    i++;
                } else {
                    actualMemberList[i] = new MessagingContact(messagingContact.getId(), messagingContact.getName(), false);
                    i++;
                }
            }
            memberList = actualMemberList;
        }

        // i restarts at zero so the group copy is filled from its own first slot.
        if (groupSelectedLong != null && previousGroupList != null) {
            i = 0;
            MessagingContact[] actualGroupList = new MessagingContact[previousGroupList.length];
            for (MessagingContact messagingContact : previousGroupList) {
                if (Tools.containsLong(selectedGroups, Long.valueOf(messagingContact.getId()))) {
                    messagingContact.setSelected(true);
                    recipients += ", " + messagingContact.getName();
                    actualGroupList[i] = new MessagingContact(messagingContact.getId(), messagingContact.getName(), true);
                    i++;
                } else {
                    actualGroupList[i] = new MessagingContact(messagingContact.getId(), messagingContact.getName(), false);
                    i++;
                }
            }
            groupList = actualGroupList;
        }

        // Same leading-comma trim as showSelectedMembers.
        if (recipients.length() > 0)
            recipients = recipients.substring(1);

        txt_to.setText(recipients);
    }

    /**
     * Checks the form in a fixed order and reports only the first failing rule: recipients, at
     * least one delivery method, body text, a template name when saving as template, then a future
     * date and a name when scheduling.
     */
    private void send() {
        String errorMessage = "";

        // The recipient check reads the label text, so it depends on the label being rebuilt
        // whenever the lists change.
        if (txt_to.getText().toString().length() == 0) {
            errorMessage = getString(R.string.new_message_error_select_at_least_one_recipent);
        } else if (!isMailSelected && !isPagerSelected && !isTextSelected) {
            errorMessage = getString(R.string.new_message_error_select_at_least_one_medium_to_send);
        } else if (messageBody.length() == 0) {
            errorMessage = getString(R.string.new_message_error_must_write_a_message);
        } else if (templateChecked && templateName.length() <= 0) {
            errorMessage = getString(R.string.new_message_error_must_write_a_name_for_template);
        } else if (scheduleChecked) {
            // The date must be strictly later than now; a date equal to the current moment fails
            // too.
            if (scheduleDate == null || scheduleDate.compareTo(new Date()) <= 0) {
                errorMessage = getString(R.string.new_message_error_invalid_schedule_date);
            } else if (scheduleName.length() <= 0) {
                errorMessage = getString(R.string.new_message_error_must_write_a_name_for_scheduled_message);
            }
        }

        if (errorMessage.length() > 0) {
            ArrayList<AppAlertDialog.Button> buttonsData = new ArrayList<>();
            buttonsData.add(new AppAlertDialog.Button(getString(R.string.ok)));
            AppAlertDialog dialog = new AppAlertDialog(null, errorMessage, buttonsData, null);
            dialog.show(getActivity().getSupportFragmentManager(), "errorDialog");
        } else if (attachments.length > 0) {
            uploadFileAtIndex(0);
        } else {
            sendMessage();
        }
    }

    /**
     * Uploads the slots in order by recursion: empty slots, slots that already have a URL and
     * slots without a local file are skipped, and past the last slot sendMessage runs. Example:
     * slots [template attachment with URL, new file, null] upload only slot 1 and then send.
     */
    private void uploadFileAtIndex(final int index) {
        if (index < attachments.length) {
            Attachment attachment = attachments[index];
            // A slot with a URL was uploaded earlier or came from a template or scheduled message,
            // so it is not sent again.
            if (attachment != null && (attachment.getUrl() == null || attachment.getUrl().length() <= 0)) {
                if (attachment.getFile() != null) {
                    showProgressDialog();
                    FileUploadData fileUploadData = new FileUploadData(
                            Long.valueOf(SharedPreferencesManager.getSubscriberId()),
                            Long.valueOf(SharedPreferencesManager.getMemberId()),
                            RemoteFilesRequests.Container.Attachments.getValue(),
                            RemoteFilesRequests.Provider.Default.getValue()
                    );
                    // The next slot starts only from this callback, so uploads never overlap and
                    // the message waits for all of them.
                    RemoteFilesRequests.uploadFile(requireContext(), fileUploadData, attachment.getFile(), fileUploadResponse -> {
                        hideProgressDialog();
                        if (fileUploadResponse != null) {
                            // Only the first returned file entry's URL is kept on the attachment
                            // that NewMessage will carry.
                            attachment.setUrl(fileUploadResponse.getFileData().get(0).getUrl());
                            uploadFileAtIndex(index + 1);
                        } else {
                            // A failed upload stops the chain without sending; a later send starts
                            // again at slot 0 and skips slots that already got their URL.
                            UIMessagesManager.showToast(getActivity(), "Error uploading file, try again please.", UIMessagesManager.ToastDuration.LONG);
                        }
                        return null;
                    });
                } else {
                    uploadFileAtIndex(index + 1);
                }
            } else {
                uploadFileAtIndex(index + 1);
            }
        } else {
            sendMessage();
        }
    }

    /**
     * Converts the form state into NewMessage and posts it to OUTBOUND_MESSAGE_DETAIL; for a
     * scheduled message that belongs to a recurrence it first asks which occurrences the edit
     * applies to.
     */
    private void sendMessage() {
        Tools.hideKeyboard(getActivity());
        String deliveryMethods = "";

        // Order is fixed as text, email, pager; with text and email on, ", Text Message, Email" is
        // trimmed by two characters to "Text Message, Email", which setDeliveryMethods can parse
        // back.
        if (isTextSelected)
            deliveryMethods += ", Text Message";
        if (isMailSelected)
            deliveryMethods += ", Email";
        if (isPagerSelected)
            deliveryMethods += ", Pager";

        if (deliveryMethods.length() > 0)
            deliveryMethods = deliveryMethods.substring(2);

        String memberIds = "";
        String groupIds = "";

        // Null entries are skipped, since setMembers and setGroups leave trailing nulls when their
        // JSON parse fails midway. Example: selected ids 12 and 15 give ",12,15", trimmed to
        // "12,15".
        if (memberList != null) {
            for (MessagingContact member : memberList) {
                if (member != null && member.isSelected()) {
                    memberIds += "," + member.getId();
                }
            }
        }

        if (memberIds.length() > 0)
            memberIds = memberIds.substring(1);

        if (groupList != null) {
            for (MessagingContact group : groupList) {
                if (group != null && group.isSelected()) {
                    groupIds += "," + group.getId();
                }
            }
        }

        if (groupIds.length() > 0)
            groupIds = groupIds.substring(1);

        // A pattern is built only while the recurrence box is checked and the recurrence screen
        // has returned data; otherwise the overload with the message tile flag is used.
        if (recurrenceChecked && recurrenceData != null) {
            RecurrencePattern recurrencePattern = new RecurrencePattern();

            recurrencePattern.setStartDate(scheduleDate);
            recurrencePattern.setIsByEndDate(recurrenceData.getBoolean("isByEndDate"));

            // Without an end date the pattern ends 730 days after the current moment, formatted
            // with the seconds fixed to 00.
            if (recurrenceData.getBoolean("isByEndDate"))
                recurrencePattern.setEndDate(recurrenceData.getString("endDate"));
            else {
                Calendar calendar = Calendar.getInstance();
                Date date = new Date();
                calendar.setTime(date);
                calendar.add(Calendar.DATE, 730);
                recurrencePattern.setEndDate(Tools.getStringFromDate(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:00"));
            }

            // The "ocurrences" key is read exactly as written, so it has to match the key the
            // recurrence screen puts in its extras.
            recurrencePattern.setNumberOfOccurrences(recurrenceData.getInt("ocurrences"));

            // The frequency letter and the options type must agree; the "recurrence" extra holds
            // JSON for the options class of the chosen type, and any other type leaves both unset.
            switch ((RecurrenceType) recurrenceData.get("recurrenceType")) {
                case Daily:
                    recurrencePattern.setFrecuencyPattern("d");
                    recurrencePattern.setRecurrenceDailyOptions(Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceDailyOptions.class));
                    break;
                case Weekly:
                    recurrencePattern.setFrecuencyPattern("w");
                    recurrencePattern.setRecurrenceWeeklyOptions(Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceWeeklyOptions.class));
                    break;
                case Monthly:
                    recurrencePattern.setFrecuencyPattern("m");
                    recurrencePattern.setRecurrenceMonthlyOptions(Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceMonthlyOptions.class));
                    break;
                default:
                    break;
            }

            // This overload takes the recurrence pattern and no message tile flag; the else branch
            // passes messageTileChecked instead.
            newMessage.setData(getActivity(), memberIds, groupIds, messageBody, deliveryMethods, SharedPreferencesManager.getMemberId(), doNotDisturbChecked, attachments, templateChecked, templateName, scheduleChecked, scheduleDate, scheduleName, recurrencePattern);
        } else {
            newMessage.setData(getActivity(), memberIds, groupIds, messageBody, deliveryMethods, SharedPreferencesManager.getMemberId(), doNotDisturbChecked, attachments, templateChecked, templateName, scheduleChecked, scheduleDate, scheduleName, messageTileChecked);
        }

        // For editing recurrence scheduled messages.
        if (newMessage.getScheduledMessage() != null && newMessage.getScheduledMessage().getRecurrenceId() > 0) {
            // A recurring scheduled message being edited: the three options map to indices 0, 1
            // and 2, which become the edit action type.
            ArrayList<String> options = new ArrayList<String>() {{
                add(getString(R.string.new_message_recurrence_edit_option_only_this));
                add(getString(R.string.new_message_recurrence_edit_option_following_messages));
                add(getString(R.string.new_message_recurrence_edit_option_all_messages));
            }};

            ArrayList<AppAlertDialog.Button> buttonsData = new ArrayList<>();
            buttonsData.add(new AppAlertDialog.Button(getString(R.string.cancel)));
            AppAlertDialog dialog = new AppAlertDialog(
                    null,
                    getString(R.string.new_message_recurrence_edit_dialog_message),
                    buttonsData,
                    null,
                    options,
                    index -> {
                        // The action type is set before the request is built because the HTTP verb
                        // depends on getActionType.
                        newMessage.setEditScheduleActionType(index);
                        showProgressDialog();
                        // Action types of 4 and above are sent with PUT, lower ones with POST; the
                        // reply comes back to onServerRequestFinished.
                        ServerCommunication serverCommunication = new ServerCommunication(
                                getActivity(),
                                CreateMessageFragment.this,
                                newMessage.getActionType() >= 4 ? HttpType.Put : HttpType.Post,
                                ServerMethod.OUTBOUND_MESSAGE_DETAIL,
                                new Object[]{SharedPreferencesManager.getSubscriberId(), ""},
                                Tools.getJsonFromObject(newMessage)
                        );
                        serverCommunication.execute();
                        return null;
                    }
            );
            dialog.show(getActivity().getSupportFragmentManager(), "editRecurrenceMessage");
        } else {
            // For regular new messages from all the other actions.
            showProgressDialog();
            // Same request as the recurrence path, built right away for all other messages.
            ServerCommunication serverCommunication = new ServerCommunication(
                    getActivity(),
                    CreateMessageFragment.this,
                    newMessage.getActionType() >= 4 ? HttpType.Put : HttpType.Post,
                    ServerMethod.OUTBOUND_MESSAGE_DETAIL,
                    new Object[]{SharedPreferencesManager.getSubscriberId(), ""},
                    Tools.getJsonFromObject(newMessage)
            );
            serverCommunication.execute();
        }
    }

    /**
     * Hides the progress dialog so it does not outlive the screen; a reply arriving later hides it
     * again anyway.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideProgressDialog();
    }

    /**
     * Fills the check box titles, installs the table data source, wires the header buttons, and
     * when arguments hold a message type and JSON, prefills from them and starts the member list
     * fetch.
     */
    private void initComponents(View view) {
        // Setting up array of titles for check boxes rows
        titles.add(getString(R.string.new_message_do_not_disturb_row_title));
        titles.add(getString(R.string.new_message_save_as_template_row_title));
        titles.add(getString(R.string.new_message_schedule_this_message_row_title));
        titles.add(getString(R.string.new_message_message_tile_row_title));
        titles.add(getString(R.string.new_message_recurrence_row_title));

        // The data source delegates counting to the validate methods, which set the section and
        // row index fields; the bind and header callbacks compare against those fields, so they
        // follow the layout of the most recent count.
        appTableView = view.findViewById(R.id.tableView);
        appTableView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
                // The holder class, picked through viewTypeFor, decides which bind method fills
                // the row; each check is independent.
                if (viewHolder instanceof CheckBoxRowViewHolder) {
                    bindCheckBoxRowViewHolderData((CheckBoxRowViewHolder) viewHolder, row, section);
                }
                if (viewHolder instanceof InputRowViewHolder) {
                    bindInputTextViewHolderData((InputRowViewHolder) viewHolder, row, section);
                }
                if (viewHolder instanceof MessageRowViewHolder) {
                    bindMessageRowViewHolderData((MessageRowViewHolder) viewHolder);
                }
                if (viewHolder instanceof TitleAndDetailRowViewHolder) {
                    bindTitleAndDetailRowViewHolderData((TitleAndDetailRowViewHolder) viewHolder, row, section);
                }
                if (viewHolder instanceof SingleRowViewHolder) {
                    bindSingleRowViewHolderData((SingleRowViewHolder) viewHolder, row, section);
                }
            }

            @Override
            public int viewTypeFor(int section, int row) {
                return validateRowType(section, row);
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                String header = null;
                // Section 1 is the do-not-disturb section in every layout; section 0, the message
                // body, has no header and returns null.
                if (section == 1) {
                    header = getString(R.string.new_message_do_not_disturb_section_header_text);
                } else if (section == TEMPLATE_SECTION_INDEX) {
                    header = getString(R.string.new_message_templates_section_header_text);
                } else if (section == SCHEDULE_SECTION_INDEX) {
                    header = getString(R.string.new_message_schedule_section_header_text);
                } else if (section == MESSAGE_TILE_SECTION_INDEX) {
                    header = getString(R.string.new_message_tile_section_header_text);
                } else if (section == ATTACHMENTS_SECTION_INDEX) {
                    header = getString(R.string.new_message_attachments_section_header_text);
                }

                return header != null ? new Pair<>(header, null) : null;
            }

            @Override
            public int numberOfSections() {
                return validateNumberOfSections();
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parentView, int typeKey) {
                // Any key not matched here, including MESSAGE_ROW_TYPE, gets a
                // MessageRowViewHolder.
                AppTableViewBaseViewHolder viewHolder;

                if (typeKey == INPUT_ROW_TYPE)
                    viewHolder = InputRowViewHolder.newInstance(parentView);
                else if (typeKey == TITLE_AND_DETAIL_ROW_TYPE)
                    viewHolder = TitleAndDetailRowViewHolder.newInstance(parentView);
                else if (typeKey == CHECK_ROW_TYPE)
                    viewHolder = CheckBoxRowViewHolder.newInstance(parentView);
                else if (typeKey == SINGLE_TEXT_ROW_TYPE)
                    viewHolder = SingleRowViewHolder.newInstance(parentView);
                else
                    viewHolder = MessageRowViewHolder.newInstance(parentView);

                return viewHolder;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return validateNumberOfRowsInSections(section);
            }

            // Left empty: refreshing does nothing on this form.
            @Override
            public void didStartRefreshing(AppTableView tableView) {

            }

            @Override
            public String noContentMessage() {
                return null;
            }
        });

        // The recipient label doubles as a button that shows the full recipient list in a dialog.
        txt_to = view.findViewById(R.id.lbl_names);
        btn_sendOptionMail = view.findViewById(R.id.btn_mail);
        btn_sendOptionText = view.findViewById(R.id.btn_text);
        btn_sendOptionPager = view.findViewById(R.id.btn_pager);

        View btn_addNames = view.findViewById(R.id.btn_add_recipient);

        txt_to.setOnClickListener(this);
        btn_sendOptionMail.setOnClickListener(this);
        btn_sendOptionText.setOnClickListener(this);
        btn_sendOptionPager.setOnClickListener(this);

        // Paints the buttons for toggles restored in onCreate.
        setBackgroundColorToSelectedButtonAccordingToSelectedOption();

        btn_addNames.setOnClickListener(this);

        Bundle args = getArguments();
        if (getArguments() != null) {
            MessageType messageType = (MessageType) args.getSerializable("messageType");
            String jsonData = args.getString("json");
            // Both the type and the JSON are needed; otherwise the form stays empty and no lists
            // are fetched.
            if (jsonData != null && messageType != null) {
                this.fillData(messageType, jsonData, view);
                showProgressDialog();
                // Requests the member list with the subscriber id and 0; its reply triggers the
                // group list fetch in onServerRequestFinished.
                ServerCommunication serverCommunication = new ServerCommunication(getContext(),
                        CreateMessageFragment.this,
                        HttpType.Get,
                        ServerMethod.MEMBER_LIST,
                        new Object[]{SharedPreferencesManager.getSubscriberId(), 0},
                        null
                );
                serverCommunication.execute();
            }
        }
    }

    /**
     * Only colors buttons whose toggle is on; the others keep the color they already have.
     */
    private void setBackgroundColorToSelectedButtonAccordingToSelectedOption() {
        if (isMailSelected)
            btn_sendOptionMail.setBackgroundColor(ContextCompat.getColor(requireContext(), isMailSelected ? R.color.new_message_header_clicked_buttons : R.color.new_message_header_buttons));
        if (isTextSelected)
            btn_sendOptionText.setBackgroundColor(ContextCompat.getColor(requireContext(), isTextSelected ? R.color.new_message_header_clicked_buttons : R.color.new_message_header_buttons));
        if (isPagerSelected)
            btn_sendOptionPager.setBackgroundColor(ContextCompat.getColor(requireContext(), isPagerSelected ? R.color.new_message_header_clicked_buttons : R.color.new_message_header_buttons));
    }

    /**
     * Chooses title and checked state by section, and in the schedule section by row: the schedule
     * row uses entry 2, any other row there uses entry 4 (recurrence), and any section not matched
     * earlier uses entry 3 (message tile).
     */
    private void bindCheckBoxRowViewHolderData(CheckBoxRowViewHolder viewHolder,int row, int section) {
        // Snapshot of the flags in the same order as titles, taken at bind time.
        ArrayList<Boolean> rowStatesRowData = new ArrayList<Boolean>() {{
            add(doNotDisturbChecked);
            add(templateChecked);
            add(scheduleChecked);
            add(messageTileChecked);
            add(recurrenceChecked);
        }};

        String title = "";
        boolean isChecked = false;

        if (section == 1) {
            title = titles.get(0);
            isChecked = rowStatesRowData.get(0);
        } else if (section == TEMPLATE_SECTION_INDEX) {
            title = titles.get(1);
            isChecked = rowStatesRowData.get(1);
        } else if (section == SCHEDULE_SECTION_INDEX) {
            if (row == SCHEDULE_CHECKBOX_ROW_INDEX) {
                title = titles.get(2);
                isChecked = rowStatesRowData.get(2);
            } else {
                title = titles.get(4);
                isChecked = rowStatesRowData.get(4);
            }
        } else {
            title = titles.get(3);
            isChecked = rowStatesRowData.get(3);
        }

        CheckBoxRowViewHolder.CheckBoxRowData cbrData = new CheckBoxRowViewHolder.CheckBoxRowData(title, null, isChecked, true);

        // The callback writes the flag for the section the row was bound in, then reloads as much
        // as the change reshapes.
        viewHolder.bindData(cbrData, (checked) -> {
            if (section == 1) {
                // When DataManager denies the override, the flag stays unchanged and a toast
                // explains why.
                if (dataManager.allowOverrideDND()) {
                    // Allows to enable override or disable
                    doNotDisturbChecked = checked;
                    appTableView.reloadRow(row, section);
                } else {
                    // Doesn't allow to override do not disturb. Show a Toast message.
                    UIMessagesManager.showToast(getActivity(), getString(R.string.new_message_deny_override_do_not_disturb_message));
                    return null;
                }
            } else if (section == TEMPLATE_SECTION_INDEX) {
                // The template section grows from one row to two when checked, so the whole
                // section is reloaded.
                templateChecked = checked;
                appTableView.reloadSection(section);
            } else if (section == SCHEDULE_SECTION_INDEX) {
                if (row == SCHEDULE_CHECKBOX_ROW_INDEX) {
                    // Scheduling removes the message tile section from the layout, so its flag is
                    // cleared to keep a hidden tile from being sent.
                    scheduleChecked = checked;
                    messageTileChecked = false;
                } else {
                    recurrenceChecked = checked;
                    // Checking recurrence opens the recurrence screen; unchecking keeps
                    // recurrenceData, which sendMessage ignores while the box is off.
                    if (checked) {
                        this.openRecurrence();
                    }
                }
                // Section and row counts change here, so the full table is reloaded.
                appTableView.reloadData();
            } else if (section == MESSAGE_TILE_SECTION_INDEX) {
                messageTileChecked = checked;
                appTableView.reloadRow(row, section);
            }
            return null;
        });
    }

    /**
     * Shows the summary text returned by the recurrence screen.
     */
    private void bindMessageRowViewHolderData(MessageRowViewHolder viewHolder) {
        viewHolder.bindData(recurrenceInfo);
    }

    /**
     * The date row; tapping it opens the picker, and the chosen date arrives later through
     * setScheduleDate.
     */
    private void bindTitleAndDetailRowViewHolderData(TitleAndDetailRowViewHolder viewHolder, int row, int section) {
        viewHolder.bindData(
                getString(R.string.new_message_date_row_title),
                scheduleDateDetail,
                true,
                -1,
                () -> {
                    // The reload right after opening redraws the current detail; the new date
                    // reloads the row again when it is set.
                    showDateSelector(row, section);
                    appTableView.reloadRow(row, section);
                    return null;
                });
    }

    /**
     * One input row type serves three sections: the multi-line body in section 0, and single-line
     * name fields in the template and schedule sections.
     */
    private void bindInputTextViewHolderData(InputRowViewHolder viewHolder, int row, int section) {

        String title = "";
        String text = "";
        boolean isMultipleLine = false;

        if (section == 0) {
            // Set message text input
            isMultipleLine = true;
            text = messageBody;
        } else if (section == TEMPLATE_SECTION_INDEX) {
            title = getString(R.string.new_message_name_row_title);
            text = templateName;
        } else if (section == SCHEDULE_SECTION_INDEX) {
            title = getString(R.string.new_message_name_row_title);
            text = scheduleName;
        }

        // The multi-line body gets a hint text and extra size arguments that the single-line name
        // fields leave null.
        InputRowViewHolder.InputRowData inputRowData = new InputRowViewHolder.InputRowData(
                title,
                text,
                isMultipleLine ? 150 : null,
                true,
                isMultipleLine ? Gravity.TOP : Gravity.CENTER_VERTICAL,
                section == 0 ? getString(R.string.new_message_write_a_message_text) : null,
                true,
                isMultipleLine ? AppInputType.TEXT_MULTI_LINE : AppInputType.TEXT_SINGLE_LINE,
                isMultipleLine ? 8000 : null,
                null,
                null,
                null,
                isMultipleLine
        );

        // Text changes are written straight into the field for the section the row was bound in.
        viewHolder.bindData(inputRowData, (updatedText, newRow) -> {
            if (section == 0) {
                messageBody = updatedText;
            } else if (section == TEMPLATE_SECTION_INDEX) {
                // A template name longer than 50 characters shows a dialog and keeps the previous
                // name.
                if (updatedText.length() > 50) {
                    ArrayList<AppAlertDialog.Button> buttonsData = new ArrayList<>();
                    buttonsData.add(new AppAlertDialog.Button(getString(R.string.ok)));
                    AppAlertDialog appAlertDialog = new AppAlertDialog(
                            null,
                            getString(R.string.new_message_template_name_limit_of_characters_exceeded),
                            buttonsData,
                            null
                    );
                    appAlertDialog.show(getActivity().getSupportFragmentManager(), "numberOfCharactersExceededDialog");

                } else {
                    templateName = updatedText;
                }

            } else if (section == SCHEDULE_SECTION_INDEX) {
                scheduleName = updatedText;
            }

            return null;
        });
    }

    /**
     * Attachment rows map one to one onto attachments by row index, so the section must never have
     * more than three rows.
     */
    private void bindSingleRowViewHolderData(SingleRowViewHolder viewHolder, int row, int section) {
        String text = getString(R.string.new_message_select_file_text);
        // Shows the file name when the slot has one, else the "select file" prompt.
        Attachment attachment = attachments[row];
        if (attachment != null && attachment.getFileName() != null && attachment.getFileName().length() > 0) {
            text = attachment.getFileName();
        }
        SingleRowViewHolder.SingleRowData singleRowData = new SingleRowViewHolder.SingleRowData(text, null, true, null, null);
        viewHolder.bind(singleRowData, row, integer -> {
            listViewAttachmentsItemClicked(row);
            return null;
        });

    }

    /**
     * Returns the row count for a section and, as a side effect, sets the schedule row index
     * fields. Example: a new message with schedule checked and a recurrence summary has 5 rows:
     * check box 0, date 1, name 2, recurrence check box 3, summary 4.
     */
    private int validateNumberOfRowsInSections(int section) {
        if (section == 0 || section == 1)
            return 1;
        else if (section == TEMPLATE_SECTION_INDEX) {
            return templateChecked ? 2 : 1;
        } else if (section == SCHEDULE_SECTION_INDEX) {
            // Editing a scheduled message drops both check boxes, leaving the date at 0 and the
            // name at 1.
            if (this.typeOfmessage == MessageType.Scheduled) {
                SCHEDULE_CHECKBOX_ROW_INDEX = -1;
                SCHEDULE_DATE_PICKER_ROW_INDEX = 0;
                SCHEDULE_NAME_ROW_INDEX = 1;
                SCHEDULE_RECURRENCE_CHECKBOX_ROW_INDEX = -1;
                SCHEDULE_RECURRENCE_INFO_ROW_INDEX = -1;
                return 2;
            } else {
                SCHEDULE_CHECKBOX_ROW_INDEX = 0;
                SCHEDULE_DATE_PICKER_ROW_INDEX = 1;
                SCHEDULE_NAME_ROW_INDEX = 2;
                SCHEDULE_RECURRENCE_CHECKBOX_ROW_INDEX = 3;
                SCHEDULE_RECURRENCE_INFO_ROW_INDEX = 4;
                // Unchecked, only the schedule check box shows; the summary row is added only once
                // recurrenceInfo is non-empty.
                if (scheduleChecked) {
                    return recurrenceInfo.length() > 0 ? 5 : 4;
                } else {
                    return 1;
                }
            }
        } else if (section == MESSAGE_TILE_SECTION_INDEX) {
            return 1;
        } else if (section == ATTACHMENTS_SECTION_INDEX) {
            // Three rows, matching the three slots in attachments.
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Returns the section count and rewrites the section index fields. Section 0 is the body and
     * section 1 do not disturb in every layout; the rest follow in order, with absent sections set
     * to -1.
     */
    private int validateNumberOfSections() {
        // Editing a scheduled message: schedule at 2, attachments at 3, no template or tile.
        if (this.typeOfmessage == MessageType.Scheduled) {
            TEMPLATE_SECTION_INDEX = -1;
            SCHEDULE_SECTION_INDEX = 2;
            MESSAGE_TILE_SECTION_INDEX = -1;
            ATTACHMENTS_SECTION_INDEX = 3;
            return 4;
        } else {
            TEMPLATE_SECTION_INDEX = 2;
            // With scheduling allowed: template 2, schedule 3, then tile 4 and attachments 5, or
            // attachments 4 when the message is scheduled or tiles cannot be edited.
            if (dataManager.isCanScheduleMessages()) {
                SCHEDULE_SECTION_INDEX = 3;
                if (scheduleChecked || !dataManager.isCanEditScrollMessage()) {
                    MESSAGE_TILE_SECTION_INDEX = -1;
                    ATTACHMENTS_SECTION_INDEX = 4;
                    return 5;
                } else {
                    MESSAGE_TILE_SECTION_INDEX = 4;
                    ATTACHMENTS_SECTION_INDEX = 5;
                    return 6;
                }
            } else {
                // Without scheduling: tile 3 and attachments 4, or attachments 3 alone. Example:
                // neither permission gives 4 sections: body, do not disturb, template,
                // attachments.
                SCHEDULE_SECTION_INDEX = -1;
                if (dataManager.isCanEditScrollMessage()) {
                    MESSAGE_TILE_SECTION_INDEX = 3;
                    ATTACHMENTS_SECTION_INDEX = 4;
                    return 5;
                } else {
                    MESSAGE_TILE_SECTION_INDEX = -1;
                    ATTACHMENTS_SECTION_INDEX = 3;
                    return 4;
                }
            }
        }
    }

    /**
     * Picks the view type by comparing row against 0, 1 and the section index fields, and within
     * the schedule case section against the schedule row index fields; anything unmatched falls
     * through to the single text row used for attachments.
     */
    private int validateRowType(int section, int row) {
        if (row == 0)
            return INPUT_ROW_TYPE;
        else if (row == 1)
            return CHECK_ROW_TYPE;
        else if (row == TEMPLATE_SECTION_INDEX)
            return section == 0 ? CHECK_ROW_TYPE : INPUT_ROW_TYPE;
        else if (row == SCHEDULE_SECTION_INDEX) {
            // Both check box rows share a type; the summary row takes whatever index is left.
            if (section == SCHEDULE_CHECKBOX_ROW_INDEX || section == SCHEDULE_RECURRENCE_CHECKBOX_ROW_INDEX)
                return CHECK_ROW_TYPE;
            else if (section == SCHEDULE_DATE_PICKER_ROW_INDEX)
                return TITLE_AND_DETAIL_ROW_TYPE;
            else if (section == SCHEDULE_NAME_ROW_INDEX)
                return INPUT_ROW_TYPE;
            else
                return MESSAGE_ROW_TYPE;
        } else if (row == MESSAGE_TILE_SECTION_INDEX)
            return CHECK_ROW_TYPE;
        else
            return SINGLE_TEXT_ROW_TYPE;
    }


    /**
     * Prefills the form from a template or scheduled message JSON and reloads the table; any other
     * type leaves the form untouched.
     */
    private void fillData(MessageType messageType, String jsonData, View view) {
        if (messageType == MessageType.Template) {
            typeOfmessage = MessageType.Template;
            MessageTemplateResponse messageTemplate = Tools.getObjectFromJson(jsonData, MessageTemplateResponse.class);
            this.messageBody = messageTemplate.getMessageText();

            // Copies the incoming attachments into the slots from 0 upward; slots past their count
            // stay null.
            for (int i = 0; i < messageTemplate.getAttachments().length; i++) {
                this.attachments[i] = messageTemplate.getAttachments()[i];
            }
            this.doNotDisturbChecked = messageTemplate.isOverrideDND();
            // Title entry 1 switches to the update-template wording for an existing template.
            titles.set(1, getString(R.string.new_message_update_template_row_title));
            templateName = messageTemplate.getMessageTemplateTitle();
            // Wrapping the template on newMessage ties the later send to this template.
            newMessage.setMessageTemplate(new MessageTemplatePost(messageTemplate));
            setDeliveryMethods(messageTemplate.getDeliveryMethod());
            // The lists are usually still null here, so this mainly stores the ids for setMembers
            // and setGroups to apply.
            setSelectedMembersAndGroups(messageTemplate.getMembersId(), messageTemplate.getGroupsId());
            messageTileChecked = messageTemplate.isMessageScroll();
            appTableView.reloadData();
        } else if (messageType == MessageType.Scheduled) {
            typeOfmessage = MessageType.Scheduled;
            ScheduledMessage scheduledMessage = Tools.getObjectFromJson(jsonData, ScheduledMessage.class);
            this.messageBody = scheduledMessage.getMessageText();
            for (int i = 0; i < scheduledMessage.getAttachments().length; i++) {
                this.attachments[i] = scheduledMessage.getAttachments()[i];
            }
            // Scheduling is forced on so send checks date and name and the reply toast uses the
            // saved wording.
            scheduleChecked = true;
            doNotDisturbChecked = scheduledMessage.isOverrideDND();
            scheduleName = scheduledMessage.getTitle();
            setDeliveryMethods(scheduledMessage.getDeliveryMethods());
            newMessage.setScheduledMessage(scheduledMessage);
            try {
                // A date that does not parse is logged and leaves scheduleDate null, which send
                // then rejects.
                setScheduleDate(Tools.getDateFromString(scheduledMessage.getDateSent(), "yyyy-MM-dd'T'HH:mm"), SCHEDULE_DATE_PICKER_ROW_INDEX, SCHEDULE_SECTION_INDEX);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Ids arrive as a comma-separated string: "12,15" becomes {12, 15}; an empty or null
            // string leaves the array null, and a piece that is not a plain number makes
            // Long.valueOf throw.
            long[] memberIds = null;
            if (scheduledMessage.getMemberIds() != null && scheduledMessage.getMemberIds().length() > 0) {
                String[] memberIdsArray = scheduledMessage.getMemberIds().split(",");
                memberIds = new long[memberIdsArray.length];
                for (int j = 0; j < memberIdsArray.length; j++) {
                    memberIds[j] = Long.valueOf(memberIdsArray[j]);
                }
            }
            long[] groupIds = null;
            if (scheduledMessage.getGroupIds() != null && scheduledMessage.getGroupIds().length() > 0) {
                String[] groupIdsArray = scheduledMessage.getGroupIds().split(",");
                groupIds = new long[groupIdsArray.length];
                for (int j = 0; j < groupIdsArray.length; j++) {
                    groupIds[j] = Long.valueOf(groupIdsArray[j]);
                }
            }
            setSelectedMembersAndGroups(memberIds, groupIds);
            appTableView.reloadData();
        }
    }


    /**
     * Sets the three toggles from a delivery text, case-insensitively; null leaves them unchanged.
     * Example: "Text Message, Email" turns on text and mail and turns off pager, while any text
     * containing "all" turns on all three.
     */
    private void setDeliveryMethods(String deliveryMethods) {
        if (deliveryMethods != null) {
            deliveryMethods = deliveryMethods.toLowerCase(Locale.US);

            if (deliveryMethods.contains("all")) {
                isMailSelected = true;
                isTextSelected = true;
                isPagerSelected = true;
            } else {
                isMailSelected = deliveryMethods.contains("email");
                isTextSelected = deliveryMethods.contains("text");
                isPagerSelected = deliveryMethods.contains("pager");
            }
            // Recolors the buttons whose toggle came out on.
            setBackgroundColorToSelectedButtonAccordingToSelectedOption();
        }
    }

    /**
     * Remembers the tapped slot, then opens the picker for an empty slot or offers change or
     * delete for a filled one.
     */
    private void listViewAttachmentsItemClicked(int index) {
        selectedAttachmentIndex = index;

        if (attachments[index] == null) {
            this.showFileBrowser();
        } else {
            ArrayList<String> options = new ArrayList<String>() {{
                add(getString(R.string.new_message_change_attachment_option_dialog));
                add(getString(R.string.new_message_delete_attachment_option_dialog));
            }};

            ArrayList<AppAlertDialog.Button> buttonsData = new ArrayList<>();
            buttonsData.add(new AppAlertDialog.Button(getString(R.string.cancel)));
            AppAlertDialog dialog = new AppAlertDialog(
                    getString(R.string.new_message_select_an_option_title_dialog),
                    null, buttonsData, null, options,
                    integer -> {
                                // Option 0 reopens the picker for this slot; the new file replaces
                                // the old one when it arrives.
                                if (integer == 0) {
                                    this.showFileBrowser();
                                }

                                if (integer == 1) {
                                    // Option 1 empties the slot so send skips it and the row shows
                                    // the prompt again.
                                    attachments[index] = null;
                                    updateAttachmentsSection();
                                }

                                return null;
                            }
            );
            dialog.show(getActivity().getSupportFragmentManager(), "changeOrDeleteAttachmentDialog");
        }

    }

    /**
     * Opens the date and time picker, starting at the current schedule date or, when none is set,
     * at the current time passed through Tools.roundDateToNextMinutesInterval with 15.
     */
    private void showDateSelector(int row, int section) {
        DateTimePickerFragment datePickerFragment = new DateTimePickerFragment(getActivity(), new DateTimePickerFragment.ICustomDateTimeListener() {

            @Override
            public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
                              String monthShortName, int monthNumber, int date, String weekDayFullName,
                              String weekDayShortName, int hour24, int hour12, int min, int sec,
                              String AM_PM) {
                // The chosen date goes straight to setScheduleDate; cancel leaves the old date.
                setScheduleDate(dateSelected, row, section);
            }

            @Override
            public void onCancel() {

            }
        }, 15);

        Date dateToSet = scheduleDate == null ? Tools.roundDateToNextMinutesInterval(new Date(), 15) : scheduleDate;
        datePickerFragment.setDate(dateToSet);
        datePickerFragment.showDialogWithMinutes();
    }

    /**
     * Stores the date and its display text together so the row text and the value sent agree, then
     * redraws that row.
     */
    private void setScheduleDate(Date dateSelected, int row, int section) {
        scheduleDateDetail = Tools.getStringFromDate(dateSelected, "MMM dd yyyy, HH:mm");
        scheduleDate = dateSelected;
        appTableView.reloadRow(row, section);
    }

    /**
     * Redraws all three attachment rows after a slot changes.
     */
    private void updateAttachmentsSection() {
        appTableView.reloadSection(ATTACHMENTS_SECTION_INDEX);
    }

    // Files and images browser
    // -----------------------------------------------------------------------

    private void showFileBrowser() {
        // Opens the system picker for one openable document.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Accepted mime types: office documents, PDF and images.
        String[] mimeTypes = {
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/pdf",
                "image/*"
        };
        String types = "";
        for (int i = 0; i < mimeTypes.length; i++) {
            if (i == 0) {
                types += mimeTypes[i];
            } else {
                types += "|" + mimeTypes[i];
            }

        }
        intent.setType(types);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // The result comes back to onActivityResult under DOCUMENT_PICKER_REQUEST.
        startActivityForResult(intent, DOCUMENT_PICKER_REQUEST);
    }

    // -----------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // Header buttons flip their toggle and repaint; the label shows the recipients; the add
        // button opens the member picker.
        switch (v.getId()) {
            case R.id.btn_mail:
                isMailSelected = !isMailSelected;
                // Unlike the startup repaint, each tap sets either color, so turning a method off
                // restores the normal color.
                btn_sendOptionMail.setBackgroundColor(getResources().getColor(isMailSelected ? R.color.new_message_header_clicked_buttons : R.color.new_message_header_buttons));

                break;
            case R.id.btn_text:
                isTextSelected = !isTextSelected;
                btn_sendOptionText.setBackgroundColor(getResources().getColor(isTextSelected ? R.color.new_message_header_clicked_buttons : R.color.new_message_header_buttons));
                break;
            case R.id.btn_pager:
                isPagerSelected = !isPagerSelected;
                btn_sendOptionPager.setBackgroundColor(getResources().getColor(isPagerSelected ? R.color.new_message_header_clicked_buttons : R.color.new_message_header_buttons));
                break;
            case R.id.lbl_names:

                // Shows the full recipient text, or a placeholder when nothing is selected.
                ArrayList<AppAlertDialog.Button> buttonsData = new ArrayList<>();
                buttonsData.add(new AppAlertDialog.Button(getString(R.string.ok)));
                AppAlertDialog dialog = new AppAlertDialog(
                        null,
                        txt_to.getText().length() > 0 ? txt_to.getText().toString() : getString(R.string.new_message_no_members_selected_text),
                        buttonsData, null
                );
                dialog.show(getActivity().getSupportFragmentManager(), "selectedMembersDialog");

                break;
            case R.id.btn_add_recipient:
                Tools.hideKeyboard(getActivity());
                // Hands the current lists to the picker as JSON so it opens with the present
                // selection; the reply lands in onActivityResult.
                Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.MEMBERS_LIST);
                intent.putExtra("selectedGroups", Tools.getJsonFromObject(groupList));
                intent.putExtra("selectedMembers", Tools.getJsonFromObject(memberList));

                startActivityForResult(intent, MEMBERS_LIST_RESULT);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the slot last tapped and redraws the attachment rows.
     */
    @Override
    public void onFileSelected(File file) {
        attachments[selectedAttachmentIndex] = new Attachment(file);
        updateAttachmentsSection();
    }

    /**
     * Failures only hide the progress dialog; successes dispatch on the method that was called.
     */
    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        hideProgressDialog();
        if (serverResponse.isSuccessful()) {
            // Stores the key with quotes stripped and starts the upload chain at slot 0.
            if (serverResponse.getMethod() == ServerMethod.GET_GOOGLE_KEY) {
                GoogleKey = serverResponse.getResponseString().replace("\"", "");
                uploadFileAtIndex(0);
            } else if (serverResponse.getMethod() == ServerMethod.MEMBER_LIST) {
                // Members first, then the group list is requested, so both fetches run in sequence
                // with a progress dialog each.
                setMembers(serverResponse.getResponseString());
                showProgressDialog();
                ServerCommunication serverCommunication = new ServerCommunication(getContext(),
                        CreateMessageFragment.this,
                        HttpType.Get,
                        ServerMethod.MESSAGING_GROUP_LIST,
                        new Object[]{SharedPreferencesManager.getSubscriberId()},
                        null
                );
                serverCommunication.execute();
            } else if (serverResponse.getMethod() == ServerMethod.MESSAGING_GROUP_LIST) {
                setGroups(serverResponse.getResponseString());
            } else {
                // Any other method is treated as the send reply; the server message is shown when
                // non-empty, else a saved or sent text chosen by scheduleChecked.
                NewMessageResponse newMessageResponse = Tools.getObjectFromJson(serverResponse.getResponseString(), NewMessageResponse.class);
                String message = newMessageResponse.getMessageResponse().length() > 0 ? newMessageResponse.getMessageResponse() : getString(scheduleChecked ? R.string.new_message_message_saved_response : R.string.new_message_message_sent_response);
                UIMessagesManager.showToast(getContext(), message, UIMessagesManager.ToastDuration.LONG);

                // Finishing the host activity leaves the screen once the message is accepted.
                if (getActivity() != null)
                    getActivity().finish();
            }
        }
    }

    /**
     * Opens the recurrence screen, passing the earlier answers back when present; the result lands
     * in onActivityResult.
     */
    private void openRecurrence() {
        Intent recurrenceIntent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.RECURRENCE);
        if (recurrenceData != null)
            recurrenceIntent.putExtras(recurrenceData);
        startActivityForResult(recurrenceIntent, RECURRENCE_REQUEST_CODE);
    }

    /**
     * Parses the member JSON array into unselected contacts and reapplies any pending id
     * selection.
     */
    private void setMembers(String jsonData) {
            MessagingContact[] messagingContacts = new MessagingContact[]{};
        try {
            JSONArray jsonObject = new JSONArray(jsonData);
            // The array is sized before parsing, so a JSON error partway leaves nulls after the
            // last parsed entry; a bad outer array leaves an empty list.
            messagingContacts = new MessagingContact[jsonObject.length()];
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject json = jsonObject.getJSONObject(i);
                MemberItem memberItem = Tools.getObjectFromJson(json.toString(), MemberItem.class);
                MessagingContact messagingContact = new MessagingContact(memberItem.getMemberId(), memberItem.getMemberFullName(), false);
                messagingContacts[i] = messagingContact;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        memberList = messagingContacts;
        // Reapplies the ids stored by fillData, which also rebuilds the "To" label.
        if (memberSelectedLong != null || groupSelectedLong != null)
            setSelectedMembersAndGroups(memberSelectedLong, groupSelectedLong);
    }

    /**
     * Same as setMembers for groups; group ids are turned into strings for MessagingContact.
     */
    private void setGroups(String jsonData) {
        MessagingContact[] messagingContacts = new MessagingContact[]{};
        try {
            JSONArray jsonObject = new JSONArray(jsonData);
            messagingContacts = new MessagingContact[jsonObject.length()];
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject json = jsonObject.getJSONObject(i);
                MessagingGroupItem messagingGroupItem = Tools.getObjectFromJson(json.toString(), MessagingGroupItem.class);
                MessagingContact messagingContact = new MessagingContact(String.valueOf(messagingGroupItem.getGroupId()), messagingGroupItem.getGroupTitle(), false);
                messagingContacts[i] = messagingContact;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        groupList = messagingContacts;
        if (groupSelectedLong != null || memberSelectedLong != null)
            setSelectedMembersAndGroups(memberSelectedLong, groupSelectedLong);
    }

    /**
     * True only when the canonical parent of file is the canonical directory. Example: the name
     * ".." resolves above the cache folder, so the check fails; an IOException also yields false.
     */
    private boolean isDirectChild(File directory, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(directory.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads only the image bounds; BitmapFactory leaves width and height at -1 when the file
     * cannot be decoded, so any decodable image counts.
     */
    private boolean isImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth != -1 && options.outHeight != -1;
    }

    /**
     * Runs on a background thread: reads the picked document's name and size, copies it into the
     * cache folder, compresses images, and returns the file, or null when metadata is missing, the
     * name leaves the cache folder, the copy fails or the result is too large.
     */
    private File createTemporaryFile(Intent data) {

        String fileName = null;
        String fileSize = null;

        // The query applies to a single document, so it returns at most one row.
        Uri uri = data.getData();
        // With no URI in the result, nothing is copied and null is returned.
        if (uri != null) {
            Cursor cursor = getActivity().getContentResolver()
                    .query(uri, null, null, null, null, null);

            try {
                // moveToFirst() returns false if the cursor has 0 rows.
                if (cursor != null && cursor.moveToFirst()) {


                    // The display name is provider-specific and might not necessarily be the file name.
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                    // The size value itself is not used later; only whether the provider reported
                    // one matters.
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    // If the size is unknown, the stored value is null.
                    if (!cursor.isNull(sizeIndex)) {
                        fileSize = cursor.getString(sizeIndex);
                    }


                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // A pick without a reported name or size yields null.
            if (fileName != null && fileSize != null) {
                fileName = FilenameUtils.getName(fileName);
                // Dots inside the base name become underscores: "report.v2.pdf" becomes
                // "report_v2.pdf".
                if (FilenameUtils.removeExtension(fileName).contains(".")) {
                    fileName = FilenameUtils.removeExtension(fileName).replace(".", "_") + "." + FilenameUtils.getExtension(fileName);
                }
                File cacheDir = getContext().getCacheDir();
                File mFile = new File(cacheDir, fileName);
                // The target must sit directly in the cache folder, else the copy is refused.
                if (!isDirectChild(cacheDir, mFile)) {
                    return null;
                }

                InputStream fileStreamIns = null;
                OutputStream fileStreamOuts = null;
                try {
                    fileStreamIns = getContext().getContentResolver().openInputStream(uri);
                    fileStreamOuts = new FileOutputStream(mFile);
                    int read = 0;
                    byte[] bytes = new byte[1024];

                    // Copies in 1024-byte chunks until read returns 0 or less, which is -1 at the
                    // end of the stream.
                    while ((read = fileStreamIns.read(bytes)) > 0) {
                        fileStreamOuts.write(bytes, 0, read);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Output is closed before input; a close error is only logged and the file is
                    // still used.
                    try {
                        if (fileStreamOuts != null) {
                            fileStreamOuts.close();
                        }
                        if (fileStreamIns != null) {
                            fileStreamIns.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                // Only decodable images are compressed; a compression failure keeps the
                // uncompressed copy.
                if (isImage(mFile)) {
                    try {
                        mFile = DocumentPickerHelper.compressImage(getContext(), mFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Size is checked after compression in whole kilobytes: 10,485,759 bytes gives
                // 10239 and passes, 10,485,760 gives 10240 and is refused.
                if ((mFile.length() / 1024) < 10240) {
                    return mFile;
                } else {
                    Activity activity = getActivity();
                    // This runs off the main thread, so the toast is posted to the UI thread.
                    activity.runOnUiThread(() -> UIMessagesManager.showToast(activity, "File size cannot exceed 10 MB"));
                }
            }
        }
        return null;
    }
}
