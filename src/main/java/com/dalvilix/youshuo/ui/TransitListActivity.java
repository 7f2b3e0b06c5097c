/*
 * Lists the routes already held in StaticValues.list_transit, with each row's title, formatted
 * duration and formatted distance. The list is read once in onCreate, and the adapter reads that
 * same reference. A tap puts the chosen route's step list and route line into StaticValues and
 * then starts TransitDetailsActivity. It passes the title, the raw duration and distance, and the
 * start and end from this screen's own intent.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.TransitModel;
import com.dalvilix.youshuo.utils.FormatTools;
import com.dalvilix.youshuo.utils.StaticValues;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线列表：列出 StaticValues.list_transit，点一条进入线路详情
 */
public class TransitListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private ListView listview;
	private List<TransitModel> list;
	private String start = "";
	private String end = "";
	private FormatTools formatTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_transit_list);
		start = getIntent().getStringExtra("start");
		end = getIntent().getStringExtra("end");
		context = this;
		formatTools = new FormatTools();
		// The shared list is used directly, not copied; a null list becomes an empty one, so
		// getCount returns 0.
		list = StaticValues.list_transit;
		if (list == null) {
			list = new ArrayList<TransitModel>();
		}
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		listview = (ListView) findViewById(R.id.listview);
		tv_title.setText("推荐路线");
		// The title bar's right button is hidden, so back is the only action.
		btn_main_sub.setVisibility(View.GONE);
		ll_back.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		listview.setAdapter(new TransitAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TransitModel model = list.get(position);
		// The steps and route line travel through StaticValues instead of the intent, so they must
		// be set before startActivity.
		StaticValues.list_details = model.getList();
		StaticValues.routeLine = model.getRouteLine();
		Intent intent = new Intent(context, TransitDetailsActivity.class);
		intent.putExtra("title", model.getTitle());
		// Duration and distance are sent as strings of the raw numbers; only the rows here format
		// them.
		intent.putExtra("time", String.valueOf(model.getDuration()));
		intent.putExtra("dis", String.valueOf(model.getDistance()));
		// Start and end are passed on unchanged from this screen's intent.
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		startActivity(intent);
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

	private class TransitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated and its three TextViews are cached in a
			// ViewHolder tag; a reused view takes them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.transit_list_item, null);
				holder.tv_titlelu = (TextView) convertView
						.findViewById(R.id.tv_titlelu);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TransitModel model = list.get(position);
			holder.tv_titlelu.setText(model.getTitle());
			// changeTotime and miToGl turn the raw duration and distance into display text.
			holder.tv_time.setText(formatTools.changeTotime(model.getDuration()));
			holder.tv_dis.setText(formatTools.miToGl(model.getDistance()));
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_titlelu, tv_time, tv_dis;
	}

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Paired with StatService.onPause below, so the time spent on this screen is counted.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
