// Stand-in for the platform's string formatter, written for this module's build and tests.
package com.lc.ibps.base.core.util.string;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringFormater {

	/** variable name (group 1) -> whole match, for every match of regex in text */
	public static Map<String, String> transferKeyAndToReplace(String text, String regex) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			map.put(matcher.group(1), matcher.group());
		}
		return map;
	}

	/** each match of regex replaced by the value of its name; a name without value stays as written */
	public static String replaceByMap(String text, Map<String, String> values, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String value = values.get(matcher.group(1));
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
