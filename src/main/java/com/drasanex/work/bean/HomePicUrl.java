/*
 * Holds a status code, an id and a list of picture-and-Url pairs.
 */
package com.drasanex.work.bean;

import java.util.List;

public class HomePicUrl {
	public int code;
	public int id;
	public List<Picurl> result;

	public static class Picurl {
		public String Pic;
		public String Url;
	}
}
