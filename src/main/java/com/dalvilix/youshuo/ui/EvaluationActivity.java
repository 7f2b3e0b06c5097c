/*
 * Shows a paged list of evaluations for one guide, whose id arrives as the "guide_id" intent
 * extra, with pull-to-refresh at both ends. Every load goes through natework, which posts the
 * current page and row count and appends the returned rows to evaluation_list, the list the
 * PingAdapter shows. Pulling the header clears the list and starts again at page 1, while pulling
 * the footer advances page_evaluation by one. The page counter, flagOne and the list are shared
 * between the refresh callbacks and the response handler, which steps the page back when a load
 * fails or comes back empty.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

public class EvaluationActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private LinearLayout linear_back;
	private TextView tvtitle;
	private DialogTools dialogTools;
	private PullToRefreshView main_pull_refresh_view_evaluation; // 刷新view
	private ListView listview_evaluation;
	private RelativeLayout ly_evaluation;//正在加载按钮
	private Context mContext;
	private JSONArray evaluation_jsonArray;
	private ArrayList<PingModel> evaluation_list;
	private PingAdapter evaluationMianAdapter;
	private String guide_id;//导游ID
	/**
	 * 1-based page sent as "page"; it is raised before each footer load and lowered again when
	 * that load yields nothing, so it tracks the last page actually fetched.
	 */
	private int page_evaluation = 1; //第几页
	private String num = "10";//取几条记录
	/**
	 * Pattern for the last-refresh label passed to onHeaderRefreshComplete, formatted with
	 * Locale.CHINA.
	 */
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm"; //刷新界面时间
	private String time; //刷新界面时间
	/**
	 * True for a page-1 load; an empty page-1 result then shows no "no more" toast and keeps the
	 * page counter, while an empty footer load does both.
	 */
	private boolean flagOne = true; // 第一次刷新
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.evaluation_layout);
		guide_id = getIntent().getStringExtra("guide_id");
		initView();
		setListener();
		// The request completes asynchronously, so the adapter created below is already in place
		// when the response handler appends rows and calls setData.
		natework();
		// The adapter gets the same evaluation_list instance that natework fills and the header
		// refresh clears.
		evaluationMianAdapter = new PingAdapter(mContext,evaluation_list);
		listview_evaluation.setAdapter(evaluationMianAdapter);
	}
	private void initView(){
		mContext = this;
		dialogTools = new DialogTools();
		evaluation_list = new ArrayList<PingModel>();
		tvtitle = (TextView)findViewById(R.id.tvtitle);
		linear_back = (LinearLayout)findViewById(R.id.linear_back);
		ly_evaluation = (RelativeLayout)findViewById(R.id.ly_evaluation);
		listview_evaluation=(ListView)findViewById(R.id.listview_evaluation);
		main_pull_refresh_view_evaluation = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view_evaluation);
		tvtitle.setText("收到的评价");
		linear_back.setVisibility(View.VISIBLE);
	}
	private void setListener(){
		linear_back.setOnClickListener(this);
		main_pull_refresh_view_evaluation
				.setOnHeaderRefreshListener(this); // 更新所调用方法
		main_pull_refresh_view_evaluation
				.setOnFooterRefreshListener(this); // 加载数据
	}
	/*
	 * 加载数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
		// Waits one second, then closes the footer spinner before asking for the next page.
		main_pull_refresh_view_evaluation.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_evaluation.onFooterRefreshComplete();
				// Marks this as a follow-up load and moves to the next page; an empty or failed
				// response undoes the increment.
				flagOne = false;
				page_evaluation++;
				natework();

			}
		}, 1000);
	}

	/*
	 * 更新数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
		main_pull_refresh_view_evaluation.postDelayed(new Runnable() {

			@Override
			public void run() {
				time = new SimpleDateFormat(DATE_FORMAT_STR,
						Locale.CHINA).format(new Date());
				main_pull_refresh_view_evaluation
						.onHeaderRefreshComplete(time);
				// The list is emptied and the adapter notified before reloading, so old rows
				// vanish at once and page 1 is not appended after them.
				evaluation_list.clear();
				evaluationMianAdapter.notifyDataSetChanged();
				page_evaluation = 1;
				flagOne = true;
				natework();

			}
		}, 1000);
	}
	private void natework(){
		// Without a network no request is sent and a footer pull's page increment is undone; the
		// guard keeps the counter at least 1.
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("evaluation_type","7");//评价类型
			params.put("obj_id", guide_id);//对象id
			params.put("page", page_evaluation+"");//第几页
			params.put("rows", num);//取几条记录
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.CommentList(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							try {
								if (JSONObject.parseObject(result).getBoolean(
										"success")) {
									evaluation_jsonArray = JSONObject
											.parseObject(result).getJSONArray(
													"rows");
									// An empty rows array on a footer load means the previous page
									// was the last: the counter steps back, e.g. from 3 to 2, so
									// the next pull asks for page 3 again.
									if (evaluation_jsonArray.size() == 0) {
										if (!flagOne) {
											page_evaluation--;
											Toast.makeText(mContext, "亲,没有更多内容！",
													Toast.LENGTH_SHORT).show();
										}
										dialogTools.dismissDialog();
									}
									// Each row is mapped onto a PingModel by fastjson and
									// appended, so successive pages accumulate in order.
									for (int i = 0; i < evaluation_jsonArray.size(); i++) {
										evaluation_list.add((PingModel) evaluation_jsonArray
												.getObject(i, PingModel.class));
									}
									// Hands the grown list, the same instance the adapter already
									// holds, back to the adapter.
									evaluationMianAdapter.setData(evaluation_list);
									
									dialogTools.dismissDialog();
								} else {
									// A false success flag shows the server's msg text and leaves
									// the page counter as it was.
									Toast.makeText(
											mContext,
											JSONObject.parseObject(result)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								// Any parse or mapping error ends here, including a reply without
								// a success field, since unboxing its null Boolean throws.
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}
						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							// Undoes a footer pull's page increment; the guard keeps page 1 from
							// dropping to 0.
							if (page_evaluation > 1) page_evaluation--;
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page_evaluation > 1) page_evaluation--;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		default:
			break;
		}
	}

}
