package com.renralio.voibookassistant.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriUtils {

    public static Uri fileToUri(File file) {
        return Uri.fromFile(file);
    }

    public static boolean isContentUri(Uri uri) {
        // A null Uri yields false.
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    /**
     * file:// 地址转为 MediaStore 中的 content:// 地址，没有时新建一条记录
     */
    public static Uri fileUriToContentUri(Uri uri, Context context) {
        String path = uri.getPath();
        ContentResolver resolver = context.getContentResolver();
        // Matches rows whose DATA column equals the path exactly; the _ID of the first match is
        // appended to the images collection Uri.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            } finally {
                // The finally block also closes the cursor on the early return above.
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        // Reached when the query found no row or returned no cursor; insert may return null.
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
