/*
 * Sets a new password at the end of the reset flow: after local checks on the two entries, it
 * posts the user name and new password. On SUCCESS it saves both to shared preferences, opens
 * Landed_L with value "Success" and finishes; other result codes only show a toast.
 */
package com.drasanex.work.landed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.util.CommonUtil;

public class Sub_passeord extends AbActivity {
	@AbIocView(id = R.id.agin_password)
	private EditText agin_password;

	@AbIocView(id = R.id.new_password)
	private EditText new_password;

	@AbIocView(id = R.id.sub)
	private Button sub;

	private AbTitleBar mAbTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.sub_the_password);
		// Inflated without a parent and then added as the title bar's right view.
		View view = LayoutInflater.from(this).inflate(
				R.layout.titlebar_rightviewin, null);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setTitleText(R.string.modefiy);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.addRightView(view);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newpassword = new_password.getText().toString().trim();
				String agString = agin_password.getText().toString().trim();
				// Checks run in order: both non-empty, both passing AbStrUtil.isNumberLetter, a
				// length of 6 to 18, then equality. Each failure shows its own toast, and only the
				// empty case clears both fields.
				if (!AbStrUtil.isEmpty(newpassword)
						&& !AbStrUtil.isEmpty(agString)) {
					if (AbStrUtil.isNumberLetter(newpassword)
							&& AbStrUtil.isNumberLetter(agString)) {

						// Only newpassword's length is tested; the equality check that follows
						// makes it hold for both. For example, "abc12" (5) is rejected and
						// "abc123" (6) is accepted.
						if (newpassword.length() > 5
								&& newpassword.length() < 19) {
							if (newpassword.equals(agString)) {
								AbRequestParams params = new AbRequestParams();
								params.put("username", Constants.user_name);
								params.put("newPassword", newpassword);
								// Goes through Web.Network_requests with an AbHttpListener that
								// handles only failure and success.
								Web.Network_requests("http://203.0.113.10:8080/YouLanServer/servlet/SetNewPasswordServlet",
										params, new AbHttpListener() {

											@Override
											public void onFailure(String content) {
												AbToastUtil.showToast(Sub_passeord.this, "请求失败");
											}

											@Override
											public void onSuccess(String content) {
												super.onSuccess(content);
												System.out.println("conten"
														+ content);
												// A missing or non-numeric "code" in the reply makes
												// parseInt throw NumberFormatException here.
												int code = Integer
														.parseInt(CommonUtil
																.JstoString(
																		content,
																		"code"));
												switch (code) {
												case Constants.SUCCESS:
													AbToastUtil
															.showToast(
																	Sub_passeord.this,
																	"密码修改成功");
													Intent intent = new Intent(
															Sub_passeord.this,
															Landed_L.class);
													// Credentials are stored only after the server
													// reports SUCCESS, so a failed change leaves the
													// saved phone and password as they were.
													AbSharedUtil.putString(
															Sub_passeord.this,
															"phone", Constants.user_name);
													AbSharedUtil
															.putString(
																	Sub_passeord.this,
																	Constants.user_password,
																	newpassword);
													intent.putExtra("value",
															"Success");
													startActivity(intent);
													// Finishing removes this screen, so going back from
													// Landed_L does not return to it.
													finish();
													break;
												case Constants.RESE:

													AbToastUtil
															.showToast(
																	Sub_passeord.this,
																	"服务异常(修改密码失败)");
													break;

												// 500 is matched as a literal alongside the
												// Constants codes; any other code shows nothing.
												case 500:
													AbToastUtil
															.showToast(
																	Sub_passeord.this,
																	"原密码错误,请检查");
													break;

												}
											}
										});

							} else {
								Toast.makeText(Sub_passeord.this, "两次密码输入不正确",
										Toast.LENGTH_LONG).show();
							}

						} else {

							Toast.makeText(Sub_passeord.this, "密码长度为6-18位即可",
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(Sub_passeord.this, "密码格式错误",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(Sub_passeord.this, "密码不能为空",
							Toast.LENGTH_LONG).show();
					new_password.getText().clear();
					agin_password.getText().clear();
				}

			}
		});

	}

}
