/*
 * Base activity that sets up shared screen behaviour. onCreate builds the permission manager,
 * checks whether the device is a tablet and locks phones to portrait. It also creates the loading
 * dialog that showProgressDialog and hideProgressDialog toggle and that onDestroy hides. The up
 * button acts as back only after setEnableBackButton(true), and setCenteredTitle replaces the
 * action bar content with a custom centered-title layout.
 */
package com.eldarel.activities

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.manager.AppPermissionsManager
import com.eldarel.ui.LoadingDialog

open class BaseActionBarActivity : AppCompatActivity() {

    @JvmField
    var isTablet = false
    private var loadingDialog: LoadingDialog? = null
    private var hasBackButton = false
    lateinit var appPermissionsManager: AppPermissionsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before checkOrRequestPermission is used, since reading this lateinit field
        // earlier throws UninitializedPropertyAccessException.
        appPermissionsManager = AppPermissionsManager(this)

        isTablet = Tools.isTablet(this)
        if (!isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        loadingDialog = LoadingDialog(this)
    }

    override fun attachBaseContext(newBase: Context?) {
        newBase?.resources?.configuration?.apply {
            // Changes the incoming configuration in place before super attaches it, so text sizes
            // ignore the system font size setting.
            fontScale = 1F
        }
        super.attachBaseContext(newBase)
    }

    override fun onDestroy() {
        hideProgressDialog()
        super.onDestroy()
    }

    protected fun setEnableBackButton(enable: Boolean) {
        hasBackButton = enable
        supportActionBar?.setDisplayHomeAsUpEnabled(enable)
    }

    protected fun enableBackButton() = setEnableBackButton(true)

    protected fun hideBackButton() = setEnableBackButton(false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home clicks fall through to super unless this class enabled the back button, so a
            // subclass can still handle home itself.
            if (hasBackButton) {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    @JvmOverloads
    protected fun setCenteredTitle(titleStringId: Int, colorId: Int? = null) {
        setCenteredTitle(getString(titleStringId), colorId)
    }

    @JvmOverloads
    protected fun setCenteredTitle(title: String, colorId: Int? = null) {
        supportActionBar?.apply {
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setCustomView(R.layout.centered_text_action_bar_layout)
        }
        // The title view comes from the custom layout set just above, so the action bar setup has
        // to happen first.
        findViewById<TextView>(R.id.tvActionBarTitle).apply {
            text = title
            colorId?.let { setTextColor(ContextCompat.getColor(this@BaseActionBarActivity, it)) }
        }
    }

    fun showProgressDialog() {
        if (!isFinishing) {
            loadingDialog?.show()
        }
    }

    fun hideProgressDialog() {
        if (loadingDialog?.isShowing == true) {
            // Once the activity is finishing, the dismiss call is skipped.
            if (!isFinishing) {
                loadingDialog?.dismiss()
            }
        }
    }

    fun checkOrRequestPermission(permission: String, onPermissionSet: ((granted: Boolean) -> Unit)? = null) {
        appPermissionsManager.checkOrRequestPermission(permission, onPermissionSet)
    }
}
