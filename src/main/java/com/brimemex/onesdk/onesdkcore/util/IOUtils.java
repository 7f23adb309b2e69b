package com.brimemex.onesdk.onesdkcore.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * IO utilities
 * 
 */
public class IOUtils
{
	/**
	 * The system line separator string.
	 */
	public static final String LINE_SEPARATOR;
	/**
	 * The separator is taken from what PrintWriter.println actually writes, so it matches the
	 * platform's line ending.
	 */
	static
	{
		final StringBuilderWriter buf = new StringBuilderWriter(4);
		final PrintWriter out = new PrintWriter(buf);
		out.println();
		LINE_SEPARATOR = buf.toString();
		out.close();
	}
	
	/**
	 * 复制input到output当中
	 * @param input InputStream
	 * @param output OutputStream
	 * @return 读取的字节数，如果大于2 GB，则返回-1
	 * @throws IOException if an I/O error occurs
	 */
	public static int copyStream(final InputStream input, final OutputStream output) throws IOException
	{
		// All data is still copied when the count exceeds Integer.MAX_VALUE; only the returned
		// count becomes -1.
		final long count = IOUtils.copyStreamLarge(input, output);
		if (count > Integer.MAX_VALUE)
		{
			return -1;
		}
		return (int) count;
	}

	/**
	 * 复制Reader到Writer当中
	 * @param input Reader
	 * @param output Writer
	 * @return 读取的字节数量，如果大于2 GB，则返回-1
	 * @throws IOException
	 */
	public static int copyReader(final Reader input, final Writer output) throws IOException
	{
		final long count = IOUtils.copyReaderLarge(input, output);
		if (count > Integer.MAX_VALUE)
		{
			return -1;
		}
		return (int) count;
	}

	/**
	 * 把input Stream 当中的数据写入到output writer当中
	 * @param input InputStream
	 * @param output Writer
	 * @throws IOException
	 */
	public static void copyStreamToWriter(final InputStream input, final Writer output) throws IOException
	{
		// No charset is given, so bytes are decoded with the platform default charset.
		IOUtils.copyReader(new InputStreamReader(input), output);
	}
	
	/**
	 * 读取inputStream当中的数据，将其返回为一个字节数组。
	 * @param input InputStream
	 * @return  字节数组
	 * @throws IOException 
	 */
	public static byte[] toByteArray(final InputStream input) throws IOException
	{
		// The whole stream is held in memory. The input stream is not closed here.
		final FastByteArrayOutputStream output = new FastByteArrayOutputStream();
		IOUtils.copyStream(input, output);
		return output.toByteArray();
	}
	
	/**
	 * 复制inputStream到output当中
	 * @param input InputStream
	 * @param output OutputStream
	 * @return 读取的字节数
	 * @throws IOException if an I/O error occurs
	 */
	public static long copyStreamLarge(final InputStream input, final OutputStream output) throws IOException
	{
		final byte[] buffer = new byte[4096];
		long count = 0;
		int n = 0;
		// Loops until read returns -1. Both streams are left open for the caller.
		while (-1 != (n = input.read(buffer)))
		{
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * 把input Reader 当中的数据写入到output writer当中
	 * @param input Reader
	 * @param output Writer
	 * @return 读取的字符数量
	 * @throws IOException if an I/O error occurs
	 */
	public static long copyReaderLarge(final Reader input, final Writer output) throws IOException
	{
		final char[] buffer = new char[4096];
		long count = 0;
		int n = 0;
		while (-1 != (n = input.read(buffer)))
		{
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
	
	/**
	 * 返回InputStream的内容的String
	 * @param input InputStream
	 * @return String的内容
	 * @throws IOException
	 */
	public static String toStringFromStream(final InputStream input) throws IOException
	{
		final StringBuilderWriter sw = new StringBuilderWriter();
		IOUtils.copyStreamToWriter(input, sw);
		return sw.toString();
	}
	
}
