/*
 * Shows the order screen ("我的订单"). onCreate removes the title bar and inflates the order layout.
 * onResume and onPause report the page's entry and exit to the Baidu mobstat statistics service.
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

import com.alibaba.fastjson.JSONArray;
import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.MyOrderAdapter;
import com.dalvilix.youshuo.model.OrderFinishModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.DialogTools;

import java.util.ArrayList;

/**
 * 我的订单
 * 
 */
public class MyOrderActivity extends Activity {
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private TextView tv_finish;
	private TextView tv_nofinish;
	private View view1, view2;
	private PullToRefreshView main_pull_refresh_view_finish;
	private PullToRefreshView main_pull_refresh_view_nofinish;
	private ArrayList<OrderFinishModel> arrayList;
	private ArrayList<OrderFinishModel> noarrayList;
	private ListView finish_listview;
	private ListView nofinish_listview;
	private Context mContext;
	private int page_finish = 1;
	private int page_nofinish = 1;
	private JSONArray finish_jsonArray;
	private JSONArray nofinish_jsonArray;
	private String num = "10";
	private DialogTools dialogTools;
	private boolean flagOne = true;
	private boolean flagTwo = true;
	private MyOrderAdapter myOrderAdapter;
	private LinearLayout ly_finish;
	private LinearLayout ly_nofinish;
	private String time;
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because Android rejects window features
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
	}

	// 在自定义组件的入口activity中进入页面统计方法
	public void onResume() {
		// The framework's onResume runs before StatService records the visit.
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	// 在自定义组件的入口activity中离开页面统计代码
	public void onPause() {
		// The framework's onPause runs before StatService records that the page was left.
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

}
