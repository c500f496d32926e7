/*
 * Plain data holder for one task row, with price and count kept as strings.
 */
package com.drasanex.work.bean;

/** 活动任务：type 1=分享 2=签到 3=投递 */
public class Task {
	public String title;
	public String price;
	public String count;
	public int type;
}
