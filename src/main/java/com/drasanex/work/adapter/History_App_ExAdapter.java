/*
 * Feeds an expandable list in which each History_App is a group headed by its date, and each entry
 * of its details list is a child row. Tapping a child sends that entry's JobId to a job-detail
 * request. A progress dialog covers the request; on success the first parsed job is passed to
 * JobDetailActivity, and on failure a toast is shown. Row children are looked up with
 * ViewHolder.get on every bind and held in fields that refer only to the row currently being
 * bound.
 */
package com.drasanex.work.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.drasanex.work.R;
import com.drasanex.work.base.ViewHolder;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.History_App;
import com.drasanex.work.bean.History_App_Details;
import com.drasanex.work.bean.Job;
import com.drasanex.work.home.JobDetailActivity;

import java.util.List;

public class History_App_ExAdapter extends BaseExpandableListAdapter {

	private Context ct;
	private LayoutInflater mInflater;
	private List<History_App> list;
	private View line;
	private TextView tv_title_date;
	private TextView tv_content_date;
	private TextView tv_content_details;

	public History_App_ExAdapter(Context ct, List<History_App> list) {
		this.ct = ct;
		this.mInflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	public int getGroupCount() {
		return list.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Expects each group's details list to be non-null; an empty list gives a group with no
		// children.
		return list.get(groupPosition).details.size();
	}

	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).details.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are positions, so a child id is unique only within its group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		AbLogUtil.d(ct, "--------> --" + groupPosition);
		final History_App app = (History_App) getGroup(groupPosition);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_app_item, null);
		}
		convertView.setClickable(true);
		tv_title_date = ViewHolder.get(convertView, R.id.tv_date);
		line = ViewHolder.get(convertView, R.id.line);
		
		// The divider line above a date header is hidden only for the first group, so no line
		// appears above the top of the list.
		if(groupPosition == 0){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		tv_title_date.setText(app.date);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final History_App_Details details = (History_App_Details) getChild(groupPosition, childPosition);
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.history_app_item_details, null);
		}
		tv_content_date = ViewHolder.get(convertView, R.id.tv_date);
		tv_content_date.setText(details.date);
		tv_content_details= ViewHolder.get(convertView, R.id.tv_details);
		tv_content_details.setText(details.details);
		
		// A new listener is set on every bind, so a recycled row opens the job of the child it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initData(details.JobId);
			}
		});
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * ct must be an Activity, because the success callback casts it to start JobDetailActivity.
	 */
	public void initData(String id){
		AbRequestParams params = new AbRequestParams();
		params.put("jobId", id);
		Web.Network_requests("http://203.0.113.35:8080/YouLanServer/servlet/GetJobDetailServlet", params,
				new AbHttpListener() {

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(ct, 0, "加载中...");
					}

					@Override
					public void onSuccess(String content) {
						AbDialogUtil.removeDialog(ct);
						// Only the first element of job.result is forwarded, under the extra key
						// job, with his set to 0, so an empty result list throws here.
						Job job = new Gson().fromJson(content, Job.class);
						// 跳转
						Intent intent = new Intent(ct,
								JobDetailActivity.class);
						intent.putExtra("job",
								job.result.get(0));
						intent.putExtra("his", 0);
						((Activity) ct)
								.startActivity(intent);
					}

					@Override
					public void onFailure(String content) {
						// The progress dialog shown in onStart is removed first on both success
						// and failure.
						AbDialogUtil.removeDialog(ct);
						AbToastUtil.showToast(ct, "请求失败");
					}
				});
	}

}
