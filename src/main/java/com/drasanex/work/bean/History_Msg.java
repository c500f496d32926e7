/*
 * Holds a status code, an id and a list of Result entries with time, content and title. Result is
 * Serializable with a fixed serialVersionUID.
 */
package com.drasanex.work.bean;

import java.io.Serializable;
import java.util.List;

public class History_Msg {
	public List<Result> result;
	public int id;
	public int code;
	public static class Result implements Serializable{
		private static final long serialVersionUID = -4008416638884654817L;
		public String AddTime;
		public String Content;
		public String Title;
	}
}
