/*
 * Shows the signed-in user's complaints as a paged list and, for a tapped item, fetches and shows
 * its handling result. natework posts the stored user id, page and rows to the complaint-list
 * endpoint, turns each returned row into a ConfirmListModel appended to arrayList, and hands that
 * list to the adapter. Pull-down clears the list and resets page to 1 before refetching; pull-up
 * increments page and fetches more. Tapping an item with status "2" calls natework1, which stores
 * the fetched text in complain_content and posts message 1 to handler, so showTDialog opens with
 * that text. page and arrayList are shared between the refresh callbacks and natework's response
 * handler.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.dalvilix.youshuo.adapter.ConfirmListAdapter;
import com.dalvilix.youshuo.model.ConfirmListModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 我的投诉界面
 *
 */
public class ConfirmListActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private ListView listview_confirm;
	private ConfirmListAdapter confirmListAdapter;
	private PullToRefreshView main_pull_refresh_view_confirm;
	private ArrayList<ConfirmListModel> arrayList;
	/**
	 * True only until the first successful list response; after that an empty page shows the
	 * no-more-content toast, so an empty first load stays silent.
	 */
	private boolean flagOne = true;
	private Context mContext;
	private DialogTools dialogTools;
	private JSONArray jsonArray;
	/**
	 * Page size sent as the rows parameter with every list request.
	 */
	private String num = "10";
	/**
	 * 1-based page index sent with each list request; the failure paths step it back, but never
	 * below 1.
	 */
	private int page = 1;
	private String time;
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	private String complain_id;
	/**
	 * Written by natework1's success callback and read by showTDialog once handler receives
	 * message 1.
	 */
	private String complain_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_confirm);
		// initView must run first because it creates mContext and arrayList, which the next lines
		// use.
		initView();
		arrayList.clear();
		// The request is asynchronous, so the adapter below is normally created before rows
		// arrive; the response handler then passes the same arrayList through setData.
		natework();
		confirmListAdapter = new ConfirmListAdapter(mContext,arrayList);
		listview_confirm.setAdapter(confirmListAdapter);
		setListener();
	}
	/**
	 * 初始化所有控件
	 */
	private void initView() {
		mContext = this;
		dialogTools = new DialogTools();
		arrayList = new ArrayList<>();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		listview_confirm = (ListView) findViewById(R.id.listview_confirm);
		main_pull_refresh_view_confirm = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_confirm);
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("我的投诉");
	}
	/**
	 * 监听事件
	 */
	private void setListener() {
		ll_back.setOnClickListener(this);
		listview_confirm.setOnItemClickListener(this);
		main_pull_refresh_view_confirm.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_confirm.setOnFooterRefreshListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Status "1" only shows a waiting toast and status "2" fetches the handling result; any
		// other status does nothing.
		String zhuangtai=arrayList.get(position).getComplain_status(); 
		complain_id = arrayList.get(position).getComplain_id();
		System.out.println("-------"+zhuangtai);
		System.out.println("+++++++"+complain_content);
		if(zhuangtai.equals("1"))
		{
			Toast.makeText(mContext, "投诉受理中，请等待！", Toast.LENGTH_SHORT).show();
		}
		if(zhuangtai.equals("2"))
		{
			natework1(complain_id);
		}
	}

	/**
	 * Posts complain_id to the complaint-details endpoint while the loading dialog shows. On
	 * success it keeps complain.complain_content and signals handler rather than building the
	 * dialog itself; otherwise it toasts the server msg or a generic error. Each outcome dismisses
	 * the loading dialog.
	 */
	private void natework1(String complain_id) {
		if(CommonUtils.isNetWorkConnected(mContext)){
			dialogTools.showDialog(mContext);
			RequestParams rp = new RequestParams();
			rp.put("complain_id",complain_id);
			AsyncHttpClient ahc = new AsyncHttpClient();
			ahc.post(URLUtil.ComplainDetails(), rp, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if (JSONObject.parseObject(arg0).getBoolean("success")) {
							JSONObject json=JSONObject.parseObject(arg0).getJSONObject("complain");
							complain_content = json.getString("complain_content");
							Message message=new Message();
							message.what=1;
							handler.sendMessage(message);
							dialogTools.dismissDialog();
						}else {
							Toast.makeText(mContext, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Message 1 is the only case acted on; it opens the result dialog for the latest
	 * complain_content.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				showTDialog();

				break;

			default:
				break;
			}
		}


	};
	/**
	 * Reuses the show_ping_dialog layout as a read-only notice: the input, cancel and extra
	 * sections are hidden, leaving the title, the fetched text and one button that dismisses it.
	 * Touching outside does not close it.
	 */
	private void showTDialog() {
		final Dialog dialog = new Dialog(mContext,R.style.dialog);
		View dialog_view=LayoutInflater.from(mContext).inflate(R.layout.show_ping_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView textview1 = (TextView)dialog_view.findViewById(R.id.textview1);
		LinearLayout linear = (LinearLayout) dialog_view.findViewById(R.id.linear);
		TextView tv_content = (TextView) dialog_view.findViewById(R.id.tv_content);
		EditText et_content = (EditText)dialog_view.findViewById(R.id.et_content);
		LinearLayout linear_quxiao = (LinearLayout) dialog_view.findViewById(R.id.linear_quxiao);
		linear_quxiao.setVisibility(View.GONE);
		et_content.setVisibility(View.GONE);
		btn_no.setVisibility(View.GONE);
		linear.setVisibility(View.GONE);
		textview1.setText("处理结果");
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText(complain_content);
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				return;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The one-second delay lets the footer animation show before it is closed and the next
		// page is requested; the new rows are appended to arrayList.
		main_pull_refresh_view_confirm.postDelayed(new Runnable() {

			@Override
			public void run() {

				main_pull_refresh_view_confirm.onFooterRefreshComplete();
				page++;

				natework();
			}

		}, 1000);
	}


	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		main_pull_refresh_view_confirm.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Formats the current time with DATE_FORMAT_STR and Locale.CHINA and hands it to
				// the header as the last refresh time.
				time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date())
						.toString();

				main_pull_refresh_view_confirm.onHeaderRefreshComplete(time);
				// The list is emptied and the adapter notified before page returns to 1, so the
				// refetched first page replaces the old rows instead of being added after them.
				arrayList.clear();
				confirmListAdapter.notifyDataSetChanged();
				page = 1;

				natework();
			}

		}, 1000);
	}

	/**
	 * 网络请求
	 */
	private void natework() {
		// Only requests when a network is available; without one it undoes the page step and shows
		// a toast.
		if(CommonUtils.isNetWorkConnected(mContext)){
			dialogTools.showDialog(mContext);
			RequestParams rp = new RequestParams();
			// user_id is the value saved under "userId" through SPUtil.
			rp.put("user_id", SPUtil.get(mContext, "userId"));
			rp.put("page",page+"");
			rp.put("rows",num);
			AsyncHttpClient ahc = new AsyncHttpClient();
			ahc.post(URLUtil.ComplainList(), rp, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if (JSONObject.parseObject(arg0).getBoolean("success")) {
							jsonArray = JSONObject.parseObject(arg0).getJSONArray("rows");
							// An empty page dismisses the dialog here and falls through; the loop
							// then adds nothing.
							if (jsonArray.size()==0) {
								if (flagOne==false) {
									Toast.makeText(mContext, "亲,没有更多内容！", Toast.LENGTH_SHORT).show();
								}
								dialogTools.dismissDialog();
							}
							flagOne = false;
							// Each row becomes a ConfirmListModel with six string fields copied by
							// name. Rows are appended, so page 2 with rows of 10 adds items 11 to
							// 20 after the first ten.
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								ConfirmListModel confirmListModel = new ConfirmListModel();
								confirmListModel.setComplain_id(jsonObject.getString("complain_id"));
								confirmListModel.setComplain_code(jsonObject.getString("complain_code"));
								confirmListModel.setOrder_code(jsonObject.getString("order_code"));
								confirmListModel.setCreate_date(jsonObject.getString("create_date"));
								confirmListModel.setComplain_status(jsonObject.getString("complain_status"));
								confirmListModel.setComplain_content(jsonObject.getString("complain_content"));
								arrayList.add(confirmListModel);
							}
							if (confirmListAdapter==null) {
								confirmListAdapter = new ConfirmListAdapter(mContext, arrayList);

								listview_confirm.setAdapter(confirmListAdapter);

							}else{

								confirmListAdapter.setData(arrayList);
							}
							dialogTools.dismissDialog();
						}else {
							// A rejected request undoes the increment made by onFooterRefresh: at
							// page 3 it returns to 2, so the next pull-up asks for page 3 again.
							if (page > 1) page--;
							Toast.makeText(mContext, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					if (page > 1) page--;
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else {
			if (page > 1) page--;
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back area simply finishes the activity.
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Reports this page's resume to StatService alongside the logged lifecycle event; onPause
	 * reports the matching stop.
	 */
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		/**
		 * 设置启动时间
		 */
		StatService.onResume(this);
	}

	/**
	 * 停止计时
	 */
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		/**
		 * 设置停止时间
		 */
		StatService.onPause(this);
	}
	
}
