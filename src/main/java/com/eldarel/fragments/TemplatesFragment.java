/*
 * Fetches the message templates from the server on every resume and on each refresh-menu tap, and
 * shows them in an AppTableView with one row per template in a single section. Every request goes
 * through ServerCommunication with this fragment as listener, and onServerRequestFinished routes
 * the reply by method and HTTP type. A template list replaces the table data, a GET of one
 * template opens a new-message screen with its JSON, and a DELETE triggers a full reload. Rows,
 * the open action and the delete action all index into the shared templates array.
 */
package com.eldarel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.MessageType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.MessageTemplateResponse;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.FourTextRowsViewHolder;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * Lists the message templates and lets the user open or delete them.
 */
public class TemplatesFragment extends BaseFragment implements ServerResponseListener {

    private AppTableView appTableView;
    /**
     * Stays null until the first successful TEMPLATES response. After that it is replaced whole by
     * setMessages and never edited in place.
     */
    MessageTemplateResponse[] templates = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Menu support is enabled here so that onCreateOptionsMenu adds the refresh item.
        super.onCreate(savedInstanceState);

        //  menu support
        setHasOptionsMenu(true);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.templates_fragment, container, false);

        View view = binding.getRoot();

        appTableView = view.findViewById(R.id.tableView);
        appTableView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {

            @Override
            public int numberOfSections() {
                // A null or empty array yields no section at all, so no rows are requested.
                return templates != null && templates.length > 0 ? 1 : 0;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return templates != null ? templates.length : 0;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                return null;
            }

            @Override
            public int viewTypeFor(int row, int section) {
                // There is one view type, matching the single holder kind that
                // createViewHolderForRow builds.
                return 1;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                return FourTextRowsViewHolder.newInstance(parent);
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder holder, final int row, int section) {
                // The row indexes templates directly. This stays in bounds because the row count
                // comes from the same array.
                final MessageTemplateResponse template = templates[row];

                // These are the four label strings the holder shows beside the title, date, sender
                // and delivery method values.
                FourTextRowsViewHolder.TemplateRowTextViewsData data =
                        new FourTextRowsViewHolder.TemplateRowTextViewsData(
                                getString(R.string.title_colon),
                                getString(R.string.date_colon),
                                getString(R.string.sender_colon),
                                getString(R.string.send_by_colon));

                ((FourTextRowsViewHolder) holder).bindData(template.getMessageTemplateTitle(),
                        template.getDateSent(),
                        template.getSenderFullName(),
                        template.getDeliveryMethod(),
                        () -> {
                            // The first callback requests the full template. Opening it happens
                            // later, when the GET response arrives.
                            getMessageDetail(row);
                            return null;
                        },
                        () -> {

                            ArrayList<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {{
                                add(new AppAlertDialog.Button(getString(R.string.cancel)));
                            }};

                            ArrayList<String> actions = new ArrayList<String>() {{
                                add(getString(R.string.delete));
                            }};

                            //  offer to delete the template
                            AppAlertDialog actionsDialog = new AppAlertDialog("Choose an action", null, buttons, null, actions, buttonIndex -> {
                                // The button index is ignored because the only action offered is
                                // delete, which still asks for confirmation first.
                                askBeforeDeleting(row);
                                return null;
                            });

                            //show window
                            actionsDialog.show(getActivity().getSupportFragmentManager(), "deleteTemplateDialog");
                            // The second callback reports that it handled the event by returning
                            // true.
                            return true;
                        },
                        data);
            }

            @Override
            public void didStartRefreshing(AppTableView refreshControl) {

            }

            @Override
            public String noContentMessage() {
                // This text is supplied for the table's empty state.
                return "No Templates";
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that other menu owners added, so only the refresh item
        // remains.
        menu.clear();
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_refresh) {
            loadTemplates();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh fetch runs on every resume, including the return from the message screen this
        // fragment starts.
        loadTemplates();
    }

    /*____________________________Custom Methods______________________*/

    private void getMessageDetail(int position) {
        // The template id is turned into a string by concatenating it with "". It is passed along
        // with the subscriber id as the request parameters.
        Object[] parameters = new Object[]{SharedPreferencesManager.getSubscriberId(), templates[position].getMessageLogTemplateId() + ""};

        // show progress
        showProgressDialog();

        // This is a GET on TEMPLATE_DETAIL, which onServerRequestFinished tells apart from the
        // DELETE on the same method.
        ServerCommunication serverCommunication = new ServerCommunication(getActivity(), this, HttpType.Get,
                ServerMethod.TEMPLATE_DETAIL, parameters,
                null);
        serverCommunication.execute();
    }

    private void askBeforeDeleting(int row) {
        // The captured row is read when the dialog opens, and again when OK is pressed.
        String question = "Would you like to delete \"" + templates[row].getMessageTemplateTitle() + "\" template?";

        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {{
            add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
            add(new AppAlertDialog.Button(getString(R.string.ok)));
        }};

        AppAlertDialog appAlertDialog = new AppAlertDialog("Delete a template", question, buttons, buttonIndex -> {
            // Buttons are indexed in the order they were added, so 0 is Cancel and 1 is OK. Only
            // OK sends the delete.
            if (buttonIndex == 1) {
                showProgressDialog();
                Object[] parameters = new Object[]{SharedPreferencesManager.getSubscriberId(), templates[row].getMessageLogTemplateId() + ""};

                // The reply to this DELETE makes onServerRequestFinished reload the whole list.
                ServerCommunication serverCommunication = new ServerCommunication(getActivity(), this, HttpType.Delete,
                        ServerMethod.TEMPLATE_DETAIL, parameters,
                        null);
                serverCommunication.execute();
            }

            return null;
        });

        appAlertDialog.show(getActivity().getSupportFragmentManager(), "ConfirmDeleteTemplateDialog");
    }

    /**
     * set the messages to show & reloads the table.
     */
    public void setMessages(MessageTemplateResponse[] templates) {
        this.templates = templates;
        // The table re-queries counts and rows from the new array at once.
        appTableView.reloadData();
    }

    /**
     * starts a section activity with a 'new message' fragment of template type, filled from the given json
     */
    private void openMessage(String messageString) {
        // The new-message screen receives the template's raw JSON and the Template message type as
        // extras.
        Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.NEW_MESSAGE);

        intent.putExtra("messageType", MessageType.Template);
        intent.putExtra("json", messageString);

        startActivity(intent);
    }

    /*______________________Helper methods________________*/

    /**
     * load the template messages from the server & setting them
     */
    public void loadTemplates() {
        Object[] parameters = new Object[]{SharedPreferencesManager.getSubscriberId()};

        showProgressDialog();
        ServerCommunication serverCommunication = new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.TEMPLATES, parameters,
                null);
        serverCommunication.execute();
        // This reload runs right away with the current array. The fetched list arrives later
        // through setMessages.
        appTableView.reloadData();
    }

    //  implement server response listener
    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        // dismiss progress
        hideProgressDialog();

        // A failed response only dismisses the progress dialog. The table keeps its previous data.
        if (serverResponse.isSuccessful()) {

            if (serverResponse.getMethod() == ServerMethod.TEMPLATES) {
                // show the loaded templates
                setMessages(Tools.getObjectFromJson(serverResponse.getResponseString(), MessageTemplateResponse[].class));
            }
            else if (serverResponse.getMethod() == ServerMethod.TEMPLATE_DETAIL) {
                // The two request types on TEMPLATE_DETAIL lead to different follow-ups, so the
                // HTTP type decides the branch.
                if (serverResponse.getRequestType() == HttpType.Get) {
                    // open the template as a new message with the json info
                    openMessage(serverResponse.getResponseString());
                }
                else if (serverResponse.getRequestType() == HttpType.Delete) {
                    // reload all messages after delete
                    loadTemplates();
                }
            }
        }
    }
}
