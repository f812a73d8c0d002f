/*
 * Callback that receives the bitmaps an image download produced.
 */
package com.eldarel.listeners;

import android.graphics.Bitmap;

public interface DownloadImagesTaskListener {
    void imagesDownloaded(Bitmap[] bmp);
}
