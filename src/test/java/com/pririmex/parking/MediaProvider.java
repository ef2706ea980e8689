/*
 * LibraryPartsTest registers this provider under the media authority, so content resolver calls on
 * media uris reach it.
 */
package com.pririmex.parking;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;

/** The device's media store ("media"): answers the cursor a test sets and scans files as camera output. */
public class MediaProvider extends ContentProvider {
    /**
     * Set by the test before registering; query returns this same cursor for every uri and ignores
     * projection, selection and order.
     */
    static Cursor cursor;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts store nothing and return no uri; delete and update likewise change no rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
