/*
 * Reads a JSON list of pets from the hosting activity's intent extras and splits it into indoor
 * pets (zoneType 1) and outdoor pets. It adds one tab for each group that is not empty. A single
 * RPPetsDetailsDataSourceAndDelegate feeds the table. It starts with indoor pets if there are any,
 * else outdoor pets, and selecting a tab swaps its data and reloads the table. The binding created
 * in onCreateView must exist before onViewCreated uses it.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eldarel.beans.rp.Pet
import com.eldarel.ir.R
import com.eldarel.ir.databinding.RpWholivesLayoutBinding
import com.eldarel.ui.apptabbarview.AppTabData
import java.lang.reflect.Type

class PetsDetailsFragment : BaseFragment() {

    /**
     * Nullable because it is only assigned in onCreateView.
     */
    private var binding: RpWholivesLayoutBinding? = null
    private var dataSourceAndDelegate: RPPetsDetailsDataSourceAndDelegate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.rp_wholives_layout, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var pets : List<Pet> = ArrayList()

        requireActivity().intent.extras?.let { extras ->
            val petsJson = extras.getString("pets")
            // The TypeToken keeps the generic list type, so Gson builds Pet objects rather than
            // untyped maps.
            val listType: Type = object : TypeToken<List<Pet?>?>() {}.type
            val gson = Gson()
            // If the "pets" extra is absent, Gson returns null for a null string and the elvis
            // falls back to an empty list.
            pets = gson.fromJson(petsJson, listType) ?: listOf()
        }

        dataSourceAndDelegate = RPPetsDetailsDataSourceAndDelegate(binding!!.rpTableView)
        // The context is set before any data is loaded into the data source.
        dataSourceAndDelegate!!.context = requireContext()

        val indoorPets = ArrayList<Pet>()
        val outdoorPets = ArrayList<Pet>()

        // Zone type 1 marks indoor pets; anything else counts as outdoor.
        pets.forEach { pet ->
            if(pet.zoneType != null && pet.zoneType!! == 1) {
                indoorPets.add(pet)
            } else {
                outdoorPets.add(pet)
            }
        }

        val tabInfoList = ArrayList<AppTabData>()
        if(indoorPets.isNotEmpty()) {
            tabInfoList.add(AppTabData("Indoor Pets", null))
            dataSourceAndDelegate!!.setMainData(indoorPets)
        }

        if(outdoorPets.isNotEmpty()) {
            tabInfoList.add(AppTabData("Outdoor Pets", null))
            // Outdoor pets become the initial data only when isEmpty() reports true, so indoor
            // pets stay first when both groups exist.
            if(dataSourceAndDelegate!!.isEmpty()) {
                dataSourceAndDelegate!!.setMainData(outdoorPets)
            }
        }

        // Tab indices follow list order: with both groups, 0 is indoor and 1 is outdoor; with only
        // outdoor pets, that single tab is 0.
        binding!!.rpTabBarView.initTabs(tabInfoList)

        // Tab index 0 loads indoor pets when the indoor tab exists, otherwise outdoor pets are
        // loaded, then the table is redrawn.
        binding!!.rpTabBarView.onTabSelected = { tab ->
            if (tab == 0 && indoorPets.isNotEmpty()) {
                dataSourceAndDelegate!!.setMainData(indoorPets)
            } else {
                dataSourceAndDelegate!!.setMainData(outdoorPets)
            }
            binding!!.rpTableView.reloadData()
        }

        // The data source is attached before reloadData so the first draw uses the data chosen
        // above.
        binding!!.rpTableView.appTableViewDataSourceAndDelegate = dataSourceAndDelegate
        binding!!.rpTableView.reloadData()

    }

}
