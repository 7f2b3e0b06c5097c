/*
 * Shows a paged list of nearby businesses fetched from a server, with two category tabs, a filter
 * screen and pull-to-refresh. Tab clicks, filter results and header pulls all reset the same
 * shared state (list, page, isFrist) and call natework, while footer pulls only advance page.
 * natework posts the location, city, category, page and filter values, then appends each returned
 * row to list and hands it to the adapter. A failed or offline request steps page back so the same
 * page is requested again on the next pull.
 */
package com.dalvilix.youshuo.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.adapter.WdzbAdapter;
import com.dalvilix.youshuo.logs.LogX;
import com.dalvilix.youshuo.model.WdzbModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.ui.WdzbChoiceActivity;
import com.dalvilix.youshuo.ui.WdzbDetailsActivity;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class MFUIwdzb extends xFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "MFUIwdzb";
	
	private LinearLayout ll_back;//返回按钮
	
	private DialogTools dialogTools;
	
	private TextView tv_title;// 标题
	
	private Button btn_main_sub;//筛选按钮
	
	private TextView tv_ms;//美食条目
	
	private TextView tv_zs;//住宿条目
	
	private PullToRefreshView main_pull_refresh_view_wdzb;
	
	private WdzbAdapter wdzbAdapter;
	
	private ListView listview_wdzb;//Listview

	private String strUrl="";
	
	private String type="";

	private String time;

	/**
	 * True for the first page after a reset; an empty reply then shows no "no more content" toast,
	 * which appears only on later pages.
	 */
	private boolean isFrist=true;
	
	private int page=1;//页码
	
	/**
	 * Page size sent to the server with every request.
	 */
	private String rows="10";

	private String thisCity="";
	
	private String px_type="";
	
	private String consumption="";
	
	private String evaluation="";
	
	private String distance="";
	
	/**
	 * Used as both the request code and the expected result code for the filter screen.
	 */
	private int SHAIXUAN=1;
	
	private JSONArray jsonArray;//json
	
	/**
	 * Accumulates rows across pages and is the adapter's data; position in it matches the list row
	 * clicked.
	 */
	private List<WdzbModel> list;

	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreate");
		super.onCreate(savedInstanceState);
	}


	@Override
	public View getView() {
		LogX.d(TAG, "Fragment getView");
		return super.getView();
	}

	@Override
	public void onAttach(Activity activity) {
		LogX.d(TAG, "Fragment onAttach");
		super.onAttach(activity);
	}
	
	/**
	 * Keeps the fragment manager and URL passed by the caller.
	 */
	public MFUIwdzb(FragmentManager mfm, String strURL) {
		fm = mfm;
		strUrl = strURL;
	}
	
	public MFUIwdzb() {

	}
	
	// 筛选
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result whose request and result codes both equal SHAIXUAN, with data, applies the
		// four filter values and reloads from page 1.
		if(requestCode==SHAIXUAN&&resultCode==SHAIXUAN&&data!=null){
			px_type=data.getStringExtra("px_type");
			consumption=data.getStringExtra("consumption");
			evaluation=data.getStringExtra("evaluation");
			distance=data.getStringExtra("distance");
			isFrist=true;
			list.clear();
			page=1;
			wdzbAdapter.setData(list);
			natework();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreateView");
		View v = inflater.inflate(R.layout.mfui_wdzb, container, false);
		mContext = v.getContext();
		initView(v);
		setListener();
		tv_title.setText("我的周边");
		btn_main_sub.setText("筛选");
		// The "2" category is the one whose tab is highlighted just below.
		type="2";//默认加载美食
		setBackgroundDrawable();
		tv_ms.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
		tv_ms.setTextColor(getResources().getColor(R.color.blue_ziti));
		// The request is asynchronous, so the adapter created on the next line exists before the
		// response callback calls setData on it.
		natework();
		wdzbAdapter = new WdzbAdapter(mContext, list);
		listview_wdzb.setAdapter(wdzbAdapter);
		AddHeaderShowMenu(v);
		return v;
	}
	
	private void initView(View v) {
		dialogTools=new DialogTools();
		list=new ArrayList<WdzbModel>();
		tv_title = (TextView) v.findViewById(R.id.tv_title);//标题
		ll_back = (LinearLayout) v.findViewById(R.id.ll_back);//返回按钮
		btn_main_sub=(Button) v.findViewById(R.id.btn_main_sub);//筛选按钮
		tv_ms=(TextView) v.findViewById(R.id.tv_ms);//美食条目
		tv_zs=(TextView) v.findViewById(R.id.tv_zs);//住宿条目
		main_pull_refresh_view_wdzb=(PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view_wdzb);//下拉刷新视图
		listview_wdzb=(ListView) v.findViewById(R.id.listview_wdzb);
	}
	
	private void setListener() {
		btn_main_sub.setOnClickListener(this);
		tv_ms.setOnClickListener(this);
		tv_zs.setOnClickListener(this);
		listview_wdzb.setOnItemClickListener(this);
		main_pull_refresh_view_wdzb.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_wdzb.setOnFooterRefreshListener(this);
	}
	
	/**
	 * Clears both tabs to the unselected look; callers then highlight the chosen tab.
	 */
	private void setBackgroundDrawable(){
		tv_ms.setBackgroundDrawable(null);
		tv_zs.setBackgroundDrawable(null);
		tv_ms.setTextColor(getResources().getColor(R.color.gey_ziti));
		tv_zs.setTextColor(getResources().getColor(R.color.gey_ziti));
	}
	
	/**
	 * Sends one page request with the current category, filters and location; results are
	 * appended, so callers must clear list and set page to 1 first when they want a fresh list.
	 */
	private void natework(){
		if (CommonUtils.isNetWorkConnected(mContext)) {
			String city=StaticValues.GetCity;
			// With no stored city a default is sent; otherwise the "市" suffix is removed before
			// sending.
			if(city.equals("")){
				thisCity="北京";
			}else{
				thisCity=city.replace("市", "");// 北京市
			}
			// The loading dialog is dismissed in every response branch, including the catch and
			// onFailure.
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			
			params.put("latitude", String.valueOf(StaticValues.MyLatitude));//纬度
	    	params.put("longitude", String.valueOf(StaticValues.MyLongitude));//经度
            params.put("cname", thisCity);//城市
            params.put("businessman_type", type);//类型
            params.put("page", String.valueOf(page));
            params.put("rows", rows);
            params.put("px_type", px_type);
            params.put("consumption", consumption);
            params.put("evaluation", evaluation);
            params.put("distance", distance);
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.WdzbList(), params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
                        // A missing "success" field throws when unboxed and, like unparseable
                        // content, ends in the catch with the generic toast.
                        if(JSONObject.parseObject(content).getBoolean("success")){
    					    jsonArray=JSONObject.parseObject(content).getJSONArray("rows");
    					    // An empty rows array is how the end of the data is detected.
    					    if(jsonArray.size()!=0){
    						    for(int i=0;i<jsonArray.size();i++){
    						    	list.add(jsonArray.getObject(i, WdzbModel.class));
    						   }
    					        wdzbAdapter.setData(list);
    					        dialogTools.dismissDialog();
    					  	}else{
    					  		if(!isFrist){
    					  			Toast.makeText(mContext, "亲,没有更多内容！", Toast.LENGTH_SHORT).show();
    					  		}
    					  	   dialogTools.dismissDialog();
    					  	}
                        }else{
                        	// Server-side failures show the server's own "msg" text.
                        	Toast.makeText(mContext,JSONObject.parseObject(content).getString("msg"), Toast.LENGTH_SHORT).show();
    					  	dialogTools.dismissDialog();
                        }
                        
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					// Undoes the increment from onFooterRefresh, e.g. page 3 fails, page returns
					// to 2, and the next footer pull asks for 3 again.
					if (page > 1) page--;
					dialogTools.dismissDialog();
				}
			});
		}else{
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page > 1) page--;
		}	
	}
	
	
	protected void AddHeaderShowMenu(View v) {
		ll_back.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogX.d(TAG, "显示菜单......");
						Activity activity = getActivity();
						// The menu opens only when the host activity is a SlideMenuMain; otherwise
						// the tap does nothing.
						if (activity instanceof SlideMenuMain) {
							SlideMenuMain slideMenu = (SlideMenuMain) activity;
							slideMenu.getSlidingMenu().showMenu();
						}
					}
				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1000 ms delay, requests the next page and marks it as not first, so an empty
		// reply reports that there is no more content.
		main_pull_refresh_view_wdzb.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				main_pull_refresh_view_wdzb.onFooterRefreshComplete();
			    page=page+1;
			    isFrist=false;
			    natework();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_wdzb.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The refresh time shown in the header uses DATE_FORMAT_STR with a Chinese locale.
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_STR,Locale.CHINA);
				Date date = new Date();
				time = format.format(date);
				main_pull_refresh_view_wdzb.onHeaderRefreshComplete(time);
				// Same reset as a tab or filter change but keeping the current category and
				// filters: clear list, go back to page 1, reload.
				isFrist=true;
				list.clear();
				page=1;
				wdzbAdapter.setData(list);
	            natework();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parant, View view, int position,long id) {
		Intent intent=new Intent(mContext,WdzbDetailsActivity.class);
		intent.putExtra("type", type);
		// Assumes position indexes list directly, so the list view must have no header rows ahead
		// of the data.
		intent.putExtra("sjId", list.get(position).getBusinessman_id());
		intent.putExtra("distance", list.get(position).getDistance());
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_ms://美食
			// Switching category clears all four filters, highlights this tab and reloads from
			// page 1.
			type="2";
			distance="";
			px_type="";
			consumption="";
			evaluation="";
			setBackgroundDrawable();
			tv_ms.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
			tv_ms.setTextColor(getResources().getColor(R.color.blue_ziti));
			isFrist=true;
			list.clear();
			page=1;
			wdzbAdapter.setData(list);
			natework();
			break;
		case R.id.tv_zs://住宿
			// Same as the other tab, but with category "1".
			type="1";
			distance="";
			px_type="";
			consumption="";
			evaluation="";
			setBackgroundDrawable();
			tv_zs.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
			tv_zs.setTextColor(getResources().getColor(R.color.blue_ziti));
			isFrist=true;
			list.clear();
			page=1;
			wdzbAdapter.setData(list);
			natework();
			break;
		case R.id.btn_main_sub:// 筛选
			// Passes the current filters so the filter screen can show them; its result comes back
			// through onActivityResult.
			Intent intent=new Intent(mContext,WdzbChoiceActivity.class);
			intent.putExtra("distance", distance);
			intent.putExtra("px_type", px_type);
			intent.putExtra("consumption", consumption);
			intent.putExtra("evaluation", evaluation);
			startActivityForResult(intent, SHAIXUAN);
			break;
		default:
			break;
		}
	}

}
