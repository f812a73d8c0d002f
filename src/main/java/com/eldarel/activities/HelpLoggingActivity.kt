/*
 * Shows a fixed help page on signing in, with an up button in the action bar. Three HTML
 * paragraphs are joined into one string and rendered into a single TextView through HtmlCompat,
 * and the up button is handled as a plain back press.
 */
package com.eldarel.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.eldarel.ir.R

class HelpLoggingActivity : BaseActionBarActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_logging)
        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)
        this.title = getString(R.string.still_need_help_logging_in)
        val mTVHelpLoggging = findViewById<View>(R.id.TVHelpLogging) as TextView
        // Each part is a complete paragraph element, so joining them in order yields three
        // separate paragraphs.
        val example1 = "<p>The log-in fields for your agency log-in name, user name and password are capital sensitive, and MUST be entered with the correct combination of lower-case and upper-case letters. If you are not certain about your correct log-in credentials, there are 2 ways to recover your credentials:</p>"
        val example2 = "<p>(1) The \"Can't Sign In\" button on the website log in page, and the \"Forgot your credentials\" link on the app log in page offer credential recovery tools and options Please try those options first.</p>"
        val example3 = "<p>(2) Your credentials can be re-sent to you by having another member of your department do the following: log into your system online (not through the apps), go to the Administrative Functions page, then point to the Manage Members function, and select Re-send Log-in Credentials. They can then select you from the list, and have your credentials re-sent to you, as long as you also have your email address entered within your profile. If you do not have an email address in your member profile, then you or your local system administrator will need to add that to your online member profile.</p>"
        // Legacy mode puts blank lines between block elements such as these paragraphs.
        mTVHelpLoggging.text = HtmlCompat.fromHtml(example1 + example2 + example3,HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean { // Handle item selection
        when (item.itemId) {
            // The up arrow calls onBackPressed, so it returns to the previous screen in the same
            // way as the system back action.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
