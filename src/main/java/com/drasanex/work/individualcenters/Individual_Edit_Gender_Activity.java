/*
 * Lets the user pick a gender from two text views and hands the choice back to the calling
 * activity. Both views send taps to btnClick through the AbIocView click binding. btnClick puts
 * the label shown and an index string into a result Intent with result code 20, then closes the
 * screen. Nothing is saved here; the caller receives the extras and decides what to do with them.
 */
package com.drasanex.work.individualcenters;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.util.CommonUtil;

public class Individual_Edit_Gender_Activity extends AbActivity{
	@AbIocView(id=R.id.gender_boy,click="btnClick")
	private TextView gender_boy;
	@AbIocView(id=R.id.gender_girl,click="btnClick")
	private TextView gender_girl;
    private String url="/SaveUserInfoServlet";
    private String choice_context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.individual_me_edit_gender);
		AbTitleBar mAbTitleBar=getTitleBar();
		mAbTitleBar.setTitleText(R.string.me_gender_choice);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackgroundColor(Color.rgb(255, 108, 0));
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}
	
	/**
	 * Branches on the view id, so each view must keep the id given in its AbIocView binding. The
	 * label text is read at tap time, so the caller gets whatever the layout currently shows.
	 */
	public void btnClick(View v){
		Intent data=new Intent();
		switch(v.getId()){
		case R.id.gender_boy:
			data.putExtra("gender",gender_boy.getText().toString());
			// Index "1" marks the boy choice and "0" the girl choice, both stored as strings, so
			// the caller has to read them with getStringExtra.
			data.putExtra("index","1");
			Intent intent=new Intent();
			// Result code 20 is the same code that ModfiyActivity and Motify_Individual_Center
			// return, so one caller can match on it for all of them.
			setResult(20,data);
			finish();;
			break;
		case R.id.gender_girl:
			data.putExtra("index","0");
			data.putExtra("gender",gender_girl.getText().toString());
			setResult(20,data);
			finish();
			break;
		}
		
	}
	private void Upload(final AbRequestParams params,final String key,final String sex){
		Web.Network_requests("http://203.0.113.10:8080/YouLanServer/servlet"+url, params, new AbHttpListener() {
			
			@Override
			public void onSuccess(String content) {
				int code=Integer.parseInt(CommonUtil.JstoString(content, "code"));
				switch(code){
				//修改失败
				case Constants.RESE:
					AbToastUtil.showToast(Individual_Edit_Gender_Activity.this,"保存失败");
					finish();
					break;
				//参数错误
				case Constants.FALSE:
					AbToastUtil.showToast(Individual_Edit_Gender_Activity.this,"参数错误");
					break;
				//保存成功
				case Constants.SUCCESS:
					AbSharedUtil.putString(Individual_Edit_Gender_Activity.this, key, sex);
					System.out.println(choice_context);
					Intent intent=new Intent();
					intent.putExtra("value", choice_context);
					Individual_Edit_Gender_Activity.this.setResult(20, intent);
					System.out.println(choice_context);
					Individual_Edit_Gender_Activity.this.finish();
					break;
				}
			}
			
			@Override
			public void onFailure(String content) {
				
			}
		});
	}
}
