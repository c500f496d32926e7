/*
 * Shows one job passed in as a serialized Detail under "job", split into a job tab and a company
 * tab that both receive the same Detail. From here the user can share the job through a ShareSDK
 * popup, call customer service, or apply. Applying posts userId and jobId through Web.applyJob and
 * answers with a dialog chosen by the server's reply text. Share outcomes arrive through the
 * PlatformActionListener callbacks and are turned into Messages for handleMessage, which reports
 * failures and closes the popup.
 */
package com.drasanex.work.home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.sliding.AbSlidingTabView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.Job.Detail;
import com.drasanex.work.shares.ShareModel;
import com.drasanex.work.shares.SharePopupWindow;
import com.drasanex.work.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**工作详情*/
public class JobDetailActivity extends AbActivity implements OnClickListener,PlatformActionListener, Callback {
	@AbIocView(id=R.id.topTabView)
	AbSlidingTabView abSlidingTabView;

	@AbIocView(id=R.id.addJob)
	Button addJob;
	
	@AbIocView(id=R.id.link_customer_service)
    Button link_customer_service;
	
	Detail jd;
	AbTitleBar mAbTitleBar;
	
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.jobdetail_father);
		// The caller must put a Detail under "job". The "his" extra defaults to 1, and only 0
		// hides the apply button.
		jd=(Detail) getIntent().getExtras().getSerializable("job");
		int his=getIntent().getIntExtra("his", 1);
		if(his==0){
			addJob.setVisibility(View.GONE);
		}
		ShareSDK.initSDK(this);
		
		mAbTitleBar=this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.jd_title);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		
		ImageView right_img=new ImageView(this);
		right_img.setImageResource(R.drawable.button_selector_share);
		mAbTitleBar.addRightView(right_img);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		
		right_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A new popup is built on every tap and kept in share so that handleMessage can
				// dismiss it. The shared text is the job title and the link carries jd.ID.
				share = new SharePopupWindow(JobDetailActivity.this);
				share.setPlatformActionListener(JobDetailActivity.this);
				// 设置分享内容
				ShareModel sm = new ShareModel();
				sm.setText(jd.JobTitle);
				sm.setTitle("打工宝");
				sm.setUrl("http://jobs.example/wap/jobdetail.aspx?id="+jd.ID);
	        	share.initShareParams(sm);
				share.showShareWindow();
				// 显示窗口 (设置layout在PopupWindow中显示的位置)
				share.showAtLocation(JobDetailActivity.this.findViewById(R.id.urls),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}
		});
		
		// Both fragments get the same Bundle, so each reads the Detail under "job".
		Bundle bundle = new Bundle();
		bundle.putSerializable("job", jd);
		JobDetailFragment jdFragment=new JobDetailFragment();
		jdFragment.setArguments(bundle);
		CompanyDetailFragment cdFragment=new CompanyDetailFragment();
		cdFragment.setArguments(bundle);
		
		// Titles and fragments are added in the same order, so index 0 pairs the job tab with
		// JobDetailFragment and index 1 pairs the company tab with CompanyDetailFragment.
		List<Fragment> listFragment = new ArrayList<Fragment>();
		listFragment.add(jdFragment);
		listFragment.add(cdFragment);
		List<String> listString = new ArrayList<String>();
		String jdTab = getResources().getString(R.string.jd_jd);
		String comTab = getResources().getString(R.string.jd_com_in);
		listString.add(jdTab);
		listString.add(comTab);
		
		abSlidingTabView.addItemViews(listString, listFragment);
		abSlidingTabView.setTabSelectColor(Color.parseColor("#FF6d00"));
		abSlidingTabView.setTabTextColor(Color.BLACK);
		abSlidingTabView.setTabTextSize(20);
		abSlidingTabView.setBackgroundResource(R.drawable.pic_white_bac);
		abSlidingTabView.setTabPadding(0, 25, 0, 25);
		
		addJob.setOnClickListener(this);
		link_customer_service.setOnClickListener(this);
	}
	/**
	 * Sends an apply request for jd.ID. When isLoginGo returns true, a toast is shown and nothing
	 * is sent.
	 */
	public void loadData(){
		AbRequestParams params = new AbRequestParams();
		System.out.println("user_key");
		if(CommonUtil.isLoginGo(this)){
			AbToastUtil.showToast(JobDetailActivity.this, "请先登录！");
			return;
		}else{
			// The value stored under "user_key" in shared preferences is sent as userId.
			params.put("userId", AbSharedUtil.getString(this, "user_key"));
			params.put("jobId", jd.ID);
		}
		Web.applyJob(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(JobDetailActivity.this, "请求失败");
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				System.out.println(content+"++++++++++++++++++++++++++");
				// The reply is matched as exact text. "申请成功" (applied) shows a confirmation and
				// "该职位已经被申请过了" (already applied) shows a duplicate notice. Any other text is shown
				// as it is. None of the dialogs' button listeners take any action.
				if(content.equals("申请成功")){
					String message="您申请成功了，我们将尽快给您答复！";
					AbDialogUtil.showAlertDialog(JobDetailActivity.this, "信息提示", message,
		   					new AbDialogOnClickListener() {
		   						@Override
		   						public void onPositiveClick() {

		   						}
		   						@Override
		   						public void onNegativeClick() {
		   						}
		   					});
					
				}else if(content.equals("该职位已经被申请过了")){
					String message="您已经申请过了，不必在申请了！";
					AbDialogUtil.showAlertDialog(JobDetailActivity.this, "信息提示", message,
		   					new AbDialogOnClickListener() {
		   						@Override
		   						public void onPositiveClick() {

		   						}
		   						@Override
		   						public void onNegativeClick() {
		   						}
		   					});
				}else{
					AbDialogUtil.showAlertDialog(JobDetailActivity.this, "信息提示", content,
		   					new AbDialogOnClickListener() {
		   						@Override
		   						public void onPositiveClick() {

		   						}
		   						@Override
		   						public void onNegativeClick() {
		   						}
		   					});
				}
			}
		});
	}
	/**
	 * Popup from the latest share tap; it is null until the share icon is first tapped, which is
	 * why handleMessage checks it.
	 */
	private SharePopupWindow share;

	@Override
	public void onClick(View v) {
		Intent intent = null ;
		switch(v.getId()){
		case R.id.link_customer_service:
			String tel="4000000000";
			// ACTION_CALL places the call directly instead of opening the dialer, so the app must
			// hold the CALL_PHONE permission.
			intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
			startActivity(intent);
			
		break ;

		case R.id.addJob :
			// The guard keeps one quick double tap from sending two apply requests.
			if(!CommonUtil.isFastDoubleClick()){
				loadData();
			}
			break;
		}
	}


	@Override
	public void onCancel(Platform platform, int action) {
		// A new Message has what = 0, so cancel and success both reach handleMessage without a
		// failure toast; only onError sets what to 1.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		// arg1, arg2 and obj carry the success details, but handleMessage reads only what.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Each message closes the popup if one exists; only what == 1 adds the failure toast.
		if (msg.what == 1) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		} 
		if (share != null) {
			share.dismiss();
		}
		return false;
	}
}
