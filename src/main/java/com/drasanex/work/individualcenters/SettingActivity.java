/*
 * Settings screen: each row's click is routed by view id through btnClick to one action. The
 * actions are sharing the app link, opening ModfiyActivity in password or feedback mode, clearing
 * cached downloads and bitmaps, reporting the version, opening About_Us, or confirming logout.
 * Sharing goes through a SharePopupWindow whose platform callbacks post Messages via UIHandler
 * back to handleMessage, which toasts on failure and dismisses the popup. ShareSDK is started in
 * onCreate and stopped in onDestroy, so share clicks rely on that lifecycle order. Logout wipes
 * the default shared preferences and opens Landed_L.
 */
package com.drasanex.work.individualcenters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.ab.activity.AbActivity;
import com.ab.image.AbImageCache;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.data.MyApp;
import com.drasanex.work.landed.Landed_L;
import com.drasanex.work.shares.ShareModel;
import com.drasanex.work.shares.SharePopupWindow;

import java.util.HashMap;

/**
 * 设置页面
 * @ClassName: SettingActivity  设置页面
 */
public class SettingActivity extends AbActivity implements PlatformActionListener,Handler.Callback {

	public static final String SHARE_APP_KEY = "YOUR_SHARESDK_APP_KEY";	
	
	/**
	 * Each row is bound by AbIocView to a layout id and routed to btnClick, which switches on that
	 * same id, so the annotation id and the case label must match.
	 */
	@AbIocView(id =R.id.share,click="btnClick")private RelativeLayout one;     //分享
	@AbIocView(id =R.id.modfiy,click="btnClick")private RelativeLayout two;     //修改密码
	@AbIocView(id =R.id.feedback,click="btnClick")private RelativeLayout three;  //反馈意见
	@AbIocView(id =R.id.emptey,click="btnClick")private RelativeLayout four;//清除缓存
	@AbIocView(id =R.id.version_updata,click="btnClick")private RelativeLayout five;//版本更新
	@AbIocView(id =R.id.about_us,click="btnClick")private RelativeLayout six;//关于我们
	@AbIocView(id =R.id.btn_exit,click="btnClick")private Button btn_exit;  //退出按钮
	/**
	 * Link placed in the share model; the popup sends it together with the fixed title and text.
	 */
	private String url="http://app.example/down/index.aspx";
	/**
	 * Kept so onResume and handleMessage can dismiss the popup; it stays null until the share row
	 * is first clicked, hence their null checks.
	 */
	private SharePopupWindow share;
	
	 
	/**
	 * Read only by showUpdateDialog's download button, which sets its download flag.
	 */
	private MyApp app;
	private AbTitleBar mAbtitlebar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.individual_center_settingactivity);
		inittitlebar();
		// Must run before any SharePopupWindow is built in btnClick; paired with stopSDK in
		// onDestroy.
		ShareSDK.initSDK(this);
		app = new MyApp();
	}

	private void inittitlebar() {
		View view2 = LayoutInflater.from(this).inflate(R.layout.titlebar_rightview, null);
		mAbtitlebar = getTitleBar();
		mAbtitlebar.setLogo(R.drawable.button_selector_back);
		mAbtitlebar.setTitleText(R.string.setting);
		mAbtitlebar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbtitlebar.setTitleBarBackground(R.drawable.background);
	    mAbtitlebar.addRightView(view2);
	    // INVISIBLE rather than GONE, so the right view still occupies its space in the bar.
	    mAbtitlebar.getRightLayout().setVisibility(View.INVISIBLE);
		mAbtitlebar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
 	}

	/* 
	 * 点击事件
	 */
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.share://分享
			
			// A new popup is built on every click and replaces the field, so later dismiss calls
			// reach only the latest one.
			share = new SharePopupWindow(this);
			share.setPlatformActionListener(this);
			ShareModel model = new ShareModel();
			model.setUrl(url);
			model.setText("找活不用跑，全靠打工宝！");
			model.setTitle("打工宝");
			share.initShareParams(model);
			share.showShareWindow();
			share.showAtLocation(this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			break;
		// Both this row and feedback open ModfiyActivity; the "key" extra ("modfiy" or "feedback")
		// tells it which mode to show.
		case R.id.modfiy://修改密码
			Intent modfiy = new Intent(this,ModfiyActivity.class);
			modfiy.putExtra("key", "modfiy");
			startActivity(modfiy);
			break;
		case R.id.feedback://反馈意见
			Intent feedBack = new Intent(this,ModfiyActivity.class);
			feedBack.putExtra("key", "feedback");
			startActivity(feedBack);

			break;
		case R.id.emptey://清空缓存
			// The progress dialog is shown before the task starts and removed in update(), which
			// runs whether clearing succeeded or not.
			AbDialogUtil.showProgressDialog(this, 0, "正在清空缓存...");
			AbTask mAbTask = new AbTask();
			AbTaskItem item = new AbTaskItem();
			item.setListener(new AbTaskListener() {
				// Set in get() when clearing throws, so update() still removes the dialog but
				// skips the success toast; the error text was already shown from get() with the
				// in-thread toast.
				private boolean failed;
				@Override
				public void update() {
					AbDialogUtil.removeDialog(SettingActivity.this);
					if (!failed) {
						AbToastUtil.showToast(SettingActivity.this, "缓存已清空完成");
					}
				}
				@Override
				public void get() {
					try {
						AbFileUtil.clearDownloadFile();
						AbImageCache.getInstance().clearBitmap();
					} catch (Exception e) {
						failed = true;
						AbToastUtil.showToastInThread(SettingActivity.this, e.getMessage());
					}
				}
			});
			mAbTask.execute(item);
			break;
		case R.id.version_updata://版本更新
			// No server check is made; this row always reports the current version as the newest.
			AbToastUtil.showToast(this, "已是最新版本");
			break;
		case R.id.about_us://关于我们
			Intent about = new Intent(SettingActivity.this, About_Us.class);
			startActivity(about);
			break;
		case R.id.btn_exit://退出本次登录
            dialog(this);
            break;
		default:
			AbToastUtil.showToast(this, "没有找到你点击的事件");
			break;
		}
	}
	@Override
	public void onCancel(Platform plat, int action) {
		// 取消
		Message msg = new Message();
		// Cancel posts what=0, which handleMessage treats like success: no toast, only a dismiss.
		msg.what = 0;
		// Hands the message to handleMessage through ShareSDK's UI handler, so the toast and
		// dismiss run there.
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// 成功
		Message msg = new Message();
		// Completion leaves what at 0; the action and platform in arg2 and obj are not read by
		// handleMessage.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// 失败
		Message msg = new Message();
		// what=1 is the only value handleMessage turns into the failure toast.
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from a share target dismisses any popup still showing.
		if(share!=null){
			share.dismiss();
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==1){
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (share != null) {
			share.dismiss();
		}
		// Returns false, so the message is not reported as consumed.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public interface ICallbackResult {
		void OnBackResult(Object result);
	}
	
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("检测到新版本");
		builder.setMessage("是否下载更新?");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				app.setDownload(true);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();

	}
	
	/**
	 * 退出登陆提示框 
	 */
	public void dialog(final Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.dialog_text_button, null);
		AbDialogUtil.showDialog(mView, R.anim.fragment_top_enter,
				R.anim.fragment_top_exit, R.anim.fragment_pop_top_enter,
				R.anim.fragment_pop_top_exit);
		Button leftBtn1 = (Button) mView.findViewById(R.id.left_btn);
		Button rightBtn1 = (Button) mView.findViewById(R.id.right_btn);

		leftBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; no preferences are touched.
				AbDialogUtil.removeDialog(context);
			}
		});
		rightBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the whole default preferences file drops every stored value, including
				// user_key, phone and the password that Landed_L saves after login.
				SharedPreferences preferences = AbSharedUtil.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
				// Landed_L is started without a from extra, so it reads 0, and leaving it opens
				// MyTestActivity.
				Intent by = new Intent(context,Landed_L.class);
				startActivity(by);
				AbDialogUtil.removeDialog(context);
			}
		});
	}
}
