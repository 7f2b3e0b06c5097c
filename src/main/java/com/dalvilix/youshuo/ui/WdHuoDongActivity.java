/*
 * Shows two paged lists of the user's activities, one loaded from URLUtil.MyHdYfq() and one from
 * URLUtil.MyHdYcj(), with two tabs to switch between them. The field type holds 5 for the first
 * list and 6 for the second, and the click, pull and item handlers all branch on it. Each list has
 * its own page counter, model list, adapter and first-load flag, and nateworkFqHd and nateworkCyHd
 * post the current page, append the returned rows and advance the counter. A header pull clears a
 * list and restarts at page 1, a footer pull fetches the next page, and tapping a row opens
 * HdDetailsActivity for a result whose flag can reload either list.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.dalvilix.youshuo.adapter.CyHdAdapter;
import com.dalvilix.youshuo.adapter.FqHdAdapter;
import com.dalvilix.youshuo.model.CyHdModel;
import com.dalvilix.youshuo.model.FqHdModel;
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

public class WdHuoDongActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener ,OnItemClickListener{
	private Context mContext;
	private PullToRefreshView main_pull_refresh_view_fqmain,
			main_pull_refresh_view_cymain;
	/**
	 * Label passed to the pull view on each header refresh, formatted with DATE_FORMAT_STR.
	 */
	private String time;
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
	/**
	 * Next page to request for each list. It starts at 1, goes back to 1 on refresh, tab switch or
	 * a reload flag, and rises by one after each successful response, so after the first 10-row
	 * page the footer asks for page 2.
	 */
	private int page_fq = 1, page_cy = 1;
	/**
	 * Page size, sent as the rows parameter.
	 */
	private String num = "10";
	/**
	 * True until the first successful response for that list, so the "no more content" toast is
	 * skipped only for the very first response.
	 */
	private boolean flagOne = true, flagThree = true;
	private ListView listview_fq, listview_cy;
	private LinearLayout ll_back, ly_fq, ly_cy;
	private FqHdAdapter fqhdAdapter;
	private CyHdAdapter cyhdAdapter;
	/**
	 * Rows of the latest response only; the lists below accumulate every page and are the data
	 * handed to the adapters.
	 */
	private JSONArray fq_jsonArray, cy_jsonArray;
	private DialogTools dialogTools;
	private ArrayList<FqHdModel> fq_list;
	private ArrayList<CyHdModel> cy_list;
	private TextView tv_title, fq_img, cy_img;
	private Button btn_main_sub;
	private ImageView iv_fq,iv_cy;
	private RelativeLayout fq_bg,cy_bg;
	/**
	 * Selected tab: 5 means the fq list and 6 means the cy list. onCreate sets it to 5 before any
	 * handler reads it.
	 */
	private int type=1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 10 matches the code used in onItemClick. A missing flag reads as 0 and
		// falls to default, so nothing reloads.
		if (requestCode==10&&data!=null) {
			int flag = data.getIntExtra("flag", 0);
			switch (flag) {
			case 1:
				fq_list.clear();
				page_fq = 1;
				nateworkFqHd();
				// The adapter is attached while the request is still in flight, so the response
				// callback finds it non-null and refreshes it with setData.
				fqhdAdapter = new FqHdAdapter(mContext, fq_list);
				listview_fq.setAdapter(fqhdAdapter);
				break;
			case 2:
				cy_list.clear();
				page_cy = 1;
				nateworkCyHd();
				cyhdAdapter = new CyHdAdapter(mContext, cy_list);
				listview_cy.setAdapter(cyhdAdapter);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_huodong_list);
		mContext=this;
		// init must run after setContentView because it looks up views in that layout, and
		// setBackground and setListener both use the views it stores.
		init();
		type=5;
		setBackground();
		ly_fq.setVisibility(View.VISIBLE);
		iv_fq.setBackgroundColor(getResources().getColor(R.color.blue_heng));
		setListener();// 监听
		nateworkFqHd();
		fqhdAdapter = new FqHdAdapter(mContext, fq_list);
		listview_fq.setAdapter(fqhdAdapter);
	}

	/**
	 * Creates the empty model lists and dialog helper, stores every view reference, sets the title
	 * and hides the submit button.
	 */
	private void init() {
		fq_list = new ArrayList<FqHdModel>();
		cy_list = new ArrayList<CyHdModel>();
		dialogTools = new DialogTools();
		main_pull_refresh_view_fqmain = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_fqmain);
		main_pull_refresh_view_cymain = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_cymain);
		listview_fq = (ListView) findViewById(R.id.listview_fq);
		listview_cy = (ListView) findViewById(R.id.listview_cy);
		ly_fq = (LinearLayout) findViewById(R.id.ly_fq);
		ly_cy = (LinearLayout) findViewById(R.id.ly_cy);
		fq_img = (TextView) findViewById(R.id.fq_img);
		cy_img = (TextView) findViewById(R.id.cy_img);
		fq_bg=(RelativeLayout) findViewById(R.id.fq_bg);
		cy_bg=(RelativeLayout) findViewById(R.id.cy_bg);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		btn_main_sub=(Button) findViewById(R.id.btn_main_sub);
		tv_title.setText("我的活动");
		btn_main_sub.setVisibility(View.GONE);
		iv_fq=(ImageView) findViewById(R.id.iv_fq);
		iv_cy=(ImageView) findViewById(R.id.iv_cy);
	}

	private void setListener() {
		fq_img.setOnClickListener(this);
		cy_img.setOnClickListener(this);
		listview_fq.setOnItemClickListener(this);
		listview_cy.setOnItemClickListener(this);
		ll_back.setOnClickListener(this);
		main_pull_refresh_view_fqmain.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_fqmain.setOnFooterRefreshListener(this);
		main_pull_refresh_view_cymain.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_cymain.setOnFooterRefreshListener(this);
	}

	/**
	 * Fetches page page_fq of the first list. The progress dialog is shown only when a network is
	 * available, and each response path dismisses it.
	 */
	private void nateworkFqHd() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// The user id comes from the value stored under "userId"; page and rows are sent as
			// strings.
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("page", page_fq + "");
			params.put("rows", num);
			new AsyncHttpClient().post(URLUtil.MyHdYfq(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// The body must carry a boolean "success". A missing key or an
								// unparseable body throws and ends in the catch block below.
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									fq_jsonArray = JSONObject
											.parseObject(arg0).getJSONArray(
													"rows");
									// An empty page still counts as a success, so page_fq still
									// advances afterwards.
									if (fq_jsonArray.size() == 0) {
										if (!flagOne) {
											Toast.makeText(mContext, "亲,没有更多内容！",
													Toast.LENGTH_SHORT).show();
										}
										dialogTools.dismissDialog();
									}
									flagOne = false;
									page_fq++;
									// Rows are appended rather than replacing the list, so footer
									// pages build on earlier ones; callers clear fq_list first
									// when a fresh start is wanted.
									for (int i = 0; i < fq_jsonArray.size(); i++) {
										FqHdModel fqmodel = fq_jsonArray
												.getObject(i, FqHdModel.class);
										fq_list.add(fqmodel);
									}
									// The adapter is built only if no earlier path created it;
									// otherwise the same list is pushed back into it.
									if (fqhdAdapter == null) {
										fqhdAdapter = new FqHdAdapter(
												mContext, fq_list);
										listview_fq.setAdapter(fqhdAdapter);
									} else {
										fqhdAdapter.setData(fq_list);
									}
									dialogTools.dismissDialog();
								}else {
									// On "success": false, the server's "msg" text is shown and
									// the list is left unchanged.
									Toast.makeText(mContext,
											JSONObject.parseObject(arg0).getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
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
							dialogTools.dismissDialog();
						}

					});

		} else {
			// Without a network the page counter and list stay as they were, and no dialog is
			// shown.
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same flow as nateworkFqHd, using the cy page counter, flag, list, adapter and
	 * URLUtil.MyHdYcj().
	 */
	private void nateworkCyHd() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("page", page_cy + "");
			params.put("rows", num);
			new AsyncHttpClient().post(URLUtil.MyHdYcj(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									cy_jsonArray = JSONObject.parseObject(arg0)
											.getJSONArray("rows");
									if (cy_jsonArray.size() == 0) {
										if (!flagThree) {
											Toast.makeText(mContext, "亲,没有更多内容！",
													Toast.LENGTH_SHORT).show();
										}
										dialogTools.dismissDialog();
									}
									flagThree = false;
									page_cy++;
									for (int i = 0; i < cy_jsonArray.size(); i++) {
										CyHdModel cymodel = cy_jsonArray
												.getObject(i, CyHdModel.class);
										cy_list.add(cymodel);
									}
									// cyhdAdapter does not exist until the first cy response or a
									// reload flag of 2 creates it.
									if (cyhdAdapter == null) {
										cyhdAdapter = new CyHdAdapter(mContext,
												cy_list);
										listview_cy.setAdapter(cyhdAdapter);
									} else {
										cyhdAdapter.setData(cy_list);
									}
									dialogTools.dismissDialog();
								}	else {
									Toast.makeText(mContext,
											JSONObject.parseObject(arg0).getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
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
							dialogTools.dismissDialog();
						}

					});

		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Resets both tab underlines to white; callers then colour the selected one.
	 */
	public void setBackground(){
		iv_fq.setBackgroundColor(getResources().getColor(R.color.white));
		iv_cy.setBackgroundColor(getResources().getColor(R.color.white));
	}

	//点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes the list of the current tab directly. The detail screen
		// receives the activity id, plus type "2" for the fq list or "3" for the cy list.
		Intent intent=new Intent();
		if(type==5){
			intent.putExtra("id",fq_list.get(position).getActivit_id());
			intent.setClass(mContext, HdDetailsActivity.class);
			intent.putExtra("type", "2");
		}else if (type==6) {
			intent.putExtra("id",cy_list.get(position).getActivit_id());
			intent.setClass(mContext, HdDetailsActivity.class);
			intent.putExtra("type", "3");
		}
		// Code 10 routes the result back to onActivityResult, which reloads the list named by the
		// returned flag.
		startActivityForResult(intent,10);
	}
	
	//type=5 对应 fq 列表，type=6 对应 cy 列表
	//加载界面
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if(type==5){
			// The footer animation ends after 1000 ms, before the next page is requested. page_fq
			// advances only once that request succeeds.
			main_pull_refresh_view_fqmain.postDelayed(new Runnable() {
				@Override
				public void run() {
					main_pull_refresh_view_fqmain.onFooterRefreshComplete();
					nateworkFqHd();
	
				}
			}, 1000);
			System.out.println();
		}else if (type==6) {
			main_pull_refresh_view_cymain.postDelayed(new Runnable() {
				@Override
				public void run() {
					main_pull_refresh_view_cymain.onFooterRefreshComplete();
					nateworkCyHd();
					
				}
			}, 1000);
		}
		
	}
	
	//刷新界面
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1000 ms delay, stamps the refresh time, empties the current list in its adapter,
		// resets its page to 1 and fetches from the start.
		if(type==5){
			main_pull_refresh_view_fqmain.postDelayed(new Runnable() {
				@Override
				public void run() {
					time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
							.format(new Date());
					main_pull_refresh_view_fqmain.onHeaderRefreshComplete(time);
					fq_list.clear();
					// fqhdAdapter is non-null here because onCreate attaches it before any pull
					// can happen.
					fqhdAdapter.setData(fq_list);
					page_fq = 1;
					nateworkFqHd();
				}
			}, 1000);
		}else if (type==6) {
			main_pull_refresh_view_cymain.postDelayed(new Runnable() {
				@Override
				public void run() {
					time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA)
							.format(new Date());
					main_pull_refresh_view_cymain.onHeaderRefreshComplete(time);
					cy_list.clear();
					// A null check is needed because the cy adapter may not exist yet.
					if (cyhdAdapter != null) cyhdAdapter.setData(cy_list);
					page_cy = 1;
					nateworkCyHd();
				}
			}, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		// The back row finishes the activity. The two tab labels select a list, restyle the tabs,
		// show only that list's layout and reload it from page 1.
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.fq_img:
			type=5;
			setBackground();
			iv_fq.setBackgroundColor(getResources().getColor(R.color.blue_heng));
			// The selected tab gets a light grey background and the other tab white.
			fq_bg.setBackgroundColor(Color.parseColor("#e8e8e8"));
			cy_bg.setBackgroundColor(Color.WHITE);
			ly_fq.setVisibility(View.VISIBLE);
			ly_cy.setVisibility(View.GONE);
			fq_list.clear();
			// The list view is emptied at once, before the reload response arrives.
			fqhdAdapter.setData(fq_list);
			page_fq = 1;
			nateworkFqHd();
			if (fq_list.size() == 0) {
				ly_fq.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.cy_img:
			type=6;
			setBackground();
			iv_cy.setBackgroundColor(getResources().getColor(R.color.blue_heng));
			fq_bg.setBackgroundColor(Color.WHITE);
			cy_bg.setBackgroundColor(Color.parseColor("#e8e8e8"));
			ly_cy.setVisibility(View.VISIBLE);
			ly_fq.setVisibility(View.GONE);
			cy_list.clear();
			// The null check covers switching to this tab before any cy response has created the
			// adapter.
			if (cyhdAdapter != null) cyhdAdapter.setData(cy_list);
			page_cy = 1;
			nateworkCyHd();
			if (cy_list.size() == 0) {
				ly_cy.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}

}
