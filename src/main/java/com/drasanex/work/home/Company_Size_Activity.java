/*
 * Picker screen listing the R.array.company_size strings; a tap returns the tapped row's text
 * under "company_size" with result code 30 and closes the screen.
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

public class Company_Size_Activity extends AbActivity {
	AbTitleBar mAbTitleBar;
	ListViewAdapter listAdapter;
	@AbIocView(id = R.id.salaryList)
	ListView listView;
	String []listString;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.salarylist);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText(R.string.jd_jobStyle);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        listString = this.getResources().getStringArray(R.array.company_size);
		listAdapter = new ListViewAdapter(listString, this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
			// The label is read from the row's keyword view rather than from listString by index,
			// then returned with code 30 before finish closes the screen.
			TextView textView=(TextView) view.findViewById(R.id.keyword);
				Bundle bundle=new Bundle();
			    bundle.putString("company_size",textView.getText().toString());
			    Intent intent =new Intent(Company_Size_Activity.this,Home_Job_work.class);
			    intent.putExtras(bundle);
			    setResult(30, intent);
			    finish();
			}
		});
	}
	}
