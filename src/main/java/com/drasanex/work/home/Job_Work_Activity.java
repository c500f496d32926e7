/*
 * Shows a one-column picker filled from the all_job string array and hands the tapped entry back
 * to the activity that started it. A tap reads the row's text, stores it under the key "job_work"
 * and returns it with result code 40 before finishing. The caller can tell this picker apart from
 * the salary picker (code 10) and the work experience picker (code 20) by that code.
 */
package com.drasanex.work.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.adapter.ListViewAdapter;
import com.drasanex.work.base.Constants;

/**
 * 选择职位
 */
public class Job_Work_Activity extends AbActivity {

	String[] listString;
	ListViewAdapter listAdapter;
	AbTitleBar mAbTitleBar;
	@AbIocView(id = R.id.salaryList)
	ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.salarylist);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText(R.string.jd_job);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		 mAbTitleBar.setLogo(R.drawable.button_selector_back);
		 mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		 
		 // The array order is the row order, and every row must contain a keyword TextView,
		 // because the click handler casts that view.
		 listString =  getResources().getStringArray(R.array.all_job);
			listAdapter = new ListViewAdapter(listString,this);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()   {
				@Override
				public void  onItemClick(AdapterView<?> parent,View view,  int position, long id) {
					// The label is read from the tapped row view, not from listString[position],
					// so the returned text is exactly what the row shows.
					TextView tv =  (TextView) view.findViewById(R.id.keyword);
					Bundle bundle = new Bundle();
					bundle.putString("job_work",tv.getText().toString());
					Intent intent = new Intent(Job_Work_Activity.this,Home_Job_work.class).putExtras(bundle);
					setResult(40, intent);
					finish();
				}
			 });
	}	 
}
