/*
 * Runs a one-to-one chat screen between the stored current user and the peer named in the
 * launching intent. A Handler polls every 2 seconds: getMessage fetches everything since a fixed
 * start time and rebuilds the list as those messages followed by the history kept in his. Pulling
 * down calls loadHisMsg, which fetches the next history page and appends it to both his and the
 * list. send posts the typed text and, on a success code, appends it locally as a right-side
 * message.
 */
package com.drasanex.work.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.google.gson.Gson;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.ChatMessage;
import com.drasanex.work.bean.ResultCode;
import com.drasanex.work.util.CommonUtil;
import com.drasanex.work.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Chat_Mian_Ac extends AbActivity implements XListView.IXListViewListener {

	private Context ct;
	private Button btn_send;// 发送按钮
	private EditText ed_content;// 内容
	private XListView mXlistView;// 消息列表
	private Chat_Mian_Adapter mAdapter;// 适配器

	private String cont;// 内容

	/**
	 * Starts at -1 because loadHisMsg increments before requesting, so the first pull asks for
	 * page 0, the next for page 1, and so on.
	 */
	private int pageIndex = -1;
	private int pageSize = 10;
	private String fromId;
	private String toId;
	private String name;
	private String phone;
	/**
	 * Set once in onCreate and never advanced, so every poll asks for the same time window.
	 */
	private String currentTime;
	private String pic;

	private AbTitleBar mAbTitleBar = null;// 标题布局

	// 接受服务器返回的数据
	private List<ChatMessage.Msg> list = new ArrayList<ChatMessage.Msg>();
	/**
	 * Kept separately because each poll clears the adapter; re-adding his afterwards keeps history
	 * that was already loaded on screen.
	 */
	private List<ChatMessage.Msg> his = new ArrayList<ChatMessage.Msg>();// 已加载的历史消息

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct = this;
		setAbContentView(R.layout.liaotian);

		fromId = AbSharedUtil.getString(ct, "user_key");// 当前
		toId = getIntent().getStringExtra("toid");// 对方
		name = getIntent().getStringExtra("name");// 对方名字
		phone = getIntent().getStringExtra("phone");// 对方电话
		pic = getIntent().getStringExtra("pic");// 对方的头像

		// 查询新消息的起始时间：当前时间前移5分钟
		currentTime = AbDateUtil.getCurrentDateByOffset(
				"yyyy-MM-dd HH:mm:ss", Calendar.MINUTE, -5);

		initTitle();
		init_view();

		// The first poll runs 2 seconds after creation, and the runnable then reposts itself.
		// runnable is a field initialised before onCreate runs, so it is ready here.
		handler.postDelayed(runnable, 2000);
	}

	// 初始化
	private void init_view() {
		mXlistView = (XListView) findViewById(R.id.listView1);

		mAdapter = new Chat_Mian_Adapter(ct, list, pic);

		mXlistView.setAdapter(mAdapter);
		mXlistView.setPullLoadEnable(false);
		mXlistView.setPullRefreshEnable(true);
		mXlistView.setXListViewListener(this);
		mXlistView.setDividerHeight(0);

		mXlistView.setSelection(mAdapter.getCount() - 1);

		// ---------edittext和button-----------
		ed_content = (EditText) findViewById(R.id.edit);
		ed_content.setFocusable(true);
		ed_content.setFocusableInTouchMode(true);
		ed_content.requestFocus();// 获取焦点

		btn_send = (Button) findViewById(R.id.btn);
		// Despite its name, this call only registers the send listener on the button; it sends
		// nothing.
		onClick(btn_send);
	}

	private void initTitle() {

		// title标题
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(name);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);

		// 右边键
		ImageView right_img = new ImageView(this);
		right_img.setImageResource(R.drawable.button_selector_call);
		mAbTitleBar.addRightView(right_img);

		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		// 电话点击
		right_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐式意图进行拨号

				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				// ACTION_CALL places the call directly to the peer's phone extra rather than
				// opening the dialer.
				startActivity(intent);
			}
		});
	}

	/***
	 * 响应按钮点击事件
	 */
	public void onClick(View v) {

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isFastDoubleClick filters rapid repeat taps so that one message is not sent
				// twice.
				if (!CommonUtil.isFastDoubleClick()) {

					// The trimmed length check rejects empty or whitespace-only input: "   " trims
					// to length 0 and shows the toast. The untrimmed text is what gets sent.
					if (ed_content.getText().toString().trim() != ""
							&& ed_content.getText().toString().trim() != null
							&& ed_content.getText().toString().trim()
									.length() != 0) {
						cont = ed_content.getText().toString();
						// 发送到服务器
						send(cont);
					} else {
						AbToastUtil.showToastInThread(ct, "发送内容不能为空！");
					}
				}
			}
		});
	}

	/***
	 * 发送文字到网络服务器
	 */
	public void send(final String content) {

		AbRequestParams params = new AbRequestParams();
		params.put("fromUserId", fromId);
		params.put("toUserId", toId);
		params.put("title", "");
		params.put("content", content);
		params.put("addTime", AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));

		Web.Network_requests("http://203.0.113.10:8080/ChatServer/servlet/SendMessageServlet", params, new AbHttpListener() {

			@Override
			public void onSuccess(String content) {

				// Inside this callback, content is the reply body, which is why the local message
				// below takes the sent text from the cont field.
				ResultCode result = new Gson().fromJson(content, ResultCode.class);

				if (result.code == Constants.SUCCESS) {
					ChatMessage.Msg mr = new ChatMessage.Msg();
					mr.content = cont;
					// Type 1 makes the adapter draw this row on the right as an outgoing message.
					mr.messageType = 1;
					mr.addTime = AbDateUtil
							.getCurrentDate("yyyy-MM-dd HH:mm:ss");
					mAdapter.add(mr);
					ed_content.setText("");
				}
				mXlistView.setSelection(mAdapter.getCount() - 1);
				AbLogUtil.i(ct, content + "");

			}
			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(ct, "请求失败");
			}

		});

	}

	/**
	 * 查询新信息
	 */
	public void getMessage() {
		AbRequestParams params = new AbRequestParams();
		params.put("fromUserId", fromId);
		params.put("toUserId", toId);
		params.put("currentTime", currentTime);
		Web.Network_requests("http://203.0.113.10:8080/ChatServer/servlet/GetMessageServlet", params, new AbHttpListener() {

			@Override
			public void onSuccess(String content) {
				ChatMessage msgs = new Gson().fromJson(content, ChatMessage.class);
				if (msgs.code == Constants.SUCCESS) {
					AbLogUtil.i(ct, "msgs.result.size() ----->>" + msgs.result.size());	
					// Clearing first avoids duplicates, because each poll returns the whole window
					// since currentTime again. his is appended afterwards, so history appears
					// below the new messages.
					mAdapter.clear();
					mAdapter.addAll(msgs.result);
					mAdapter.addAll(his);
				}
				AbLogUtil.i(ct, content + "");

				mXlistView.setSelection(mAdapter.getCount() - 1);

			}
			@Override
			public void onFailure(String content) {

			}
		});
	}

	/**
	 * 分页查询历史消息
	 */
	public void loadHisMsg() {
		// Incremented before the request; onFailure undoes it so that a failed page is requested
		// again on the next pull.
		pageIndex = pageIndex + 1;

		AbRequestParams params = new AbRequestParams();
		params.put("fromUserId", fromId);
		params.put("toUserId", toId);
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");

		Web.Network_requests("http://203.0.113.10:8080/ChatServer/servlet/GetHistoryMessage", params, new AbHttpListener() {

			@Override
			public void onSuccess(String content) {
				ChatMessage msgs = new Gson().fromJson(content,ChatMessage.class);
				if (msgs.code == Constants.SUCCESS) {
					// Also stored in his so that later polls, which clear the list, can restore
					// this page.
					his.addAll(msgs.result);
					mAdapter.addAll(msgs.result);
				}
				AbLogUtil.i(ct, content + "");

				mXlistView.setSelection(mAdapter.getCount() - 1);
				finishRefreshing();

			}
			@Override
			public void onFailure(String content) {
				pageIndex = pageIndex - 1;
				finishRefreshing();
			}
			@Override
			public void onFinish() {
				finishRefreshing();
			}
		});
	}

	// 每2秒轮询一次新消息
	Runnable runnable = new Runnable() {
		// Polls and then reschedules itself, so polling continues until onDestroy removes it.
		public void run() {
			getMessage();
			handler.postDelayed(this, 2000);
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the callback stops the self-reposting loop; without it, polls keep running
		// against a finished activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		loadHisMsg();
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Stops both the header and footer indicators and stamps the refresh time. loadHisMsg reaches
	 * it from success, failure and onFinish.
	 */
	public void finishRefreshing() {
		mXlistView.stopRefresh();
		mXlistView.stopLoadMore();
		mXlistView.setRefreshTime(AbDateUtil
				.getCurrentDate("yyyy-MM-dd HH:mm"));
	}
}
