package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.ServiceLoader;

import dalvik.system.DexClassLoader;

/**
 * Finds the implementation of a plug-in base class (the channel, the share SDK): the classes registered under
 * META-INF/services for that base, in the asset jar when one ships and else in the app itself.
 */
public final class ChannelLoader {
    private static final ChannelLoader INSTANCE = new ChannelLoader();

    private Context mContext;
    private String mJarName;
    private ClassLoader mClassLoader;

    private ChannelLoader() {
    }

    public static ChannelLoader getInstance() {
        return INSTANCE;
    }

    /** Names the asset jar to load from next. */
    public synchronized void loadJar(Context context, String jarName) {
        mContext = context.getApplicationContext();
        mJarName = jarName;
    }

    /** Makes the class loader: over the asset jar (copied out of the APK) when it ships, else the app's own. */
    public synchronized void prepare() {
        mClassLoader = mContext.getClassLoader();
        try {
            InputStream in = mContext.getAssets().open(mJarName);
            File jar = new File(mContext.getDir("plugins", Context.MODE_PRIVATE), mJarName);
            FileOutputStream out = new FileOutputStream(jar);
            IOUtils.copyStream(in, out);
            out.close();
            in.close();
            mClassLoader = new DexClassLoader(jar.getPath(), mContext.getCodeCacheDir().getPath(), null, mClassLoader);
        } catch (Exception e) {
            LogUtil.d("ChannelLoader", mJarName + " not in assets, using the app's classes");
        }
    }

    /** A new instance of the first implementation of base that is registered, or null when there is none. */
    public synchronized <T> T newInstance(Class<T> base) {
        Iterator<T> it = ServiceLoader.load(base, mClassLoader).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
