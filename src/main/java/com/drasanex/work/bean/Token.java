/*
 * Holds a status code together with a token string and a user id.
 */
package com.drasanex.work.bean;

public class Token {
	public int code;
	public String token;
	public String userId;
}
