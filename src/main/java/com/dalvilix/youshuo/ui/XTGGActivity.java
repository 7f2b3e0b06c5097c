/*
 * Shows a paged list of announcements fetched from the server, ten rows per request, with
 * pull-down to reload from page one and pull-up to append the next page. natework posts the
 * current page, appends the parsed GgModel rows to list and passes the list to the adapter.
 * Tapping a row opens the detail screen with that notice's id. The refresh handlers and the
 * asynchronous callbacks share page and refreshGen, and restorePage undoes a page step when a load
 * fails.
 */
package com.dalvilix.youshuo.ui;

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
import com.dalvilix.youshuo.adapter.GgAdapter;
import com.dalvilix.youshuo.model.GgModel;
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

/**
 * 系统公告
 *
 */

public class XTGGActivity extends Activity implements OnClickListener,OnItemClickListener,
			OnHeaderRefreshListener, OnFooterRefreshListener {
	private ListView listview_gg;
	private Context mContext;
	private DialogTools dialogTools;
	private GgAdapter ggAdapter;
	private ArrayList<GgModel> list;
	private JSONArray jsonArray;
	private TextView tv_title;
	private LinearLayout ll_back;
	private Button btn_main_sub;
	private PullToRefreshView main_pull_refresh_view_gg;
	/**
	 * Number of the page last requested; starts at 1 and is raised before each pull-up load.
	 */
	private int page=1;
	/**
	 * Generation counter raised on each pull-down; callbacks from earlier generations are ignored,
	 * so stale rows are not appended after list is cleared.
	 */
	private int refreshGen;
	private String rows="10";
	private String time;
	/**
	 * When true, an empty page shows no "no more" toast.
	 */
	private boolean isFrist;
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mfui_gg);
		mContext = this;
		initview();
		setListener();
		tv_title.setText("公告");
		btn_main_sub.setVisibility(View.GONE);
		// The request starts before the adapter exists, but the loopj callback runs on the main
		// thread after onCreate returns, so ggAdapter is set by then.
		natework();
		ggAdapter = new GgAdapter(mContext, list);
		listview_gg.setAdapter(ggAdapter);
	}

	/**
	 * 初始化
	 */
	private void initview() {
		list = new ArrayList<GgModel>();
		dialogTools=new DialogTools();
		tv_title= (TextView) findViewById(R.id.tv_title);
		ll_back= (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub= (Button) findViewById(R.id.btn_main_sub);
		main_pull_refresh_view_gg= (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_gg);
		listview_gg= (ListView) findViewById(R.id.listview_gg);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		listview_gg.setOnItemClickListener(this);
		ll_back.setOnClickListener(this);
		main_pull_refresh_view_gg.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_gg.setOnFooterRefreshListener(this);
	}
/**
 * 网络请求
 */
	private void natework() {
		// Captures the generation and page at request time so the callbacks can tell whether a
		// pull-down or another page step has happened since.
		final int gen = refreshGen;
		final int reqPage = page;
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("page", page + "");
			params.put("rows", rows);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.GgList(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					if (gen != refreshGen) return;
					try {
						if (JSONObject.parseObject(content).getBoolean("success")) {
							jsonArray = JSONObject.parseObject(content).getJSONArray(
									"rows");
							// An empty rows array means the end of the list, and the loop below
							// then adds nothing.
							if (jsonArray.size() == 0) {
								if (!isFrist) {
								Toast.makeText(mContext, "亲,没有更多内容！",
										Toast.LENGTH_SHORT).show();
								}
								dialogTools.dismissDialog();
							}
							for (int i = 0; i < jsonArray.size(); i++) {
								list.add(jsonArray.getObject(i, GgModel.class));
								
							}
							// Passes the grown list to the adapter; rows from earlier pages stay
							// because list is only cleared on pull-down.
							ggAdapter.setData(list);
							dialogTools.dismissDialog();
						} else {
							Toast.makeText(mContext,
									JSONObject.parseObject(content).getString("msg"),
									Toast.LENGTH_SHORT).show();
							restorePage(gen, reqPage);
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT)
								.show();
						restorePage(gen, reqPage);
						dialogTools.dismissDialog();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					restorePage(gen, reqPage);
					dialogTools.dismissDialog();
				}
			});

		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			restorePage(gen, reqPage);
		}
	}

	private void restorePage(int gen, int reqPage) {
		// Only rolls back when the failed request is still the latest: same generation, page not
		// moved since, and not page 1. Example: pulling up moves page from 2 to 3; if page 3
		// fails, page goes back to 2 and the next pull-up asks for 3 again.
		if (gen == refreshGen && page == reqPage && reqPage > 1) {
			page--;
		}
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
	public void onFooterRefresh(PullToRefreshView view) {
		// After one second, ends the footer animation, then steps page and loads; page is raised
		// before natework so that its captured reqPage is the new page.
		main_pull_refresh_view_gg.postDelayed(new Runnable() {

			@Override
			public void run() {
				main_pull_refresh_view_gg.onFooterRefreshComplete();
				isFrist=false;
				page++;
				natework();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_gg.postDelayed(new Runnable() {

			@Override
			public void run() {
				time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
				.format(new Date());
				main_pull_refresh_view_gg.onHeaderRefreshComplete(time);
				// Raising refreshGen before clearing makes any request still in flight discard its
				// result instead of appending to the fresh list.
				refreshGen++;
				list.clear();
				ggAdapter.setData(list);
				page = 1;
				natework();
			}
		}, 1000);
	}
/**
 * 项点击
 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			Intent intent = new Intent(mContext, GgDetailsActivity.class);
			// position is used as an index into list, the same list handed to the adapter.
			intent.putExtra("noiceId", list.get(position).getNotice_id());
			startActivity(intent);
	}
	
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Reports the page start to Baidu mobile statistics, paired with StatService.onPause
		// below.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
