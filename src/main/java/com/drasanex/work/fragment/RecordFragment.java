/*
 * Serves as a menu of record and history entries. Each tapped view opens a history screen, a web
 * page in WebViewAc with a "from" code, or a chat room. Entries such as app history and the chat
 * room first check CommonUtil.isLoginGo and only continue when it returns false. onResume and
 * onPause mark this page's start and end for analytics.
 */
package com.drasanex.work.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.fragment.AbFragment;
import com.ab.util.AbLogUtil;
import com.umeng.analytics.MobclickAgent;
import com.drasanex.work.R;
import com.drasanex.work.gift.WebViewAc;
import com.drasanex.work.history.History_Action_Ac;
import com.drasanex.work.history.History_App_Ac;
import com.drasanex.work.history.History_Guwen_Ac;
import com.drasanex.work.history.History_Message_Ac;
import com.drasanex.work.util.CommonUtil;

import io.rong.imkit.RongIM;

public class RecordFragment extends AbFragment implements View.OnClickListener{
	private final String mPageName = "RecordFragment";
	private Activity mActivity = null;
	private View view = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	/**
	 * Overrides onCreateView itself rather than onCreateContentView, so the layout is inflated and
	 * wired directly here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		view = inflater.inflate(R.layout.recordfragment, null);
		init_veiw();
		return view;
	}

	private void init_veiw() {
		view.findViewById(R.id.app).setOnClickListener(this);
		view.findViewById(R.id.ac).setOnClickListener(this);
		view.findViewById(R.id.msg).setOnClickListener(this);
		view.findViewById(R.id.not).setOnClickListener(this);
		view.findViewById(R.id.guwen).setOnClickListener(this);
		view.findViewById(R.id.game).setOnClickListener(this);
		/**
		 * 进入聊天室的操作
		 */
		view.findViewById(R.id.chat_room).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "016", "聊天室");
				AbLogUtil.i("sssss", "聊天室");
				// The chat room opens only when isLoginGo returns false. It joins a fixed room id
				// with a fixed display title.
				if(!CommonUtil.isLoginGo(mActivity, 2))
					RongIM.getInstance().startChatroom(mActivity, "youLanWangChatRoom", "打工宝聊天室");
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.app:
			// Unlike the other history entries, this one is also gated by isLoginGo.
			if(!CommonUtil.isLoginGo(mActivity, 2))
			{
				it = new Intent(mActivity, History_App_Ac.class);
				startActivity(it);
			}
			
			break;
		case R.id.ac:
			it = new Intent(mActivity, History_Action_Ac.class);
			startActivity(it);
			break;
		case R.id.not:
			it = new Intent(mActivity, WebViewAc.class);
			// The "from" code passed to WebViewAc differs per entry: "2" here and "5" for the game
			// page.
			it.putExtra("from", "2");
			it.putExtra("url","http://app.jobsite.example/guwen/index.html");
			startActivity(it);
			break;
		case R.id.guwen:
			MobclickAgent.onEvent(getActivity(), "011", "就业顾问");
			it = new Intent(mActivity, History_Guwen_Ac.class);
			startActivity(it);
			break;
		case R.id.msg:
			it= new Intent(mActivity, History_Message_Ac.class);
			startActivity(it);
			
			break;
		case R.id.game:
			//h5页面添加 parm5 游戏中心
			AbLogUtil.i("sssss", "游戏中心");
			it = new Intent(mActivity, WebViewAc.class);
			it.putExtra("from", "5");
			it.putExtra("url","http://app.jobsite.example/youxi/index.html");
			startActivity(it);
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so each visible period is recorded as one page view
		// under mPageName.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
