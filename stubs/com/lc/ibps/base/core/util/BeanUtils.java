// Stand-in for the platform's bean utilities, written for this module's build and tests.
package com.lc.ibps.base.core.util;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

public class BeanUtils {

	/** null, blank string, empty collection, map or array */
	public static boolean isEmpty(Object o) {
		return o instanceof CharSequence ? StrUtil.isBlank((CharSequence) o) : ObjectUtil.isEmpty(o);
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/** deep copy */
	public static Object copy(Object o) {
		return ObjectUtil.cloneByStream(o);
	}
}
