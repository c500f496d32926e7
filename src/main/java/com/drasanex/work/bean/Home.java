/*
 * Holds an id, a status code and a list of Rest entries whose four string fields keep their own
 * names.
 */
package com.drasanex.work.bean;

import java.util.List;

public class Home {
		public int id;
	    public List<Rest> result;
	    public int code;
	    public static class Rest{
	    	public String dagong;
	    	public String fujin;
	    	public String baochizhu;
	    	public String corp;
	    }

}
