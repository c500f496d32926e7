/*
 * Shows a paged grid of advisers, fetched as JSON from a fixed servlet, and lets the user reach
 * each one by in-app customer-service chat, phone call or QQ. onCreate builds the title bar and
 * the views, then refreshTask loads page 0 into listdata, the list MYAdapter renders. Each footer
 * pull runs loadMoreTask, which appends the next page. pageIndex is the only paging state and both
 * loaders share it. Each row's click handlers read the Guwen captured for that position, and the
 * chat handler first checks the stored user_key, showing the login prompt from dialog when it is
 * absent.
 */
package com.drasanex.work.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.titlebar.AbTitleBar;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.TKBaseAdapter;
import com.drasanex.work.base.ViewHolder;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.GuWens;
import com.drasanex.work.bean.GuWens.Guwen;
import com.drasanex.work.landed.Landed_L;
import com.drasanex.work.util.CommonUtil;
import com.drasanex.work.util.ImageUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class History_Guwen_Ac extends AbActivity implements
		OnClickListener, OnFooterLoadListener {

	/**
	 * Set to this activity in onCreate. The callbacks and the adapter use it as a Context, and
	 * dialog casts it to Activity.
	 */
	private Context ct;
	/**
	 * Zero-based page last requested. refreshTask resets it to 0, and loadMoreTask increments it
	 * before sending and undoes the increment on failure.
	 */
	private int pageIndex = 0; // 页数
	private int pageSize = 10; // 页面大小
	private AbTitleBar mAbTitleBar = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;

	private GridView mGridView;
	/**
	 * Backing list handed to MYAdapter. It is only mutated in place, never replaced, so the
	 * adapter keeps seeing the same instance.
	 */
	private List<Guwen> listdata = new ArrayList<GuWens.Guwen>();
	private MYAdapter mAdapter;

	// 页名称
	private final String mPageName = "History_Guwen_Ac";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct = this;
		setAbContentView(R.layout.his_guwen);
		initTitle();
		init_view();
	}

	/**
	 * Must run after setAbContentView, since every findViewById here depends on that layout.
	 */
	private void init_view() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Only footer loading is enabled; pull-down refresh is off, so refreshTask runs just once,
		// from here.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mGridView = (GridView) findViewById(R.id.mGridView);
		mAdapter = new MYAdapter(ct, listdata);
		mGridView.setAdapter(mAdapter);
		// Sends the first page request and then shows the blocking progress dialog, which the
		// refreshTask callbacks remove.
		this.refreshTask();
		AbDialogUtil.showProgressDialog(this,0,"加载中...");
	}

	/**
	 * Replaces the grid contents with page 0, e.g. pageIndex 0 and pageSize 10, so the server is
	 * asked for the first ten advisers.
	 */
	private void refreshTask() {
		pageIndex = 0;
		AbRequestParams params = new AbRequestParams();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		
		String url = "http://203.0.113.35:8080/AppServer/servlet/GuwenServlet";
		
		Web.Network_requests(url, params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				// Cleared only once a response arrives, so a failed request leaves the earlier
				// rows on screen.
				listdata.clear();
				// The body is parsed with Gson into GuWens, and its result list is appended as a
				// whole.
				GuWens gw = new Gson().fromJson(content, GuWens.class);
				listdata.addAll(gw.result);
				mAdapter.notifyDataSetChanged();
				if (gw.result.size() > 0) {
					AbLogUtil.i(ct, "---->>"+gw.result.get(0).QQ);
				}
				// The header finish and dialog removal are repeated in onFailure and onFinish, so
				// the spinner is cleared whichever callbacks fire.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				AbDialogUtil.removeDialog(ct);

			}

			@Override
			public void onFailure(String content) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				AbDialogUtil.removeDialog(ct);
			}

			@Override
			public void onFinish() {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				AbDialogUtil.removeDialog(ct);
			}

		});
	}

	/**
	 * Appends the next page. Example: after a refresh pageIndex is 0, so the first footer load
	 * requests page 1 with pageSize 10.
	 */
	private void loadMoreTask() {
		pageIndex++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		
		String url = "http://203.0.113.35:8080/AppServer/servlet/GuwenServlet";
		Web.Network_requests(url, params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				GuWens gw = new Gson().fromJson(content, GuWens.class);
				listdata.addAll(gw.result);
				mAdapter.notifyDataSetChanged();
				mAbPullToRefreshView.onFooterLoadFinish();
				AbDialogUtil.removeDialog(ct);
			}

			@Override
			public void onFailure(String content) {
				// Rolls back the increment so the same page is requested again. If page 3 fails,
				// pageIndex returns to 2 and the next pull asks for 3 again.
				pageIndex--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {
				mAbPullToRefreshView.onFooterLoadFinish();
				AbDialogUtil.removeDialog(ct);
			}
		});

	}

	/*
	 * 初始化头部
	 */
	private void initTitle() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.his_guwen);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	/**
	 * Fires when the user pulls past the end of the grid, and is the only path into loadMoreTask.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The analytics page start and time tracking here are paired with the end calls in onPause
	 * under the same mPageName.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(ct); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(ct);
	}

	/**
	 * Returns whether the QQ package is installed, using a PackageManager lookup that throws
	 * NameNotFoundException when it is absent. When it is missing, the user also gets a toast, so
	 * callers need no message of their own.
	 */
	public boolean isqq() {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (NameNotFoundException e) {
			pi = null;
			e.printStackTrace();
		}
		if (pi == null) {
			AbToastUtil.showToast(ct, "您没有安装qq！");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Binds one Guwen per cell from listdata, showing the picture, name, mobile and QQ, and
	 * attaches the contact actions.
	 */
	class MYAdapter extends TKBaseAdapter {
		/**
		 * Overwritten on every getView call, so they only ever point at the row being bound at
		 * that moment.
		 */
		ImageView img;
		TextView tv_name;
		TextView tv_tel;
		TextView tv_qq;

		public MYAdapter(Context ct, List list) {
			super(ct, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so the click listeners below keep this row's Guwen even after the fields are
			// rebound for other rows.
			final Guwen guwen = (Guwen) list.get(position);
			// A layout is inflated only when there is no recycled view, and everything below is
			// re-set each time, so a reused cell never shows or dials another adviser.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.his_guwen_item, null);
			}
			img = ViewHolder.get(convertView, R.id.imgView);
			tv_name = ViewHolder.get(convertView, R.id.tv_name);
			tv_tel = ViewHolder.get(convertView, R.id.tv_tel);
			tv_qq = ViewHolder.get(convertView, R.id.tv_qq);
			// 初始化图片（先从缓存中找，找到了则使用，找不到则从网络获取）
			ImageLoader.getInstance().displayImage(guwen.Pic, img,
					ImageUtil.getCacheOptions());
			tv_name.setText(guwen.RealName);
			tv_tel.setText(guwen.Mobile);
			tv_qq.setText(guwen.QQ);

			// Listeners are replaced on every bind for the same recycling reason. Without this, a
			// recycled cell's click would act on the Guwen it showed earlier.
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every row opens the same chat, keyed by Constants.customerServiceId; the
					// row's Guwen is not used here.
					String app_key = Constants.customerServiceId;
					String uid = AbSharedUtil.getString(History_Guwen_Ac.this,
							"user_key");
					// A missing user_key is treated as not logged in, and the user is offered the
					// login prompt instead of the chat.
					if (uid == null) {
						dialog(ct);
					} else {
						AbLogUtil.d("sssssss",
								CommonUtil.getCurProcessName(ct));
						RongIM.getInstance().startCustomerServiceChat(
								History_Guwen_Ac.this, app_key, "就业顾问"); // 客服 key，客服标题
					}

				}
			});

			tv_tel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(ct, "013", "顾问电话");
					// ACTION_CALL places the call directly rather than opening the dialer, and
					// Android allows that only with the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + guwen.Mobile));
					History_Guwen_Ac.this.startActivity(intent);
				}
			});

			tv_qq.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// isqq shows its own toast when QQ is missing, so this branch simply does
					// nothing in that case.
					if (isqq()) {
						MobclickAgent.onEvent(ct, "014", "顾问QQ");
						// Builds a QQ chat URI with the adviser's QQ number as uin and lets the
						// installed app handle ACTION_VIEW.
						Intent gotoQQ;
						String urls = "mqqwpa://im/chat?chat_type=wpa&uin="
								+ guwen.QQ + "&version=1";
						gotoQQ = new Intent(Intent.ACTION_VIEW,
								Uri.parse(urls));
						History_Guwen_Ac.this.startActivity(gotoQQ);
					}
				}
			});

			return convertView;
		}
	}
	
	public void connectServer(String token){
		
	}

	/**
	 * Shows the login prompt as a custom view with enter and exit animations. The left button only
	 * dismisses it; the right one opens Landed_L and then dismisses it.
	 */
	public void dialog(final Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.dialog_islogin_button, null);
		AbDialogUtil.showDialog(mView, R.anim.fragment_top_enter,
				R.anim.fragment_top_exit, R.anim.fragment_pop_top_enter,
				R.anim.fragment_pop_top_exit);

		Button leftBtn1 = (Button) mView.findViewById(R.id.left_btn);
		Button rightBtn1 = (Button) mView.findViewById(R.id.right_btn);
		leftBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(context);
			}
		});
		rightBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ct is always this activity, set in onCreate, so the cast to Activity holds.
				Intent it = new Intent(ct, Landed_L.class);
				((Activity)ct).startActivity(it);
				AbDialogUtil.removeDialog(context);
			}
		});
	}

}
