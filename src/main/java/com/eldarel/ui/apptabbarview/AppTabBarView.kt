/*
 * Hosts a TabLayout whose tabs use a custom view with a title and an optional counter badge, and
 * restyles fonts and colors as each tab gains or loses selection. initTabs rebuilds every tab from
 * AppTabData. The selection listener keeps selectedTabIndex current and forwards the new position
 * to onTabSelected. updateTabCounter and showOrHideTabCounter change one tab's badge after the
 * tabs exist, and both assume the position has a tab. tabGravity and tabMode pass straight through
 * to the TabLayout.
 */
package com.eldarel.ui.apptabbarview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.tabs.TabLayout
import com.eldarel.ir.R

class AppTabBarView @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : ConstraintLayout(context, attrs, defStyleAttr)
{
	private lateinit var tabLayout:TabLayout
	/**
	 * -1 means no tab is selected, as after initTabs with an empty list.
	 */
	private var selectedTabIndex:Int = -1

	var onTabSelected:((index:Int) -> Unit)? = null

	init
	{
		initView()
	}

	private fun initView()
	{
		inflate(context, R.layout.app_tab_bar_view, this)

		tabLayout = findViewById(R.id.tabLayout)

		tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener
		{
			override fun onTabSelected(tab : TabLayout.Tab?)
			{
				selectedTabIndex = tab!!.position

				if (onTabSelected != null)
				{
					onTabSelected!!(selectedTabIndex)
				}

				setTabStyle(tab!!, true)
			}

			override fun onTabUnselected(tab : TabLayout.Tab?)
			{
				setTabStyle(tab!!, false)
			}

			override fun onTabReselected(tab : TabLayout.Tab?)
			{
			}
		})
	}

	private fun setTabStyle(tab : TabLayout.Tab, selected : Boolean)
	{
		val tvTabTitle = tab.view.findViewById<TextView>(R.id.tvTabTitle)
		val tvTabCounter = tab.view.findViewById<TextView>(R.id.tvTabCounter)
		// mutate gives this badge its own drawable state, so recoloring it does not change other
		// badges that share the same background resource.
		val tvTabCounterBackground = tvTabCounter.background.mutate() as GradientDrawable

		tvTabTitle.typeface = ResourcesCompat.getFont(context, if(selected) R.font.soleil_bold else R.font.soleil_regular)
		tvTabTitle.setTextColor(ContextCompat.getColor(context, if (selected) R.color.app_tab_bar_view_selected_title_color else R.color.app_tab_bar_view_unselected_title_color))

		tvTabCounter.setTextColor(ContextCompat.getColor(context, if (selected) R.color.app_tab_bar_view_selected_counter_text_color else R.color.app_tab_bar_view_unselected_counter_text_color))
		tvTabCounterBackground.setColor(ContextCompat.getColor(context, if (selected) R.color.app_tab_bar_view_selected_counter_background_color else R.color.app_tab_bar_view_unselected_counter_background_color))
		// The stroke width is 2 pixels.
		tvTabCounterBackground.setStroke(2, ContextCompat.getColor(context, if (selected) R.color.app_tab_bar_view_selected_counter_border_color else R.color.app_tab_bar_view_unselected_counter_border_color))
		tvTabCounter.background = tvTabCounterBackground
	}

	fun getSelectedTabIndex() : Int
	{
		return selectedTabIndex
	}

	var tabGravity:Int = TabLayout.GRAVITY_CENTER
		set(value)
		{
			field = value
			tabLayout.tabGravity = value
		}

	var tabMode:Int = TabLayout.MODE_FIXED
		set(value)
		{
			field = value
			tabLayout.tabMode = value
		}

	@JvmOverloads
	fun initTabs(tabsData:List<AppTabData>, selectedIndex:Int = 0)
	{
		tabLayout.removeAllTabs()
		// This is set before tabs are added so the loop can compare each index against it.
		selectedTabIndex = if (tabsData.isEmpty()) -1 else selectedIndex

		for ((i, tabData) in tabsData.withIndex())
		{
			val tab = tabLayout
				.newTab()
				.setCustomView(R.layout.app_tab_view)

			tab.view.findViewById<TextView>(R.id.tvTabTitle).text = "${tabData.title}  "

			tab.view.findViewById<TextView>(R.id.tvTabCounter).apply {
				text = tabData.count
				// A null or empty count hides the badge.
				visibility = if (tabData.count != null && tabData.count.isNotEmpty()) VISIBLE else GONE
			}

			tabLayout.addTab(tab, i == selectedTabIndex)

			// Styled explicitly so unselected tabs get the unselected look, since the unselect
			// callback only fires for a tab that was selected before.
			setTabStyle(tab, i == selectedTabIndex)
		}
	}

	fun updateTabCounter(tabPosition:Int, counterValue:String?)
	{
		tabLayout
			.getTabAt(tabPosition)!!
			.view
			.apply{
				findViewById<TextView>(R.id.tvTabCounter).apply {
					text = counterValue
					// Unlike showOrHideTabCounter, this ties visibility to the text, so a null or
					// empty value hides the badge.
					visibility = if (!counterValue.isNullOrEmpty()) VISIBLE else GONE
				}
			}
	}

	fun showOrHideTabCounter(tabPosition:Int, showTab:Boolean)
	{
		tabLayout
			.getTabAt(tabPosition)!!
			.view
			.apply{
				findViewById<TextView>(R.id.tvTabCounter).apply {
					visibility = if (showTab) VISIBLE else GONE
				}
			}
	}
}
