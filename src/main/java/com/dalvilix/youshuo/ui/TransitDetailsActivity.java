/*
 * Shows the details of one recommended transit route. onCreate reads the route's title, duration,
 * distance and end points from the launching Intent and binds the views. It then fills a vertical
 * list with one header row for start and end, plus one text row per step taken from the shared
 * static StaticValues.list_details. initView must run before setListener and before any text is
 * set, because both use the views it looks up. The map button opens MapLineActivity, the back area
 * finishes the activity, and onResume/onPause pair the Baidu statistics calls.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.FormatTools;
import com.dalvilix.youshuo.utils.StaticValues;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交详情
 */
public class TransitDetailsActivity extends Activity implements OnClickListener {
	private Context context;
	private List<String> list;
	private String title = "";
	private String time = "";
	private String dis = "";
	private String start = "";
	private String end = "";
	private TextView tv_title;
	private LinearLayout ll_back;
	private Button btn_main_sub;// 地图
	private TextView tv_time;// 用时
	private TextView tv_dis;// 距离
	private View itemView;// 布局
	private View itemView_top;// 布局2
	private TextView tv_start;// 出发地
	private TextView tv_end;// 目的地
	private TextView tv_titlelu;
	private LinearLayout ly_details;// 线路详情
	private FormatTools formatTools;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_transit_details);
		// Each extra comes back null when it is absent. time and dis must then still be numeric
		// text, or Integer.parseInt below throws and creation fails.
		title = getIntent().getStringExtra("title");
		time = getIntent().getStringExtra("time");
		dis = getIntent().getStringExtra("dis");
		start = getIntent().getStringExtra("start");
		end = getIntent().getStringExtra("end");
		initView();
		setListener();
		tv_title.setText("推荐路线");
		btn_main_sub.setText("地图");
		tv_titlelu.setText(title);
		// Both values arrive as whole-number strings, e.g. "1800" and "3500", and are parsed to
		// int before FormatTools turns them into display text.
		tv_time.setText(formatTools.changeTotime(Integer.parseInt(time)));
		tv_dis.setText(formatTools.miToGl(Integer.parseInt(dis)));
		// The header row is added first so it sits above every step row in ly_details.
		itemView_top = View.inflate(context, R.layout.luxian_top, null);
		ly_details.addView(itemView_top);
		tv_start = (TextView) itemView_top.findViewById(R.id.tv_start);
		tv_end = (TextView) itemView_top.findViewById(R.id.tv_end);
		tv_start.setText(start);
		tv_end.setText(end);
		// The shared static list is read at creation time. Its size decides how many step rows
		// appear, and an empty list leaves only the header.
		list = StaticValues.list_details;
		for (int i = 0; i < list.size(); i++) {
			itemView = View.inflate(context, R.layout.transit_item, null);
			ly_details.addView(itemView);
			TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
			tv_content.setText(list.get(i));
		}

	}

	private void initView() {
		context = this;
		formatTools = new FormatTools();
		list = new ArrayList<String>();
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		tv_titlelu = (TextView) findViewById(R.id.tv_titlelu);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_dis = (TextView) findViewById(R.id.tv_dis);
		ly_details = (LinearLayout) findViewById(R.id.ly_details);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_main_sub:
			// Passes type "1" to the map screen; no route data is attached to this Intent.
			Intent intent = new Intent(context, MapLineActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
