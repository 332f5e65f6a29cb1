/*
 * Static string tests: emptiness, numeric parsing, and boolean-like text.
 */
package app.util;

import java.math.BigDecimal;

public class StringUtils {

	public static boolean isNotEmpty(String s) {
		if( s == null || s.length() == 0) {
			return false;
		}
		return true;
	}

	public static boolean isNumeric(String str) {  
		boolean ret = false;
		try {
			// Null or unparsable input throws here and is caught, giving false.
			new BigDecimal(str).doubleValue();
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public static boolean isTrue(String str) {
		if( isNotEmpty(str) == false ) {
			return false;
		}
		// matches requires the whole string to match, so "True" or " 1" yields false.
		return str.matches("true|TRUE|1");
	}
}
// End StringUtils.java
