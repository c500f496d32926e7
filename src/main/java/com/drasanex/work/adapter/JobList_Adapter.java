/*
 * Binds Job.Detail entries to job rows that show title, city, company, a salary text and up to
 * three benefit tags split out of ReportingObject. Child views are looked up with findViewById on
 * every bind, with no holder. Each row is inflated against the parent without being attached to
 * it.
 */
package com.drasanex.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasanex.work.R;
import com.drasanex.work.bean.Job;

import java.util.List;

public class JobList_Adapter extends BaseAdapter {
	Context context;
	List<Job.Detail> list;
	LayoutInflater inflater;

	public JobList_Adapter(Context context, List<Job.Detail> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.job_list_child, parent, false);
		}

		TextView jobName = (TextView) view.findViewById(R.id.jobName);
		TextView jobSalary = (TextView) view.findViewById(R.id.jobsalary);
		TextView jobPalace = (TextView) view.findViewById(R.id.jobPalace);
		TextView jobCompany = (TextView) view.findViewById(R.id.companyName);
		TextView fuli1 = (TextView) view.findViewById(R.id.fuli1);
		TextView fuli2 = (TextView) view.findViewById(R.id.fuli2);
		TextView fuli3 = (TextView) view.findViewById(R.id.fuli3);

		System.out.println(list.size());
		jobName.setText(list.get(position).JobTitle);
		jobPalace.setText(list.get(position).city);
		jobCompany.setText(list.get(position).CompanyName);
		// A salary of 0 to 0 is shown as a fixed label; otherwise start and end are joined, so
		// 3000 and 5000 give 3000-5000 followed by the monthly unit. Both salary fields must be
		// non-null.
		if (list.get(position).JobStartSalary.equals("0")
				&& list.get(position).JobEndSalary.equals("0")) {
			jobSalary.setText("面议");
		} else {
			jobSalary.setText(list.get(position).JobStartSalary + "-"
					+ list.get(position).JobEndSalary + "元/月");
		}

		// Null or blank text hides all three tags, and the trim check keeps strings made only of
		// spaces away from split, so str below has at least one element.
		if (list.get(position).ReportingObject != null
				&& !list.get(position).ReportingObject.trim().equals("")) {

			// Splitting on single spaces keeps empty tokens: A B with two spaces gives A, an empty
			// token and B, so the three-token branch runs and hides the second tag.
			String str[] = list.get(position).ReportingObject.split(" ");
			// All three tags are made visible first and each branch then hides the ones it has no
			// text for, because a recycled row may arrive with any of them hidden.
			fuli1.setVisibility(View.VISIBLE);
			fuli2.setVisibility(View.VISIBLE);
			fuli3.setVisibility(View.VISIBLE);
			if (str.length > 0 && str.length <= 1) {
				if (!str[0].equals("")) {
					fuli1.setText(str[0]);
				} else {
					fuli1.setVisibility(View.GONE);
				}
				fuli2.setVisibility(View.GONE);
				fuli3.setVisibility(View.GONE);
			} else if (str.length > 1 && str.length <= 2) {
				if (!str[0].equals("")) {
					fuli1.setText(str[0]);
				} else {
					fuli1.setVisibility(View.GONE);
				}
				if (!str[1].equals("")) {
					fuli2.setText(str[1]);
				} else {
					fuli2.setVisibility(View.GONE);
				}
				fuli3.setVisibility(View.GONE);
			} else {
				// With three or more tokens only the first three are shown and any further ones
				// are dropped.
				fuli1.setText(str[0]);
				fuli2.setText(str[1]);
				fuli3.setText(str[2]);
				fuli1.setVisibility(str[0].equals("") ? View.GONE : View.VISIBLE);
				fuli2.setVisibility(str[1].equals("") ? View.GONE : View.VISIBLE);
				fuli3.setVisibility(str[2].equals("") ? View.GONE : View.VISIBLE);
			}
		} else {
			fuli1.setVisibility(View.GONE);
			fuli2.setVisibility(View.GONE);
			fuli3.setVisibility(View.GONE);
		}
		return view;
	}

}
