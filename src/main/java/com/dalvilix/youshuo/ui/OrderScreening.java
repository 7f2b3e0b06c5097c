/*
 * Lets the user pick an order type with two toggle buttons and an order status from a list fetched
 * from the server, then hands the choices back to the calling screen. Tapping relative_lx loads
 * the status options into list and opens a PopupWindowAdd over them. Picking an entry there writes
 * its label to tv_lx and its id to orderstatus. shaixuan returns type and orderstatus in the
 * result intent with flag 1, qingkong resets them, and back closes without a result.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.PopLeixingAdapter;
import com.dalvilix.youshuo.ipc.ApplicationIPC;
import com.dalvilix.youshuo.model.LeiXingModel;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

public class OrderScreening extends Activity implements View.OnClickListener {
	private Context mContext;
	private DialogTools dialogTools;
	private LinearLayout ll_back;
	private JSONArray jsonArray;
	private TextView tv_title;
	private ArrayList<LeiXingModel> list;
	private Button sex_nv,sex_nan;
	private RelativeLayout relative_lx;
	private LinearLayout linear_ss;
	private TextView qingkong,shaixuan;
	/**
	 * Current choices; an empty value means no filter and is left out of the result intent.
	 */
	private String type,orderstatus;
	private TextView tv_lx;
	private ImageView img_pz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_screening);
		initView();
		setListener();
	}
	private void initView(){
		mContext = this;
		dialogTools = new DialogTools();
		list = new ArrayList<LeiXingModel>();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		img_pz = (ImageView) findViewById(R.id.img_pz);
		tv_title = (TextView) findViewById(R.id.tv_title);
		sex_nan = (Button) findViewById(R.id.sex_nan);
		sex_nv = (Button) findViewById(R.id.sex_nv);
		qingkong = (TextView) findViewById(R.id.qingkong);
		shaixuan = (TextView) findViewById(R.id.shaixuan);
		relative_lx = (RelativeLayout) findViewById(R.id.relative_lx);
		linear_ss = (LinearLayout) findViewById(R.id.linear_ss);
		tv_lx = (TextView) findViewById(R.id.tv_lx);
		img_pz.setVisibility(View.GONE);
		tv_title.setText("筛选");
	}
	private void setListener(){
		ll_back.setOnClickListener(this);
		sex_nv.setOnClickListener(this);
		sex_nan.setOnClickListener(this);
		qingkong.setOnClickListener(this);
		shaixuan.setOnClickListener(this);
		relative_lx.setOnClickListener(this);
		linear_ss.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_lx:
			natework();
			break;
		case R.id.qingkong:
			sex_nv.setBackgroundResource(R.drawable.btn_shaixuan_n);
			sex_nan.setBackgroundResource(R.drawable.btn_shaixuan_n);
			// Clearing puts both buttons back to the unpressed drawable and empties the label and
			// both choices.
			type = "";
			tv_lx.setText("");
			orderstatus = "";
			break;
		case R.id.shaixuan:
			Intent intent = new Intent();
			// Only chosen values are put into the intent; the caller reads an absent extra as no
			// filter.
			if (!TextUtils.isEmpty(type)) {
				intent.putExtra("type", type);
			}
			if (!TextUtils.isEmpty(orderstatus)) {
				intent.putExtra("orderstatus", orderstatus);
			}
			intent.putExtra("flag", 1);
			// Result code 11 is sent; the caller matches only on its request code and the flag
			// extra.
			setResult(11,intent);
			sex_nv.setBackgroundResource(R.drawable.btn_shaixuan_n);
			sex_nan.setBackgroundResource(R.drawable.btn_shaixuan_n);
			// The intent already holds the chosen strings, so resetting local state here does not
			// change the result.
			type = "";
			tv_lx.setText("");
			orderstatus = "";
			finish();
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.sex_nan:
			sex_nan.setBackgroundResource(R.drawable.btn_shaixuan_p);
			sex_nv.setBackgroundResource(R.drawable.btn_shaixuan_n);
			// The two buttons exclude each other: pressing one shows it as pressed, shows the
			// other as unpressed, and sets type to its code.
			type = "2";
			break;
		case R.id.sex_nv:
			sex_nv.setBackgroundResource(R.drawable.btn_shaixuan_p);
			sex_nan.setBackgroundResource(R.drawable.btn_shaixuan_n);
			type = "1";
			break;
		}
	}
	private void natework(){
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			AsyncHttpClient client = new AsyncHttpClient();
			// Posts with no parameters; the popup is built in the callback once the options are in
			// list.
			client.post(URLUtil.OrderLeiXing(), new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						if (JSONObject.parseObject(content).getBoolean("success")) {
							jsonArray = JSONObject.parseObject(content).getJSONArray("orderstatus");
							// The list is cleared first so repeated taps do not duplicate the
							// options.
							list.clear();
							for (int i = 0; i < jsonArray.size(); i++) {
								LeiXingModel model = new LeiXingModel();
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								model.setKey(jsonObject.getString("key"));
								model.setValue(jsonObject.getString("value"));
								list.add(model);
							}
							dialogTools.dismissDialog();
						} else {
							Toast.makeText(mContext, JSONObject.parseObject(content).getString("msg"),
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
							// Returns before the popup is created, so an unsuccessful response
							// only shows the server's msg.
							return;
						}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT)
							.show();
					dialogTools.dismissDialog();
				}
				// Reached after a successful parse or after an exception, so the popup may open
				// over an empty or earlier list; a network failure skips it.
				popupadd = new PopupWindowAdd(mContext, linear_ss);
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
	/**
	 * Holds the most recent popup; each load that reaches the popup step replaces it with a new
	 * one.
	 */
	private PopupWindowAdd popupadd;
	@SuppressLint("ResourceAsColor")
	public class PopupWindowAdd extends PopupWindow {
		public PopupWindowAdd(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_leixing, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			view.setBackgroundColor(Color.WHITE);
			WindowManager wm = getWindowManager();
			// Width becomes two thirds of the screen width and height equals the screen width,
			// both derived from half the width; for example, 1080 px gives mwidth 540, width 720
			// and height 1080.
			int mwidth = wm.getDefaultDisplay().getWidth();
			mwidth = mwidth / 2;
			setWidth(mwidth * 4 / 3);
			setHeight(mwidth * 2);
			setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			// A background drawable together with focusable and outside-touchable lets touches
			// outside the window dismiss it.
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			ListView mlistView = (ListView) view.findViewById(R.id.list);
			PopLeixingAdapter adapter = new PopLeixingAdapter(list,
					mContext);
			// The adapter reports a picked entry through these callbacks: setType shows its name
			// and closes the popup, and setId stores its id as the status filter.
			adapter.setResetData(new ApplicationIPC() {
				public void setType(String hdName) {
					tv_lx.setText(hdName);
					PopupWindowAdd.this.dismiss();
				}
				@Override
				public void setId(String hdId) {
					orderstatus = hdId;
					System.out.println("hdType"+orderstatus);
				}
			});
			mlistView.setAdapter(adapter);
			update();
		}
	}
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Paired with StatService.onPause to record how long this screen is visible.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
