/*
 * Shows a paged comment list for one object, with pull-down reload and pull-up paging. The
 * Intent's type and obj_id choose what is listed. Type "1" or "7" is fetched from the CommentList
 * endpoint and any other type from CommentJd. Both handlers append the returned rows to the shared
 * list that PingAdapter displays. page holds the page to request and rows is a fixed page size of
 * 10. Failed requests step page back so the same page is asked for again. Resume and pause are
 * reported to StatService.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.dalvilix.youshuo.adapter.PingAdapter;
import com.dalvilix.youshuo.model.PingModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PingListActivity extends Activity implements OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private Context context;
	// 获取数据列表
	private ArrayList<PingModel> list;
	// 下拉刷新、上拉加载
	private PullToRefreshView main_pull_refresh_view_ping;
	// 评论
	private ListView listview_ping;
	private PingAdapter adapter;
	// 时间格式化
	private final static String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	/**
	 * Starts false and is only ever set to false, so every empty page shows the no-more-content
	 * toast.
	 */
	private boolean isFrist;
	private JSONArray jsonArray;
	private String time;
	private String type = "";
	private String obj_id = "";

	/**
	 * 1-based page sent with each request. The footer refresh increments it before sending, the
	 * header refresh resets it to 1, and failures step it back but never below 1.
	 */
	private int page = 1;
	private String rows = "10";
	private DialogTools dialogTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ping_list);
		type = getIntent().getStringExtra("type");
		obj_id = getIntent().getStringExtra("obj_id");
		initView();
		setListener();
		tv_title.setText("评论");
		btn_main_sub.setVisibility(View.GONE);
		// The request is asynchronous and its callback is delivered after onCreate returns, so
		// adapter is already assigned when setData is called.
		if (type.equals("1") || type.equals("7")) {
			natework();
			adapter = new PingAdapter(context, list);
			listview_ping.setAdapter(adapter);
		} else {
			natework1();
			adapter = new PingAdapter(context, list);
			listview_ping.setAdapter(adapter);
		}
		
	}

	private void initView() {
		list = new ArrayList<PingModel>();
		context = this;
		dialogTools = new DialogTools();
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		// 评论下拉刷新和上来加载
		main_pull_refresh_view_ping = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_ping);
		// 评论数据
		listview_ping = (ListView) findViewById(R.id.listview_ping);

	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		// 刷新
		main_pull_refresh_view_ping.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_ping.setOnFooterRefreshListener(this);
	}

	private void natework() {
		if(CommonUtils.isNetWorkConnected(context)){
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("evaluation_type",type);
			params.put("obj_id",obj_id);
			params.put("page",page + "");
			params.put("rows", rows + "");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.CommentList(),params, new AsyncHttpResponseHandler(){
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if(JSONObject.parseObject(arg0).getBoolean("success")){
							// Rows are appended to list rather than replacing it; only a header
							// refresh clears it. A missing rows array throws and ends in the
							// generic error toast.
							jsonArray = JSONObject.parseObject(arg0).getJSONArray("rows");
							// An empty page still falls through to setData below, which redraws
							// the unchanged list.
							if (jsonArray.size() == 0) {
								if (!isFrist) {
									Toast.makeText(context, "亲,没有更多内容！",
											Toast.LENGTH_SHORT).show();
								}
								dialogTools.dismissDialog();
							}
							for (int i = 0; i < jsonArray.size(); i++) {
								list.add((PingModel) jsonArray.getObject(i,PingModel.class));
							}
							adapter.setData(list);
							dialogTools.dismissDialog();
						}else{
							// Stepping back undoes the footer's increment: if page 3 fails, page
							// becomes 2 and the next pull-up asks for 3 again. Page 1 is left as
							// is.
							if (page > 1) {
								page--;
							}
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					if (page > 1) {
						page--;
					}
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else{
			if (page > 1) {
				page--;
			}
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same as natework() but posts to CommentJd.
	 */
	private void natework1() {
		// Request parameters, paging and response handling match natework line for line, so any
		// change to the paging rules has to be made in both.
		if(CommonUtils.isNetWorkConnected(context)){
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("evaluation_type",type);
			params.put("obj_id",obj_id);
			params.put("page",page + "");
			params.put("rows", rows + "");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.CommentJd(),params, new AsyncHttpResponseHandler(){
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if(JSONObject.parseObject(arg0).getBoolean("success")){
							jsonArray = JSONObject.parseObject(arg0).getJSONArray("rows");
							if (jsonArray.size() == 0) {
								if (!isFrist) {
									Toast.makeText(context, "亲,没有更多内容！",
											Toast.LENGTH_SHORT).show();
								}
								dialogTools.dismissDialog();
							}
							for (int i = 0; i < jsonArray.size(); i++) {
								list.add((PingModel) jsonArray.getObject(i,PingModel.class));
							}
							adapter.setData(list);
							dialogTools.dismissDialog();
						}else{
							if (page > 1) {
								page--;
							}
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					if (page > 1) {
						page--;
					}
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else{
			if (page > 1) {
				page--;
			}
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 刷新监听器
	 */

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1-second delay the footer spinner is closed at once, not when the page arrives.
		// page is then incremented, and the same type check as in onCreate picks the endpoint.
		main_pull_refresh_view_ping.postDelayed(new Runnable() {

			@Override
			public void run() {
				main_pull_refresh_view_ping.onFooterRefreshComplete();
				isFrist = false;
				page++;
				if (type.equals("1") || type.equals("7")) {
					natework();
				} else {
					natework1();
				}
			}
		}, 1000);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_ping.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 下来刷新显示时间
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_STR,
						Locale.CHINA);
				Date date = new Date(System.currentTimeMillis());
				// The header shows the refresh time in DATE_FORMAT_STR, formatted with the China
				// locale.
				time = format.format(date);
				main_pull_refresh_view_ping.onHeaderRefreshComplete(time);
				// The list is cleared before the reload, so the adapter shows no rows until the
				// first page arrives.
				list.clear();
				adapter.notifyDataSetChanged();
				// 下拉刷新方法
				page = 1;
				if (type.equals("1") || type.equals("7")) {
					natework();
				} else {
					natework1();
				}

			}
		}, 1000);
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
		// StatService.onResume here is paired with StatService.onPause in onPause, each called
		// after the superclass method, as the statistics library expects.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

}
