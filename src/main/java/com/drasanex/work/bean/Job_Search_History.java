/*
 * Search-history record holding a keyword and a jobNumber string; only the keyword has a setter.
 */
package com.drasanex.work.bean;

/** 一条搜索记录 */
public class Job_Search_History {
	private String keyword;
	private String jobNumber;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getJobNumber() {
		return jobNumber;
	}
}
