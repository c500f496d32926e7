/*
 * Serves three screens from one layout, chosen by the "key" extra: a feedback form posted to the
 * server, an editor that returns work-history text to its caller, and a password change form
 * posted to the server. Switchkey retitles the bar and shows one of the two panels, sub_re or
 * feedback_re, so onCreate must build the title bar before it runs. Both text modes share
 * initfeedback, which keeps the remaining-character counter and the 500-character cap. Server
 * replies are parsed for a "code" field, which decides whether a toast or dialog is shown or the
 * activity finishes.
 */
package com.drasanex.work.individualcenters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.util.CommonUtil;

public class ModfiyActivity extends AbActivity{
	private AbTitleBar mAbtitle;
	@AbIocView(id=R.id.sub_re)
	private RelativeLayout sub_re;
	@AbIocView(id=R.id.feedback_re)
	private RelativeLayout feedback_re;
	@AbIocView(id=R.id.new_password)
	private EditText new_password;
	@AbIocView(id=R.id.original_password)
	private EditText original_password;
	@AbIocView(id=R.id.agin_password)
	private EditText agin_password;
	@AbIocView(id=R.id.sub,click="btnClick")
	private Button sub;
	@AbIocView(id=R.id.feedbackContent)
	private EditText feedbackContent;
	@AbIocView(id=R.id.subfeedback)
	private Button subfeedback;
	@AbIocView(id=R.id.text_view)
	private TextView  text_view;
	/**
	 * Caret range read after each edit and used to cut text that goes past the cap.
	 */
	private int selectionStart,selectionEnd;
	private Intent intent;
	private String value,cont;
	/**
	 * Latest full text seen by onTextChanged; afterTextChanged compares its length against num.
	 */
	private  CharSequence temp;
	/**
	 * Maximum number of characters for the feedback text; the counter shows num minus the current
	 * length.
	 */
	private final int num=500;
	private String formant="^(?=.*?[A-Z])[a-zA-Z0-9]{7,}$";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.setting_modfiyactivity);
		// Must run before Switchkey, which calls methods on the mAbtitle that inittitlebar sets
		// up.
		inittitlebar();
		intent=this.getIntent();
		value=intent.getStringExtra("key");
		Switchkey();
	}
	/**
	 * Maps the key extra to a mode. Any other value leaves both panels as the layout defines them
	 * and keeps the title set in inittitlebar.
	 */
	private void Switchkey() {
		if(value.equals("feedback")){
			sub_re.setVisibility(View.GONE);
			subfeedback.setOnClickListener(feedback);
			feedback_re.setVisibility(View.VISIBLE);
			mAbtitle.setTitleText(R.string.feedback_h);
			initfeedback();
		}else if(value.equals("work_ep")){
			sub_re.setVisibility(View.GONE);
			feedback_re.setVisibility(View.VISIBLE);
			cont=intent.getStringExtra("value");
			feedbackContent.setText(cont);
			subfeedback.setOnClickListener(work_cp);
			mAbtitle.setTitleText(R.string.modifyhis);
			initfeedback();
		}
		else if(value.equals("modfiy")){
			feedback_re.setVisibility(View.GONE);
			sub_re.setVisibility(View.VISIBLE);
			mAbtitle.setTitleText(R.string.modifypassword);
		}
		
		
	}
	@SuppressLint("ResourceAsColor")
	private void inittitlebar() {
		View view=mInflater.inflate(R.layout.titlebar_rightview, null);
		mAbtitle=this.getTitleBar();
		mAbtitle.setTitleText(R.string.modifyhis);
		mAbtitle.setLogo(R.drawable.button_selector_back);
		mAbtitle.setTitleTextSize(Constants.TITLE_SIZE);
		mAbtitle.addRightView(view);
		mAbtitle.getRightLayout().setVisibility(View.INVISIBLE);
		mAbtitle.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbtitle.setBackgroundResource(R.drawable.background);
	}
	
	/**
	 * Checks the password form in this order: original not empty, new and repeat not empty
	 * (clearing both if either is), both pass isNumberLetter, length, then equality. The first
	 * failure shows a toast and returns before any request is sent.
	 */
	public void btnClick(View v){
		if(v.getId()==R.id.sub){
		String newpassword=new_password.getText().toString().trim();
		String agString=agin_password.getText().toString().trim();
		String originalpassword = original_password.getText().toString().trim();
		if(!AbStrUtil.isEmpty(originalpassword)){
			if(AbStrUtil.isEmpty(newpassword)||AbStrUtil.isEmpty(agString)){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
				new_password.getText().clear();
				agin_password.getText().clear();
				return;
			}
			if(!AbStrUtil.isNumberLetter(newpassword)||!AbStrUtil.isNumberLetter(agString)){
				Toast.makeText(this, "密码格式错误", Toast.LENGTH_LONG).show();
				return;
			}
			// Accepts lengths 6 through 15: a 5-character password fails on <6 and a 16-character
			// one fails on >=16.
			if(newpassword.length()<6||newpassword.length()>=16){
				Toast.makeText(this, "密码长度为6-18位即可", Toast.LENGTH_LONG).show();
				return;
			}
			
			if(!newpassword.equals(agString)){
				Toast.makeText(this, "两次密码输入不正确", Toast.LENGTH_LONG).show();
				return;
			}
			
			AbRequestParams params=new AbRequestParams();
			// The user id is read from shared preferences under user_key.
			params.put("userId", AbSharedUtil.getString(this,"user_key"));
			params.put("oldPassword", originalpassword);
			params.put("newPassword", newpassword);
			Web.Network_requests("http://203.0.113.10:8080/YouLanServer/servlet/ModifyPasswordServlet", params, new AbHttpListener() {
				
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// parseInt throws NumberFormatException unless the code field text is an
					// integer.
					int code=Integer.parseInt(CommonUtil.JstoString(content, "code"));
					switch(code){
					//修改密码成功
					case Constants.SUCCESS:
						AbToastUtil.showToast(ModfiyActivity.this, "密码修改成功");
						AbSharedUtil.putString(ModfiyActivity.this, Constants.user_password, newpassword);
						ModfiyActivity.this.finish();
						break;
					//服务异常
					case Constants.RESE:
						AbToastUtil.showToast(ModfiyActivity.this, "服务异常(修改密码失败)");
						break;
					//原密码错误
					case 500:
						AbToastUtil.showToast(ModfiyActivity.this, "原密码错误,请检查");
						break;
					}
				}
				
				@Override
				public void onFailure(String content) {
					AbToastUtil.showToast(ModfiyActivity.this, "请求失败");
					
				}
			});
		}else{
			Toast.makeText(this, "原始密码不能为空，请重新输入 ", Toast.LENGTH_LONG).show();
		}
		}
	}
	/**
	 * Used in work_ep mode: hands the edited text back under value with result code 20, with no
	 * network call.
	 */
	OnClickListener work_cp=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			intent=new Intent();
			intent.putExtra("value", feedbackContent.getText().toString());
			setResult(20,intent);
			finish();
		}
	};
	OnClickListener feedback=new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only an exactly empty string is refused; text made only of whitespace is sent.
			if (feedbackContent.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请填写您的意见后提交！",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				AbRequestParams params=new AbRequestParams();
				params.put("userId", AbSharedUtil.getString(ModfiyActivity.this,"user_key"));
				params.put("content",feedbackContent.getText().toString());
				System.out.println("Time"+CommonUtil.getTime());
				// addTime is the device clock as formatted by CommonUtil.getTime, not a server
				// time.
				params.put("addTime",CommonUtil.getTime());
				Web.Network_requests("http://203.0.113.10:8080/YouLanServer/servlet/UserFeedbackServlet", params, new AbHttpListener() {
					
					@Override
					public void onSuccess(String content) {
						int code=Integer.parseInt(CommonUtil.JstoString(content, "code"));
						System.out.println("contentfe"+content);
						switch(code){
						//服务器异常
						case Constants.RESE:
							AbDialogUtil.showAlertDialog(ModfiyActivity.this,"反馈异常 请稍后重试");
							break;
						//反馈失败
						case Constants.FALSE:
							AbDialogUtil.showAlertDialog(ModfiyActivity.this,"反馈失败 请稍后重试");
							break;
						//反馈成功
						case Constants.SUCCESS:
							AbToastUtil.showToast(ModfiyActivity.this,"已成功提交给我们工作人员，我们会及时给你反馈");
							ModfiyActivity.this.finish();
							break;
						}
					}
					
					@Override
					public void onFailure(String content) {
						AbToastUtil.showToast(ModfiyActivity.this, "请求失败");
					}
				});
			
			}
			
		}
	};

	/**
	 * Prepares the text panel. It drops focus so the hint shows, hides the hint while the field is
	 * focused, and puts back the hint captured here when focus leaves.
	 */
	private void initfeedback() {
		feedbackContent.clearFocus();
		final String hint = feedbackContent.getHint().toString().trim();
		feedbackContent.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					feedbackContent.setHint("");
				}else{
					feedbackContent.setHint(hint);
				}
			}
		});
		feedbackContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp=s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Counter trace: with 480 characters it shows 20. The counter is hidden only while
				// the field is empty.
				int currentNum=feedbackContent.getText().length();
				if(feedbackContent.getText().toString().equals("")){
					text_view.setVisibility(View.INVISIBLE);
				}else{
					text_view.setVisibility(View.VISIBLE);
				}
				int number=num-currentNum;
				text_view.setText(number+"");
				selectionStart = feedbackContent.getSelectionStart();  
		        selectionEnd = feedbackContent.getSelectionEnd();
		        // On overflow, deletes the one character just before the caret and writes the text
		        // back into the field. For a 501st character typed at the end, the range 500 to
		        // 501 is removed, leaving 500.
		        if (temp.length() > num) {  
		            s.delete(selectionStart-1,selectionEnd);  
		            int tempSelection = selectionEnd;  
		            feedbackContent.setText(s);  
		            feedbackContent.setSelection(tempSelection);
		        }
			}
			
		});
	}
	/**
	 * 判断字符长度
	 * 1个中文字符长度为2
	 * @param s
	 * @return
	 */
	private static int getWordCount(String s) {
		s = s.replaceAll("[^\\x00-\\xff]", "**");
		return s.length();
	}
}
