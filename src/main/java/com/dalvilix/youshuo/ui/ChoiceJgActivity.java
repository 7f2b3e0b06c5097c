/*
 * Lets the user search for a hometown and pick one to return to the caller. Each text change
 * stores the trimmed text in hometown, and natework posts it as pname. The reply replaces list as
 * a whole, with no paging. A reply is used only if hometown still equals the keyword it was sent
 * for. Tapping a row finishes with result code 6 and the row's name and id.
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
import com.dalvilix.youshuo.adapter.ChoiceJgAdapter;
import com.dalvilix.youshuo.model.ChoiceJgModel;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;

public class ChoiceJgActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout ll_back;//返回按钮
	private TextView tv_title;//标题
	private Context context;//上下文
	private DialogTools dialogTools;//加载效果
	private ListView listview_jg;//籍贯列表
	private ChoiceJgAdapter adapter;//籍贯适配器
	private ArrayList<ChoiceJgModel> list;
	/**
	 * Also the value the staleness check in onSuccess compares against; the first load sends it
	 * empty.
	 */
	private String hometown = "";//籍贯搜索关键字
	private JSONArray jsonArray;//用来转json的
	private Button  btn_main_sub;//确定按钮
	private static final int CHOICEJG = 6; // 返回的结果码
	private EditText et_jd_jg;//籍贯名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choice_jg);
		initView();
		setListerner();
		tv_title.setText("选择籍贯");
		// Rows are chosen by tapping, so the confirm button is hidden.
		btn_main_sub.setVisibility(View.GONE);
		// The first request goes out before the adapter exists; its callback runs later on the
		// main thread, after the adapter below is set.
		natework();
		adapter = new ChoiceJgAdapter(context, list);
		listview_jg.setAdapter(adapter);
	}
	// 初始化控件和变量
	private void initView() {
		list = new ArrayList<ChoiceJgModel>();
		context = ChoiceJgActivity.this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		et_jd_jg=(EditText) findViewById(R.id.et_jd_jg);
		listview_jg=(ListView) findViewById(R.id.listview_jg);
	}

	// 设置监听
	private void setListerner() {
		ll_back.setOnClickListener(this);
		listview_jg.setOnItemClickListener(this);
		et_jd_jg.addTextChangedListener(new TextWatcher() {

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
				// Stored before the request so natework and the later staleness check both see the
				// same text.
				hometown =et_jd_jg.getText().toString().trim();
				list.clear();
				adapter.notifyDataSetChanged();
				natework();
			}
		});
	}

	// 网络请求
	private void natework() {
		
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);		
			RequestParams params = new RequestParams();
			params.put("pname", hometown);
			// Staleness is judged by value, not by count. Typing "a", then "ab", then "a" again
			// lets the first "a" reply through, because it matches the current text.
			final String keyword = hometown;
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ChoiceJg(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							if (!keyword.equals(hometown)) {
								dialogTools.dismissDialog();
								return;
							}
							try {
								boolean success = JSONObject.parseObject(response)
										.getBoolean("success");
								if (success) {
									jsonArray = JSONObject.parseObject(response)
											.getJSONArray("rows");
									// Replaces rather than appends, so two accepted replies for
									// the same keyword do not duplicate rows.
									list.clear();
									for (int i = 0; i < jsonArray.size(); i++) {
										ChoiceJgModel model = (ChoiceJgModel) jsonArray.getObject(i, ChoiceJgModel.class);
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
							// No paging state exists here, so a failure only reports the error and
							// closes the dialog.
							dialogTools.dismissDialog();
						}

					});
		} else {
			// Offline, nothing is sent and the list stays as it was.
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	//跳转
	@Override
	public void onItemClick(AdapterView<?> parant, View view, int position,
			long id) {
		// This local shadows the field: the field keeps the search text, while this holds the
		// tapped row's name.
		String hometown=list.get(position).getPname();
		String hometownId=list.get(position).getParam_all_id();
		Intent intent=new Intent();
		intent.putExtra("hometown", hometown);
		intent.putExtra("hometownId", hometownId);
		setResult(CHOICEJG, intent);
		finish();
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
