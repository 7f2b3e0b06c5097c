/*
 * Shows a paged list of nearby merchants fetched by POST, with two tabs that pick a merchant type
 * ("2" for tv_ms, "1" for tv_zs), a filter screen that returns sort and filter values, and
 * pull-to-refresh for reloading and paging. Each full reload resets shared state the same way:
 * isFrist set true, list cleared and pushed to the adapter, page set to 1, then natework() appends
 * the returned rows to list. A footer pull instead raises page and appends. Network failures step
 * page back so the next footer pull asks for the same page again.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.dalvilix.youshuo.adapter.WdzbAdapter;
import com.dalvilix.youshuo.model.WdzbModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**某人所属商家列表
 */
public class YhsjListActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	/**
	 * Gives labels such as "2020年01月05日 08:30", shown by the header as the last refresh time.
	 */
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	private PullToRefreshView main_pull_refresh_view_wdzb;
	private ListView listview_wdzb;
	private List<WdzbModel> list;
	private WdzbAdapter wdzbAdapter;
	private String type = "";
	private Context context;
	private JSONArray jsonArray;
	private DialogTools dialogTools;
	private TextView tv_title,tv_ms,tv_zs;
	private LinearLayout ll_back;
	private Button btn_main_sub;//筛选按钮
	/**
	 * True for a fresh load and false after a footer pull; only when false does an empty response
	 * show the "no more" toast.
	 */
	private boolean isFrist = true; 
	private String time;
	/**
	 * One-based page number sent as "page"; footer pulls raise it, and failures lower it but never
	 * below 1.
	 */
	private int page = 1;
	private String rows = "10";
	private String thisCity="";
	/**
	 * These four filter values stay empty until the filter screen returns, are sent with every
	 * request and are handed back to the filter screen so it can show the current choice.
	 */
	private String px_type ="";
	private String consumption = "";
	private String evaluation = "";
	private String distance = "";
	/**
	 * Used both as the request code and as the result code the filter screen must return.
	 */
	private int SHAIXUAN = 1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**接收选择条件
		* */
		if(requestCode == SHAIXUAN && resultCode==SHAIXUAN &&data!=null){
			// The returned values replace the stored filter, and the list reloads from page 1 just
			// as on a tab switch.
			px_type = data.getStringExtra("px_type");
			consumption = data.getStringExtra("consumption");
			evaluation = data.getStringExtra("evaluation");
			distance = data.getStringExtra("distance");
			isFrist = true;
			list.clear();
			wdzbAdapter.setData((List<WdzbModel>) list);
			page=1;
			natework(); 
		}
	}
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yhsj_list);
		initView();
		setListener();
		tv_title.setText("我的周边");
		btn_main_sub.setText("筛选");
		type = "2";
		setBackgroundDrawable();
		// Both tabs were just reset, so this highlights tv_ms to match type "2".
		tv_ms.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
		tv_ms.setTextColor(getResources().getColor(R.color.blue_ziti));
		// The response is handled later on the main thread, after the next two lines have created
		// and set the adapter that the callback updates.
		natework();
		wdzbAdapter = new WdzbAdapter(context, (List<WdzbModel>)list);
		listview_wdzb.setAdapter(wdzbAdapter);
	}

	/**初始化控件
	* */
	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		list = new ArrayList<WdzbModel>();
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub =(Button) findViewById(R.id.btn_main_sub);
		tv_ms = (TextView) findViewById(R.id.tv_ms);
		tv_zs = (TextView) findViewById(R.id.tv_zs);
		main_pull_refresh_view_wdzb = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_wdzb);
		listview_wdzb = (ListView) findViewById(R.id.listview_wdzb);
		
	}

	/**设置监听器
	* */
	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		tv_ms.setOnClickListener(this);
		tv_zs.setOnClickListener(this);
		listview_wdzb.setOnItemClickListener(this);
		main_pull_refresh_view_wdzb.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_wdzb.setOnFooterRefreshListener(this);
	}

	/**改变tab样式
	* */
	@SuppressLint("NewApi")
	private void setBackgroundDrawable() {
		// Puts both tabs in the unselected style; each caller then highlights the tab that matches
		// type.
		tv_ms.setBackgroundDrawable(null);
		tv_zs.setBackgroundDrawable(null);
		tv_ms.setTextColor(getResources().getColor(R.color.gey_ziti));
		tv_zs.setTextColor(getResources().getColor(R.color.gey_ziti));
	}

	/**请求网络产品列表
	* */
	private void natework() {
		if(CommonUtils.isNetWorkConnected(context)){
			
			// An empty city falls back to 北京; otherwise every 市 is removed, so "上海市" is sent as
			// "上海".
			thisCity =StaticValues.GetCity;
			
			if(thisCity.equals("")){
				thisCity="北京";
			}else{
				thisCity = thisCity.replace("市", "");
			}
			
			// Each branch of both callbacks dismisses this dialog.
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("latitude" ,String.valueOf(StaticValues.MyLatitude));
			params.put("longitude" ,String.valueOf(StaticValues.MyLongitude));
			params.put("cname" ,thisCity);
			params.put("businessman_type",type);
			params.put("page", page+"");
			params.put("rows",rows);
			params.put("px_type", px_type);
			params.put("consumption", consumption);
			params.put("evaluation", evaluation);
			params.put("distance", distance);
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.WdzbList(), params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						
						// A missing "success" gives null, which throws on unboxing and lands in
						// the catch below as the unknown-error toast.
						if(JSONObject.parseObject(content).getBoolean("success")==true){
							
						jsonArray = JSONObject.parseObject(content).getJSONArray("rows");
						
						// An empty page on a fresh load leaves the list empty without a message;
						// on a footer pull it shows the "no more" toast.
						if(jsonArray.size() == 0){
							if(!isFrist){
								Toast.makeText(context, "亲,没有更多内容！", Toast.LENGTH_SHORT).show();
							}
							dialogTools.dismissDialog();
						}else{
							for(int i=0;i<jsonArray.size();i++){
								// Rows are appended, so pages add up: after page 2 of 10 rows
								// each, list holds 20 items.
								list.add((WdzbModel) jsonArray.getObject(i,WdzbModel.class));
							}
							wdzbAdapter.setData((List<WdzbModel>) list);
							dialogTools.dismissDialog();
						}
						}else{						
							// The server's own "msg" text is shown when success is false.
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
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					// Stepping back lets a retry fetch the same page: page 3 fails, page becomes
					// 2, the next footer pull asks for 3 again.
					if(page > 1) page--;
					dialogTools.dismissDialog();
				}
			});
		
		}else{
			// Without a network no request is made and a page advanced by footer refresh is stepped back.
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if(page > 1) page--;
		}
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a one-second delay the footer animation is closed and the next page is requested.
		main_pull_refresh_view_wdzb.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_wdzb.onFooterRefreshComplete();
				isFrist = false;
				page++;
				natework();
			}
		}, 1000);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_wdzb.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The current time becomes the header's last-refresh label before the list reloads
				// from page 1.
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA);
				Date date = new Date();
				time = format.format(date);
				main_pull_refresh_view_wdzb.onHeaderRefreshComplete(time);
				isFrist = true;
				list.clear();
				wdzbAdapter.setData((List<WdzbModel>) list);
				page=1;
				natework();
			}
		}, 1000);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parant, View view, int position,
			long id) {

		Intent intent = new Intent(context, WdzbDetailsActivity.class);
		intent.putExtra("type", type);
		// Position indexes list directly because the adapter shows the same list in the same
		// order.
		intent.putExtra("sjId", list.get(position).getBusinessman_id() );
		intent.putExtra("distance", list.get(position).getDistance());
		startActivity(intent);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Selecting a tab changes the merchant type and reloads from page 1, dropping rows of the
		// other type.
		case R.id.tv_ms:
			type = "2";
			setBackgroundDrawable();
			tv_ms.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
			tv_ms.setTextColor(getResources().getColor(R.color.blue_ziti));
			isFrist = true;
			list.clear();
			wdzbAdapter.setData((List<WdzbModel>) list);
			page=1;
			natework();
			break;
		case R.id.tv_zs:
			type = "1";
			setBackgroundDrawable();
			tv_zs.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
			tv_zs.setTextColor(getResources().getColor(R.color.blue_ziti));
			isFrist = true;
			list.clear();
			wdzbAdapter.setData((List<WdzbModel>) list);
			page=1;
			natework();
			break;
		case R.id.ll_back://返回
			finish();
			break;
		case R.id.btn_main_sub:
			// The current filter is passed in so the filter screen can preselect it; its result
			// arrives in onActivityResult under SHAIXUAN.
			Intent intent = new Intent(context,WdzbChoiceActivity.class);
			intent.putExtra("distance", distance);
			intent.putExtra("px_type", px_type);
			intent.putExtra("consumption", consumption);
			intent.putExtra("evaluation", evaluation);
			startActivityForResult(intent, SHAIXUAN);
			break;
		default:
			break;
		}
	}
	
	//百度统计：记录页面的打开与关闭
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Paired with the call in onPause so page open and close are both recorded.
		StatService.onResume(this);	    
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);	    
	}
}
