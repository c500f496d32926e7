/*
 * Binds a list of Company.Res entries to rows that show a logo and a company name, and reuses
 * inflated rows through a ViewHolder kept as the view tag. Each getView call loads the logo from
 * its Pic URL through the shared ImageLoader, or shows a placeholder when Pic is null or empty. It
 * then sizes the logo from the current display width.
 */
package com.drasanex.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasanex.work.R;
import com.drasanex.work.bean.Company;
import com.drasanex.work.util.ImageUtil;

import java.util.List;

// 热门企业专属　适配器 android框架
public class Famous_Company_Adapter extends BaseAdapter {

	Context context;
	List<Company.Res> listCompany;
	LayoutInflater inflater;

	public Famous_Company_Adapter(Context context, List<Company.Res> listCompany) {
		this.context = context;
		this.listCompany = listCompany;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return listCompany.size();
	}

	@Override
	public Object getItem(int position) {

		return listCompany.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its children are looked up once, while a recycled row gets
		// back the holder stored in its tag, so the tag must be set before the view is returned.
		if (view == null) {
			view = inflater.inflate(R.layout.famous_company_child, null);
			holder = new ViewHolder();
			holder.companyLogo = (ImageView) view
					.findViewById(R.id.company_logo);
			holder.companyName = (TextView) view
					.findViewById(R.id.company_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		if(listCompany.get(position).Pic != null && !listCompany.get(position).Pic.equals("")){
			ImageLoader.getInstance().displayImage(listCompany.get(position).Pic, holder.companyLogo,
					ImageUtil.getCacheOptions());
		}else{
			// Cancelling first stops a load started for an earlier row that used this recycled
			// view from later filling it with that row's logo.
			ImageLoader.getInstance().cancelDisplayTask(holder.companyLogo);
			holder.companyLogo.setImageDrawable(null);
			holder.companyLogo.setBackgroundResource(R.drawable.image_empty);
		}
		
		holder.companyName.setText(listCompany.get(position).Company);

		// The logo box is half the display width minus 10, with half that height: a 1080-pixel
		// display gives 1080 / 2 - 10 = 530 wide and 530 / 2 = 265 high.
		holder.companyLogo.getLayoutParams().width = width / 2 - 10;
		holder.companyLogo.getLayoutParams().height = (width / 2 - 10) / 2;

		return view;
	}

	public static class ViewHolder {
		ImageView companyLogo;
		TextView companyName;
		TextView jobNumber;
		TextView jobName1;
		TextView jobName2;
	}

}
