/*
 * Gzip-compresses a string's bytes, in the platform default charset, into a ChunkedOutputStream.
 * compress returns the compressed bytes and getCompressedLength returns only their count. A null
 * or empty string gives null or 0. An IOException is printed and also gives null or 0.
 */
package com.tortatix.dfga.sdk.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 压缩工具类, 使用分块缓冲区输出
 */
public final class GzipUtil {

    public static byte[] compress(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        byte[] compressed = null;
        ChunkedOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ChunkedOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.flush();
            // close must come before toByteArray, since closing the gzip stream writes the
            // remaining compressed data and the trailer.
            gzip.close();
            compressed = out.toByteArray();
            out.flush();
            out.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    public static int getCompressedLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int length = 0;
        ChunkedOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ChunkedOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.flush();
            // Same ordering as in compress; the compressed array is built only so its length can
            // be read.
            gzip.close();
            byte[] compressed = out.toByteArray();
            length = compressed.length;
            out.flush();
            out.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }
}
