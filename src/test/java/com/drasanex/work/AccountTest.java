package com.drasanex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ab.util.AbSharedUtil;
import com.drasanex.work.activity.MyTestActivity;
import com.drasanex.work.base.Constants;
import com.drasanex.work.imaglarge.ImagePagerActivity;
import com.drasanex.work.individualcenters.About_Us;
import com.drasanex.work.individualcenters.ModfiyActivity;
import com.drasanex.work.individualcenters.SettingActivity;
import com.drasanex.work.landed.Landed_L;
import com.drasanex.work.landed.Registration_one;
import com.drasanex.work.landed.Registration_three;
import com.drasanex.work.landed.Registration_two;
import com.drasanex.work.landed.Sub_passeord;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Login, registration, forgotten password, change of phone and settings and the password rules they rest on. */
public class AccountTest extends AppCase {
	private static final String NEW_PHONE = "13900000001";

	@Test
	public void loginChecksFieldsThenStoresKeyFetchesTokenConnectsImAndReturnsResult() throws Exception {
		Landed_L a = start(Landed_L.class, new Intent().putExtra("from", 2));
		click(a, R.id.but_go);
		untilToast("用户名或密码不能为空");
		fill(a, R.id.user_name, PHONE);
		fill(a, R.id.user_password, PASSWORD);
		network(false);
		click(a, R.id.but_go);
		untilToast("请求失败");
		until(() -> a.getFragmentManager().findFragmentByTag("AbDialog") == null);
		network(true);
		fill(a, R.id.user_password, "wrong1");
		click(a, R.id.but_go);
		untilToast("用户名或密码错误");
		assertFalse(a.isFinishing());
		fill(a, R.id.user_password, PASSWORD);
		click(a, R.id.but_go);
		until(() -> !ShadowLog.getLogsForTag("Connect:").isEmpty());
		assertEquals("Login successfully.", ShadowLog.getLogsForTag("Connect:").get(0).msg);
		assertEquals(USER_ID, AbSharedUtil.getString(app(), Constants.user_key));
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
	}

	@Test
	public void loginFromZeroOpensTheMainScreenFromTenOnlyFinishes() throws Exception {
		for (int from : new int[] {0, 10}) {
			Landed_L a = start(Landed_L.class, new Intent().putExtra("from", from));
			fill(a, R.id.user_name, PHONE);
			fill(a, R.id.user_password, PASSWORD);
			click(a, R.id.but_go);
			until(a::isFinishing);
			Intent main = nextStarted();
			assertEquals(from == 0 ? MyTestActivity.class.getName() : null, main == null ? null : main.getComponent().getClassName());
		}
	}

	@Test
	public void registrationChecksPhoneAndCodeAndCreatesAnAccountThatLogsIn() throws Exception {
		click(start(Landed_L.class, null), R.id.textView3);
		Registration_one one = next(Registration_one.class);
		click(one, R.id.get_code);
		untilToast("请填写手机号码");
		fill(one, R.id.t_phone, "1390000000");
		click(one, R.id.get_code);
		untilToast("手机号码不正确");
		fill(one, R.id.t_phone, NEW_PHONE);
		click(one, R.id.get_code);
		Registration_two two = next(Registration_two.class);
		String code = two.getIntent().getStringExtra("code");
		assertTrue(code.matches("\\d{6}"));
		fill(two, R.id.verification_code, code + "1");
		click(two, R.id.sub);
		untilToast("验证码校验有误，请重新输入");
		fill(two, R.id.verification_code, code);
		click(two, R.id.sub);
		Registration_three three = next(Registration_three.class);
		assertEquals(code, three.getIntent().getStringExtra("code"));
		fill(three, R.id.user_password, "pass12");
		click(three, R.id.lets_go);
		untilToast("已成功注册");
		Landed_L login = next(Landed_L.class);
		assertEquals(NEW_PHONE, text(login, R.id.user_name));
		click(login, R.id.but_go);
		until(login::isFinishing);
		assertEquals("10002", AbSharedUtil.getString(app(), Constants.user_key));
	}

	@Test
	public void forgottenPasswordIsReplacedSoOnlyTheNewOneLogsIn() throws Exception {
		click(start(Landed_L.class, null), R.id.textView1);
		Registration_one one = next(Registration_one.class);
		fill(one, R.id.t_phone, PHONE);
		click(one, R.id.get_code);
		Registration_two two = next(Registration_two.class);
		fill(two, R.id.verification_code, two.getIntent().getStringExtra("code"));
		click(two, R.id.sub);
		Sub_passeord sub = next(Sub_passeord.class);
		fill(sub, R.id.new_password, "abcdefghijklmnop18");
		fill(sub, R.id.agin_password, "abcdefghijklmnop18");
		click(sub, R.id.sub);
		untilToast("密码修改成功");
		Landed_L login = next(Landed_L.class);
		assertEquals("abcdefghijklmnop18", text(login, R.id.user_password));
		click(login, R.id.but_go);
		until(login::isFinishing);
		assertFalse(logsIn(PHONE, PASSWORD));
	}

	@Test
	public void phoneIsChangedAfterThePasswordCheck() throws Exception {
		login();
		click(start(MyTestActivity.class, new Intent().putExtra("from", 3)), R.id.contact_informationli);
		Landed_L check = next(Landed_L.class);
		assertEquals(PHONE, text(check, R.id.user_name));
		fill(check, R.id.user_password, "wrong1");
		click(check, R.id.but_go);
		untilToast("密码错误！请重新输入！");
		fill(check, R.id.user_password, PASSWORD);
		click(check, R.id.but_go);
		Registration_one one = next(Registration_one.class);
		fill(one, R.id.t_phone, NEW_PHONE);
		click(one, R.id.get_code);
		Registration_two two = next(Registration_two.class);
		fill(two, R.id.verification_code, two.getIntent().getStringExtra("code"));
		click(two, R.id.sub);
		Intent main = started();
		assertEquals(MyTestActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(3, main.getIntExtra("from", 0));
		assertTrue(logsIn(NEW_PHONE, PASSWORD));
		assertFalse(logsIn(PHONE, PASSWORD));
	}

	@Test
	public void takenPhoneIsRefusedAtRegistrationAndAtPhoneChange() throws Exception {
		HttpURLConnection other = (HttpURLConnection) new URL("http://203.0.113.10:8080/AppServer/servlet/RegisterServlet").openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write(("username=" + NEW_PHONE + "&password=other1").getBytes());
		assertEquals(200, other.getResponseCode());
		login();
		String[][] cases = {{"Registration", PHONE}, {"changeMoible", NEW_PHONE}};
		for (String[] c : cases) {
			ShadowToast.reset();
			Registration_one one = start(Registration_one.class, new Intent().putExtra(c[0], true));
			fill(one, R.id.t_phone, c[1]);
			click(one, R.id.get_code);
			Registration_two two = next(Registration_two.class);
			fill(two, R.id.verification_code, two.getIntent().getStringExtra("code"));
			click(two, R.id.sub);
			untilToast("该手机号已经被注册");
			assertNull(nextStarted());
		}
		assertTrue(logsIn(PHONE, PASSWORD));
	}

	@Test
	public void registrationRefusesBadPasswords() {
		refuses(start(Registration_three.class, null), R.id.lets_go, new int[] {R.id.user_password},
				new String[][] {{" ", "密码不能为空"}, {"abc12", "密码长度有误 请重新输入"},
						{"abcdefghijklmn16", "密码长度有误 请重新输入"}, {"abc_123", "密码填写不正确"}});
	}

	@Test
	public void newPasswordScreenRefusesBadPasswords() {
		refuses(start(Sub_passeord.class, null), R.id.sub, new int[] {R.id.new_password, R.id.agin_password},
				new String[][] {{"abc123", "", "密码不能为空"}, {"abc_123", "abc_123", "密码格式错误"},
						{"abc12", "abc12", "密码长度为6-18位即可"}, {"abcdefghijklmnopq19", "abcdefghijklmnopq19", "密码长度为6-18位即可"},
						{"abc123", "abc124", "两次密码输入不正确"}});
	}

	@Test
	public void changePasswordScreenRefusesBadPasswords() {
		refuses(start(ModfiyActivity.class, new Intent().putExtra("key", "modfiy")), R.id.sub,
				new int[] {R.id.original_password, R.id.new_password, R.id.agin_password},
				new String[][] {{"", "abc123", "abc123", "原始密码不能为空，请重新输入 "}, {PASSWORD, "abc123", "", "密码不能为空"},
						{PASSWORD, "abc_123", "abc_123", "密码格式错误"}, {PASSWORD, "abc12", "abc12", "密码长度为6-18位即可"},
						{PASSWORD, "abcdefghijklmn16", "abcdefghijklmn16", "密码长度为6-18位即可"},
						{PASSWORD, "abc123", "abc124", "两次密码输入不正确"}});
	}

	@Test
	public void settingsShareClearCacheVersionAboutAndLogout() throws Exception {
		login();
		SettingActivity a = start(SettingActivity.class, null);
		click(a, R.id.share);
		PopupWindow share = shadowOf(app()).getLatestPopupWindow();
		((ViewGroup) ((ViewGroup) share.getContentView()).getChildAt(0)).getChildAt(0).performClick();
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("找活不用跑，全靠打工宝！"));
		until(() -> !share.isShowing());
		String[] pics = { "http://203.0.113.10:8080/pic/corp1_1.png", "http://203.0.113.10:8080/pic/corp1_2.png" };
		start(ImagePagerActivity.class, new Intent().putExtra("image_urls", pics));
		ImageLoader loader = ImageLoader.getInstance();
		until(() -> DiskCacheUtils.findInCache(pics[0], loader.getDiskCache()) != null
				&& DiskCacheUtils.findInCache(pics[1], loader.getDiskCache()) != null && !loader.getMemoryCache().keys().isEmpty());
		click(a, R.id.emptey);
		untilToast("缓存已清空完成");
		for (String pic : pics) assertNull(DiskCacheUtils.findInCache(pic, loader.getDiskCache()));
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		click(a, R.id.version_updata);
		untilToast("已是最新版本");
		click(a, R.id.about_us);
		next(About_Us.class);
		click(a, R.id.btn_exit);
		until(() -> a.getFragmentManager().findFragmentByTag("AbDialog") != null);
		a.getFragmentManager().findFragmentByTag("AbDialog").getView().findViewById(R.id.right_btn).performClick();
		next(Landed_L.class);
		assertNull(AbSharedUtil.getString(app(), Constants.user_key));
	}

	@Test
	public void passwordIsChangedInSettingsOnlyWithTheRightOldOne() throws Exception {
		login();
		click(start(SettingActivity.class, null), R.id.modfiy);
		ModfiyActivity m = next(ModfiyActivity.class);
		fill(m, R.id.original_password, "wrong1");
		fill(m, R.id.new_password, "abcdefghijklm15");
		fill(m, R.id.agin_password, "abcdefghijklm15");
		click(m, R.id.sub);
		untilToast("原密码错误,请检查");
		fill(m, R.id.original_password, PASSWORD);
		click(m, R.id.sub);
		untilToast("密码修改成功");
		assertTrue(m.isFinishing());
		assertEquals("abcdefghijklm15", AbSharedUtil.getString(app(), Constants.user_password)); // Registration_two sends it
		assertFalse(logsIn(PHONE, PASSWORD));
		assertTrue(logsIn(PHONE, "abcdefghijklm15"));
	}

	@Test
	public void feedbackIsSentFromSettingsButNotEmpty() throws Exception {
		login();
		click(start(SettingActivity.class, null), R.id.feedback);
		ModfiyActivity m = next(ModfiyActivity.class);
		click(m, R.id.subfeedback);
		untilToast("请填写您的意见后提交！");
		fill(m, R.id.feedbackContent, "希望多些北京的岗位");
		click(m, R.id.subfeedback);
		until(m::isFinishing);
	}

	/** Each case fills the fields with its values and clicks; its last value is the toast expected. */
	private static void refuses(Activity a, int button, int[] fields, String[][] cases) {
		for (String[] c : cases) {
			for (int i = 0; i < fields.length; i++) fill(a, fields[i], c[i]);
			click(a, button);
			assertEquals(c[fields.length], ShadowToast.getTextOfLatestToast());
		}
		assertNull(nextStarted());
	}

	/** Logs in on a Landed_L started with from 10 (it only finishes) and tells whether the server took it. */
	static boolean logsIn(String phone, String password) throws InterruptedException {
		ShadowToast.reset();
		Landed_L a = start(Landed_L.class, new Intent().putExtra("from", 10));
		fill(a, R.id.user_name, phone);
		fill(a, R.id.user_password, password);
		click(a, R.id.but_go);
		until(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return a.isFinishing();
	}

	static Intent started() throws InterruptedException {
		Intent[] i = new Intent[1];
		until(() -> i[0] != null || (i[0] = nextStarted()) != null);
		return i[0];
	}

	/** Starts the screen the app started last, with the intent it was given. */
	static <T extends Activity> T next(Class<T> c) throws InterruptedException {
		Intent i = started();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	static void fill(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
