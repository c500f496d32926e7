/*
 * Lets the user pick a city, salary range and work experience, then opens Job_List_activity with
 * all three as Bundle strings under "city", "job_salary" and "work_exprience". The three pickers
 * are launched for result with request code 100, and onActivityResult writes the chosen value into
 * the matching text field. Searched cities are saved through DataBaseService and shown in a list.
 * Tapping a row runs the same search with that row's keyword as the city, and a footer row empties
 * the history. The table must exist before the first read, so onCreate creates it before loading
 * the list.
 */
package com.drasanex.work.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbLoadDialogFragment;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.adapter.History_Job_Adapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.bean.Job_Search_History;
import com.drasanex.work.sqlite.DataBaseService;
import com.drasanex.work.util.CommonUtil;
import com.drasanex.work.view.ReListView;

import java.util.ArrayList;
import java.util.List;

public class Home_Job_work extends AbActivity implements OnClickListener,OnFooterLoadListener, OnHeaderRefreshListener {

	/**
	 * These views are used without findViewById, so they depend on the base class filling them
	 * from the annotated ids once setAbContentView has run.
	 */
	@AbIocView(id=R.id.search_button)
	Button search_button;
	@AbIocView(id=R.id.job_salary)
	TextView job_salary;
	@AbIocView(id=R.id.work_exprience)
	TextView work_exprience;
	@AbIocView(id=R.id.city)
	TextView city;
	@AbIocView(id=R.id.mListView)
	ReListView listView;
	History_Job_Adapter history_job_Adapter;
	DataBaseService db;
	/**
	 * Search-history rows as returned by db.selectTable; initData reassigns this field on every
	 * reload.
	 */
	List<Job_Search_History> list;
	List<String> listString;
	@AbIocView(id=R.id.mPullRefreshView)
	AbPullToRefreshView myPullToRefreshView;
	private AbLoadDialogFragment mDialogFragment = null;
	
	Button button;
	/**
	 * Footer row inflated from job_search_foot; button is its clear-history button.
	 */
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.home_job_search);
		
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.job_search);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
	    mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		
		// The table is created before initData so that selectTable has a table to read on a first
		// launch.
		db=new DataBaseService(Home_Job_work.this);
		db.createTable();
		
		initData();
		
		view = LayoutInflater.from(this).inflate(R.layout.job_search_foot, null);
		button=(Button) view.findViewById(R.id.clearHistory);
		// Clearing drops the "serchList" table and recreates it at once so later inserts and reads
		// find a table. The in-memory list is then emptied and reloaded before the adapter is
		// notified.
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("dianjie");
				db.deleteTable("serchList");
				db.createTable();
				list.clear();
				initData();
				history_job_Adapter.notifyDataSetChanged();
			}
		});
		history_job_Adapter=new History_Job_Adapter(list, this);
		// Before Android 4.4 a footer could only be added before setAdapter, so this order keeps
		// the footer working on older releases.
		listView.addFooterView(view);
		listView.setAdapter(history_job_Adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				    // keyword holds the city saved in that history row. It becomes the search
				    // city, while salary and experience come from the current fields.
				    TextView text = (TextView) view.findViewById(R.id.keyword);
				    
				    // the last row is the clear-history footer
				    if(position==(listView.getCount()-1)){
				    	System.out.println("dianjie++++++++");
				    	db.deleteTable("serchList");
						list.clear();
						initData();
						history_job_Adapter.notifyDataSetChanged();
				    }else{
				
				    // The fast-double-click guard keeps a second quick tap from opening a second
				    // Job_List_activity.
				    if(!CommonUtil.isFastDoubleClick()){
				    	
				    	Bundle bundle=new Bundle();
				    
						bundle.putString("city",text.getText().toString());
						bundle.putString("job_salary",job_salary.getText().toString());
						bundle.putString("work_exprience",work_exprience.getText().toString());
						
						Intent intent = new Intent(Home_Job_work.this,Job_List_activity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				    }
			}
		});
		
		search_button.setOnClickListener(this);
		job_salary.setOnClickListener(this);
		work_exprience.setOnClickListener(this);
		city.setOnClickListener(this);
	
	}
	
	/**
	 * Reloads the history rows from the database into list and returns them; the list kept is the
	 * one selectTable gives back.
	 */
	public List<Job_Search_History> initData(){
		list=new ArrayList<Job_Search_History>();
		list=db.selectTable();
		return list;
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.search_button:
			// The city is written to history before the double-click check, so a second quick tap
			// still stores it even though no screen opens.
			db.insertData(city.getText().toString());
			if(!CommonUtil.isFastDoubleClick()){
			Bundle bundle=new Bundle();
			bundle.putString("city",city.getText().toString());
			bundle.putString("job_salary",job_salary.getText().toString());
			bundle.putString("work_exprience",work_exprience.getText().toString());
			
			Intent intent = new Intent(this,Job_List_activity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			}
			break;
		case R.id.city:
			// CityListActivity receives "value" = "home"; onActivityResult reads a city pick from
			// result code 50.
			if(!CommonUtil.isFastDoubleClick()){
			Intent intent = new Intent(this,CityListActivity.class);
			intent.putExtra("value", "home");
			startActivityForResult(intent,100);
			}
			break;
		case R.id.job_salary:
			if(!CommonUtil.isFastDoubleClick()){
			Intent intent1 = new Intent(this,SalaryListActivity.class);
			startActivityForResult(intent1,100);
			}
			break;
		case R.id.work_exprience:
			if (!CommonUtil.isFastDoubleClick()) {
				Intent intent2 = new Intent(this,Work_experience_Activity.class);
				startActivityForResult(intent2,100);
			}
			break;
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// All three pickers share request code 100, so the result code alone selects the field: 10
		// fills salary from "salary", 20 fills experience from "work", and 50 fills city from
		// "city", while 30 and 40 change nothing. A cancelled picker returns RESULT_CANCELED (0),
		// which matches no case, so data is not read then.
		if(requestCode==100){
			switch(resultCode){
			case 10:
				job_salary.setText(data.getExtras().getString("salary"));
				break;
			case 20:
				work_exprience.setText(data.getExtras().getString("work"));
				break;
			case 30:

				break;
			case 40:
				
				break;
			case 50:
				city.setText(data.getExtras().getString("city"));
				break;
			}
		}
	}
	/**
	 * Pull-to-refresh callbacks; both do nothing.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		
		
	}
	
}
