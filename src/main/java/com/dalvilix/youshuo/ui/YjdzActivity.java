/*
 * Collects a set of filter choices (sex, years, language, city, jd, jg and a star rating) and
 * returns them to the calling screen. Sex, years and language are picked in full-screen popups;
 * these are inner classes that write straight into the activity's fields and labels. City, jd and
 * jg come from child activities and return through onActivityResult, where each request code must
 * match the result code. A city must be chosen before a jd can be picked and before the choices
 * can be submitted, and changing the city clears any jd already picked. Submitting puts every
 * choice into an Intent, sets result code YJDZ and finishes.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;

public class YjdzActivity extends Activity implements OnClickListener {
	/**
	 * Used only as the result code passed to setResult on submit, so the caller must check for
	 * this value.
	 */
	private static final int YJDZ = 1;
	/**
	 * XZCS, CHOICEJD and CHOICEJG each serve as a request code and as the result code that
	 * onActivityResult expects back. A child returning any other code, such as RESULT_CANCELED (0)
	 * when the user backs out, leaves the earlier choice as it was.
	 */
	private static final int XZCS = 2;
	private static final int CHOICEJD = 3;
	private static final int CHOICEJG = 6;
	private Context context;
	private LinearLayout ll_back, ly_all, ly_sex, ly_year, ly_lan, ly_city, ly_jd,
			ly_jg;
	private Button btn_main_sub, btn_main_change;
	private TextView tv_title, tv_sex, tv_year, tv_lan, tv_city, tv_jd, tv_jg;
	private RatingBar rb_xing;
	/**
	 * Each choice starts as "" and is sent unchanged on submit, so a filter the user never touched
	 * goes out as an empty string. thisCity also works as the "city chosen" flag that onClick
	 * checks before opening the jd picker and before submitting.
	 */
	private String sex = "", year = "", language = "", selectXing = "",
			thisCity = "", cityId = "", jdId = "", jdName = "";
	/**
	 * This id is what gets submitted under the "hometown" key; the hometown name is only shown in
	 * tv_jg and is not stored.
	 */
	private String hometownId = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and the result code must match, and a null data Intent is ignored,
		// so the current choice stays as it was.
		if (requestCode == XZCS) {
			if (resultCode == XZCS) {
				if (data != null) {
					String newCityId = data.getStringExtra("selectCityId");
					// A 景点 belongs to one city, so picking another city drops the old 景点.
					if (!cityId.equals(newCityId)) {
						jdId = "";
						jdName = "";
						tv_jd.setText(jdName);
					}
					// cityId is stored only after the comparison, so the check above always tests
					// against the previous pick. Inside this file cityId is used for nothing else;
					// the name in thisCity is what gets submitted.
					cityId = newCityId;
					thisCity = data.getStringExtra("selectCity");
					tv_city.setText(thisCity);
				}
			}
		} else if (requestCode == CHOICEJD) {
			if (resultCode == CHOICEJD) {
				if (data != null) {
					// Both the id and the name are replaced. Only jdId is submitted, and jdName is
					// used only for display.
					jdId = data.getStringExtra("jdId");
					jdName = data.getStringExtra("jdName");
					tv_jd.setText(jdName);
				}
			}
		} else if (requestCode == CHOICEJG) {
			if (resultCode == CHOICEJG) {
				if (data != null) {
					hometownId = data.getStringExtra("hometownId");
					String hometown = data.getStringExtra("hometown");
					tv_jg.setText(hometown);

				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yjdz);
		// initView must run before setLinear because setLinear attaches listeners to the views
		// that initView looks up.
		initView();
		setLinear();
	}

	/** 初始化布局 **/
	private void initView() {
		// The activity itself serves as the Context for the popups, intents and toasts created in
		// onClick.
		context = this;
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ly_all = (LinearLayout) findViewById(R.id.ly_all);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		btn_main_change = (Button) findViewById(R.id.btn_main_change);
		rb_xing = (RatingBar) findViewById(R.id.rb_xing);
		ly_sex = (LinearLayout) findViewById(R.id.ly_sex);
		ly_year = (LinearLayout) findViewById(R.id.ly_year);
		ly_lan = (LinearLayout) findViewById(R.id.ly_lan);
		ly_city = (LinearLayout) findViewById(R.id.ly_city);
		ly_jd = (LinearLayout) findViewById(R.id.ly_jd);
		ly_jg = (LinearLayout) findViewById(R.id.ly_jg);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_lan = (TextView) findViewById(R.id.tv_lan);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_jd = (TextView) findViewById(R.id.tv_jd);
		tv_jg = (TextView) findViewById(R.id.tv_jg);
	}

	private void setLinear() {
		ll_back.setOnClickListener(this);
		ly_sex.setOnClickListener(this);
		ly_year.setOnClickListener(this);
		ly_lan.setOnClickListener(this);
		ly_city.setOnClickListener(this);
		ly_jd.setOnClickListener(this);
		ly_jg.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		btn_main_change.setOnClickListener(this);
		// selectXing stays "" until the bar reports a change. It is then the float rating as text,
		// for example "3.5".
		rb_xing.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar xing, float rating, boolean fromUser) {
				// The value is read back from the bar and fromUser is not checked, so changes made
				// in code are recorded as well.
				selectXing = String.valueOf(xing.getRating());
			}
		});
	}

	/**
	 * 各按钮点击事件
	 **/
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ly_sex: // 性别
			// Building each popup shows it at once. No reference is kept, because the popup's own
			// handlers update the fields of this activity.
			new PopupWindowSex(context, ly_all);
			break;
		case R.id.ly_year: // 年限
			new PopupWindowYear(context, ly_all);
			break;
		case R.id.ly_lan: // 语种
			new PopupWindowLan(context, ly_all);
			break;
		case R.id.ly_city: // 城市选择
			intent = new Intent(context, ChoiceCtiyActivity.class);
			startActivityForResult(intent, XZCS);
			break;
		case R.id.ly_jd: // 景点
			// The jd picker is given the city name as its "city" extra, so it can only be opened
			// after a city has been chosen.
			if (thisCity.equals("")) {
				Toast.makeText(context, "请先选择城市!", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(context, ChoiceJdActivity.class);
				intent.putExtra("city", thisCity);
				startActivityForResult(intent, CHOICEJD);
			}
			break;
		case R.id.ly_jg: // 家乡
			intent = new Intent(context, ChoiceJgActivity.class);
			startActivityForResult(intent, CHOICEJG);
			break;
		case R.id.ll_back: // 返回按钮
			finish();
			break;
		case R.id.btn_main_sub: // 确定
			// City is the only required choice; every other extra may be an empty string.
			if (thisCity.equals("")) {
				Toast.makeText(context, "请选择城市!", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent();
				intent.putExtra("sex", sex);
				intent.putExtra("city_name", thisCity);
				intent.putExtra("language_one", language);
				intent.putExtra("jdId", jdId);
				intent.putExtra("hometown", hometownId);
				intent.putExtra("evaluation", selectXing);
				intent.putExtra("year", year);
				// The caller receives these extras in its onActivityResult with result code YJDZ
				// once finish() returns control.
				setResult(YJDZ, intent);
				finish();
			}
			break;
		}
	}

	/** 性别选择Window **/
	public class PopupWindowSex extends PopupWindow {
		/**
		 * Codes: man "1", woman "2", all "3". The ly_pop_del row closes the popup without changing
		 * sex.
		 */
		public PopupWindowSex(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_sex, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(WindowManager.LayoutParams.FILL_PARENT);
			setHeight(WindowManager.LayoutParams.FILL_PARENT);
			// A non-null background, together with focusable and outside-touchable, lets a tap
			// outside the content or the back key dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// With both sizes set to FILL_PARENT and the popup anchored to ly_all at the bottom,
			// it covers the whole screen.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout ly_pop_man = (LinearLayout) view
					.findViewById(R.id.ly_pop_man);
			LinearLayout ly_pop_woman = (LinearLayout) view
					.findViewById(R.id.ly_pop_woman);
			LinearLayout ly_pop_all = (LinearLayout) view
					.findViewById(R.id.ly_pop_all);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);
			ly_pop_man.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sex = "1";
					tv_sex.setText("男");
					dismiss();
				}

			});
			ly_pop_woman.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sex = "2";
					tv_sex.setText("女");
					dismiss();
				}
			});
			ly_pop_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sex = "3";
					tv_sex.setText("全部");
					dismiss();
				}
			});
			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/** 年限选择Window **/
	public class PopupWindowYear extends PopupWindow {
		/**
		 * Each row sets year to a code from "1" to "4" and shows the matching range label;
		 * ly_pop_del closes without changing the choice.
		 */
		public PopupWindowYear(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_year, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(WindowManager.LayoutParams.FILL_PARENT);
			setHeight(WindowManager.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout ly_pop_one = (LinearLayout) view
					.findViewById(R.id.ly_pop_one);
			LinearLayout ly_pop_two = (LinearLayout) view
					.findViewById(R.id.ly_pop_two);
			LinearLayout ly_pop_three = (LinearLayout) view
					.findViewById(R.id.ly_pop_three);
			LinearLayout ly_pop_four = (LinearLayout) view
					.findViewById(R.id.ly_pop_four);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);
			ly_pop_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					year = "1";
					tv_year.setText("1年");
					dismiss();
				}

			});
			ly_pop_two.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					year = "2";
					tv_year.setText("1-3年");
					dismiss();
				}
			});
			ly_pop_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					year = "3";
					tv_year.setText("3-5年");
					dismiss();
				}
			});
			ly_pop_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					year = "4";
					tv_year.setText("5年以上");
					dismiss();
				}
			});
			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/** 语种选择Window **/
	public class PopupWindowLan extends PopupWindow {
		/**
		 * Language codes run from "0" to "6". "0" is an explicit "none" choice and is not the same
		 * as "", which means no choice was made.
		 */
		public PopupWindowLan(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_language, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(WindowManager.LayoutParams.FILL_PARENT);
			setHeight(WindowManager.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout ly_pop_wu = (LinearLayout) view
					.findViewById(R.id.ly_pop_wu);
			LinearLayout ly_pop_ying = (LinearLayout) view
					.findViewById(R.id.ly_pop_ying);
			LinearLayout ly_pop_ri = (LinearLayout) view
					.findViewById(R.id.ly_pop_ri);
			LinearLayout ly_pop_e = (LinearLayout) view
					.findViewById(R.id.ly_pop_e);
			LinearLayout ly_pop_de = (LinearLayout) view
					.findViewById(R.id.ly_pop_de);
			LinearLayout ly_pop_fa = (LinearLayout) view
					.findViewById(R.id.ly_pop_fa);
			LinearLayout ly_pop_han = (LinearLayout) view
					.findViewById(R.id.ly_pop_han);
			LinearLayout ly_pop_del = (LinearLayout) view
					.findViewById(R.id.ly_pop_del);
			ly_pop_wu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					language = "0";
					tv_lan.setText("无");
					dismiss();
				}

			});
			ly_pop_ying.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					language = "1";
					tv_lan.setText("英语");
					dismiss();
				}
			});
			ly_pop_ri.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					language = "2";
					tv_lan.setText("日语");
					dismiss();
				}
			});
			ly_pop_e.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					language = "3";
					tv_lan.setText("俄语");
					dismiss();
				}
			});
			ly_pop_de.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					language = "4";
					tv_lan.setText("德语");
					dismiss();
				}
			});
			ly_pop_fa.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					language = "5";
					tv_lan.setText("法语");
					dismiss();
				}
			});
			ly_pop_han.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					language = "6";
					tv_lan.setText("韩语");
					dismiss();
				}
			});
			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// StatService.onResume here and StatService.onPause below are called as a pair on every
		// visible period of this screen.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
