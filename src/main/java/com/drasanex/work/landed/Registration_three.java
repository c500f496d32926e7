/*
 * The last step of the sign-up flow. It takes the typed password, requires 6 to 15 characters
 * accepted by AbStrUtil.isNumberLetter, and posts it to a registration servlet with the phone
 * number that Registration_one left in Constants.user_name. Name and password are written to
 * shared preferences before the request is sent. On the success code it writes further
 * preferences, logs an analytics event and starts Landed_L with a value extra. The onPause and
 * onResume overrides report this page's start and end to MobclickAgent under mPageName.
 */
package com.drasanex.work.landed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.umeng.analytics.MobclickAgent;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.util.CommonUtil;

public class Registration_three extends AbActivity {
	
	@AbIocView(id = R.id.user_password)
	private EditText user_password;
	@AbIocView(id = R.id.lets_go)
	private Button lets_go;
		 
	private boolean forget_the_password ;
	private AbHttpUtil mAbhttpUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.registration_three);
		AbTitleBar mAbTitleBar = getTitleBar();
		
		mAbTitleBar.setTitleText("注册");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.getRightLayout().setVisibility(View.INVISIBLE);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		forget_the_password = getIntent().getBooleanExtra("forget_the_password", false);
		mAbhttpUtil = AbHttpUtil.getInstance(this);
		
		lets_go.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed so that padding spaces count neither toward the length check nor toward
				// the stored password.
				String password = user_password.getText().toString().trim();
				if (!AbStrUtil.isEmpty(password)) {//密码不为空的情况
					// Both bounds are exclusive: a length of 6 passes and 5 fails, and 15 passes
					// while 16 fails.
					if (password.length() > 5 && password.length() <16) {//判断密码位数是否合法
						// If this check fails, a toast is shown and the typed text is kept, unlike
						// the phone screen, which clears its field on a bad number.
						if (AbStrUtil.isNumberLetter(password)) {//判断密码格式是否正确
							// These writes happen before the server answers, so they stay in place
							// even when registration is rejected or the request fails.
							AbSharedUtil.putString(Registration_three.this,"user_name", Constants.user_name);
							AbSharedUtil.putString(Registration_three.this,"user_password", password);
							AbRequestParams params = new AbRequestParams();
							// The number comes from Registration_one's success branch; this screen
							// never sets Constants.user_name itself.
							params.put("username", Constants.user_name);
							params.put("password", password);
							
							mAbhttpUtil.post("http://203.0.113.10:8080/AppServer/servlet/RegisterServlet", params, new AbStringHttpResponseListener() {
//								请求开始时的操作
								@Override
								public void onStart() {
									AbDialogUtil.showProgressDialog(Registration_three.this, 0, "正在查询...");
								}
//								请求结束时的操作
								@Override
								public void onFinish() {
									AbDialogUtil.removeDialog(Registration_three.this);
								}
//								请求失败时的操作
								@Override
								public void onFailure(int statusCode, String content, Throwable error) {
									AbToastUtil.showToast(Registration_three.this, error.getMessage());
									AbDialogUtil.removeDialog(Registration_three.this);
								}
//								成功请求是的操作
								@Override
								public void onSuccess(int statusCode, String content) {
									// The same code-field parsing as the phone step. An unmatched
									// code shows nothing, and onFinish still closes the progress
									// dialog.
									int code = Integer.parseInt(CommonUtil.JstoString(content, "code"));
									switch (code) {
									case Constants.SUCCESS:
										System.out.println("code======" + content);
										AbToastUtil.showToast(Registration_three.this, "已成功注册");
										Intent intent = new Intent(Registration_three.this,Landed_L.class);
										// Stores the phone number again under the key phone, and
										// the password under the key held in
										// Constants.user_password, in addition to the writes made
										// before the request.
										AbSharedUtil.putString(Registration_three.this, "phone", Constants.user_name);
										AbSharedUtil.putString(Registration_three.this, Constants.user_password, password);
										// Landed_L receives the extra value set to Success so it
										// can tell it was opened after a completed registration.
										intent.putExtra("value", "Success");
										startActivity(intent);
										// Records a MobclickAgent custom event with id 06 once for
										// each success answer.
										MobclickAgent.onEvent(Registration_three.this, "06", "用户注册成功");
										AbDialogUtil.removeDialog(Registration_three.this);
										break;
									case Constants.RESE:
										AbToastUtil.showToast(Registration_three.this, "注册失败");
										AbDialogUtil.removeDialog(Registration_three.this);
										break;
									case Constants.FALSE:
										AbDialogUtil.removeDialog(Registration_three.this);
										AbToastUtil.showToast(Registration_three.this, "参数错误");
										AbDialogUtil.removeDialog(Registration_three.this);
										break;

									default:
										break;
									}
								}
							});
						}else {
							AbToastUtil.showToast(Registration_three.this, "密码填写不正确");
						}
					}else {
						AbToastUtil.showToast(Registration_three.this, "密码长度有误 请重新输入");
					}
				}else {
					AbToastUtil.showToast(Registration_three.this, "密码不能为空");
				}
			}
		});
	}
	/**
	 * The page name reported to MobclickAgent. onResume and onPause pass this same string so each
	 * page start pairs with its end.
	 */
	private final String mPageName = "Registration_three";
	

	@Override
	protected void onPause() {
		super.onPause();
		// The page end is reported before the session pause, the reverse of onResume, which
		// reports the page start before the session resume.
		MobclickAgent.onPageEnd(mPageName); 
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();     
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
