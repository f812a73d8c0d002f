/*
 * Lists the member's outbound messages in an AppTableView and sends a selected message either to a
 * separate detail screen (phones) or to a TabletMessaging listener (tablets). onStart requests the
 * list each time. The response goes to onServerRequestFinished, where setMessages parses it, finds
 * the row of the selected messageId and reloads the table. On tablets, openInitialMessage then
 * shows the first message when none is selected. The table callbacks read the shared fields
 * messages, messageId and selectedMessagePosition, so these must stay in step. Refresh, compose
 * and the more-options dialog are reached from the options menu on phones and from the section bar
 * on tablets.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.model.OutboundMessage;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarBaseButton;
import com.eldarel.viewholders.TitleDetailDateRowViewHolder;

import java.util.ArrayList;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Gets its list response through onServerRequestFinished as the server listener.
 */
public class OutboundMessageListFragment extends BaseFragment implements ServerResponseListener {
    /**
     * Stays null until the first successful response; every table callback checks it for null
     * first.
     */
    private OutboundMessage[] messages;
    private AppTableView appTableView;
    private boolean isDispatch = false;
    private long messageId;
    private DataManager dataManager;
    boolean canSendMessages;
    /**
     * Set through setListener and used only on tablets, so it must be set before a row is tapped
     * or a response arrives there.
     */
    private TabletMessaging listener;

    /**
     * Index of the highlighted row on tablets; it starts at 0.
     */
    private int selectedMessagePosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

        dataManager = DataManager.getInstance();
        canSendMessages = dataManager.isCanSendMessages();

        if (savedInstanceState == null) {
            if (getArguments() != null) {
                messageId = getArguments().getLong("messageid");
                isDispatch = getArguments().getBoolean("isDispatch");

                // On phones, an id passed in the arguments opens the detail screen at once; after
                // a recreation the saved id is restored without reopening it.
                if(!isTablet && messageId != 0){
                    openMessage(messageId, isDispatch);
                }
            }
        } else {
            messageId = savedInstanceState.getLong("messageid");
            isDispatch = savedInstanceState.getBoolean("isDispatch");
        }

        // On tablets, the section bar handles these actions instead of the options menu.
        setHasOptionsMenu(!isTablet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.outbound_message_list, container, false);
        View view = binding.getRoot();

        appTableView = view.findViewById(R.id.tableView);
        appTableView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                // There is only one section, and only when at least one message exists.
                return (messages != null && messages.length > 0) ? 1 : 0;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                return null;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return messages != null ? messages.length : 0;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                return TitleDetailDateRowViewHolder.newInstance(parent);
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder holder, int position, int section) {
                // With a single section, position indexes messages directly; on tablets the
                // selected row gets the screen background colour as its highlight.
                final OutboundMessage message = messages[position];
                ((TitleDetailDateRowViewHolder) holder).bindData(message.getSenderFullName(), message.getMessageText(), message.getDateSent(), () -> {
                    // Saves the old position before overwriting it, so both rows can be redrawn.
                    // For example, with row 2 selected and row 5 tapped, row 5 gets the highlight
                    // and row 2 loses it.
                    if(isTablet){
                        if(messages != null && messages.length > 0){
                            int previousPosition = selectedMessagePosition;
                            selectedMessagePosition = position;
                            messageId = Long.valueOf(messages[position].getMessageID());

                            // The dispatch flag is true only when the message type is 4;
                            // openInitialMessage and the phone path use the same rule.
                            listener.loadMessage(messageId, messages[position].getMessageType() == 4);

                            appTableView.reloadRow(position, section);
                            appTableView.reloadRow(previousPosition, section);
                        }
                    } else {
                        // Phones open the message in a new detail screen and pass the same
                        // dispatch rule.
                        openMessage(Long.valueOf(messages[position].getMessageID()),
                                messages[position].getMessageType() == 4);

                    }
                    // The callback has to return a value, so it returns null.
                    return null;
                }, null, isTablet && position == selectedMessagePosition ? R.color.screen_background_color : null);
            }

            @Override
            public int viewTypeFor(int row, int section) {
                // Every row uses the same view type, matching the single holder created above.
                return 1;
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }

            @Override
            public String noContentMessage() {
                return "No Messages";
            }
        });

        // The tablet bar buttons start the same actions as the phone menu items.
        if (isTablet) {
            TabletSectionBar tabletSectionBar = view.findViewById(R.id.tabletSectionBar);
            tabletSectionBar.setOnBarButtonClick((TabletSectionBarBaseButton button) -> {
                switch (button.getId()) {
                    case R.id.refresh_messages_button:
                        callOutboundMessageList();
                        break;
                    case R.id.write_message_button:
                        newMessage();
                        break;
                    case R.id.more_options_button:
                        showMoreOptions();
                        break;
                }

                return null;
            });
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes items contributed elsewhere so only this fragment's messaging menu is shown.
        menu.clear();
        inflater.inflate(R.menu.messaging, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.messaging_new_message:
                newMessage();
                return true;
            case R.id.messaging_menu:
                showMoreOptions();
				return true;
            case R.id.messaging_menu_refresh:
                callOutboundMessageList();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // Only an exact MainContainerActivity host gets its title set; subclasses and other hosts
        // are left alone.
        if (activity.getClass() == MainContainerActivity.class) {
            ((MainContainerActivity)activity).setActionBarTitle("Messages");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on every start means returning from compose or detail screens shows current
        // data.
        callOutboundMessageList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the progress dialog from outliving the visible screen when the response comes
        // late.
        hideProgressDialog();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same keys that onCreate restores from.
        outState.putLong("messageid", messageId);
        outState.putBoolean("isDispatch", isDispatch);
    }

    private void newMessage(){
        // Without send permission a toast explains the feature is disabled instead of opening
        // compose.
        if(canSendMessages)
            startActivity(BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.NEW_MESSAGE));
        else UIMessagesManager.showToast(getActivity(),"This function is not enabled for your member profile. Please contact your agency administrator.");
    }

    private void showTemplates() {
        startActivity(BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.TEMPLATES));
    }

    private void showScheduledMessages() {
        startActivity(BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.SCHEDULED));
    }

    private void showMoreOptions() {
        // "Templates" is always at index 0, and "Scheduled" is added at index 1 only when
        // scheduling is allowed.
        ArrayList<String> options = new ArrayList<String>() {{
                add("Templates");
                if(dataManager.isCanScheduleMessages())
                    add("Scheduled");
        }};

        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
        buttons.add(new AppAlertDialog.Button(getString(R.string.cancel)));
        AppAlertDialog appAlertDialog = new AppAlertDialog(null, null, buttons, null, options, index -> {
            // Any index other than 0 opens scheduled messages; that index exists only when the
            // "Scheduled" option was added.
            if (index == 0)
                showTemplates();
            else showScheduledMessages();
            return null;
        });

        appAlertDialog.show(getChildFragmentManager(), "OutboundMessagesDialog");
    }

    private void openMessage(Long id, boolean dispatch) {
        // The extras use the same keys the detail fragment reads from its arguments.
        Intent intent = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.MESSAGE_DETAIL);
        intent.putExtra("messageid", id);
        intent.putExtra("isDispatch", dispatch);
        startActivity(intent);
    }

    private void openInitialMessage() {
        // On tablets the first message is shown only when none is selected yet. Like a row tap,
        // it takes the dispatch flag from that row's message type.
        if (messages != null && messages.length > 0 && messageId <= 0) {
            messageId = Long.valueOf(messages[0].getMessageID());
            selectedMessagePosition = 0;
            // Redraws row 0 so the highlight appears before the listener loads that message.
            appTableView.reloadRow(0, 0);
            listener.loadMessage(messageId, messages[0].getMessageType() == 4);
        }
    }

    private void callOutboundMessageList(){
        // The dialog is hidden again in onServerRequestFinished or onPause.
        showProgressDialog();

        // Parameters in order: subscriber id, member id, the literals 1 and 100, and the agency's
        // messaging delete-older-than setting read from the local database for the current login.
        Object [] params = {
                SharedPreferencesManager.getSubscriberId(),
                SharedPreferencesManager.getMemberId(),
                1,
                100,
                new DataSource(getActivity()).getDBAgencySettings(dataManager.getIdLogin()).getMessagingDeleteOlderThan()
        };

        ServerCommunication serverCommunication = new ServerCommunication(getActivity(), this, HttpType.Get,
                ServerMethod.OUTBOUND_MESSAGE_LIST, params, null);
        serverCommunication.execute();
    }

    private void setMessages(String responseString){
        try {
            // When the body is not a JSON array, the exception is printed and the previous
            // messages array stays in place.
            JSONArray jsonArray = new JSONArray(responseString);
            messages = new OutboundMessage[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                messages[i] = Tools.getObjectFromJson(jsonArray.getJSONObject(i).toString(), OutboundMessage.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Restores the highlight after a refresh. For example, if messageId 42 is now at index 3,
        // selectedMessagePosition becomes 3; with no match it keeps its old value.
        if(isTablet && messageId > 0 && messages != null) {
            for (int i = 0; i < messages.length; i++) {
                if (Long.valueOf(messages[i].getMessageID()).longValue() == messageId) {
                    selectedMessagePosition = i;
                    break;
                }
            }
        }

        // A response can arrive after the fragment is detached, so the table is reloaded only
        // while it is added.
        if(isAdded() && messages != null)
            appTableView.reloadData();
    }

    /**
     * The tablet host calls this so row taps and the initial selection reach the detail pane.
     */
    public void setListener(TabletMessaging listener) {
        this.listener = listener;
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        hideProgressDialog();
        // A failed response leaves the current list and selection unchanged.
        if(serverResponse.isSuccessful()){
            setMessages(serverResponse.getResponseString());

            // Runs after setMessages, so the auto-selection sees the freshly parsed list.
            if(isTablet) {
                openInitialMessage();
            }
        }
    }
}
