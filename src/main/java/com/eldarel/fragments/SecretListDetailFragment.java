/*
 * Shows one SecretList item, with its title and created date in text views and its HTML content in
 * a WebView with JavaScript off. The item arrives as JSON under the "secretlist" argument and is
 * parsed in onCreate. If it is still null, onCreateView falls back to the "json" key that
 * onSaveInstanceState writes. Links to document files open a separate file-viewer section
 * activity, other links load in the same WebView, and a progress dialog is shown while a page
 * loads.
 */
package com.eldarel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.beans.SecretList;
import com.eldarel.beans.Tools;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.ir.R;

public class SecretListDetailFragment extends BaseFragment {
   private TextView txtTitle, txtDate;
    private SecretList secretList;
    private WebView webView;

    public SecretListDetailFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(requireContext());
        analytics.setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

        // First creation reads the fragment arguments; a recreation reads the saved state bundle
        // instead.
        if (savedInstanceState==null){
            if (getArguments()!=null){
                secretList = Tools.getObjectFromJson(getArguments().getString("secretlist"),SecretList.class);
            }
        } else {
            secretList = Tools.getObjectFromJson(savedInstanceState.getString("secretlist"),SecretList.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.secret_list_detail,container,false);

        txtTitle = root.findViewById(R.id.title);
        txtDate = root.findViewById(R.id.createdDate);
        webView = root.findViewById(R.id.secretWebView);

        // Fallback when onCreate left the item null; it reads the "json" key written by
        // onSaveInstanceState, so it needs a non-null savedInstanceState.
        if (secretList==null){
            secretList = Tools.getObjectFromJson(savedInstanceState.getString("json"),SecretList.class);
        }
        txtTitle.setText(secretList.getTitle());
        txtDate.setText(secretList.getCreatedDate());


        // The content is handed over as an HTML string rather than fetched, with empty base and
        // history URLs.
        webView.loadDataWithBaseURL("", secretList.getContent(), "text/html", "UTF-8", "");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(false);
        // A transparent background lets the layout behind the WebView show through.
        webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        webView.setPadding(5, 5, 5, 5);

        txtTitle.setTypeface(ResourcesCompat.getFont(getContext(), R.font.soleil_bold));
        txtDate.setTypeface(ResourcesCompat.getFont(getContext(), R.font.soleil_regular));
        webView.setWebViewClient(new WebViewClient() {
            // Returning true in both branches means the WebView never navigates on its own: files
            // go to the viewer, and anything else is loaded explicitly in this same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isFile(url)){
                    // The file viewer receives the raw URL as "fileUrl" and "wideScreen" set to
                    // true.
                    Intent filesIntent= Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.FILE_VIEWER);
                    filesIntent.putExtra("fileUrl",url);
                    filesIntent.putExtra("wideScreen",true);
                    getContext().startActivity(filesIntent);
                } else{
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Every update below 100 calls showProgressDialog; only reaching exactly 100 hides
                // it.
                if (progress < 100) {
                    showProgressDialog();
                } else if (progress == 100) {
                    hideProgressDialog();
                }
            }
        });

        return root;
    }

    /**
     * A substring test anywhere in the URL, not only at its end: both "/report.pdf" and
     * "a.xls?x=1" count as files.
     */
    private boolean isFile(String url){
        return url.contains(".pdf")||url.contains(".doc")||url.contains(".xls")||url.contains(".docx")||url.contains(".xlsx");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the original argument JSON, not a serialisation of the current secretList, under
        // "json" for the fallback in onCreateView.
        savedInstanceState.putString("json",getArguments().getString("secretlist"));
    }
}
