// Stand-in for the platform's secret utility: the inner-call secret read from script.properties.
package com.lc.ibps.cloud.utils;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.core.io.support.PropertiesLoaderUtils;

public class SecrectUtil {

	public static String getInnerSecretValue() {
		try {
			return PropertiesLoaderUtils.loadAllProperties("script.properties").getProperty("ibps.inner.secret");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
