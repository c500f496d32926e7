/*
 * Holds an id, a status code and a list of Detail job postings. Every Detail value is a string,
 * salaries and coordinates included, so numbers arrive as text; enterprisePics is a list of
 * picture strings.
 */
package com.drasanex.work.bean;

import java.io.Serializable;
import java.util.List;

public class Job {
	public int id;
	public List<Detail> result;
	public int code;

	public static class Detail implements Serializable{
		/**
		 * Detail is Serializable with a fixed id, so serialized copies stay readable while this id
		 * is unchanged.
		 */
		private static final long serialVersionUID = 1L;
		public String address;
		//		地址
		public String city;
		//		城市
		public String Count;
		//		余缺人数
		public String DegreeRequirements;
		//		最低学历要求
		public String ID;
		//		职位表Id
		public String JobDescription;
		//		职位描述
		public String JobEndSalary;
		//		最高薪资
		public String JobStartSalary;
		//		最低薪资
		public String JobTitle;
		//		职位标题
		public String Jingdu;
		//		经度
		public String Weidu;
		//		纬度
		public List<String> enterprisePics;
		public String LoginUserID;
		public String TotalWorkYear;
		//		最低工作经验要求
		public String chizhuQK;
		//		是否包吃住
		public String fuli;
		//		福利
		public String xinchouQK;
		//		是否是月薪
		public String CompanyPropertiesId;
		//		公司性质
		public String CompanySizeId;
		//		公司规模
		public String CompanyProfile;
		//		公司简介
		public String CompanyName;
		//		公司名称
		public String ReportingObject;
		//		汇报对象
		public String SubordinateNumber;
		//		下属人数
	}
}
