/*
 * Formats a double with a fixed number of decimals, returning null when precision is zero or
 * negative.
 */
package com.brirevo.core.logging;

public class NumberFormatUtils {

	public static String formatDecimal(final double value, final int precision) {
		if(precision <= 0)
		{
			return null;
		}
		String formatPrecision = "%." + precision + "f";
		return String.format(formatPrecision, value);
	}
}
