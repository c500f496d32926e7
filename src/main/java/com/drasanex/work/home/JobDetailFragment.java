/*
 * Fills the job tab of the job-detail screen from the Detail stored under "job" in the fragment's
 * arguments. onCreateView inflates the layout, initView reads the Detail and binds the views, and
 * initData then writes them, so initView must run first. Coded fields such as work years and
 * degree become labels, and the description and fuli text are rendered as HTML in two WebViews.
 * ReportingObject is split into up to four tag views.
 */
package com.drasanex.work.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.drasanex.work.R;
import com.drasanex.work.bean.Job.Detail;

public class JobDetailFragment extends AbFragment{
	WebView webView;
	WebView jd_fuli;
	
	TextView job_title;
	LinearLayout linear;
	TextView jd_salary;
	TextView company_name;
	TextView address;
	TextView work_exprience;
	TextView education;
	TextView need_person;
	TextView fuli1;
	TextView fuli2;
	TextView fuli3;
	TextView fuli4;
	
	WebView jd_need_webView;
	View view;
	Detail jd;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.jd_jd, container,false);
		initView();
		initData();
		return view;
	}
	
	@SuppressLint("NewApi") public void initView(){
		// Reads the Detail that JobDetailActivity put in the arguments; initData depends on jd
		// being set here first.
		jd=(Detail) getArguments().getSerializable("job");
		
		webView =(WebView)view.findViewById(R.id.jd_webView);
		jd_fuli=(WebView)view.findViewById(R.id.fl_webView);
		
		job_title=(TextView) view.findViewById(R.id.jd_jd_title);
		jd_salary=(TextView) view.findViewById(R.id.jd_salary);
		company_name=(TextView) view.findViewById(R.id.company_name);
		address=(TextView) view.findViewById(R.id.address);
		work_exprience=(TextView) view.findViewById(R.id.work_exprience);
		education=(TextView) view.findViewById(R.id.education);
		need_person=(TextView) view.findViewById(R.id.need_person);
		
		fuli1=(TextView) view.findViewById(R.id.fuli1);
		fuli2=(TextView) view.findViewById(R.id.fuli2);
		fuli3=(TextView) view.findViewById(R.id.fuli3);
		fuli4=(TextView) view.findViewById(R.id.fuli4);
	}
	
	public void initData(){
		
		job_title.setText(jd.JobTitle);
		
		
		// When both bounds are "0" the text shows "面议" (negotiable). Otherwise, for example with
		// "3000" and "5000", it shows "3000-5000元/月".
		if(jd.JobStartSalary.equals("0")&&jd.JobEndSalary.equals("0")){
			jd_salary.setText("面议");
		}else{
			jd_salary.setText(jd.JobStartSalary+"-"+jd.JobEndSalary+"元/月");
		}
		
		company_name.setText(jd.CompanyName);
		
		String workYear=jd.TotalWorkYear;
		// Codes "0" to "6" map to experience labels, and any other code leaves the layout's text
		// as it is. TotalWorkYear must not be null, because a switch on a null String throws
		// NullPointerException.
		switch(workYear){
		case "0":
			work_exprience.setText("应届生");;
			break;
		case "1":
			work_exprience.setText("无经验");;
			break;
		case "2":
			work_exprience.setText("1年以内");;
			break;
		case "3":
			work_exprience.setText("1-3年");;
			break;
		case "4":
			work_exprience.setText("3-5年");
			break;
		case "5":
			work_exprience.setText("5年以上");;
			break;
		case "6":
			work_exprience.setText("不限");;
			break;
		}
		
		String degree=jd.DegreeRequirements;
		
		// Same scheme for degree: "0" to "6" map to labels and other codes leave the text
		// unchanged. DegreeRequirements must not be null.
		switch(degree){
		case "0":
			education.setText("初中及以下");
			break;
		case "1":
			education.setText("高中");
			break;
		case "2":
			education.setText("中专/技校");
			break;
		case "3":
			education.setText("大专");
			break;
		case "4":
			education.setText("本科");
			break;
		case "5":
			education.setText("硕士及以上");
			break;
		case "6":
			education.setText("不限");
			break;
		}
	
		// A null or empty head count leaves need_person untouched; "5" shows as "5人".
		if(!(jd.SubordinateNumber==null || jd.SubordinateNumber.equals(""))){
			need_person.setText(jd.SubordinateNumber+"人");
		}
		
		address.setText(jd.address);
		// JobDescription, xinchouQK and chizhuQK are joined with <br> inside one grey font tag.
		// The null base URL loads them as standalone HTML data.
		String html ="<font color='#8c8c8c' size='3'>"+jd.JobDescription+"<br>"+jd.xinchouQK+"<br>"+jd.chizhuQK+"</font>";
		String fuliHtml = "<font color='#8c8c8c' size='3'>"+jd.fuli+"</font>";
		jd_fuli.loadDataWithBaseURL(null, fuliHtml, "text/html", "UTF-8", null);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		
		// INVISIBLE hides the four tag views but keeps their space in the layout. ReportingObject
		// is split on single spaces: "A B" gives two pieces, so fuli1 shows "A", fuli2 shows "B",
		// and fuli3 and fuli4 are hidden.
		if(jd.ReportingObject==null || jd.ReportingObject.trim().equals("")){
			fuli1.setVisibility(View.INVISIBLE);
			fuli2.setVisibility(View.INVISIBLE);
			fuli3.setVisibility(View.INVISIBLE);
			fuli4.setVisibility(View.INVISIBLE);
		}else{
			String fuli[] = jd.ReportingObject.split(" ");
			// A leading space yields an empty first piece: " A" splits to ["", "A"], which hides
			// fuli1 while fuli2 shows "A". Only the one- and two-piece branches check for empty
			// pieces.
			if(fuli.length>0 && fuli.length<=1){
				if(!fuli[0].equals("")){
					fuli1.setText(fuli[0]);
				}else{
					fuli1.setVisibility(View.INVISIBLE);
				}
				fuli2.setVisibility(View.INVISIBLE);
				fuli3.setVisibility(View.INVISIBLE);
				fuli4.setVisibility(View.INVISIBLE);
			}else if(fuli.length>1 && fuli.length<=2){
				if(!fuli[0].equals("")){
					fuli1.setText(fuli[0]);
				}else{
					fuli1.setVisibility(View.INVISIBLE);
				}
				if(!fuli[1].equals("")){
					fuli2.setText(fuli[1]);
				}else{
					fuli2.setVisibility(View.INVISIBLE);
				}
				fuli3.setVisibility(View.INVISIBLE);
				fuli4.setVisibility(View.INVISIBLE);
			}else if(fuli.length>2 && fuli.length<=3){
				fuli1.setText(fuli[0]);
				fuli2.setText(fuli[1]);
				fuli3.setText(fuli[2]);
				fuli4.setVisibility(View.INVISIBLE);
			}else{
				fuli1.setText(fuli[0]);
				fuli2.setText(fuli[1]);
				fuli3.setText(fuli[2]);
				fuli4.setText(fuli[3]);
			}
		}
		
	}
	
}
