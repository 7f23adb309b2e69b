package com.brimemex.gamesdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The game SDK's resources, looked up by name in the app's package.
 */
public class ResourceUtil {
    private static ResourceUtil instance;
    private final Context context;

    private ResourceUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ResourceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceUtil(context);
        }
        return instance;
    }

    public int getRawId(String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public String getString(String name) {
        return context.getString(getStringId(name));
    }

    /** The raw resource as UTF-8 text, or null when it can't be read. */
    public String readTextFileFromRawResourceId(Context context, int id) {
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
