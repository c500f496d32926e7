/*
 * Shows and edits a user's profile. On creation it fetches the profile from the server, copies
 * each field into shared preferences (setConten), then reads them back and renders them, turning
 * numeric codes into labels (getConten). Tapping a row opens an editor with a request code from 20
 * to 27; onActivityResult writes the returned value into the matching view and tells the host
 * activity through IsUpDtate that there are unsaved edits. When the host calls upDate,
 * getTextContent turns the displayed labels back into codes, posts them, and on success fetches
 * the profile again to refresh preferences and views. Camera, crop and gallery flows put a rounded
 * avatar into imgvater.
 */
package com.drasanex.work.individualcenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbImageUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.google.gson.Gson;
import com.drasanex.work.R;
import com.drasanex.work.activity.MyTestActivity;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.Person;
import com.drasanex.work.home.CityListActivity;
import com.drasanex.work.landed.Landed_L;
import com.drasanex.work.util.CommonUtil;
import com.drasanex.work.view.OverScrollView;
import com.drasanex.work.view.Popupwindows_photo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The host activity must implement IsUpDtate, which onAttach checks. Implementing
 * MyTestActivity.UpDate lets the host start a save through upDate.
 */
@SuppressLint("NewApi")
public class TestFragment extends AbFragment implements OnClickListener,
		MyTestActivity.UpDate {
	/**
	 * These views are the only store of edited values: getTextContent reads their text back to
	 * build the save request, so what is shown is what gets sent.
	 */
	private TextView name, sex, date_of_birth, contact_information,
			expected_salary, highest_degree, work_experience, work_experiences,
			homes;
	/**
	 * Clickable rows; onClick dispatches on their ids and starts the matching editor.
	 */
	private RelativeLayout work_setting, real_name, sexli, home,
			date_of_birthli, contact_informationli, expected_salaryli,
			highest_degreeli, work_experienceli, work_experiencesli, pr;
	private View view;
	/**
	 * Inflated again on every tap of the birth-date row, so each picker dialog gets a fresh view.
	 */
	private View mTimeView1 = null;
	private AbHttpUtil mAbHttpUtil = null;
	private ImageView imgvater;
	private ImageView toRoundBitmap;
	private AbHorizontalProgressBar mAbProgressBar;
	/**
	 * Holds the upload progress dialog while a post runs. uploadFile re-shows it instead of
	 * starting another post when it is non-null, and onFinish sets it back to null.
	 */
	private DialogFragment mAlertDialog = null;
	/**
	 * Static, so it is shared by all instances. It holds the last "index" extra returned by the
	 * gender, degree or experience editor, and each of those results overwrites it.
	 */
	private static String index;
	private static final int SELECT_PIC_BY_TAKE_PHOTO = 100; // 相机拍照处理
	private static final int SELECT_PIC_BY_CROP_PHOTO = 101;// 拍照后裁剪处理
	private static final int SELECT_PIC_BY_PICK_PHOTO = 102;// 相册选择图片处理
	private ArrayList<String> mPhotoList = null;
	/**
	 * Progress scale for uploads; onProgress divides totalSize by this to get bytes per step.
	 */
	private int max = 100;
	private int progress = 0;
	private TextView numberText;
	private TextView maxText;
	private boolean flag;
	/**
	 * Output file for the gallery crop. Its name comes from the clock once per view creation, and
	 * SELECT_PIC_BY_PICK_PHOTO results are decoded from it.
	 */
	private File sdcardTempFile;
	private File picFile;
	/**
	 * Uri of picFile. The camera writes to it, and cropImageUriByTakePhoto uses it as both crop
	 * input and crop output.
	 */
	private Uri imageUri;
	private Intent intent;
	private Popupwindows_photo pop;
	private OverScrollView scrollView;

	/**
	 * Host callback set in onAttach. Passing true marks pending edits; upDate passes false once a
	 * save has been sent.
	 */
	private IsUpDtate isupdate;

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so the root is not attached to the container here; the base
		// class receives the returned view.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.aa, null);

		mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		sdcardTempFile = new File(Environment.getExternalStorageDirectory(),
				getPhotoFileName());

		pr = (RelativeLayout) view.findViewById(R.id.pr);
		scrollView = (OverScrollView) view.findViewById(R.id.ones);
		System.out.println("usercode"
				+ AbSharedUtil.getString(getActivity(), "user_key"));
		scrollView.setVisibility(View.VISIBLE);
		initview();
		AbRequestParams params = new AbRequestParams();
		System.out.println("userid====="
				+ AbSharedUtil.getString(getActivity(), "user_key"));
		params.put("userId",
				AbSharedUtil.getString(getActivity(), "user_key"));
		// Initial profile fetch. onStart shows the load view and onFinish calls loadFinish,
		// whichever way the request ends.
		Web.Network_requests("http://203.0.113.10:8080/YouLanServer/servlet/UserInfoServlet", params, new AbHttpListener() {
			
			@Override
			public void onStart() {
				showLoadView();
			}
			
			@Override
			public void onSuccess(String content) {
				System.out.println("data===" + content);
				// Integer.parseInt throws NumberFormatException if the extracted "code" value is
				// not an integer string.
				int code = Integer
						.parseInt(CommonUtil.JstoString(content, "code"));
				// Codes other than the three constants match no case and are ignored without
				// feedback.
				switch (code) {
				case Constants.SUCCESS:
					System.out.println("Cont" + content);
					// setConten must run before getConten, because getConten reads only shared
					// preferences and never the Person object.
					Person person = new Gson().fromJson(content, Person.class);
					System.out.println("data===" + person.result.Email);
					setConten(person);
					getConten();
					// Only the success branch calls showContentView; the error codes only show a
					// toast.
					showContentView();
					break;
				case Constants.RESE:
					AbToastUtil.showToast(getActivity(), "获取信息失败");
					break;
				case Constants.FALSE:
					AbToastUtil.showToast(getActivity(), "参数错误");
					break;
				}
			}
			
			@Override
			public void onFinish() {
				loadFinish();
			}
			
			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(getActivity(), "请求失败");
			}
		});
		return view;
	}

	/**
	 * Binds every view, registers this fragment as click listener for the editable rows, and shows
	 * the default avatar until a photo is chosen.
	 */
	private void initview() {
		name = (TextView) view.findViewById(R.id.name);
		sex = (TextView) view.findViewById(R.id.sex);
		date_of_birth = (TextView) view.findViewById(R.id.date_of_birth);
		contact_information = (TextView) view
				.findViewById(R.id.contact_information);
		expected_salary = (TextView) view.findViewById(R.id.expected_salary);
		highest_degree = (TextView) view.findViewById(R.id.highest_degree);
		work_experience = (TextView) view.findViewById(R.id.work_experience);
		work_experiences = (TextView) view.findViewById(R.id.work_experiences);
		real_name = (RelativeLayout) view.findViewById(R.id.real_name);
		sexli = (RelativeLayout) view.findViewById(R.id.sexli);
		home = (RelativeLayout) view.findViewById(R.id.home);
		work_setting = (RelativeLayout) view.findViewById(R.id.work_setting);
		homes = (TextView) view.findViewById(R.id.homes);
		imgvater = (ImageView) view.findViewById(R.id.roundimg);
		mPhotoList = new ArrayList<String>();

		date_of_birthli = (RelativeLayout) view
				.findViewById(R.id.date_of_birthli);
		contact_informationli = (RelativeLayout) view
				.findViewById(R.id.contact_informationli);
		expected_salaryli = (RelativeLayout) view
				.findViewById(R.id.expected_salaryli);
		highest_degreeli = (RelativeLayout) view
				.findViewById(R.id.highest_degreeli);
		work_experienceli = (RelativeLayout) view
				.findViewById(R.id.work_experienceli);
		work_experiencesli = (RelativeLayout) view
				.findViewById(R.id.work_experiencesli);
		// pr is looked up again here; it is the anchor view for the photo popup built in getpho.
		pr = (RelativeLayout) view.findViewById(R.id.pr);
		sexli.setOnClickListener(this);
		real_name.setOnClickListener(this);
		date_of_birthli.setOnClickListener(this);
		contact_informationli.setOnClickListener(this);
		expected_salaryli.setOnClickListener(this);
		highest_degreeli.setOnClickListener(this);
		work_experienceli.setOnClickListener(this);
		work_experiencesli.setOnClickListener(this);
		work_setting.setOnClickListener(this);
		home.setOnClickListener(this);
		// The default avatar is rounded the same way as chosen photos so both look alike;
		// onActivityResult reuses this drawable as a fallback.
		Drawable drawable = getResources().getDrawable(R.drawable.sample_2);
		imgvater.setImageBitmap(AbImageUtil.toRoundBitmap(AbImageUtil
				.drawableToBitmap(drawable)));
		// 头像可点击，但暂不做处理
		imgvater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast at attach time: isupdate is used without null checks in onActivityResult,
		// initWheelDate, upDate and the save callbacks.
		if (activity instanceof IsUpDtate) {
			isupdate = (IsUpDtate) activity;
		} else {
			throw new IllegalStateException("fragment所在的Activity必须实现Callbacks接口");
		}
	}

	/**
	 * 用时间戳生成图片名字
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// The pattern yields "IMG_", an eight-digit date, "_", a six-digit time and then ".jpg".
		// Two calls within the same second return the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 拍照处理
	 */

	protected void doTakePhoto() {
		try {
			// The timestamped ".jpg" name is used here as a directory; mkdirs creates it, and the
			// photo file orgfilename.jpg goes inside it.
			final File uploadFileDir = new File(
					Environment.getExternalStorageDirectory(),
					getPhotoFileName());
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (!uploadFileDir.exists()) {
				uploadFileDir.mkdirs();
			}
			String filename = "orgfilename.jpg";
			picFile = new File(uploadFileDir, filename);
			if (!picFile.exists()) {
				// Creates the file before the camera runs so that the file Uri passed as
				// EXTRA_OUTPUT points at an existing file.
				picFile.createNewFile();
			}

			imageUri = Uri.fromFile(picFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// The result comes back with SELECT_PIC_BY_TAKE_PHOTO, and onActivityResult then
			// starts the crop step.
			startActivityForResult(cameraIntent, SELECT_PIC_BY_TAKE_PHOTO);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 裁剪图片方法实现
	 */
	private void cropPhoto() {
		// Picks from the internal media store with crop extras and asks for 300 by 300 output
		// written to sdcardTempFile. The result is handled as SELECT_PIC_BY_PICK_PHOTO.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	private void cropImageUriByTakePhoto() {
		// Crops the captured photo in place: input and EXTRA_OUTPUT are both imageUri, so the
		// cropped JPEG overwrites it. 500 by 300 matches the 5:3 aspect.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");// 才能出现剪辑的小方框，不然没有剪辑功能，只能选取图片
		intent.putExtra("aspectX", 5); // 放大缩小比例的X
		intent.putExtra("aspectY", 3);// 放大缩小比例的Y 这里的比例为：5：3
		intent.putExtra("outputX", 500); // 这个是限制输出图片大小
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// No bitmap travels back in the result intent; the SELECT_PIC_BY_CROP_PHOTO branch decodes
		// the file at imageUri instead.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, SELECT_PIC_BY_CROP_PHOTO);
		// The Uri is listed as soon as the crop starts, before any result. The crop-result branch
		// clears the list and adds it again, leaving one entry.
		mPhotoList.add(imageUri.toString());
		System.out.println("imageUri====" + imageUri.toString());
		AbLogUtil.i(getActivity(), "---------->> cropImageUriByTakePhoto");

	}

	/**
	 * 处理各页面返回的结果
	 * 
	 * @param data
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The branch runs when either data is present or the result is OK. It is skipped only when
		// both are missing, as on a cancel that returns no intent.
		if (data != null || resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PIC_BY_TAKE_PHOTO:
				try {
					// Camera result: start the crop straight away on the same file.
					cropImageUriByTakePhoto();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SELECT_PIC_BY_CROP_PHOTO:

				if (imageUri != null) {
					// decodeUriAsBitmap returns null if the Uri cannot be opened or decoded.
					Bitmap bitmap = decodeUriAsBitmap(imageUri);
					mPhotoList.clear();
					mPhotoList.add(imageUri.toString());
					System.out.println("imageUri====" + imageUri.toString());
					imgvater.setImageBitmap(AbImageUtil.toRoundBitmap(bitmap));
				} else {
					AbLogUtil.i(getActivity(), "---------->> 我是null");
				}
				break;
			case SELECT_PIC_BY_PICK_PHOTO:
				// Decodes the gallery crop output. When nothing was decoded, the default avatar is
				// shown again, so a failed pick restores the placeholder.
				Bitmap bmp = BitmapFactory.decodeFile(sdcardTempFile
						.getAbsolutePath());
				System.out.println("wozoule 1");
				if (bmp == null) {
					Drawable drawable = getResources().getDrawable( R.drawable.sample_2);
					imgvater.setImageBitmap(AbImageUtil.toRoundBitmap(AbImageUtil.drawableToBitmap(drawable)));
				}else{
					imgvater.setImageBitmap(AbImageUtil.toRoundBitmap(bmp));
				}
				break;
			// Codes 20 to 27 match the requests in onClick: name, gender, phone, salary, degree,
			// experience, self-evaluation and city. Each one only updates the view and marks
			// pending edits; nothing is saved until upDate.
			case 20:
				isupdate.Isupdate(true);
				name.setText(data.getStringExtra("value"));
				break;
			case 21:
				isupdate.Isupdate(true);
				index =data.getStringExtra("index");
				sex.setText(data.getStringExtra("gender"));
				break;
			case 22:
				isupdate.Isupdate(true);
				contact_information.setText(data.getStringExtra("value"));
				break;
			case 23:
				isupdate.Isupdate(true);
				expected_salary.setText(data.getStringExtra("value"));
				break;
			case 24:
				isupdate.Isupdate(true);
				index =data.getStringExtra("index");
				highest_degree.setText(data.getStringExtra("value"));
				break;
			case 25:
				isupdate.Isupdate(true);
				work_experience.setText(data.getStringExtra("value"));
				index =data.getStringExtra("index");
				break;
			case 26:
				isupdate.Isupdate(true);
				work_experiences.setText(data.getStringExtra("value"));
				break;
			case 27:
				isupdate.Isupdate(true);
				String city = data.getStringExtra("city");
				homes.setText(city);
				break;
			
			// Any request code not listed above lands here and shows a toast.
			default:
				AbToastUtil.showToast(getActivity(), "没有找到数据");
				break;
			}
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param uri
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// try-with-resources closes the stream on every path. openInputStream's
		// FileNotFoundException is an IOException, so a missing file also returns null, and
		// decodeStream returns null for data it cannot decode.
		Bitmap bitmap = null;
		try (InputStream in = getActivity().getContentResolver()
				.openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	private void getpho() {
		// Popup anchored on pr with two choices. Each dismisses the popup first, then starts the
		// camera flow (doTakePhoto) or the gallery flow (cropPhoto).
		pop = new Popupwindows_photo(getActivity(), pr) {
			@Override
			public void doGoToImg() {
				dismiss();
				doTakePhoto();
			}

			@Override
			public void doGoToPhone() {
				dismiss();
				cropPhoto();
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Each case starts an editor with the request code that onActivityResult expects back. The
		// birth-date row shows a bottom dialog instead of an activity, and settings needs no
		// result.
		switch (v.getId()) {
		case R.id.home:
			Intent intent7 = new Intent(getActivity(), CityListActivity.class);
			intent7.putExtra("value", "city_info");
			startActivityForResult(intent7, 27);
			break;
		case R.id.real_name:
			Intent intent = new Intent(getActivity(),
					Motify_Individual_Center.class);
			intent.putExtra("value", "name");
			System.out.println("sdhfkjshflksd");
			startActivityForResult(intent, 20);
			break;
		case R.id.sexli:
			Intent intent1 = new Intent(getActivity(),
					Individual_Edit_Gender_Activity.class);
			startActivityForResult(intent1, 21);
			break;
		case R.id.date_of_birthli:
			mTimeView1 = LayoutInflater.from(getActivity()).inflate(
					R.layout.individual_center_choose_three, null);
			initWheelDate(mTimeView1, date_of_birth);
			AbDialogUtil.showDialog(mTimeView1, Gravity.BOTTOM);
			break;
		case R.id.contact_informationli:
			Intent intent2 = new Intent(getActivity(), Landed_L.class);
			intent2.putExtra("value", "t_phone");
			// Extras are passed as Landed_L reads them; "value" picks which field is edited.
			intent2.putExtra("changeMoible", true);
			startActivityForResult(intent2, 22);
			break;
		case R.id.expected_salaryli:
			Intent intent3 = new Intent(getActivity(),
					Motify_Individual_Center.class);
			intent3.putExtra("value", "Salary");
			startActivityForResult(intent3, 23);
			break;
		case R.id.highest_degreeli:
			Intent intent4 = new Intent(getActivity(),
					Motify_Individual_Center.class);
			intent4.putExtra("value", "Education");
			startActivityForResult(intent4, 24);
			break;
		case R.id.work_experienceli:
			Intent intent5 = new Intent(getActivity(),
					Motify_Individual_Center.class);
			intent5.putExtra("value", "Experience");
			startActivityForResult(intent5, 25);
			break;
		case R.id.work_experiencesli:
			Intent intent6 = new Intent(getActivity(), ModfiyActivity.class);
			intent6.putExtra("key", "work_ep");
			// Passes the current text so the editor opens with the existing value.
			intent6.putExtra("value", work_experiences.getText().toString());
			startActivityForResult(intent6, 26);
			break;
		case R.id.work_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;

		default:
			break;
		}
	}

	public void initWheelDate(View mDateView, final TextView mText) {
		// Marks pending edits as soon as the picker opens, even if it is then cancelled.
		isupdate.Isupdate(true);
		// 时间选择
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12; March is 2 + 1 = 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		final AbWheelView mWheelViewY = (AbWheelView) mDateView
				.findViewById(R.id.wheelView1);
		final AbWheelView mWheelViewM = (AbWheelView) mDateView
				.findViewById(R.id.wheelView2);
		final AbWheelView mWheelViewD = (AbWheelView) mDateView
				.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);

		mWheelViewY.setCenterSelectDrawable(this.getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(this.getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(this.getResources().getDrawable(
				R.drawable.wheel_select));
		// Today's date is the initial selection; the remaining arguments are fixed values passed
		// straight to AbWheelUtil.
		AbWheelUtil.initWheelDatePicker((AbActivity) getActivity(), mText,
				mWheelViewY, mWheelViewM, mWheelViewD, okBtn, cancelBtn, year,
				month, day, 1950, 120, false);
		// setOnClickListener replaces any listener AbWheelUtil set on these buttons, so only the
		// handlers below run.
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());

				int index = mWheelViewY.getCurrentItem();
				int indexm = mWheelViewM.getCurrentItem();
				int indexd = mWheelViewD.getCurrentItem();

				// The text is the three adapter items joined by "-". Nothing here adds padding:
				// items 1990, 5 and 7 give "1990-5-7".
				String val = String.valueOf(mWheelViewY.getAdapter().getItem(
						index))
						+ "-"
						+ String.valueOf(mWheelViewM.getAdapter().getItem(
								indexm))
						+ "-"
						+ String.valueOf(mWheelViewD.getAdapter().getItem(
								indexd));
				mText.setText(val);
			}

		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
	}

	/**
	 * 上传文件
	 */
	public void uploadFile(List<String> list) {
		// A non-null dialog means a post is already running, so it is re-shown and no second
		// request is sent.
		if (mAlertDialog != null) {
			mAlertDialog.show(getFragmentManager(), "dialog");
		} else {
			String url = "http://192.168.0.104:8080/demo/upload.do";
			AbRequestParams params = new AbRequestParams();
			try {
				params.put("data1",
						URLEncoder.encode("如果包含中文的处理方式", "UTF-8"));
				params.put("data2", "100");
				// Each path becomes a file part keyed by its file name. An exception while
				// building params is printed, and the post still goes out with whatever was added.
				for (int i = 0; i < list.size(); i++) {
					String pathname = list.get(i);
					File file = new File(pathname);
					params.put(file.getName(), file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					AbToastUtil.showToast(getActivity(), content
							+ "+++++++++++++");
				}

				@Override
				public void onStart() {
					View v = LayoutInflater.from(getActivity()).inflate(
							R.layout.progress_bar_horizontal, null, false);
					mAbProgressBar = (AbHorizontalProgressBar) v
							.findViewById(R.id.horizontalProgressBar);
					numberText = (TextView) v.findViewById(R.id.numberText);

					maxText = (TextView) v.findViewById(R.id.maxText);
					// The dialog starts at progress / max, which is 0/100 before any bytes are
					// written.
					maxText.setText(progress + "/" + String.valueOf(max));
					mAbProgressBar.setMax(max);
					mAbProgressBar.setProgress(progress);
					mAlertDialog = AbDialogUtil.showAlertDialog("正在上传", v);
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					AbToastUtil.showToast(getActivity(), error.getMessage());
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					// Scales bytes to steps of max. With totalSize 5000, each step is 5000 / 100 =
					// 50 bytes, so 2500 bytes written shows 50/100.
					maxText.setText(bytesWritten / (totalSize / max) + "/"
							+ max);
					mAbProgressBar.setProgress(bytesWritten / (totalSize / max));
				}

				// 完成后调用，失败，成功
				@Override
				public void onFinish() {
					// Clearing the field lets the next uploadFile call post again instead of
					// re-showing a finished dialog.
					if (mAlertDialog != null) {
						mAlertDialog.dismiss();
						mAlertDialog = null;
					}
				}
			});
		}

	}

	/**
	 * Copies the server result into shared preferences under the keys getConten reads. Email is
	 * stored under "phone", Age under "age" and AreaName under "city".
	 */
	private void setConten(Person person) {
		AbSharedUtil.putString(getActivity(), "realName",
				person.result.RealName);
		AbSharedUtil.putString(getActivity(), "phone", person.result.Email);
		AbSharedUtil.putString(getActivity(), "sex", person.result.Sex);
		AbSharedUtil.putString(getActivity(), "workTime",
				person.result.WorkStartTime);
		System.out.println("workTime" + person.result.WorkStartTime);
		AbSharedUtil.putString(getActivity(), "age", person.result.Age);
 		AbSharedUtil.putString(getActivity(), "highestDegreeId",
				person.result.HighestDegreeID);
		AbSharedUtil.putString(getActivity(), "selfEvaluation",
				person.result.SelfEvaluation);
		AbSharedUtil.putString(getActivity(), "city", person.result.AreaName);
		AbSharedUtil.putString(getActivity(), "expectSalary",
				person.result.ExpectSalary);

	}

	/**
	 * Renders the profile only from shared preferences, turning stored codes into labels.
	 * getTextContent reverses these tables, so the two must stay in step.
	 */
	private void getConten() {
		work_experiences.setText(AbSharedUtil.getString(getActivity(),
				"selfEvaluation"));
		String highest_degree_content, work_experience_content;
		// Codes "0" to "5" pick a degree label and anything else shows empty text. A switch on a
		// String throws NullPointerException if the stored value is null.
		switch (AbSharedUtil.getString(getActivity(), "highestDegreeId")) {
		case "0":
			highest_degree_content = "初中及以下";
			break;
		case "1":
			highest_degree_content = "高中";
			break;
		case "2":
			highest_degree_content = "中专/技校";
			break;
		case "3":
			highest_degree_content = "大专";
			break;
		case "4":
			highest_degree_content = "本科";
			break;
		case "5":
			highest_degree_content = "硕士及以上";
			break;
		default:
			highest_degree_content = "";
			break;
		}
		switch (AbSharedUtil.getString(getActivity(), "workTime")) {
		case "0":
			work_experience_content = "应届生";
			break;
		case "1":
			work_experience_content = "无经验";
			break;
		case "2":
			work_experience_content = "1年以内";
			break;
		case "3":
			work_experience_content = "1-3年";
			break;
		case "4":
			work_experience_content = "3-5年";
			break;
		case "5":
			work_experience_content = "5年以上";
			break;
		default:
			work_experience_content = "";
			break;
		}
		// "0" means no birth date. Any other value keeps its first ten characters, and a value
		// shorter than ten makes substring throw.
		if (AbSharedUtil.getString(getActivity(), "age").equals("0")) {
			date_of_birth.setText("");
		} else {
			date_of_birth.setText(AbSharedUtil.getString(getActivity(), "age")
					.substring(0, 10));
		}
		work_experience.setText(work_experience_content);
		System.out.println("worktime" + work_experience_content);
		highest_degree.setText(highest_degree_content);
		expected_salary.setText(AbSharedUtil.getString(getActivity(),
				"expectSalary"));
		contact_information
				.setText(AbSharedUtil.getString(getActivity(), "phone"));
		homes.setText(AbSharedUtil.getString(getActivity(), "city"));
		name.setText(AbSharedUtil.getString(getActivity(), "realName"));
		// "1" and "0" each pick one of two labels and anything else shows empty. getTextContent
		// sends "0" for the "0" label, "1" for any other non-empty text, and "-1" for empty.
		if (AbSharedUtil.getString(getActivity(), "sex").equals("1")) {
			sex.setText("男");
		} else if (AbSharedUtil.getString(getActivity(), "sex").equals("0")) {
			sex.setText("女");
		} else {
			sex.setText("");
		}

	}

	/**
	 * Builds the save request from the displayed text alone, turning labels back into the codes
	 * getConten decodes, then posts it and refreshes on success.
	 */
	private void getTextContent() {
		String highest_degre_p = "", work_experience_p = "";

		name.getText();
		sex.getText();
		date_of_birth.getText();
		contact_information.getText();
		expected_salary.getText();
		highest_degree.getText();
		work_experience.getText();
		work_experiences.getText();

		// Unknown labels match no case and leave work_experience_p as "", the same as empty text.
		switch (work_experience.getText().toString()) {
		case "":
			work_experience_p = "";
			break;
		case "应届生":
			work_experience_p = "0";
			break;
		case "无经验":
			work_experience_p = "1";
			break;
		case "1年以内":
			work_experience_p = "2";
			break;
		case "1-3年":
			work_experience_p = "3";
			break;
		case "3-5年":
			work_experience_p = "4";
			break;
		case "5年以上":
			work_experience_p = "5";
			break;
		default:
			break;
		}
		switch (highest_degree.getText().toString()) {
		case "初中及以下":
			highest_degre_p = "0";
			break;

		case "高中":
			highest_degre_p = "1";
			break;
		case "中专/技校":
			highest_degre_p = "2";
			break;
		case "大专":
			highest_degre_p = "3";
			break;
		case "本科":
			highest_degre_p = "4";
			break;
		case "硕士及以上":
			highest_degre_p = "5";
			break;
		// The "" case falls through to default with the same result, so empty and unknown labels
		// both send "".
		case "":
			highest_degre_p = "";
		default:
			break;
		}
		if (!work_experience.getText().toString().equals("")) {
			work_experience.getText().toString();

		}
		homes.getText();
		AbRequestParams params = new AbRequestParams();
		params.put("realName", name.getText().toString().equals("") ? "" : name
				.getText().toString());
		if (!sex.getText().equals("")) {
			params.put("sex", (sex.getText().toString().equals("女") ? "0" : "1"));
		} else {
			params.put("sex", "-1");
		}
		params.put("age", date_of_birth.getText().toString().equals("") ? ""
				:  date_of_birth.getText().toString());
		params.put("phone",
				contact_information.getText().toString().equals("") ? ""
						: contact_information.getText().toString());
		params.put("expectSalary",
				expected_salary.getText().toString().equals("") ? ""
						: expected_salary.getText().toString());
		params.put("highestDegreeId", highest_degre_p);
		params.put("workTime", work_experience_p);
		if (!work_experiences.getText().toString().equals("")) {
			work_experiences.getText().toString();

		}
		params.put("selfEvaluation",
				work_experiences.getText().toString().equals("") ? ""
						: work_experiences.getText().toString());
		params.put("city", homes.getText().equals("") ? "" : homes.getText()
				.toString());
		// addTime comes from CommonUtil.getTime when the request is built.
		params.put("addTime", CommonUtil.getTime());
		params.put("userId",
				AbSharedUtil.getString(getActivity(), "user_key"));
		// Saves the profile. On success it fetches the profile again so that preferences and views
		// show what the server now holds.
		Web.Network_requests("http://203.0.113.10:8080/YouLanServer/servlet/SaveUserInfoServlet", params,
				new AbHttpListener() {

					@Override
					public void onFailure(String content) {
						// upDate has already sent false by the time this runs, so setting true
						// again keeps the edits pending for the next upDate.
						isupdate.Isupdate(true);
						AbToastUtil.showToast(getActivity(), "请求失败");
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						int code = Integer.parseInt(CommonUtil.JstoString(
								content, "code"));
						switch (code) {
						case Constants.SUCCESS:
							AbToastUtil.showToast(getActivity(), "更新成功");
							// Refetch after a save. Unlike the first load, it shows no load view,
							// and its failure callback does nothing.
							AbRequestParams params = new AbRequestParams();
							System.out.println("userid====="
									+ AbSharedUtil.getString(getActivity(),
											"user_key"));
							params.put(
									"userId",
									AbSharedUtil.getString(getActivity(),
											"user_key"));
							Web.Network_requests("http://203.0.113.10:8080/YouLanServer/servlet/UserInfoServlet", params,
									new AbHttpListener() {

										@Override
										public void onFailure(String content) {
										}

										@Override
										public void onSuccess(String content) {
											
											System.out
													.println("data===" + content);
											int code = Integer
													.parseInt(CommonUtil
															.JstoString(content,
																	"code"));
											switch (code) {
											case Constants.SUCCESS:
												System.out.println("Cont"
														+ content);
												Person person = new Gson()
														.fromJson(content,
																Person.class);
												setConten(person);
												getConten();
												break;
											case Constants.RESE:
												AbToastUtil.showToast(
														getActivity(),
														"获取信息失败");
												break;
											case Constants.FALSE:
												AbToastUtil.showToast(
														getActivity(), "参数错误");
												break;
											}
										}
									});
							break;
						case Constants.RESE:
							// A service error also re-marks the edits as pending. The FALSE branch
							// below does not, so parameter errors clear the flag.
							isupdate.Isupdate(true);
							AbToastUtil.showToast(getActivity(), "服务异常（保存信息失败");
							break;
						case Constants.FALSE:
							AbToastUtil.showToast(getActivity(), "参数错误");
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	public void upDate(boolean message) {
		getTextContent();
		isupdate.Isupdate(false);
	}

	@Override
	public void setResource() {
		// Icon and message shown by showLoadView during the first profile fetch.
		setLoadDrawable(R.drawable.ic_load);
		setLoadMessage("拼命加载中...");
	}
}
