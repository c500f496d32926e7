/*
 * Draws chat rows from the ChatMessage.Msg items held in the base adapter's list. messageType 1
 * uses the right-hand layout; any other value uses the left-hand one, with the peer avatar loaded
 * from pic. getItemViewType returns messageType, so the ListView hands back only a recycled view
 * of the same type, which is why getView reuses convertView without checking its layout.
 */
package com.drasanex.work.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasanex.work.R;
import com.drasanex.work.base.TKBaseAdapter;
import com.drasanex.work.base.ViewHolder;
import com.drasanex.work.bean.ChatMessage;

import java.util.List;

public class Chat_Mian_Adapter extends TKBaseAdapter {
	private final int TYPE_SEND = 1;
	private String pic;

	public Chat_Mian_Adapter(Context ct, List list) {
		super(ct, list);
	}

	public Chat_Mian_Adapter(Context ct, List list, String pic) {
		super(ct, list);
		this.pic = pic;
	}

	private View createViewByType(ChatMessage.Msg msg, int position) {

		if (msg.messageType == TYPE_SEND) {// 发送时的
			return mInflater.inflate(R.layout.chat_item_right, null);
		} else {// 接收时的
			return mInflater.inflate(R.layout.chat_item_left, null);
		}

	}

	// 每条消息的类型
	@Override
	public int getItemViewType(int position) {
		ChatMessage.Msg msg = (ChatMessage.Msg) list.get(position);
		return msg.messageType;
	}

	@Override
	public int getViewTypeCount() {
		// Android requires getItemViewType to stay below this count, so messageType values must
		// lie between 0 and 2.
		return 3;
	}

	// 适配器
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AbLogUtil.i(ct, "position-s---->>" + position);

		final ChatMessage.Msg msg = (ChatMessage.Msg) list.get(position);

		AbLogUtil.i(ct, "position--d--->>" + position);
		// 按消息类型创建视图
		if (convertView == null) {

			convertView = createViewByType(msg, position);

		}

		// 显示时间和内容和头像
		TextView datatime = ViewHolder.get(convertView, R.id.datetime);
		TextView content = ViewHolder.get(convertView, R.id.textView2);
		// 左边头像动态获取
		if (msg.messageType != TYPE_SEND) {
			ImageView icon = ViewHolder.get(convertView, R.id.icon);
			ImageLoader.getInstance().displayImage(pic, icon);
		}

		datatime.setText(msg.addTime);

		// 显示文字
		content.setText(msg.content);

		return convertView;
	}

}
