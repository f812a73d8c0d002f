/*
 * Shows a PDF one page bitmap at a time, with previous and next buttons and a progress dialog, all
 * driven by LiveData from PdfRenderViewModel. The arguments built by newInstance carry a content
 * URL string and an optional page index. onCreateView reads them and passes them to setData. If
 * the URL is missing or empty, it instead shows an error toast and finishes the activity. Button
 * clicks go to the ViewModel, and its observed values update the image and button states.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.eldarel.ir.R
import com.eldarel.manager.UIMessagesManager
import com.eldarel.viewmodel.PdfRenderViewModel
import com.eldarel.viewmodel.PdfRenderViewModel.OnAction

/**
 * Fragment that shows a PDF document one page at a time, with previous and next buttons.
 */
class PdfRenderFragment : BaseFragment() {
    // Get the ViewModel.
    private val viewModel: PdfRenderViewModel by lazy {
        // The lazy block first runs inside onCreateView, when the fragment is attached, so
        // activity is non-null there.
        val activity = this.activity ?: throw IllegalArgumentException("You can only access the viewModel after onActivityCreated()")
        ViewModelProvider(this, PdfRenderViewModel.Factory(activity.application)).get(PdfRenderViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout: View = inflater.inflate(R.layout.pdf_renderer_basic_fragment, container, false)

        // Bind UI components.
        val imageView = layout.findViewById<ImageView>(R.id.pdfImage)
        val previousButton = layout.findViewById<Button>(R.id.previous)
        val nextButton = layout.findViewById<Button>(R.id.next)

        // Each pageInfo value holds the page index first and the page count second.
        viewModel.pageInfo.observe(viewLifecycleOwner) { pair ->
            val index: Int = pair.first
            val pageCount: Int = pair.second

            activity?.setTitle("PDF TITLE HERE")
        }

        viewModel.pageBitmap.observe(viewLifecycleOwner) { bitmap ->
            imageView.setImageBitmap(bitmap)
        }

        // The LiveData value is nullable, so the when needs a null branch to be exhaustive.
        viewModel.onAction.observe(viewLifecycleOwner) { action ->
            when (action) {
                OnAction.REQUEST_IN_PROGRESS -> showProgressDialog()
                OnAction.REQUEST_FINISHED ->  hideProgressDialog()
                // An error reported by the ViewModel ends the hosting activity, not just this
                // fragment.
                OnAction.ERROR -> finishWithError()
                null -> {}
            }
        }

        viewModel.previousEnabled.observe(viewLifecycleOwner) { enabled ->
            previousButton.isEnabled = enabled
        }

        viewModel.nextEnabled.observe(viewLifecycleOwner) { enabled ->
            nextButton.isEnabled = enabled
        }

        // Bind the event handlers.
        previousButton.setOnClickListener { viewModel.showPrevious() }
        nextButton.setOnClickListener { viewModel.showNext() }

        // Prepare the viewModel with the required data.
        val contentUrlString = arguments?.getString(CONTENT_URL_STRING)
        if(contentUrlString != null && contentUrlString.isNotEmpty() ) {
            // Bundle.getInt returns 0 for an absent key, so newInstance(url, null) still opens
            // page 0; null reaches setData only when arguments is null.
            viewModel.setData(requireContext(), contentUrlString, arguments?.getInt(CONTENT_PAGE_INDEX_STRING))
        } else {
            finishWithError()
        }

        return layout
    }

    // Handlers.
    private fun finishWithError(){
        // Present an error to the user.
        val context = requireContext()
        // The toast is shown before finish so the user still sees why the screen closed.
        UIMessagesManager.showToast(context, getString(R.string.generic_error))
        // Finish the current Activity.
        activity?.finish()
    }

    companion object {
        private const val CONTENT_URL_STRING = "contentUrlString"
        private const val CONTENT_PAGE_INDEX_STRING = "contentPageIndex"

        /**
         * With the default pageIndex of 0 the key is written; with null it is omitted.
         */
        @JvmStatic fun newInstance(contentUrlString: String, pageIndex: Int? = 0): PdfRenderFragment {
            val fragment = PdfRenderFragment()
            val bundle = Bundle()
            bundle.putString(CONTENT_URL_STRING, contentUrlString)
            pageIndex?.let {
                bundle.putInt(CONTENT_PAGE_INDEX_STRING, pageIndex)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
