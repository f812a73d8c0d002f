/*
 * Shows the emergency contacts of one chosen member and lets the user send them a message. At
 * first the table holds only a member chooser row. Tapping it launches the members list for a
 * single selection, and onActivityResult then issues a GET for that member's contact.
 * onServerRequestFinished stores the reply in contact and reloads the table. Once contact is set,
 * the data source adds two six-row contact sections, an optional custom-fields section and a
 * message section whose send callback posts through sendMessage. The callbacks share contact,
 * selectedMember, message, selectedMembershipStatuses and canSendMessage.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.adapters.MembershipStatusItemAdapter;
import com.eldarel.beans.CustomField;
import com.eldarel.beans.EmergencyContact;
import com.eldarel.beans.MembershipStatus;
import com.eldarel.beans.MessagingContact;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.EmergencyContactBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.model.EmergencyOutboundMessage;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.CheckBoxRowViewHolder;
import com.eldarel.viewholders.EmergencyContactMessageRowViewHolder;
import com.eldarel.viewholders.MessageRowViewHolder;
import com.eldarel.viewholders.SingleRowViewHolder;
import com.eldarel.viewholders.TitleAndDetailRowViewHolder;

import kotlin.Pair;

public class EmergencyContactFragment extends BaseFragment implements ServerResponseListener {

    /**
     * Row view-type keys returned by viewTypeFor and switched on in createViewHolderForRow; each
     * must stay distinct or rows get the wrong holder.
     */
    private final int TITLE_DETAIL_STYLE = 0;
    private final int MESSAGE_STYLE = 1;
    private final int CHECK_BOX_STYLE = 2;
    private final int CUSTOM_STYLE = 3;
    private final int SINGLE_ROW_STYLE = 4;

    /**
     * Ties the members-list launch in bindData to the result handled in onActivityResult.
     */
    private static final int EMERGENCY_CONTACT_REQUEST_CODE = 100;

    private EmergencyContactBinding binding;

    /**
     * Contact details of the selected member; null means no member has been chosen, which
     * collapses the table to the chooser section alone.
     */
    private EmergencyContact contact;

    private DataManager dataManager;

    private MembershipStatusItemAdapter membershipListAdapter;

    /**
     * Last member array returned by the members list, sent back as the selectedMembers extra on
     * the next launch so the earlier choice carries over; null until the first result.
     */
    private MessagingContact[] memberList;

    /**
     * First member flagged selected in the last result; its id is used for the contact request and
     * as the message recipient.
     */
    private MessagingContact selectedMember;

    /**
     * Latest text typed into the message row, updated by the row's text callback and read when the
     * send callback fires.
     */
    private String message = "";

    /**
     * Membership-status text from the message row's check-box callback, sent as the second request
     * value of sendMessage.
     */
    private String selectedMembershipStatuses = "";

    /**
     * Set from the loaded contact's hasMessageAddresses and used to gate sending to a single
     * member's contacts.
     */
    private boolean canSendMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        // The fragment takes part in the options menu only when isTablet is false.
        setHasOptionsMenu(!isTablet);
        dataManager = DataManager.getInstance();
        memberList = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.emergency_contact, container, false);

        // Reset on each view creation, so the table shows only the chooser section until a contact
        // is loaded.
        contact = null;

        // Must run after binding is inflated, since it installs the data source on the binding's
        // table.
        setAppTableViewDataSourceAndDelegate();

        // Built once per view from the DataManager membership statuses and shared by the message
        // rows of sections 3 and 4.
        membershipListAdapter = new MembershipStatusItemAdapter(dataManager.getMembershipStatuses()
                .toArray(new MembershipStatus[dataManager.getMembershipStatuses().size()]));

        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before the superclass adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Exact class comparison, so a subclass of MainContainerActivity gets no title from here.
        if (activity.getClass() == MainContainerActivity.class) {
            ((MainContainerActivity) activity).setActionBarTitle("Emergency Contact");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or unrelated results are ignored, leaving contact and memberList unchanged.
        if (requestCode == EMERGENCY_CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            String postJson = data.getStringExtra("selectedMembers");
            MessagingContact[] selectedMembers = Tools.getObjectFromJson(postJson, MessagingContact[].class);

            // The whole returned array is kept, not just the chosen member, so the next launch can
            // show the same selection.
            memberList = selectedMembers;

            String selectedNames = "";
            // The break means only the first selected member is used; if none is selected,
            // selectedNames stays empty.
            for (MessagingContact member : selectedMembers) {
                if (member.isSelected()) {
                    selectedMember = member;
                    selectedNames += "   " + member.getName();
                    break;
                }
            }

            // selectedNames is only tested for emptiness: a pick named Ann gives "   Ann", trimmed
            // here to "  Ann", which is non-empty and so triggers the contact fetch.
            selectedNames = selectedNames.length() > 0 ? selectedNames.substring(1) : selectedNames;
            if (selectedNames.isEmpty()) {
                // Clearing contact drops the table back to the chooser row, which then reads not
                // selected.
                contact = null;
                binding.appTAbleViewEmergencyContact.reloadData();
            } else {
                showProgressDialog();
                // The GET takes the chosen member id followed by the subscriber id; the reply
                // arrives in onServerRequestFinished.
                Object[] wsValues = new Object[]{selectedMember.getId(), SharedPreferencesManager.getSubscriberId()};
                ServerCommunication serverCommunication =
                        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.EMERGENCY_CONTACT, wsValues, null);
                serverCommunication.execute();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any dialog left by a pending request while the screen is not in front.
        hideProgressDialog();
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        // The dialog is hidden before anything else, so it also closes on failure; an unsuccessful
        // response changes nothing more.
        hideProgressDialog();
        if (serverResponse.isSuccessful()) {

            if (serverResponse.getMethod() == ServerMethod.EMERGENCY_CONTACT) {
                // Storing contact before reloadData makes numberOfSections grow from 1 to 4 or 5.
                contact = Tools.getObjectFromJson(serverResponse.getResponseString(), EmergencyContact.class);

                canSendMessage = contact.hasMessageAddresses();

                binding.appTAbleViewEmergencyContact.reloadData();

            } else if (serverResponse.getMethod() == ServerMethod.EMERGENCY_CONTACTS_MESSAGE) {

                if (serverResponse.isSuccessful()) {
                    hideProgressDialog();
                    // The fields message and selectedMembershipStatuses are not cleared after a
                    // send.
                    UIMessagesManager.showToast(getActivity(), "Message Sent");
                }

            }
        }
    }

    /**
     * Posts outboundMessage as JSON, with the subscriber id and selectedMembershipStatuses as
     * request values; the reply returns to onServerRequestFinished under
     * EMERGENCY_CONTACTS_MESSAGE. Callers set selectedMembershipStatuses first, as the send
     * callbacks do.
     */
    public void sendMessage(EmergencyOutboundMessage outboundMessage){

        showProgressDialog();

        Object[] wsValues = new Object[]{SharedPreferencesManager.getSubscriberId(), selectedMembershipStatuses};

        ServerCommunication serverCommunication =
                new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.EMERGENCY_CONTACTS_MESSAGE, wsValues,
                        Tools.getJsonFromObject(outboundMessage));
        serverCommunication.execute();
    }

    /**
     * Every branch past section 0 reads contact without a null check, which holds because
     * numberOfSections returns 1 while contact is null.
     */
    private void setAppTableViewDataSourceAndDelegate() {
        binding.appTAbleViewEmergencyContact.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                if (contact == null) {
                    return 1;
                } else {
                    // The chooser, the two contact sections and the message section give 4; when
                    // custom fields exist they take section 3 and push the message section to 4,
                    // giving 5.
                    return contact.getCustomFields() != null ? 5 : 4;
                }
            }

            @Override
            public int numberOfRowsInSection(int section) {
                if (section == 0) {
                    return 1;
                } else if (section == 1 || section == 2) {
                    // One row each for name, home phone, mobile phone, work phone, message address
                    // and email.
                    return 6;
                } else {
                    if (section == 3 && contact.getCustomFields() != null) {
                        return contact.getCustomFields().length;
                    } else {
                        // Message section: a label row and an input row. Section 3 uses this count
                        // only when there are no custom fields.
                        return 2;
                    }
                }
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                if (section == 0) {
                    return new Pair<>(getString(R.string.choose_member), "");
                } else if (section == 1) {
                    // Falls back to the generic header label when the contact's name is empty.
                    return new Pair<>(contact.getFirstContactName().isEmpty() ? getString(R.string.emergency_contact_1) : contact.getFirstContactName(), "");
                } else if (section == 2) {
                    return new Pair<>(contact.getSecondContactName().isEmpty() ? getString(R.string.emergency_contact_2) : contact.getSecondContactName(), "");
                } else if (section == 3) {
                    if (contact.getCustomFields() != null) {
                        return new Pair<>(getString(R.string.custom_fields), "");
                    } else {
                        // The message section has no header, whether it sits at section 3 or 4.
                        return null;
                    }
                } else {
                    return null;
                }
            }

            @Override
            public int viewTypeFor(int row, int section) {
                if (section == 0) {
                    return SINGLE_ROW_STYLE;
                } else if (section == 1 || section == 2) {
                    return TITLE_DETAIL_STYLE;
                } else if (section == 3) {
                    if (contact.getCustomFields() != null) {
                        CustomField customField = contact.getCustomFields()[row];
                        // column type 3 is a check box
                        if (customField.getTypeOfColumn() == 3) {
                            return CHECK_BOX_STYLE;
                        } else {
                            return TITLE_DETAIL_STYLE;
                        }
                    } else {
                        // Same message-section layout as section 4 when there are no custom
                        // fields.
                        return row == 0 ? MESSAGE_STYLE : CUSTOM_STYLE;
                    }
                } else if (section == 4) {
                    return row == 0 ? MESSAGE_STYLE : CUSTOM_STYLE;
                } else {
                    // Not reached while numberOfSections returns at most 5.
                    return TITLE_DETAIL_STYLE;
                }
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int type) {
                switch (type) {
                    case TITLE_DETAIL_STYLE:
                        return TitleAndDetailRowViewHolder.newInstance(parent);
                    case MESSAGE_STYLE:
                        return MessageRowViewHolder.newInstance(parent);
                    case CHECK_BOX_STYLE:
                        return CheckBoxRowViewHolder.newInstance(parent);
                    case CUSTOM_STYLE:
                        return EmergencyContactMessageRowViewHolder.newInstance(parent);
                    case SINGLE_ROW_STYLE:
                        return SingleRowViewHolder.newInstance(parent);

                    default:
                        return null;
                }
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder itemView, int row, int section) {
                if (section == 0) {
                    // selectedMember is read only when contact is set, since contact is loaded
                    // only after a member is chosen.
                    SingleRowViewHolder.SingleRowData singleRowData = new SingleRowViewHolder.SingleRowData(contact == null ? getString(R.string.not_selected) :
                            selectedMember.getFirstName() + " " + selectedMember.getLastName());

                    ((SingleRowViewHolder) itemView).bind(singleRowData, row, position -> {
                        Tools.hideKeyboard(getActivity());
                        Intent intent = BaseSectionActivity.createIntent(requireContext(),
                                SectionFragmentType.MEMBERS_LIST);

                        // Opens a single-select list without groups, preloaded with the last
                        // returned array; the result comes back to onActivityResult.
                        intent.putExtra("selectedMembers", Tools.getJsonFromObject(memberList));
                        intent.putExtra("hideGroups", true);
                        intent.putExtra("isMultiMembers", false);
                        startActivityForResult(intent, EMERGENCY_CONTACT_REQUEST_CODE);
                        return null;
                    });

                } else if (section == 1 || section == 2) {

                    // Phone rows leave detail empty and fill spannableString instead, while the
                    // other rows do the reverse.
                    String detail = "";
                    String title = "";
                    SpannableString spannableString = new SpannableString("");

                    switch (row) {
                        case 0:
                            title = getString(R.string.txt_name);
                            detail = section == 1 ? contact.getFirstContactName() : contact.getSecondContactName();
                            break;
                        case 1:
                            title = getString(R.string.txt_home_phone_number);
                            spannableString = new SpannableString(section == 1 ? contact.getFirstContactHomePhone() : contact.getSecondContactHomePhone());
                            break;
                        case 2:
                            title = getString(R.string.txt_mobile_phone_number);
                            spannableString = new SpannableString(section == 1 ? contact.getFirstContactCellPhone() : contact.getSecondContactCellPhone());
                            break;
                        case 3:
                            title = getString(R.string.txt_work_number);
                            spannableString = new SpannableString(section == 1 ? contact.getFirstContactWorkPhone() : contact.getSecondContactWorkPhone());
                            break;
                        case 4:
                            title = getString(R.string.txt_message_address);
                            detail = section == 1 ? contact.getFirstContactTextMessageAddress() : contact.getSecondContactTextMessageAddress();
                            break;
                        case 5:
                            title = getString(R.string.txt_email_address);
                            detail = section == 1 ? contact.getFirstContactEmailAddress() : contact.getSecondContactEmailAddress();
                            break;
                    }

                    TitleAndDetailRowViewHolder viewH = ((TitleAndDetailRowViewHolder) itemView);
                    // The empty detail is bound first; for phone rows the clickable span below
                    // then replaces it.
                    viewH.bindData(title, detail, true, null);

                    // phone rows open the dialer when tapped
                    if (row == 1 || row == 2 || row == 3) {

                        // Copied to a final local so the click handler can capture it; a stored
                        // number n is dialled as tel:n.
                        String finalSpannableString = spannableString.toString();
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Uri number = Uri.parse("tel:" + finalSpannableString);
                                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                                startActivity(callIntent);
                            }
                        };

                        // The span covers the whole number, so a tap anywhere on it opens the
                        // dialer with the number filled in but not called (ACTION_DIAL).
                        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewH.setSpannableDetail(spannableString);
                    }

                } else if (section == 3) {

                    if (contact.getCustomFields() != null) {
                        // A value of "0" shows an unchecked box and any other value a checked one;
                        // other column types show name and value as text. This test must match
                        // viewTypeFor so the casts hold.
                        CustomField customField = contact.getCustomFields()[row];
                        // column type 3 is a check box
                        if (customField.getTypeOfColumn() == 3) {
                            ((CheckBoxRowViewHolder) itemView).bindData(customField.getColumnName(), !customField.getValue().equals("0"), null);
                        } else {
                            ((TitleAndDetailRowViewHolder) itemView).bindData(customField.getColumnName(), customField.getValue(), null);
                        }
                    } else {
                        // Row indices match viewTypeFor: row 0 gets the label holder and the other
                        // row gets the message input holder.
                        if (row == 0) {
                            ((MessageRowViewHolder) itemView).bindData(getString(R.string.label_emergencycontacts_message));
                        } else {
                            ((EmergencyContactMessageRowViewHolder) itemView).bindData(false, messageField -> {
                                // Keeps the latest text so the send callback can read it.
                                message = messageField;
                                return null;
                            }, (checkBoxText, isChecked) -> {
                                // Stored before sendMessage reads it as a request value.
                                selectedMembershipStatuses = checkBoxText;
                                EmergencyOutboundMessage outboundMessage = new EmergencyOutboundMessage();
                                // The recipient is "-1" when the box is checked, otherwise the
                                // selected member id; it is built before validation so every
                                // sending branch can use it.
                                outboundMessage.setData(message, "email,secondary,text message", isChecked ? "-1" : selectedMember.getId(), false, 1);

                                // Checks run in this order: empty text is refused first; a checked
                                // box then needs checkBoxText other than "-1"; an unchecked box
                                // needs canSendMessage. For example, text "Hi", box unchecked and
                                // a contact with no addresses gives the no-addresses toast and no
                                // request.
                                if (!TextUtils.isEmpty(message)) {
                                    if (isChecked) {
                                        if (checkBoxText.equals("-1")) {
                                            UIMessagesManager.showToast(getActivity(), "Check at least one membership status.", UIMessagesManager.ToastDuration.LONG);
                                        } else {
                                            sendMessage(outboundMessage);
                                        }
                                    } else if (canSendMessage) {
                                        sendMessage(outboundMessage);
                                    } else {
                                        UIMessagesManager.showToast(getActivity(), "This member's emergency contacts have no text or email addresses to send to.", UIMessagesManager.ToastDuration.LONG);
                                    }
                                } else {
                                    UIMessagesManager.showToast(getActivity(), "Message can not be empty.", UIMessagesManager.ToastDuration.LONG);
                                }
                                return null;
                            }, membershipListAdapter);
                        }
                    }
                } else if (section == 4) {
                    // Same message rows as section 3, used when custom fields occupy section 3;
                    // these callbacks repeat section 3's and must be changed together.
                    if (row == 0) {
                        ((MessageRowViewHolder) itemView).bindData(getString(R.string.label_emergencycontacts_message));
                    } else {
                        ((EmergencyContactMessageRowViewHolder) itemView).bindData(false, messageField -> {
                            message = messageField;
                            return null;
                        }, (checkBoxText, isChecked) -> {
                            selectedMembershipStatuses = checkBoxText;
                            EmergencyOutboundMessage outboundMessage = new EmergencyOutboundMessage();
                            outboundMessage.setData(message, "email,secondary,text message", isChecked ? "-1" : selectedMember.getId(), false, 1);

                            if (!TextUtils.isEmpty(message)) {
                                if (isChecked) {
                                    if (checkBoxText.equals("-1")) {
                                        UIMessagesManager.showToast(getActivity(), "Check at least one membership status.", UIMessagesManager.ToastDuration.LONG);
                                    } else {
                                        sendMessage(outboundMessage);
                                    }
                                } else if (canSendMessage) {
                                    sendMessage(outboundMessage);
                                } else {
                                    UIMessagesManager.showToast(getActivity(), "This member's emergency contacts have no text or email addresses to send to.", UIMessagesManager.ToastDuration.LONG);
                                }
                            } else {
                                UIMessagesManager.showToast(getActivity(), "Message can not be empty.", UIMessagesManager.ToastDuration.LONG);
                            }
                            return null;
                        }, membershipListAdapter);
                    }
                }
            }

            // Refresh start is ignored; the table reloads only after a member choice or a server
            // reply.
            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }

            @Override
            public String noContentMessage() {
                // Null means no empty-state text is supplied.
                return null;
            }
        });
    }
}
