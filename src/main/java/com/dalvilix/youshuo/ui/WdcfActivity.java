/*
 * Shows two paged lists for the logged-in user, wdjf and wdgx, behind two tab views, each with its
 * own pull-to-refresh view, ListView, sum header, page counter and backing list. The field type
 * records which tab is active, and the refresh callbacks read it to decide which list to reload.
 * Each fetch POSTs user_id, page and rows, reads success, sum and rows from the JSON reply,
 * appends the parsed models and hands the list to the adapter. Header refresh clears and reloads
 * page 1, footer refresh requests the next page, and any failed or empty page steps its counter
 * back.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.WdgxAdapter;
import com.dalvilix.youshuo.adapter.WdjfAdapter;
import com.dalvilix.youshuo.model.WdgxModel;
import com.dalvilix.youshuo.model.WdjfModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 我的积分
 *
 */
public class WdcfActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Set to this in initView; used for toasts, the progress dialog, the network check and adapter
	 * construction.
	 */
	private Context context;
	private ArrayList<WdgxModel> list_wdgx;
	private ArrayList<WdjfModel> list_wdjf;
	private PullToRefreshView main_pull_refresh_view_wdjf,
			main_pull_refresh_view_wdgx;
	/**
	 * "1" means the wdjf tab is active and "2" the wdgx tab; refresh callbacks do nothing while it
	 * holds any other value.
	 */
	private String type = "";
	private TextView tv_wdjf, tv_wdgx, tv_title, tv_jfbiao, tv_jfnum,
			tv_gxbiao, tv_gxnum;
	private LinearLayout ll_back;
	private ListView listview_wdjf, listview_wdgx;
	private DialogTools dialogTools;
	/**
	 * Last refresh moment, formatted with DATE_FORMAT_STR and handed to the header refresh view.
	 */
	private String time;
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	private Button btn_main_sub;
	private WdjfAdapter wdjfAdapter;
	private WdgxAdapter wdgxAdapter;
	/**
	 * One-based page numbers. Footer refresh raises them, header refresh and tab clicks reset them
	 * to 1, and every failure path lowers them by one without going below 1.
	 */
	private int pagewdjf = 1, pagewdgx = 1;
	/**
	 * Page size, sent as a string with each request.
	 */
	private String rows = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wdcf);
		// Must run before setListener and the header setup, which dereference the views and lists
		// it assigns.
		initView();
		setListener();
		tv_title.setText("我的积分");
		btn_main_sub.setVisibility(View.GONE);
		
		LayoutInflater inflater_jf = LayoutInflater.from(getApplicationContext());
		// Headers are added to both lists ahead of any setAdapter call, which older platform
		// versions require.
		View header_jf = inflater_jf.inflate(R.layout.header_caifu, null);
		tv_jfbiao = (TextView) header_jf.findViewById(R.id.tv_biaoti);
		tv_jfnum = (TextView) header_jf.findViewById(R.id.tv_num);
		tv_jfbiao.setText("总积分:");
		listview_wdjf.addHeaderView(header_jf);
		
		LayoutInflater inflater_gx = LayoutInflater.from(getApplicationContext());
		View header_gx = inflater_gx.inflate(R.layout.header_caifu, null);
		tv_gxbiao = (TextView) header_gx.findViewById(R.id.tv_biaoti);
		tv_gxnum = (TextView) header_gx.findViewById(R.id.tv_num);		
		tv_gxbiao.setText("总贡献:");
		listview_wdgx.addHeaderView(header_gx);
		
		// The screen opens on the wdjf tab, matching the highlight and visibility set just below.
		type = "1";
		setBackgroundDrawable();
		tv_wdjf.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab));
		tv_wdjf.setTextColor(getResources().getColor(R.color.blue_ziti));
		main_pull_refresh_view_wdjf.setVisibility(View.VISIBLE);
		main_pull_refresh_view_wdgx.setVisibility(View.GONE);
		// The request starts before wdjfAdapter is assigned, but its reply is delivered later on
		// the main thread, after onCreate has returned and the adapter exists.
		nateworkWdjf();
		wdjfAdapter = new WdjfAdapter(context, list_wdjf);
		listview_wdjf.setAdapter(wdjfAdapter);
	}

	private void initView() {
		list_wdjf = new ArrayList<WdjfModel>();
		list_wdgx = new ArrayList<WdgxModel>();
		context = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		tv_wdjf = (TextView) findViewById(R.id.tv_wdjf);
		tv_wdgx = (TextView) findViewById(R.id.tv_wdgx);
		main_pull_refresh_view_wdjf = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_wdjf);
		main_pull_refresh_view_wdgx = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_wdgx);
		listview_wdjf = (ListView) findViewById(R.id.listview_wdjf);
		listview_wdgx = (ListView) findViewById(R.id.listview_wdgx);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		tv_wdjf.setOnClickListener(this);
		tv_wdgx.setOnClickListener(this);

		main_pull_refresh_view_wdjf.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_wdgx.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_wdjf.setOnFooterRefreshListener(this);
		main_pull_refresh_view_wdgx.setOnFooterRefreshListener(this);
	}

	/**
	 * Puts both tabs in the unselected style; callers then highlight the chosen tab.
	 */
	private void setBackgroundDrawable() {
		tv_wdjf.setBackgroundDrawable(null);
		tv_wdgx.setBackgroundDrawable(null);
		tv_wdjf.setTextColor(getResources().getColor(R.color.gey_ziti));
		tv_wdgx.setTextColor(getResources().getColor(R.color.gey_ziti));
	}

	/**
	 * Does nothing but toast when offline; otherwise shows the dialog and POSTs the current
	 * pagewdjf, and the callback appends the reply's rows to list_wdjf rather than replacing them.
	 */
	private void nateworkWdjf() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("page", pagewdjf + "");
			params.put("rows", rows);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Myjf(), params, new AsyncHttpResponseHandler() {
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						// The reply is reparsed for each field read; a missing success field makes
						// the unboxing throw, which the catch below handles.
						if (JSONObject.parseObject(content).getBoolean(
								"success")) {
							tv_jfnum.setText(JSONObject.parseObject(content)
									.getString("sum"));
							JSONArray jsonArray = JSONObject.parseObject(
									content).getJSONArray("rows");
							// An empty page adds nothing and does not touch the adapter. For
							// example, if page 3 comes back empty, pagewdjf drops to 2, so the
							// next footer pull asks for page 3 again.
							if (jsonArray.size() != 0) {
								for (int i = 0; i < jsonArray.size(); i++) {
									WdjfModel model1 = (WdjfModel) jsonArray
											.getObject(i, WdjfModel.class);
									list_wdjf.add(model1);
								}
								wdjfAdapter.setData(list_wdjf);
							} else if (pagewdjf > 1) {
								pagewdjf--;
							}
							dialogTools.dismissDialog();
						} else {
							Toast.makeText(WdcfActivity.this.context,
									JSONObject.parseObject(content).getString(
											"msg"), Toast.LENGTH_SHORT).show();
							// The server refused the page, so the counter goes back to the last
							// page that loaded.
							if (pagewdjf > 1) pagewdjf--;
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(WdcfActivity.this.context, "未知异常!",
								Toast.LENGTH_SHORT).show();
						if (pagewdjf > 1) pagewdjf--;
						dialogTools.dismissDialog();
					}
				}

				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(WdcfActivity.this.context, "服务器或网络异常!",
							Toast.LENGTH_SHORT).show();
					// Network or HTTP failure: roll back the page and close the dialog opened
					// above.
					if (pagewdjf > 1) pagewdjf--;
					dialogTools.dismissDialog();
				}
			});

		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			// No dialog was shown on this path, so only the page counter needs undoing.
			if (pagewdjf > 1) pagewdjf--;
		}
	}

	/**
	 * Same flow as nateworkWdjf, using the Mygx endpoint, pagewdgx, list_wdgx and tv_gxnum.
	 */
	private void nateworkWdgx() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("page", pagewdgx + "");
			params.put("rows", rows);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Mygx(), params, new AsyncHttpResponseHandler() {
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						if (JSONObject.parseObject(content).getBoolean(
								"success")) {
							tv_gxnum.setText(JSONObject.parseObject(content)
									.getString("sum"));
							JSONArray jsonArray = JSONObject.parseObject(
									content).getJSONArray("rows");
							if (jsonArray.size() != 0) {
								for (int i = 0; i < jsonArray.size(); i++) {
									WdgxModel model = (WdgxModel) jsonArray
											.getObject(i, WdgxModel.class);
									list_wdgx.add(model);
								}
								// wdgxAdapter is first created by the wdgx tab click, which runs
								// before any reply to its request is handled.
								wdgxAdapter.setData(list_wdgx);
							} else if (pagewdgx > 1) {
								pagewdgx--;
							}
							dialogTools.dismissDialog();
						} else {
							Toast.makeText(WdcfActivity.this.context,
									JSONObject.parseObject(content).getString(
											"msg"), Toast.LENGTH_SHORT).show();
							if (pagewdgx > 1) pagewdgx--;
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(WdcfActivity.this.context, "未知异常!",
								Toast.LENGTH_SHORT).show();
						if (pagewdgx > 1) pagewdgx--;
						dialogTools.dismissDialog();
					}
				}

				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(WdcfActivity.this.context, "服务器或网络异常!",
							Toast.LENGTH_SHORT).show();
					if (pagewdgx > 1) pagewdgx--;
					dialogTools.dismissDialog();
				}
			});

		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (pagewdgx > 1) pagewdgx--;
		}
	}

	/**
	 * After a one-second delay, closes the footer indicator, moves the active tab to its next page
	 * and fetches it. For example, with page 1 shown, a pull requests page 2 and appends its rows
	 * below.
	 */
	public void onFooterRefresh(PullToRefreshView view) {
		if (type.equals("1")) {
			main_pull_refresh_view_wdjf.postDelayed(new Runnable() {
				public void run() {
					main_pull_refresh_view_wdjf.onFooterRefreshComplete();
					pagewdjf++;
					nateworkWdjf();
				}
			}, 1000);
		} else if (type.equals("2")) {
			main_pull_refresh_view_wdgx.postDelayed(new Runnable() {
				public void run() {
					main_pull_refresh_view_wdgx.onFooterRefreshComplete();
					pagewdgx++;
					nateworkWdgx();
				}
			}, 1000);
		}
	}

	/**
	 * After a one-second delay, stamps the refresh time, empties the active list and pushes that
	 * empty list to the adapter so stale rows vanish, then reloads from page 1.
	 */
	public void onHeaderRefresh(PullToRefreshView view) {
		if (type.equals("1")) {
			main_pull_refresh_view_wdjf.postDelayed(new Runnable() {
				public void run() {
					time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
							.format(new Date());
					main_pull_refresh_view_wdjf.onHeaderRefreshComplete(time);
					list_wdjf.clear();
					wdjfAdapter.setData(list_wdjf);
					pagewdjf = 1;
					nateworkWdjf();
				}
			}, 1000);
		} else if (type.equals("2")) {
			main_pull_refresh_view_wdgx.postDelayed(new Runnable() {
				public void run() {
					time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
							.format(new Date());
					main_pull_refresh_view_wdgx.onHeaderRefreshComplete(time);
					list_wdgx.clear();
					wdgxAdapter.setData(list_wdgx);
					pagewdgx = 1;
					nateworkWdgx();
				}
			}, 1000);
		}
	}

	/**
	 * Both tab clicks reset both counters and clear both lists, so switching tabs always reloads
	 * the chosen list from page 1.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wdjf:
			type = "1";
			setBackgroundDrawable();
			main_pull_refresh_view_wdjf.setVisibility(View.VISIBLE);
			main_pull_refresh_view_wdgx.setVisibility(View.GONE);
			tv_wdjf.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab));
			tv_wdjf.setTextColor(getResources().getColor(R.color.blue_ziti));
			pagewdjf = 1;
			pagewdgx = 1;
			list_wdjf.clear();
			list_wdgx.clear();
			// The list is cleared before the fetch, so the reply fills it from scratch instead of
			// appending to old rows.
			wdjfAdapter.setData(list_wdjf);
			nateworkWdjf();
			break;
		case R.id.tv_wdgx:
			type = "2";
			setBackgroundDrawable();
			main_pull_refresh_view_wdjf.setVisibility(View.GONE);
			main_pull_refresh_view_wdgx.setVisibility(View.VISIBLE);
			tv_wdgx.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab));
			tv_wdgx.setTextColor(getResources().getColor(R.color.blue_ziti));
			pagewdjf = 1;
			pagewdgx = 1;
			list_wdjf.clear();
			list_wdgx.clear();
			// The request is sent before the adapter line below, but its reply is handled later on
			// the main thread, once wdgxAdapter holds the new instance.
			nateworkWdgx();
			// A fresh adapter is built on every click of this tab and bound to the same list_wdgx
			// instance.
			wdgxAdapter = new WdgxAdapter(context, list_wdgx);
			listview_wdgx.setAdapter(wdgxAdapter);
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Pairs with StatService.onPause so the statistics library records each period this screen
		// is in the foreground.
		StatService.onResume(this);		
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
	
}
