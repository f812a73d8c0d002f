/*
 * Lists the subscriber's scheduled messages for a user-chosen number of upcoming days and lets the
 * user open or delete them. Each action is a ServerCommunication request with this fragment as the
 * listener. onServerRequestFinished then routes each successful response by server method and HTTP
 * type, either reloading the list, storing it or opening the message screen. The schedules array
 * is shared between the table's data source, the row actions and the response handling, and it is
 * replaced only through setMessages. dataManager must be set in onCreate before onCreateView reads
 * the day count from it.
 */
package com.eldarel.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.beans.MemberPreferences;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.MessageType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.ScheduledFragmentBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.ScheduledMessage;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.TitleDetailDateRowViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

/**
 * The schedules field stays null until the first successful list response arrives, and every
 * data-source method treats null as an empty list.
 */
public class ScheduledMessagesFragment extends BaseFragment implements ServerResponseListener {
    ScheduledMessage[] schedules = null;
    private DataManager dataManager;
    private AppTableView appTableView;
    private TextView labelDisplayedDays;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The simple class name is used both as the screen name and as the screen class name in
        // the analytics call.
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

        // Without this flag the host never calls onCreateOptionsMenu, so the refresh and day-count
        // menu would not appear.
        setHasOptionsMenu(true);

        dataManager = DataManager.getInstance();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScheduledFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.scheduled_fragment, container, false);

        View view = binding.getRoot();

        labelDisplayedDays = view.findViewById(R.id.lblDisplayedDays);
        // The label shows the stored day count, for example "Next 7 day(s)" when 7 is stored.
        labelDisplayedDays.setText("Next " + dataManager.getScheduledMessagesDaysDisplayed() + " day(s)");

        labelDisplayedDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeDaysToDisplayDialog();
            }
        });

        appTableView = view.findViewById(R.id.tableView);

        // Rows are read straight from schedules by index, so this data source only matches the
        // table after reloadData follows a change to the array.
        appTableView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @NonNull
            @Override
            public String noContentMessage() {
                return "No Scheduled Messages";
            }

            @NonNull
            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(@NonNull ViewGroup parent, int rowType) {
                return TitleDetailDateRowViewHolder.newInstance(parent);
            }

            @Override
            public void bindData(@NonNull AppTableViewBaseViewHolder baseViewHolder, int row, int section) {
                // The row index is valid only for the array that was current when this row was
                // bound.
                ScheduledMessage message = schedules[row];
                TitleDetailDateRowViewHolder holder = (TitleDetailDateRowViewHolder) baseViewHolder;
                // The first callback fetches the full detail of this row from the server. The
                // second builds a one-option action sheet and returns true.
                holder.bindData(message.getSenderFullName(), message.getTitle(), message.getDateSent(), () -> {
                    getMessageDetail(row);

                    return null;
                }, () -> {
                    List<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {
                        {
                            add(new AppAlertDialog.Button(getString(R.string.cancel)));
                        }
                    };

                    List<String> options = new ArrayList<String>() {
                        {
                            add(getString(R.string.delete));
                        }
                    };

                    AppAlertDialog dialog = new AppAlertDialog("Choose an action", null, buttons, null, options, integer -> {
                        // The row is looked up again by id when the user picks an option, because
                        // the array may have been reloaded since binding. If the message is gone,
                        // nothing is asked.
                        int currentRow = indexOfSchedule(message);
                        if (currentRow >= 0) {
                            askBeforeDeleting(currentRow);
                        }
                        return null;
                    });

                    dialog.show(getActivity().getSupportFragmentManager(), "deleteScheduleDialog");

                    return true;
                }, null);
            }

            @Override
            public int viewTypeFor(int row, int section) {
                return 1;
            }

            @Nullable
            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                return null;
            }

            @Override
            public void didStartRefreshing(@NonNull AppTableView appTableView) {

            }

            @Override
            public int numberOfSections() {
                // An empty array is reported as zero sections, the same as null, so the table has
                // no rows to draw.
                return (schedules == null || schedules.length <= 0) ? 0 : 1;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return schedules != null ? schedules.length : 0;
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops menu items added earlier, so only this fragment's refresh and
        // day-count items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_refresh_and_days_displayed, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_refresh:
                loadSchedules();

                return true;

            case R.id.daysToDisplay:
                showChangeDaysToDisplayDialog();

                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is fetched on every resume, so it also refreshes after returning from the
        // message screen.
        loadSchedules();
    }

    /**
     * Sends a GET with the subscriber id and the schedule id as a string. The successful response
     * is passed to openMessage as raw JSON.
     */
    private void getMessageDetail(int row) {
        showProgressDialog();
        ServerCommunication serverCommunication = new ServerCommunication(getActivity(), this,
                HttpType.Get, ServerMethod.SCHEDULED_MESSAGE_DETAIL,
                new Object[]{SharedPreferencesManager.getSubscriberId(),
                        String.valueOf(schedules[row].getId())}, null);
        serverCommunication.execute();
    }

    private void showChangeDaysToDisplayDialog() {
        // The labels are 1 to 45 in order, so the selected index plus one equals the day count.
        String[] days = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45"};

        List<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {
            {
                add(new AppAlertDialog.Button(getString(R.string.cancel)));
            }
        };

        AppAlertDialog alertDialog = new AppAlertDialog(getString(R.string.txt_days_to_display), null, buttons,
                null, Arrays.asList(days), integer -> {
            // Index 0 becomes 1 day and index 44 becomes 45 days.
            setDays(integer + 1);

            return null;
        });

        alertDialog.show(getActivity().getSupportFragmentManager(), "dayToDisplayDialog");
    }

    @SuppressLint("SetTextI18n")
    private void setDays(int which) {
        dataManager.setScheduledMessagesDaysDisplayed(which);
        labelDisplayedDays.setText("Next " + dataManager.getScheduledMessagesDaysDisplayed() + " day(s)");

        MemberPreferences memberPreferences = new MemberPreferences();
        memberPreferences.setScheduledMessagesDaysDisplayed(which);
        memberPreferences.setMemberId(Long.valueOf(SharedPreferencesManager.getMemberId()));

        showProgressDialog();

        ServerCommunication serverCommunication = new ServerCommunication(getActivity(), this, HttpType.Post,
                ServerMethod.MEMBER_PREFERENCES, new Object[]{SharedPreferencesManager.getMemberId()},
                Tools.getJsonFromObject(memberPreferences));
        serverCommunication.execute();

        // This redraws the current array immediately, before the server reply arrives.
        appTableView.reloadData();
    }

    /**
     * Replaces the whole array, which may be null if parsing yields nothing, and redraws the table
     * from it.
     */
    public void setMessages(final ScheduledMessage[] messages) {
        schedules = messages;
        appTableView.reloadData();
    }

    /**
     * Hands the unparsed detail JSON to the new-message section, marked as a scheduled message,
     * rather than parsing it here.
     */
    private void openMessage(String json) {
        Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.NEW_MESSAGE);
        intent.putExtra("messageType", MessageType.Scheduled);
        intent.putExtra("json", json);

        startActivity(intent);
    }

    /**
     * Matches by id using Objects.equals, so ids are compared by value even when they are boxed.
     * Returns -1 when schedules is null or no entry has that id.
     */
    private int indexOfSchedule(ScheduledMessage message) {
        if (schedules != null) {
            for (int i = 0; i < schedules.length; i++) {
                if (Objects.equals(schedules[i].getId(), message.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void askBeforeDeleting(int row) {
        ScheduledMessage message = schedules[row];
        // A positive recurrence id marks a recurring message, which offers a choice of scope. Any
        // other value gets a plain yes/no confirmation.
        if (schedules[row].getRecurrenceId() > 0) {
            List<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {
                {
                    add(new AppAlertDialog.Button(getString(R.string.cancel)));
                }
            };

            List<String> options = new ArrayList<String>() {
                {
                    add("Only This");
                    add("Following messages");
                }
            };

            AppAlertDialog dialog = new AppAlertDialog("Do you want to delete:", null, buttons, null, options, integer -> {
                // The chosen option index is sent as the last parameter, 0 for "Only This" and 1
                // for "Following messages", together with the message and recurrence ids.
                Object[] parameters = new Object[]{SharedPreferencesManager.getSubscriberId(),
                        String.valueOf(message.getId()), message.getRecurrenceId(),
                        integer};
                showProgressDialog();
                ServerCommunication serverCommunication = new ServerCommunication(getActivity(),
                        this, HttpType.Delete, ServerMethod.RECURRENCE_SCHEDULE_MESSASGE_DELETE, parameters, null);
                serverCommunication.execute();

                return null;
            });

            dialog.show(getActivity().getSupportFragmentManager(), "deleteScheduleDialog");
        } else {
            String text = "Would you like to delete " + "\"" + message.getTitle() + "\"" + " template?";

            List<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {
                {
                    add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
                    add(new AppAlertDialog.Button(getString(R.string.ok)));
                }
            };

            AppAlertDialog alertDialog = new AppAlertDialog("Delete a template", text, buttons, integer -> {
                // Index 1 is the OK button, the second one added. Cancel is index 0 and sends
                // nothing.
                if (integer == 1) {
                    Object[] parameters = new Object[]{SharedPreferencesManager.getSubscriberId(),
                            String.valueOf(message.getId())
                    };

                    showProgressDialog();

                    ServerCommunication serverCommunication = new ServerCommunication(getActivity(),
                            this, HttpType.Delete, ServerMethod.SCHEDULED_MESSAGE_DETAIL,
                            parameters, null);
                    serverCommunication.execute();
                }

                return null;
            });

            alertDialog.show(getActivity().getSupportFragmentManager(), "ConfirmDeleteTemplateDialog");
        }
    }

    /**
     * Requests messages for the subscriber over the stored day count. The table is redrawn at once
     * from the old array and again when setMessages receives the reply.
     */
    public void loadSchedules() {
        showProgressDialog();

        ServerCommunication serverCommunication = new ServerCommunication(getActivity(), this,
                HttpType.Get, ServerMethod.SCHEDULED_MESSAGES,
                new Object[]{SharedPreferencesManager.getSubscriberId(),
                        dataManager.getScheduledMessagesDaysDisplayed()}, null);
        serverCommunication.execute();

        appTableView.reloadData();
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // The progress dialog is hidden for every response, including failures, which are
        // otherwise ignored.
        hideProgressDialog();

        if (response.isSuccessful()) {
            if (response.getMethod() == ServerMethod.SCHEDULED_MESSAGES) {
                // Parses the body as an array of ScheduledMessage and replaces the shown list with
                // it.
                setMessages(Tools.getObjectFromJson(response.getResponseString(), ScheduledMessage[].class));
            } else if (response.getMethod() == ServerMethod.MEMBER_PREFERENCES) {
                // A successful preferences save triggers a fresh fetch, so the list uses the newly
                // saved day count.
                loadSchedules();
            } else if (response.getMethod() == ServerMethod.SCHEDULED_MESSAGE_DETAIL) {
                if (response.getRequestType() == HttpType.Get) {
                    openMessage(response.getResponseString());
                } else if (response.getRequestType() == HttpType.Delete) {
                    loadSchedules();
                }
            } else if (response.getMethod() == ServerMethod.RECURRENCE_SCHEDULE_MESSASGE_DELETE) {
                loadSchedules();
            }
        }
    }

}
