/*
 * Lets the user pick any number of scenic spots in the city passed in by the caller and returns
 * them joined as text. natework posts the search text, city and page to the server and appends
 * each page of rows to list, which the adapter shows. Typing restarts from page 1, pull-up loads
 * the next page and pull-down reloads page 1. The adapter reports each check and uncheck through
 * myhandler, which keeps set_jdId, set_jd and map_jdName in step. The confirm button flattens the
 * two sets into strings and hands them back with result code 3.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.dalvilix.youshuo.adapter.ChoiceDjdAdapter;
import com.dalvilix.youshuo.model.ChoiceDjdModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ChoiceDjdActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private LinearLayout ll_back;
	private TextView tv_title;
	private PullToRefreshView main_pull_refresh_view_choicejd; // 刷新效果
	private Context context;//上下文
	private DialogTools dialogTools;//加载效果
	private ListView listview_jd;//景点列表
	private ChoiceDjdAdapter adapter;//景点适配器
	/**
	 * Ids are unique in a set, so checking the same spot twice keeps a single entry.
	 */
	private Set<String> set_jdId;//暂存所选的景点的ID
	/**
	 * Names may repeat across different ids, so map_jdName decides when a name may leave this set.
	 */
	private Set<String> set_jd;//暂存所选的景点的名称
	private Map<String, String> map_jdName = new HashMap<String, String>();//所选景点ID对应的名称
	/**
	 * Bumped on every text change. A response whose captured value differs is ignored, so a slow
	 * reply for old text cannot land in the fresh list.
	 */
	private int searchSeq = 0;//当前搜索的序号
	private ArrayList<ChoiceDjdModel> list;
	private String thisCity = "";//上个页面传下来的城市名称
	private int page = 1;//默认当前为第一页
	private String rows = "10";//默认一页十条数据
	private JSONArray jsonArray;//用来转json的
	private String strJdId = "";//跳回去的景点ID
	private String strJd = "";//跳回去的景点名称
	private Button  btn_main_sub;//确定按钮
	private static final int CHOICEJD = 3; // 返回的结果码
	private EditText et_jd_jd;//景点名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choice_jd);
		// The launching Intent must carry a "city" extra; without it getStringExtra returns null
		// and trim() throws.
		thisCity=getIntent().getStringExtra("city").trim();
		initView();
		setListerner();
		tv_title.setText("选择景点");
		btn_main_sub.setText("确定");
		// The first page request goes out before the adapter exists. Its callback runs later on
		// the main thread, after the adapter below is set, and the no-network branch never touches
		// the adapter.
		natework();
		// The adapter gets myhandler so check and uncheck taps come back here as messages.
		adapter = new ChoiceDjdAdapter(context, list, myhandler);
		listview_jd.setAdapter(adapter);
	}
	// 初始化控件和变量
	private void initView() {
		list = new ArrayList<ChoiceDjdModel>();
		set_jdId = new HashSet<String>();
		set_jd = new HashSet<String>();
		context = ChoiceDjdActivity.this;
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
		btn_main_sub.setOnClickListener(this);
		main_pull_refresh_view_choicejd.setOnFooterRefreshListener(this);
		main_pull_refresh_view_choicejd.setOnHeaderRefreshListener(this);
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
				// Any edit drops the loaded rows and every selection, then reloads from page 1
				// filtered by the typed text.
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				set_jd.clear();
				set_jdId.clear();
				map_jdName.clear();
				searchSeq++;
				natework();
			}
		});
	}

	// 网络请求
	private void natework() {
		
		// Offline, no request is made and page is stepped back, so the next pull asks for the same
		// page again.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);		
			RequestParams params = new RequestParams();
			params.put("page", page+"");
			params.put("rows", rows);
			params.put("cname", thisCity);
			params.put("spots_name", et_jd_jd.getText().toString().trim());
			// Captures the search generation at send time for the staleness check in onSuccess.
			final int seq = searchSeq;
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ChoiceJd(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							// A newer text change happened while this request was in flight, so
							// its rows belong to the old search and are dropped.
							if (seq != searchSeq) {
								return;
							}
							try {
								// A missing success field or a body that is not JSON throws here
								// and lands in the catch, which shows the generic error toast.
								boolean success = JSONObject.parseObject(response)
										.getBoolean("success");
								if (success) {
									jsonArray = JSONObject.parseObject(response)
											.getJSONArray("rows");
									// Rows are appended rather than replacing list, so page 2
									// follows page 1; an empty array adds nothing.
									for (int i = 0; i < jsonArray.size(); i++) {
										ChoiceDjdModel model=new ChoiceDjdModel();
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										model.setSpots_id(jsonObject.getString("spots_id"));
										model.setSpots_name(jsonObject.getString("spots_name"));
										model.setIsChick(1);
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
							// Undoes the page++ of a failed footer load. If page 3 fails, page
							// returns to 2 and the next pull-up asks for 3 again; page never drops
							// below 1.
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
		main_pull_refresh_view_choicejd.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_choicejd.onFooterRefreshComplete();
				
				// Advances before the request is sent; natework's failure paths step it back.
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
				// Builds the header label for the time of this refresh, using DATE_FORMAT_STR with
				// the Chinese locale.
				time = dateFormat.format(new Date());
				
				main_pull_refresh_view_choicejd.onHeaderRefreshComplete(time);
				
				// Only the rows and paging are reset; checked spots and searchSeq are left as they
				// are.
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
		case R.id.btn_main_sub:
			
			if (set_jd != null) {
				// HashSet.toString gives "[a, b]", so stripping the brackets leaves "a, b". The
				// order follows the set's iteration, not the order of taps: ids 12 and 7 give
				// strJdId "12, 7" or "7, 12".
				strJd = set_jd.toString().replace("[", "").replace("]", "").trim();				
			}
			if (set_jdId != null) {
				strJdId = set_jdId.toString().replace("[", "").replace("]", "").trim();
			}
			// With nothing checked the id string is empty, so the screen stays open and prompts
			// instead of returning.
			if(strJdId.equals("")){
				Toast.makeText(context, "请选择景点!", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent=new Intent();
				intent.putExtra("strJd", strJd);
				intent.putExtra("strJdId", strJdId);
				setResult(CHOICEJD,intent);
				finish();
			}
			
			break;
		default:
			break;
		}
	}
	
	// 1: 选中景点, 2: 取消选中景点
	private Handler myhandler =new Handler(){
		
	   @Override
	   public void handleMessage(Message msg) {
		   
		// Check: the Bundle carries "id" and "jd", and the id keys the name in map_jdName.
		if(msg.what==1){
			
			set_jdId.add(msg.getData().getString("id"));
			set_jd.add(msg.getData().getString("jd"));
			map_jdName.put(msg.getData().getString("id"), msg.getData().getString("jd"));
		}
		
		if(msg.what==2){
			if(set_jdId.contains(msg.getData().getString("id"))){
				set_jdId.remove(msg.getData().getString("id"));
				map_jdName.remove(msg.getData().getString("id"));
			}
			// Two spots can share a name, so the name stays while another checked id still maps to
			// it. For example, ids 5 and 9 are both named "A"; unchecking 5 leaves 9→"A" in the
			// map, so "A" remains in set_jd.
			if(set_jd.contains(msg.getData().getString("jd")) && !map_jdName.containsValue(msg.getData().getString("jd"))){
				set_jd.remove(msg.getData().getString("jd"));
			}
			
		}
	   }
	};
	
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
