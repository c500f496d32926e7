/*
 * Lists message history rows in one of two modes held in status: 0 for normal viewing and 1 for
 * delete mode, switched by setDelete and setNormal, which also refresh the list. In normal mode a
 * tap on the message body opens History_Message_Details_Ac with the message as a serializable
 * extra. In delete mode the delete view is shown and the body ignores taps. Tapping delete
 * collapses the row over 500 ms, and only then is the item removed and the adapter refreshed.
 */
package com.drasanex.work.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasanex.work.R;
import com.drasanex.work.base.TKBaseAdapter;
import com.drasanex.work.base.ViewHolder;
import com.drasanex.work.bean.History_Msg;
import com.drasanex.work.history.History_Message_Details_Ac;

import java.util.List;

public class History_Msg_Adapter extends
		TKBaseAdapter<History_Msg.Result, View> {

	
	/**
	 * Read in getView on each bind; any value other than 0 is treated as delete mode.
	 */
	private int status = 0;
	private LayoutInflater mInflater;
	private TextView tv_date;
	private TextView tv_title;
	private TextView tv_content;
	private LinearLayout ll_msg;
	private View delete;

	public History_Msg_Adapter(Context ct, List<History_Msg.Result> list) {
		super(ct, list);
		this.mInflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDelete() {
		status = 1;
		notifyDataSetChanged();
	}

	public void setNormal() {
		status = 0;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final History_Msg.Result msg = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_msg_item, null);
		}
		delete = ViewHolder.get(convertView, R.id.v_delete);
		ll_msg = ViewHolder.get(convertView, R.id.ll_msg);
		tv_date = ViewHolder.get(convertView, R.id.tv_date);
		tv_title = ViewHolder.get(convertView, R.id.tv_title);
		tv_content = ViewHolder.get(convertView, R.id.tv_content);

		// Keeps the first 16 characters of AddTime, so AddTime must be at least 16 characters
		// long, and trim drops any spaces at the ends of that cut.
		tv_date.setText(msg.AddTime.substring(0, 16).trim());
		tv_title.setText(msg.Title);
		// Content is parsed as HTML, so its markup is rendered rather than shown as text.
		tv_content.setText(Html.fromHtml(msg.Content));

		if (status == 0) {
			delete.setVisibility(View.GONE);
			showContent(msg);
		} else {
			delete.setVisibility(View.VISIBLE);
			delete(delete, convertView, position);
			// Clearing the body listener stops a tap in delete mode from opening the details
			// screen through a listener left from normal mode.
			ll_msg.setOnClickListener(null);
		}

		return convertView;
	}
	
	private void showContent(final History_Msg.Result msg){
		ll_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ct,History_Message_Details_Ac.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("msg", msg);
				it.putExtras(bundle);
				ct.startActivity(it);
			}
		});
	}

	// 删除
	private void delete(View v, final View v2, final int position) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collapseAndRemove(v2, position);
			}
		});
	}

	/**
	 * The item is removed only in onAnimationEnd, so the row finishes collapsing before the data
	 * changes. The item is the one at the position captured when the row was bound.
	 */
	private void collapseAndRemove(final View v, final int position) {
		final History_Msg.Result msg = list.get(position);
		Animation.AnimationListener al = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// List.remove(Object) drops the first element equal to msg, so the removal does
				// not depend on an index that may have shifted during the animation.
				list.remove(msg);
				notifyDataSetChanged();
			}
		};
		collapse(v, al);
	}

	private void collapse(final View v, Animation.AnimationListener al) {

		// The height measured before the animation starts is the full height the row shrinks from.
		final int initialHeight = v.getMeasuredHeight();

		Animation anim = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// Height falls linearly with interpolated time: a 200-pixel row is 200 - (int)(200
				// * 0.25) = 150 pixels tall a quarter of the way through and 0 at the end.
				v.getLayoutParams().height = initialHeight
						- (int) (initialHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				// Returning true tells the framework that this animation changes the view's
				// bounds, which matches the layout height changes made above.
				return true;
			}
		};
		if (al != null) {
			anim.setAnimationListener(al);
		}
		anim.setDuration(500);
		v.startAnimation(anim);
	}
}
