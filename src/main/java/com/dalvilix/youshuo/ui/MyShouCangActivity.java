/*
 * Lists the user's favorites page by page and lets them multi-select entries for deletion.
 * natework posts the user id, page and row count, then appends the returned rows as MyScModel
 * entries to list, which the adapter displays. Pulling up loads the next page, while pulling down
 * clears everything and reloads page 1. The edit button switches isvisible between browse mode,
 * where a tap opens a detail screen chosen by entity_type, and edit mode, where a tap toggles a
 * row's selection in set. Delete sends the selected ids in one request and, on success, reloads
 * from page 1.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dalvilix.youshuo.adapter.MyScAdapter;
import com.dalvilix.youshuo.db.GlDao;
import com.dalvilix.youshuo.model.MyScModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/***
 * 我的收藏
 */
public class MyShouCangActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private GlDao glDao;
	private MyScAdapter adapter;/* 适配器 */
	private Context context;/* 上下文 */
	private DialogTools dialogTools;/* 加载框 */
	private PullToRefreshView main_pull_refresh_view_sc;/* 刷新 */
	private ListView listview_sc;/* 列表 */
	/**
	 * One-based. A footer pull increments it, a header pull or a successful delete resets it to 1,
	 * and a failed load steps it back.
	 */
	private int page = 1;/* 页码 */
	private String rows = "10";/* 每页展示多少数据 */
	private ArrayList<MyScModel> list;/* 集合 */
	/**
	 * Also copied into each model so the adapter can draw the rows in the matching mode.
	 */
	private int isvisible = 1;/* 1 浏览, 2 编辑(多选删除) */
	/* 头部 */
	private Button btn_main_sub;/* 编辑按钮 */
	private LinearLayout ll_back;/* 返回图标 */
	private TextView tv_title;/* 标题 */
	private LinearLayout ly_del;/* 删除 */
	private LinearLayout ly_down;
	/**
	 * Holds the collection_id of each selected row; being a set, repeated selection never stores
	 * an id twice.
	 */
	private Set<String> set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_shou_cang);
		initView();
		setListener();
		tv_title.setText("我的收藏");
		btn_main_sub.setText("编辑");
		// 获取网络数据
		natework();
		adapter = new MyScAdapter(context, list);
		listview_sc.setAdapter(adapter);
	}

	/***
	 * 初始化
	 */
	private void initView() {

		list = new ArrayList<MyScModel>();
		set = new HashSet<String>();
		context = this;
		dialogTools = new DialogTools();
		glDao = new GlDao(context);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		ly_del = (LinearLayout) findViewById(R.id.ly_del);
		ly_down = (LinearLayout) findViewById(R.id.ly_down);
		main_pull_refresh_view_sc = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_sc);
		listview_sc = (ListView) findViewById(R.id.listview_sc);
	}

	/**
	 * 监听
	 */
	private void setListener() {
		ll_back.setOnClickListener(this);
		ly_del.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		main_pull_refresh_view_sc.setOnFooterRefreshListener(this);
		main_pull_refresh_view_sc.setOnHeaderRefreshListener(this);
		listview_sc.setOnItemClickListener(this);
	}

	/***
	 * 网络数据
	 */
	private void natework() {

		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("page", page + "");
			params.put("rows", rows);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.MyScList(), params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						Boolean success = JSONObject.parseObject(content).getBoolean("success");
						if (success) {
							JSONArray jsonArray = JSONObject.parseObject(content).getJSONArray("rows");
							// An empty page appends nothing and leaves page at the value that was
							// requested.
							if (jsonArray.size() != 0) {
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									MyScModel model = new MyScModel();
									model.setContent(object.getString("content"));
									model.setLevel(object.getString("level"));
									model.setCollection_id(object.getString("collection_id"));
									model.setName(object.getString("name"));
									model.setUser_id(object.getString("user_id"));
									model.setPic(object.getString("pic"));
									model.setCollection_date(object.getString("collection_date"));
									model.setEntity_type(object.getString("entity_type"));
									model.setEntity_id(object.getString("entity_id"));
									// isclick 1 means not selected and 2 means selected. New rows
									// start unselected, in the screen's mode.
									model.setIsclick(1);
									model.setIsvisible(isvisible);
									// Rows accumulate across pages; only a header refresh or a
									// successful delete clears the list first.
									list.add(model);
								}
								adapter.setData(list);
							}
							dialogTools.dismissDialog();
						} else {
							String mag = JSONObject.parseObject(content).getString("msg");
							Toast.makeText(context, mag,Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!",Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(context, "服务器或网络异常!",Toast.LENGTH_SHORT).show();
					// Rolling back lets the next footer pull retry the same page: if page 2 fails,
					// page returns to 1 and the next pull asks for 2 again.
					if (page > 1) page--;
					dialogTools.dismissDialog();
				}
			});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			// Same rollback as on failure, since the requested page was never loaded.
			if (page > 1) page--;
		}

	}

	/***
	 * 删除收藏
	 * @param strId 
	 */
	private void nateworkDel(String strId) {

		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			// strId holds the selected ids joined with ", " (built in onClick), so several ids go
			// in one request.
			params.put("collection_id", strId);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.MyScDel(), params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						Boolean success = JSONObject.parseObject(content).getBoolean("success");
						if (success) {
							// The selection and list are cleared and page 1 is reloaded; isvisible
							// is unchanged, so the reloaded rows appear in the current mode.
							set.clear();
							list.clear();
							adapter.setData(list);
							dialogTools.dismissDialog();
							page = 1;
							natework();
						} else {
							String mag = JSONObject.parseObject(content).getString("msg");
							Toast.makeText(context, mag,Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!",Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(context, "服务器或网络异常!",Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}

	}

	/***
	 * 上拉
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1000 ms delay the footer animation is ended before the next page is requested.
		main_pull_refresh_view_sc.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_sc.onFooterRefreshComplete();
				page++;
				natework();
			}
		}, 1000);
	}

	/***
	 * 下拉
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_sc.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_STR,
						Locale.CHINA);
				// The current time, formatted with DATE_FORMAT_STR in the China locale, becomes
				// the header's last-refresh label.
				time = format.format(new Date());
				main_pull_refresh_view_sc.onHeaderRefreshComplete(time);
				// The list and selection are cleared before reloading, so old selections cannot
				// point at rows that are gone.
				list.clear();
				adapter.setData(list);
				set.clear();
				page = 1;
				natework();
			}
		}, 1000);
	}

	/***
	 * 点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In browse mode the entity_type string picks the target screen; types other than "1",
		// "3", "4" and "5" do nothing.
		if (isvisible == 1) {
			String type = list.get(position).getEntity_type();
			if (type.equals("1")) {
				Intent intentJd = new Intent(context,JdDetailsActivity.class);
				intentJd.putExtra("id", list.get(position).getEntity_id());
				startActivity(intentJd);
			} else if (type.equals("2")) {

			} else if (type.equals("3")) {
				String glId = list.get(position).getEntity_id();
				// Whether glDao finds the id locally decides the "type" extra: "yi" if found,
				// otherwise "wei".
				if (glDao.find(glId)) {
					Intent intentGl = new Intent(context,GlDetailsActivity.class);
					intentGl.putExtra("glId", glId);
					intentGl.putExtra("type", "yi");
					startActivity(intentGl);
				} else {
					Intent intentGl = new Intent(context,GlDetailsActivity.class);
					intentGl.putExtra("glId", glId);
					intentGl.putExtra("type", "wei");
					startActivity(intentGl);
				}

			} else if (type.equals("4")) {
				// Types "4" and "5" open the same screen and differ only in the "type" extra ("1"
				// or "2"); "distance" is passed empty.
				Intent intentWdzb = new Intent(context,WdzbDetailsActivity.class);
				intentWdzb.putExtra("sjId", list.get(position).getEntity_id());
				intentWdzb.putExtra("type", "1");
				intentWdzb.putExtra("distance", "");
				startActivity(intentWdzb);
			} else if (type.equals("5")) {
				Intent intentWdzb = new Intent(context,WdzbDetailsActivity.class);
				intentWdzb.putExtra("sjId", list.get(position).getEntity_id());
				intentWdzb.putExtra("type", "2");
				intentWdzb.putExtra("distance", "");
				startActivity(intentWdzb);
			}
		} else if (isvisible == 2) {// 多选删除
			// In edit mode the row's icon is updated directly on the tapped view, while the
			// model's isclick keeps the state for later redraws.
			ImageView img_choice = (ImageView) view.findViewById(R.id.img_choice);
			String collId = list.get(position).getCollection_id();
			// isclick 1 becomes 2 and the id is added to set; isclick 2 becomes 1 and the id is
			// removed.
			if (list.get(position).getIsclick() == 1) {
				/* 选中 */
				set.add(collId);
				list.get(position).setIsclick(2);
				img_choice.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio2));
			} else if (list.get(position).getIsclick() == 2) {
				/* 取消选中 */
				list.get(position).setIsclick(1);
				img_choice.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio));
				if (set.contains(collId)) {
					set.remove(collId);
				}
			}
		}

	}

	/***
	 * 点击监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ly_del:
			if (set == null || set.isEmpty()) {
				Toast.makeText(context, "请选择要删除的内容!",Toast.LENGTH_SHORT).show();
				break;
			}
			// Set.toString gives "[a, b]", so stripping the brackets leaves "a, b"; for example,
			// selected ids 12 and 7 become "12, 7", in HashSet iteration order.
			String toString = set.toString();
			String strId = toString.replace("[", "").replace("]", "").trim();
			nateworkDel(strId);
			break;
		case R.id.ll_back:/* 返回 */
			finish();
			break;
		// The mode switch rewrites isvisible on every loaded model and refreshes the adapter once;
		// with an empty list only the footer bar is shown or hidden.
		case R.id.btn_main_sub:/* 编辑 */
			if (isvisible == 1) {
				isvisible = 2;
				ly_down.setVisibility(View.VISIBLE);
				if (list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIsvisible(2);
					}
					adapter.setData(list);
				}
			} else if (isvisible == 2) {
				isvisible = 1;
				ly_down.setVisibility(View.GONE);
				if (list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIsvisible(1);
					}
					adapter.setData(list);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Pattern for the pull-down label: year, month, day, hour and minute.
	 */
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	/**
	 * Holds the last formatted refresh time passed to the header.
	 */
	private String time;
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// The Baidu statistics calls in onResume and onPause are paired, as in the order screen.
		StatService.onResume(this);

	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
