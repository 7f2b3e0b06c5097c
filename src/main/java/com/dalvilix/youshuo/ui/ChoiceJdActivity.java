/*
 * Lets the user pick a single scenic spot in the caller's city and returns its id and name.
 * natework posts the search text, city and page, maps each returned row straight onto
 * ChoiceJdModel and appends it to list for the adapter. Typing restarts at page 1, pull-up fetches
 * the next page and pull-down reloads page 1. searchGen lets responses from an earlier search text
 * be discarded. Tapping a row finishes the screen with result code 3 and that row's spot id and
 * name.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.dalvilix.youshuo.adapter.ChoiceJdAdapter;
import com.dalvilix.youshuo.model.ChoiceJdModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChoiceJdActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	private LinearLayout ll_back;
	private TextView tv_title;
	private PullToRefreshView main_pull_refresh_view_choicejd; // 刷新效果
	private Context context;//上下文
	private DialogTools dialogTools;//加载效果
	private ListView listview_jd;//景点列表
	private ChoiceJdAdapter adapter;//景点适配器
	private ArrayList<ChoiceJdModel> list;
	private String thisCity = "";//上个页面传下来的城市名称
	private int page = 1;//默认当前为第一页
	private String rows = "10";//默认一页十条数据
	private JSONArray jsonArray;//用来转json的
	private Button  btn_main_sub;//确定按钮
	private static final int CHOICEJD = 3; // 返回的结果码
	private EditText et_jd_jd;//景点名称
	/**
	 * Compared in onSuccess with the value captured when the request was sent; a mismatch means
	 * the text changed in the meantime.
	 */
	private int searchGen = 0;//搜索文字变化的次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choice_jd);
		// A "city" extra is required; if it is missing, getStringExtra returns null and trim()
		// throws.
		thisCity=getIntent().getStringExtra("city").trim();
		initView();
		setListerner();
		tv_title.setText("选择景点");
		// Picking is done by tapping a row, so the confirm button is hidden.
		btn_main_sub.setVisibility(View.GONE);
		// Sent before the adapter is built; the callback runs afterwards on the main thread, once
		// the adapter below is set.
		natework();
		adapter = new ChoiceJdAdapter(context, list);
		listview_jd.setAdapter(adapter);
	}
	// 初始化控件和变量
	private void initView() {
		list = new ArrayList<ChoiceJdModel>();
		context = ChoiceJdActivity.this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		main_pull_refresh_view_choicejd = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_choicejd);
		listview_jd=(ListView) findViewById(R.id.listview_jd);
		et_jd_jd=(EditText) findViewById(R.id.et_jd_jd);
	}

	// 设置监听
	private void setListerner() {
		ll_back.setOnClickListener(this);
		main_pull_refresh_view_choicejd.setOnFooterRefreshListener(this);
		main_pull_refresh_view_choicejd.setOnHeaderRefreshListener(this);
		listview_jd.setOnItemClickListener(this);
		et_jd_jd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit clears the rows and reloads them filtered by the new text from page 1.
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				searchGen++;
				natework();
			}
		});
	}

	// 网络请求
	private void natework() {
		// Text and generation are read at call time, so the request and its staleness check
		// reflect the same moment.
		String spots_name=et_jd_jd.getText().toString().trim();
		final int gen = searchGen;
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);		
			RequestParams params = new RequestParams();
			params.put("page", page+"");
			params.put("rows", rows);
			params.put("cname", thisCity);
			params.put("spots_name", spots_name);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ChoiceJd(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							// For a stale reply, the dialog opened for it is closed and its rows
							// are dropped, so old results never mix with rows for the new text.
							if (gen != searchGen) {
								dialogTools.dismissDialog();
								return;
							}
							try {
								boolean success = JSONObject.parseObject(response)
										.getBoolean("success");
								if (success) {
									jsonArray = JSONObject.parseObject(response)
											.getJSONArray("rows");
									for (int i = 0; i < jsonArray.size(); i++) {
										// fastjson fills the model from the row's JSON fields.
										// Rows are appended, so later pages follow earlier ones.
										ChoiceJdModel model=(ChoiceJdModel) jsonArray.getObject(i, ChoiceJdModel.class);
										list.add(model);
									}
									adapter.setData(list);
									dialogTools.dismissDialog();
								} else {
									String msg = JSONObject.parseObject(response).getString("msg");
									Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							// Rolls back the footer's page++ so the same page is requested on the
							// next pull-up; page stays at least 1.
							if (page > 1) page--;
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			// The same rollback applies when offline, and no request is sent.
			if (page > 1) page--;
		}
	}

	//跳转
	@Override
	public void onItemClick(AdapterView<?> parant, View view, int position,
			long id) {
		Intent intent=new Intent();
		// position indexes list directly, so list must hold the rows in the same order the adapter
		// shows them.
		intent.putExtra("jdId", list.get(position).getSpots_id());
		intent.putExtra("jdName", list.get(position).getSpots_name());
		setResult(CHOICEJD, intent);
		finish();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		main_pull_refresh_view_choicejd.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_choicejd.onFooterRefreshComplete();
				
				// Incremented before fetching; the failure paths in natework decrement it again.
				page++;
				
				natework();
			}
		}, 1000);
		
	}	

	private String time;
	
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_choicejd.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						DATE_FORMAT_STR, Locale.CHINA);
				time = dateFormat.format(new Date());
				
				main_pull_refresh_view_choicejd.onHeaderRefreshComplete(time);
				
				// Clears the rows and resets paging, then fetches page 1 for the current search
				// text.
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
		case R.id.ll_back://返回按钮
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
		// Paired with StatService.onPause below so the stats library can track time spent on this
		// screen.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
