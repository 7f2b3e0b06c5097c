/*
 * Collects a trip booking (start time, destination city, days, people, contact phone, optional
 * cost and remarks) and posts it to `URLUtil.Release()`. The city comes back from
 * `ChoiceCtiyActivity` through `onActivityResult` under request code `XZCS`, and the start time
 * from a wheel date-time dialog built in `showTimeDialog`. On the release button, `onClick` copies
 * the inputs into instance strings, validates them in order and passes the parsed ints to
 * `nateworkRelease`, which reads `money` and `content` straight from those fields. The server's
 * reply is shown by `showSuccess`, whose confirm button stores "back" = "1" through `SPUtil` and
 * opens `SlideMenuMain`.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.time.ScreenInfo;
import com.dalvilix.youshuo.time.WheelMain;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.MobileValidatorType;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 络游预定
 */
public class ReserveActivity extends Activity implements OnClickListener {
	/**
	 * Set to this activity in `initView`; used for dialogs, toasts, `SPUtil` access and the HTTP
	 * callbacks.
	 */
	private Context mContext;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private EditText et_days, et_phone, et_money, et_person, et_content;
	private TextView tv_city, tv_starttime,tv_content;
	private RelativeLayout relative_kf, relative_cs, relative_wz;
	private Button btn_release;
	/**
	 * Rebuilt each time the time dialog opens; its `getTime()` text becomes the start time.
	 */
	private WheelMain wheelMain;

	private MobileValidatorType mobileValidatorType;
	private DialogTools dialogTools;

	/**
	 * Refilled from the inputs on every release click. `nateworkRelease` reads `money` and
	 * `content` from here rather than from parameters, so they must be assigned before it is
	 * called.
	 */
	private String telephone, timedays, people, money, startTime, content;
	/**
	 * Stays "" until a city is picked; the release click refuses "" and otherwise converts the
	 * value with `Integer.valueOf`.
	 */
	private String cityId = "";
	private String thisCity = "";
	/**
	 * Request code that ties the city picker's result back to `onActivityResult`.
	 */
	private static final int XZCS = 3;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the request code and a non-null Intent are checked, not `resultCode`. A result with
		// no data leaves the previously chosen city in place.
		if (requestCode == XZCS && data != null) {
			cityId = data.getStringExtra("selectCityId");
			thisCity = data.getStringExtra("selectCity");
			tv_city.setText(thisCity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reserve_layout);
		initView();
		setListener();
	}

	private void initView() {
		mContext = ReserveActivity.this;
		dialogTools = new DialogTools();
		mobileValidatorType = new MobileValidatorType();
		et_days = (EditText) findViewById(R.id.et_days);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_money = (EditText) findViewById(R.id.et_money);
		et_person = (EditText) findViewById(R.id.et_person);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		tv_content= (TextView) findViewById(R.id.tv_content);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		relative_kf = (RelativeLayout) findViewById(R.id.relative_kf);
		relative_cs = (RelativeLayout) findViewById(R.id.relative_cs);
		relative_wz = (RelativeLayout) findViewById(R.id.relative_wz);
		btn_release = (Button) findViewById(R.id.btn_release);
		tv_title.setText("旅程预约");
		btn_main_sub.setVisibility(View.GONE);
		// Puts the cursor after any text already in the cost field.
		et_money.setSelection(et_money.length());
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_content.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		relative_kf.setOnClickListener(this);
		relative_cs.setOnClickListener(this);
		relative_wz.setOnClickListener(this);
		btn_release.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void showSuccess(String type, String content) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.show_success_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		ImageView img_tips = (ImageView) dialog_view
				.findViewById(R.id.img_tips);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
		if (type.equals("1")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tips_suc));
			tv_tips.setText(content);
		} else if (type.equals("2")) {
			img_tips.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tips_er));
			tv_tips.setText(content);
		}
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReserveActivity.this,
						SlideMenuMain.class);
				// The flag is written before `SlideMenuMain` starts, so it is already stored when
				// that screen opens.
				SPUtil.set(mContext, "back", "1");
				startActivity(intent);
				dialog.dismiss();
			}
		});
		// The dialog can only be closed through its confirm button, which always navigates away.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void nateworkRelease(String startTime, int cityid, int tianshu,
			int renshu, String telephone) {

		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// The user id is read from `SPUtil` under "userId" at send time.
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("first_time", startTime);

			params.put("city_id", String.valueOf(cityid));
			params.put("numberordays", String.valueOf(tianshu));
			params.put("person", String.valueOf(renshu));
			params.put("phone", telephone);

			// Cost is optional. When present it is parsed and re-serialized, e.g. "100" is sent as
			// "100.0". Text that fails to parse closes the dialog opened above and returns before
			// any request is made.
			if (!TextUtils.isEmpty(money)) {
				try { // 处理double
					double b = Double.parseDouble(money);
					params.put("total", String.valueOf(b));
				} catch (Exception e) {
					Toast.makeText(mContext, "请填写正确的费用！", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
					return;
				}
			}
			// Remarks are sent only when non-empty.
			if (!TextUtils.isEmpty(content)) {
				params.put("remarks", content);
			}
			// Builds a new client for each release request.
			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.post(URLUtil.Release(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							try {
								// The body is parsed once for `success` and again for `msg`.
								// Either outcome goes to `showSuccess`, type "1" or "2", and a
								// parse or missing-key error falls to the catch.
								boolean success = JSONObject
										.parseObject(response).getBoolean(
												"success");
								if (success) {
									showSuccess(
											"1",
											JSONObject.parseObject(response)
													.getString("msg"));
									dialogTools.dismissDialog();
								} else {
									showSuccess(
											"2",
											JSONObject.parseObject(response)
													.getString("msg"));
									dialogTools.dismissDialog();
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}

	}

	private void showTimeDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.show_time_dialog, null);
		dialog.setContentView(dialog_view);

		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);

		// Passes the screen height to the wheel before it is initialized.
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		wheelMain = new WheelMain(dialog_view);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// `Calendar.MONTH` is zero-based (January is 0) and `Calendar.HOUR` is the 12-hour field
		// (0–11); both go to `initDateTimePicker` as read.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int h = calendar.get(Calendar.HOUR);
		int m = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, h, m);

		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This text in `tv_starttime` is what the release click later sends as
				// `first_time`.
				String time = wheelMain.getTime();

				tv_starttime.setText(time);
				dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// The label and its row both open the city picker, whose result arrives in
		// `onActivityResult`.
		case R.id.tv_city:
		case R.id.relative_cs:
			Intent intent1 = new Intent(mContext, ChoiceCtiyActivity.class);
			startActivityForResult(intent1, XZCS);
			break;
		case R.id.tv_content:
		case R.id.relative_wz:
			// The field is made focusable before requesting focus, then the soft keyboard is
			// forced open on it.
			et_content.setFocusable(true);
			et_content.setFocusableInTouchMode(true);
			//请求获得焦点
			et_content.requestFocus();
			//调用系统输入法
			InputMethodManager imm = (InputMethodManager) et_content.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);     
			imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);  
			break;
		case R.id.tv_starttime:
		case R.id.relative_kf:
			showTimeDialog();
			break;
		case R.id.btn_release:
			money = et_money.getText().toString().trim();
			startTime = tv_starttime.getText().toString().trim();
			content = et_content.getText().toString().trim();
			timedays = et_days.getText().toString().trim();
			people = et_person.getText().toString().trim();
			telephone = et_phone.getText().toString().trim();

			// The pattern `[0-9]*` also matches "", so the empty checks below stay separate. It
			// excludes signs, but "99999999999" still passes and overflows `int`, which the
			// `NumberFormatException` catches handle.
			Pattern p = Pattern.compile("[0-9]*");
			Matcher day = p.matcher(timedays);
			Matcher num = p.matcher(people);

			// Checks run in order: start time, city, days, people, phone. The first failure toasts
			// and returns.
			if (startTime.equals("")) {
				Toast.makeText(mContext, "请选择出行时间！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (cityId.equals("")) {
				Toast.makeText(mContext, "请选择目的地！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Converted before the days checks; the value is whatever the picker returned as
			// `selectCityId`.
			int cityid = Integer.valueOf(cityId);

			if (timedays.equals("")) {
				Toast.makeText(mContext, "请填写天数", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!day.matches()) {
				Toast.makeText(mContext, "请正确填写天数", Toast.LENGTH_SHORT).show();
				return;
			}

			int tianshu;
			try {
				tianshu = Integer.valueOf(timedays);
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "请正确填写天数", Toast.LENGTH_SHORT).show();
				return;
			}

			if (people.equals("")) {
				Toast.makeText(mContext, "请填写人数", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!num.matches()) {
				Toast.makeText(mContext, "请正确填写人数", Toast.LENGTH_SHORT).show();
				return;
			}

			int renshu;
			try {
				renshu = Integer.valueOf(people);
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "请正确填写人数", Toast.LENGTH_SHORT).show();
				return;
			}

			if (telephone.equals("")) {
				Toast.makeText(mContext, "请填写联系人电话!", Toast.LENGTH_SHORT).show();
				return;
			}

			// The phone is validated only after all numeric fields have parsed, so a bad phone is
			// reported last.
			if (!mobileValidatorType.validate(telephone)) {
				Toast.makeText(mContext, "请填写正确的联系电话!", Toast.LENGTH_SHORT).show();
				return;
			}

			// The parsed ints are passed as arguments, while `money` and `content` reach the
			// request through the instance fields set above.
			nateworkRelease(startTime, cityid, tianshu, renshu, telephone);
			break;
		}
	}
}
