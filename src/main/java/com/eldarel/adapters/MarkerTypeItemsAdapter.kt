/*
 * Shows marker types as rows with a name and an icon, and a spinner while the icon is pending. On
 * construction, imagesData gets one null slot per item, then getImages resolves each icon. An item
 * with no imageFile gets an empty ImageData. A cached file is decoded at once. Otherwise the image
 * is downloaded, then stored in its slot, the row is refreshed and the image is saved to the
 * cache. bind turns each slot state into the right mix of image and spinner visibility.
 */
package com.eldarel.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.MarkerType
import com.eldarel.implementations.FileDownloader
import com.eldarel.ir.R
import com.eldarel.manager.AppCacheFilesManager

class MarkerTypeItemsAdapter(
    private val context: Context,
    private val items: List<MarkerType>,
    private val onItemClick: ((position: Int) -> Unit)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each row has three states: still loading, loaded without an image, and loaded with an image.
     */
    private class ViewHolderIntern(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val markerTypeTextView =
            itemView.findViewById<TextView>(R.id.markerTypeItemTextView)
        private val markerTypeImageView =
            itemView.findViewById<ImageView>(R.id.markerTypeItemImageView)
        private val loading =
            itemView.findViewById<ProgressBar>(R.id.loading)

        fun bind(
            data: MarkerType,
            imageData: ImageData?,
        ) {
            markerTypeTextView.text = data.name
            markerTypeImageView.setImageBitmap(imageData?.image)
            markerTypeImageView.visibility = if (imageData?.image != null) View.VISIBLE else View.GONE
            // A null slot shows the spinner and hides the image; ImageData(null) hides both;
            // ImageData(bitmap) shows the image and hides the spinner.
            loading.visibility = if (imageData != null) View.GONE else View.VISIBLE
        }

        companion object {
            fun newInstance(parent: ViewGroup): ViewHolderIntern {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.marker_type_item, parent, false)
                return ViewHolderIntern(view)
            }
        }
    }

    /**
     * The wrapper separates "finished with no image" (ImageData(null)) from "not resolved yet" (a
     * null slot).
     */
    private data class ImageData(
        var image: Bitmap? = null
    )

    /**
     * The constructor argument only sets capacity, so init must add one null per item before
     * getImages calls set(i) on the list.
     */
    private val imagesData = ArrayList<ImageData?>(items.size)

    init {
        for (i in 0..<items.size) {
            imagesData.add(null)
        }

        /**
         * getImages runs from the constructor, so cache lookups and decoding happen while the
         * adapter is being built.
         */
        getImages()
    }

    // Loads each marker icon from the cache, downloading and caching it when missing
    private fun getImages() {
        for (i in 0..<items.size) {
            val imageFile = items[i].imageFile
            var loadedImage: Bitmap?
            loadedImage = null
            // Items without an image file get an empty slot, so the spinner is hidden.
            if (imageFile == null) {
                imagesData[i] = ImageData(null)
            }
            if (imageFile != null) {
                // The cache file name comes from the URL, so the same URL maps to the same cached
                // file on later loads.
                val imageName = URLUtil.guessFileName(imageFile, null, null)
                val cacheDirectory = "markerIcons"
                val markerTypeImageFile =
                    AppCacheFilesManager.getFile(
                        context,
                        imageName,
                        cacheDirectory
                    )
                if (markerTypeImageFile != null) {
                    loadedImage = BitmapFactory.decodeFile(markerTypeImageFile.absolutePath)
                }

                if (loadedImage != null) {
                    imagesData[i] = ImageData(loadedImage)
                    notifyItemChanged(i)
                } else {
                    // The index is kept for the download callback, which writes to and refreshes
                    // only that row.
                    val currentPosition = i
                    FileDownloader.downloadImage(imageFile) { image ->
                        run {
                            // A null image still fills the slot as ImageData(null), hiding the
                            // spinner; only non-null images are saved, so a missing icon is tried
                            // again the next time the adapter is built.
                            imagesData[currentPosition] = ImageData(image)
                            notifyItemChanged(currentPosition)
                            if (image != null) {
                                AppCacheFilesManager.saveImage(
                                    context,
                                    image,
                                    imageName,
                                    cacheDirectory
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    )
            : RecyclerView.ViewHolder {
        return ViewHolderIntern.newInstance(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click listener is reset on each bind and reports the position captured for this
        // bind.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(position)
        }
        (holder as ViewHolderIntern).bind(items[position], imagesData[position])
    }
}
