/*
 * Downloads and decodes each URL passed to execute on a background thread, then hands the
 * resulting Bitmap array to the listener given through setListener, on the main thread.
 */
package com.eldarel.implementations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.eldarel.listeners.DownloadImagesTaskListener;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap[]> {

    DownloadImagesTaskListener listener;

    @Override
    protected Bitmap[] doInBackground(String... urls) {
        Bitmap[] result = new Bitmap[urls.length];
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            try (InputStream in = new URL(url).openStream()) {
                result[i] = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap[] bitmaps) {
        listener.imagesDownloaded(bitmaps);
    }

    public void setListener(DownloadImagesTaskListener listener) {
        this.listener = listener;
    }
}
