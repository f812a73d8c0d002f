/*
 * Base fragment that caches the application object, the hosting BaseActionBarActivity and a tablet
 * flag in onCreate. It forwards progress-dialog requests to that activity and remembers whether
 * this fragment showed the dialog.
 */
package com.eldarel.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldarel.activities.BaseActionBarActivity
import com.eldarel.beans.Tools
import com.eldarel.ir.MyApp

open class BaseFragment : Fragment() {
    private var baseActivity: BaseActionBarActivity? = null
    protected lateinit var myApp: MyApp
    /**
     * Lets hideProgressDialog act only after this fragment showed the dialog, so a hide call
     * without a matching show does nothing.
     */
    private var showingProgressDialog = false
    @JvmField
    var isTablet: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myApp = requireActivity().applicationContext as MyApp
        // Null when the host is not a BaseActionBarActivity, and then both dialog calls do nothing
        // visible.
        baseActivity = activity as? BaseActionBarActivity
        isTablet = Tools.isTablet(activity)
    }


    fun showProgressDialog() {
        if (isAdded) {
            baseActivity?.showProgressDialog()
            showingProgressDialog = true
        }
    }

    fun hideProgressDialog() {
        if (showingProgressDialog) {
            baseActivity?.hideProgressDialog()
            showingProgressDialog = false
        }
    }

    fun isFragmentAttached(): Boolean {
        return context != null && isAdded
    }
}
