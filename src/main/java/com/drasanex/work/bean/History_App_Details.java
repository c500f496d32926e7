/*
 * One viewed-job entry with a date and details text. The two-argument constructor leaves JobId
 * null, so code that reads JobId must handle entries built that way.
 */
package com.drasanex.work.bean;

/***
 * 已浏览职位的明细
 * 
 */
public class History_App_Details {
	public String JobId;
	public String date;
	public String details;

	public History_App_Details(String date,String details) {
		super();
		this.date = date;
		this.details = details;
	}
	
	public History_App_Details(String jobId,String date,String details) {
		super();
		this.JobId = jobId;
		this.date = date;
		this.details = details;
	}

	public History_App_Details() {
		super();
	}
	
	
}
