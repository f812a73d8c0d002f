/*
 * Shows a list of Images, each with its caption above or below a picture loaded by Glide from the
 * image URL. getView uses the view-holder pattern: a new row is inflated once and its ViewHolder
 * is kept in the view's tag, and recycled rows take it back from there. Caption colour follows
 * DataManager's night-mode flag.
 */
package com.eldarel.adapters

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eldarel.beans.rp.Images
import com.eldarel.ir.R
import com.eldarel.manager.DataManager

class RPListImagenAdapter(
        var context: Context,
        var images: ArrayList<Images>) : BaseAdapter() {

    override fun getCount(): Int = images.size

    override fun getItem(i: Int): Any = images[i]

    /**
     * The position is the id, so ids change if the list's order changes.
     */
    override fun getItemId(i: Int): Long = i.toLong()

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup?): View {

        var mView: View
        val holder: ViewHolder

        if (convertView == null) {
            val layout = R.layout.rp_list_image_item
            mView = LayoutInflater.from(context).inflate(layout, viewGroup, false)
            holder = ViewHolder(mView)
            mView.tag = holder
        } else {
            mView = convertView
            // This cast works because every view this adapter hands out got its tag in the branch
            // above.
            holder = mView.tag as ViewHolder
        }

        val nightModeActive = DataManager.getInstance().isNightModeActive

        // Both branches set a colour because a recycled row keeps its old one.
        if (nightModeActive) {
            holder.txtName.setTextColor(Color.WHITE)
        } else {
            holder.txtName.setTextColor(Color.DKGRAY)
        }

        //INITIALIZE VALUES---------------------------------------------
        val image = getItem(i) as Images
        holder.txtName.text = image.caption
        holder.txtName.gravity = Gravity.CENTER
        // Glide clears any earlier request on the same ImageView, so a reused row shows the new
        // image. ALL caches on disk.
        Glide.with(context)
                .load(image.url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgRP)

        // Clips the picture to the view's outline.
        holder.imgRP.clipToOutline = true

        return mView
    }

    private class ViewHolder(row: View?) {
        var txtName: TextView
        var imgRP: ImageView

        init {
            // The casts do not allow null, so a null row or a missing id throws here.
            txtName = row?.findViewById<View>(R.id.txtImageName) as TextView
            imgRP = row?.findViewById<View>(R.id.imgImageItem) as ImageView
        }
    }
}
