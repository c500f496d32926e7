/*
 * Second step of a phone-verification flow: the screen takes an expected code from the intent's
 * "code" extra, lets the user type it or fills it from an incoming SMS, and on a matching submit
 * posts to a server path chosen by the launch mode. The mode flags read in onCreate decide which
 * listener the submit button gets: password reset and registration both use subTocode, and number
 * change uses changeMoible. An SMS receiver finds six-digit codes and passes them to the handler,
 * which writes them into the input field. A 60-second TimeCount locks the resend button, and
 * Resend restarts it and replaces value with the newly issued code.
 */
package com.drasanex.work.landed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.drasanex.work.R;
import com.drasanex.work.activity.MyTestActivity;
import com.drasanex.work.base.Constants;
import com.drasanex.work.util.CommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registration_two extends AbActivity {
	@AbIocView(id = R.id.resend)
	private Button resend;
	@AbIocView(id = R.id.verification_code)
	private EditText Verification_code;

	@AbIocView(id = R.id.sub)
	private Button sub;

	@AbIocView(id = R.id.textView1)
	private TextView code_sent;
	/**
	 * Static, so these flags outlive this instance and can be read from other classes; onCreate
	 * overwrites both from each launching intent.
	 */
	public static boolean IsChangeMoible = false;
	public static boolean Registration = false;
	private AbHttpUtil mAbhttpUtil;
	private TimeCount time;
	/**
	 * Expected verification code. It starts as the intent's "code" extra and is replaced when
	 * Resend succeeds; both submit listeners compare the typed text against it.
	 */
	private String value;
	private BroadcastReceiver smsReceiver;
	private IntentFilter filter2;
	private boolean forget_the_password;
	private String strContent;
	/**
	 * Matches exactly six digits with no digit directly before or after, so "code 123456." yields
	 * 123456, while a seven-digit run such as 1234567 yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	/**
	 * Created during activity construction, so it is bound to the main thread's looper; this is
	 * what lets a code found by the SMS receiver be written into the EditText.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String messageCode = msg.getData().getString("messagecode");
			Verification_code.setText(messageCode);
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.registration_two);
		AbTitleBar abTitleBar = getTitleBar();
		abTitleBar.setLogo(R.drawable.button_selector_back);
		// 去掉更多，隐藏
		abTitleBar.getRightLayout().setVisibility(View.INVISIBLE);
		abTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		abTitleBar.setTitleBarBackground(R.drawable.background);
		mAbhttpUtil = AbHttpUtil.getInstance(this);
		value = getIntent().getStringExtra("code");
		filter2 = new IntentFilter();
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE is the highest priority the filter can carry for the SMS broadcast.
		filter2.setPriority(Integer.MAX_VALUE);

		IsChangeMoible = getIntent().getBooleanExtra("changeMoible", false);
		Registration = getIntent().getBooleanExtra("Registration", false);
		forget_the_password = getIntent().getBooleanExtra("forget_the_password",
				false);
		// Checked in this order, so forget_the_password wins when several flags are set; if none
		// is set, no listener is attached and the submit button does nothing.
		if (forget_the_password) {
			abTitleBar.setTitleText("重置密码");
			sub.setOnClickListener(clickListener);
		} else if (IsChangeMoible) {
			abTitleBar.setTitleText("新手机号");
			sub.setOnClickListener(ChangeMoible);
		} else if (Registration) {
			abTitleBar.setTitleText("注册");
			sub.setOnClickListener(clickListener);
		}
		System.out.println("Registration====" + Registration);
	

		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// Each element of the "pdus" extra is one raw PDU, and each is parsed and searched
				// separately, so a code split across parts would not be found.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();

					// 短信的发送号码
					String from = sms.getOriginatingAddress();

					Log.d("logo", "from     " + from);
					// 解析短信内容
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);

						if (!TextUtils.isEmpty(code)) {

							// The code goes through the handler instead of being set here, so the
							// view is updated on the handler's thread.
							Message msg = new Message();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("messagecode", code);
							msg.setData(bundle);
							handler.sendMessage(msg);

						}

					}

				}
			}

		};
		// 注册广播接收者
		this.registerReceiver(smsReceiver, filter2);
		// 60 000 ms total with 1 000 ms ticks, so the resend label counts down in whole seconds to
		// zero before onFinish re-enables it.
		time = new TimeCount(60000, 1000);
		time.start();
		code_sent.setText("验证码已发送到" + Constants.user_name + "请注意查收");
		resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Resend();
			}
		});

	}

	View.OnClickListener ChangeMoible = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The typed text must equal value and be non-empty; on a mismatch the field is
			// cleared, a toast is shown, and no request is made.
			if (Verification_code.getText().toString().equals(value)
					&& !AbStrUtil.isEmpty(Verification_code.getText()
							.toString())) {
				changeMoible(value, "/ModifyUsernameServlet");
			} else {
				Verification_code.getText().clear();
				AbToastUtil.showToast(Registration_two.this, "验证码校验有误，请重新输入");
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (Verification_code.getText().toString().equals(value)
					&& !AbStrUtil.isEmpty(Verification_code.getText()
							.toString())) {
				subTocode(value, "/ValidateUsernameServlet");
			} else {
				Verification_code.getText().clear();
				AbToastUtil.showToast(Registration_two.this, "验证码校验有误，请重新输入");
			}

		}
	};

	/**
	 * Posts the stored user key, the current user name and the stored password to the given
	 * servlet path; the "code" field of the JSON reply picks the outcome.
	 */
	private void changeMoible(String code, String url) {

		AbRequestParams params = new AbRequestParams();
		params.put("userId", AbSharedUtil.getString(this, "user_key"));
		params.put("username", Constants.user_name);
		params.put("password", AbSharedUtil.getString(this, Constants.user_password));
		mAbhttpUtil.post("http://203.0.113.10:8080/YouLanServer/servlet" + url, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(Registration_two.this,
								0, "正在加载...");
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(Registration_two.this);
					}

					// 请求失败回调
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(Registration_two.this,
								error.getMessage());
						AbDialogUtil.removeDialog(Registration_two.this);
					}

					// 请求成功回调
					@Override
					public void onSuccess(int statusCode, String content) {
						// If the extracted "code" is missing or not numeric, parseInt throws
						// NumberFormatException inside this callback.
						int code = Integer.parseInt(CommonUtil.JstoString(
								content, "code"));
						switch (code) {
						case Constants.SUCCESS:
							Intent intent = new Intent(Registration_two.this,
									MyTestActivity.class);
							intent.putExtra("from", 3);
							startActivity(intent);
							AbDialogUtil.removeDialog(Registration_two.this);
							break;

						case Constants.RESE:

							AbToastUtil.showToast(Registration_two.this, "更改失败");
							AbDialogUtil.removeDialog(Registration_two.this);
							break;

						case Constants.FALSE:

							AbToastUtil.showToast(Registration_two.this, "参数错误");
							AbDialogUtil.removeDialog(Registration_two.this);
							break;
						
						
						
						// 500 is matched as a literal next to the Constants codes; any other code
						// matches no case and leaves the dialog to onFinish.
						case 500:
							AbToastUtil.showToast(
									Registration_two.this, "该手机号已经被注册");
							break;

						}

					}
				});

	}

	/**
	 * Sends only the user name; on SUCCESS the reply's "yanzhengma" field is passed on as the
	 * "code" extra to the next screen.
	 */
	private void subTocode(String code, String url) {

		AbRequestParams params = new AbRequestParams();
		params.put("username", Constants.user_name);

		mAbhttpUtil.post("http://203.0.113.10:8080/YouLanServer/servlet" + url, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(Registration_two.this,
								0, "正在加载...");
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(Registration_two.this);
					}

					// 请求失败回调
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(Registration_two.this,
								error.getMessage());
						AbDialogUtil.removeDialog(Registration_two.this);
					}

					// 请求成功回调
					@Override
					public void onSuccess(int statusCode, String content) {
						int code = Integer.parseInt(CommonUtil.JstoString(
								content, "code"));
						switch (code) {
						case Constants.SUCCESS:
							Intent intent;
							// Re-read from the intent rather than from the field: in reset mode
							// the user goes on to Sub_passeord, otherwise to Registration_three.
							boolean forget_the_password = getIntent()
									.getBooleanExtra("forget_the_password",
											false);
							if (forget_the_password) {
								intent = new Intent(Registration_two.this,
										Sub_passeord.class);
								intent.putExtra("code", CommonUtil.JstoString(
										content, "yanzhengma"));
								intent.putExtra("forget_the_password", true);
							} else {
								intent = new Intent(Registration_two.this,
										Registration_three.class);
								intent.putExtra("code", CommonUtil.JstoString(
										content, "yanzhengma"));
							}

							startActivity(intent);
							AbDialogUtil.removeDialog(Registration_two.this);
							break;

						// In reset mode RESE still opens Sub_passeord, without a code extra;
						// otherwise the number is reported as already registered.
						case Constants.RESE:
							forget_the_password = getIntent()
									.getBooleanExtra("forget_the_password",
											false);
							if (forget_the_password) {
								Intent intent2 = new Intent(
										Registration_two.this,
										Sub_passeord.class);
								startActivity(intent2);
							} else {
								AbToastUtil.showToast(Registration_two.this,
										"该手机号已经被注册");
								AbDialogUtil
										.removeDialog(Registration_two.this);
							}
							break;

						case Constants.FALSE:

							AbToastUtil.showToast(Registration_two.this, "参数错误");
							AbDialogUtil.removeDialog(Registration_two.this);
							break;

						}

					}
				});

	}

	/**
	 * The countdown restarts before the request, so the button is locked even if the request
	 * fails. A SUCCESS reply replaces value, after which the earlier code no longer passes the
	 * submit check.
	 */
	private void Resend() {
		time.start();
		AbRequestParams params = new AbRequestParams();
		params.put("username", Constants.user_name);
		mAbhttpUtil.post("http://203.0.113.10:8080/YouLanServer/servlet/YanzhengmaServlet", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(Registration_two.this,
								0, "正在查询...");
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(Registration_two.this);
					}

					// 请求失败回调
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(Registration_two.this,
								error.getMessage());
						AbDialogUtil.removeDialog(Registration_two.this);
					}

					// 请求成功回调
					@Override
					public void onSuccess(int statusCode, String content) {
						int code = Integer.parseInt(CommonUtil.JstoString(
								content, "code"));
						switch (code) {
						case Constants.SUCCESS:
							value = CommonUtil.JstoString(content, "yanzhengma");
							AbDialogUtil.removeDialog(Registration_two.this);
							break;
						case Constants.RESE:
							AbToastUtil
									.showToast(Registration_two.this, "请求失败");
							AbDialogUtil.removeDialog(Registration_two.this);
							break;
						case Constants.FALSE:
							AbToastUtil.showToast(Registration_two.this,
									"参数错误");
							AbDialogUtil.removeDialog(Registration_two.this);
							break;

						}

					}
				});

	}

	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// After the last tick the button becomes clickable again with its plain label.
			resend.setText("重新发送");
			resend.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			resend.setClickable(false);
			// Integer division drops the fraction: 59 999 ms remaining shows 59.
			resend.setText("重新发送" + millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; cancelling the timer stops later
		// onTick or onFinish calls from touching the button.
		unregisterReceiver(smsReceiver);
		time.cancel();

	}

	/**
	 * Returns the first six-digit run in the text, or null for a null or empty body or when
	 * nothing matches; the pattern is compiled again on every call.
	 */
	private String patternCode(String patternContent) {
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}

}
