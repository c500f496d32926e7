/*
 * Full-screen image viewer: a ViewPager over the "image_urls" array with an "n/total" indicator.
 * The page listener updates the indicator on each change, and after the jump to "image_index" it
 * is set once by hand. ImageAdapter builds a fresh ImageView for each page and removes it when the
 * pager destroys the page.
 */
package com.drasanex.work.imaglarge;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.util.ImageUtil;

/** Company pictures full screen, one page each ("image_urls"), starting at "image_index". */
public class ImagePagerActivity extends AbActivity {
	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.image_pager_ac);
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("查看图片");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		urls = getIntent().getStringArrayExtra("image_urls");
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// This reads the pager's current item back instead of using index, because the pager keeps
		// the item within range. For example, index 9 with 3 URLs shows 3/3.
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// position is 0-based, so the first page shows 1/total.
		indicator.setText((position + 1) + "/" + urls.length);
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's object is its ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(urls[position], imageView,
					ImageUtil.getCacheOptions());
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
