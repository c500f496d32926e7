/*
 * Holds a status code, an id and a list of entries with picture, time, title and Url.
 */
package com.drasanex.work.bean;

import java.util.List;

public class Gift {
	public List<Msg> result;
	public int id;
	public int code;
	public static class Msg {
		public String Pic;
		public String AddTime;
		public String Title;
		public String Url;
	}
}
