/*
 * Holds an id, a status code and one result carrying a content string.
 */
package com.drasanex.work.bean;

public class HiddenJob {
	public int id;
	public int code;
	public Resu result;
	public static class Resu {
		public String content;
		}
}
