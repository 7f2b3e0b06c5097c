/*
 * Lists local guides page by page from the DangDi endpoint and lets the user filter the list,
 * refresh it and open a guide. onCreate builds the views and starts the first load. Pull-down
 * reloads from page 1, pull-up asks for the next page, and a filter screen started for result
 * replaces the filter fields and reloads. Every load goes through nateworkDdr, which reads the
 * filter fields, page_ddr and num and appends the parsed rows to the shared ddr_list shown by the
 * adapter.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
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
import com.dalvilix.youshuo.adapter.DdrMianAdapter;
import com.dalvilix.youshuo.model.DdrMianModel;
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

public class LookingActivity extends Activity implements OnClickListener, OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	
	private TextView tvtitle;
	private LinearLayout linear_back;
	private Context mContext;
	private ListView listview_ddr;
	private ArrayList<DdrMianModel> ddr_list;
	private DdrMianAdapter ddrMianAdapter;
	private PullToRefreshView main_pull_refresh_view_ddrmain;
	/**
	 * 1-based page number sent as "page"; the failure paths step it back but never below 1.
	 */
	private int page_ddr=1;
	/**
	 * Rows per page, sent as "rows".
	 */
	private String num="10";
	private DialogTools dialogTools;
	private JSONArray ddr_jsonArray;
	private RelativeLayout ly_ddrmain;
	private ImageView title_dangdi;
	private LinearLayout linear_dangdi;
	/**
	 * True until the first successful response; it decides whether an empty list shows ly_ddrmain
	 * (first load) or the "no more" toast (later loads).
	 */
	private boolean flagThree = true;
	static final private String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	private String time;
	
	/**
	 * Each String filter below is empty when unset; sex, types, languageid and paixu also keep a
	 * parsed int (xingbie, leixing, yuyan, paixuid), and that int is what gets sent.
	 */
	private String paixu="";//排序
	private int paixuid;
	private String sex="";
	private int xingbie;
	private String types="";
	private int leixing;
	private String guide_name="";
	
	/**
	 * Kept as text here and parsed into thisCityId only inside nateworkDdr.
	 */
	private String thisCity1= "";
	private int thisCityId;
	private String guide_spots = "";
	private String languageid="";
	private int yuyan;
	
	
	public void onActivityResult(int requestCode,int resultCode,Intent intent){
		// 10 is the request code used when opening DangDiActivity in onClick; a result with no
		// data intent is ignored.
		if(requestCode == 10 && intent != null){
			int flag=intent.getIntExtra("flag",0);
			switch (flag) {
			case 1:
				// Each extra equal to its placeholder label clears that filter; any other value
				// becomes the filter, e.g. sex "1" sets sex to "1" and xingbie to 1.
				if(intent.getStringExtra("sex").equals("性别")){
					sex="";
				}else{
					sex=intent.getStringExtra("sex");
					xingbie=Integer.valueOf(sex);
				}
				if(intent.getStringExtra("thisCityId").equals("城市")){
					thisCity1="";
				}else{
					thisCity1=intent.getStringExtra("thisCityId");
				}
				
				if(intent.getStringExtra("type").equals("类型")){
					types="";
				}else{
					types=intent.getStringExtra("type");
					leixing=Integer.valueOf(types);
				}
				if(intent.getStringExtra("guide_name").equals("名字")){
					guide_name="";
				}else{
					guide_name=intent.getStringExtra("guide_name");
				}
				if(intent.getStringExtra("languageid").equals("语言")){
					languageid="";
				}else{
					languageid=intent.getStringExtra("languageid");
					yuyan=Integer.valueOf(languageid);
				}
				
				if(intent.getStringExtra("guide_spots").equals("景点")){
					guide_spots="";
				}else{
					guide_spots=intent.getStringExtra("guide_spots");
				}
				
				if(intent.getStringExtra("paixu").equals("排序")){
					paixu="";
				}else{
					paixu=intent.getStringExtra("paixu");
					paixuid=Integer.valueOf(paixu);
				}
				
				// Loads append to ddr_list, so the list is emptied and the page reset before
				// fetching with the new filters.
				ddr_list.clear();
				page_ddr=1;
				nateworkDdr();
				ddrMianAdapter = new DdrMianAdapter(mContext, ddr_list);
				listview_ddr.setAdapter(ddrMianAdapter);
				break;

			default:
				break;
			}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.looking_layout);
		initView();
		setListener();
		// The response handler runs on the main thread after onCreate returns, so the adapter
		// attached next is already in place when rows arrive.
		nateworkDdr();
		ddrMianAdapter = new DdrMianAdapter(mContext, ddr_list);
		listview_ddr.setAdapter(ddrMianAdapter); 
	}

	
	
	private void initView() {
		mContext=this;
		dialogTools = new DialogTools();
		ddr_list = new ArrayList<DdrMianModel>();
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		ly_ddrmain=(RelativeLayout) findViewById(R.id.ly_ddrmain);
		title_dangdi=(ImageView) findViewById(R.id.title_dangdi);
		linear_dangdi=(LinearLayout) findViewById(R.id.linear_dangdi);
		listview_ddr=(ListView) findViewById(R.id.listview_ddr);
		linear_back=(LinearLayout) findViewById(R.id.linear_back);
		main_pull_refresh_view_ddrmain=(PullToRefreshView) findViewById(R.id.main_pull_refresh_view_ddrmain);
		tvtitle.setText("当地向导");
		title_dangdi.setVisibility(View.VISIBLE);
		linear_dangdi.setVisibility(View.VISIBLE);
		linear_back.setVisibility(View.VISIBLE);
	
	}

	
	private void setListener() {
		title_dangdi.setOnClickListener(this);
		linear_dangdi.setOnClickListener(this);
		linear_back.setOnClickListener(this);
		listview_ddr.setOnItemClickListener(this);
		main_pull_refresh_view_ddrmain.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_ddrmain.setOnFooterRefreshListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent i = new Intent(mContext, DangDiDetailsActivity.class);
		// Passes the tapped row's guide id to the detail screen as "Guide_id".
		i.putExtra("Guide_id", ddr_list.get(position).getGuide_id());
		startActivity(i);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// After a 1 s delay the footer is closed first, then page_ddr moves on, e.g. from 2 to 3,
		// and the new rows are appended below those already shown.
		main_pull_refresh_view_ddrmain.postDelayed(new Runnable() {

			@Override
			public void run() {
				main_pull_refresh_view_ddrmain.onFooterRefreshComplete();
				page_ddr=page_ddr+1;
				nateworkDdr();
			}
		}, 1000L);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		main_pull_refresh_view_ddrmain.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Formats the current time with DATE_FORMAT_STR in Locale.CHINA and passes it to
				// onHeaderRefreshComplete.
				time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date());
				main_pull_refresh_view_ddrmain.onHeaderRefreshComplete(time);
				// The list is emptied and the adapter notified before the reload, so old rows
				// leave the screen while page 1 is fetched.
				ddr_list.clear();
				ddrMianAdapter.notifyDataSetChanged();
				page_ddr=1;
				nateworkDdr();
			}
		}, 1000L);
		
	}
	/**
	 * Sends the current filters plus page_ddr and num, and appends the returned rows to ddr_list.
	 * With no network it only shows a toast, steps page_ddr back and opens no dialog.
	 */
	private void nateworkDdr() {
		if(CommonUtils.isNetWorkConnected(mContext)){
			dialogTools.showDialog(mContext);
			RequestParams params=new RequestParams();
			// The stored user id is always sent as "user_id_"; each filter below is added only
			// when its string is non-empty, so an unset filter is left out of the request rather
			// than sent blank.
			params.put("user_id_", SPUtil.get(mContext, "userId"));
			if(!TextUtils.isEmpty(thisCity1)){
				thisCityId= Integer.valueOf(thisCity1);
				params.put("city_id", thisCityId+"");
			}
			if (!TextUtils.isEmpty(sex)) {
				params.put("sex", xingbie+"");
			}
			if (!TextUtils.isEmpty(types)) {
				params.put("guide_type", leixing+"");
			}
			
			if (!TextUtils.isEmpty(languageid)) {
				params.put("language", yuyan+"");
			}
			if (!TextUtils.isEmpty(guide_name)) {
				params.put("guide_name", guide_name);
			}
			if (!TextUtils.isEmpty(guide_spots)) {
				params.put("spots_name", guide_spots);
			}
			if (!TextUtils.isEmpty(paixu)) {
				params.put("sort_type", paixuid+"");
			}
			
			params.put("page", page_ddr+"");
			params.put("rows",num);
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(URLUtil.DangDi(),params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						if(JSONObject.parseObject(content).getBoolean("success")){
							ddr_jsonArray=JSONObject.parseObject(content).getJSONArray("list");
							// An empty list on the first successful load shows ly_ddrmain; on any
							// later load it only shows the "no more" toast.
							if(ddr_jsonArray.size()==0){
								if(flagThree){
									ly_ddrmain.setVisibility(View.VISIBLE);
								}else{
									Toast.makeText(mContext, "亲,没有更多内容！",Toast.LENGTH_SHORT).show();
								}
								dialogTools.dismissDialog();
								
							}else{
								ly_ddrmain.setVisibility(View.GONE);
							}
							// Set after any successful response, so from then on an empty page is
							// treated as the end of the list.
							flagThree=false;
							// Each entry becomes a DdrMianModel appended to ddr_list; a key
							// missing from an entry comes back from getString as null.
							for(int i=0;i<ddr_jsonArray.size();i++){
								JSONObject jsonObject=ddr_jsonArray.getJSONObject(i);
								DdrMianModel ddr=new DdrMianModel();
								ddr.setGuide_name(jsonObject.getString("guide_name"));
								ddr.setCityname(jsonObject.getString("city_name"));
								ddr.setEvaluation(jsonObject.getString("evaluation"));
								ddr.setSex(jsonObject.getString("sex"));
								ddr.setPrice(jsonObject.getString("price"));
								ddr.setBig_head(jsonObject.getString("big_head"));
								ddr.setGuide_id(jsonObject.getString("guide_id"));
								ddr.setWork_experience(jsonObject.getString("work_experience"));
								ddr.setGuide_type(jsonObject.getString("guide_type"));
								ddr.setExamine_status(jsonObject.getString("examine_status"));
								ddr.setService_car(jsonObject.getString("service_car"));
								ddr_list.add(ddr);
							}
							// If no adapter exists yet one is attached here; otherwise setData
							// hands the existing adapter the grown list.
							if(ddrMianAdapter==null){
								ddrMianAdapter = new DdrMianAdapter(mContext, ddr_list);
								listview_ddr.setAdapter(ddrMianAdapter);
							}else{
								ddrMianAdapter.setData(ddr_list);
							}
							dialogTools.dismissDialog();
						}else{
							Toast.makeText(mContext, JSONObject.parseObject(content).getString("msg"), Toast.LENGTH_SHORT).show();
							// Steps back a page so the next pull-up asks for the same page again,
							// e.g. a failed page 3 leaves page_ddr at 2.
							if(page_ddr>1){
								page_ddr--;
							}
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						// Any exception while parsing the response or filling the list ends here
						// with a generic toast and the dialog closed.
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					// Same step-back as for an unsuccessful response, so a failed page can be
					// retried.
					if(page_ddr>1){
						page_ddr--;
					}
					dialogTools.dismissDialog();
				}
			});
		}else{
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if(page_ddr>1){
				page_ddr--;
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.linear_dangdi:
		case R.id.title_dangdi:
			// Both the title icon and its container open the filter screen with request code 10,
			// whose result onActivityResult reads.
			intent=new Intent(mContext,DangDiActivity.class);
			startActivityForResult(intent, 10);
			break;
		default:
			break;
		}
	}
	
}
