/*
 * Runs a four-page home screen: a bottom RadioGroup chooses which fragment a TkViewPager shows,
 * and the title bar and tab icons are restyled to match. onCreate must call initTitleBar and
 * initView first, because every later path uses the title bar, pager and buttons they assign. Each
 * path to a page repeats the same steps: set the title, call setCurrentItem(index, false), then
 * setBtnBackground(index). Those paths are the radio listener, the from == 3 start and
 * onActivityResult. The back key opens an exit dialog, and analytics page timing is reported
 * manually in onResume and onPause.
 */
package com.drasanex.work.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.activity.AbActivity;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AppManager;
import com.ab.view.titlebar.AbTitleBar;
import com.umeng.analytics.MobclickAgent;
import com.drasanex.work.BuildConfig;
import com.drasanex.work.R;
import com.drasanex.work.adapter.FragmentViewPagerAdapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.fragment.GiftFragment;
import com.drasanex.work.fragment.HomeFragment;
import com.drasanex.work.fragment.RecordFragment;
import com.drasanex.work.individualcenters.SettingActivity;
import com.drasanex.work.individualcenters.IsUpDtate;
import com.drasanex.work.individualcenters.TestFragment;
import com.drasanex.work.util.CommonUtil;
import com.drasanex.work.view.TkViewPager;

import java.util.ArrayList;

public class MyTestActivity extends AbActivity implements IsUpDtate{
	private Context mContext;
	private ArrayList<Fragment> list = null;
	/**
	 * Start page requested by the launching Intent; it defaults to 10 when the extra is absent,
	 * and only 3 is acted on.
	 */
	private int from;
	/**
	 * Kept apart from the list so that the right-view click set up in Isupdate can call upDate on
	 * the same fragment that the pager shows at index 3.
	 */
	private TestFragment test;
	private RadioButton btn_home,btn_his,btn_gift,btn_me;
	private RadioGroup main_radio;
	private AbTitleBar mAbTitleBar = null;
	/**
	 * Initially checked tab; the listener's parameter of the same name shadows this field.
	 */
	private int checkedId = R.id.rb_home;
	private TkViewPager viewpager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.homemain);
		// Assigned before initView, since the listeners pass mContext to MobclickAgent.
		mContext = this;
		from = this.getIntent().getIntExtra("from", 10);
		initTitleBar();
		initView();
		if (BuildConfig.DEBUG) {
			 MobclickAgent.setDebugMode(true);
	      }
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);

        MobclickAgent.updateOnlineConfig(this);
        // Runs after initView because viewpager is only assigned there. It sets the title, the
        // checked button, the pager and icons directly, with the radio listener detached, so that
        // listener's login check is not run here.
        if (from == 3) {
			main_radio.setOnCheckedChangeListener(null);
			main_radio.check(R.id.rb_me);
			main_radio.setOnCheckedChangeListener(changeListener);
			btnTo3();
			viewpager.setCurrentItem(3, false);
			this.setBtnBackground(3);
		}
	}

	private void initTitleBar() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setTitleText(R.string.titlename);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		AbLogUtil.i(this, "---------->>------>initTitleBar");
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		btn_home = (RadioButton) findViewById(R.id.rb_home);
		btn_his = (RadioButton) findViewById(R.id.rb_his);
		btn_gift = (RadioButton) findViewById(R.id.rb_gift);
		btn_me = (RadioButton) findViewById(R.id.rb_me);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		viewpager = (TkViewPager) findViewById(R.id.viewpager);
		viewpager.setId(1985);

		test = new TestFragment();
		// The order fixes the pager indexes that every other method uses: 0 home, 1 record, 2
		// gift, 3 the TestFragment.
		list = new ArrayList<Fragment>();
		list.add(new HomeFragment());
		list.add(new RecordFragment());
		list.add(new GiftFragment());
		list.add(test);
		FragmentManager mFragmentManager = getFragmentManager();
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(mFragmentManager, viewpager, list);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			
			@Override
			public void onExtraPageSelected(int i) {
				System.out.println("Extra...i: "+i);
			}
		});
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			
			@Override
			public void onExtraPageSelected(int i) {
				System.out.println("Extra...i: "+i);
			}
		});
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		
		// The listener is attached before check, so if check changes the selection, the home case
		// sets the title and icons.
		main_radio.setOnCheckedChangeListener(changeListener);
		main_radio.check(checkedId);
	}
	

	/**
	 * Pager adapter over a fixed fragment list; it is not the adapter that initView installs.
	 */
	class HomePageAdapter extends FragmentPagerAdapter{
		private ArrayList<Fragment> mFragmentList = null;

		public HomePageAdapter(FragmentManager mFragmentManager,
				ArrayList<Fragment> fragmentList) {
			super(mFragmentManager);
			mFragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Positions past the end fall back to the first fragment; with four fragments,
			// position 5 returns the HomeFragment.
			if (position < mFragmentList.size()) {
				fragment = mFragmentList.get(position);
			} else {
				fragment = mFragmentList.get(0);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}
	}


	/**
	 * Each tab change first clears the right view and hides the logo and right layout. Only the
	 * rb_me case restores them, through btnTo3.
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			mAbTitleBar.clearRightView();
			mAbTitleBar.getLogoView().setVisibility(View.GONE);
			mAbTitleBar.getRightLayout().setVisibility(View.GONE);
			switch (checkedId) {
			case R.id.rb_home:
				MobclickAgent.onEvent(mContext, "015", "首页");
				mAbTitleBar.setTitleText(R.string.titlename);
				viewpager.setCurrentItem(0,false);
				setBtnBackground(0);
				break;
			case R.id.rb_his:
				MobclickAgent.onEvent(mContext, "08", "记录");
				mAbTitleBar.setTitleText(R.string.recod);
				viewpager.setCurrentItem(1,false);
				setBtnBackground(1);
				break;
			case R.id.rb_gift:
				// isLoginGo gets the page index as its second argument. When it returns true, the
				// pager and icons stay where they were, but the title bar has already been
				// cleared. A later result code of 2 or 3 in onActivityResult can then move to that
				// page.
				if (!CommonUtil.isLoginGo(MyTestActivity.this,2)) {
					MobclickAgent.onEvent(mContext, "07", "发现");
					mAbTitleBar.setTitleText(R.string.gift);
					viewpager.setCurrentItem(2,false);
					setBtnBackground(2);
				}
				
				break;
			case R.id.rb_me:
				if (!CommonUtil.isLoginGo(MyTestActivity.this,3)) {
					MobclickAgent.onEvent(mContext, "09", "个人中心");
					btnTo3();
					viewpager.setCurrentItem(3,false);
					setBtnBackground(3);
				}
				
				break;

			default:

				break;
			}
		}
	};
	/**
	 * Sets up the title bar for page 3. Constants.IsSuecss chooses between the same two right-view
	 * layouts that Isupdate switches between. The logo becomes a button that opens
	 * SettingActivity.
	 */
	private void btnTo3(){
		mAbTitleBar.clearRightView();
		if (!Constants.IsSuecss) {
		    mAbTitleBar.addRightView(R.layout.titlebar_rightviewin);
		} else {
		    mAbTitleBar.addRightView(R.layout.titlebar_rightview);
		}
		mAbTitleBar.setTitleText(R.string.Individual);
		mAbTitleBar.setLogo(R.drawable.button_selector_setting);
		mAbTitleBar.getRightLayout().setGravity(Gravity.CENTER);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.getLogoView().setOnClickListener(clickListener2); 
	}
	/**
	 * Highlights exactly one tab for pageNum 0 to 3: that tab gets its _p drawable and app_ye
	 * colour, and the other three get their _n drawable and text_gray. Any other value leaves all
	 * four unchanged.
	 */
	private void setBtnBackground(int pageNum) {
		Resources res = getResources(); 
		switch (pageNum) {
		case 0:
			setButton(res, btn_home, R.drawable.home_p);
			setButton(res, btn_his, R.drawable.his_n);
			setButton(res, btn_gift, R.drawable.find_n);
			setButton(res, btn_me, R.drawable.me_n);
			btn_home.setTextColor(res.getColor(R.color.app_ye));
			btn_his.setTextColor(res.getColor(R.color.text_gray));
			btn_gift.setTextColor(res.getColor(R.color.text_gray));
			btn_me.setTextColor(res.getColor(R.color.text_gray));
			break;

		case 1:
			setButton(res, btn_home, R.drawable.home_n);
			setButton(res, btn_his, R.drawable.his_p);
			setButton(res, btn_gift, R.drawable.find_n);
			setButton(res, btn_me, R.drawable.me_n);
			btn_home.setTextColor(res.getColor(R.color.text_gray));
			btn_his.setTextColor(res.getColor(R.color.app_ye));
			btn_gift.setTextColor(res.getColor(R.color.text_gray));
			btn_me.setTextColor(res.getColor(R.color.text_gray));
			break;
		case 2:
			setButton(res, btn_home, R.drawable.home_n);
			setButton(res, btn_his,  R.drawable.his_n);
			setButton(res, btn_gift, R.drawable.find_p);
			setButton(res, btn_me,   R.drawable.me_n);
			btn_home.setTextColor(res.getColor(R.color.text_gray));
			btn_his.setTextColor(res.getColor(R.color.text_gray));
			btn_gift.setTextColor(res.getColor(R.color.app_ye));
			btn_me.setTextColor(res.getColor(R.color.text_gray));
			break;
		case 3:
			setButton(res, btn_home, R.drawable.home_n);
			setButton(res, btn_his,  R.drawable.his_n);
			setButton(res, btn_gift, R.drawable.find_n);
			setButton(res, btn_me,   R.drawable.me_p);
			btn_home.setTextColor(res.getColor(R.color.text_gray));
			btn_his.setTextColor(res.getColor(R.color.text_gray));
			btn_gift.setTextColor(res.getColor(R.color.text_gray));
			btn_me.setTextColor(res.getColor(R.color.app_ye));
			break;

		default:
			break;
		}
	
	}
	public void setButton(Resources res,RadioButton btn,int drawable){
		// Puts the drawable above the button text at its intrinsic size and clears the other three
		// positions.
		btn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(drawable), null, null);
	}
	  @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          // Back is consumed (true) so the activity is not finished directly; the exit dialog
          // decides instead. Menu and Home return false without reaching the superclass; all other
          // keys get the default handling.
          boolean pd = true;
          if (keyCode == KeyEvent.KEYCODE_BACK) {
        	  dialog(MyTestActivity.this);
          } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
              pd = false;
          } else {
              pd = super.onKeyDown(keyCode, event);
          }
          return pd;
      }
 
	/**
	 * 显示退出确认对话框
	 * 
	 * @param context
	 */

	public void dialog(Context context) {
		// The view is inflated with no parent and handed to AbDialogUtil together with four
		// animation resources.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.dialog_text_button, null);
		AbDialogUtil.showDialog(mView, R.anim.fragment_top_enter,
				R.anim.fragment_top_exit, R.anim.fragment_pop_top_enter,
				R.anim.fragment_pop_top_exit);

		Button leftBtn1 = (Button) mView.
				findViewById(R.id.left_btn);
		Button rightBtn1 = (Button) mView.
				findViewById(R.id.right_btn);

		leftBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button only dismisses the dialog, leaving the app running.
				AbDialogUtil.removeDialog(context);
			}
		});
		rightBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AppExit runs before the dialog is removed.
				AppManager.getAppManager().AppExit(MyTestActivity.this);
				AbDialogUtil.removeDialog(context);
			}
		});
	}
	
	View.OnClickListener clickListener2 = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(MyTestActivity.this, SettingActivity.class));
		}
	};
	/**
	 * Callback from IsUpDtate. false shows the titlebar_rightviewin layout with no click handler.
	 * true shows titlebar_rightview, and tapping its layout calls upDate(false) on the
	 * TestFragment.
	 */
	@Override
	public void Isupdate(Boolean isUpdate) {
		if (!isUpdate) {
			mAbTitleBar.clearRightView();
			mAbTitleBar.addRightView(R.layout.titlebar_rightviewin);
		} else {
			mAbTitleBar.clearRightView();
			mAbTitleBar.addRightView(R.layout.titlebar_rightview);
			mAbTitleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					test.upDate(false);
					
				}
			});
		}
	}
	//所在页面刷新回调
	public interface UpDate{
		public void upDate(boolean message);
	}
	@Override
    protected void onActivityResult(int reqcode, int rescode, Intent data) {
      // Only the result code is checked; the request code is ignored. Codes 1 to 3 select the page
      // with the same index, with no analytics event and no login check. The checked radio button
      // is not changed, and any other code does nothing.
      switch (rescode) {
      	case 1:
      		mAbTitleBar.setTitleText(R.string.recod);
			viewpager.setCurrentItem(1, false);
			setBtnBackground(1);
      		break;
      	case 2:
      		mAbTitleBar.setTitleText(R.string.gift);
			viewpager.setCurrentItem(2, false);
			setBtnBackground(2);
      		break;
      	case 3:
      		btnTo3();
			viewpager.setCurrentItem(3, false);
			setBtnBackground(3);
			break;
        default:
      }

    }
	@Override
	protected void onPause() {
		super.onPause();
		// Activity duration tracking was turned off in onCreate, so page timing is reported here.
		// The name must match the one passed to onPageStart in onResume, or the start and end will
		// not pair.
		MobclickAgent.onPageEnd("MyTestActivity");
        MobclickAgent.onPause(this);
	}
	/**
	 * Page name for onPageStart; onPause passes the same text as a literal.
	 */
	private final String mPageName = "MyTestActivity";
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
	}
	
	

}
