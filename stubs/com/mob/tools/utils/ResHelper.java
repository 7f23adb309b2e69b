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

public class ResHelper {

    /**
     * The content Uri of the file at path in the media store (videos for a video/* mime, else images): the entry
     * with that file path, or a new entry for it; a file Uri where no media store answers.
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
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri inserted = resolver.insert(table, values);
        return inserted != null ? inserted : Uri.fromFile(new File(path));
    }
}
