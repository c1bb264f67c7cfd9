/*
 * Builds, for each variable name of a rule, its string value taken from one data row.
 */
package com.lc.ibps.platform.script.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * description: 规则变量取值
 * 
 */
public class ReplaceUtil {

	/**
	 * 规则中每个变量取数据中的值，没有值时为空串
	 * @param data 数据
	 * @param allMap 变量名 -> 规则中的原文
	 */
	public static Map<String, String> getReplaceMap(Map<String, Object> data, Map<String, String> allMap) {
		Map<String, String> valueMap = new HashMap<String, String>();
		for (String name : allMap.keySet()) {
			Object value = data.get(name);
			// Missing keys and null values both become empty strings. For example, data {qty_=2}
			// with variables name_ and qty_ gives {name_="", qty_="2"}.
			valueMap.put(name, value == null ? "" : value.toString());
		}
		return valueMap;
	}

	/**
	 * 同上，变量 idx 为分割后数据的序号（从1开始）
	 */
	public static Map<String, String> getReplaceMap(Map<String, Object> data, Map<String, String> allMap, long idx) {
		Map<String, String> valueMap = getReplaceMap(data, allMap);
		// Overwrites any data value named idx, so the split sequence number always wins.
		valueMap.put("idx", String.valueOf(idx));
		return valueMap;
	}
}
