/*
 * Shows a selected dispatcher's regional-notices whiteboard HTML in a WebView and lets the user
 * pick which associated dispatcher to view. Creating the view stores the agency's regional alert
 * date and requests the associated dispatchers; setDispatchers turns them into contacts, flags the
 * preselected one and fetches its content through getDispatcherContent. Tapping the list item
 * opens the members-list picker with serialized contacts, and onActivityResult saves the chosen id
 * in agency settings, then reloads or blanks the page. The pick can come from the singleton's
 * dispatcher id or the saved agency setting, and each finished load resets the singleton id to "".
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.beans.Agency;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.AssociatedDispatcherData;
import com.eldarel.beans.MessagingContact;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.WhiteboardBinding;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.Singleton;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.requests.DispatcherRequests;

import java.util.List;

public class WhiteBoardFragment extends BaseFragment {

    /**
     * Ties the picker launched in setSingleListItemData to its result in onActivityResult.
     */
    private static final int DISPATCH_CONTACT_REQUEST_CODE = 100;

    private WebView webView;
    private WhiteboardBinding binding;
    /**
     * Contacts built from the server's dispatcher list, sent to the picker when nothing has come
     * back from it yet and a saved selection exists.
     */
    private MessagingContact[] memberList;
    private DataManager dataManager;
    private DataSource datasource;
    private MessagingContact selectedMember;
    /**
     * Contacts returned by the picker, keeping their selection flags; once set, these are what the
     * picker receives on later taps.
     */
    private MessagingContact[] dispatcherList;
    private Singleton singleton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs a screen view that uses the class's simple name as both screen name and screen
        // class.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // The options menu is only enabled on non-tablets, and onCreateOptionsMenu then clears it.
        this.setHasOptionsMenu(!isTablet);
        this.dataManager = DataManager.getInstance();
        this.datasource = new DataSource(requireActivity());
        this.singleton = Singleton.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        binding = WhiteboardBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // JavaScript is enabled because the whiteboard content is loaded as raw HTML.
        webView = view.findViewById(R.id.fragment_webview_whiteboard);
        webView.setBackgroundColor(getResources().getColor(R.color.app_web_view_background_color));
        webView.getSettings().setJavaScriptEnabled(true);

        // Runs before the dispatcher request so the subtitle reads "not selected" until
        // setDispatchers or a pick replaces it.
        setSingleListItemData();

        // Each view creation stores the agency's regional alert date for its subscriber, with the
        // flag set to true.
        Agency agency = datasource.getDecryptedAgency(dataManager.getIdLogin());
        String date = agency.getRegionalAlertDate();
        datasource.updateRegionalNoticeAlert(date, true, agency.getSubscriberId());

        getDispatchers();

        return view;
    }

    private void getDispatchers() {
        showProgressDialog();
        // On a null response setDispatchers is skipped, so the subtitle stays "not selected" and
        // the page stays empty.
        DispatcherRequests.getAssociatedDispatchers(requireContext(), dataManager.getIdLogin(), res -> {
            hideProgressDialog();
            if (res != null) {
                setDispatchers(res);
            }
            return null;
        });
    }

    private void getDispatcherContent(String selectedId) {
        showProgressDialog();
        DispatcherRequests.getDispatcherWhiteboardContent(requireContext(), dataManager.getIdLogin(), selectedId, res -> {
            hideProgressDialog();
            // Clearing the singleton id here means later setDispatchers calls fall back to the
            // saved agency setting.
            singleton.setDispatcher("");
            // A null response is treated as empty, so the toast shows and an empty page replaces
            // any earlier content.
            res = (res != null) ? res : "";

            if (res.isEmpty()) {
                Toast.makeText(requireContext(), R.string.no_content_to_show_for_this_dispatcher, Toast.LENGTH_LONG).show();
            }

            webView.loadDataWithBaseURL("", res, "text/html; charset=utf-8", "UTF-8", null);
            return null;
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before super removes any items already inflated into this menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The title is only set when the fragment sits in MainContainerActivity.
        if (context instanceof MainContainerActivity) {
            ((MainContainerActivity) context).setActionBarTitle("Regional Notices");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled picks and other request codes are ignored.
        if (requestCode == DISPATCH_CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String selectedMembersSerialize = intent.getStringExtra("selectedMembers");
            this.dispatcherList = Tools.getObjectFromJson(selectedMembersSerialize, MessagingContact[].class);
            AgencySettings settings = datasource.getDBAgencySettings(dataManager.getIdLogin());
            // The first contact flagged as selected wins: its id is saved, its content fetched,
            // and the return skips the clearing steps below.
            for (MessagingContact contact : this.dispatcherList) {
                if (contact.isSelected()) {
                    selectedMember = contact;
                    settings.setRegionalNoticesMemberSelected(contact.getId());
                    datasource.updateAgencySettings(settings);
                    String name = "   " + contact.getName();
                    showProgressDialog();
                    // Example: name "North" becomes "   North", and substring(1) gives "  North"
                    // with two leading spaces.
                    binding.singleListItemWhiteBoard.setSubtitle(name.substring(1));
                    getDispatcherContent(selectedMember.getId());
                    return;
                }
            }
            // With no flagged contact the literal "null" is stored, which the contains("null")
            // checks treat as no selection.
            settings.setRegionalNoticesMemberSelected("null");
            datasource.updateAgencySettings(settings);
            binding.singleListItemWhiteBoard.setSubtitle(getString(R.string.not_selected));
            webView.loadUrl("about:blank");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any progress dialog so it does not stay up while the fragment is paused.
        hideProgressDialog();
    }

    /**
     * Builds memberList with one contact per dispatcher, flags the saved or singleton choice, and
     * picks which dispatcher's content to load.
     */
    private void setDispatchers(List<AssociatedDispatcherData> list) {

        String name = "";
        MessagingContact[] tempMemberList = new MessagingContact[0];

        if (list != null) {
            tempMemberList = new MessagingContact[list.size()];
            AgencySettings settings = datasource.getDBAgencySettings(dataManager.getIdLogin());

            int i = 0;
            for (AssociatedDispatcherData dispatcherData : list) {
                String id = String.valueOf(dispatcherData.getDispatcherId());
                name = dispatcherData.getDispatcherName();

                // With no singleton id, a dispatcher matching the saved, non-"null" setting is
                // flagged and shown in the subtitle.
                if ((singleton.getDispatcher().isEmpty() || singleton.getDispatcher().equals("")) &&
                        settings.getRegionalNoticesMemberSelected() != null &&
                        !settings.getRegionalNoticesMemberSelected().contains("null") &&
                        id.equals(settings.getRegionalNoticesMemberSelected())) {

                    binding.singleListItemWhiteBoard.setSubtitle(name);
                    // Each contact also carries the total count of dispatchers.
                    tempMemberList[i] = new MessagingContact(id, name, true, list.size());
                } else if (!singleton.getDispatcher().isEmpty() && !singleton.getDispatcher().equals("") &&
                        id.equals(singleton.getDispatcher())) {

                    binding.singleListItemWhiteBoard.setSubtitle(name);
                    tempMemberList[i] = new MessagingContact(id, name, true, list.size());
                } else {
                    tempMemberList[i] = new MessagingContact(id, name, false, list.size());
                }
                i++;
            }
        }

        this.memberList = tempMemberList;
        // With several dispatchers, content loads only for an existing saved or singleton choice;
        // otherwise the page waits for a pick.
        if (this.memberList.length > 1) {
            AgencySettings settings = datasource.getDBAgencySettings(dataManager.getIdLogin());
            if ((singleton.getDispatcher().isEmpty() || singleton.getDispatcher().equals("")) &&
                    settings.getRegionalNoticesMemberSelected() != null &&
                    !settings.getRegionalNoticesMemberSelected().contains("null")) {

                getDispatcherContent(settings.getRegionalNoticesMemberSelected());
            } else if (!singleton.getDispatcher().isEmpty() && !singleton.getDispatcher().equals("")) {
                getDispatcherContent(singleton.getDispatcher());
            }
        } else {
            // name holds the last dispatcher's name, so it is the sole dispatcher's name for one
            // entry and "" for none.
            binding.singleListItemWhiteBoard.setSubtitle(name);
            if (memberList.length == 0) {
                UIMessagesManager.showToast(requireContext(), "No Dispatcher found", UIMessagesManager.ToastDuration.LONG);
                binding.singleListItemWhiteBoard.setVisibility(View.GONE);
            } else {
                // A single dispatcher is loaded directly, whatever its flag.
                this.selectedMember = this.memberList[0];
                getDispatcherContent(selectedMember.getId());
            }
        }
    }

    private void setSingleListItemData() {
        binding.singleListItemWhiteBoard.setTitle(getString(R.string.select_dispatch));

        binding.singleListItemWhiteBoard.setOnClickListener(v -> {
            Tools.hideKeyboard(getActivity());

            Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.MEMBERS_LIST);
            // Before any pick returns, a saved selection sends memberList (carrying its flags);
            // with no saved selection the still-unset dispatcherList is sent.
            if (dispatcherList == null) {
                AgencySettings agencySettings = datasource.getDBAgencySettings(dataManager.getIdLogin());
                if (agencySettings.getRegionalNoticesMemberSelected() == null ||
                        agencySettings.getRegionalNoticesMemberSelected().contains("null")) {
                    intent.putExtra("selectedMembers", Tools.getJsonFromObject(this.dispatcherList));
                } else {
                    intent.putExtra("selectedMembers", Tools.getJsonFromObject(this.memberList));
                }
            } else {
                intent.putExtra("selectedMembers", Tools.getJsonFromObject(this.dispatcherList));
            }
            // The picker is asked for a single member, without groups.
            intent.putExtra("hideGroups", true);
            intent.putExtra("isMultiMembers", false);
            intent.putExtra("isFromWhiteboard", true);
            startActivityForResult(intent, DISPATCH_CONTACT_REQUEST_CODE);
        });
        binding.singleListItemWhiteBoard.setSubtitle(getString(R.string.not_selected));
    }
}
