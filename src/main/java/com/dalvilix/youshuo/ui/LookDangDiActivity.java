/*
 * Shows a read-only summary of the current user's local-guide application while it awaits review.
 * onCreate runs initView, which binds the views and starts natework, and then starts nateworkhd,
 * so two POST requests run at the same time. natework reads the guide record into fields and sends
 * message 1 to handler, which writes those fields into the views. nateworkhd loads the language
 * and work-experience dictionaries into map and map1. Because either reply can arrive first,
 * language names are applied both by handler and by nateworkhd. Back and the back link both open
 * SlideMenuMain after storing "back" = "1".
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.LanguageModel;
import com.dalvilix.youshuo.model.WorkExperienceModel;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class LookDangDiActivity extends Activity {

	private TextView tv_title;
	private Button btn_main_sub;
	private LinearLayout ll_back;
	private TextView et_phone, tv_workage, tv_worktime,
			tv_language1, tv_language2, tv_language3;
	private ImageView img_card1, img_card2,img_car;
	private LinearLayout ly_all;
	private TextView tv_name, tv_sex, tv_city, tv_idcard,
			tv_idcard2;
	private ImageView img_photo;
	private TextView et_jine, et_shuoming, et_jieshi;

	private Context mContext;
	private DialogTools dialogTools;
	/**
	 * Filled in reply order from the YuYan response by nateworkhd, alongside map1 and map.
	 */
	private ArrayList<WorkExperienceModel> worklist;
	private ArrayList<LanguageModel> languagelist;
	private ImageLoader imageLoader;
	private ImageView img_touxiang;

	private String workexperience;
	private String thisCity;
	private String thisCityId;
	/**
	 * The "guide" object from the ShenQing response; it is null until natework succeeds, and
	 * nateworkhd checks that to know the language ids are already set.
	 */
	private JSONObject aa;
	/**
	 * s holds the guide's work days as comma-separated day numbers, for example "1,3,5".
	 */
	private String s = "", guide_name, idcard, sex;
	private String id_pic, id_pic2;
	private String card1, card2, type_dy, workDays = "", charge_explain;
	private String jieshi;
	private String shuoming;
	private String marking;
	private String examine_status;
	private String work_time;
	private String phone_dy;
	private String guide_id;
	private String price, work_experience;
	private String languageid1;
	private String languageid2;
	private String languageid3;
	private JSONArray workjsonArray;
	private JSONArray languagejsonArray;
	private String mCurrentPhotoPath = "";
	private String idcard2;
	private String phone_number;
	private RelativeLayout relative_idcard2, relative_photo;
	private Button btn_yeyu, btn_zhuanye;
	private String service_car;
	private String cityname;
	/**
	 * Created during field setup on the main thread, so handleMessage runs there and may touch
	 * views; only what == 1, sent by natework, does anything.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tv_name.setText(guide_name);
				// "1" shows 男 and "2" shows 女; any other value leaves tv_sex as the layout set it.
				if (sex.equals("1")) {
					tv_sex.setText("男");
				}
				if (sex.equals("2")) {
					tv_sex.setText("女");
				}
				tv_idcard.setText(idcard);
				imageLoader.DisplayImage(card1, img_card1);
				imageLoader.DisplayImage(card2, img_card2);

				// Guide type "1" highlights the professional button and hides the amateur one;
				// type "2" does the reverse and also hides the guide-number and guide-photo rows.
				if (type_dy.equals("1")) {
					btn_zhuanye.setBackgroundResource(R.drawable.btn_shaixuan_p);
					btn_yeyu.setVisibility(View.GONE);
				}

				if (type_dy.equals("2")) {
					btn_yeyu.setBackgroundResource(R.drawable.btn_shaixuan_p);
					btn_zhuanye.setVisibility(View.GONE);
					
					relative_idcard2.setVisibility(View.GONE);
					relative_photo.setVisibility(View.GONE);
				}
				tv_idcard2.setText(idcard2);
				imageLoader.DisplayImage(phone_dy, img_photo);

				// Day number j maps to time[j - 1], so 1 is 一 and 7 is 日; each entry in s must be
				// a number from 1 to 7.
				String[] time = { "一", "二", "三", "四", "五", "六", "日" };
				workDays="";

				if (!TextUtils.isEmpty(s)) {

					// The pieces are sorted as strings, which for single digits is numeric order:
					// "5,1,3" becomes 1,3,5 and builds "一三五".
					String[] ss = s.split(",");
					Arrays.sort(ss);
					for (int i = 0; i < ss.length; i++) {
						int j = Integer.parseInt(ss[i]);
						workDays += time[j - 1];
					}

				}

				// Language ids are looked up in map, which only nateworkhd fills. An id not yet in
				// map gives null, so no language name is shown until nateworkhd fills it.
				String language1 = map.get(languageid1);// 语言1
				String language2 = map.get(languageid2);// 语言2
				String language3 = map.get(languageid3);// 语言3

				work_experience = aa.getString("work_experience");
				thisCityId = aa.getString("city_id");
				imageLoader.DisplayImage(mCurrentPhotoPath, img_touxiang);

				et_phone.setText(phone_number);// 电话
				tv_workage.setText(workexperience); // 从业时间
				tv_city.setText(thisCity); // 当地城市

				tv_language1.setText(language1);// 语言
				
				tv_language2.setText(language2);
				tv_language3.setText(language3);

				// Whole-week, Monday-to-Friday and weekend sets get a short label; any other set,
				// such as "一三五", is shown as the joined characters.
				if (workDays.equals("一二三四五六日")) {
					tv_worktime.setText("全部");
				} else if (workDays.equals("一二三四五")) {
					tv_worktime.setText("工作日");
				} else if (workDays.equals("六日")) {
					tv_worktime.setText("周末");
				} else {
					tv_worktime.setText(workDays);
				}
				System.out.println("价格是：" + price);
				// An empty price or "0.00" means no fixed fee and shows the free-tipping text;
				// "200.00" shows "200.00元/天".
				if (!TextUtils.isEmpty(price)
						&& !price.equals("0.00")) {
					et_jine.setText(price + "元/天");
				} else {
					et_jine.setText("自由打赏");
				}

				et_shuoming.setText(charge_explain);// 收费说明

				et_jieshi.setText(claim);// 个人宣言
				// Any non-empty service_car value other than "0" shows the switch as on.
				if(!TextUtils.isEmpty(service_car)&&!service_car.equals("0")){
					img_car.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.turn_on));
				}else{
					img_car.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.turn_off));
				}
			}
		}
	};
	private String claim;
	/**
	 * map goes from language id to language name and is rebuilt by each successful nateworkhd
	 * reply; map1 goes from work-experience key to value.
	 */
	Map<String, String> map = new HashMap<>();
	Map<String, String> map1 = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.look_dangdi);
		// initView must run first because it creates mContext and dialogTools, which both requests
		// use.
		initView();
		nateworkhd("");

	}

	private void initView() {
		mContext = LookDangDiActivity.this;
		dialogTools = new DialogTools();
		imageLoader = new ImageLoader(mContext, 6);
		worklist = new ArrayList<WorkExperienceModel>();
		languagelist = new ArrayList<LanguageModel>();

		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		et_phone = (TextView) findViewById(R.id.et_phone);
		tv_workage = (TextView) findViewById(R.id.tv_workage);
		tv_worktime = (TextView) findViewById(R.id.tv_worktime);

		tv_language1 = (TextView) findViewById(R.id.tv_language1);
		tv_language2 = (TextView) findViewById(R.id.tv_language2);
		tv_language3 = (TextView) findViewById(R.id.tv_language3);

		img_card1 = (ImageView) findViewById(R.id.img_card1);
		img_card2 = (ImageView) findViewById(R.id.img_card2);

		ly_all = (LinearLayout) findViewById(R.id.ly_all);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_city = (TextView) findViewById(R.id.tv_city);
		img_photo = (ImageView) findViewById(R.id.img_photo);

		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_idcard2 = (TextView) findViewById(R.id.tv_idcard2);

		et_jine = (TextView) findViewById(R.id.et_jine);
		et_shuoming = (TextView) findViewById(R.id.et_shuoming);

		et_jieshi = (TextView) findViewById(R.id.et_jieshi);
		img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
		
		relative_idcard2 = (RelativeLayout) findViewById(R.id.relative_idcard2);
		relative_photo = (RelativeLayout) findViewById(R.id.relative_photo);
		
		btn_yeyu=(Button) findViewById(R.id.btn_yeyu);
		img_car=(ImageView) findViewById(R.id.img_car);
		btn_zhuanye = (Button) findViewById(R.id.btn_zhuanye);
		tv_title.setText("当地人审核中");
		btn_main_sub.setVisibility(View.GONE);
		// The guide request starts here, before onCreate starts the language request, and each
		// request shows the loading dialog.
		natework();
		// Pressing the back link stores "back" = "1" and starts SlideMenuMain without finishing
		// this activity.
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(LookDangDiActivity.this, SlideMenuMain.class);
				SPUtil.set(mContext, "back", "1");
				startActivity(intent);
				
			}
		});

	}

	/**
	 * Posts with no parameters to URLUtil.YuYan() and reads the "workExperience" and "language"
	 * arrays of key/value objects.
	 */
	private void nateworkhd(String s) {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();

			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.post(URLUtil.YuYan(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// A reply with success false shows its "msg" text and closes the
								// dialog.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									workjsonArray = JSONObject
											.parseObject(arg0).getJSONArray(
													"workExperience");
									languagejsonArray = JSONObject
											.parseObject(arg0).getJSONArray(
													"language");

									for (int i = 0; i < workjsonArray.size(); i++) {
										WorkExperienceModel workmodel = new WorkExperienceModel();
										JSONObject jsonObject = workjsonArray
												.getJSONObject(i);

										workmodel
												.setKey(jsonObject
														.getString("key"));
										workmodel.setValue(jsonObject
												.getString("value"));
										map1.put(jsonObject.getString("key"),
												jsonObject.getString("value"));
										worklist.add(workmodel);
									}
									// Cleared first so a repeated reply replaces the language
									// names instead of keeping old ids.
									map.clear();
									for (int i = 0; i < languagejsonArray.size(); i++) {
										LanguageModel languagemodel = new LanguageModel();
										JSONObject jsonObject = languagejsonArray
												.getJSONObject(i);

										languagemodel.setKey(jsonObject
												.getString("key"));
										languagemodel.setValue(jsonObject
												.getString("value"));

										map.put(jsonObject.getString("key"),
												jsonObject.getString("value"));
										languagelist.add(languagemodel);

									}
									// If the guide reply came first, handler has already used an
									// empty map, so the names are set again here; otherwise
									// handler reads them from map later.
									if (aa != null) {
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
								// Any exception while parsing or filling the data ends in the
								// generic error toast, and the dialog is still closed.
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
			// Without a network the dialog is never shown, so nothing needs closing.
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Posts the stored userId to URLUtil.ShenQing(), copies the guide record into fields, then
	 * hands the view update to handler.
	 */
	private void natework() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(mContext, "userId"));
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.post(URLUtil.ShenQing(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								JSONObject.parseObject(arg0)
										.getString("guides");
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {

									// All the reads below go through aa, so a reply without a
									// "guide" object throws and reaches the catch block.
									aa = JSONObject.parseObject(arg0)
											.getJSONObject("guide");

									mCurrentPhotoPath = aa.getString("big_head");
									guide_name = aa.getString("guide_name");

									sex = aa.getString("sex"); // 性别
									idcard = aa.getString("id_number"); // 身份证
									card1 = aa.getString("id_pic");
									card2 = aa.getString("id_pic2");
									type_dy = aa.getString("guide_type"); // 辅导类型
									idcard2 = aa.getString("guide_num");
									phone_dy = aa.getString("guide_pic");
									service_car = aa.getString("service_car");
									workexperience = aa
											.getString("workexperience"); // 从业时间
									phone_number = aa.getString("phone_number"); // 电话
									thisCity = aa.getString("cityName"); // 城市
									
									languageid1 = aa.getString("language_one"); // 语言标识1
									languageid2 = aa.getString("language_two"); // 语言标识2
									languageid3 = aa.getString("language_three"); // 语言标识3
									s = aa.getString("work_time"); // 工作时间
									
									price = aa.getString("price");// 价格
									System.out.println("price- " + price);
									charge_explain = aa
											.getString("charge_explain"); // 收费说明
									claim = aa.getString("claim"); // 个人宣言
									guide_id = aa.getString("guide_id"); // id

									// The fields are filled before the message is sent, so handler
									// sees a complete record.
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
	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this activity first; SlideMenuMain is then started with
		// the same "back" flag as the back link.
		super.onBackPressed();
		Intent intent=new Intent(this, SlideMenuMain.class);
		SPUtil.set(mContext, "back", "1");
		startActivity(intent);
	}
}
