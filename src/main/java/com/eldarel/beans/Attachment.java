package com.eldarel.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A local file picked as an attachment, with its extension (the part of the name from the last
 * dot, e.g. ".pdf"). The picker grids show it through getImage.
 */
public class Attachment {

    private static final int PREVIEW_SIZE = 256;

    private final File file;
    private final String extension;

    public Attachment(File file, String extension) {
        this.file = file;
        this.extension = extension;
    }

    public File getFile() {
        return file;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * A preview of the file, scaled down to about PREVIEW_SIZE pixels; null when the file is not
     * an image.
     */
    public Bitmap getImage(Context context) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= PREVIEW_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
