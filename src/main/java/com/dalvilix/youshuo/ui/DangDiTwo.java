/*
 * Second step of a local-guide application form. The activity prefills its fields from the
 * launching Intent and lets the user choose a city, a guide type, up to three languages, work
 * experience and working days. When type is "1" the user must also give a permit number and a
 * photo. Language and experience options are fetched from the server each time their field is
 * tapped: nateworkhd refills worklist or languagelist and then, depending on marking, opens a
 * bottom popup whose adapter callbacks write ids back into the shared fields. Photos from the
 * camera (followed by a crop), from the gallery and from the crop itself all come back through
 * onActivityResult, keyed by request code. The next button validates every field and converts the
 * string ids to ints before natework reads them, so natework must only run after that chain of
 * checks.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.LanguageAdapter;
import com.dalvilix.youshuo.adapter.WorkExperienceAdapter;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.ipc.ApplicationIPC;
import com.dalvilix.youshuo.ipc.ApplicationIPC1;
import com.dalvilix.youshuo.model.LanguageModel;
import com.dalvilix.youshuo.model.WorkExperienceModel;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.PictureUtil;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 当地人申请第二页
 *
 */
public class DangDiTwo extends Activity implements View.OnClickListener {
	/** 上下文 */
	private Context mContext;
	private LinearLayout ll_back;
	private Button btn_main_sub;
	private Button next;
	private TextView tv_title, tv_city, tv_language1,tv_language2,tv_language3,tv_workage,tv_worktime;
	private RelativeLayout relative_type;
	private RelativeLayout relative_photo;
	private RelativeLayout relative_idcard;
	private RelativeLayout relative_city;
	private RelativeLayout relative_spots;
	private RelativeLayout relative_language1;
	private RelativeLayout relative_language2;
	private RelativeLayout relative_language3;
	private RelativeLayout relative_worktime;
	private RelativeLayout relative_workage;
	private LinearLayout ly_all;
	private EditText et_idcard, et_spots;
	private ImageView img_photo;
	private Button btn_yeyu;
	private Button btn_zhuanye;
	/**
	 * Guide type as a string. "1" shows the permit number and photo rows and makes them required;
	 * "2" hides them. initView starts it at "2".
	 */
	private String type = "";
	private Intent intent2;
	private File filePhoto;

	/**
	 * Raw arrays from the options response; their entries are copied into worklist and
	 * languagelist on each successful fetch.
	 */
	private JSONArray workjsonArray, languagejsonArray;
	private ArrayList<WorkExperienceModel> worklist;
	private ArrayList<LanguageModel> languagelist;
	private String idcard, language, work;
	/**
	 * Set to "1" before an experience fetch and to "2" before a language fetch; the fetch callback
	 * reads it to decide which popup to open.
	 */
	private String marking;
	/**
	 * String ids picked in the popups or prefilled from the Intent; they are parsed into the int
	 * fields before submission.
	 */
	private String workid, languageid1, languageid2, languageid3, spots;
	private DialogTools dialogTools;
	private String thisCity, thisCityId;
	private ImageLoader imageLoader;
	private Bitmap bitmap;
	/**
	 * Integer copies of the string selections, filled during validation in onClick or inside
	 * natework; they only hold meaningful values after that.
	 */
	int cityid, typee, lid2, lid3;
	// 裁剪图片的请求码
	private static final int PHOTO_REQUEST_CUT = 10;
	// 当地人认证选择城市
	private static final int XZCS = 2;
	/** 当前的照片路径 */
	private String mCurrentPhotoPath = "";
	/** 拍照前的照片路径 */
	private String mPreviousPhotoPath = "";
	/**
	 * Output file handed to the crop activity; its path becomes mCurrentPhotoPath when the crop
	 * result arrives.
	 */
	private File tempFile;
	// 拍照的请求码
	private static final int REQUEST_TAKE_PHOTO = 8;
	// 相册的请求码
	private static final int REQUEST_TAKE_PICK = 9;
	/**
	 * Parsed experience and first-language ids; onClick sets both just before natework sends them.
	 */
	int wid = 0, lid1 = 0;
	/**
	 * workTimeIds is a comma-separated list of day numbers, where number j maps to time[j-1];
	 * workTimeName is the matching run of characters. The working-time dialog keeps the two in
	 * step.
	 */
	String workTimeIds = "", workTimeName = "";
	 /**
	  * Labels indexed by day number minus one; the three trailing entries match the shorthand
	  * texts the code displays for weekdays, weekend and whole week.
	  */
	 String[] time = { "一", "二", "三", "四", "五", "六", "日", "工作日", "周末", "整周" };

	/**
	 * Dispatches on request code. Camera, gallery, crop and city results each update either
	 * mCurrentPhotoPath and the preview, or the city fields.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		File filePath = Environment.getExternalStorageDirectory();
		File file = new File(filePath, "photo_user.png");
		if (requestCode == REQUEST_TAKE_PHOTO) {
			// A cancelled capture restores the path saved by createImageFile, so an earlier photo
			// stays selected.
			if (resultCode != RESULT_OK) {
				mCurrentPhotoPath = mPreviousPhotoPath;
				return;
			}
			// 添加到相册
			PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
			// The captured file is sent to the crop activity; the preview shows the full capture
			// now and is replaced when the crop result returns.
			filePhoto = new File(mCurrentPhotoPath);
			crop(Uri.fromFile(filePhoto));
			img_photo.setImageBitmap(PictureUtil
					.getSmallBitmap(mCurrentPhotoPath));
		} else if (requestCode == REQUEST_TAKE_PICK) {
			if (data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the content Uri to a file path through the DATA column, because
				// natework uploads from a File built from mCurrentPhotoPath.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				mCurrentPhotoPath = cursor.getString(column_index);
				// A null path becomes empty, so the photo counts as missing in the type "1" check
				// instead of causing a null dereference.
				if (mCurrentPhotoPath == null) {
					mCurrentPhotoPath = "";
				}
				Log.e("uri", uri.toString());
				getContentResolver();
				img_photo.setImageBitmap(PictureUtil
						.getSmallBitmap(mCurrentPhotoPath));

			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {
				// The crop activity wrote to tempFile, set in crop, so its path replaces the
				// captured one as the file to upload.
				mCurrentPhotoPath = tempFile.getAbsolutePath();
				System.out.println("裁剪" + mCurrentPhotoPath);
				img_photo.setImageDrawable(Drawable.createFromPath(tempFile
						.getAbsolutePath()));
			}
		} else if (requestCode == XZCS) {
			// City picker result; thisCityId is the value later parsed into cityid at submission.
			if (data != null) {
				thisCityId = data.getStringExtra("selectCityId");
				thisCity = data.getStringExtra("selectCity");
				tv_city.setText(thisCity);
			}
		}
	}

	/**
	 * Restores the photo path saved in onSaveInstanceState before building the views, so a pending
	 * capture survives recreation. initView may still replace it with a guide_pic extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dangdi_two);
		// initView must run before setListener, which attaches handlers to the views initView
		// looks up.
		initView();
		setListener();
	}

	// 初始化
	private void initView() {
		// Looks up every view and applies the default type "2" state with the permit rows hidden.
		// It then overrides fields from Intent extras, so a returning applicant sees the earlier
		// answers.
		mContext = this;
		dialogTools = new DialogTools();
		worklist = new ArrayList<WorkExperienceModel>();
		languagelist = new ArrayList<LanguageModel>();
		imageLoader = new ImageLoader(mContext, 2);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		next = (Button) findViewById(R.id.next);
		ly_all = (LinearLayout) findViewById(R.id.ly_all);
		relative_type = (RelativeLayout) findViewById(R.id.relative_type);
		relative_photo = (RelativeLayout) findViewById(R.id.relative_photo);
		relative_idcard = (RelativeLayout) findViewById(R.id.relative_idcard);
		relative_city = (RelativeLayout) findViewById(R.id.relative_city);
		relative_spots = (RelativeLayout) findViewById(R.id.relative_spots);
		relative_language1 = (RelativeLayout) findViewById(R.id.relative_language1);
		relative_language2 = (RelativeLayout) findViewById(R.id.relative_language2);
		relative_language3 = (RelativeLayout) findViewById(R.id.relative_language3);
		relative_worktime = (RelativeLayout) findViewById(R.id.relative_worktime);
		relative_workage = (RelativeLayout) findViewById(R.id.relative_workage);
		et_spots = (EditText) findViewById(R.id.et_spots);
		tv_city = (TextView) findViewById(R.id.tv_city);
		btn_yeyu = (Button) findViewById(R.id.btn_yeyu);
		btn_zhuanye = (Button) findViewById(R.id.btn_zhuanye);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		tv_workage = (TextView) findViewById(R.id.tv_workage);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		tv_worktime = (TextView) findViewById(R.id.tv_worktime);
		tv_language1 = (TextView) findViewById(R.id.tv_language1);
		tv_language2 = (TextView) findViewById(R.id.tv_language2);
		tv_language3 = (TextView) findViewById(R.id.tv_language3);

		btn_yeyu.setBackgroundResource(R.drawable.btn_shaixuan_p);
		relative_idcard.setVisibility(View.GONE);
		relative_photo.setVisibility(View.GONE);
		type = "2";
		// 设置头文字
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("申请当地人");
		intent2 = getIntent();
		// Each optional extra is applied only when non-empty, so a missing key keeps the default
		// set above.
		if (!TextUtils.isEmpty(intent2.getStringExtra("spots_name"))) {
			spots = intent2.getStringExtra("spots_name");
			et_spots.setText(spots);
		}

		// A guide_type other than "1" or "2" is still stored in type but leaves the default button
		// and row state untouched.
		if (!TextUtils.isEmpty(intent2.getStringExtra("guide_type"))) {
			type = intent2.getStringExtra("guide_type");
			if (type.equals("1")) {
				btn_zhuanye.setBackgroundResource(R.drawable.btn_shaixuan_p);
				btn_yeyu.setBackgroundResource(R.drawable.btn_shaixuan_n);
				relative_idcard.setVisibility(View.VISIBLE);
				relative_photo.setVisibility(View.VISIBLE);
			}
			if (type.equals("2")) {
				btn_yeyu.setBackgroundResource(R.drawable.btn_shaixuan_p);
				btn_zhuanye.setBackgroundResource(R.drawable.btn_shaixuan_n);
				relative_idcard.setVisibility(View.GONE);
				relative_photo.setVisibility(View.GONE);
			}
		}

		if (!TextUtils.isEmpty(intent2.getStringExtra("city_id"))) {
			thisCityId = intent2.getStringExtra("city_id");
			tv_city.setText(intent2.getStringExtra("city_name"));
		}

		if (!TextUtils.isEmpty(intent2.getStringExtra("guide_num"))) {
			String guide_num = intent2.getStringExtra("guide_num");
			et_idcard.setText(guide_num);
		}

		// Whatever the Intent supplies as guide_pic becomes mCurrentPhotoPath and is shown through
		// the image loader; it then satisfies the photo check for type "1" without a new pick.
		if (!TextUtils.isEmpty(intent2.getStringExtra("guide_pic"))) {
			mCurrentPhotoPath = intent2.getStringExtra("guide_pic");
			imageLoader.DisplayImage(mCurrentPhotoPath, img_photo);
		}
		if (!TextUtils.isEmpty(intent2.getStringExtra("language_two"))) {
			languageid2 = intent2.getStringExtra("language_two");
			tv_language2.setText(intent2.getStringExtra("language_two_name"));
		}
		if (!TextUtils.isEmpty(intent2.getStringExtra("language_three"))) {
			languageid3 = intent2.getStringExtra("language_three");
			tv_language3.setText(intent2.getStringExtra("language_three_name"));
		}
		// These four extras are read without checks; a missing language_one or work_experience
		// leaves its id null, which the next-button checks then reject.
		tv_language1.setText(intent2.getStringExtra("language_one_name"));
		languageid1 = intent2.getStringExtra("language_one");
		workid = intent2.getStringExtra("work_experience");
		tv_workage.setText(intent2.getStringExtra("work_experience_name"));

		if (!TextUtils.isEmpty(intent2.getStringExtra("work_time"))) {
			workTimeIds = intent2.getStringExtra("work_time");
			workTimeName = intent2.getStringExtra("work_time_name");
			// Shorthand display: days one to seven show as the whole-week text, one to five as
			// weekdays, six and seven as weekend; any other set shows the day characters
			// themselves.
			if (workTimeName.equals("一二三四五六日")) {
				tv_worktime.setText("整周");
			} else if (workTimeName.equals("一二三四五")) {
				tv_worktime.setText("工作日");
			} else if (workTimeName.equals("六日")) {
				tv_worktime.setText("周末");
			} else {
				tv_worktime.setText(workTimeName);
			}

		}
	}

	/** 设置点击事件 */
	private void setListener() {
		// Every listener is this activity, so onClick's switch needs a case for any view added
		// here.
		ll_back.setOnClickListener(this);
		next.setOnClickListener(this);
		tv_language1.setOnClickListener(this);
		tv_language2.setOnClickListener(this);
		tv_language3.setOnClickListener(this);
		relative_spots.setOnClickListener(this);
		img_photo.setOnClickListener(this);
		btn_yeyu.setOnClickListener(this);
		btn_zhuanye.setOnClickListener(this);
		tv_workage.setOnClickListener(this);
		tv_worktime.setOnClickListener(this);
		tv_city.setOnClickListener(this);
	}

	/** 裁剪图片方法实现 */
	private void crop(Uri uri) {

		// Asks a crop activity for a 1:1 image, 350 by 350 pixels, in PNG, and passes tempFile
		// through the output extra so the PHOTO_REQUEST_CUT branch can read the result from it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		// The target directory is created first so the crop activity can write tempFile into it.
		String file = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/kldy/img/";
		File filess = new File(file);
		if (!filess.exists()) {
			filess.mkdirs();
		}
		// The millisecond timestamp gives each crop its own file name.
		tempFile = new File(filess, Calendar.getInstance().getTimeInMillis()
				+ ".jpg");
		File mo = new File(file + "kldy/img/");
		if (!mo.exists()) {
			mo.mkdir();
		}
		intent.putExtra("output", Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}
	
	
	
	
	/**
	 * Builds the working-day picker from a layout whose first two rows hold item layouts with the
	 * CheckBox as their second child; list order defines the day numbers, with index i giving day
	 * i+1.
	 */
	private void showaDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog, null);
		dialog.setContentView(dialog_view);
		final Button btn = (Button) dialog_view.findViewById(R.id.btn);
		Button queding = (Button) dialog_view.findViewById(R.id.queding);
		LinearLayout linear = (LinearLayout) dialog_view
				.findViewById(R.id.linear_all);
		// 第一行
		LinearLayout linear1 = (LinearLayout) linear.getChildAt(0);
		// 第二行，最后一项不是复选框
		LinearLayout linear2 = (LinearLayout) linear.getChildAt(1);
		// 复选框集合
		final List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
		for (int i = 0; i < linear1.getChildCount(); i++) {
			LinearLayout itemlinear = (LinearLayout) linear1.getChildAt(i);
			CheckBox childCheck = (CheckBox) itemlinear.getChildAt(1);
			checkBoxList.add(childCheck);
		}

		for (int i = 0; i < linear2.getChildCount() - 1; i++) {
			LinearLayout itemlinear = (LinearLayout) linear2.getChildAt(i);
			CheckBox childCheck = (CheckBox) itemlinear.getChildAt(1);
			checkBoxList.add(childCheck);
		}

		System.out.println("值:" + workTimeIds);

		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Merges the checkbox states into workTimeIds: a checked day is appended if its
				// digit is not already present, and an unchecked day is removed. Example: with
				// "1,3", boxes 1 and 2 checked and box 3 unchecked, the ids become "1,3,2" and
				// then "1,2".
				for (int i = 0; i < checkBoxList.size(); i++) {
					CheckBox childCheck = checkBoxList.get(i);
					// 复选框索引
					int w = i + 1;
					if (childCheck.isChecked()) {
						// 初始化
						if (TextUtils.isEmpty(workTimeIds)) {
							workTimeIds = w + "";
						} else {
							if (!workTimeIds.contains(w + "")) {
								workTimeIds = workTimeIds + "," + w;
							}
						}
					} else {
						System.out.println("没有选中:" + w);
						if (workTimeIds.length() == 0) {
							workTimeIds = "";
						} else {

							// With no comma before it, the day sits at the start, so only the
							// digit is removed; a comma left leading the string is dropped next.
							// Example: "3,5" with day 3 unchecked gives ",5", then "5".
							if (workTimeIds.indexOf(","+w) == -1)
							{
								workTimeIds = workTimeIds.replace(w+"", "");
							}else {
								workTimeIds = workTimeIds.replace(","+w, "");
							}
							
							if (workTimeIds.indexOf(",")==0) {
								workTimeIds = workTimeIds.substring(1,workTimeIds.length());
							}
						}
					}
					
					

				}

				dialog.dismiss();
				System.out.println("值值值:" + workTimeIds);

				// Rebuilds the label from the sorted ids. The sort compares strings, which matches
				// numeric order for single digits; for example "5,1,2,3,4" sorts to give the
				// weekday text.
				workTimeName = "";
				if (!TextUtils.isEmpty(workTimeIds)) {
					String[] strs = workTimeIds.split(",");
					Arrays.sort(strs);
					for (int i = 0; i < strs.length; i++) {
						int j = Integer.parseInt(strs[i]);
						workTimeName += time[j - 1];
					}
					if (workTimeName.equals("一二三四五六日")) {
						tv_worktime.setText("整周");
					} else if (workTimeName.equals("一二三四五")) {
						tv_worktime.setText("工作日");
					} else if (workTimeName.equals("六日")) {
						tv_worktime.setText("周末");
					} else {
						tv_worktime.setText(workTimeName);
					}
				} else {
					// With no day left selected, the text still shown is converted back into ids,
					// so confirming with every box clear restores the days already displayed.
					workTimeName = tv_worktime.getText().toString();
					if (TextUtils.isEmpty(workTimeName)) {

						workTimeIds = "";

					} else {
						if (workTimeName.equals("整周")) {
							workTimeIds = "1,2,3,4,5,6,7";
						} else if (workTimeName.equals("工作日")) {
							workTimeIds = "1,2,3,4,5";
						} else if (workTimeName.equals("周末")) {
							workTimeIds = "6,7";
						} else {
							// Splitting on the empty pattern yields one string per character.
							// Example: "一三" gives "1,3,", which the trim below turns into "1,3".
							String[] names = workTimeName.split("");
							for (String n : names) {
								if (n.equals("一")) {
									workTimeIds += "1,";
								} else if (n.equals("二")) {
									workTimeIds += "2,";
								} else if (n.equals("三")) {
									workTimeIds += "3,";
								} else if (n.equals("四")) {
									workTimeIds += "4,";
								} else if (n.equals("五")) {
									workTimeIds += "5,";
								} else if (n.equals("六")) {
									workTimeIds += "6,";
								} else if (n.equals("日")) {
									workTimeIds += "7,";
								}
							}
							if (!TextUtils.isEmpty(workTimeIds)) {
								workTimeIds = workTimeIds.substring(0,
										workTimeIds.length() - 1);
								System.out.println("保存的值:" + workTimeIds);
							}
						}
					}
				}
			}
		});

		// Toggles every box: if all are checked they are cleared and the button reads select-all;
		// otherwise all are checked and it reads cancel.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean flag = true;

				for (CheckBox check : checkBoxList) {
					if (!check.isChecked()) {
						flag = false;
					}
				}
				if (flag) {
					for (CheckBox box : checkBoxList) {
						box.setChecked(false);
						btn.setText("全选");
					}
				} else {
					for (CheckBox box : checkBoxList) {
						box.setChecked(true);
						btn.setText("取消");
					}
				}
			}
		});
		// Outside touches do not close the dialog, so the confirm button, which runs the merge
		// above, is the intended way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * Fetches experience and language options with an empty POST, then opens the popup chosen by
	 * marking. type is passed along so the language popup knows which of the three slots it fills.
	 */
	private void nateworkhd(final String type) {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext); // 显示dialog
			RequestParams params = new RequestParams();
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.YuYan(), params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {

						if (JSONObject.parseObject(arg0).getBoolean("success")) {
							workjsonArray = JSONObject.parseObject(arg0)
									.getJSONArray("workExperience");
							languagejsonArray = JSONObject.parseObject(arg0)
									.getJSONArray("language");
							// Each entry becomes a key/value model, kept in response order for the
							// popup adapter.
							for (int i = 0; i < workjsonArray.size(); i++) {
								WorkExperienceModel workmodel = new WorkExperienceModel();
								JSONObject jsonObject = workjsonArray
										.getJSONObject(i);
								workmodel.setKey(jsonObject.getString("key"));
								workmodel.setValue(jsonObject
										.getString("value"));
								worklist.add(workmodel);
							}
							for (int i = 0; i < languagejsonArray.size(); i++) {
								LanguageModel languagemodel = new LanguageModel();
								JSONObject jsonObject = languagejsonArray
										.getJSONObject(i);
								languagemodel.setKey(jsonObject
										.getString("key"));
								languagemodel.setValue(jsonObject
										.getString("value"));
								languagelist.add(languagemodel);
							}
							dialogTools.dismissDialog();
						} else {
							// A false success flag shows the server's msg text and closes the
							// progress dialog.
							String msg = JSONObject.parseObject(arg0)
									.getString("msg");
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
					// The popup opens after the try block even when success is false or parsing
					// failed, and then lists whatever the list currently holds.
					if (marking == "1") {
						new PopupWindowAdd(mContext, ly_all);
					}
					if (marking == "2") {
						new PopupWindowAdd2(mContext, ly_all,type);
					}
				}

				// On transport failure no popup opens; only the progress dialog is closed.
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}

			});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/** 申请 */
	private void natework() {
		// Sends the whole application as a multipart POST with stage "2". It relies on cityid,
		// typee, lid1 and wid parsed in onClick and parses the optional second and third languages
		// itself.
		if (CommonUtils.isNetWorkConnected(mContext)) {
			File file = new File(mCurrentPhotoPath);
			dialogTools.showDialog(mContext); // 显示dialog
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("guide_type", typee + "");
			params.put("guide_num", idcard);
			// If the file cannot be attached, the exception is printed and the request is still
			// sent without guide_pic.
			try {
				params.put("guide_pic", file);
				System.out.println("guide_pic" + file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			params.put("language_one", lid1 + "");
			// Optional languages are sent only when chosen, so the server receives no key at all
			// rather than an empty value.
			if (!TextUtils.isEmpty(languageid2)) {
				lid2 = Integer.valueOf(languageid2);
				params.put("language_two", lid2 + "");
			}
			if (!TextUtils.isEmpty(languageid3)) {
				lid3 = Integer.valueOf(languageid3);
				params.put("language_three", lid3 + "");
			}
			params.put("city_id", cityid + "");
			params.put("work_experience", wid+"");
			params.put("work_time", workTimeIds);
			params.put("stage", "2");
			params.put("spots_name", spots);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Registered(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									JSONObject guide = JSONObject.parseObject(
											arg0).getJSONObject("guide");
									String price = guide.getString("price");
									String claim = guide.getString("claim");
									String charge_explain = guide
											.getString("charge_explain");
									String service_car = guide
											.getString("service_car");
									// Both branches open the third page. An empty price opens it
									// with no extras; otherwise price, car service, claim and
									// charge explanation are passed on.
									if (TextUtils.isEmpty(price)) {
										String msg = JSONObject.parseObject(
												arg0).getString("msg");
										Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
												.show();
										dialogTools.dismissDialog();
										Intent intent = new Intent(
												DangDiTwo.this,
												DangdiThree.class);
										startActivity(intent);
									} else {
										Intent intent = new Intent(
												DangDiTwo.this,
												DangdiThree.class);
										intent.putExtra("price", price);
										intent.putExtra("service_car",
												service_car);
										intent.putExtra("claim", claim);
										intent.putExtra("charge_explain",
												charge_explain);
										startActivity(intent);
										String msg = JSONObject.parseObject(
												arg0).getString("msg");
										Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
												.show();
										dialogTools.dismissDialog();
									}
								} else {
									String msg = JSONObject.parseObject(arg0)
											.getString("msg");
									Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles every view registered in setListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择城市
		case R.id.tv_city:
			Intent intent2 = new Intent(mContext, ChoiceCtiyActivity.class);
			startActivityForResult(intent2, XZCS);
			break;
		// 下一步,申请
		case R.id.next:
			// Validation runs in form order and stops at the first missing value with a toast;
			// each passing step parses its id into an int that natework reads. Permit number and
			// photo are required only when type is "1".
			idcard = et_idcard.getText().toString().trim();
			spots = et_spots.getText().toString().trim();
			if (TextUtils.isEmpty(thisCityId)) {
				Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
			} else {
				cityid = Integer.valueOf(thisCityId);
				if (TextUtils.isEmpty(type)) {
					Toast.makeText(mContext, "请选择导游类型", Toast.LENGTH_SHORT).show();
				} else {
					typee = Integer.valueOf(type);
					if (TextUtils.isEmpty(idcard) && type.equals("1")) {
						Toast.makeText(mContext, "请填写导游证号", Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.isEmpty(mCurrentPhotoPath)
								&& type.equals("1")) {
							Toast.makeText(mContext, "请选择导游证照片", Toast.LENGTH_SHORT).show();
						} else {
							if (TextUtils.isEmpty(languageid1)) {
								Toast.makeText(mContext, "请填写第一语言", Toast.LENGTH_SHORT).show();
							} else {
								lid1 = Integer.valueOf(languageid1);
								if (TextUtils.isEmpty(workid)) {
									Toast.makeText(mContext, "请填写工作年限", Toast.LENGTH_SHORT)
											.show();
								} else {
									wid = Integer.valueOf(workid);
									if (TextUtils.isEmpty(workTimeIds)) {
										Toast.makeText(mContext, "请填写工作时间",
												Toast.LENGTH_SHORT).show();
									} else {
										natework();
									}
								}
							}
						}
					}
				}
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		// 业余
		case R.id.btn_yeyu:
			// Hides the keyboard before the type switch, since the permit number field may be
			// about to disappear.
			InputMethodManager inputmanger1 = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger1.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			btn_yeyu.setBackgroundResource(R.drawable.btn_shaixuan_p);
			btn_zhuanye.setBackgroundResource(R.drawable.btn_shaixuan_n);
			type = "2";
			relative_idcard.setVisibility(View.GONE);
			relative_photo.setVisibility(View.GONE);
			break;
		// 专业
		case R.id.btn_zhuanye:
			InputMethodManager inputmanger2 = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger2.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			btn_yeyu.setBackgroundResource(R.drawable.btn_shaixuan_n);
			btn_zhuanye.setBackgroundResource(R.drawable.btn_shaixuan_p);
			type = "1";
			relative_idcard.setVisibility(View.VISIBLE);
			relative_photo.setVisibility(View.VISIBLE);
			break;
		// 导游证照片
		case R.id.img_photo:
			InputMethodManager inputmanger3 = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger3.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			new PopupWindows(mContext, ly_all);
			break;
		// 第一语言
		case R.id.tv_language1:
			// marking tells the fetch callback to open the language popup; the argument is the
			// slot number the chosen language is written to. The list is cleared so the fetched
			// options are not appended to the old ones.
			marking = "2";
			languagelist.clear();
			nateworkhd("1");
			break;
		case R.id.tv_language2:
			marking = "2";
			languagelist.clear();
			nateworkhd("2");
			break;
		case R.id.tv_language3:
			marking = "2";
			languagelist.clear();
			nateworkhd("3");
			break;

		case R.id.tv_workage:
			// Same flow for work experience: the empty type argument is never used by the
			// experience popup.
			marking = "1";
			worklist.clear();
			nateworkhd("");
			break;
		case R.id.tv_worktime:
			showaDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Bottom popup, half the screen wide, listing worklist; the adapter callback writes the chosen
	 * label to tv_workage and its id to workid.
	 */
	public class PopupWindowAdd extends PopupWindow {
		public PopupWindowAdd(Context mContext, View parent) {
			// 加载popupWindow的布局文件
			final View view = View.inflate(mContext, R.layout.pop_leixing, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			view.setBackgroundColor(Color.WHITE);
			// 获得wm
			WindowManager wm = getWindowManager();
			// 宽度为屏幕的一半
			int mwidth = wm.getDefaultDisplay().getWidth() / 2;
			setWidth(mwidth);
			setHeight(LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that outside touches and the back key can dismiss
			// this focusable popup.
			setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			ListView mlistView = (ListView) view.findViewById(R.id.list);
			WorkExperienceAdapter adapter = new WorkExperienceAdapter(worklist,
					mContext);
			adapter.setResetData(new ApplicationIPC() {

				@Override
				public void setType(String name) {
					tv_workage.setText(name);
					dismiss();
				}

				@Override
				public void setId(String id) {
					workid = id;
					System.out.println("workid" + workid);
				}
			});
			mlistView.setAdapter(adapter);
			update();
		}
	}

	/**
	 * Language popup built the same way; the slot string passed as type goes to the adapter and
	 * returns as typeid, which selects which of the three labels and ids to set.
	 */
	public class PopupWindowAdd2 extends PopupWindow {
		public PopupWindowAdd2(Context mContext, View parent, String type) {
			// 加载popupWindow的布局文件
			final View view = View.inflate(mContext, R.layout.pop_leixing, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			view.setBackgroundColor(Color.WHITE);
			// 获得wm
			WindowManager wm = getWindowManager();
			// 宽度为屏幕的一半
			int mwidth = wm.getDefaultDisplay().getWidth() / 2;
			setWidth(mwidth);
			setHeight(LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			ListView mlistView = (ListView) view.findViewById(R.id.list);
			LanguageAdapter adapter = new LanguageAdapter(languagelist, mContext,
					type);
			adapter.setResetData(new ApplicationIPC1() {

				@Override
				public void setType1(String name, String typeid) {
					if (typeid == "1") {
						tv_language1.setText(name);
						dismiss();
					}
					if (typeid == "2") {
						tv_language2.setText(name);
						dismiss();
					}
					if (typeid == "3") {
						tv_language3.setText(name);
						dismiss();
					}
				}

				@Override
				public void setId1(String id, String typeid) {
					if (typeid == "1") {
						languageid1 = id;
					}
					if (typeid == "2") {
						languageid2 = id;
					}
					if (typeid == "3") {
						languageid3 = id;
					}
				}
			});
			mlistView.setAdapter(adapter);
			update();
		}
	}

	/**
	 * Full-screen chooser offering camera, gallery and close; camera and gallery results come back
	 * through onActivityResult.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(final Context mContext, View parent) {
			final View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_pz = (LinearLayout) view
					.findViewById(R.id.ly_pop_pz);
			LinearLayout ly_pop_xc = (LinearLayout) view
					.findViewById(R.id.ly_pop_xc);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);
			ly_pop_pz.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// createImageFile records the new capture path before the camera starts, so
					// onActivityResult can read it from mCurrentPhotoPath.
					Intent takePictureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(createImageFile()));
						startActivityForResult(takePictureIntent,
								REQUEST_TAKE_PHOTO);
					} catch (IOException ex) {
						// Error occurred while creating the File
						ex.printStackTrace();
					}

					dismiss();
				}
			});
			ly_pop_xc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// Gallery pick; the returned Uri is turned into a file path in the
					// REQUEST_TAKE_PICK branch.
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_TAKE_PICK);
					dismiss();
				}
			});
			ly_pop_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending photo path, because the activity may be recreated while the camera is
		// in front; onCreate reads it back.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	/**
	 * Builds a timestamped name in the album directory and moves the old path into
	 * mPreviousPhotoPath, so a cancelled capture can restore it.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "youshuo_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mPreviousPhotoPath = mCurrentPhotoPath;
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
	/**
	 * 百度统计页面
	 */
	@Override
	public void onResume() {
		// Paired with the onPause call below, so the statistics service can time each visit to
		// this page.
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

}
