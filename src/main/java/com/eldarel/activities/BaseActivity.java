package com.eldarel.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldarel.beans.Tools;
import com.eldarel.ir.MyApp;
import com.eldarel.ui.LoadingDialog;

/**
 * Base for the screens without the action-bar helpers of BaseActionBarActivity (the splash and the
 * onboarding screens). It gives them the application object, the tablet flag and a loading
 * dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The application object, or null when the application is not a MyApp.
     */
    protected MyApp mMyApp;
    /**
     * True on tablet screens (R.bool.isTablet), set in onCreate.
     */
    public boolean isTablet;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyApp = getApplication() instanceof MyApp ? (MyApp) getApplication() : null;
        isTablet = Tools.isTablet(this);
    }

    /**
     * Creates the loading dialog; showLoadingDialog creates it too when this was not called.
     */
    protected void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
    }

    public void showLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        initLoadingDialog();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak the activity's window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
