// Stand-in for the platform's string validator, written for this module's build and tests.
package com.lc.ibps.base.core.util.string;

public class StringValidator {

	public static boolean isInteger(String s) {
		return s != null && s.matches("[+-]?\\d+");
	}
}
