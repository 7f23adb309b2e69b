package com.tortatix.dfga.sdk.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * io 工具类
 */
public final class IoUtil {

    /**
     * 系统路径分隔符
     */
    public static final char fileSeparator = File.separatorChar;

    /**
     * 换行符
     */
    public static final String lineSeparator;

    static {
        // Captures what println emits through a PrintWriter, i.e. the platform line separator,
        // e.g. "\n" on Android.
        StringBuilderWriter buf = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        lineSeparator = buf.toString();
        out.close();
    }

    /**
     * <p>
     * Copy chars from a <code>Reader</code> to a <code>Writer</code>.
     * </p>
     * <p>
     * This method buffers the input internally, so there is no need to use a <code>BufferedReader</code>.
     * </p>
     * <p>
     * Large streams (over 2GB) will return a char count of <code>-1</code> when using this method.
     * </p>
     *
     * @param input
     *            the <code>Reader</code> to read from
     * @param output
     *            the <code>Writer</code> to write to
     * @return the number of characters copied, or -1 if > Integer.MAX_VALUE
     * @throws IOException
     *             In case of an I/O problem
     */
    private static int copy(Reader input, Writer output) throws IOException {
        // Copies in 4096-char blocks. count is a long, so totals above Integer.MAX_VALUE are
        // reported as -1 instead of wrapping.
        char[] buffer = new char[4096];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Get the contents of an <code>InputStream</code> as a String using the specified character encoding.
     *
     * @param input
     *            the <code>InputStream</code> to read from
     * @param encoding
     *            the encoding to use, null means platform default
     * @return the requested String
     * @throws IOException
     *             In case of an I/O problem
     */
    public static String readToString(InputStream input, String encoding) throws IOException {
        StringBuilderWriter sw = new StringBuilderWriter();
        if (encoding == null) {
            // A null encoding uses the platform default charset. The input stream is left open for
            // the caller to close.
            copy(new InputStreamReader(input), sw);
        } else {
            copy(new InputStreamReader(input, encoding), sw);
        }
        return sw.toString();
    }

}
