/*
 * Shows the detail screen for a train derailment alert, built from the `alert` set by the caller.
 * The detail view is added to the layout at once. The railcar views are then built through
 * BackgroundTaskHelper, which is tied to the view lifecycle. A second callback appends those views
 * and then calls onViewReady.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.TrainDerailmentAlertData
import com.eldarel.ir.databinding.TrainDerailmentDetailWithCarsListViewBinding
import com.eldarel.manager.BackgroundTaskHelper
import com.eldarel.ui.RailcarDetailView
import com.eldarel.ui.TrainDerailmentDetailView

class TrainDerailmentDetailFragment : BaseFragment() {
    private lateinit var binding: TrainDerailmentDetailWithCarsListViewBinding
    /**
     * Called only after the railcar views have been appended to the layout.
     */
    var onViewReady: (() -> Unit)? = null
    /**
     * Must be set before onCreateView, because initViews dereferences it with !! and throws a
     * NullPointerException if it is null.
     */
    var alert: DigitalAlertData? = null
    private var trainDerailmentAlertData: TrainDerailmentAlertData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TrainDerailmentDetailWithCarsListViewBinding.inflate(layoutInflater, container, false)
        initViews()
        return binding.root
    }

    private fun initViews() {
        trainDerailmentAlertData = TrainDerailmentAlertData(
            alert!!.payloadBody,
            alert!!.payloadTimestamp,
            alert!!.eventType,
            alert!!.what3words
        )

        val trainDerailmentDetailView = TrainDerailmentDetailView(requireContext())
        trainDerailmentDetailView.displayErgLink = true
        trainDerailmentDetailView.hideTrainDerailTitleTile = true
        trainDerailmentDetailView.trainDerailmentAlertData = trainDerailmentAlertData
        // The cars list is only shown when both hazardous and all-car info are present
        trainDerailmentDetailView.hideCarsList =
            trainDerailmentAlertData?.additionalData?.hazardousInfo == null || trainDerailmentAlertData?.additionalData?.allCarInfo == null
        binding.layout.addView(trainDerailmentDetailView)

        // The first lambda returns the list, and the second receives it. The ?. in the second
        // lambda lets it skip a null result.
        BackgroundTaskHelper.execute(viewLifecycleOwner.lifecycleScope, {
            val railcarDetailViewList = ArrayList<RailcarDetailView>()

            // Hazardous cars are added first and flagged with isFromHazardousList, so they appear
            // above the all-car entries in the layout.
            trainDerailmentAlertData?.additionalData?.hazardousInfo?.forEach { hazardousEquipment ->
                val railcarDetailView = RailcarDetailView(requireContext())
                railcarDetailView.isFromHazardousList = true
                railcarDetailView.railcarData = hazardousEquipment
                railcarDetailViewList.add(railcarDetailView)
            }

            trainDerailmentAlertData?.additionalData?.allCarInfo?.forEachIndexed { index, hazardousEquipment ->
                val railcarDetailView = RailcarDetailView(requireContext())
                railcarDetailView.railcarData = hazardousEquipment

                // Only the first all-car entry shows the section title. With three cars, the title
                // appears once, above index 0.
                if (index == 0) {
                    railcarDetailView.showSectionTitle = true
                }

                railcarDetailViewList.add(railcarDetailView)
            }

            railcarDetailViewList

        }, { railcarDetailViewList ->
            railcarDetailViewList?.forEach { railcarDetailView ->
                binding.layout.addView(railcarDetailView)
            }
            // Runs even when the list was empty or null.
            onViewReady?.invoke()
        })
    }
}
