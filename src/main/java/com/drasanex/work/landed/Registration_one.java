/*
 * The first step of a phone-number flow, shared by registration, password reset and phone change.
 * It reads three boolean mode flags from the launching Intent and titles the screen to match. On a
 * button press it checks the typed number and posts it to a verification-code servlet. When the
 * server answers with the success code, the number goes into the static Constants.user_name for
 * later steps, and Registration_two is started with the same mode flag and the code string from
 * the response. Other answer codes only show a toast and close the progress dialog.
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
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.util.CommonUtil;

public class Registration_one extends AbActivity {
	@AbIocView(id = R.id.t_phone)
	private EditText t_phone;
	@AbIocView(id = R.id.get_code)
	private Button get_code;
	/**
	 * Mode flags read from the launching Intent. Both the title choice and the extra passed on
	 * test them in the same order: reset, then phone change, then registration.
	 */
	private boolean forget_the_password ;
	private boolean changeMoible ;
	public boolean Registration ;
	
	private AbHttpUtil mAbhttpUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.registration_one);
		AbTitleBar mAbTitleBar = getTitleBar();
		
		mAbTitleBar.setTitleText("注册");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.getRightLayout().setVisibility(View.INVISIBLE);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbhttpUtil = AbHttpUtil.getInstance(this);
		// Missing extras default to false. If all three stay false, the title keeps the
		// registration text set above, and a success answer never opens the next screen.
		forget_the_password = getIntent().getBooleanExtra("forget_the_password", false);
		changeMoible = getIntent().getBooleanExtra("changeMoible", false);
		Registration = getIntent().getBooleanExtra("Registration", false);
		
		// If both forget_the_password and changeMoible arrive true, the reset title wins because
		// the chain stops at the first true flag. Only that flag is forwarded later.
		if (forget_the_password) {
			mAbTitleBar.setTitleText("重置密码");
		}else if (changeMoible) {
			mAbTitleBar.setTitleText("新手机号");
		}else if (Registration) {
			mAbTitleBar.setTitleText("注册");
		}
		get_code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed so that surrounding spaces neither defeat the empty check nor reach the
				// server.
				String tphone = t_phone.getText().toString().trim();
				if (!AbStrUtil.isEmpty(tphone)) {//手机号不为空的情况下
					if (AbStrUtil.isMobileNo(tphone)) {//判断手机号码格式是否正确
						AbToastUtil.showToast(Registration_one.this, "发送数据");
						AbRequestParams params = new AbRequestParams();
						// The number is sent under the key username, the same key the password
						// step uses for it.
						params.put("username", tphone);
						mAbhttpUtil.post("http://203.0.113.10:8080/AppServer/servlet/YanzhengmaServlet", params, new AbStringHttpResponseListener() {
//							请求开始组件
							@Override
							public void onStart() {
								AbDialogUtil.showProgressDialog(Registration_one.this, 0, "正在查询...");
							}
//							请求结束组件
							@Override
							public void onFinish() {
								AbDialogUtil.removeDialog(Registration_one.this);
							}
//							请求失败组件
							@Override
							public void onFailure(int statusCode, String content, Throwable error) {
								AbToastUtil.showToast(Registration_one.this, error.getMessage());
								AbDialogUtil.removeDialog(Registration_one.this);
							}
//							请求成功组件
							@Override
							public void onSuccess(int statusCode, String content) {
									// The code field of the response body is read through
									// CommonUtil.JstoString and matched against the Constants
									// result codes. Codes matching none of them fall to default
									// and leave the screen unchanged.
									int code = Integer.parseInt(CommonUtil.JstoString(content, "code")) ;
									switch (code) {
									case Constants.SUCCESS:
										// Kept in a static field so Registration_three can send it
										// as username without it travelling in an Intent.
										Constants.user_name = tphone ;
										Intent intent = new Intent(Registration_one.this,Registration_two.class);

										if (forget_the_password) {
											intent.putExtra("forget_the_password", forget_the_password);
											System.out.println("forget_the_password=="+forget_the_password+"]]]]]]]]");
										}else if (changeMoible) {
											intent.putExtra("changeMoible", changeMoible);
											System.out.println("changeMoible==" + changeMoible +"\\\\\\");
										}else if (Registration) {
											intent.putExtra("Registration", Registration);
										}else {
											// no mode flag set: stay on this screen
											break;
										}
									// The value of the yanzhengma field of the response reaches
									// Registration_two as the code extra.
									intent.putExtra("code",CommonUtil.JstoString(content, "yanzhengma"));
									startActivity(intent);
									AbDialogUtil.removeDialog(Registration_one.this);
										break;
									case Constants.RESE:
										AbToastUtil.showToast(Registration_one.this, "请求失败");
										AbDialogUtil.removeDialog(Registration_one.this);
										break;
										
									case Constants.FALSE:
										AbToastUtil.showToast(Registration_one.this, "参数错误");
										AbDialogUtil.removeDialog(Registration_one.this);
										break;

									default:
										break;
									}
							}
						});
					}else {
						AbToastUtil.showToast(Registration_one.this, "手机号码不正确");
						// A rejected number is wiped so the user types it again from scratch.
						t_phone.getText().clear();
					}
					
				}else {
					AbToastUtil.showToast(Registration_one.this, "请填写手机号码");
					t_phone.getText().clear();
				}
			}
		});
	}
}
