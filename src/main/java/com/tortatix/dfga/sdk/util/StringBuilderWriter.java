package com.tortatix.dfga.sdk.util;

import java.io.Serializable;
import java.io.Writer;

/**
 *  从StringWriter 修改，与其区别是用StringBuilder 更新writer的内容(StringWriter的線程安全應當是用StringBuffer, StringBuilder則是非線程安全的。 )
 */
public final class StringBuilderWriter extends Writer implements Serializable {

    /**
     * StringBuilder is not synchronized, so one writer must not be shared across threads without
     * outside locking.
     */
    private final StringBuilder buf;

    /**
     * Construct a new {@link StringBuilder} instance with default capacity.
     */
    public StringBuilderWriter() {
        this.buf = new StringBuilder();
    }

    /**
     * Construct a new {@link StringBuilder} instance with an initial capacity of 4.
     *
     * @param capacity
     *            not used
     */

    public StringBuilderWriter(int capacity) {
        // The capacity argument is ignored. The builder always starts with capacity 4.
        this.buf = new StringBuilder(4);
    }

    /**
     * Append a single character to this Writer.
     *
     * @param value
     *            The character to append
     * @return This writer instance
     */

    @Override
    public Writer append(char value) {
        buf.append(value);
        return this;
    }

    /**
     * Append a character sequence to this Writer.
     *
     * @param value
     *            The character to append
     * @return This writer instance
     */
    @Override
    public Writer append(CharSequence value) {
        buf.append(value);
        return this;
    }

    /**
     * Append a portion of a character sequence to the <code>StringBuilder</code>.
     *
     * @param value
     *            The character to append
     * @param start
     *            The index of the first character
     * @param end
     *            The index of the last character + 1
     * @return This writer instance
     */

    @Override
    public Writer append(CharSequence value, int start, int end) {
        buf.append(value, start, end);
        return this;
    }

    /**
     * Closing this writer has no effect. The methods in this class can be called after the stream has
     * been closed without generating an <code>IOException</code>.
     *
     */

    @Override
    public void close() {
    }

    /**
     * Flush the stream.
     */

    @Override
    public void flush() {
    }

    /**
     * Write a String to the buffer.
     *
     * @param str
     *
     */

    @Override
    public void write(String str) {
        // A null string is ignored and nothing is appended.
        if (str != null) {
            buf.append(str);
        }
    }

    /**
     * Write a portion of a character array to the buffer.
     *
     * @param chars
     *            The value to add to the buffer
     * @param offset
     *            The index of the first char to write
     * @param length
     *            The number of chars to write
     */

    @Override
    public void write(char chars[], int offset, int length) {
        // A null array is ignored. An offset or length out of range still throws from
        // StringBuilder.append.
        if (chars != null) {
            buf.append(chars, offset, length);
        }
    }

    /**
     * Return the builder's value as a string
     *
     * @return The contents of the String being built by the builder.
     */

    @Override
    public String toString() {
        return buf.toString();
    }

}
