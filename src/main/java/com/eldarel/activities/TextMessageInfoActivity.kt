/*
 * Shows a help screen that explains how to find a text message address, laid out as a two-section
 * table. onCreate sets the layout, title and back button, then installs an anonymous data source
 * on the table view. Section 0 holds one row that renders an HTML paragraph. Section 1 lists
 * carrier names with their mail addresses, read in parallel from InterfaceIaR.carrierList and
 * mailList. The view type chosen for each row decides both which holder is created and how
 * bindData fills it.
 */
package com.eldarel.activities

import android.os.Bundle
import android.text.Html
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.MessageRowViewHolder
import com.eldarel.viewholders.TitleAndDetailRowViewHolder

class TextMessageInfoActivity : BaseActionBarActivity() {

    /**
     * Nullable because it is assigned only in onCreate, after the layout is set; the !! below
     * relies on the layout containing R.id.tableView.
     */
    private var textMessageInfoTableView: AppTableView? = null

    companion object {
        /**
         * This is HTML markup, so the <br> tags and the anchor take effect only because bindData
         * passes the text through Html.fromHtml.
         */
        private const val MESSAGE =
            "Your text message address is your 10 digit cell phone number " +
                    "followed by one of the addresses in the table below. " +
                    "Use the address of your cellular telephone service provider. " +
                    "If your provider is not listed below, send a text message from " +
                    "your phone to your email address. When you receive and look at " +
                    "that email, look to see the address that the email came from. " +
                    "That address is your text message address.<br><br>" +
                    "If your carrier is not in the list below, if you still do not " +
                    "receive text messages from IaR, or if the above process does " +
                    "not work, then you can also go to this website to enter your " +
                    "cell phone number, and you should then use the address " +
                    "identified as the SMS Gateway Address: " +
                    "<a href=\"https://freecarrierlookup.com/\">" +
                    "https://freecarrierlookup.com/" +
                    "</a>\n"

        /**
         * viewTypeFor returns these codes and they come back as holder.itemViewType, so
         * createViewHolderForRow and bindData must agree on them.
         */
        private const val MESSAGE_TYPE = 0
        private const val NORMAL_TYPE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_tooltip_text)

        setCenteredTitle(R.string.text_mxg_label)
        enableBackButton()

        textMessageInfoTableView = findViewById(R.id.tableView)

        textMessageInfoTableView!!.appTableViewDataSourceAndDelegate =
            object : AppTableViewDataSourceAndDelegate {
                override fun numberOfSections() = 2

                // Entry 0 of the carrier and mail lists is used as the section header
                override fun numberOfRowsInSection(section: Int): Int {
                    return if (section == 0) {
                        1
                    } else {
                        // One less than the list size because entry 0 is the header; for example,
                        // five carriers give four rows.
                        InterfaceIaR.carrierList.size - 1
                    }
                }

                override fun createViewHolderForRow(
                    parent: ViewGroup,
                    type: Int
                ): AppTableViewBaseViewHolder {

                    // Any type other than MESSAGE_TYPE gets a title and detail holder.
                    return when (type) {
                        MESSAGE_TYPE -> MessageRowViewHolder.newInstance(parent)
                        else -> TitleAndDetailRowViewHolder.newInstance(parent)
                    }
                }

                override fun viewTypeFor(row: Int, section: Int) =
                    if (section == 0) MESSAGE_TYPE else NORMAL_TYPE

                // Section 0 gets no header.
                override fun textsForHeaderInSection(section: Int) =
                    if (section == 1) Pair(
                        InterfaceIaR.carrierList[0],
                        InterfaceIaR.mailList[0]
                    ) else null

                override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                    // The casts hold only while viewTypeFor and createViewHolderForRow map types
                    // consistently.
                    when (holder.itemViewType) {
                        MESSAGE_TYPE -> {
                            (holder as MessageRowViewHolder).bindData(
                                Html.fromHtml(
                                    MESSAGE,
                                    Html.FROM_HTML_MODE_LEGACY
                                )
                            )
                        }
                        // Row r reads index r+1 of both lists to skip the header, so with four
                        // rows indices 1 to 4 are shown; mailList must be at least as long as
                        // carrierList.
                        NORMAL_TYPE -> {
                            (holder as TitleAndDetailRowViewHolder).bindData(
                                title = InterfaceIaR.carrierList[row + 1],
                                detail = InterfaceIaR.mailList[row + 1]
                            )
                        }
                    }
                }
            }
    }
}
