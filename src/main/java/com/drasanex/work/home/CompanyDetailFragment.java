/*
 * Fragment showing one company from the Job.Detail passed in its arguments under "job": name,
 * address, an HTML profile in a WebView, ownership-type and head-count labels, and a horizontal
 * strip of enterprise pictures. onCreateView inflates the layout, then initView finds the views
 * and wires the picture strip, then initData fills the text, so initView must run first. Tapping a
 * picture opens ImagePagerActivity at that index, and tapping the job row opens
 * CompanyOtherJob_Activity with the company's LoginUserID.
 */
package com.drasanex.work.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.drasanex.work.R;
import com.drasanex.work.adapter.Horizontal_Adapter;
import com.drasanex.work.bean.Job;
import com.drasanex.work.imaglarge.ImagePagerActivity;
import com.drasanex.work.util.CommonUtil;
import com.drasanex.work.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetailFragment  extends AbFragment implements View.OnClickListener{
	Job.Detail jobDetail;  
	WebView webView;
	View view;
	TextView company_name,company_number,company_size,company_address,text_jobNumber;
	LinearLayout jobNumber;//进入公司的职位
	Horizontal_Adapter horizonAdapter;
	HorizontalListView horizontalListView;
	ArrayList<String> lists;
	
	//模拟远程获取图片，实际使用应该传递的是图片的url路径
	private String[] mapUrl = { 
			"http://p1.qhimg.com/dmt/528_351_/t01938ec85229442471.jpg",
			"http://p1.qhimg.com/dmt/528_351_/t01938ec85229442471.jpg",
			"http://p1.qhimg.com/dmt/528_351_/t01938ec85229442471.jpg",
			"http://p1.qhimg.com/dmt/528_351_/t01938ec85229442471.jpg",
			"http://p1.qhimg.com/dmt/528_351_/t01938ec85229442471.jpg"};
		
	List<String> list = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.jd_company, container, false);
		initView();
		initData();
		return view;
	}

    @SuppressLint("NewApi")
	public void initView(){

    	// The arguments must carry a Job.Detail under "job"; both initView and initData read it.
    	jobDetail=(Job.Detail) getArguments().getSerializable("job");//调用getArguments()传值过来
        company_name=(TextView)view.findViewById(R.id.company_Name);
        company_number=(TextView)view.findViewById(R.id.company_number);
        company_size=(TextView)view.findViewById(R.id.company_Size);//公司规模
        company_address=(TextView)view.findViewById(R.id.company_address);//地址
        text_jobNumber=(TextView)view.findViewById(R.id.text_jobNumber);//公司的职位的数量
        jobNumber=(LinearLayout)view.findViewById(R.id.jobNumber);//进入公司的其他职位
        webView=(WebView)view.findViewById(R.id.company_introduce);//公司详情展示
  
        horizontalListView=(HorizontalListView)view.findViewById(R.id.horizontalListView);
		// Four ic_launcher drawable ids handed to the adapter next to the picture URLs.
		int[] ids = new int[] { 
				R.drawable.ic_launcher, R.drawable.ic_launcher,
				R.drawable.ic_launcher,R.drawable.ic_launcher
	
		};
		// enterprisePics must be an ArrayList, because it is cast to ArrayList below; it is also
		// copied into toBeStored, the array given both to the adapter and to the image pager.
		list=jobDetail.enterprisePics;// 传如Horizontal_adapter的是的List集合是由String类型的ArrayList
		final String[] toBeStored = list.toArray(new String[list.size()]);
	    this.lists = (ArrayList<String>) list;
		
		horizonAdapter = new Horizontal_Adapter(
				getActivity(), ids,list,this.getActivity(),
				toBeStored);
		horizontalListView.setAdapter(horizonAdapter);//这么样公司图片的获取完成
		//给horizontalListView设置了点击事件，将裸露在外面的图片展开进行轮播展示 
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 用Viewpager轮播展示
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// 图片浏览器
				Intent intent = new Intent(getActivity(),
						ImagePagerActivity.class);
				// 图片url
				intent.putExtra("image_urls", toBeStored);
				// 当前点击图片的位置
				intent.putExtra(
						"image_index", position);
				// image_urls carries every picture URL and image_index the tapped position, so the
				// pager receives the full set plus where to start.
				getActivity().startActivity(intent);

			}
		});
		
		jobNumber.setOnClickListener(this);
    }  
	public void initData(){
        company_name.setText(jobDetail.CompanyName);//传递过来
        // Wraps the profile in a grey font tag; loadDataWithBaseURL with a null base URL renders
        // it as UTF-8 HTML.
        String string="<font color='#8c8c8c' size='3'>"+jobDetail.CompanyProfile+"</font>";
        webView.loadDataWithBaseURL(null, string, "text/html", "UTF-8", null);
	    company_address.setText(jobDetail.address);
         // Maps the CompanyPropertiesId code to an ownership-type label shown in company_size; for
         // example "3" shows the private-enterprise label, and any unlisted code leaves the view's
         // text unchanged. Switching on a null String throws NullPointerException.
         switch (jobDetail.CompanyPropertiesId) {//公司的性质
		case "1":
			company_size.setText("外商独资·外企办事处");
			break;
		case "2":
			company_size.setText("中外合营(合资·合作)");
			break;
		case "3":
			company_size.setText("私营·民营企业");
			break;
		case "4":
			company_size.setText("国有企业");
			break;
		case "5":
			company_size.setText("国内上市公司");
			break;
		case "6":
			company_size.setText("政府机关／非盈利机构");
			break;
		case "7":
			company_size.setText("事业单位");
			break;
		case "100":
			company_size.setText("其它");
			break;
		default:
			break;
		}
        // Maps CompanySizeId codes "1" to "8" to head-count ranges in company_number, such as "2"
        // to 50-99; other codes leave the text unchanged.
        switch (jobDetail.CompanySizeId) {//公司的规模人数
		case "1":
			company_number.setText("1-49人");
			break;
		case "2":
			company_number.setText("50-99人");
			break;
		case "3":
			company_number.setText("100-499人");
			break;
		case "4":
			company_number.setText("500-999人");
			break;
		case "5":
			company_number.setText("1000-2000人");
			break;
		case "6":
			company_number.setText("2000-5000人");
			break;
		case "7":
			company_number.setText("5000-10000人");
			break;
		case "8":
			company_number.setText("10000人以上");
			break;

		default:
			break;
		}
	    //公司有多少职位招聘启事
	    text_jobNumber.setText("该公司所有职位");
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jobNumber:
			// Rapid repeat taps are filtered by isFastDoubleClick so a single tap starts one
			// screen; LoginUserID goes under "job", the key CompanyOtherJob_Activity reads into
			// loginUserId.
			if (!CommonUtil.isFastDoubleClick()) {
			Bundle bundle=new Bundle();
			bundle.putString("job", jobDetail.LoginUserID);//传递id值
			Intent intent=new Intent(this.getActivity(),CompanyOtherJob_Activity.class);
			intent.putExtras(bundle);
			startActivity(intent);	
	       }
		break;
		default:
			break;
		}
	}
}
