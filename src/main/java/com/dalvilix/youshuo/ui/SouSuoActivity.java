/*
 * Search filter screen that gathers a city, an activity type and a price range, then opens
 * HdListActivity with them as extras. The city comes back from ChoiceCtiyActivity through
 * onActivityResult. The type list is fetched from the server by natework, and a PopupWindowAdd is
 * opened only from that request's success callback. The popup's adapter callback writes the chosen
 * label into tv_lx and the chosen id into hdType. The filter button reads thisCityId and hdType,
 * and the clear button resets them along with the inputs.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.PopLeixingAdapter;
import com.dalvilix.youshuo.ipc.ApplicationIPC;
import com.dalvilix.youshuo.model.LeiXingModel;
import com.dalvilix.youshuo.model.YuYanModel;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SouSuoActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_back;
	private ImageView img_pz;
	private LinearLayout linear_ss;
	private TextView tv_title;
	private TextView tv_lx, tv_city;
	private Context mContext;
	private PopupWindowAdd popupadd;
	private DialogTools dialogTools;
	/**
	 * Activity types parsed from the server response; the popup adapter reads this same list
	 * object when it is built.
	 */
	private ArrayList<LeiXingModel> list;
	private JSONArray jsonArray;
	/**
	 * hdType starts as "" so the filter button sends an empty type when none has been picked.
	 */
	private String thisCityId, thisCity, hdType = "", searchMinPrice,
			searchMaxPrice;
	private RelativeLayout relative_cs, relative_lx;
	private EditText et_di, et_gao;
	private TextView qingkong, shaixuan;
	// request code for the city selection screen
	private static final int XZCS = 2;
	private ArrayList<YuYanModel> list1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode is checked, not resultCode, so any non-null result intent from the city
		// screen overwrites the stored city.
		if (requestCode == XZCS && data != null) {
			thisCityId = data.getStringExtra("selectCityId");
			thisCity = data.getStringExtra("selectCity");
			tv_city.setText(thisCity);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sousuo);
		initView();
		setListener();
	}

	private void initView() {
		mContext = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		img_pz = (ImageView) findViewById(R.id.img_pz);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_lx = (TextView) findViewById(R.id.tv_lx);
		tv_city = (TextView) findViewById(R.id.tv_city);
		linear_ss = (LinearLayout) findViewById(R.id.linear_ss);
		relative_cs = (RelativeLayout) findViewById(R.id.relative_cs);
		relative_lx = (RelativeLayout) findViewById(R.id.relative_lx);
		et_di = (EditText) findViewById(R.id.et_di);
		et_gao = (EditText) findViewById(R.id.et_gao);
		qingkong = (TextView) findViewById(R.id.qingkong);
		shaixuan = (TextView) findViewById(R.id.shaixuan);
		img_pz.setVisibility(View.GONE);
		tv_title.setVisibility(View.GONE);
		list = new ArrayList<LeiXingModel>();
		list1 = new ArrayList<YuYanModel>();
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		linear_ss.setOnClickListener(this);
		relative_lx.setOnClickListener(this);
		relative_cs.setOnClickListener(this);
		shaixuan.setOnClickListener(this);
		qingkong.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.relative_lx:
			// Opening the type picker needs a network round trip; the popup appears only when the
			// response arrives.
			natework();
			break;
		case R.id.relative_cs:
			Intent intent = new Intent(mContext, ChoiceCtiyActivity.class);
			startActivityForResult(intent, XZCS);
			break;
		case R.id.shaixuan:

			Intent intent1 = new Intent(this, HdListActivity.class);
			// Trimmed input, so "  80 " is checked and sent as "80".
			searchMinPrice = et_di.getText().toString().trim();
			searchMaxPrice = et_gao.getText().toString().trim();
			if (!TextUtils.isEmpty(searchMinPrice)) {
				// Accepts only plain digits: "120" passes, while "12.5" or "-3" shows a toast and
				// aborts without launching the list screen; an empty field skips this check and
				// sends no "aa" extra.
				Pattern p = Pattern.compile("[0-9]*");
				Matcher mm = p.matcher(searchMinPrice);
				if (!mm.matches()) {
					Toast.makeText(mContext, "请正确输入最低价格", Toast.LENGTH_SHORT)
							.show();
					return;

				} else {
					intent1.putExtra("aa", searchMinPrice);
				}
			}
			if (!TextUtils.isEmpty(searchMaxPrice)) {
				Pattern p = Pattern.compile("[0-9]*");
				Matcher nn = p.matcher(searchMaxPrice);
				if (!nn.matches()) {
					Toast.makeText(mContext, "请正确输高最低价格", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					intent1.putExtra("bb", searchMaxPrice);
				}
			}

			// After the clear button this is "" rather than null, so an empty city id is still
			// sent.
			if (thisCityId != null) {
				intent1.putExtra("thisCityId", thisCityId);
				System.out.println("城市1:" + thisCityId);
			}
			if (hdType != null) {
				intent1.putExtra("hdType", hdType);
			}
			startActivity(intent1);

			break;
		case R.id.qingkong:

			// Resets the stored values as well as the visible text, so the next filter launch does
			// not reuse the old selections.
			hdType = "";
			thisCityId = "";
			et_di.setText("");
			et_gao.setText("");
			tv_city.setText("");
			tv_lx.setText("");
			break;

		default:
			break;
		}
	}

	private void natework() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.LeiXing(), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						// The response is parsed once for the success flag and again for the
						// array; a missing "success" key lands in the catch block.
						if (JSONObject.parseObject(response).getBoolean(
								"success")) {
							jsonArray = JSONObject.parseObject(response)
									.getJSONArray("activit_type");
							// The list is cleared only on a successful parse, so a false flag
							// leaves the previous types in place for the popup.
							list.clear();
							for (int i = 0; i < jsonArray.size(); i++) {
								LeiXingModel model = new LeiXingModel();
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								model.setKey(jsonObject.getString("key"));
								model.setValue(jsonObject.getString("value"));
								list.add(model);
							}
							dialogTools.dismissDialog();

						} else {
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT)
								.show();
						dialogTools.dismissDialog();
					}
					// The popup is built after the try block, so it opens even when the flag was
					// false or parsing threw, showing whatever the list holds at that point.
					popupadd = new PopupWindowAdd(mContext, linear_ss);

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "服务器或网络异常!",
							Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}

			});

		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what value of 1 shows the type name stored under "leixing_staticname" in SPUtil
			// and closes the popup; popupadd must already exist when this message arrives.
			if (msg.what == 1) {
				tv_lx.setText(SPUtil.get(mContext, "leixing_staticname"));
				popupadd.dismiss();
			}
		}

	};

	@SuppressLint("ResourceAsColor")
	public class PopupWindowAdd extends PopupWindow {

		public PopupWindowAdd(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.pop_leixing, null);

			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));

			view.setBackgroundColor(Color.WHITE);

			WindowManager wm = getWindowManager();

			// Half the display width is the base unit: on a 1080 px screen mwidth is 540, giving a
			// 720 px wide by 1080 px tall popup.
			int mwidth = wm.getDefaultDisplay().getWidth() / 2;

			this.setWidth(mwidth * 4 / 3);

			this.setHeight(mwidth * 2);

			// A background drawable is set so that outside touches can close the popup together
			// with setOutsideTouchable.
			this.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));

			this.setFocusable(true);

			this.setOutsideTouchable(true);

			this.setContentView(view);

			// The popup is shown before its list gets an adapter; the update call at the end
			// refreshes it once the adapter is set.
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

			ListView mlistView = (ListView) view.findViewById(R.id.list);
			PopLeixingAdapter adapter = new PopLeixingAdapter(list, mContext);
				// The adapter reports a selection through two calls: setType shows the label and
				// closes the popup, and setId stores the id that the filter button sends as
				// hdType.
				adapter.setResetData(new ApplicationIPC() {
					@Override
					public void setType(String name) {
						tv_lx.setText(name);
						dismiss();

					}

					@Override
					public void setId(String id) {
						hdType = id;
						System.out.println("hdType" + hdType);
					}

				});

			mlistView.setAdapter(adapter);
			this.update();

		}
	}

}
