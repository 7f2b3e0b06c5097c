/*
 * Shows a paged list of versions that the user can pull to refresh and tap to open. natework posts
 * page, rows and itype 2 to the list endpoint and appends each element of the returned "rows"
 * array to list as an XtNoiceModel. Pulling down clears list and reloads page 1. Pulling up
 * increments page and appends the next page. page, list and isFrist are shared between the refresh
 * callbacks and the response handler. Tapping an item starts XtDetailsActivity with that item's
 * version_id as the "id" extra.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.dalvilix.youshuo.adapter.XtNoiceAdapter;
import com.dalvilix.youshuo.model.XtNoiceModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnFooterRefreshListener;
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnHeaderRefreshListener;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class XtNoiceActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener, OnItemClickListener {
	private LinearLayout ll_back;
	private PullToRefreshView main_pull_refresh_view_xtgg;
	private Context context;
	/**
	 * Format for the "last refreshed" label passed to the header after a pull-down: year, month
	 * and day followed by hours and minutes.
	 */
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	private TextView tv_title;
	private Button btn_main_sub;
	private ListView listview_xtgg;
	/**
	 * Holds every page loaded since the last header refresh. The same instance is handed to the
	 * adapter on each setData call.
	 */
	private ArrayList<XtNoiceModel> list;
	/**
	 * Holds only the rows of the most recent response.
	 */
	private JSONArray jsonArray;
	private XtNoiceAdapter noiceAdapter;
	private String time;
	// 记录 分页显示条数
	private int page = 1;
	/**
	 * Page size, sent as the "rows" parameter.
	 */
	private String row = "10";
	private DialogTools dialogTools;
	/**
	 * Set to false by the first pull-up and never set back. It suppresses the "no more content"
	 * toast only while the very first load is empty.
	 */
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xt_noice);
		initView();
		// 设置监听
		setLinear();
		tv_title.setText("版本查询");
		btn_main_sub.setVisibility(View.GONE);
		natework();
		// The adapter is created after natework is called. The response handler still finds it,
		// because loopj delivers the result later on the main thread, after onCreate has returned.
		noiceAdapter = new XtNoiceAdapter(context, list);
		listview_xtgg.setAdapter(noiceAdapter);

	}

	private void initView() {
		list = new ArrayList<XtNoiceModel>();
		context = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		main_pull_refresh_view_xtgg = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_xtgg);
		listview_xtgg = (ListView) findViewById(R.id.listview_xtgg);
	}

	private void setLinear() {
		ll_back.setOnClickListener(this);
		main_pull_refresh_view_xtgg.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_xtgg.setOnFooterRefreshListener(this);
		listview_xtgg.setOnItemClickListener(this);
	}

	// 请求接口的方法
	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			// Page numbers are 1-based and sent as strings, e.g. page 3 becomes "3".
			params.put("page", page + "");
			params.put("rows", row);
			params.put("itype", "2");

			AsyncHttpClient client = new AsyncHttpClient();

			client.post(URLUtil.Xtgg(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String jsonObject) {

							super.onSuccess(jsonObject);

							try {
								if (JSONObject.parseObject(jsonObject)
										.getBoolean("success")) {
									jsonArray = JSONObject.parseObject(
											jsonObject).getJSONArray("rows");
									// An empty array leaves list unchanged and only closes the
									// dialog, apart from the toast once isFrist is false.
									if (jsonArray.size() != 0) {
										// Rows are appended in response order. For example, with
										// 10 items loaded, a second full page grows list to 20.
										for (int i = 0; i < jsonArray.size(); i++) {
											XtNoiceModel noiceModel = jsonArray
													.getObject(i,
															XtNoiceModel.class);
											list.add(noiceModel);
										}
										// Passing the same list makes the adapter show the
										// appended rows.
										noiceAdapter.setData(list);
										dialogTools.dismissDialog();
									} else {
										if (!isFrist) {
											Toast.makeText(context, "亲,没有更多内容！",
													Toast.LENGTH_SHORT).show();
										}
										dialogTools.dismissDialog();
									}
								} else {
									Toast.makeText(
											context,
											JSONObject.parseObject(jsonObject)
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
							super.onFailure(arg0, arg1);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							// Undoes the increment from a pull-up so a failed page is not skipped.
							// For example, if page 3 fails, page returns to 2 and the next pull-up
							// asks for 3 again. Page 1 is never decremented.
							if (page > 1) page--;
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			// Same rollback when there is no network, because onFooterRefresh has already advanced
			// page.
			if (page > 1) page--;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1000 ms delay the footer animation is ended and the next page is requested.
		// isFrist and page must change before natework reads them.
		main_pull_refresh_view_xtgg.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 刷新数据
				main_pull_refresh_view_xtgg.onFooterRefreshComplete();
				isFrist = false;
				page = page + 1;
				natework();
			}
		}, 1000);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1000 ms delay the header shows the current time. list is cleared and the adapter
		// updated before page is reset to 1, so the reload replaces the old rows instead of being
		// appended to them.
		main_pull_refresh_view_xtgg.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 刷新时间
				time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
						.format(new Date());
				main_pull_refresh_view_xtgg.onHeaderRefreshComplete(time);
				list.clear();
				noiceAdapter.setData(list);
				page = 1;
				natework();
			}
		}, 1000);
	}

	// listview 设置点击事件
	@Override
	public void onItemClick(AdapterView<?> parant, View view, int position,
			long id) {
		Intent intent = new Intent(context, XtDetailsActivity.class);
		// The clicked position indexes list directly, the same list handed to the adapter. Its
		// version_id becomes the "id" extra that XtDetailsActivity reads.
		intent.putExtra("id", list.get(position).getVersion_id());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only ll_back is registered for clicks.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * StatService.onResume and onPause are called in pairs, so the statistics service records how
	 * long this page is visible.
	 */
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
