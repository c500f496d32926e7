/*
 * Shows a searchable, letter-indexed list of city names loaded from the R.array.list string
 * resource, with a header row for the city found by location lookup, and returns the chosen city
 * to its caller. onCreate builds the header, starts the lookup through loadData, and shows a load
 * dialog whose onLoad runs downTask; downTask fills the shared list that backs the adapter. Typing
 * in the search box calls filterData, which scans that same list by name or pinyin and hands the
 * matches to the adapter, and clearing the box reloads the full list. A tap on the header or a row
 * puts the city under "city" in the result Intent with code 50 and finishes.
 */
package com.drasanex.work.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbDialogFragment;
import com.ab.fragment.AbLoadDialogFragment;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.util.AbCharacterParser;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.sample.AbLetterFilterListView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.adapter.CityListAdapter;
import com.drasanex.work.base.MyApplication;
import com.drasanex.work.bean.City;
import com.drasanex.work.bean.GetCity;
import com.drasanex.work.individualcenters.TestFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * 功能：ListView字母快速检索，列表可搜索过虑
 *  
 */
public class CityListActivity extends AbActivity implements GetCity.success {
private MyApplication application;
	/** 列表 **/
	private List<City> list = null;
	private ListView mListView = null;
	/** 搜索框 **/
	private EditText mSearchEditText = null;

	/** 标题栏 **/
	private AbTitleBar mAbTitleBar = null;
	/** 数据适配器 **/
	private CityListAdapter mCityListAdapter = null;
	/** 对话框 **/
	private AbLoadDialogFragment mDialogFragment = null;
	//设置一个Launchactivity调用时候传递过来的值，来判断是哪个activity传递过来的;
	private String value="";
	/**
	 * Order matters here: the header views are looked up before loadData because its GetCity
	 * callback writes into them, and the header is added before setAdapter, which older Android
	 * versions require, so it sits at position 0 where the click handler expects the located city.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局内容
		setAbContentView(R.layout.city_list);
		application=(MyApplication) this.abApplication;
		// The "value" extra picks the result Intent's class below: "city_info" selects
		// TestFragment, any other string selects Home_Job_work.
		Intent intent=getIntent();
		//这里接受传值过来的activity参数
		value=intent.getStringExtra("value");
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText(R.string.city_list_name);
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		// 返回到headerView UI位置
		View headerView = LayoutInflater.from(this).inflate(R.layout.city_header,
				null);
	    // These header views are fields declared at the end of the class; loadData's callback and
	    // the click handler both use them, so they must be assigned before loadData runs.
	    city_gps_layout=(LinearLayout) headerView.findViewById(R.id.city_gps_layout);
	    city_gps_fail=(LinearLayout) headerView.findViewById(R.id.city_gps_fail);
	    city_gps_loading=(LinearLayout) headerView.findViewById(R.id.city_gps_loading);
	    positionCity=(TextView) headerView.findViewById(R.id.city_gps_textview);//这个就是gps定位的所在城市；
	    loadData();
		mListView = (ListView) findViewById(R.id.listView);
		// The header becomes list position 0 and every city row is shifted down by one.
		mListView.addHeaderView(headerView);
		// 加载LetterListView
		AbLetterFilterListView letterListView = (AbLetterFilterListView) findViewById(R.id.letterView);
		// 加载EditText
		mSearchEditText = (EditText) findViewById(R.id.editText);
		// 初始化数据
		list = new ArrayList<City>();
		// 实例化数据
		mCityListAdapter = new CityListAdapter(this, list);
		// 设置显示适配器
		mListView.setAdapter(mCityListAdapter);
		
		// 添加ListView Item点击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			//重写点击事件，其中position==0是定位的城市getText()是用于致电gps通过定位的城市
			//View中的findViewById用于点击后搜索的城市
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Bundle bundle = new Bundle();

				// Position 0 is the header, so the city comes from positionCity's text; while that
				// text is empty, meaning no lookup has succeeded yet, only a toast is shown and
				// the screen stays open.
				if (position==0) {
					if (!positionCity.getText().toString().equals(null) && !positionCity.getText().toString().equals("")) {
						bundle.putString("city", positionCity.getText().toString());
						Intent intent=null;
						if (value.equals("city_info")) {
							intent= new Intent(CityListActivity.this,TestFragment.class);
						}else{
							intent = new Intent(CityListActivity.this,Home_Job_work.class);	
						}
						intent.putExtras(bundle);
						// Result code 50 with the "city" extra, then the screen closes; the row
						// branch below returns the same way.
						setResult(50, intent);
						finish();
					} else {
						if (city_gps_fail.getVisibility()!=0) {
							
						}else{
							
						}
						AbToastUtil.showToast(CityListActivity.this,"定位失败！");
					}

				} else {
					// Rows above 0 take the name from the tapped row's city_name view instead of
					// indexing list, so the returned name is whatever the row shows, whether the
					// list is filtered or full.
					bundle.putString("city",
							((TextView) view.findViewById(R.id.city_name))
									.getText().toString());
					Intent intent=null;
					if (value.equals("city_info")) {
						intent= new Intent(CityListActivity.this,TestFragment.class);
					}else{
						intent = new Intent(CityListActivity.this,Home_Job_work.class);	
					}
					intent.putExtras(bundle);
					setResult(50, intent);
					finish();
				}
			}
		});
		//显示查询对话框
		mDialogFragment = AbDialogUtil.showLoadDialog(this, R.drawable.ic_load, "查询中,请等一小会");
		//对话框加载监听
		mDialogFragment.setAbDialogOnLoadListener(new AbDialogFragment.AbDialogOnLoadListener() {
			//当对话框显示的时候，执行后台任务
			@Override
			public void onLoad() {
				// downTask runs once the dialog is showing; its update callback closes the dialog
				// through loadFinish.
				downTask();
			}

		});
		
		//搜索框的文本变化监听的响应方法
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			// 文本变化的方法
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 根据输入的值，模糊搜索显示列表
				String str=mSearchEditText.getText().toString().trim();
				// The trimmed length decides: any text filters, while an empty or all-space box
				// calls downTask to rebuild the full sorted list, so typing "a" and then deleting
				// it shows every city again.
				int len = str.length();
				if (len > 0) {
					filterData(str);
				} else {
					// 初始化显示
					downTask();
				}

			}
			// 输入框的文本在变化前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			// 输入框的文本在变化后
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Tapping the failure panel retries the lookup by building a new GetCity through loadData.
		city_gps_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  loadData();
			}
		}); 
		
	}
	//重新加载数据
	public void loadData(){
		// Each call replaces getCity with a new GetCity bound to positionCity; a non-empty result
		// shows the city panel and writes the name, while null or empty shows the failure panel,
		// and the loading panel is hidden in both cases.
		getCity=new GetCity(this,positionCity){
			// gps定位成功之后的回调方法 定位成功则显示定位成功的文字，否则显示失败后面进行操作。
			public void onSucess(String city) {
				super.onSucess(city);
				if (city != null&&!city.equals("")) {
					city_gps_fail.setVisibility(View.GONE);
					city_gps_layout.setVisibility(View.VISIBLE);
					city_gps_loading.setVisibility(View.GONE);
					positionCity.setText(city);
				}else{
					city_gps_layout.setVisibility(View.GONE);
					city_gps_fail.setVisibility(View.VISIBLE);
					city_gps_loading.setVisibility(View.GONE);
				}
			System.out.println("city==="+city);	
			}
		};
	}
	/**
	 * 加载数据，更新数据，使用AbTask
	 */
	public void downTask(){
		// getList reads R.array.list and turns it into sorted City objects through filledData; an
		// exception there is swallowed and null is returned. update then swaps the contents of the
		// shared list in place, since the adapter was built over this same list object in
		// onCreate.
		AbLogUtil.prepareLog(CityListActivity.class);
		AbTask mAbTask = new AbTask();
		//设置任务
		AbTaskItem item = new AbTaskItem();

		item.setListener(new AbTaskListListener() {
			@Override
			public List<?> getList() {
				List<City> newList=null;
				try {
					String[] listStr=getResources().getStringArray(R.array.list);
					newList=filledData(listStr);
				} catch (Exception e) {

				}
				return newList;
			}

			@Override
			public void update(List<?> paramList) {
				list.clear();
				list.addAll((List<City>) paramList);
				//关闭对话框
				mDialogFragment.loadFinish();
				//刷机数据
				mCityListAdapter.notifyDataSetChanged();
			}
		});
		mAbTask.execute(item);

	}

	/**
	 * 为ListView填充数据
	 * @param date
	 * @return
	 */
	private List<City> filledData(String [] date){
		// Builds one City per name, with an index letter taken from the first pinyin character
		// upper-cased: A-Z is kept, anything else becomes "#". A name whose pinyin is "beijing"
		// gets "B", and one whose pinyin starts with a digit gets "#". The result is sorted by
		// City's own ordering.
		List<City> newList = new ArrayList<City>();
		AbCharacterParser characterParser = AbCharacterParser.getInstance();
		for(int i=0; i<date.length; i++){
			City cityModel = new City();
			cityModel.setName(date[i]);
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if(sortString.matches("[A-Z]")){
				cityModel.setFirstLetter(sortString.toUpperCase());
			}else{
				cityModel.setFirstLetter("#");
			}
			newList.add(cityModel);
		}
		Collections.sort(newList);
		return newList;
	}


	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		// Keeps each city whose name contains filterStr or whose full pinyin starts with it, so
		// "shang" matches through pinyin and a Chinese fragment matches through the name. It reads
		// the shared list but passes the matches to the adapter through updateListView, so the
		// shared list stays full and each new search scans every city. An empty filterStr yields
		// an empty result, though onTextChanged only calls this with text.
		AbCharacterParser characterParser = AbCharacterParser.getInstance();
		List<City> filterDateList = new ArrayList<City>();
		if(!TextUtils.isEmpty(filterStr)){
			for(City sortModel : list){
				String name = sortModel.getName();
				//中文相匹配
				if(name.indexOf(filterStr)!=-1||characterParser.getSelling(name).startsWith(filterStr)){ 
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList);
		mCityListAdapter.updateListView(filterDateList);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	public void onPause() {
		super.onPause();
	
	}
	/**
	 * Holds the most recent lookup created by loadData.
	 */
	GetCity getCity;
	//重写gps定位成功的回调方法
	@Override
	public void OnSuccess(String city) {
           //当gps定位成功的时候给listview,中的第一个textview添加定位地址
		positionCity.setText(city);
	}
	/**
	 * Header panels for the located, failed and loading states; loadData's callback shows one of
	 * the first two and hides the rest.
	 */
	LinearLayout city_gps_layout;
	LinearLayout city_gps_fail;
	LinearLayout city_gps_loading;
	/**
	 * Shows the located city name; a non-empty text here is the only case in which a header tap
	 * returns a result.
	 */
	private TextView positionCity; 
}
