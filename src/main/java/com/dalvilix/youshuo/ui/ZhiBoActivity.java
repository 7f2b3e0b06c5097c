/*
 * Lists the live posts of one scenic spot page by page, with pull-to-refresh at the top and
 * load-more at the bottom. natework posts the spot id, the comment type, the stored user id, the
 * page number and the page size. It turns each returned row and its commentList into ZhiBo and
 * CommentList objects, appends them to list and hands list to the adapter. A header pull clears
 * list and restarts at page 1; a footer pull moves to the next page. page, isFrist and list are
 * shared by these paths, and a failed load-more steps page back so the same page is asked for
 * again.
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
import com.dalvilix.youshuo.adapter.ZhiBoAdapter;
import com.dalvilix.youshuo.model.CommentList;
import com.dalvilix.youshuo.model.ZhiBo;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnFooterRefreshListener;
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnHeaderRefreshListener;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 现场直播：一个景点的现场动态，按 "id" 取该景点的动态列表，可赞、踩、评论（在适配器中完成）。
 */
public class ZhiBoActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private PullToRefreshView main_pull_refresh_view_zb;
	private ListView listview_zb;
	private DialogTools dialogTools;
	private ZhiBoAdapter adapter;
	/**
	 * Every loaded post in page order; the same list object goes to the adapter and is cleared on
	 * a header refresh.
	 */
	private ArrayList<ZhiBo> list;
	private JSONArray jsonArray;
	// 景点id和评论类型
	private String jdId = "", type = "";
	/**
	 * 1-based page number sent to the server; raised by a footer pull and reset to 1 by a header
	 * pull.
	 */
	private int page = 1;
	private String rows = "10";
	/**
	 * True for the first load or a header refresh, false after a footer pull. Only while false
	 * does an empty page toast and a failure step page back.
	 */
	private boolean isFrist = true;
	private String time;
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zb_main);
		jdId = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		initView();
		setListener();
		tv_title.setText("现场直播");
		btn_main_sub.setVisibility(View.GONE);
		natework();
		// The request is asynchronous, so its reply is handled after this adapter exists; the
		// adapter starts on the same, still empty, list.
		adapter = new ZhiBoAdapter(context, list);
		listview_zb.setAdapter(adapter);
	}

	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		list = new ArrayList<ZhiBo>();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		main_pull_refresh_view_zb = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_zb);
		listview_zb = (ListView) findViewById(R.id.listview_zb);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		main_pull_refresh_view_zb.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_zb.setOnFooterRefreshListener(this);
	}

	// 获取现场动态
	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("spots_id", jdId);
			params.put("type", type);
			// SPUtil.get gives an empty string when no user id is stored, so user_id is then sent
			// empty.
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("page", page + "");
			params.put("rows", rows);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Zb(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						if (JSONObject.parseObject(content).getBoolean("success")) {
							jsonArray = JSONObject.parseObject(content).getJSONArray("rows");
							// An empty page toasts only on a load-more; on a first load or header
							// refresh the list simply stays empty.
							if (jsonArray.size() == 0) {
								if (!isFrist) {
									Toast.makeText(context, "亲,没有更多内容！",
											Toast.LENGTH_SHORT).show();
								}
							}
							// Rows are appended, so page 2 follows page 1 in list.
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								ZhiBo zhiBo = new ZhiBo();
								zhiBo.setScene_id(jsonObject.getString("scene_id"));
								zhiBo.setUsernc(jsonObject.getString("usernc"));
								zhiBo.setUser_pic(jsonObject.getString("user_pic"));
								zhiBo.setScene_content(jsonObject.getString("scene_content"));
								zhiBo.setScene_file(jsonObject.getString("scene_file"));
								zhiBo.setNewcreate_date(jsonObject.getString("newcreate_date"));
								zhiBo.setPraise_num(jsonObject.getString("praise_num"));
								zhiBo.setBad_num(jsonObject.getString("bad_num"));
								zhiBo.setAppraise_type(jsonObject.getString("appraise_type"));
								// Every row must carry commentList: a missing one gives null here,
								// and the size call throws into the catch below.
								JSONArray jsonComment = jsonObject.getJSONArray("commentList");
								ArrayList<CommentList> conmentList = new ArrayList<CommentList>();
								for (int j = 0; j < jsonComment.size(); j++) {
									CommentList com1 = new CommentList();
									com1.setUsernc(jsonComment.getJSONObject(j).getString("usernc"));
									com1.setComment_content(jsonComment.getJSONObject(j)
											.getString("comment_content"));
									conmentList.add(com1);
								}
								zhiBo.setConmentList(conmentList);
								list.add(zhiBo);
							}
							// The whole accumulated list is handed over, not just this page's
							// rows.
							adapter.setData(list);
							dialogTools.dismissDialog();
						} else {
							Toast.makeText(context,
									JSONObject.parseObject(content).getString("msg"),
									Toast.LENGTH_SHORT).show();
							// Undoes the page++ of the footer pull so the next load-more asks for
							// this page again. For example, a failed load of page 3 sets page back
							// to 2, and the next pull asks for 3 again. A first load stays at 1.
							if (!isFrist) page--;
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
					if (!isFrist) page--;
					dialogTools.dismissDialog();
				}
			});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (!isFrist) page--;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer is closed after the one-second delay, before the request is sent, not when
		// its reply arrives.
		main_pull_refresh_view_zb.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_zb.onFooterRefreshComplete();
				// isFrist is cleared before page++ so that a failure of this load steps page back.
				isFrist = false;
				page++;
				natework();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_zb.postDelayed(new Runnable() {
			@Override
			public void run() {
				time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
						.format(new Date());
				main_pull_refresh_view_zb.onHeaderRefreshComplete(time);
				isFrist = true;
				// Clearing and notifying before the request empties the screen at once; the reply
				// then refills list from page 1.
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
