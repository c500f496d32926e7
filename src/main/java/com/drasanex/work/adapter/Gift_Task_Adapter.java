/*
 * Shows task rows whose background colour, button text colour and button label are picked by row
 * position from three-entry resource arrays, while the button's click behaviour is picked by the
 * task's type. The list, context and inflater come from TKBaseAdapter. Row children are fetched
 * with ViewHolder.get on each bind and kept in fields that refer only to the row being bound.
 */
package com.drasanex.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.drasanex.work.R;
import com.drasanex.work.base.TKBaseAdapter;
import com.drasanex.work.base.ViewHolder;
import com.drasanex.work.bean.Task;

import java.util.List;

public class Gift_Task_Adapter extends TKBaseAdapter {
	private LinearLayout background;
	private TextView tv_title;
	private TextView tv_price;
	private TextView tv_count;
	private Button btn_go;
	/**
	 * Indexed by list position together with btn_str, so position must stay below 3 and the
	 * adapter can show at most three rows.
	 */
	private int[] color = new int[] { R.color.tv_1, R.color.tv_2, R.color.tv_3 };
	private int[] btn_str = new int[] { R.string.gift_task_1,
			R.string.gift_task_2, R.string.gift_task_3 };


	public Gift_Task_Adapter(Context ct, List l) {
		super(ct, l);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Task task = (Task) list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gift_task_item, null);
		}
		tv_title = ViewHolder.get(convertView, R.id.tv_title);
		tv_price = ViewHolder.get(convertView, R.id.tv_price);
		tv_count = ViewHolder.get(convertView, R.id.tv_count);
		btn_go = ViewHolder.get(convertView, R.id.btn_go);
		background = ViewHolder.get(convertView, R.id.background);

		// Colours are resolved from resource ids through the context's resources at bind time, so
		// the row uses the colour that matches its position.
		background.setBackgroundColor(ct.getResources().getColor(
				color[position]));
		btn_go.setTextColor(ct.getResources().getColor(color[position]));
		tv_title.setText(task.title);
		tv_price.setText(task.price);
		tv_count.setText(task.count);
		btn_go.setText(btn_str[position]);
		
		AbLogUtil.i("==============>", "size = "+list.size());
		AbLogUtil.i("==============>", "position = "+position);

		// Types 1, 2 and 3 each attach a listener that shows its own toast, and a listener set
		// here replaces the one the recycled button carried.
		if (task.type == 1) {
			onShare(btn_go);
		}else if (task.type == 2) {
			onQian(btn_go);
		}else if (task.type == 3){
			onTou(btn_go);
		}

		return convertView;
	}

	//1=分享 2=签到 3=投递

	public void onShare(View v) {

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbToastUtil.showToastInThread(ct, "分享");
			}
		});
	}
	
	public void onQian(View v) {

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbToastUtil.showToastInThread(ct, "签到");
			}
		});
	}
	
	public void onTou(View v){
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				AbToastUtil.showToastInThread(ct, "投递");
			}
		});
	}

}
