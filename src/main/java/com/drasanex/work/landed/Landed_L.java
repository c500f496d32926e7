/*
 * Login screen that also serves as an identity check before a phone change, chosen by the "value"
 * extra. "t_phone" prefills the stored phone and wires the button to next_step; other values wire
 * it to loginListener, and "Success" also prefills the saved password. loginListener validates
 * input and calls login, which posts the credentials, stores the returned ID, phone and password,
 * then leaves through isFrom while a token request connects RongIM. The from extra, read in
 * onCreate and reset to 0 by back actions, decides where isFrom sends control. Umeng page tracking
 * is paired in onResume and onPause.
 */
package com.drasanex.work.landed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.umeng.analytics.MobclickAgent;
import com.drasanex.work.R;
import com.drasanex.work.activity.MyTestActivity;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.MyApplication;
import com.drasanex.work.base.Web;
import com.drasanex.work.util.CommonUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 登录界面
 *
 */
public class Landed_L extends AbActivity {
	@AbIocView(id = R.id.user_name) private EditText user_name;
	@AbIocView(id = R.id.user_password) private EditText user_password;
	@AbIocView(id = R.id.but_go) private Button but_go;
	@AbIocView(id = R.id.textView1) private TextView forget_the_password;
	@AbIocView(id = R.id.textView3) private TextView t_newcode;
	@AbIocView(id = R.id.textView2) private TextView textcont;
	@AbIocView(id = R.id.imageView1) private ImageView imageView1;
	@AbIocView(id = R.id.land) private LinearLayout land;
	private AbHttpUtil mAbhttpUtil;
	/**
	 * Page name sent to Umeng; the same value must reach both onPageStart and onPageEnd.
	 */
	private final String mPageName = "Landed_L";
	/**
	 * Mode selector from the intent; it is null when the extra is missing, hence the null checks
	 * before equals.
	 */
	private String value = "";
	/**
	 * Return target read by isFrom: 0 or unknown values start MyTestActivity, 1 to 3 set it as the
	 * result, 10 only finishes.
	 */
	private int from;//返回页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.landed_l);
		from = 0;
		// Falls back to 0 when the caller passes no from extra.
		from = getIntent().getIntExtra("from",0);
		AbTitleBar abTitleBar = this.getTitleBar();
		abTitleBar.setLogo(R.drawable.button_selector_back);
		abTitleBar.getRightLayout().setVisibility(View.INVISIBLE);
		abTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		abTitleBar.setTitleBarBackground(R.drawable.background);
		value = getIntent().getStringExtra("value");
		// The back logo forces from to 0, so it always opens MyTestActivity no matter how this
		// screen was reached.
		abTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				from = 0;
				isFrom();
			}
		});
		// Example: value "t_phone" shows the hint text and image and turns the button into "next
		// step", which verifies the password instead of logging in.
		if (value != null && value.equals("t_phone")) {
			textcont.setVisibility(View.VISIBLE);
			abTitleBar.setTitleText("身份验证");
			user_name.setText(AbSharedUtil.getString(this, "phone"));
			imageView1.setVisibility(View.VISIBLE);
			but_go.setText("下一步");
			but_go.setOnClickListener(next_step);
		} else if (value != null && value.equals("Success")) {
			textcont.setVisibility(View.GONE);
			imageView1.setVisibility(View.GONE);
			abTitleBar.setTitleText("登陆");
			user_name.setText(AbSharedUtil.getString(this, "phone"));
			// Prefills the password stored by an earlier successful login in login().
			user_password.setText(AbSharedUtil.getString(this, Constants.user_password));
			but_go.setOnClickListener(loginListener);
		} else {
			abTitleBar.setTitleText("登陆");
			imageView1.setVisibility(View.GONE);
			textcont.setVisibility(View.GONE);
			but_go.setText("登陆");
			but_go.setOnClickListener(loginListener);
		}
		mAbhttpUtil = AbHttpUtil.getInstance(this);
		forget_the_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Landed_L.this,
						Registration_one.class);
				intent.putExtra("forget_the_password", true);
				startActivity(intent);
			}
		});
		t_newcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Landed_L.this,
						Registration_one.class);
				// The NEW_TASK flag is set only on the registration path; the forgot-password path
				// starts Registration_one in the current task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("Registration", true);
				startActivity(intent);
			}
		});
	}

	// 登录
	View.OnClickListener loginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both fields are trimmed before the empty check, so whitespace-only input counts as
			// empty, and the trimmed values are what gets sent.
			String username = user_name.getText().toString().trim();
			String userpassword = user_password.getText().toString().trim();
			if (!AbStrUtil.isEmpty(username)
					&& !AbStrUtil.isEmpty(userpassword)) {
				// 隐藏键盘
				CommonUtil.hideSoftKeybord(Landed_L.this);
				login(username, userpassword);
			} else {
				AbToastUtil.showToast(Landed_L.this, "用户名或密码不能为空");
			}
		}
	};

	// 下一步
	View.OnClickListener next_step = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike loginListener, this check does not trim, and the raw field text is sent as
			// the password.
			if (AbStrUtil.isEmpty(user_password.getText().toString())) {
				AbToastUtil.showToast(Landed_L.this, "密码校验有误 ，请重新输入");
			} else {
				// 进行验证用户身份
				AbRequestParams params = new AbRequestParams();
				// user_key is the ID that login() stores, so this check expects a previous
				// successful login.
				params.put("userId", AbSharedUtil.getString(Landed_L.this,
						"user_key"));
				params.put("username", user_name.getText().toString());
				params.put("password", user_password.getText().toString());
				Web.Network_requests("http://203.0.113.10:8080/AppServer/servlet/ValidateCurrentUserServlet", params,
						new AbHttpListener() {

							@Override
							public void onSuccess(String content) {
								// The response's code field picks the branch: SUCCESS opens
								// Registration_one with changeMoible set, RESE means a wrong
								// password, FALSE means bad parameters.
								int code = Integer.parseInt(CommonUtil.JstoString(content,
										"code"));
								switch (code) {
								case Constants.SUCCESS:
									Intent intent = new Intent(Landed_L.this,
											Registration_one.class);
									intent.putExtra("changeMoible", true);
									startActivity(intent);
									break;
								case Constants.RESE:
									AbToastUtil.showToast(Landed_L.this,
											"密码错误！请重新输入！");
									break;
								case Constants.FALSE:
									AbToastUtil
											.showToast(Landed_L.this, "参数错误");
									break;
								default:
									AbToastUtil.showToast(Landed_L.this, "未知异常");
									break;
								}

							}

							@Override
							public void onFailure(String content) {
								AbToastUtil.showToast(Landed_L.this, "请求失败");
							}
						});
			}
		}
	};

	/**
	 * 登录
	 * 
	 * @param username
	 * @param password
	 */
	private void login(final String username, final String password) {
		AbRequestParams params = new AbRequestParams();
		params.put("username", username);
		params.put("password", password);
		Web.Network_requests("http://203.0.113.10:8080/AppServer/servlet/LoginServlet", params,
				new AbHttpListener() {
					@Override
					public void onStart() {
						// onStart shows the progress dialog; onFailure and the SUCCESS, RESE and
						// FALSE branches remove it.
						AbDialogUtil.showProgressDialog(Landed_L.this, 0,
								"校验中...");
					}

					@Override
					public void onSuccess(String content) {

						AbDialogUtil.removeDialog(Landed_L.this);
						int code = Integer.parseInt(CommonUtil.JstoString(content,
								"code"));
						switch (code) {
						case Constants.SUCCESS:
							System.out.println("code======" + CommonUtil.JstoString(content, "ID"));
							// The response ID becomes user_key, which next_step later sends as
							// userId; phone and password are saved for the "Success" prefill.
							AbSharedUtil.putString(MyApplication.context,
									"user_key", CommonUtil.JstoString(content, "ID"));
							AbSharedUtil.putString(MyApplication.context,
									"phone", username);
							AbSharedUtil.putString(MyApplication.context,
									Constants.user_password, password);
							MobclickAgent.onEvent(Landed_L.this, "010", "登录成功");
							// isFrom runs before the token request, so the activity finishes while
							// the token fetch and RongIM connection continue in their callbacks.
							isFrom();
							AbRequestParams params = new AbRequestParams();
							params.put("username", username);
							params.put("userId", CommonUtil.JstoString(content, "ID"));
							// A second request keyed by username and the same ID; its response
							// body is passed straight to RongIM.connect as the token.
							Web.getToken(params, new AbHttpListener() {
								@Override
								public void onSuccess(String content) {
									AbLogUtil.d("getToken:", "getToken successfully.");
									try {
										// Connection results are only logged; the login outcome
										// does not depend on the chat connection.
										RongIM.connect(content,
												new RongIMClient.ConnectCallback() {
													@Override
													public void onSuccess(
															String s) {
														AbLogUtil.d("Connect:","Login successfully.");
													}
													@Override
													public void onError(
															RongIMClient.ConnectCallback.ErrorCode errorCode) {
														AbLogUtil.d("Connect:","Login failed.");
													}
												});
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								@Override
								public void onFailure(String content) {
									
								}
							});
							AbDialogUtil.removeDialog(Landed_L.this);
							break;
						case Constants.RESE:
							AbToastUtil.showToast(Landed_L.this, "用户名或密码错误");
							AbDialogUtil.removeDialog(Landed_L.this);
							break;
						case Constants.FALSE:
							AbToastUtil.showToast(Landed_L.this, "参数错误");
							AbDialogUtil.removeDialog(Landed_L.this);
							break;
						default:
							break;
						}

					}

					@Override
					public void onFailure(String content) {
						AbDialogUtil.removeDialog(Landed_L.this);
						AbToastUtil.showToast(Landed_L.this, "请求失败");
					}
				});

	}
	/**
	 * Back resets from to 0, so isFrom opens MyTestActivity and finishes before the default back
	 * handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			from = 0;
			isFrom();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 判断是哪里来的
		private void isFrom() {
			// The intent is built for every case but started only for 0 and unknown values; for 1
			// to 3 it serves only as the result data.
			Intent it = new Intent(this, MyTestActivity.class);
			switch (from) {
			case 0:
				startActivity(it);
				break;
			case 1:
				setResult(from, it);
				break;
			case 2:
				setResult(from, it);
				break;
			case 3:
				setResult(from, it);
				break;
			case 10:
				finish();
				break;
			default:
				startActivity(it);
				break;
			}
			// Every path ends in finish(), so a caller that passed 1 to 3 receives the result set
			// above.
			finish();
		}
	@Override
	protected void onPause() {
		super.onPause();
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
