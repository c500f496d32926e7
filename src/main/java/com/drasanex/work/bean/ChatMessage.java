/*
 * Chat reply read by Gson: a status code plus messages with text, time and side.
 */
package com.drasanex.work.bean;

import java.util.List;

public class ChatMessage {
	public int code;
	public List<Msg> result;

	public static class Msg {
		public String content;
		public String addTime;
		//消息类型：1：发送给对方的消息（右侧） 其他：收到的对方消息（左侧）
		public int messageType;
	}
}
