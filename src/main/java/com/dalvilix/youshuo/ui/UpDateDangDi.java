/*
 * Loads a guide's saved profile from the server, fills an edit form with it, lets the user change
 * fields and then posts the edited values back. onCreate runs initView, which calls natework to
 * fetch the profile; it then calls nateworkhd("") to fetch the work-experience and language lists,
 * and setLinear to wire up clicks. natework stores the profile in fields and sends message 1 to
 * handler, which writes those fields into the views. nateworkhd fills map, map1, worklist and
 * languagelist, and opens a chooser popup when marking is set. Taps on the form run popups, a
 * weekday dialog, a city chooser and a camera, gallery or crop flow, and each writes into shared
 * fields such as workTimeCodes, the language ids and mCurrentPhotoPath. The next button checks
 * those fields and passes them to natework1.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the SimpleDateFormat in createImageFile, which is built without a
 * locale.
 */
@SuppressLint("SimpleDateFormat")
public class UpDateDangDi extends Activity implements OnClickListener {

	private Context mContext;
	private DialogTools dialogTools;
	private ImageLoader imageLoader;
	/**
	 * Filled by each successful nateworkhd response and cleared before the tv_workage tap
	 * refetches, so entries are not appended twice.
	 */
	private ArrayList<WorkExperienceModel> worklist;
	private ArrayList<LanguageModel> languagelist;

	private LinearLayout ll_back;
	private Button btn_main_sub, next;// 完成
	private TextView tv_title, tv_workage, tv_worktime,
			tv_language1, tv_language2, tv_language3, tv_sex, tv_idcard,
			tv_city, tv_type, tv_idcard2;
	private RelativeLayout ly_all, relative_idcard2, relative_photo;
	private ImageView img_car, img_touxiang, img_photo, img_card1, img_card2;
	private EditText et_phone, et_name, et_jine, et_spots, et_shuoming,
			et_jieshi;

	private String card2;
	private String card1;
	private String guide_name;// 姓名
	private String sex;// 性别
	private String idcard;// 当地人身份证号
	private String type_dy;// 导游类型
	private String idcard2;// 导游编号（证件）
	/**
	 * Image address read from "guide_pic" and loaded into img_photo by the handler.
	 */
	private String phone_dy;// 导游证上半身照
	/**
	 * 0 shows turn_off and 1 shows turn_on; parsed from the server string and flipped by img_car
	 * taps.
	 */
	private int service_car;// 提供司机和车
	/**
	 * Display text for tv_workage, while work_experience holds the id that is actually submitted.
	 */
	private String workexperience;// TextView工作经验的值
	/**
	 * Set from guideInfo in the handler and from the PopupWindowAdd setId callback; it must be
	 * non-empty to submit.
	 */
	private String work_experience;// 工作经验对应的id
	/**
	 * After a nateworkhd response, "1" opens the work-experience popup and "2" the language popup;
	 * it is still null on the first load, so no popup opens then.
	 */
	private String marking;
	private String work_time;// 工作时间
	private String phone_number;// 电话号码
	private String languageid1;// 第一语言id
	private String languageid2;// 第二语言id
	private String languageid3;// 第三语言id
	private String cityname;// 城市名
	/**
	 * thisCity and thisCityId come from the profile (cityName, city_id) or from the extras
	 * returned by ChoiceCtiyActivity.
	 */
	private String thisCity;
	private String thisCityId;
	private String price;// 金额
	private String charge_explain;// 收费标准说明
	private String claim;// 服务要求描述
	private String id_pic;// 导游证图片
	private String id_pic2;
	private Bitmap bitmap;
	private JSONArray workjsonArray, languagejsonArray;
	private String examine_status;// 审核状态
	private String guide_id;

	private String shuoming, jieshi, str_spots;
	/**
	 * These distinct request codes let onActivityResult tell camera, gallery, crop and city
	 * results apart.
	 */
	private static final int REQUEST_TAKE_PHOTO = 8;// 拍照
	private static final int REQUEST_TAKE_PICK = 9;// 相册选取头像
	private static final int PHOTO_REQUEST_CUT = 10;// 截图
	private static final int XZCS = 2;

	/**
	 * tempFile is the crop output made in crop() and read back on PHOTO_REQUEST_CUT; filePhoto is
	 * the camera file passed to crop.
	 */
	private File tempFile, filePhoto;

	// 更新UI用
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 资料加载完成
				et_name.setText(guide_name);
				// Only "1" and "2" set a label; any other value leaves tv_sex as it is.
				if (sex.equals("1")) {
					tv_sex.setText("男");
				}
				if (sex.equals("2")) {
					tv_sex.setText("女");
				}

				// 身份证号
				tv_idcard.setText(idcard);
				// 导游类型
				if (type_dy.equals("1")) {
					tv_type.setText("专业导游");
				}
				// For type "2" the guide-number and guide-photo rows are hidden.
				if (type_dy.equals("2")) {
					tv_type.setText("当地人");
					relative_idcard2.setVisibility(View.GONE);
					relative_photo.setVisibility(View.GONE);
				}
				// 导导证编号
				tv_idcard2.setText(idcard2);
				// 证件
				imageLoader.DisplayImage(phone_dy, img_photo);

				// Codes 1 to 7 index this array at j-1. For example, "5,1,3" sorts to 1,3,5 and
				// gives "一三五"; string sorting equals numeric order for single digits.
				String[] time = new String[] { "一", "二", "三", "四", "五", "六",
						"日" };
				workDays = "";
				if (!TextUtils.isEmpty(workTimeCodes)) {
					String[] ss = workTimeCodes.split(",");
					// 排序
					Arrays.sort(ss);
					for (int i = 0; i < ss.length; i++) {
						int j = Integer.parseInt(ss[i]);
						workDays = workDays + time[j - 1];
					}
				}
				// map comes from nateworkhd; if that response has not arrived yet these are null,
				// and nateworkhd sets the labels again once guideInfo is non-null.
				String language1 = map.get(languageid1);
				String language2 = map.get(languageid2);
				String language3 = map.get(languageid3);

				// Copying these ids from the profile lets validation in onClick pass without the
				// user choosing them again.
				work_experience = guideInfo.getString("work_experience");
				thisCityId = guideInfo.getString("city_id");

				// Here mCurrentPhotoPath holds the profile's big_head value rather than a local
				// file.
				imageLoader.DisplayImage(mCurrentPhotoPath, img_touxiang);
				// 电话号码
				et_phone.setText(phone_number);

				// 途径景区
				if (!TextUtils.isEmpty(str_spots)) {
					et_spots.setText(str_spots);
				}
				// 工作年限
				tv_workage.setText(workexperience);
				// 城市
				tv_city.setText(thisCity);
				// 语言
				tv_language1.setText(language1);
				tv_language2.setText(language2);
				tv_language3.setText(language3);
				// 工作时间
				if (workDays.equals("一二三四五六日")) {
					tv_worktime.setText("整周");
				} else if (workDays.equals("一二三四五")) {
					tv_worktime.setText("工作日");
				} else if (workDays.equals("六日")) {
					tv_worktime.setText("周末");
				} else {
					tv_worktime.setText(workDays);
				}
				et_jine.setText(price);
				et_shuoming.setText(charge_explain);
				et_jieshi.setText(claim);
				// 提供司机车
				if (service_car == 0) {
					img_car.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.turn_off));// 关闭
				} else {
					img_car.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.turn_on));// 打开
				}

				break;
			}
		}
	};
	/**
	 * Null until natework succeeds; nateworkhd uses it to tell whether the profile ids can be
	 * turned into language names yet.
	 */
	private JSONObject guideInfo;
	/**
	 * map holds language key to name and is cleared on each list response; map1 holds
	 * work-experience key to value and is only added to, with repeated keys overwritten.
	 */
	Map<String, String> map = new HashMap<String, String>();
	Map<String, String> map1 = new HashMap<String, String>();
	// 判断是否已经选中
	String workTimeCodes = "";// 被选中的字符串

	/**
	 * The showaDialog confirm handler reads this field at indexes 0 to 6; the handler uses its own
	 * local array of the same first seven entries.
	 */
	String[] time = new String[] { "一", "二", "三", "四", "五", "六", "日", "工作日",
			"周末", "整周" };
	private String workDays = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the path saved in onSaveInstanceState when the activity is recreated.
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dangdi);
		// initView binds views and starts the profile fetch, nateworkhd("") loads the lists with
		// marking still null, and setLinear attaches the listeners.
		initView();
		nateworkhd("");
		setLinear();
	}

	/**
	 * mContext is set first because ImageLoader, DialogTools and natework all use it.
	 */
	private void initView() {
		mContext = this;
		dialogTools = new DialogTools();
		imageLoader = new ImageLoader(mContext, 6);
		worklist = new ArrayList<WorkExperienceModel>();
		languagelist = new ArrayList<LanguageModel>();
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_workage = (TextView) findViewById(R.id.tv_workage);
		tv_worktime = (TextView) findViewById(R.id.tv_worktime);
		tv_language1 = (TextView) findViewById(R.id.tv_language1);
		tv_language2 = (TextView) findViewById(R.id.tv_language2);
		tv_language3 = (TextView) findViewById(R.id.tv_language3);

		next = (Button) findViewById(R.id.next);
		img_card1 = (ImageView) findViewById(R.id.img_card1);
		img_card2 = (ImageView) findViewById(R.id.img_card2);
		ly_all = (RelativeLayout) findViewById(R.id.ly_all);

		et_name = (EditText) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_city = (TextView) findViewById(R.id.tv_city);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_idcard2 = (TextView) findViewById(R.id.tv_idcard2);

		et_jine = (EditText) findViewById(R.id.et_jine);// 金额
		et_spots = (EditText) findViewById(R.id.et_spots);// 途径景点
		et_shuoming = (EditText) findViewById(R.id.et_shuoming);// 说明
		et_jieshi = (EditText) findViewById(R.id.et_jieshi);// 解释
		img_touxiang = (ImageView) findViewById(R.id.img_touxiang);// 用户头像

		relative_idcard2 = (RelativeLayout) findViewById(R.id.relative_idcard2);
		relative_photo = (RelativeLayout) findViewById(R.id.relative_photo);
		
		tv_type = (TextView) findViewById(R.id.tv_type);
		img_car = (ImageView) findViewById(R.id.img_car);

		tv_title.setText("修改当地人");
		btn_main_sub.setVisibility(View.GONE);
		natework();
	}

	/**
	 * Every clickable view shares this activity's onClick, which branches on the view id.
	 */
	private void setLinear() {
		tv_city.setOnClickListener(this);
		next.setOnClickListener(this);
		img_car.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		img_touxiang.setOnClickListener(this);

		tv_workage.setOnClickListener(this);
		tv_worktime.setOnClickListener(this);
		tv_language1.setOnClickListener(this);
		tv_language2.setOnClickListener(this);
		tv_language3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:// 城市选择
			Intent intent2 = new Intent(mContext, ChoiceCtiyActivity.class);
			startActivityForResult(intent2, XZCS);
			break;
		// The edit texts are copied into fields first, so natework1 sends what is on screen now,
		// not what was loaded.
		case R.id.next:// 下一步
			guide_name = et_name.getText().toString().trim();
			phone_number = et_phone.getText().toString().trim();
			shuoming = et_shuoming.getText().toString().trim();
			jieshi = et_jieshi.getText().toString().trim();
			price = et_jine.getText().toString().trim();
			str_spots = et_spots.getText().toString().trim();
			// The first failed check shows its toast and breaks out of the switch, so nothing is
			// sent.
			if (TextUtils.isEmpty(guide_name)) {
				Toast.makeText(mContext, "请填写名字", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(phone_number)) {
				Toast.makeText(mContext, "请填写电话号码", Toast.LENGTH_SHORT).show();
				break;
			}
			// It passes with either the server's avatar value or a local file chosen through the
			// camera, gallery or crop.
			if (TextUtils.isEmpty(mCurrentPhotoPath)) {
				Toast.makeText(mContext, "请选择用户头像", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(languageid1)) {
				Toast.makeText(mContext, "请填写第一语言", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(work_experience)) {
				Toast.makeText(mContext, "请填写工作年限", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(workTimeCodes)) {
				Toast.makeText(mContext, "请填写工作时间", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(thisCityId)) {
				Toast.makeText(mContext, "请选择服务城市", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(price)) {
				Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
				break;
			}
			// "12.5" parses to 12.5 and is sent as "12.5", and "12" is sent as "12.0"; text that
			// does not parse shows the same toast as an empty amount.
			double jiage;
			try {
				jiage = Double.valueOf(price);
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
				break;
			}
			System.out.println("金额：" + jiage);
			natework1(jiage);
			break;
		case R.id.ll_back:// 返回
			finish();
			break;
		case R.id.img_car:
			// Flips between 0 and 1 and swaps the switch image; any other value is left unchanged.
			if (service_car == 0) {
				service_car = 1;
				img_car.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.turn_on));// 打开
			} else if (service_car == 1) {
				service_car = 0;
				img_car.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.turn_off));// 关闭
			}
			break;
		case R.id.img_touxiang:// 用户头像
			// The keyboard is hidden before the full-screen photo popup covers the form.
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			new PopupWindows(mContext, ly_all);
			break;
		case R.id.tv_language1:// 第一语言
			// marking "2" together with the slot number decides which language label the popup
			// writes; the list is cleared because the refetch appends to it.
			marking = "2";
			languagelist.clear();
			nateworkhd("1");
			break;
		case R.id.tv_language2:// 第二语言
			marking = "2";
			languagelist.clear();
			nateworkhd("2");
			break;
		case R.id.tv_language3:// 第三语言
			marking = "2";
			languagelist.clear();
			nateworkhd("3");
			break;
		case R.id.tv_workage:// 工作年限
			// marking "1" makes the response open PopupWindowAdd with a freshly filled worklist.
			marking = "1";
			worklist.clear();
			nateworkhd("");
			break;
		case R.id.tv_worktime:// 工作时间
			showaDialog();
			break;
		default:
			break;
		}

	}

	// 上传修改后的资料
	private void natework1(double jiege) {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// If no readable file exists at this path, put throws; the error is printed and the
			// request goes without big_head.
			File file = new File(mCurrentPhotoPath);

			params.put("guide_id", guide_id + "");
			try {
				params.put("big_head", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			params.put("service_car", service_car + "");
			params.put("guide_name", guide_name);
			params.put("work_time", workTimeCodes);
			params.put("work_experience", work_experience + "");
			params.put("phone_number", phone_number);
			// language_one is always sent, while the second and third languages are added only
			// when they have been set.
			params.put("language_one", languageid1 + "");
			if (!TextUtils.isEmpty(languageid2)) {
				params.put("language_two", languageid2 + "");
			}
			if (!TextUtils.isEmpty(languageid3)) {
				params.put("language_three", languageid3 + "");
			}

			params.put("price", jiege + "");
			// Blank optional texts are sent as "无" instead of being left out.
			if (TextUtils.isEmpty(shuoming)) {
				params.put("charge_explain", "无");
			} else {
				params.put("charge_explain", shuoming);
			}
			if (TextUtils.isEmpty(jieshi)) {
				params.put("claim", "无");
			} else {
				params.put("claim", jieshi);
			}
			if (TextUtils.isEmpty(str_spots)) {
				params.put("spots_name", "无");
			} else {
				params.put("spots_name", str_spots);// 途径景点
			}
			params.put("user_id", SPUtil.get(mContext, "userId"));// 用户id

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.XiuGai(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									Toast.makeText(
											mContext,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
									finish();
								} else {
									Toast.makeText(
											mContext,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}

						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});

		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}

	}

	// 工作经验选择
	public class PopupWindowAdd extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindowAdd(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.pop_leixing, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			view.setBackgroundColor(Color.WHITE);
			WindowManager wm = getWindowManager();
			// Half the display width, so a 1080-pixel screen gives a 540-pixel popup.
			int mwidth = wm.getDefaultDisplay().getWidth() / 2;
			setWidth(mwidth);
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// A background together with focusable and outside-touchable lets a touch outside
			// close the popup.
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
				public void setType(String name) {// 获得值
					tv_workage.setText(name);
					dismiss();
				}

				@Override
				public void setId(String id) {
					work_experience = id;
					System.out.println("workid" + work_experience);
				}
			});

			mlistView.setAdapter(adapter);

			update();
		}
	}

	// 第几语言选择
	public class PopupWindowAdd2 extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindowAdd2(Context mContext, View parent, String type) {

			View view = View.inflate(mContext, R.layout.pop_leixing, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			view.setBackgroundColor(Color.WHITE);
			WindowManager wm = getWindowManager();
			int mwidth = wm.getDefaultDisplay().getWidth() / 2;
			setWidth(mwidth);
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);

			ListView mlistView = (ListView) view.findViewById(R.id.list);
			LanguageAdapter adapter = new LanguageAdapter(languagelist,
					mContext, type);
			adapter.setResetData(new ApplicationIPC1() {

				@Override
				public void setType1(String name, String typeid) {// 获得值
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

	// 获取工作年限和语言列表
	private void nateworkhd(final String type) {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);// 打开加载框
			RequestParams params = new RequestParams();
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.YuYan(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									workjsonArray = JSONObject.parseObject(
											arg0).getJSONArray("workExperience");// 工作年限
									languagejsonArray = JSONObject
											.parseObject(arg0).getJSONArray(
													"language");// 语言
									for (int i = 0; i < workjsonArray.size(); i++) {
										WorkExperienceModel workmodel = new WorkExperienceModel();
										JSONObject jsonObject = workjsonArray
												.getJSONObject(i);
										workmodel.setKey(jsonObject.getString(
												"key"));
										workmodel.setValue(jsonObject
												.getString("value"));
										// 全局的
										map1.put(jsonObject.getString("key"),
												jsonObject.getString("value"));
										// List集合
										worklist.add(workmodel);
									}
									// map is rebuilt from scratch, while map1 keeps earlier
									// entries and is only overwritten by key.
									map.clear();
									for (int i = 0; i < languagejsonArray
											.size(); i++) {
										LanguageModel languagemodel = new LanguageModel();
										JSONObject jsonObject = languagejsonArray
												.getJSONObject(i);
										languagemodel.setKey(jsonObject
												.getString("key"));
										languagemodel.setValue(jsonObject
												.getString("value"));
										// 存放在全局
										map.put(jsonObject.getString("key"),
												jsonObject.getString("value"));
										// 存放在List集合
										languagelist.add(languagemodel);
									}
									// If the profile arrived first, its language ids are turned
									// into names now, since the handler had found an empty map.
									if (guideInfo != null) {
										tv_language1.setText(map.get(languageid1));
										tv_language2.setText(map.get(languageid2));
										tv_language3.setText(map.get(languageid3));
									}
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(
											mContext,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
							// The popup opens after the try block whether or not parsing
							// succeeded; when marking is null, as on the first load, none opens.
							if (marking == "1") {
								new PopupWindowAdd(mContext, ly_all);
							}
							if (marking == "2") {
								new PopupWindowAdd2(mContext, ly_all, type);
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	// 准备网络请求-获取简历数据数据
	private void natework() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(mContext, "userId"));// 用户id
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ShenQing(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// A reply that is not JSON throws here and goes to the generic
								// toast.
								JSONObject.parseObject(arg0).getString("guides");
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									guideInfo = JSONObject.parseObject(arg0)
											.getJSONObject("guide");// 数据
									mCurrentPhotoPath = guideInfo
											.getString("big_head");// 个人头像
									System.out.println("头像:" + mCurrentPhotoPath);
									guide_name = guideInfo
											.getString("guide_name");
									sex = guideInfo.getString("sex");
									idcard = guideInfo.getString("id_number");
									str_spots = guideInfo
											.getString("spots_name");
									type_dy = guideInfo.getString("guide_type");
									idcard2 = guideInfo.getString("guide_num");
									phone_dy = guideInfo.getString("guide_pic");

									// A non-numeric service_car throws NumberFormatException; the
									// catch shows a toast and no message is sent, so the form
									// stays unfilled.
									service_car = Integer.valueOf(guideInfo
											.getString("service_car"));
									workexperience = guideInfo
											.getString("workexperience");
									phone_number = guideInfo
											.getString("phone_number");
									thisCity = guideInfo.getString("cityName");
									languageid1 = guideInfo
											.getString("language_one");
									languageid2 = guideInfo
											.getString("language_two");
									languageid3 = guideInfo
											.getString("language_three");
									workTimeCodes = guideInfo
											.getString("work_time");// 工作时间
									price = guideInfo.getString("price");
									charge_explain = guideInfo
											.getString("charge_explain");
									claim = guideInfo.getString("claim");
									guide_id = guideInfo.getString("guide_id");
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);

									dialogTools.dismissDialog();
								} else {
									Toast.makeText(
											mContext,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});

		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Avatar location: the server value after loading, or a local file after camera, gallery or
	 * crop; it is saved across recreation.
	 */
	private String mCurrentPhotoPath = "";
	/**
	 * Set by createImageFile so that a cancelled camera shot can put the earlier path back.
	 */
	private String mPreviousPhotoPath = "";

	/**
	 * Routes each result by request code; the camera, gallery and crop branches all update
	 * mCurrentPhotoPath and the avatar preview.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		File f = Environment.getExternalStorageDirectory();
		new File(f, "photo_user.png");

		if (requestCode == REQUEST_TAKE_PHOTO) {

			// mCurrentPhotoPath already points at the file that
			// createImageFile made before the camera started.
			if (resultCode == RESULT_OK) {
				PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
				filePhoto = new File(mCurrentPhotoPath);
				crop(Uri.fromFile(filePhoto));
				img_touxiang.setImageBitmap(PictureUtil
						.getSmallBitmap(mCurrentPhotoPath));
			} else {
				// The camera was cancelled, but createImageFile had already replaced the path, so
				// the previous one is restored.
				mCurrentPhotoPath = mPreviousPhotoPath;
			}
		} else if (requestCode == REQUEST_TAKE_PICK) {
			// The gallery URI is resolved to a file path through the MediaStore DATA column; a
			// null path becomes "" so the avatar check in onClick fails.
			if (data != null) {
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					mCurrentPhotoPath = cursor.getString(column_index);
					if (mCurrentPhotoPath == null) {
						mCurrentPhotoPath = "";
					}
					Log.e("uri", uri.toString());
					getContentResolver();
					img_touxiang.setImageBitmap(PictureUtil
							.getSmallBitmap(mCurrentPhotoPath));
				}
			}
		}

		else if (requestCode == PHOTO_REQUEST_CUT) {
			// A non-null result means the crop returned, so the avatar becomes the file crop()
			// chose as its output.
			if (data != null) {
				mCurrentPhotoPath = tempFile.getAbsolutePath();
				System.out.println("裁剪" + mCurrentPhotoPath);
				img_touxiang.setImageDrawable(Drawable
						.createFromPath(tempFile.getAbsolutePath()));

			}
		} else if (requestCode == XZCS) {
			// The city chooser returns both id and name as extras; the id is what validation
			// checks.
			if (data != null) {
				thisCityId = data.getStringExtra("selectCityId");
				System.out.println("城市1:" + thisCityId);
				thisCity = data.getStringExtra("selectCity");
				tv_city.setText(thisCity);
			}
		}

	}

	/**
	 * Keeps the avatar path across recreation, for example while the camera app is in the
	 * foreground.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	/**
	 * Builds the camera output file as "youshuo_" plus a yyyyMMdd_HHmmss timestamp in the album
	 * dir, and moves mCurrentPhotoPath to it. It must run before the camera starts.
	 */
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
	 * Asks a crop activity for a square 1:1 crop scaled to 350 by 350, written to a new file under
	 * kldy/img on external storage and named by the current time in milliseconds.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		/* 创建文件夹 */
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/kldy/img/";

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs(); // 创建文件夹
		}

		tempFile = new File(file, String.valueOf(Calendar.getInstance()
				.getTimeInMillis()) + ".jpg");

		File tempFile2 = new File(path + "kldy/img/");
		if (!tempFile2.exists()) {
			tempFile2.mkdir();// 建立文件夹，准备将剪切后的照片保存到此
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * A full-screen popup with three actions: take a photo, pick from the gallery, or close.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			// 实例化布局控件
			LinearLayout ly_pop_pz, ly_pop_xc, ly_pop_del;
			ly_pop_pz = (LinearLayout) view.findViewById(R.id.ly_pop_pz);
			ly_pop_xc = (LinearLayout) view.findViewById(R.id.ly_pop_xc);
			ly_pop_del = (LinearLayout) view.findViewById(R.id.ly_pop_del);
			ly_pop_pz.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent takePictureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						// createImageFile both gives the camera its output URI and points
						// mCurrentPhotoPath at it; on IOException the camera does not start, but
						// the popup still closes.
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(createImageFile()));
						startActivityForResult(takePictureIntent,
								REQUEST_TAKE_PHOTO);
					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});

			ly_pop_xc.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_TAKE_PICK);
					dismiss();
				}
			});

			ly_pop_del.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}

	}

	/**
	 * Shows the weekday dialog; checkbox j in checkBoxList stands for day code j+1, and confirming
	 * rewrites workTimeCodes and the tv_worktime label.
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
		// Each row cell is a LinearLayout whose child 1 is the CheckBox; the second row skips its
		// last cell, so Monday to Sunday fill indexes 0 to 6.
		LinearLayout linear1 = (LinearLayout) linear.getChildAt(0);
		LinearLayout linear2 = (LinearLayout) linear.getChildAt(1);

		final List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
		for (int i = 0; i < linear1.getChildCount(); i++) {
			// 得到第一排的布局
			LinearLayout child = (LinearLayout) linear1.getChildAt(i);
			CheckBox childCheck = (CheckBox) child.getChildAt(1);
			checkBoxList.add(childCheck);
		}
		for (int i = 0; i < linear2.getChildCount() - 1; i++) {
			// 得到第二排的布局
			LinearLayout child = (LinearLayout) linear2.getChildAt(i);
			CheckBox childCheck = (CheckBox) child.getChildAt(1);
			checkBoxList.add(childCheck);
		}

		System.out.println("值:" + workTimeCodes);

		// 确定之后回调
		queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked days are appended unless already present. Unchecking 3 from "1,3"
				// removes ",3" and leaves "1"; unchecking 1 removes "1", giving ",3", and the
				// leading comma is then stripped to "3".
				for (int j = 0; j < checkBoxList.size(); j++) {
					CheckBox childCheck = checkBoxList.get(j);
					int w = j + 1;
					if (childCheck.isChecked()) {
						// 保存
						if (TextUtils.isEmpty(workTimeCodes)) {
							workTimeCodes = w + "";
						} else {
							if (!workTimeCodes.contains(w + "")) {
								workTimeCodes = workTimeCodes + "," + w;
							}
						}
					} else {
						System.out.println("没有选中:" + w);
						if (workTimeCodes.length() == 0) {
							workTimeCodes = "";
						} else {
							if (workTimeCodes.indexOf("," + w) == -1) {
								workTimeCodes = workTimeCodes.replace(w + "",
										"");
							} else {
								workTimeCodes = workTimeCodes.replace("," + w,
										"");
							}
							if (workTimeCodes.indexOf(",") == 0) {
								workTimeCodes = workTimeCodes.substring(1,
										workTimeCodes.length());
							}
						}
					}
				}
				dialog.dismiss();
				System.out.println("值值值:" + workTimeCodes);

				// The label is rebuilt from the edited codes in sorted order, with the same short
				// names the handler uses.
				workDays = "";
				if (!TextUtils.isEmpty(workTimeCodes)) {
					String[] ss = workTimeCodes.split(",");
					// 排序
					Arrays.sort(ss);
					for (int i = 0; i < ss.length; i++) {
						int j = Integer.parseInt(ss[i]);
						workDays = workDays + time[j - 1];
					}
					if (workDays.equals("一二三四五六日")) {
						tv_worktime.setText("整周");
					} else if (workDays.equals("一二三四五")) {
						tv_worktime.setText("工作日");
					} else if (workDays.equals("六日")) {
						tv_worktime.setText("周末");
					} else {
						tv_worktime.setText(workDays);
					}
				} else {
					// 如果工作时间是空的
					workDays = tv_worktime.getText().toString();
					if (TextUtils.isEmpty(workDays)) {
						workTimeCodes = "";
					} else {
						if (workDays.equals("整周")) {
							workTimeCodes = "1,2,3,4,5,6,7";
						} else if (workDays.equals("工作日")) {
							workTimeCodes = "1,2,3,4,5";
						} else if (workDays.equals("周末")) {
							workTimeCodes = "6,7";
						} else {
							String[] dayNames = workDays.split("");
							for (String s : dayNames) {
								if (s.equals("一")) {
									workTimeCodes = workTimeCodes + "1,";
								} else if (s.equals("二")) {
									workTimeCodes = workTimeCodes + "2,";
								} else if (s.equals("三")) {
									workTimeCodes = workTimeCodes + "3,";
								} else if (s.equals("四")) {
									workTimeCodes = workTimeCodes + "4,";
								} else if (s.equals("五")) {
									workTimeCodes = workTimeCodes + "5,";
								} else if (s.equals("六")) {
									workTimeCodes = workTimeCodes + "6,";
								} else if (s.equals("日")) {
									workTimeCodes = workTimeCodes + "7,";
								}
							}
							if (!TextUtils.isEmpty(workTimeCodes)) {
								workTimeCodes = workTimeCodes.substring(0,
										workTimeCodes.length() - 1);
								System.out.println("保存的值:" + workTimeCodes);
							}
						}
					}
				}
			}
		});

		// 点击全选
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag = true;
				for (CheckBox check : checkBoxList) {
					if (!check.isChecked()) {
						flag = false;
					}
				}
				if (flag) {
					// 判断是否已经全选
					for (CheckBox check : checkBoxList) {
						check.setChecked(false);
						btn.setText("全选");
					}
				} else {
					for (CheckBox check : checkBoxList) {
						check.setChecked(true);
						btn.setText("取消");
					}
				}

			}
		});

		// The dialog can't be closed by a touch outside, only by the confirm button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * StatService.onResume here and StatService.onPause below bracket the time this screen is
	 * visible.
	 */
	@Override
	public void onResume() {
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
