/*
 * Logging contract with verbose, debug, info, warning and error levels, each taking a tag and a
 * message, optionally with a Throwable, and returning an int.
 */
package com.drasanex.work.imaglarge;

public interface Logger {

	public int v(String tag, String msg, Throwable tr);

	public int v(String tag, String msg);

	public int d(String tag, String msg, Throwable tr);

	public int d(String tag, String msg);

	public int i(String tag, String msg, Throwable tr);

	public int i(String tag, String msg);

	public int w(String tag, String msg, Throwable tr);

	public int w(String tag, String msg);

	public int e(String tag, String msg, Throwable tr);

	public int e(String tag, String msg);

}
