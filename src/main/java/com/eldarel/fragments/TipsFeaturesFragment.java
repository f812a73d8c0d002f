/*
 * Shows two HTML pages from the server, features and tips, in two WebViews behind a two-tab bar,
 * with only the selected tab's WebView visible. The starting tab comes from a flag in Singleton,
 * and choosing a tab requests that tab's content and swaps visibility. Requests go through
 * ServerCommunication with this fragment as listener. onServerRequestFinished takes the
 * contentBody string from the JSON reply and loads it into the matching WebView. A finished tips
 * request always triggers a features request, so every tips refresh reloads both pages.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.beans.ServerResponse;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.TipsFragmentBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.Singleton;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptabbarview.AppTabData;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tips and features fragment
 */
public class TipsFeaturesFragment extends BaseFragment implements ServerResponseListener, View.OnClickListener {

    public static boolean makeRequest = false;

    private WebView webView1;
    private WebView webView2;
    /**
     * Checked in onActivityResult, where this code together with RESULT_OK sends the host activity
     * to its dashboard.
     */
    private static final int INCIDENT_REQUEST_CODE = 100;

    public TipsFeaturesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        // Phones get a refresh item in the options menu, while tablets get the TabletSectionBar
        // refresh button wired in onCreateView; both paths end in callTips.
        setHasOptionsMenu(!isTablet);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TipsFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.tips_fragment, container, false);
        View v = binding.getRoot();

        if (isTablet) {
            TabletSectionBar tabletSectionBar = v.findViewById(R.id.tabletSectionBarTipsFragment);
            // The callback must return a value, so it returns null; only the refresh button id
            // triggers a reload.
            tabletSectionBar.setOnBarButtonClick(button -> {
                if (button.getId() == R.id.refreshAlertsButtonTipsFragment) {
                    callTips();
                }
                return null;
            });
        }

        // True selects index 0 (features) and false selects index 1 (tips), and the same index
        // goes to setCurrentContent below so the tab and the visible WebView agree.
        boolean isFeaturesSelected = Singleton.getInstance().getFeaturesTab();

        AppTabBarView appTabBarView = v.findViewById(R.id.appTabBarViewTipsFragment);
        // Tab order matters: index 0 is features and index 1 is tips, matching the branches in
        // setCurrentContent.
        appTabBarView.initTabs(new ArrayList<AppTabData>() {{
            add(new AppTabData("IaR Features", null));
            add(new AppTabData("IaR Tips", null));
        }}, isFeaturesSelected ? 0 : 1);
        appTabBarView.setOnTabSelected(selectedTab -> {
            setCurrentContent(selectedTab);

            return null;
        });

        /** GET THE WEBVIEWS */
        webView1 = v.findViewById(R.id.webView1);
        webView1.setBackgroundColor(getResources().getColor(R.color.transparent));
        // JavaScript is on, and the page is laid out in one column fitted to the view width
        // through overview mode and a wide viewport, so the server's HTML reflows on narrow
        // screens.
        WebSettings ws = webView1.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView1.setWebChromeClient(new WebChromeClient());

        webView2 = v.findViewById(R.id.webView2);
        webView2.setBackgroundColor(getResources().getColor(R.color.transparent));
        WebSettings ws2 = webView2.getSettings();
        ws2.setJavaScriptEnabled(true);
        ws2.setLoadWithOverviewMode(true);
        ws2.setUseWideViewPort(true);
        ws2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView2.setWebChromeClient(new WebChromeClient());

        // Runs only after both WebViews are configured, because setCurrentContent changes their
        // visibility.
        setCurrentContent(isFeaturesSelected ? 0 : 1);

        return v;
    }

    /**
     * An index other than 0 or 1 does nothing. Choosing tips calls callTips, whose reply then
     * triggers callFeatures, so both pages are fetched; choosing features fetches only features.
     */
    private void setCurrentContent(int selectedTab) {
        if (selectedTab == 0) {
            callFeatures();
            webView1.setVisibility(View.VISIBLE);
            webView2.setVisibility(View.GONE);
        } else if (selectedTab == 1) {
            callTips();
            webView1.setVisibility(View.GONE);
            webView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.refreshAlertsButton) {
            callTips();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Clearing first keeps items added elsewhere from showing beside the single refresh item.
        menu.clear();
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_action_refresh) {
            callTips();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The class is compared exactly, so the title is set only when the host is
        // MainContainerActivity itself and not a subclass.
        if (activity.getClass() == MainContainerActivity.class) {
            ((MainContainerActivity) activity).setActionBarTitle("IaR Training & Tips");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INCIDENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ((MainContainerActivity) getActivity()).openDashboard();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress dialog when the fragment leaves the foreground, so a request still in
        // flight leaves no dialog behind.
        hideProgressDialog();
    }

    /**
     * call the tips from the server
     */
    public void callTips() {
        showLoading(true);
        // The reply arrives later in onServerRequestFinished, tagged IAR_TIPS so it is routed to
        // webView2.
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.IAR_TIPS, null, null).execute();
    }

    /**
     * call the features from the server
     */
    public void callFeatures() {
        showLoading(true);
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.IAR_FEATURES, null, null).execute();
    }

    /**
     * put the tips content in the WebView (USING A 'CUSTOM' WEBVIEW FUNCTION)
     */
    private void showTips(String content) {
        try {
            // Encoding the HTML as base64 and telling loadData so keeps characters such as '#' and
            // '%' from being read as URL escapes; an empty string loads a blank page.
            String encodedHtml = Base64.encodeToString(content.getBytes("UTF-8"), Base64.DEFAULT);
            webView2.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * put the features content in the WebView (USING A 'CUSTOM' WEBVIEW FUNCTION)
     */
    private void showFeatures(String content) {
        try {
            String encodedHtml = Base64.encodeToString(content.getBytes("UTF-8"), Base64.DEFAULT);
            webView1.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showLoading(boolean isLoading) {
        if (isLoading) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    /**
     * called when {@link ServerCommunication} is finished (and has result)
     */
    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // The dialog is hidden before success is checked, so failed requests clear it too.
        showLoading(false);
        if (response.isSuccessful()) {
            String content;
            if (response.getMethod() == ServerMethod.IAR_TIPS) {
                try {
                    // Only the contentBody string is shown; a reply that isn't JSON or lacks that
                    // key shows an empty page instead.
                    content = new JSONObject(response.getResponseString()).getString("contentBody");
                } catch (JSONException e) {
                    e.printStackTrace();
                    content = "";
                }
                showTips(content);
            } else if (response.getMethod() == ServerMethod.IAR_FEATURES) {
                try {
                    content = new JSONObject(response.getResponseString()).getString("contentBody");
                } catch (JSONException e) {
                    e.printStackTrace();
                    content = "";
                }
                showFeatures(content);
            }

        }

        // Runs whether or not the tips request succeeded, so each tips load is followed by a
        // features load; a features reply triggers nothing more, which ends the sequence.
        if (response.getMethod() == ServerMethod.IAR_TIPS) {
            callFeatures();
        }
    }
}
