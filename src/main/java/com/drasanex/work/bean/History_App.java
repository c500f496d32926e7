/*
 * Groups viewed-job entries under one date string; the no-argument constructor leaves date and
 * details null for later assignment.
 */
package com.drasanex.work.bean;

import java.util.List;

/***
 * 按日期分组的已浏览职位
 * 
 */
public class History_App {
	public String date;
	public List<History_App_Details> details;

	public History_App(String date, List<History_App_Details> details) {
		super();
		this.date = date;
		this.details = details;
	}

	public History_App() {
		super();
	}
	
	
}
