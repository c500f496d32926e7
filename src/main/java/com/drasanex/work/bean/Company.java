/*
 * JSON result of the company list: a status code and one entry per company.
 */
package com.drasanex.work.bean;

import java.util.List;

/** 知名企业（CorpServlet） */
public class Company {
	public int code;
	public List<Res> result;

	public static class Res {
		public String Pic; // logo
		public String Company; // 公司名
		public String LoginUserID; // 公司账号，查该公司职位用
	}
}
