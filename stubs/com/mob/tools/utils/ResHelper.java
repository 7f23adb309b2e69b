// Stand-in for MobTech's resource helper (com.mob.tools.utils.ResHelper): the media store's content Uri of a file.
package com.mob.tools.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResHelper {

    /**
     * The content Uri of the file at path in the media store (videos for a video/* mime, else images): the entry
     * with that file path, or a new entry (named as the file) holding a copy of it; a file Uri where no media store answers.
     */
    public static Uri getMediaUri(Context context, String path, String mimeType) {
        Uri table = mimeType != null && mimeType.startsWith("video/")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(table, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        Uri inserted = resolver.insert(table, values);
        if (inserted == null) {
            return Uri.fromFile(file);
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(inserted)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return Uri.fromFile(file);
        }
        return inserted;
    }
}
