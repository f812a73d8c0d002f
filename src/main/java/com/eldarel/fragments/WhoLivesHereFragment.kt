/*
 * Reads a JSON list of WhoLivesHere records from the hosting activity's intent extras and splits
 * it into adults and children. It shows one group at a time in a table under a tab bar. binding is
 * created in onCreateView and used in onViewCreated, which builds the data source, adds a tab for
 * each non-empty group and makes tab selection swap the table's data.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eldarel.beans.rp.WhoLivesHere
import com.eldarel.ir.R
import com.eldarel.ir.databinding.RpWholivesLayoutBinding
import com.eldarel.ui.apptabbarview.AppTabData

class WhoLivesHereFragment : BaseFragment() {

    private var binding: RpWholivesLayoutBinding? = null


    private var dataSourceAndDelegate: RPWhoLivesHereDataSourceAndDelegate? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.rp_wholives_layout, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result is an empty list when the activity has no extras. If the whoLives string is
        // missing, Gson returns null, which also falls back to the empty list.
        val whoLivesList: List<WhoLivesHere> = requireActivity().intent.extras?.let {
            val whoLivesJson = it.getString("whoLives")
            val type = object : TypeToken<List<WhoLivesHere>>() {}.type
            val parsed: List<WhoLivesHere>? = Gson().fromJson(whoLivesJson, type) // parses JSON to list
            parsed
        } ?: listOf()

        dataSourceAndDelegate =
            RPWhoLivesHereDataSourceAndDelegate(binding!!.rpTableView).apply {
                context = requireContext()
            }
        val adultList = ArrayList<WhoLivesHere>()
        val childList = ArrayList<WhoLivesHere>()
        for (livesHere in whoLivesList) {
            // Only type 0 counts as an adult; a null type or any other value, such as 1, goes to
            // childList.
            if (livesHere.type != null && livesHere.type == 0){
                adultList.add(livesHere)
            } else {
                childList.add(livesHere)
            }
        }
        val tabs = ArrayList<AppTabData>()
        if(adultList.isNotEmpty()) {
            tabs.add(AppTabData("Adults", null));
            dataSourceAndDelegate!!.setMainData(adultList);
        }
        if(childList.isNotEmpty()) {
            tabs.add(AppTabData("Children", null));
            if (dataSourceAndDelegate!!.isEmpty()) {
                dataSourceAndDelegate!!.setMainData(childList);
            }
        }
        // With both groups, Adults is tab 0 and Children is tab 1. With only children, Children is
        // tab 0, and since adultList is empty the handler below still maps index 0 to childList.
        binding!!.rpTabBarView.initTabs(tabs)
        // Tab index 0 loads the adult list when adults are present and any other tab loads the
        // children list, followed by a table reload.
        binding!!.rpTabBarView.onTabSelected = { index -> if (index == 0 && adultList.isNotEmpty()) {
            dataSourceAndDelegate!!.setMainData(adultList)
        } else {
            dataSourceAndDelegate!!.setMainData(childList)
        }
        binding!!.rpTableView.reloadData() }
        // The data source is attached before this first reload so the table draws the initially
        // selected list.
        binding!!.rpTableView.appTableViewDataSourceAndDelegate = dataSourceAndDelegate
        binding!!.rpTableView.reloadData()
    }
}
