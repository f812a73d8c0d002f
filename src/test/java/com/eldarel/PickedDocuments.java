package com.eldarel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

/**
 * The device's documents as the system picker hands one out: a provider that gives the picked
 * file's name and size, its content registered with the content resolver.
 */
public class PickedDocuments extends ContentProvider {

    public static final String AUTHORITY = "com.eldarel.test.documents";
    private static long size;
    /** Whether the last picked file was read on the main thread, where a long copy holds the screen. */
    public static volatile boolean readOnMainThread;

    /** Offers a file as picked from the device's documents and returns its uri. */
    public static Uri pick(String name, byte[] content) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + name);
        size = content.length;
        Robolectric.setupContentProvider(PickedDocuments.class, AUTHORITY);
        readOnMainThread = false;
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content) {
            @Override
            public synchronized int read(byte[] buffer, int offset, int length) {
                readOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
                return super.read(buffer, offset, length);
            }
        });
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{uri.getLastPathSegment(), size});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "application/pdf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
