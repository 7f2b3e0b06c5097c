/*
 * Shows a paged list of participants for one activity, whose id arrives in the "hdId" intent
 * extra. onCreate binds the views, wires the back button and the pull-to-refresh header and
 * footer, then calls natework. natework posts the id, page and row count, and appends each
 * returned row to the list shared with CyrAdapter. A header pull clears that list and resets page
 * to 1, while a footer pull raises page to fetch the next one. When a request cannot be sent,
 * fails, or is refused by the server, page steps back so that the next footer pull asks for the
 * same page again.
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
import com.dalvilix.youshuo.adapter.CyrAdapter;
import com.dalvilix.youshuo.model.CyrModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CyrListActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	
	private CyrAdapter adapter;
	
	private PullToRefreshView main_pull_refresh_view_cyr;
	private ListView listview_cyr;
	
	private Context context;
	
	private DialogTools dialogTools;
	/**
	 * 列表对象
	 */
	private ArrayList<CyrModel> list;
	/**
	 * Overwritten in onCreate by the intent extra, which is null if the caller did not set it.
	 */
	private String hdId="";
	//当前页面
	private int page=1;
	//每页行数
	private String rows="10";
	private static final String DATE_FORMAT_STR  = "yyyy年MM月dd日 HH:mm";
	private String time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_cyr_list);
		hdId=getIntent().getStringExtra("hdId");
		initView();
		setListener();
		tv_title.setText("参与人");
		btn_main_sub.setVisibility(View.GONE);
		natework();
		// natework only sends the request here; its handler, which calls adapter.setData, runs
		// later on the main thread, after this assignment.
		adapter=new CyrAdapter(context, list);
		listview_cyr.setAdapter(adapter);
	}
	
	private void initView(){
		list=new ArrayList<CyrModel>();
		context=this;
		dialogTools=new DialogTools();
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		tv_title=(TextView)findViewById(R.id.tv_title);
		btn_main_sub=(Button)findViewById(R.id.btn_main_sub);
		main_pull_refresh_view_cyr=(PullToRefreshView)findViewById(R.id.main_pull_refresh_view_cyr);
		listview_cyr=(ListView)findViewById(R.id.listview_cyr);
	}
	
	private void setListener(){
		ll_back.setOnClickListener(this);
		main_pull_refresh_view_cyr.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_cyr.setOnFooterRefreshListener(this);
	}
	
	private void natework() {
		// With no connection, no request is sent and no dialog is shown, so nothing needs
		// dismissing.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params=new RequestParams();
			params.put("activit_id", hdId);
			params.put("page", page+"");
			params.put("rows",rows);
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(URLUtil.CyrList(), params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						// A body that is not JSON, or a missing success field (null cannot unbox
						// to boolean), lands in the catch below.
						if (JSONObject.parseObject(content).getBoolean("success")) {
							// The title shows the server's total, not the number of rows loaded so
							// far.
							tv_title.setText("参与人("+JSONObject.parseObject(content).getString("total")+")");
							JSONArray jsonArray=JSONObject.parseObject(content).getJSONArray("rows");
							// An empty page leaves the list untouched, so rows already shown stay.
							if (!(jsonArray.size()==0)) {
								for (int i = 0; i < jsonArray.size(); i++) {
									CyrModel model=jsonArray.getObject(i, CyrModel.class);
									list.add(model);
								}
								adapter.setData(list);
							}
							dialogTools.dismissDialog();
						}else {
							// Undoes onFooterRefresh's increment so the next pull retries the same
							// page; e.g. a refusal on page 3 returns page to 2, and the next pull
							// asks for 3 again.
							if (page>1) page--;
							Toast.makeText(context, JSONObject.parseObject(content).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// Same rollback as above; page 1 is never lowered.
					if (page>1) page--;
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else {
			if (page>1) page--;
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		main_pull_refresh_view_cyr.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The footer spinner closes before the request starts, so the dialog alone shows
				// progress.
				main_pull_refresh_view_cyr.onFooterRefreshComplete();
				page++;
				natework();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_cyr.postDelayed(new Runnable() {
			@Override
			public void run() {
				time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date());
				main_pull_refresh_view_cyr.onHeaderRefreshComplete(time);
				// Clearing first and resetting page to 1 makes the reload replace the list instead
				// of appending to it.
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
	public void onResume() {
	    Log.w("TAG", "Activity1.OnResume()");
	    super.onResume();
	    // Paired with StatService.onPause so the statistics library can time each visit to this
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
