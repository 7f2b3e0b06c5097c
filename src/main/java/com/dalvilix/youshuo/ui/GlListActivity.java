/*
 * Shows a paged, pull-to-refresh list of items for the id passed as the "id" extra. onResume
 * resets page to 1, clears list, fires natework and installs a fresh GlAdapter over that same
 * list. natework posts spots_id, page and rows, turns each returned "rows" entry into a GlModel
 * appended to list, and pushes the list to the adapter with setData. Pulling the footer increments
 * page and appends the next batch to the existing rows, while pulling the header clears the list
 * and reloads page 1. When the server reports failure, a later page comes back empty, the request
 * fails or no network is available, page is stepped back (never below 1), so the next footer pull
 * asks for the same page again.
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
import com.dalvilix.youshuo.adapter.GlAdapter;
import com.dalvilix.youshuo.model.GlModel;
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

public class GlListActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;

	private PullToRefreshView main_pull_refresh_view_gl;
	private ListView listview_gl;

	private Context context;

	/**
	 * Created once in initView and afterwards only cleared in place, never replaced, so natework,
	 * the refresh handlers and each adapter built in onResume all work on this same instance.
	 */
	private ArrayList<GlModel> list;
	private GlAdapter adapter;
	private DialogTools dialogTools;

	private String time;
	/**
	 * Pattern for the last-refresh label: four-digit year, two-digit month and day with Chinese
	 * unit characters, then 24-hour hours and minutes, formatted with Locale.CHINA.
	 */
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

	private String jdId = "";

	/**
	 * 1-based page index sent as text with each request; rows is the fixed page size of 10, also
	 * sent as text.
	 */
	private int page = 1;
	private String rows = "10";

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on first start and on each return, so the list is emptied and reloaded
		// from page 1 every time the screen becomes visible.
		page = 1;
		if (list != null) {
			list.clear();
		}
		// The response callback runs on this thread only after onResume returns, so the adapter
		// set on the next two lines is in place before the callback calls setData.
		natework();
		adapter = new GlAdapter(context, list);
		listview_gl.setAdapter(adapter);
		StatService.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gl_list);
		jdId = getIntent().getStringExtra("id");

		initView();
		setListener();

		tv_title.setText("攻略");
		btn_main_sub.setVisibility(View.GONE);

	}

	private void initView() {
		list = new ArrayList<GlModel>();
		context = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);

		main_pull_refresh_view_gl = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_gl);
		listview_gl = (ListView) findViewById(R.id.listview_gl);

	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		main_pull_refresh_view_gl.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_gl.setOnFooterRefreshListener(this);
	}

	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {

			dialogTools.showDialog(context);

			RequestParams params = new RequestParams();
			params.put("spots_id", jdId);
			params.put("page", page + "");
			params.put("rows", rows);

			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.post(URLUtil.GlList(), params,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject object = JSONObject
										.parseObject(content);
								boolean success = object.getBoolean("success");

								if (success) {

									JSONArray jsonArray = JSONObject
											.parseObject(content).getJSONArray(
													"rows");
									// An empty page means there is nothing more to load, so page
									// is stepped back; e.g. if page 3 comes back empty, page
									// returns to 2 and the next footer pull asks for page 3 again.
									if (jsonArray.size() != 0) {
										for (int i = 0; i < jsonArray.size(); i++) {
											JSONObject jsonObject = jsonArray
													.getJSONObject(i);

											GlModel model = new GlModel();
											model.setUser_id(jsonObject
													.getString("user_id"));
											model.setSpots_id(jsonObject
													.getString("spots_id"));
											model.setRaiders_id(jsonObject
													.getString("raiders_id"));
											model.setRaiders_title(jsonObject
													.getString("raiders_title"));
											model.setUser_pic(jsonObject
													.getString("user_pic"));
											model.setUsernc(jsonObject
													.getString("usernc"));
											model.setGlpic(jsonObject
													.getString("spots_pic"));
											model.setCname(jsonObject
													.getString("cname"));
											model.setBrowse_num(jsonObject
													.getString("browse_num"));
											model.setCollection_num(jsonObject
													.getString("collection_num"));
											model.setShare_num(jsonObject
													.getString("share_num"));
											model.setDownload_num(jsonObject
													.getString("download_num"));
											model.setSpots_name(jsonObject
													.getString("spots_name"));
											model.setRaiders_consumption(jsonObject
													.getString("raiders_consumption"));
											model.setRaiders_summary(jsonObject
													.getString("raiders_summary"));
											model.setCreate_date(jsonObject
													.getString("create_date"));
											model.setDays(jsonObject
													.getString("days"));
											model.setEvaluation_num(jsonObject.getString("evaluation_num"));
											model.setIsxiazai(1);

											list.add(model);
										}
										// setData receives the whole accumulated list, not just
										// the new rows, so after pages 1 and 2 of 10 rows each the
										// adapter holds 20 items.
										adapter.setData(list);
									} else if (page > 1) {
										page--;
									}
									dialogTools.dismissDialog();
								} else {
									// The page > 1 guard keeps page from falling below 1 when the
									// first page fails.
									if (page > 1) {
										page--;
									}
									Toast.makeText(
											context,
											JSONObject.parseObject(content)
													.getString("msg"), Toast.LENGTH_SHORT)
											.show();
									dialogTools.dismissDialog();
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}

						}

						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							if (page > 1) {
								page--;
							}
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}

					});
		} else {
			if (page > 1) {
				page--;
			}
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Both refresh handlers wait 1000 ms on the view's message queue; here the pull animation
		// is ended first, then page+1 is requested and its rows are appended.
		main_pull_refresh_view_gl.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_gl.onFooterRefreshComplete();
				page++;
				natework();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_gl.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat format = new SimpleDateFormat(
						DATE_FORMAT_STR, Locale.CHINA);
				Date date = new Date();
				time = format.format(date);
				// The label gets the time the pull finished, set before the reload starts, not the
				// time data arrives.
				main_pull_refresh_view_gl.onHeaderRefreshComplete(time);
				// Clearing before the request, with page reset to 1, makes the reloaded first page
				// replace the old rows. The adapter is told through setData after clearing and in the callback.
				list.clear();
				adapter.setData(list);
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

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

}
