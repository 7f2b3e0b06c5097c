/*
 * Lets the user pick a place by searching Baidu POIs in the current city and hands the chosen
 * place back to the launching screen. onCreate builds a list header holding the search box, a "my
 * location" row and a show/hide toggle, wires the listeners, then runs a first search.
 * onGetPoiResult refills the shared list and refreshes the adapter. Tapping a result or the city
 * row returns address, longitude, latitude and isShow with result code 3 and closes the page; the
 * toggle row either returns a location-less result or just flips isShow.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.ChoiceWeizhiAdapter;
import com.dalvilix.youshuo.utils.StaticValues;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：地点选择页面
 */
public class DtWeiZhiActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	private LinearLayout ll_back;//返回
	private TextView tv_title;//标题
	private Button btn_main_sub;//隐藏
	private ListView listView;//列表

	private EditText et_sousuo;//搜索框
	private TextView tv_sousuo;//搜索

	private RelativeLayout rl_xianshi;//隐藏显示
	private ImageView img_xianshi;//隐藏显示
	private LinearLayout ly_city;//城市
	private TextView tv_city;//城市，我的位置

	private Context context;
	private ChoiceWeizhiAdapter adapter;

	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;

	private String isShow = "";//1是隐藏，2是显示
	private String longitude = "";//经度
	private String latitude = "";//纬度
	private String address = "";//地址
	
	/**
	 * Result code passed to every setResult call here, so the caller can recognise a returned
	 * location.
	 */
	private int CHOICEWEIZHI = 3;//地点选择数据返回码
	private int load_Index = 0;// 百度地图搜索页码

	/**
	 * The same list object is handed to the adapter; search results are cleared and refilled in
	 * place, then the adapter is notified.
	 */
	List<PoiInfo> infoList = new ArrayList<PoiInfo>();//位置信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dt_wei_zhi);
		// The caller is expected to pass "1" or "2"; any other value leaves the image with its
		// layout visibility.
		isShow = getIntent().getStringExtra("isShow");
		initView();
		tv_title.setText("所在位置");
		btn_main_sub.setVisibility(View.GONE);

		View header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.choiceweizhi_heard, null);
		et_sousuo = (EditText) header.findViewById(R.id.et_sousuo);
		tv_sousuo = (TextView) header.findViewById(R.id.tv_sousuo);

		rl_xianshi = (RelativeLayout) header.findViewById(R.id.rl_xianshi);
		img_xianshi = (ImageView) header.findViewById(R.id.img_xianshi);
		ly_city = (LinearLayout) header.findViewById(R.id.ly_city);
		tv_city = (TextView) header.findViewById(R.id.tv_city);

		// The header takes list position 0, which is why onItemClick subtracts one from the
		// clicked position.
		listView.addHeaderView(header);

		// setListener also assigns context, so it must run before the adapter is built with that
		// context below.
		setListener();
		//隐藏显示
		if(isShow.equals("1")){
			img_xianshi.setVisibility(View.GONE);
		}else if(isShow.equals("2")){
			img_xianshi.setVisibility(View.VISIBLE);
		}
		tv_city.setText(StaticValues.GetCity);//城市，我的位置
		//地址信息搜索
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		//联想搜索
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		//获取位置
		getAdderss();

		adapter = new ChoiceWeizhiAdapter(context,infoList);
		listView.setAdapter(adapter);

	}
	//初始化控件
	public void initView(){
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		listView = (ListView) findViewById(R.id.listView);
	}
	//初始化控件监听事件
	public void setListener(){
		this.context = this;
		ll_back.setOnClickListener(this);
		
		tv_sousuo.setOnClickListener(this);
		
		rl_xianshi.setOnClickListener(this);
		ly_city.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult arg0) {

	}
	//获取位置
	private void getAdderss() {
		String key = et_sousuo.getText().toString();//搜索框文字

		// An empty search box falls back to the stored detailed address, so the first search on
		// opening uses the user's own address.
		if(key.equals("")){
			key = StaticValues.MyGetAddress;//我的详细位置
		}
		//搜索
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city(StaticValues.GetCity.replace("市", "")).keyword(key).pageNum(load_Index));
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Shows the POI name and address on success, otherwise a not-found message.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result keeps the previous list; other error codes also fall through
		// untouched, since only NO_ERROR changes the list.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			infoList.clear();
			// A successful result without POIs still clears the list, so the screen shows no
			// entries rather than stale ones.
			if(result.getAllPoi() == null){
				adapter.notifyDataSetChanged();
			}else{
				infoList.addAll(result.getAllPoi());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 说明：点击地点获得经纬度
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//减去头部视图
		int thisnum = position - 1;
		// Position 0 is the header; for example position 3 maps to infoList index 2.
		if (thisnum < 0) {
			return;
		}
		address = infoList.get(thisnum).name;
		longitude = String.valueOf(infoList.get(thisnum).location.longitude);
		latitude = String.valueOf(infoList.get(thisnum).location.latitude);
		// A picked result is always reported with isShow "2", whatever state the toggle was in.
		isShow = "2";

		Intent intent = new Intent();
		intent.putExtra("address", address);
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		intent.putExtra("isShow", isShow);
		/* 设置结果，并进行传送 */
		DtWeiZhiActivity.this.setResult(CHOICEWEIZHI, intent);
		finish();
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ly_city://我的位置
				address = tv_city.getText().toString().trim();//地址
				longitude = String.valueOf(StaticValues.MyLongitude);//经度
				latitude = String.valueOf(StaticValues.MyLatitude);//纬度

				Intent intent = new Intent();
				intent.putExtra("address", address);
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("isShow", isShow);
				/* 设置结果，并进行传送 */
				DtWeiZhiActivity.this.setResult(CHOICEWEIZHI, intent);
				finish();
				break;
			case R.id.ll_back:
				finish();
				break;
			// The list is emptied immediately and the adapter refreshed; new entries arrive later
			// through onGetPoiResult filling the same list.
			case R.id.tv_sousuo:
				if(infoList!=null){
					infoList.clear();
					adapter.setData(infoList);
				}
				getAdderss();
				adapter.setData(infoList);
				break;
			case R.id.rl_xianshi://隐藏显示
				// In state "1" the page returns only the label text with isShow and no
				// coordinates, then closes.
				if(isShow.equals("1")){
					img_xianshi.setVisibility(View.VISIBLE);
					Intent dtintent = new Intent();
					dtintent.putExtra("address", "我的位置");
					dtintent.putExtra("isShow", isShow);
					/* 设置结果，并进行传送 */
					DtWeiZhiActivity.this.setResult(CHOICEWEIZHI, dtintent);
					finish();
				}else if(isShow.equals("2")){
					// In state "2" the tap only switches to "1" and hides the image; the page
					// stays open.
					isShow = "1";
					img_xianshi.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * onResume时，统计时长
	 */
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// The statistics service pairs this call with the one in onPause to time each visible
		// period.
		StatService.onResume(this);
	}

	/**
	 * onPause时，统计时长
	 */
	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Both search objects are released here; the null checks cover the case where onCreate did
		// not get far enough to create them.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		super.onDestroy();
	}
}
