/*
 * Lists saved job searches, and each row shows the keyword and job count of one Job_Search_History
 * entry. Rows are inflated once, their two text views are cached in a ViewHodler kept as the view
 * tag, and they are refilled on each getView call.
 */
package com.drasanex.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasanex.work.R;
import com.drasanex.work.bean.Job_Search_History;

import java.util.List;

public class History_Job_Adapter extends BaseAdapter {

	private List<Job_Search_History> list;

	Context context;

	public History_Job_Adapter(List<Job_Search_History> list, Context context) {
		this.list = list;
		this.context = context;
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

		// Ids are list positions, so they shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		ViewHodler holder;
		// Inflating without a parent and keeping the holder in the tag lets a recycled row skip
		// both the inflation and the view lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.home_job_list_child, null);
			holder = new ViewHodler();
			holder.keyword = (TextView) view.findViewById(R.id.keyword);
			holder.job_number = (TextView) view.findViewById(R.id.job_number);
			view.setTag(holder);
		} else {
			holder = (ViewHodler) view.getTag();
		}
		holder.keyword.setText(list.get(position).getKeyword());
		holder.job_number.setText(list.get(position).getJobNumber());
		return view;
	}

	static class ViewHodler {
		TextView keyword;
		TextView job_number;
	}

}
