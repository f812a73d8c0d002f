/*
 * Shows a three-page swipeable dashboard whose pages are built lazily by an inner state-pager
 * adapter on the child fragment manager. onCreate starts the subscriber, feature and alert-type
 * loads through DataManager. onCreateView wires up the pager, a page indicator and the activity's
 * action bar title, and opens on the page chosen earlier through setInitialPage. The adapter keeps
 * each page it builds in a nullable field, so onDestroyView can remove those pages in one
 * transaction.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldarel.activities.MainContainerActivity
import com.eldarel.database.DataSource
import com.eldarel.enums.MenuItemsEnum
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.ui.appPageIndicator.AppPageIndicator

class DashboardFragment: BaseFragment() {

    private val NUM_PAGES = 3
    private val PAGE_INDICATOR_RADIO_SIZE = 15

    /**
     * Page index from 0 to 2, written by setInitialPage and read only in onCreateView, so it only
     * takes effect if set before the view is created.
     */
    private var initialPage = 0;

    /**
     * Set by getItem when the adapter builds the page; stays null for pages never built, and
     * removeFragments skips those.
     */
    private var nowResponding : NowRespondingFragment? = null
    private var onDuty : OnDutyFragment? = null
    private var apparatus : ApparatusFragment? = null

    private lateinit var mPager: ViewPager

    private lateinit var mPagerAdapter: PagerAdapter

    private lateinit var dataSource: DataSource
    var dataManager: DataManager = DataManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataSource  = DataSource(requireContext())

        DataManager.getAndSaveSubscriberData(requireContext(), dataManager.idLogin , dataSource )
        DataManager.getAndSaveSubscriberFeatures( requireContext(), dataManager.idLogin ,dataSource, null )

        DataManager.getAndSaveDigitalAlertTypes( requireContext(), dataManager.idLogin )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(),this::class.java.simpleName,this::class.java.simpleName)
        // Inflate the layout for this fragment

        val root : View = inflater.inflate(R.layout.dashboard_fragment, container, false)

        mPager = root.findViewById(R.id.pager)
        mPagerAdapter = ScreenSlidePagerAdapter(childFragmentManager)
        mPager.adapter = mPagerAdapter

        val indicator = root.findViewById<AppPageIndicator>(R.id.pageIndicator)

        // Indicator dots match getCount, one per page.
        indicator.numberOfElements = NUM_PAGES
        indicator.elementSize = PAGE_INDICATOR_RADIO_SIZE

        mPager.addOnPageChangeListener (object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Titles are indexed by pager position, so their order must match the cases in
                    // getItem.
                    val titulos = arrayOf("Now Responding", "On Duty", "Apparatus")

                    indicator.selectedElementPosition = position
                    (activity as MainContainerActivity).setActionBarTitle(titulos[position])
                }
            }
        )

        // Page 0 is the pager's default, so only the title is needed here. Setting currentItem to
        // another page fires onPageSelected on the listener above, which sets the indicator and
        // title; the listener must therefore be added first.
        if (initialPage == 0) {
            (activity as MainContainerActivity).setActionBarTitle("Now Responding")
        } else {
            mPager.currentItem = initialPage
        }

        return root
    }

    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return NUM_PAGES
        }

        override fun getItem(position: Int): Fragment {
           return when (position) {
               // Each new instance replaces the stored reference, so only the latest fragment for
               // a position is removed later.
               0 -> NowRespondingFragment().also { nowResponding = it }
               1 -> OnDutyFragment().also { onDuty = it }
               2 -> ApparatusFragment().also { apparatus = it }
               else -> Fragment()
            }
        }
    }

    override fun onDestroyView() {
        // Any exception from the removal is printed and swallowed, so super.onDestroyView still
        // runs.
        try {
            removeFragments()
        } catch (e: Exception){
            e.printStackTrace()
        }
        super.onDestroyView()
    }


    private fun removeFragments() {
        childFragmentManager.beginTransaction()
            .apply {
                nowResponding?.let { remove(it) }
                onDuty?.let { remove(it) }
                apparatus?.let { remove(it) }
            }.commit()
    }

    fun setInitialPage(item: MenuItemsEnum) {
        // Maps the menu item to a pager index, for example Apparatus to 2; any other item falls
        // back to 0.
        initialPage = when (item) {
            MenuItemsEnum.OnDuty -> {
                1
            }
            MenuItemsEnum.Apparatus -> {
                2
            }
            else -> {
                0
            }
        }
    }
}
