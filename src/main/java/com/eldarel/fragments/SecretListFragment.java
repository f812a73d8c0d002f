/*
 * Shows a list of secret list entries fetched from the server, with an optional search mode that
 * adds paging controls. A fetch starts in onStart, on pull-to-refresh, after a search screen
 * returns, or from a control row; every path goes through getSecretList. The response comes back
 * to onServerRequestFinished, which sends list data to setSecretList and detail data to
 * openSecretList. The table's data source reads the shared fields secretListArray, isSearching,
 * pagerCounter and totalpages. Its row callbacks change currentpage, maxRowsS or isSearching
 * before asking for a new fetch.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.beans.SecretList;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.SecretlistBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.ui.appbutton.AppButtonStyle;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.viewholders.ButtonRowViewHolder;
import com.eldarel.viewholders.PagerControlsRowViewHolder;
import com.eldarel.viewholders.SingleRowViewHolder;
import com.eldarel.viewholders.TitleWithInputAndButtonRowViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;

public class SecretListFragment extends BaseFragment implements ServerResponseListener {
    /**
     * Kept apart from the control styles 0 to 2, so viewTypeFor and bindData can tell entry rows
     * from control rows.
     */
    private final int SINGLE_ROW_TYPE = 4;

    private SecretlistBinding binding;

    private ArrayList<SecretList> secretListArray;
    /**
     * Text shown in the pager row; setSecretList replaces it after each response that arrives in
     * search mode.
     */
    private String pagerCounter = "Page 01 of 01";
    /**
     * Total matches reported by the server in search mode; it drives totalpages.
     */
    int totalrows;

    /**
     * Page size kept as text because it is both sent as a request parameter and shown in the
     * entries input; it is parsed when pages are computed.
     */
    String maxRowsS = "10";
    /**
     * One-based page number, sent only in search mode; outside it the request always asks for page
     * 1.
     */
    int currentpage = 1;
    int totalpages;
    /**
     * Switches both the request parameters and the table layout, which adds a control section in
     * search mode.
     */
    boolean isSearching = false;

    /**
     * View types of the three control rows in section 0 while searching.
     */
    private final int NUMBER_OF_ENTRIES_STYLE = 0;
    private final int CLEAR_FILTERS_STYLE = 1;
    private final int SEARCH_CONTROL_STYLE = 2;

    /**
     * Free-text search filter sent with the request while searching.
     */
    String content ="";


    /**
     * Raw dates as returned by the search screen; getSecretList converts them on each request.
     */
    private String searchStart;
    private  String searchEnd;


    /**
     * Used in bindData to format each entry's creation date.
     */
    private Tools tools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(),getClass().getSimpleName(),getClass().getSimpleName());
        // Phones get a search item in the options menu; tablets use the section bar button set up
        // in onCreateView.
        setHasOptionsMenu(!isTablet);
        tools = new Tools();
        secretListArray = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.secretlist, container, false);
        View view = binding.getRoot();

        // The data source is installed before any data exists; with an empty list and no search it
        // reports zero sections.
        setAppTableViewDataAndDelegate();

        if (isTablet) {
            ((TabletSectionBar)view.findViewById(R.id.tabletSectionBarSecretList)).setOnBarButtonClick(button -> {
                if (button.getId() == R.id.searchSecretList) {
                    Intent i = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.SEARCH_SECRET_DETAIL);
                    // The chosen filters come back through onActivityResult.
                    startActivityForResult(i, 19021);
                }

                return null;
            });
        }

        return  view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first replaces the host's menu items rather than adding to them.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_search) {
            Intent i = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.SEARCH_SECRET_DETAIL);
            startActivityForResult(i, 19021);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search leaves the filters, the page and the mode unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Start and end dates arrive as MM/dd/yyyy and are converted only when the request is
            // built. A new search starts again from page 1.
            searchStart = data.getExtras().getString("datestart");
            searchEnd = data.getExtras().getString("dateend");
            content = data.getExtras().getString("content");
            isSearching = true;
            currentpage = 1;
            getSecretList();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Exact class comparison, so only this activity type gets the title.
        if (context.getClass() == MainContainerActivity.class) {
            ((MainContainerActivity)context).setActionBarTitle("Secret List");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list reloads when the user comes back from a detail screen.
        getSecretList();

    }

    /**
     * In search mode sends the current page, the page size, both dates in yyyy-MM-dd and the text;
     * otherwise page 1, 100 rows and empty filters. For example, page 2 with size 10 sends "2" and
     * "10".
     */
    private void getSecretList() {
        // The dialog stays up until onServerRequestFinished hides it, whether or not the request
        // succeeds.
        showLoading(true);

        String currentPageS = isSearching ? String.valueOf(currentpage) : "1";
        String row = isSearching ? maxRowsS : "100";

        Object[] parameters = {
                currentPageS,
                row,
                isSearching ? parseDateToyyyyMMdd(searchStart) : "" ,
                isSearching ? parseDateToyyyyMMdd(searchEnd): "",
                isSearching ? content: "",
        };

        // This fragment is the listener, so the response returns to onServerRequestFinished tagged
        // with SECRET_LIST.
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.SECRET_LIST, parameters, null).execute();
    }

    private void showLoading(boolean loading) {
        if (loading) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    private void setSecretList(String json) {
        if (json != "[]") {
            // Each response replaces the list rather than appending a page to it.
            secretListArray.clear();
            if (isSearching) {
                totalrows = 0;
            }

            try {
                JSONArray jsonArray = new JSONArray(json);

                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonObject = jsonArray.getJSONObject(i).toString();
                   SecretList secretList = Tools.getObjectFromJson(jsonObject, SecretList.class);
                    secretListArray.add(secretList);
                    if(isSearching){
                        // Every item carries the query's total row count, and the last item's
                        // value is kept. An empty response leaves the total at zero.
                        totalrows = secretList.getTotalRow();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Rounds up: 23 rows at 10 per page gives 23 / 10 = 2 plus 1 for the remainder 3, so 3
            // pages; 20 rows gives exactly 2; 0 rows gives 0 pages and the no-results message.
            if(isSearching){
                int remainder = totalrows % Integer.parseInt(maxRowsS);

                totalpages = totalrows / Integer.parseInt(maxRowsS) + (remainder != 0 ? 1 : 0);
                if (totalpages == 0){
                    pagerCounter = "There are no secret list";
                }else{
                    pagerCounter = "Pager "+currentpage+ " of "+totalpages;
                }
            }

        }

        // The table reloads after every response, so the pager row picks up the new pagerCounter.
        binding.appTableViewSecretList.reloadData();
    }

    /**
     * Each element of the array opens its own detail screen, with the entry re-serialized to JSON
     * under the "secretlist" extra.
     */
    public void openSecretList(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                String jsonObject = jsonArray.getJSONObject(i).toString();
                SecretList secretList = Tools.getObjectFromJson(jsonObject, SecretList.class);

                Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.SECRET_DETAIL);
                intent.putExtra("secretlist", Tools.getJsonFromObject(secretList));
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // On a failed response only the dialog is hidden, and the list keeps its previous
        // contents.
        showLoading(false);

        if (response.isSuccessful()) {
            if (response.getMethod() == ServerMethod.SECRET_LIST) {
                setSecretList(response.getResponseString());
            } else if (response.getMethod() == ServerMethod.SECRET_LIST_DETAIL) {
                openSecretList(response.getResponseString());
            }
        }
    }

    /**
     * Converts MM/dd/yyyy to yyyy-MM-dd; on input that does not parse, it prints the exception and
     * returns null.
     */
    public String parseDateToyyyyMMdd(String dateStart) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String outputDateString = null;
        try {
            Date inputDate = inputFormat.parse(dateStart);
            outputDateString = outputFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateString;
    }

    private void setAppTableViewDataAndDelegate() {
        AppTableViewDataSourceAndDelegate dataSourceAndDelegate = new AppTableViewDataSourceAndDelegate() {
            @Override
            public int viewTypeFor(int row, int section) {
                // While searching, rows 0, 1 and 2 of section 0 are the entries input, the pager
                // and the clear button; every other row is an entry.
                if(isSearching && section == 0) {
                    if (row == 0) {
                        return NUMBER_OF_ENTRIES_STYLE;
                    } else if (row == 1) {
                        return SEARCH_CONTROL_STYLE;
                    } else if (row == 2) {
                        return CLEAR_FILTERS_STYLE;
                    }
                }
                return SINGLE_ROW_TYPE;
            }

            @Override
            public int numberOfSections() {
                // Outside search mode there is one section of entries, or none when the list is
                // empty. In search mode the control section always exists and the entries section
                // follows it only when there are entries.
                if (!isSearching) {
                    return secretListArray.isEmpty() ? 0 : 1;
                } else {
                    return secretListArray.isEmpty() ? 1 : 2;
                }
            }

            // method to create a ViewHolder, is called when a new ViewHolder is needed
            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                // Any other type, including SINGLE_ROW_TYPE, gets a plain row.
                if (viewType == NUMBER_OF_ENTRIES_STYLE) {
                    return TitleWithInputAndButtonRowViewHolder.newInstance(parent);
                }  else if (viewType == SEARCH_CONTROL_STYLE) {
                    return PagerControlsRowViewHolder.newInstance(parent);
                } else if (viewType == CLEAR_FILTERS_STYLE) {
                    return ButtonRowViewHolder.newInstance(parent);
                } else {
                    return SingleRowViewHolder.newInstance(parent, 1);
                }
            }

            @Override
            public int numberOfRowsInSection(int section) {
               if(isSearching){
                   if(section == 0){
                       // Matches the three control styles that viewTypeFor returns for section 0.
                       return 3;
                   }
                   return secretListArray.size();
               }
                    return secretListArray.size();
            }

            @Override
            public String noContentMessage() {
                return getString(R.string.no_secret_list_items_message);
            }

            @Override
            public void didStartRefreshing(AppTableView view) {
                // The pull indicator is dismissed at once, and the loading dialog shown by
                // getSecretList shows progress instead.
                binding.appTableViewSecretList.endRefreshing();
                getSecretList();
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                // No section has a header.
                return null;
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
                if(viewHolder.getItemViewType() == SINGLE_ROW_TYPE){
                    // The row index works directly because entry rows always start at row 0 of
                    // their own section, in both modes.
                    SecretList secretList= secretListArray.get(row);
                    // The formatted date is split on a period into two parts, which are joined by
                    // three carriage returns and followed by " (PT)".
                    String[] cDateArr = tools.convertDate(secretList.getCreatedDate(),6).split("\\.");
                    String cDate = cDateArr[0]+"\r\r\r"+cDateArr[1] + " (PT)";

                    SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(secretList.getTitle().trim(), cDate, true);
                    ((SingleRowViewHolder) viewHolder).bind(data, row, (view) -> {
                        showLoading(true);

                        // Asks for the tapped entry's details by its id; the reply is routed to
                        // openSecretList.
                        new ServerCommunication(getActivity(), SecretListFragment.this, HttpType.Get, ServerMethod.SECRET_LIST_DETAIL, new Object[]{Long.valueOf(secretListArray.get(row).getId())}, null).execute();

                        return null;
                    });

                } else if(viewHolder.getItemViewType() == NUMBER_OF_ENTRIES_STYLE) {
                    TitleWithInputAndButtonRowViewHolder.TitleWithInputAndButtonRowData data = new TitleWithInputAndButtonRowViewHolder.TitleWithInputAndButtonRowData(getString(R.string.number_entries), maxRowsS, getString(R.string.ok));
                    ((TitleWithInputAndButtonRowViewHolder) viewHolder).bindData(data, numberOfVisibleEntries ->{

                        // Text that does not parse counts as 0, so non-numeric, zero and negative
                        // inputs are ignored; "25" sets the page size to 25 and returns to page 1.
                        int entries;
                        try {
                            entries = Integer.parseInt(numberOfVisibleEntries);
                        } catch (NumberFormatException ex) {
                            entries = 0;
                        }
                        if (entries <= 0) {
                            return null;
                        }
                        maxRowsS = String.valueOf(entries);
                        currentpage = 1;
                        // The list is emptied now, but the table only redraws when the new
                        // response arrives.
                        secretListArray.clear();
                        getSecretList();

                        return null;
                    });
                } else if(viewHolder.getItemViewType() == CLEAR_FILTERS_STYLE) {
                    ButtonRowViewHolder.ButtonRowData data = new ButtonRowViewHolder.ButtonRowData("Clear Filters", true, 150, AppButtonStyle.PLAIN, Gravity.START);
                    ((ButtonRowViewHolder) viewHolder).bindData(data, () -> {
                        // Restores the default page size and leaves search mode, so the next
                        // request asks for 100 unfiltered rows. The stored filters are kept but no
                        // longer sent.
                        maxRowsS = "10";
                        isSearching = false;
                        getSecretList();
                        return null;
                    });
                } else if (viewHolder.getItemViewType() == SEARCH_CONTROL_STYLE) {

                    ((PagerControlsRowViewHolder)viewHolder).bindData(pagerCounter, m -> {

                        // The pager reports which button was pressed by its tag name.
                        if (Objects.equals(m, "buttonFirst")) {
                            currentpage = 1;
                            secretListArray.clear();
                            getSecretList();
                        }
                        else if (Objects.equals(m, "buttonLeft")) {
                            // Previous stops at page 1, and next stops at totalpages, so neither
                            // sends a request at the edges.
                            if(currentpage!=1) {
                                currentpage -= 1 ;
                                secretListArray.clear();
                                getSecretList();
                            }
                        }else if (Objects.equals(m, "buttonRight")) {
                            if(currentpage<totalpages) {
                                currentpage += 1 ;
                                secretListArray.clear();
                                getSecretList();
                            }
                        }else if (Objects.equals(m, "buttonLast")) {
                            // When there are zero pages, this still requests page 1 rather than
                            // page 0.
                            currentpage = Math.max(totalpages, 1);
                            secretListArray.clear();
                            getSecretList();
                        }
                        return null;
                    });
                }
            }

        };

        // From here the table pulls its sections, rows and bindings from this data source.
        binding.appTableViewSecretList.setAppTableViewDataSourceAndDelegate(dataSourceAndDelegate);
    }

}
