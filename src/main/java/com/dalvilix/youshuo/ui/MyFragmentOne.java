/*
 * Fragment that, when its view is created, requests one page of JdMainModel records for the stored
 * location and city. onCreateView inflates the layout, initView sets context and wires the
 * pull-to-refresh view and button, and then natework posts the request and appends the parsed rows
 * to list. The refresh listeners and the click handler take no action, so the request runs once
 * per onCreateView.
 */
package com.dalvilix.youshuo.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.JdMainModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

public class MyFragmentOne extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View view;
	private DialogTools dialogTools;
	private Context context;

	private PullToRefreshView pullToRefreshView;
	private ArrayList<JdMainModel> list;
	private JSONArray jsonArray;
	private EditText et_jd_jd;
	private Button btn_jd_select;

	private int page = 1;// 当前加载 页数
	/**
	 * Sent as rows, asking the server for 5 items per page.
	 */
	private String num = "5";// 每页显示条数

	// 首次加载标记
	private boolean flag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 填充布局
		view = inflater.inflate(R.layout.fragment_layout, null);
		initView();
		natework();
		return view;
	}

	private void initView() {
		// The inflated view's context is used for dialogs, toasts and the network check, so
		// initView must run after inflation.
		context = view.getContext(); // view.getContext()获取Context引用

		dialogTools = new DialogTools();
		list = new ArrayList<JdMainModel>();

		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view_jdmain);
		et_jd_jd = (EditText) view.findViewById(R.id.et_jd_jd);
		btn_jd_select = (Button) view.findViewById(R.id.btn_jd_select);

		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		btn_jd_select.setOnClickListener(this);
	}

	private void natework() {
		// Shows the progress dialog and posts page, rows, and the stored longitude, latitude and
		// city; each result branch dismisses the dialog. When offline it only shows a toast.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);

			RequestParams params = new RequestParams();
			params.put("page", page + "");
			params.put("rows", num);
			params.put("longitude", StaticValues.MyLongitude + "");
			params.put("latitude", StaticValues.MyLatitude + "");
			// Removes the character 市 from the city name, so a stored name ending in it is sent
			// without that suffix.
			params.put("cname", StaticValues.GetCity.replace("市", ""));

			AsyncHttpClient client = new AsyncHttpClient();
			// 发异步网络请求
			client.post(URLUtil.JdMainList(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								boolean success = JSONObject.parseObject(
										content).getBoolean("success");

								if (success) {
									jsonArray = JSONObject.parseObject(content)
											.getJSONArray("rows");
									// An empty first load hides the whole pull-to-refresh view,
									// while a later empty load shows a "no more" toast. The loop
									// below then runs zero times.
									if (jsonArray.size() == 0) {
										if (flag)
											pullToRefreshView
													.setVisibility(View.GONE);
										else
											Toast.makeText(context,
													"没有更多订单！",
													Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}

									for (int i = 0; i < jsonArray.size(); i++) {
										// fastjson maps each row's fields onto JdMainModel by
										// name, and the result is appended to list.
										list.add((JdMainModel) jsonArray
												.getObject(i,
														JdMainModel.class));
									}

									dialogTools.dismissDialog();

								} else {

									Toast.makeText(
											context,
											JSONObject.parseObject(content)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();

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
							// Any transport failure hides the list view, just as an empty first
							// load does.
							pullToRefreshView.setVisibility(View.GONE);
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// The statistics session for this fragment starts here and ends in onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

}
