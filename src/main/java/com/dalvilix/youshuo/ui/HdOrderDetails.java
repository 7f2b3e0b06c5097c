/*
 * Loads one sign-up order by the intent's "order_id" and the stored user id, then fills the detail
 * labels from the response. onCreate binds the views, sets up the title bar and calls natework at
 * once. natework posts to the order-detail endpoint with AsyncHttpClient. The handler writes each
 * label from the "order" object, or shows the server's "msg" when "success" is false. The progress
 * dialog shown before the request is dismissed on each handler path.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

/**
 * 活动报名订单详情：报名成功后由活动详情打开，按 order_id 取订单并显示
 */
public class HdOrderDetails extends Activity implements View.OnClickListener {
	private Context context;
	private DialogTools dialogTools;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private TextView order_bianhao, tv_hdName, textname, textphone, tv_num,
			price_total, tv_pay;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent.
	 */
	private String order_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hd_order_details);
		order_id = getIntent().getStringExtra("order_id");
		// Views must be bound before natework, whose callback writes into them; initView also sets
		// context and dialogTools, which natework uses.
		initView();
		ll_back.setOnClickListener(this);
		tv_title.setText("订单详情");
		btn_main_sub.setVisibility(View.GONE);
		natework();
	}

	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		order_bianhao = (TextView) findViewById(R.id.order_bianhao);
		tv_hdName = (TextView) findViewById(R.id.tv_hdName);
		textname = (TextView) findViewById(R.id.textname);
		textphone = (TextView) findViewById(R.id.textphone);
		tv_num = (TextView) findViewById(R.id.tv_num);
		price_total = (TextView) findViewById(R.id.price_total);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
	}

	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("order_id", order_id);
			// The user id is the value SPUtil saved under "userId".
			params.put("user_id", SPUtil.get(context, "userId"));
			new AsyncHttpClient().post(URLUtil.OrderDetail(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// A body that is not JSON, or has no "success", throws and ends in
								// the catch, which shows 未知异常.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									// Keys are read exactly as the server names them, for example
									// "activit_title". Where a label joins a prefix with a field,
									// a missing key shows the prefix followed by "null", since
									// string concatenation turns null into that text.
									JSONObject order = JSONObject.parseObject(
											arg0).getJSONObject("order");
									order_bianhao.setText("订单编号："
											+ order.getString("order_code"));
									tv_hdName.setText(order
											.getString("activit_title"));
									textname.setText("联系人："
											+ order.getString("participate_user_name"));
									textphone.setText("联系电话："
											+ order.getString("phone"));
									// Example: participate_num "3" shows 报名人数：3人, and total "120"
									// shows 订单金额：120元.
									tv_num.setText("报名人数："
											+ order.getString("participate_num")
											+ "人");
									price_total.setText("订单金额："
											+ order.getString("total") + "元");
									tv_pay.setText("订单状态："
											+ order.getString("status_name"));
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(context,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							// On HTTP or connection failure the labels keep their layout defaults.
							super.onFailure(arg0, arg1);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			// When offline there is no request and no dialog, and the labels stay as laid out.
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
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
}
