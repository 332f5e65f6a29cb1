package app.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class CollectionUtils {

	/**
	 * Read the contents of str into tokens and store it in collection.
	 * Splits the string using a StringTokenizer
	 * 
	 * @param 	c
	 * 			The collection to store tokens into
	 * @param 	str
	 * 			The input string to tokenize
	 * @param 	delim
	 * 			The token delimiter
	 */
	public static void tokenizeInto( Collection c, String str, String delim ) {
		// A null or empty string, or a null collection, leaves c unchanged.
		if( str == null || str.equals("") || c == null ) {
			return;
		}

		// Consecutive delimiters yield no empty tokens: "a,,b" with "," adds "a" and "b".
		StringTokenizer st = new StringTokenizer(str, delim);
		while( st.hasMoreTokens() ) {
			c.add( st.nextToken() );
		}
	}

	/**
	 * Joins the string elements in collection into one token separated by delim
	 * 
	 * @param	c
	 * 			The collection of string elements
	 * @param	delim
	 * 			The string delimiter
	 * @return	the joined string, or null if c is null or empty
	 */
	public static String join( Collection c, String delim ) {
		// Empty input gives null rather than "", so callers must check for null.
		if( c == null || c.size() == 0 ) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		Iterator i = c.iterator();
		while( i.hasNext() ) {
			// Every element must be a String, or the cast throws ClassCastException.
			sb.append( (String) i.next() );
			// The delimiter goes only between elements: [a, b, c] with "," gives "a,b,c".
			if( i.hasNext() ) {
				sb.append( delim );
			}
		}
		return sb.toString();
	}

	/**
	 * Checks if a Collection is not empty
	 * 
	 * @param	c
	 * 			the collection object
	 * @return	true if c is not null and is not empty. false otherwise
	 */
	public static boolean isNotEmpty(Collection c) {
		if( c == null || c == null || c.size() == 0) {
			return false;
		}
		return true;
	}
	/**
	 * Checks is a Map is not empty
	 * 
	 * @param	m
	 * 			the map object
	 * @return	true is m is not null and is not empty. false otherwise
	 */
	public static boolean isNotEmpty(Map m) {
		if( m == null || m == null || m.size() == 0) {
			return false;
		}
		return true;
	}

}
// End CollectionUtils.java
