/*
 * Edits one profile field chosen by the value extra. Name, phone and work history are typed as
 * free text; education, experience and salary are picked from a fixed option list. Switchkey shows
 * either the EditText or the ListView and records the mode in the static index, which the list
 * click handler then reads. Text entries are confirmed through the right-hand title-bar view and
 * list entries by tapping a row. Either way, the choice goes back to the caller under value with
 * result code 20 and the activity finishes.
 */
package com.drasanex.work.individualcenters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.adapter.Individaual_adapter;
import com.drasanex.work.base.Constants;

public class Motify_Individual_Center extends AbActivity{
	private TextView text ;
	private String realname="真实姓名";
	/**
	 * Static, so the mode is shared by all instances and carries over between launches until
	 * Switchkey sets it again.
	 */
	private static int index=0;
	private String choice_context,url,key_value ;
	private String value;
	private View view;
	private AbTitleBar mAbtitle;
	@AbIocView(id=R.id.listView1)
	private ListView listView;
	@AbIocView(id=R.id.editText1)
	private EditText name;
    /**
     * Row labels shown by Individaual_adapter; a tapped row's position indexes back into the same
     * array through valsa.
     */
    private String[] Salary={"月薪面议","1000-3000元/月","3000-5000元/月","5000-8000元/月","8000-10000元/月","10000元以上/月"};
    private String[] Education={"初中及以下","高中","中专/技校","大专","本科","硕士及以上"};
    private String[] Experience={"应届生","无经验","1年以内","1-3年","3-5年","5年以上"};
    /**
     * Option array for the current mode. It stays null in text modes, where the list is hidden.
     */
    private String[] valsa;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.motify_individual_center);
		value=getIntent().getStringExtra("value");
		// Inflated before inittitllbar, which adds it as the title bar's right view.
		view=mInflater.inflate(R.layout.titlebar_right_textview, null);
		inittitllbar();
		// Runs after inittitllbar because it sets titles on mAbtitle.
		Switchkey();
	}
	
	@SuppressLint("ResourceAsColor")
	private void inittitllbar() {
		mAbtitle=this.getTitleBar();
		mAbtitle.setTitleTextSize(Constants.TITLE_SIZE);
		mAbtitle.setLogo(R.drawable.button_selector_back);
		mAbtitle.addRightView(view);
		mAbtitle.setBackgroundResource(R.drawable.background);
		mAbtitle.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// Confirm action for text modes. The EditText content is returned as typed unless
		// AbStrUtil.isEmpty rejects it; in that case a toast is shown and the screen stays open.
		mAbtitle.getRightLayout().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				choice_context=name.getText().toString();
				if(!AbStrUtil.isEmpty(choice_context)){
					Intent intent=new Intent();
					intent.putExtra("value", choice_context);
					Motify_Individual_Center.this.setResult(20,intent);
					Motify_Individual_Center.this.finish();
				}else{
					AbToastUtil.showToast(Motify_Individual_Center.this, "请输入有效内容");
					
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				choice_context=valsa[position];
				Intent intent=new Intent();
				System.out.println("index=="+index);
				// Example: in Education mode, tapping row 4 returns value "本科" and index 4.
				// Experience also returns the position, while Salary returns only the label. Any
				// other index returns nothing and keeps the screen open.
				switch(index){
				case Constants.Experience:
					intent.putExtra("value", choice_context);
					//把当前listview的索引传过去
					intent.putExtra("index", position);
					System.out.println("position"+position);
					Motify_Individual_Center.this.setResult(20, intent);
					Motify_Individual_Center.this.finish();
					break;
				case Constants.Education:
					intent.putExtra("value", choice_context);
					intent.putExtra("index", position);
					Motify_Individual_Center.this.setResult(20,intent);
					Motify_Individual_Center.this.finish();
					break;
				case Constants.Salary:
					intent.putExtra("value", choice_context);
					Motify_Individual_Center.this.setResult(20,intent);
					Motify_Individual_Center.this.finish();
					break;
				}
			}
		});
	}
    /**
     * Each branch sets the title, index and which of name and listView is visible. An unmatched
     * value changes none of these, so index keeps whatever an earlier instance left.
     */
    private void Switchkey(){
    	if(value.equals("name")){
    		url="/SaveUserInfoServlet";
    		index=Constants.Realname;
    		key_value="realName";
    	    mAbtitle.setTitleText("realname");
    		name.setVisibility(View.VISIBLE);
    		listView.setVisibility(View.GONE);
    		mAbtitle.setTitleText(realname);
    	}else if(value.equals("Education")){
    		url="/SaveUserInfoServlet";
    		mAbtitle.setTitleText("学历");
    		valsa=Education;
    		index=Constants.Education;
    		name.setVisibility(View.GONE);
    		listView.setVisibility(View.VISIBLE);
    		listView.setAdapter(new Individaual_adapter(this,valsa));
    	}else if(value.equals("Experience")){
    		url="/SaveUserInfoServlet";
    		valsa=Experience;
    		index=Constants.Experience;
    		mAbtitle.setTitleText("工作经验");
    		name.setVisibility(View.GONE);
    		listView.setVisibility(View.VISIBLE);
    		listView.setAdapter(new Individaual_adapter(this,valsa));
    	}else if(value.equals("Salary")){
    		url="/SaveUserInfoServlet";
    		valsa=Salary;
    		index=Constants.Salary;
    		mAbtitle.setTitleText("期望薪资");
    		name.setVisibility(View.GONE);
    		listView.setVisibility(View.VISIBLE);
    		listView.setAdapter(new Individaual_adapter(this,valsa));
    	}else if(value.equals("t_phone")){
    		key_value="phone";
    		url="/SaveUserInfoServlet";
    		index=Constants.t_phone;
    		mAbtitle.setTitleText("联系方式");
    		name.setVisibility(View.VISIBLE);
    		// Phone mode switches the field to the phone keypad input type.
    		name.setInputType(InputType.TYPE_CLASS_PHONE);
    		listView.setVisibility(View.GONE);
    	}else if(value.equals("work_ep")){
    		url="/SaveUserInfoServlet";
    		index=3;
    		key_value="selfEvaluation";
    		mAbtitle.setTitleText("工作经历");
    		name.setVisibility(View.VISIBLE);
    		listView.setVisibility(View.GONE);
    	}
    }
}
