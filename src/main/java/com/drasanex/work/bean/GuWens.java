/*
 * Holds a status code and a list of Guwen contacts with mobile, QQ, name, picture and user id.
 */
package com.drasanex.work.bean;

import java.util.List;

public class GuWens {
	public int code;
	public List<Guwen> result;
	public static class Guwen{
		public String Mobile;
		public String QQ;
		public String RealName;
		public String Pic;
		public String LoginUserID;
	}

}
