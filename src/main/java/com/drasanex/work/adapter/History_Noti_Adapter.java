/*
 * Works like the message history adapter on the same row layout, with status choosing between
 * normal mode (0) and delete mode (1). Here the content is shown as plain text, and a tap on the
 * body in normal mode only shows a toast. In delete mode, tapping the delete view collapses the
 * row's height to zero over 500 ms, then removes that message from the list and refreshes the
 * adapter. setDelete and setNormal switch the mode and rebind the visible rows.
 */
package com.drasanex.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.drasanex.work.R;
import com.drasanex.work.base.TKBaseAdapter;
import com.drasanex.work.base.ViewHolder;
import com.drasanex.work.bean.History_Msg;

import java.util.List;

public class History_Noti_Adapter extends
		TKBaseAdapter<History_Msg.Result, View> {

	private int status = 0;
	private LayoutInflater mInflater;
	private TextView tv_date;
	private TextView tv_title;
	private TextView tv_content;
	private LinearLayout ll_msg;
	private View delete;

	public History_Noti_Adapter(Context ct,
			List<History_Msg.Result> list) {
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

		// Requires AddTime to be at least 16 characters long; the first 16 are shown, trimmed.
		tv_date.setText(msg.AddTime.substring(0, 16).trim());
		tv_title.setText(msg.Title);
		tv_content.setText(msg.Content);

		if (status == 0) {
			delete.setVisibility(View.GONE);
			showContent();
		} else {
			delete.setVisibility(View.VISIBLE);
			// The listener captures this bind's position, and collapseAndRemove reads the item at
			// that index when delete is tapped.
			delete(delete, convertView, position);
			// With no body listener, a tap on the body in delete mode does nothing.
			ll_msg.setOnClickListener(null);
		}

		return convertView;
	}
	
	private void showContent(){
		ll_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AbToastUtil.showToastInThread(ct, "等一下，嘛，还没好呢。");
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

	private void collapseAndRemove(final View v, final int position) {
		// The item is read before the animation starts, so the later removal targets this object
		// and not whatever sits at the index when the animation ends.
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
				// Removal waits for the collapse to finish, so the row is not rebound to other
				// data while it is still shrinking.
				list.remove(msg);
				notifyDataSetChanged();
			}
		};
		collapse(v, al);
	}

	private void collapse(final View v, Animation.AnimationListener al) {

		final int initialHeight = v.getMeasuredHeight();

		Animation anim = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// A 120-pixel row at interpolated time 0.5 is set to 120 - 60 = 60 pixels, and
				// requestLayout makes each new height take effect on the next layout pass.
				v.getLayoutParams().height = initialHeight
						- (int) (initialHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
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
