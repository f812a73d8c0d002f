package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.eldarel.ir.databinding.FragmentIncidentVerificationBinding

class IncidentVerificationFragment : BaseFragment() {
    companion object {

        /**
         * Build a new instance of this fragment with the required arguments
         */
        fun newInstance(incidentDetail: String?): IncidentVerificationFragment {
            val fragment = IncidentVerificationFragment()
            // The text travels in the arguments Bundle, so the system can recreate the fragment
            // with it.
            fragment.arguments = bundleOf(INCIDENT_DETAIL_ARG to incidentDetail)
            return fragment
        }

        private const val INCIDENT_DETAIL_ARG = "IncidentDetail"
    }

    //region Var and Val

    private var binding: FragmentIncidentVerificationBinding? = null
    /**
     * Both handlers are set by the host. While one is null, tapping its button does nothing.
     */
    var onCancel: (() -> Unit)? = null
    var onValidate: (() -> Unit)? = null

    var markerAddress: String? = null
        set(value) {
            field = value
            // Before onCreateView the binding is null, so only the field is stored; onCreateView
            // then sets the text.
            binding?.texViewAddress?.text = value
        }
    //endregion

    //region Fragment Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment's view is added to the container by the
        // fragment manager.
        binding = FragmentIncidentVerificationBinding.inflate(inflater, container, false)

        binding!!.cancelButton.setWrapContentWidth()
        binding!!.validateButton.setWrapContentWidth()
        binding!!.cancelButton.setOnClickListener {
            onCancel?.invoke()
        }
        binding!!.validateButton.setOnClickListener {
            onValidate?.invoke()
        }

        // Missing arguments or a missing key leave the text null.
        binding!!.texViewIncidentDetail.text = arguments?.getString(INCIDENT_DETAIL_ARG)
        binding!!.texViewAddress.text = markerAddress
        return binding!!.root
    }
    //endregion
}
