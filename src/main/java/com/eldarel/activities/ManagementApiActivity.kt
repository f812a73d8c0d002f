/*
 * Lets the user view and edit the API server settings kept in the app's default SharedPreferences.
 * onCreate fills the edit fields from stored values or built-in defaults, then wires two buttons.
 * Save writes every field back through one shared editor, but only when the DataSource reports no
 * agencies. Back opens LoginActivity and closes this screen.
 */
package com.eldarel.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceManager
import com.eldarel.database.DataSource
import com.eldarel.ir.MyApp
import com.eldarel.ir.R
import com.eldarel.manager.UIMessagesManager

/**
 * -- Description: Screen where you configure API.
 */
class ManagementApiActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.managementapi)
        setCenteredTitle(R.string.management_server)
        val transferProtocolMA = findViewById<EditText>(R.id.transferProtocolMA)
        val apiMA = findViewById<EditText>(R.id.apiMA)
        val siteMA = findViewById<EditText>(R.id.siteMA)
        val trackingMA = findViewById<EditText>(R.id.trackingMA)

        val fullApiOverride = findViewById<EditText>(R.id.fullUrlMA)
        val fullApiOverrideCoordinator = findViewById<EditText>(R.id.fullUrlMACoordinator)


        // These keys live in the app-wide default preferences, not in a file private to this
        // screen.
        val sharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApp.context)
        // One editor is created here and reused by every save click; each click overwrites all six
        // keys.
        val editor: SharedPreferences.Editor = sharedPref.edit()

        // load the stored api server settings, falling back to the defaults
        transferProtocolMA.setText(sharedPref.getString("transferProtocolMA", "https"))
        apiMA.setText(sharedPref.getString("apiMA", "api01-p1"))
        siteMA.setText(sharedPref.getString("siteMA", "iartest"))
        trackingMA.setText(sharedPref.getString("trackingMA", "tracking01-p1"))


        fullApiOverride.setText(sharedPref.getString("fullApiOverride", ""))
        fullApiOverrideCoordinator.setText(sharedPref.getString("fullApiOverrideCoordinator", ""))

        val saveTypeApi: View = findViewById(R.id.button_saveApiMA)
        saveTypeApi.setOnClickListener{
            // A fresh DataSource is built on each click, so the agency check sees the current list
            // rather than a snapshot from screen creation.
            val ds = DataSource(this)
            // Saving is blocked while any agency exists; in that case nothing is stored and the
            // typed values stay only in the fields.
            if(ds.allAgencies.size == 0){
                // edit the settings
                editor.putString("transferProtocolMA", transferProtocolMA.text.toString())
                editor.putString("apiMA", apiMA.text.toString())
                editor.putString("siteMA", siteMA.text.toString())
                editor.putString("trackingMA", trackingMA.text.toString())
                editor.putString("fullApiOverride", fullApiOverride.text.toString())
                editor.putString("fullApiOverrideCoordinator", fullApiOverrideCoordinator.text.toString())
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, without reporting failure.
                editor.apply() // apply save
                UIMessagesManager.showToast(this, "new api set successfully, please restart the app for make change.", UIMessagesManager.ToastDuration.LONG)
            }else{
                UIMessagesManager.showToast(this, "before, remove all agency.", UIMessagesManager.ToastDuration.LONG)
            }
        }

        val back: View = findViewById(R.id.button_backApiMA)
        back.setOnClickListener{
            // finish() removes this screen from the back stack, so unsaved field edits are
            // dropped.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

}
