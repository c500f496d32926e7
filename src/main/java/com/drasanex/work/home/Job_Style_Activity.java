/*
 * Lets the user pick a job category from five grids, each filled from its own string array
 * resource through styleAdapter. Tapping a cell in any grid reads the text shown in that cell,
 * puts it in a result Intent under "job_style", sets result code 40 and finishes, so the calling
 * screen receives the choice in onActivityResult.
 */
package com.drasanex.work.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;

/**
 * 
 * 类的说明  :岗位选择
 *
 *
 */
public class Job_Style_Activity extends AbActivity{
	@AbIocView(id = R.id.hot_gridView)
	GridView hot_gridView;//热门gridview
	@AbIocView(id = R.id.live_gridView)
	GridView live_gridView;//生活分类
	@AbIocView(id = R.id.make_gridView)
	GridView make_gridView;//工程
	@AbIocView(id = R.id.buy_gridView)
	GridView buy_gridView;//销售
	@AbIocView(id = R.id.other_gridView)
	GridView other_gridView;//其他类
	/**
	 * One label array per grid, loaded in onCreate: styles for hot_gridView, lives for live, makes
	 * for make, buies for buy and others for other.
	 */
	String[] styles;
	String[] lives;
	String[] makes;
	String[] buies;
	String[] others;
	AbTitleBar mAbTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置滑动view的内容视图
        this.setAbContentView(R.layout.job_style);
        
        
        
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(R.string.jd_title);
        //这里获取左边的按钮
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        //设置背景
        mAbTitleBar.setTitleBarBackground(R.drawable.background);
        //设置左边的间距
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // Loaded before the adapters are built, since each styleAdapter keeps the array it is
        // given.
        styles = getResources().getStringArray(R.array.job_style_hot);
        lives = getResources().getStringArray(R.array.job_style_live);
        buies =  getResources().getStringArray(R.array.job_style_buy);
        makes=  getResources().getStringArray(R.array.job_style_maker);
        others=  getResources().getStringArray(R.array.job_style_others);
        hot_gridView.setAdapter(new styleAdapter(this, styles)) ;;
        live_gridView.setAdapter(new styleAdapter(this, lives));
        make_gridView.setAdapter(new styleAdapter(this, makes));
        buy_gridView.setAdapter(new styleAdapter(this, buies));
        other_gridView.setAdapter(new styleAdapter(this, others));
   
        
        //热门分类选择
        hot_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
				// The returned value is the text of the cell's job_name view, which getView set to
				// the array entry for that position.
				TextView textView = (TextView) view.findViewById(R.id.job_name);
				Intent intent =new Intent();
				intent.putExtra("job_style", textView.getText().toString());
				// Result code 40 with the "job_style" extra, then finish hands control back to the
				// caller.
				Job_Style_Activity.this.setResult(40, intent);
				Job_Style_Activity.this.finish();
			}
		});
        
        //生活分类
        live_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
				TextView textView = (TextView) view.findViewById(R.id.job_name);
				Intent intent =new Intent();
				intent.putExtra("job_style", textView.getText().toString());
				Job_Style_Activity.this.setResult(40, intent);
				Job_Style_Activity.this.finish();
			}
		});
        
        //工程分类
        make_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
				TextView textView = (TextView) view.findViewById(R.id.job_name);
				Intent intent =new Intent();
				intent.putExtra("job_style", textView.getText().toString());
				Job_Style_Activity.this.setResult(40, intent);
				Job_Style_Activity.this.finish();
			}
		});
        
        //销售分类
        buy_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
				TextView textView = (TextView) view.findViewById(R.id.job_name);
				Intent intent =new Intent();
				intent.putExtra("job_style", textView.getText().toString());
				Job_Style_Activity.this.setResult(40, intent);
				Job_Style_Activity.this.finish();
			}
		});

        //其他分类
        other_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
				TextView textView = (TextView) view.findViewById(R.id.job_name);
				Intent intent =new Intent();
				intent.putExtra("job_style", textView.getText().toString());
				Job_Style_Activity.this.setResult(40, intent);
				Job_Style_Activity.this.finish();
			}
		});
        
        
        
        
        //生活分类
        live_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
				TextView textView = (TextView) view.findViewById(R.id.job_name);
				Intent intent =new Intent();
				intent.putExtra("job_style", textView.getText().toString());
				Job_Style_Activity.this.setResult(40, intent);
				Job_Style_Activity.this.finish();
			}
		});
        
      
    }
    
    /**
     * Adapts a String array to grid cells: the count is the array length, each item is its string
     * and each id is its position.
     */
    class styleAdapter extends BaseAdapter{
    	Context context;
        String styles[];
        public styleAdapter(Context cxt, String[] obs) {
            context = cxt;
            styles=obs;
        }
        @Override
        public int getCount() {
            return styles.length;
            
        }
        @Override
        public Object getItem(int position) {
            return styles[position];
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            // A new cell is inflated only when there is no recycled view; its TextView is stored
            // in a ViewHolder in the tag so findViewById runs once per cell.
            if ( null == convertView ) {
                convertView = LayoutInflater.from(context).inflate(R.layout.job_style_child, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.job_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Text is set on both paths, so a recycled cell never keeps the label from its old
            // position.
            holder.textView.setText(styles[position]);
            return convertView;
        }
        
    }
    
    
    /**
     * Per-cell cache of the job_name TextView, kept in the cell's tag.
     */
    public static class ViewHolder {
    	TextView textView;
      }
    
    
   
}
