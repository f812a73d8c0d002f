package com.eldarel.ui

import android.content.Context
import android.webkit.URLUtil
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.eldarel.activities.BaseSectionActivity
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.requests.DigitalAlertRequests

import java.net.URI

fun displayERGGuide(
    context: Context,
    documentUrl: String?,
    ergNumberString: String?,
    titleERGGuide: TextView
) {
    fun openPDF(
        context: Context,
        ergNumberString: String?,
        documentUrl: String,
        pageIndex: Int
    ) {
        // Strip query and fragment from the document address
        val uri = URI(documentUrl)
        val urlWithoutParam = URI(uri.scheme, uri.authority, uri.path, null, null)

        ContextCompat.startActivity(
            context,
            BaseSectionActivity.createIntent(
                context,
                SectionFragmentType.PDF_CONTENT,
                bundleOf(
                    "title" to context.getString(
                        R.string.hazard_car_label_erg_guide_with_value,
                        ergNumberString
                    ),
                    "contentUrl" to urlWithoutParam.toString(),
                    "pageIndex" to pageIndex
                )
            ),
            null
        )
    }

    // The ERG guide is always loaded from this fixed address
    @Suppress("NAME_SHADOWING")
    val documentUrl = "https://www.phmsa.dot.gov/sites/phmsa.dot.gov/files/2020-08/ERG2020-WEB.pdf"

    // The fixed address is never empty, so the click listener is always set.
    if (documentUrl.isNotEmpty()) {
        titleERGGuide.setOnClickListener {
            // The file name comes from the address path. contains() is used rather than
            // endsWith(), so ".pdf" anywhere in the name counts.
            val docName = URLUtil.guessFileName(documentUrl, null, null)
            if (docName.contains(".pdf")) {
                // With an ERG number, the guide is looked up to open the PDF at its page; a null
                // guide opens page 0.
                if (!ergNumberString.isNullOrEmpty()) {
                    DigitalAlertRequests.getErgGuideById(
                        context,
                        ergNumberString
                    ) { ergGuide ->
                        openPDF(
                            context = context,
                            ergNumberString = ergNumberString,
                            documentUrl = documentUrl,
                            pageIndex = ergGuide?.page ?: 0
                        )
                    }
                } else {
                    // Without an ERG number, the PDF opens at its first page.
                    openPDF(
                        context = context,
                        ergNumberString = ergNumberString,
                        documentUrl = documentUrl,
                        pageIndex = 0
                    )
                }
            } else {
                // Non-PDF documents open in the web content viewer
                ContextCompat.startActivity(
                    context,
                    BaseSectionActivity.createIntent(
                        context,
                        SectionFragmentType.WEB_CONTENT,
                        bundleOf(
                            "title" to context.getString(
                                R.string.hazard_car_label_erg_guide_with_value,
                                ergNumberString
                            ),
                            "contentUrl" to documentUrl
                        )
                    ),
                    null
                )
            }
        }
    }
}
