/*
 * Image file helpers: one inserts a new JPEG entry into MediaStore and leaves its content URI in
 * the static uri field for later use, another copies any content URI into the app cache as a file,
 * and the rest build storage paths. The static uri is shared state, so each createImageFile call
 * overwrites the previous value.
 */
package com.renralio.voibookassistant.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.renralio.voibookassistant.VoiApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Android 11 及以上裁剪输出的 MediaStore 地址
     */
    public static Uri uri;

    /**
     * 在 MediaStore 图片中新建一个文件，地址保存在 uri
     */
    public static void createImageFile(Context context, boolean isCrop) {
        // Names use the current time in milliseconds, e.g. crop_ followed by the millis and .jpg.
        String name = (isCrop ? "crop_" : "img_") + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH exists only from Android 10 (Q); older versions insert the entry
            // without it.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        // ContentResolver.insert can return null, in which case uri becomes null.
        uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 把裁剪结果复制为应用缓存中的文件，便于上传
     */
    public static File getCropFile(Context context, Uri uri) {
        // Each call makes a new cache file; on an IOException the stack trace is printed and the
        // file is returned anyway, possibly empty or partial.
        File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalDir(String name) {
        // Returned paths end with a slash; nothing here creates the directory.
        return Environment.getExternalStorageDirectory().getPath() + "/" + name + "/";
    }

    public static String getInternalStorage(String name) {
        return VoiApplication.getGlobalContext().getFilesDir().getPath() + "/" + name + "/";
    }
}
