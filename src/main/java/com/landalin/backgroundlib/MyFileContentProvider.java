/*
 * Exposes one file, back_image.jpg in this app's internal files directory, through a content URI,
 * so another app such as a camera can write or read it. The provider supports no query, insert,
 * delete or update; those calls return null or 0.
 */
package com.landalin.backgroundlib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the camera app the file the photo goes to: files/back_image.jpg of this app, where the
 * pickers look for it after the capture.
 */
public class MyFileContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.landalin.backgroundlib.files";
    public static final String FILE_NAME = "back_image.jpg";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FILE_NAME);

    @Override
    public boolean onCreate() {
        // There is nothing to set up; true reports that the provider loaded.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri is not looked at, so every URI under this authority opens this same file.
        // parseMode turns mode strings such as "r", "w" or "rw" into open flags, and opening a
        // missing file read-only throws FileNotFoundException.
        File file = new File(getContext().getFilesDir(), FILE_NAME);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever its path.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
