/*
 * Status-only reply. Chat_Mian_Ac reads it after sending a message and compares code with
 * Constants.SUCCESS.
 */
package com.drasanex.work.bean;

public class ResultCode {
	public int code;
}
