/*
 * ListFragment base that, in onCreate, caches the app object, the hosting BaseActionBarActivity
 * and a tablet flag, and forwards progress dialog calls to that activity.
 */
package com.eldarel.activities;

import android.os.Bundle;

import androidx.fragment.app.ListFragment;

import com.eldarel.beans.Tools;
import com.eldarel.ir.MyApp;

public class BaseListFragment extends ListFragment {

    protected MyApp myApp;
    // true if this is a tablet device
    public boolean isTablet;
    private BaseActionBarActivity baseActivity;
    /**
     * Records whether this fragment opened the dialog, so hide only dismisses one it showed.
     */
    private boolean showingProgressDialog;

    public BaseListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApp) getActivity().getApplicationContext();
        showingProgressDialog = false;
        baseActivity = (BaseActionBarActivity) getActivity();
        isTablet = Tools.isTablet(getActivity());
    }

    public void showProgressDialog() {
        // Only while attached, since baseActivity is set in onCreate.
        if (isAdded()) {
            baseActivity.showProgressDialog();
            showingProgressDialog = true;
        }
    }

    public void hideProgressDialog() {
        if (showingProgressDialog) {
            baseActivity.hideProgressDialog();
            showingProgressDialog = false;
        }
    }
}
