/*
 * Shows the details of one residential plan in a table. Once the view exists it wires an
 * RPTableViewDataSourceAndDelegate to the table, giving it the activity and context, then reads an
 * "id" extra from the hosting activity's intent and requests that plan's detail. The callback
 * hides the progress dialog and, when a response arrives, hands it to the delegate and reloads the
 * table.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.eldarel.beans.rp.ResidentialPlanDetailResponse
import com.eldarel.ir.databinding.ResidentialplansLayoutBinding
import com.eldarel.requests.ResidentialPlanRequests
import com.eldarel.ui.apptableview.AppTableView

class ResidentialPlanDetail : BaseFragment() {

	// DATA MEMBERS.
	private var binding               : ResidentialplansLayoutBinding?   = null
	private var appTableView          : AppTableView?                    = null
	private var dataSourceAndDelegate : RPTableViewDataSourceAndDelegate?= null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		this.binding = DataBindingUtil.inflate(
			inflater,
			com.eldarel.ir.R.layout.residentialplans_layout,
			container,
			false
		)
		// onViewCreated reads this binding with !!, so it relies on this assignment having run
		// first.
		return this.binding!!.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Creating the residential plans AppTableViewDataSourceAndDelegate.
		this.appTableView = this.binding!!.apptableViewResidentialPlanDetail
		// The delegate is attached before any data arrives, so the table shows only what the
		// delegate holds until setMainData runs.
		this.dataSourceAndDelegate = RPTableViewDataSourceAndDelegate(this.appTableView!!)
		this.dataSourceAndDelegate!!.activity = this.requireActivity()
		this.dataSourceAndDelegate!!.context = this.requireContext()
		this.appTableView!!.appTableViewDataSourceAndDelegate = this.dataSourceAndDelegate!!


		// Requesting the details of the residential plan whose id was passed in the intent.
		val intent  = this.requireActivity().intent
		val extras  = intent.extras
		// With no extras, no request is made and no progress dialog is shown.
		if (extras != null) {
			val id = extras.getString("id")
			showProgressDialog()
			ResidentialPlanRequests.getResidentialPlanDetail(
				this.requireContext(),
				id!!
			) { response: ResidentialPlanDetailResponse? ->
				hideProgressDialog()
				// A null response hides the dialog but leaves the table unchanged.
				response?.let {
					this.dataSourceAndDelegate?.setMainData(it)
					this.appTableView?.reloadData()
				}
			}
		}
	}


}
