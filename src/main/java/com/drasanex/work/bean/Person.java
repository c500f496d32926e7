/*
 * Holds a status code and one profile Result. Every field is a string, age and salary included, so
 * numeric values arrive as text.
 */
package com.drasanex.work.bean;

public class Person{
	public int code;
	public Result result;
	public static class Result{
		public String RealName;
		public String AreaName;
		public String HighestDegreeID;
		public String Sex;
		public String Age;
		public String WorkStartTime;
		public String SelfEvaluation;
		public String Email;
		public String ExpectSalary;
	}
}
