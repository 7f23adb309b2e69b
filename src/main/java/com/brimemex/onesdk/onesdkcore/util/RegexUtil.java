package com.brimemex.onesdk.onesdkcore.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 使用正则表达式获取相关的字符串。
 * 
 */
public class RegexUtil
{
	/**
	 * 含有正则表达式的编译末班的缓冲区。
	 */
	private static final ConcurrentHashMap<String, Pattern> PATTERN_CACHE = new ConcurrentHashMap<String, Pattern>();

	/**
	 * 提取元素组的正则表达式中指定的模式。指定的正则表达式必须是正确的。
	 * 
	 * @param pattern 一组括号中的正则表达式 误表（如 <code>''[a-z]'</code> or <code>'(a|b)'</code>）。
	 * @param string 需要获取的字符串。
	 * @return 根据正则表达式提取的组。
	 */
	public static String extractGroup(final String pattern, final String string)
	{
		return extractGroupWithFlags(pattern, string, false);
	}

	/**
	 * 提取元素组的正则表达式中指定的模式。指定的正则表达式必须是正确的。
	 * 
	 * @param pattern 一组括号中的正则表达式 误表（如 <code>''[a-z]'</code> or <code>'(a|b)'</code>）。
	 * @param string 需要获取的字符串。
	 * @param caseInsensitive 表示大小写是否被忽略。
	 * @return 根据正则表达式提取的组。
	 */
	public static String extractGroupWithFlags(final String pattern, final String string, final boolean caseInsensitive)
	{
		// Empty input and no match both give an empty result.
		String ret = "";

		if (isEmpty(string))
		{
			return ret;
		}

		// 检索正则表达式模式中的编译模式。
		// 忽略大小写的模式以 pattern + "true" 为键缓存。
		final String cacheKey = caseInsensitive ? pattern + "true" : pattern;
		Pattern compiledPattern;
		// Check-then-put is not atomic. Two threads may both compile a pattern, and the later put
		// replaces the earlier, equivalent one.
		if (PATTERN_CACHE.containsKey(cacheKey))
		{
			compiledPattern = PATTERN_CACHE.get(cacheKey);
		} else
		{
			if (caseInsensitive)
			{
				// An invalid pattern throws PatternSyntaxException and nothing is cached.
				compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
				PATTERN_CACHE.put(pattern + "true", compiledPattern);
			} else
			{
				compiledPattern = Pattern.compile(pattern);
				PATTERN_CACHE.put(pattern, compiledPattern);
			}
		}

		// 提取正则表达式组。
		final Matcher matcher = compiledPattern.matcher(string);

		// 尝试找到正则表达式模式。
		if (matcher.find())
		{
			// Returns group 1 of the first match only, e.g. "id=(\d+)" on "id=4&id=7" gives "4".
			// If group 1 did not take part in the match, group(1) returns null.
			if (matcher.groupCount() > 0)
			{
				ret = matcher.group(1);
			} else
			{
				ret = matcher.group();
			}
		}

		return ret;
	}
	
	/**
	 * 测试字符串是否是<code>null</code>或空字符串(<code>""</code>).
	 * 
	 * @param string 需要测试的字符串; 可能是<code>null</code>.
	 * @return 测试结果
	 */
	public static boolean isEmpty(final String string)
	{
		// Nothing is trimmed, so " " is not empty.
		return (string == null) || (string.length() == 0);
	}
}
