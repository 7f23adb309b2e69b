package com.brimemex.onesdk.onesdkcore.util;

import java.io.Serializable;
import java.io.Writer;

/**
 * 一个字符只输出stream ，只执行后台、StringBuilder的
 * 
 */
public class StringBuilderWriter extends Writer implements Serializable
{

	/** 底层builder */
	private final StringBuilder builder;

	/**
	 * 构造一个新的StringBuilder
	 */
	public StringBuilderWriter(){
		// Writes go to the StringBuilder without locking, so one instance should not be written
		// from several threads at once.
		this.builder = new StringBuilder();
	}

	/**
	 * 使用指定容量创建一个新的StringBuilder
	 * 
	 * @param capacity StringBuilder的初始容量
	 */
	public StringBuilderWriter(final int capacity){
		// A negative capacity throws NegativeArraySizeException from StringBuilder.
		this.builder = new StringBuilder(capacity);
	}

	// Writer methods
	//-----------------------------------------------------------------------
	/**
	 * 附加一个字符Writer
	 * 
	 * @param value 需要添加的字符
	 */
	@Override
	public Writer append(final char value) {
		// 向builder添加字符
		builder.append(value);
		// 返回当前对象
		return this;
	}

	/**
	 * 附加一个字符序列到这个writer
	 * 
	 * @param value 需要添加的字符序列
	 */
	@Override
	public Writer append(final CharSequence value) {
		// 向builder添加字符
		builder.append(value);
		// 返回当前对象
		return this;
	}

	/**
	 * 附加一个字符序列的子序列到这个writer
	 * 
	 * @param value 从中获得子序列内容
	 * @param start 开始位置（包含）
	 * @param end 结束位置（独占）
	 */
	@Override
	public Writer append(final CharSequence value, final int start, final int end) {
		// 向builder添加字符
		builder.append(value, start, end);
		// 返回当前对象
		return this;
	}

	/**
	 * 无操作. 关闭一个{@code StringBuilderWriter}没有影响。
	 */
	@Override
	public void close() {
		// 不需要关闭
	}

	/**
	 * 无操作. 清除一个{@code StringBuilderWriter}没有影响。
	 */
	@Override
	public void flush() {
		// 不需要清除
	}

	// other methods
	//-----------------------------------------------------------------------
	/**
	 * 返回底层builder中构造的字符串
	 * 
	 * @return builder中的字符串
	 */
	@Override
	public String toString() {
		// close() has no effect, so the text keeps growing if writes continue after closing.
		return builder.toString();
	}

	/**
	 * 写字符串写到唯一的这个Writer.
	 * 
	 * @param value 写入的字符
	 */
	@Override
	public void write(final String value) {
		//判断是否为空
		if (value != null) {
			// A null string is skipped here, while append(CharSequence) with null adds the text
			// "null".
			builder.append(value);
		}
	}

	/**
	 * 写一个字符数组的一部分写这个惟一的Writer。
	 * 
	 * @param value 非null字符的字符数组
	 * @param offset 逆偏移量
	 * @param length 写入的字符的长度
	 */
	@Override
	public void write(final char[] value, final int offset, final int length) {
		// 判断是否为空
		if (value != null) {
			// A null array is skipped, but an out-of-range offset or length still throws
			// IndexOutOfBoundsException.
			builder.append(value, offset, length);
		}
	}

}
