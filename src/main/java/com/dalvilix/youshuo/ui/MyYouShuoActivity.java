/*
 * Shows the user's profile screen. On each resume it loads the avatar from stored preferences,
 * then posts the stored user id to the profile endpoint and fills in the name, level, city,
 * counters and a footprint map from the JSON reply. initView sets up the Baidu MapView once, and
 * the activity passes its resume, pause and destroy calls on to that view. initOverlay reads
 * jsonArray, which only the successful network callback assigns, so it must run after that
 * assignment. Row taps open other screens, four of them only when a user id is stored, and the
 * logout row clears stored preferences and opens the main menu screen.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.fragement.MenuFragment;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

public class MyYouShuoActivity extends Activity implements OnClickListener {
private ImageLoader imageLoader;
	private Context context;
	private LinearLayout ll_back,ly_message,ly_wdgl,ly_wdhd,ly_change;
	private TextView tv_title,tv_username,tv_dengji,tv_cityname,tv_wdxc,tv_wddt,tv_wdsc,tv_wdhd,tv_wdgl,tv_mdd,tv_gongli;
	private RelativeLayout ly_wdxc,ly_wddt,ly_wdsc,ly_wdcf,ly_tczh,ly_ddxq,ly_xgzi;
	private ImageView img_tx;
	private Button btn_main_sub,btn_main_change;
	private DialogTools dialogTools;
		//map
	    private Marker mMarkerA;
	    private UiSettings mUiSettings;
	    private BaiduMap mBaiduMap;
	 	private MapView map_myys;
	 	private LatLng llA;
	 	private View mapItem;
    /**
     * Starts empty; initOverlay replaces it with one string per footprint point from the latest
     * response.
     */
    private String[] zuji_shuzu=new String[]{};
    /**
     * Request code passed to startActivityForResult when the profile edit screen is opened.
     */
    private static final int XIUGAI=1;
    /**
     * Stays null until the first successful response; initOverlay assumes it has been set.
     */
    private JSONArray jsonArray;
    @Override
	protected void onResume() {
    	super.onResume();
    	// The MapView must receive the activity's lifecycle calls for the map to pause and resume
    	// with the screen.
    	map_myys.onResume();
    	if (SPUtil.get(context, "pic").equals("")) {
    		img_tx.setImageResource(R.drawable.touxiang);
		}else {
        	String path = SPUtil.get(context, "pic");
        	imageLoader.DisplayImage(path, img_tx);
		}
    	natework();
	}
	@Override
	protected void onPause() {
		super.onPause();
		map_myys.onPause();
	}
	@Override
	protected void onDestroy() {
		// The map is destroyed before the activity's own teardown.
		map_myys.onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the title bar could no longer be removed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_you_shuo);
		initView();
		setListener();
		tv_title.setText("我的信息");
		btn_main_sub.setVisibility(View.GONE);
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		map_myys=(MapView) findViewById(R.id.map_myys);
		mBaiduMap = map_myys.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);// 关闭指南针
        mUiSettings.setRotateGesturesEnabled(false);// 限制地图旋转
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.0f);
        mBaiduMap.setMapStatus(msu);
		
		
		// Assigned here and used later by the click handlers, the dialogs and the network
		// callbacks.
		context=this;
		dialogTools=new DialogTools();
    	imageLoader = new ImageLoader(context, 2);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		btn_main_sub=(Button) findViewById(R.id.btn_main_sub);
		btn_main_change=(Button) findViewById(R.id.btn_main_change);
		
		img_tx=(ImageView) findViewById(R.id.img_tx);
		tv_username=(TextView) findViewById(R.id.tv_username);
		tv_dengji=(TextView) findViewById(R.id.tv_dengji);
		tv_cityname=(TextView) findViewById(R.id.tv_cityname);
		
		ly_change=(LinearLayout) findViewById(R.id.ly_change);
		ly_message=(LinearLayout) findViewById(R.id.ly_message);
		ly_wdxc=(RelativeLayout) findViewById(R.id.ly_wdxc);
		tv_wdxc=(TextView) findViewById(R.id.tv_wdxc);
		ly_wddt=(RelativeLayout) findViewById(R.id.ly_wddt);
		tv_wddt=(TextView) findViewById(R.id.tv_wddt);
		ly_wdsc=(RelativeLayout) findViewById(R.id.ly_wdsc);
		tv_wdsc=(TextView) findViewById(R.id.tv_wdsc);
		ly_wdcf=(RelativeLayout) findViewById(R.id.ly_wdcf);
		ly_wdhd=(LinearLayout) findViewById(R.id.ly_wdhd);
		tv_wdhd=(TextView) findViewById(R.id.tv_wdhd);
		ly_wdgl=(LinearLayout) findViewById(R.id.ly_wdgl);
		tv_wdgl=(TextView) findViewById(R.id.tv_wdgl);
		tv_mdd=(TextView) findViewById(R.id.tv_mdd);
		ly_tczh=(RelativeLayout) findViewById(R.id.ly_tczh);
		ly_ddxq=(RelativeLayout) findViewById(R.id.ly_ddxq);
		tv_gongli=(TextView) findViewById(R.id.tv_gongli);
		// The view with id ly_xgzl is stored in the field ly_xgzi; onClick matches on the id, not
		// the field name.
		ly_xgzi=(RelativeLayout) findViewById(R.id.ly_xgzl);
		
	}
	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_main_change.setOnClickListener(this);
		ly_message.setOnClickListener(this);
		ly_wdxc.setOnClickListener(this);
		ly_wddt.setOnClickListener(this);
		ly_wdsc.setOnClickListener(this);
		ly_wdcf.setOnClickListener(this);
		ly_wdhd.setOnClickListener(this);
		ly_wdgl.setOnClickListener(this);
		ly_xgzi.setOnClickListener(this);
		ly_tczh.setOnClickListener(this);
		ly_ddxq.setOnClickListener(this);
	}
  
    /**
     * 描述：绘画Overlay
     */
    private  BitmapDescriptor bitmap;
    /**
     * Removes every overlay, centers the map on StaticValues.MyLatitude/MyLongitude, then adds one
     * marker per footprint string. The bounds hold a single point, so their center is that same
     * point.
     */
    public void initOverlay() {
    	mBaiduMap.clear();
    	LatLng southwest = new LatLng(StaticValues.MyLatitude,StaticValues.MyLongitude);
		LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).build();

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds
				.getCenter());
		mBaiduMap.setMapStatus(u);
		// If jsonArray is still null, the exception thrown here reaches the try block in
		// onSuccess, which shows the generic error toast.
		zuji_shuzu = jsonArray.toArray(new String[jsonArray.size()]);
		// One inflated view is reused; each point gets its own bitmap made from that same view.
		mapItem=LayoutInflater.from(context).inflate(R.layout.map_zuji, null);
    	// An empty array leaves the map centered on the current position with no markers.
    	if (zuji_shuzu.length!=0) {
    		for (int i = 0; i < zuji_shuzu.length; i++) {
    			String str[]=zuji_shuzu[i].split(",");
    			// Each entry is "longitude,latitude", e.g. "116.40,39.90" gives LatLng(39.90,
    			// 116.40). An entry with fewer than two parts, or with non-numeric parts, throws,
    			// and the caller's catch handles it.
    			llA = new LatLng(Double.parseDouble(str[1].toString()),Double.parseDouble(str[0].toString()));
    			bitmap = BitmapDescriptorFactory.fromView(mapItem);
    			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmap)
    					.zIndex(9).draggable(false);
    					// 在地图上添加Marker，并显示
    					mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			}
    	}
    	
    }
	/**
	 * 请求网络
	 * 
	 */
	private void natework() {
		// Shows the progress dialog only when a network is connected; each callback branch below
		// dismisses it again.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("user_id_", SPUtil.get(context, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			String url=URLUtil.MyYoushuo();
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						// The body is parsed again for each field read. A false "success" shows
						// the server's "msg" text instead of filling the screen.
						if (JSONObject.parseObject(arg0).getBoolean("success")) {
							JSONObject jsonObjectUser = JSONObject.parseObject(arg0).getJSONObject("userInfo");
							JSONObject jsonObjectDitu = JSONObject.parseObject(arg0).getJSONObject("cityList");
							// Assigned before initOverlay runs, because initOverlay reads this
							// field.
							jsonArray = jsonObjectDitu.getJSONArray("xyPoint");
							initOverlay();
							tv_username.setText(jsonObjectUser.getString("usernc"));
							tv_dengji.setText("LV"+jsonObjectUser.getString("user_level"));
							tv_cityname.setText(jsonObjectUser.getString("cname"));
							
							// Each counter is wrapped in its label, e.g. sigNum 3 gives "我的游册(3)".
							tv_wdxc.setText("我的游册("+jsonObjectUser.getString("sigNum")+")");
							tv_wddt.setText("我的动态("+jsonObjectUser.getString("sceneNum")+")");
							tv_wdsc.setText("我的收藏("+jsonObjectUser.getString("collection")+")");
							tv_wdhd.setText("我的活动("+jsonObjectUser.getString("sumActivty")+")");
							tv_wdgl.setText("我的攻略("+jsonObjectUser.getString("sumRaiders")+")");
							
							tv_mdd.setText(jsonObjectDitu.getString("total"));
							tv_gongli.setText(jsonObjectDitu.getString("distance"));
							// Dismissed only after every field is set; an exception part way
							// through skips this line, and the catch block dismisses the dialog
							// instead.
							dialogTools.dismissDialog();
						}else {
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}

				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}

			});

		} else {
			// No request is made and no dialog is shown while offline.
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ly_wdxc:
			Intent intentXc=new Intent(context,MyYouCeActivity.class);
			startActivity(intentXc);
			break;
		case R.id.ly_wddt:
			Intent intentDt=new Intent(context,MyDongTaiActivity.class);
			startActivity(intentDt);
			break;
		// An empty stored userId means no one is logged in, so the login screen opens instead of
		// the collection screen; the rows below use the same check.
		case R.id.ly_wdsc:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent=new Intent(context,LoginActivity.class);
				startActivity(intent);
			}else {
				Intent intentSc=new Intent(context,MyShouCangActivity.class);
				startActivity(intentSc);
			}
			
			break;
		case R.id.ly_wdcf:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent=new Intent(context,LoginActivity.class);
				startActivity(intent);
			}else {
				Intent intentCf=new Intent(context,WdcfActivity.class);
				startActivity(intentCf);
		    }
			break;
		// Braces scope the intent variable to this case, since other cases also declare one named
		// intent.
		case R.id.ly_ddxq: {
			Intent intent=new Intent(this,OrderActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.ly_tczh:
			showTishi();
			break;
		case R.id.ly_wdhd:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent=new Intent(context,LoginActivity.class);
				startActivity(intent);
			}else {
		       Intent intentHd=new Intent(context,WdHuoDongActivity.class);
		       startActivity(intentHd);
		    }
			break;
		case R.id.ly_wdgl:
			if (SPUtil.get(context, "userId").equals("")) {
				Intent intent=new Intent(context,LoginActivity.class);
				startActivity(intent);
			}else {
		       Intent intentGl=new Intent(context,MyGlActivity.class);
		       startActivity(intentGl);
		    }
			break;
		// Launched for a result, with XIUGAI as the request code.
		case R.id.ly_xgzl:
			Intent intentXiu=new Intent(context,EditMiActivity.class);
			startActivityForResult(intentXiu, XIUGAI);
			break;
		default:
			break;
		}

	}
	/**
	 * Builds the logout confirmation dialog. Only the yes button has a listener, and touches
	 * outside the dialog do not close it.
	 */
	private void showTishi() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_success_dialog, null);
        dialog.setContentView(dialog_view);
        Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
        ImageView img_tips = (ImageView) dialog_view.findViewById(R.id.img_tips);
        TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
        img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_tan));
        tv_tips.setText("确定要退出账号吗？");
        btn_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears the stored account fields. The empty userId then sends the gated rows to
				// the login screen, and the empty pic makes onResume show the default avatar.
				SPUtil.set(context, "phone", "");
				SPUtil.set(context, "sex", "");
				SPUtil.set(context, "find_sex", "");
				SPUtil.set(context, "hometown", "");
				SPUtil.set(context, "is_scene", "");
				SPUtil.set(context, "itype", "");
				SPUtil.set(context, "is_find", "");
				SPUtil.set(context, "city_id", "");
				SPUtil.set(context, "userId", "");
				SPUtil.set(context, "scene_back_pic", "");
				SPUtil.set(context, "pic", "");
				SPUtil.set(context, "usernc", "");
				dialog.dismiss();
				// Sets MenuFragment's static views directly back to their logged-out avatar,
				// prompt text and background.
				MenuFragment.img_tx.setImageResource(R.drawable.left_tou);
				MenuFragment.tv_tx_zt.setText("点击登录,体验更多");
				MenuFragment.img_bg.setImageResource(R.drawable.dt_bg);
		        // Opens the main menu screen; this activity itself is not finished here.
		        Intent intent = new Intent(MyYouShuoActivity.this, SlideMenuMain.class);
		        startActivity(intent);
            }
		});
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}

}
