/*
 * Holds a status code and a list of entries with add time, job title and job id.
 */
package com.drasanex.work.bean;

import java.util.List;

public class JobYPHistory {
	public List<Result> result;
	public int code;
	public static class Result {
		public String AddTime;
		public String JobTitle;
		public String JobId;
	}
}
