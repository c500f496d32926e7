/*
 * Shows a paged list of gift entries fetched from a remote servlet. When the content view is
 * built, init_veiw binds the list to an adapter over the shared list and calls refreshTask for the
 * first page. Each footer pull then calls onFooterLoad, which appends the next page. Both requests
 * send pageIndex and pageSize and parse the reply with Gson. Only a SUCCESS code changes the list.
 * Tapping a row image opens WebViewAc with that row's Url.
 */
package com.drasanex.work.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.TKBaseAdapter;
import com.drasanex.work.base.ViewHolder;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.Gift;
import com.drasanex.work.gift.WebViewAc;
import com.drasanex.work.util.CommonUtil;
import com.drasanex.work.util.ImageUtil;
import com.drasanex.work.view.FButton;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends AbFragment implements
		android.view.View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	private TextView emptyView;
	/**
	 * Built in init_veiw over list; every network callback updates list and then calls
	 * notifyDataSetChanged on this adapter.
	 */
	private mAdapter adapter;
	/**
	 * Page counter shared by both requests. It starts at 0, onFooterLoad raises it before each
	 * request, and a failed footer load lowers it again.
	 */
	private int pageIndex = 0;
	/**
	 * Rows asked for per request; sent as a decimal string next to pageIndex.
	 */
	private int pageSize = 5;
	private Activity mActivity = null;
	private FButton btn_go;
	private View view = null;
	private AbPullToRefreshView mAbPullToRefreshView = null; 
	private ListView mListView = null;
	private List<Gift.Msg> list = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// The whole layout is kept in view so init_veiw can look up child views from it.
		view = inflater.inflate(R.layout.giftfragment, null);
		// Must run before returning so the list is wired and the first request is under way when
		// the view is shown.
		init_veiw();
		return view;
	}
	private void init_veiw() {
		mListView = (ListView) view.findViewById(R.id.mListView);
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		emptyView = (TextView) view.findViewById(R.id.emptyview);
		emptyView.setText("暂无消息");
		// The list shows emptyView instead of rows while list holds no entries, as before the
		// first successful load.
		mListView.setEmptyView(emptyView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Pull-down refresh is turned off, so onHeaderRefresh is not reached from the header pull;
		// only the footer loads more.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        //设置进度条的样式
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// Starts empty; refreshTask fills it after the layout is shown.
		list = new ArrayList<Gift.Msg>();
		adapter = new mAdapter(mActivity, list);
		mListView.setAdapter(adapter);
		refreshTask();
	}


	@Override
	public void onClick(View v) {
		
	}

	

	/**
	 * Adds brightness to the red, green and blue channels and leaves alpha alone, because the 4x5
	 * matrix is the identity plus a fifth (offset) column. With -50, a pixel of red 200 becomes
	 * 150; with 0 the image is unchanged.
	 */
	public void changeLight(ImageView imageView, int brightness) {
	        ColorMatrix cMatrix = new ColorMatrix();
	        cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
	                brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });

	        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
	    }
	/**
	 * Row views come from ViewHolder lookups on each call, so the img, tv_title and tv_date fields
	 * only hold the last bound row's views.
	 */
	class mAdapter extends TKBaseAdapter{
		
		private ImageView img;
		private TextView tv_title;
		private TextView tv_date;
		public mAdapter(Context ct,List list){
			super(ct,list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Captured as final so the click listener below opens this row's Url, not whatever row
			// is bound later into a recycled view.
			final Gift.Msg gift = (Gift.Msg) list.get(position);
			if (convertView == null) {
				// A recycled row is reused as is; only a new row is inflated.
				convertView = mInflater.inflate(R.layout.giftfragment_item, null);
			}
			tv_title = ViewHolder.get(convertView, R.id.tv_title);
			tv_date = ViewHolder.get(convertView, R.id.tv_date);
			img =  ViewHolder.get(convertView, R.id.img);
			tv_title.setText(gift.Title);
			// AddTime is passed with the pattern it is stored in, and CommonUtil turns it into the
			// text shown.
			tv_date.setText(CommonUtil.formatDisplayTime(gift.AddTime, "yyyy-MM-dd HH:mm:ss"));		
			ImageLoader.getInstance().displayImage(gift.Pic, img, ImageUtil.getCacheOptions());
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mActivity, WebViewAc.class);
					it.putExtra("from", "0");
					it.putExtra("url",gift.Url);
					mActivity.startActivity(it);
				}
			});
			return convertView;
		}
	}
	/**
	 * Darkens the touched ImageView by 50 while it is pressed or dragged and restores it on cancel
	 * or release. Only release opens WebViewAc. Returning true consumes every event, so the view's
	 * own click handling does not run.
	 */
	public View.OnTouchListener onTouchListener=new View.OnTouchListener(){
		
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
               ImageView mImageView = (ImageView) view;
                 changeLight(mImageView,-50);
             break;
            }
             case MotionEvent.ACTION_CANCEL:{
                 ImageView mImageView = (ImageView) view;
                 changeLight(mImageView, 0);
             break;
             }
             case MotionEvent.ACTION_MOVE:{
                 ImageView mImageView = (ImageView) view;
                 changeLight(mImageView, -50);
             	break;
             }
            case MotionEvent.ACTION_UP:{
               ImageView mImageView = (ImageView) view;
                 changeLight(mImageView, 0);
                 Intent it = new Intent(mActivity,WebViewAc.class);
                 it.putExtra("from", "0");
                 it.putExtra("url", "http://m.jobsite.example");
                 mActivity.startActivity(it);
                break;
            }
           }
         return true;
        }
    };
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before sending, so the first footer load after the initial page asks for
		// pageIndex 1 with pageSize 5.
		pageIndex++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageIndex", ""+pageIndex);
		params.put("pageSize", ""+pageSize);
		Web.Network_requests("http://203.0.113.10:8080/AppServer/servlet/AdvertisingServlet", params, new AbHttpListener() {
			
			@Override
			public void onSuccess(String content) {
				Gson gson = new Gson();
				Gift gift = gson.fromJson(content, Gift.class);
				if(gift.code==Constants.SUCCESS)
				{
					// Appends after the rows already shown, unlike refreshTask, which clears the
					// list first.
					list.addAll(gift.result);
					adapter.notifyDataSetChanged();
				}else if(gift.code==Constants.FALSE)
				{
						
				}else
				{
					
				}
				// Called on every success path so the footer spinner stops whatever code came
				// back.
				mAbPullToRefreshView.onFooterLoadFinish();
			}
					
			@Override
			public void onFailure(String content) {
				// Undoes the earlier increment, so the next footer pull asks for the same page
				// again.
				pageIndex--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		
	}
	

	public void refreshTask() {
		AbRequestParams params = new AbRequestParams();
		// Sends the current pageIndex. On the first call from init_veiw this is 0.
		params.put("pageIndex", ""+pageIndex);
		params.put("pageSize", ""+pageSize);
		
		Web.Network_requests("http://203.0.113.10:8080/AppServer/servlet/AdvertisingServlet", params, new AbHttpListener() {
			@Override
			public void onStart() {
				showContentView();
			}
			
			@Override
			public void onSuccess(String content) {
				Gson gson = new Gson();
				Gift gift = gson.fromJson(content, Gift.class);
				if(gift.code==Constants.SUCCESS)
				{
					// Clearing first makes this a full replace of the list rather than an append.
					list.clear();
					list.addAll(gift.result);
					adapter.notifyDataSetChanged();
				}else if(gift.code==Constants.FALSE)
				{
						
				}else
				{
					
				}
				showContentView();
			}
					
			@Override
			public void onFailure(String content) {
				// On failure the list keeps its previous contents. onFinish still runs loadFinish.
				AbToastUtil.showToast(mActivity, "请求失败");
			}
			@Override
			public void onFinish() {
				loadFinish();
			}
		});
	}

	@Override
	public void setResource() {
		// Drawable and message for the fragment's loading state.
		setLoadDrawable(R.drawable.ic_load);
		setLoadMessage("拼命加载中...");
	}

}
