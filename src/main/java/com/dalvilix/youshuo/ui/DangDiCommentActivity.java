/*
 * Shows a paged list of comments for one object, loaded by POST to the comment-list URL with
 * evaluation_type, obj_id, page and rows built from the launching intent's "type" and "guide_id"
 * extras. Each successful response appends its "rows" array, as PingModel items, to the shared
 * list and hands the list to the adapter. A footer pull advances page and appends; a header pull
 * clears the list and starts again at page 1. When a page request fails, page steps back by one if
 * it is above 1, so the next footer pull asks for the same page again.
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
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnFooterRefreshListener;
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnHeaderRefreshListener;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DangDiCommentActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {

	private LinearLayout ll_back;
	private Button btn_main_sub;
	private TextView tv_title;
	private PullToRefreshView main_pull_refresh_view_ping;
	private ListView listview_ping;
	/**
	 * One-based page number sent to the server; changed by the refresh callbacks and stepped back
	 * on failures.
	 */
	private int page = 1;
	private String rows = "10";
	private String time;
	private Context context;
	private ArrayList<PingModel> list;
	private PingAdapter adapter;
	private JSONArray jsonArray;
	/**
	 * Stays true until the first footer pull, so an empty first load shows no "no more content"
	 * toast.
	 */
	private boolean isFrist = true;
	private DialogTools dialogTools;
	private String type = "";
	private String guide_id;
	private int obj_id;
	private int evaluation_type;
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ping_list);
		type = getIntent().getStringExtra("type");
		// Both extras must hold decimal integers; a missing or non-numeric value makes
		// Integer.valueOf throw and onCreate fails.
		evaluation_type = Integer.valueOf(type);
		guide_id = getIntent().getStringExtra("guide_id");
		obj_id = Integer.valueOf(guide_id);
		initView();
		setListener();
		tv_title.setText("评论");
		btn_main_sub.setVisibility(View.GONE);
		// The first request is issued before the adapter exists. The response handler is called
		// back on this (main) thread after onCreate returns, so adapter is set by the time the
		// callback uses it.
		natework();
		adapter = new PingAdapter(context, list);
		listview_ping.setAdapter(adapter);
	}

	private void initView() {
		list = new ArrayList<PingModel>();
		context = this;
		dialogTools = new DialogTools();
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		main_pull_refresh_view_ping = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_ping);
		listview_ping = (ListView) findViewById(R.id.listview_ping);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		main_pull_refresh_view_ping.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_ping.setOnFooterRefreshListener(this);
	}

	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("evaluation_type", evaluation_type + "");
			System.out.println(evaluation_type);
			params.put("obj_id", obj_id + "");
			System.out.println(obj_id);
			params.put("page", page + "");
			params.put("rows", rows + "");

			AsyncHttpClient c = new AsyncHttpClient();
			c.post(URLUtil.CommentList(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								if (JSONObject.parseObject(content).getBoolean(
										"success")) {
									jsonArray = JSONObject.parseObject(content)
											.getJSONArray("rows");
									// An empty page toasts only after a footer pull. The loop
									// below then adds nothing, and page is not stepped back: after
									// an empty page 3, the next footer pull asks for page 4.
									if (jsonArray.size() == 0) {
										if(!isFrist)
										Toast.makeText(context, "亲,没有更多内容！",
												Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
									for (int i = 0; i < jsonArray.size(); i++) {
										PingModel model = (PingModel) jsonArray
												.getObject(i, PingModel.class);
										list.add(model);
									}
									adapter.setData(list);
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(
											context,
											JSONObject.parseObject(content)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									// Undoes the footer's increment. For example, a pull moves
									// page from 2 to 3, the server answers success=false, page
									// returns to 2, and the next pull requests 3 again. Page 1
									// never drops to 0.
									if (page > 1) page--;
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!",
										Toast.LENGTH_SHORT).show();
								if (page > 1) page--;
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							if (page > 1) page--;
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page > 1) page--;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits one second, closes the footer animation, then requests the next page. The request
		// reads page after it has been incremented.
		main_pull_refresh_view_ping.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_ping.onFooterRefreshComplete();
				isFrist = false;
				page = page+1;
				natework();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_ping.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_STR,
						Locale.CHINA);
				Date date = new Date();
				// Header timestamp in the Chinese date pattern above, for example "2024年01月05日
				// 09:30" with Locale.CHINA.
				time = format.format(date);

				main_pull_refresh_view_ping.onHeaderRefreshComplete(time);
				// The list is emptied and the adapter notified before the request, so old rows
				// vanish at once. The new page 1 results are appended to the empty list rather
				// than to the old items.
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				natework();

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

	/**
	 * Logs and reports the page to Baidu StatService; onPause below is its pair.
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
