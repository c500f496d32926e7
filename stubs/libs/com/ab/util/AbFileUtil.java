/* Stand-in for the AndBase library's AbFileUtil (com.ab.util): the app never downloads through AndBase, so nothing
 * creates the library's download folder; clearDownloadFile has nothing to delete and reports success. */
package com.ab.util;

public class AbFileUtil {
	public static boolean clearDownloadFile() {
		return true;
	}
}
