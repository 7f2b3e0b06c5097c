/*
 * Shows several tab panels from one inflated layout: a paged spot list, a paged activity list, a
 * filtered paged list of locals, and a profile panel with a map. The `type` field records the
 * active tab. setBackground greys every tab and hides every panel, then onCreateView, onClick or
 * onActivityResult highlights one and starts its load. Each list has its own page counter, backing
 * list and adapter; a load appends a page, a header pull clears and restarts at page 1, and a
 * failed or offline load steps the page back. Results from the city chooser and the filter screen
 * reset state through onActivityResult, and the MapView follows the fragment's lifecycle.
 */
package com.dalvilix.youshuo.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dalvilix.youshuo.adapter.DdrMianAdapter;
import com.dalvilix.youshuo.adapter.HdListAdapter;
import com.dalvilix.youshuo.adapter.JdMainAdapter;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.logs.LogX;
import com.dalvilix.youshuo.model.DdrMianModel;
import com.dalvilix.youshuo.model.HdListModel;
import com.dalvilix.youshuo.model.HdMianModel;
import com.dalvilix.youshuo.model.HdOneModel;
import com.dalvilix.youshuo.model.JdMainModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.ui.ChoiceCtiyActivity;
import com.dalvilix.youshuo.ui.DangDiActivity;
import com.dalvilix.youshuo.ui.DangDiDetailsActivity;
import com.dalvilix.youshuo.ui.DangDiOne;
import com.dalvilix.youshuo.ui.DtMainActivity;
import com.dalvilix.youshuo.ui.EditMiActivity;
import com.dalvilix.youshuo.ui.FqHdActivity;
import com.dalvilix.youshuo.ui.HdDetailsActivity;
import com.dalvilix.youshuo.ui.JdDetailsActivity;
import com.dalvilix.youshuo.ui.LoginActivity;
import com.dalvilix.youshuo.ui.LookDangDiActivity;
import com.dalvilix.youshuo.ui.MyDangDiActivity;
import com.dalvilix.youshuo.ui.MyGlActivity;
import com.dalvilix.youshuo.ui.MyShouCangActivity;
import com.dalvilix.youshuo.ui.MyYouCeActivity;
import com.dalvilix.youshuo.ui.OrderActivity;
import com.dalvilix.youshuo.ui.Setting;
import com.dalvilix.youshuo.ui.SouSuoActivity;
import com.dalvilix.youshuo.ui.WdHuoDongActivity;
import com.dalvilix.youshuo.ui.WdcfActivity;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * ValidFragment is suppressed because of the two-argument constructor. A fragment the framework
 * recreates goes through the no-argument constructor, so the values that constructor stores are
 * not set then.
 */
@SuppressLint("ValidFragment")
public class MFUIwdzy extends xFragment implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener {

	/**
	 * Tag for the LogX lifecycle messages below.
	 */
	private static final String TAG = "MFUI01";
	
	/**
	 * Shows the loading dialog before each request; every callback path of a request dismisses it
	 * again.
	 */
	private DialogTools dialogTools;
	private View mapItem;
	private TextView tvtitle,tv_title_num,tv_city;
	private String strUrl = "";
	private ListView lvNear=null;
	private EditText et_jd_jd;
	private Button btn_jd_select;
	private TextView tv_cityname,tv_username,tv_dengji,tv_wdgl,tv_mdd,tv_gongli,tv_wddt,tv_wdxc,tv_wdsc,tv_wdhd,tv1,tv2,tv3,tv6;
	private LinearLayout ly_dt,ly_wdzhuye,ly_jdmain,ly_hdmain,ly_wdgl,ly_choicectiy,linear_fq,linear_shenqing,ly1,ly2,ly3,ly6;
	private RelativeLayout ly_wdxc,ly_wdsc,ly_wdcf,ly_ddxq,ly_wddd,ly_ddrmain;
	private ImageView title_sousuo,iv1,iv2,iv3,iv6,img1,img2,img3,img6,img_xgzi,img_tx,title_dangdi,title_fq,shenqing;
	private ListView listview_jd,listview_hd,listview_ddr;
	private PullToRefreshView main_pull_refresh_view_jdmain,main_pull_refresh_view_hdmain,main_pull_refresh_view_ddrmain;
	/**
	 * jd_list, ddr_list and hd_list back the three adapters. Loads append to them and setData
	 * receives the same instance, so clearing a list and notifying its adapter empties the view
	 * before the next page arrives.
	 */
	private ArrayList<JdMainModel>jd_list;
	private ArrayList<DdrMianModel>ddr_list;
	private ArrayList<HdMianModel>hd_list1;
	private ArrayList<HdOneModel>listone;
	private ArrayList<HdListModel>hd_list;
	/**
	 * jsonArray keeps the "xyPoint" array from wdzhuyenatework for initOverlay. The other three
	 * hold the rows of the most recent page of their list.
	 */
	private JSONArray jsonArray,jd_jsonArray,hd_jsonArray,ddr_jsonArray;
	private JdMainAdapter jdMainAdapter;
	private DdrMianAdapter ddrMianAdapter;
	private HdListAdapter hdListAdapter;
	private ImageLoader imageLoader;
	private MapView map_myys;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private Marker mMarkerA;
	/**
	 * The guide fields ending in 1 are cached by natework2 and handed to DangDiOne when the
	 * ly_wddd label asks for a new application. They stay null until natework2 has parsed a guide.
	 */
	private String thisCity,big_head1,guide_name1,sex1,phone_number1,id_number1,id_pic1,id_pic21;
	private BitmapDescriptor bitmap;
	private LatLng llA;
	/**
	 * Filled by initOverlay from jsonArray, one "longitude,latitude" string per marker.
	 */
	private String[] zuji_shuzu = {};
	/**
	 * sousuo is the spots_name search text for list 1. sex, age, types and thisCity1 are list 3
	 * filters set by the DangDiActivity result (request code 10). nateworkDdr sends them with
	 * every page until the next result.
	 */
	private String sousuo =
			"",sex="",age="", types="",thisCity1="",spots_id="",
			language_one="",hometown="",level="",dzCity="";
	/**
	 * Page numbers start at 1. A footer pull increments before the request, and a failure or
	 * missing network decrements but never goes below 1.
	 */
	private int page_jd = 1,page_hd=1,page_ddr = 1;
	/**
	 * Sent as "rows" with every list request, so each page asks for ten entries.
	 */
	private String num = "10";
	/**
	 * isFrist makes only the first city setup of an instance copy GetCity into CurrentCity.
	 * flagOne applies to list 1 and flagThree to list 3. Each stays true until the first
	 * successful response for its list, and selecting a city sets them back to true.
	 */
	private boolean isFrist = true,flagOne = true,flagTwo = true,flagThree = true;
	/**
	 * XIUGAI and XZCS are request codes for startActivityForResult; the filter screen uses the
	 * literal 10 instead.
	 */
	private static final int XIUGAI = 1;
	private static final int XZCS = 2;
	/**
	 * Format of the refresh time shown by the pull headers, applied with Locale.CHINA.
	 */
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm"; 
	private String time;
	/**
	 * 1, 2 and 3 are the list tabs. 4 only comes from the launch intent's "FromType". 6 is set
	 * when a logged-in user taps ly_6. onItemClick, both refresh callbacks and onResume branch on
	 * this value. onResume reacts to 4 and 6.
	 */
	private int type = 1;
	private RelativeLayout wodehoudong;
	private ImageView shezhi;
	
	/**
	 * Integer forms of types, sex and age, parsed in onActivityResult. nateworkDdr sends them only
	 * while the matching string is non-empty, so an old value here is ignored once its string is
	 * cleared.
	 */
	private int leixing,xingbie,nianxian;
	
	/**
	 * No-argument constructor, used when the framework recreates the fragment.
	 */
	public MFUIwdzy() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public MFUIwdzy(FragmentManager mfm, String strURL) {
		// fm is declared in the base class xFragment.
		this.fm = mfm;
		this.strUrl = strURL;
	}
	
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
	@SuppressLint({ "Recycle", "ShowToast" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreateView");
		// One layout holds every tab panel; visibility alone decides which one shows.
		View v = inflater.inflate(R.layout.mfui01, container, false);
		// mContext must be set before init, since init builds the ImageLoader with it.
		mContext = v.getContext();
		// init has to run first because every branch below touches the views it looks up.
		init(v);
		// A launch without "FromType" opens tab 1. A value matching none of the branches below
		// leaves every panel hidden by setBackground and registers no click listeners.
		type = getActivity().getIntent().getIntExtra("FromType",1);
		System.out.println("来源的类型:"+type);
		setBackground();
		if(type==1){
			ly_choicectiy.setVisibility(View.VISIBLE);
			tv1.setTextColor(getResources().getColor(R.color.blue_ziti));
			iv1.setBackgroundColor(getResources().getColor(R.color.blue_heng));
			img1.setBackgroundResource(R.drawable.jingdian1);
			ly_jdmain.setVisibility(View.VISIBLE);
			// Listeners are registered only inside these branches, once per created view.
			setListener();
			// Only the first tab 1 setup copies GetCity; later city changes come through
			// onActivityResult instead.
			if(isFrist){
				StaticValues.CurrentCity = StaticValues.GetCity;
				isFrist = false;
			}
			// Strips the character 市 from the name, so "北京市" becomes "北京". A null CurrentCity
			// makes replace throw, and the catch falls back to "北京".
			try {
				thisCity = StaticValues.CurrentCity.replace("市", "");
				
			} catch (Exception e) {
				thisCity = "北京" ;
			}
			tv_city.setText(thisCity);
			// The request is asynchronous and its response is handled later on the main thread, so
			// the adapter created right after it exists by then and onSuccess takes the setData
			// path.
			nateworkJd();
			jdMainAdapter = new JdMainAdapter(mContext, jd_list);
			listview_jd.setAdapter(jdMainAdapter);
		}else if(type==3){
			tvtitle.setText("当地人");
			title_dangdi.setVisibility(View.VISIBLE);
			title_sousuo.setVisibility(View.GONE);
			setBackground();
			shenqing.setVisibility(View.VISIBLE);
			linear_shenqing.setVisibility(View.VISIBLE);
			tv3.setTextColor(getResources().getColor(R.color.blue_ziti));
			iv3.setBackgroundColor(getResources().getColor(R.color.blue_heng));
			img3.setBackgroundResource(R.drawable.dangdiren1);
			ly_ddrmain.setVisibility(View.VISIBLE);
			setListener();
			// Sends whatever filters are already set; a fresh instance sends none.
			nateworkDdr();
			ddrMianAdapter = new DdrMianAdapter(mContext, ddr_list);
			listview_ddr.setAdapter(ddrMianAdapter);
		}else if(type==2){
			tvtitle.setText("一起嗨");
			title_dangdi.setVisibility(View.GONE);
			title_sousuo.setVisibility(View.VISIBLE);
			setBackground();
			title_fq.setVisibility(View.VISIBLE);
			linear_fq.setVisibility(View.VISIBLE);
			
			tv2.setTextColor(getResources().getColor(R.color.blue_ziti));
			iv2.setBackgroundColor(getResources().getColor(R.color.blue_heng));
			img2.setBackgroundResource(R.drawable.quwan1);
			ly_hdmain.setVisibility(View.VISIBLE);
			setListener();
			nateworkhd();
			hdListAdapter = new HdListAdapter(mContext, hd_list);
			listview_hd.setAdapter(hdListAdapter);
		}else if (type==4) {
			tv6.setTextColor(getResources().getColor(R.color.blue_ziti));
			iv6.setBackgroundColor(getResources().getColor(R.color.blue_heng));
			img6.setBackgroundResource(R.drawable.myself1);
			ly_wdzhuye.setVisibility(View.VISIBLE);
			setListener();
			// A stored avatar path is loaded into img_tx; an empty one shows the default drawable.
			if (SPUtil.get(mContext, "pic").equals("")) {
				img_tx.setImageResource(R.drawable.touxiang);
			}else{
				String path = SPUtil.get(mContext, "pic");
				imageLoader.DisplayImage(path, img_tx);
			}
			// Only an "itype" of "1" asks natework2 for the status that labels text_ddr.
			if(SPUtil.get(mContext, "itype").equals("1")){
			 	natework2();
			 }else{
			 	SPUtil.get(mContext, "itype").equals("2");
			 }
			 // Fills the user name and level and stores the points for initOverlay.
			 wdzhuyenatework();
		}
		
		
		 
		 
		return v;
	}
	/**
	 * Creates the backing lists, looks up every view and configures the map. It does not register
	 * click listeners; setListener does that, except for the search editor listener installed at
	 * the end.
	 */
	private void init(View v) {
		jd_list = new ArrayList<JdMainModel>();
		ddr_list = new ArrayList<DdrMianModel>();
		listone = new ArrayList<HdOneModel>();
		hd_list = new ArrayList<HdListModel>();
		dialogTools = new DialogTools();
		title_sousuo = (ImageView) v.findViewById(R.id.title_sousuo);
		title_dangdi = (ImageView) v.findViewById(R.id.title_dangdi);
		main_pull_refresh_view_jdmain = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view_jdmain);
		main_pull_refresh_view_hdmain = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view_hdmain);
		main_pull_refresh_view_ddrmain = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view_ddrmain);
		listview_jd = (ListView) v.findViewById(R.id.listview_jd);
		listview_hd = (ListView) v.findViewById(R.id.listview_hd);
		listview_ddr = (ListView) v.findViewById(R.id.listview_ddr);
		et_jd_jd=(EditText)v.findViewById(R.id.et_jd_jd);
		btn_jd_select=(Button)v.findViewById(R.id.btn_jd_select);
		ly_hdmain = (LinearLayout) v.findViewById(R.id.ly_hdmain);
		ly_jdmain = (LinearLayout) v.findViewById(R.id.ly_jdmain);
		ly_ddrmain = (RelativeLayout) v.findViewById(R.id.ly_ddrmain);
		ly_wdzhuye = (LinearLayout) v.findViewById(R.id.ly_wdzhuye);
		ly_dt = (LinearLayout) v.findViewById(R.id.ly_dt);
		tv_title_num = (TextView) v.findViewById(R.id.tv_title_num);
		ly_choicectiy = (LinearLayout) v.findViewById(R.id.ly_choicectiy);
		title_fq = (ImageView) v.findViewById(R.id.title_fq);
		linear_fq = (LinearLayout) v.findViewById(R.id.linear_fq);
		tvtitle = (TextView) v.findViewById(R.id.tvtitle);
		shezhi = (ImageView) v.findViewById(R.id.title_shezhi);
		shenqing = (ImageView) v.findViewById(R.id.shenqing);
		linear_shenqing = (LinearLayout) v.findViewById(R.id.linear_shenqing);
		text_ddr = (TextView) v.findViewById(R.id.text_ddr);
		tv1 = (TextView) v.findViewById(R.id.tv_1);
		tv2 = (TextView) v.findViewById(R.id.tv_2);
		tv3 = (TextView) v.findViewById(R.id.tv_3);
		tv6 = (TextView) v.findViewById(R.id.tv_6);
		iv1 = (ImageView) v.findViewById(R.id.iv_1);
		iv2 = (ImageView) v.findViewById(R.id.iv_2);
		iv3 = (ImageView) v.findViewById(R.id.iv_3);
		iv6 = (ImageView) v.findViewById(R.id.iv_6);
		img1 = (ImageView) v.findViewById(R.id.img_1);
		img2 = (ImageView) v.findViewById(R.id.img_2);
		img3 = (ImageView) v.findViewById(R.id.img_3);
		img6 = (ImageView) v.findViewById(R.id.img_6);
		ly1 = (LinearLayout) v.findViewById(R.id.ly_1);
		ly2 = (LinearLayout) v.findViewById(R.id.ly_2);
		ly3 = (LinearLayout) v.findViewById(R.id.ly_3);
		ly6 = (LinearLayout) v.findViewById(R.id.ly_6);
		tv_city = (TextView) v.findViewById(R.id.tv_city);
		ly_dt.setBackgroundResource(R.drawable.bottom);
		map_myys = (MapView) v.findViewById(R.id.map_myys);
		mBaiduMap = map_myys.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// Compass and rotation are turned off so the map stays north-up; zoom starts at level 12.
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setRotateGesturesEnabled(false);
		// 给地图设置状态
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(12f);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		dialogTools = new DialogTools();
		imageLoader = new ImageLoader(mContext, 2);
		img_tx = (ImageView) v.findViewById(R.id.img_tx);
		tv_username = (TextView) v.findViewById(R.id.tv_username);
		tv_dengji = (TextView) v.findViewById(R.id.tv_dengji);
		tv_cityname = (TextView) v.findViewById(R.id.tv_cityname);
		ly_wdxc = (RelativeLayout) v.findViewById(R.id.ly_wdxc);
		tv_wdxc = (TextView) v.findViewById(R.id.tv_wdxc);
		tv_wddt = (TextView) v.findViewById(R.id.tv_wddt);
		ly_wdsc = (RelativeLayout) v.findViewById(R.id.ly_wdsc);
		tv_wdsc = (TextView) v.findViewById(R.id.tv_wdsc);
		ly_wdcf = (RelativeLayout) v.findViewById(R.id.ly_wdcf);
		tv_wdhd = (TextView) v.findViewById(R.id.tv_wdhd);
		ly_wdgl = (LinearLayout) v.findViewById(R.id.ly_wdgl);
		tv_wdgl = (TextView) v.findViewById(R.id.tv_wdgl);
		tv_mdd = (TextView) v.findViewById(R.id.tv_mdd);
		ly_ddxq = (RelativeLayout) v.findViewById(R.id.ly_ddxq);
		ly_wddd = (RelativeLayout) v.findViewById(R.id.ly_wddd);
		tv_gongli = (TextView) v.findViewById(R.id.tv_gongli);	
		img_xgzi = (ImageView) v.findViewById(R.id.img_xgzl);
		wodehoudong = (RelativeLayout) v.findViewById(R.id.ly_wdhd1);
		// Registered here rather than in setListener, so the search key works even when
		// onCreateView took no branch.
		et_jd_jd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the IME send action and a hardware Enter restart the search from page 1
				// with the trimmed text. A handled search returns true, so the editor sends no
				// Enter key of its own that would search again; key-up is ignored.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN)) {
					flagOne = true;
					
					page_jd = 1;
					sousuo = et_jd_jd.getText().toString().trim();
					jd_list.clear();
					if (jdMainAdapter != null) jdMainAdapter.notifyDataSetChanged();
				
					nateworkJd();
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * Routes all tab buttons, profile rows and title actions to onClick, all three list views to
	 * onItemClick and all three pull views to the refresh callbacks. Each of those then branches
	 * on the view id or on `type`.
	 */
	private void setListener(){
		ly1.setOnClickListener(this);//景点
		ly2.setOnClickListener(this);//一起嗨
		ly3.setOnClickListener(this);//当地人
		ly6.setOnClickListener(this);//我的
		img_tx.setOnClickListener(this);//修改头像
		title_fq.setOnClickListener(this);//发起活动
		linear_fq.setOnClickListener(this);
		shenqing.setOnClickListener(this);//当地人
		linear_shenqing.setOnClickListener(this);
		btn_jd_select.setOnClickListener(this);
		title_sousuo.setOnClickListener(this);//搜索
		title_dangdi.setOnClickListener(this);
		shezhi.setOnClickListener(this);//设置
		tv_title_num.setOnClickListener(this);//导图
		ly_choicectiy.setOnClickListener(this);//点击城市
		listview_jd.setOnItemClickListener(this);
		listview_hd.setOnItemClickListener(this);
		listview_ddr.setOnItemClickListener(this);
		ly_wdxc.setOnClickListener(this);//我的行程
		ly_wdsc.setOnClickListener(this);//我的收藏
		ly_wdcf.setOnClickListener(this);//我的出发
		ly_wdgl.setOnClickListener(this);
		img_xgzi.setOnClickListener(this);//修改资料
		ly_ddxq.setOnClickListener(this);//订单详情
		ly_wddd.setOnClickListener(this);//我的当地
		wodehoudong.setOnClickListener(this);
		
		main_pull_refresh_view_jdmain.setOnHeaderRefreshListener(this);
        main_pull_refresh_view_jdmain.setOnFooterRefreshListener(this);
        main_pull_refresh_view_hdmain.setOnHeaderRefreshListener(this);
        main_pull_refresh_view_hdmain.setOnFooterRefreshListener(this);
        main_pull_refresh_view_ddrmain.setOnHeaderRefreshListener(this);
        main_pull_refresh_view_ddrmain.setOnFooterRefreshListener(this);
        
        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        et_jd_jd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Whenever the field ends up blank, list 1 is reloaded from page 1 without a
				// search term. This also runs when code calls setText(""), as onItemClick does.
				if(et_jd_jd.getText().toString().trim().equals("")){
					flagOne = true;
					page_jd = 1;
					sousuo = et_jd_jd.getText().toString().trim();
					jd_list.clear();
					if (jdMainAdapter != null) jdMainAdapter.notifyDataSetChanged();
					nateworkJd();
				}
			}
		});
	}
	@SuppressLint("SimpleDateFormat")
	private void nateworkJd() {
		// thisCity is still null when this runs before the tab 1 setup, for example from the
		// search editor or ly_1 after a launch with another FromType.
		if (thisCity == null) {
			if (isFrist) {
				StaticValues.CurrentCity = StaticValues.GetCity;
				isFrist = false;
			}
			try {
				thisCity = StaticValues.CurrentCity.replace("市", "");
			} catch (Exception e) {
				thisCity = "北京" ;
			}
			tv_city.setText(thisCity);
		}
		if (CommonUtils.isNetWorkConnected(mContext)) {
			// The dialog is shown only when a request is actually sent; the offline branch shows a
			// toast instead.
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("page", page_jd+"");
			params.put("rows", num);
			// Position and search text are sent as strings; spots_name goes out even when empty.
			params.put("longitude", StaticValues.MyLongitude+"");
			params.put("latitude",  StaticValues.MyLatitude+"");
			params.put("cname", thisCity);
			params.put("spots_name", sousuo);
			AsyncHttpClient client = new AsyncHttpClient();
				client.post(URLUtil.JdMainList(), params,new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String arg0) {
								super.onSuccess(arg0);
								try {
									// A response without "success" gives a null Boolean, and
									// unboxing it throws into the catch below, which shows the
									// generic error toast.
									if (JSONObject.parseObject(arg0).getBoolean("success")) {
										jd_jsonArray = JSONObject.parseObject(arg0).getJSONArray("rows");
										// An empty first response keeps the list 1 panel showing.
										// An empty later page, such as page 4 after three full
										// pages, only toasts that nothing more is available.
										if(jd_jsonArray.size()==0){
											if (flagOne) {
												ly_jdmain.setVisibility(View.VISIBLE);
												ly_hdmain.setVisibility(View.GONE);
												ly_ddrmain.setVisibility(View.GONE);
											}else{
												Toast.makeText(mContext, "亲,没有更多内容！", Toast.LENGTH_SHORT).show();
												
											}
											dialogTools.dismissDialog();
											
										}
										// Set after any successful response, empty or not, so an
										// empty page after that counts as the end of the list.
										flagOne = false;
										for(int i=0;i<jd_jsonArray.size();i++){
											JdMainModel jdmainModel = (JdMainModel) jd_jsonArray.getObject(i, JdMainModel.class);
											jd_list.add(jdmainModel);
										}
										// The adapter may not exist yet when this load started
										// from the search editor or ly_1, so it is created here on
										// first use.
										if (jdMainAdapter == null) {
											jdMainAdapter = new JdMainAdapter(mContext, jd_list);
											listview_jd.setAdapter(jdMainAdapter);
										} else {
											jdMainAdapter.setData(jd_list);
										}
										dialogTools.dismissDialog();
									} else {
										Toast.makeText(mContext,
												JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							}
							@Override
							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
								Toast.makeText(mContext,
										"服务器或网络异常!", Toast.LENGTH_SHORT).show();
								// Rolls back the increment from a footer pull: page_jd 3 that
								// failed becomes 2, so the next pull asks for page 3 again.
								if (page_jd > 1) page_jd--;
								dialogTools.dismissDialog();
							}
						});

		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			// Same rollback when no request could be sent.
			if (page_jd > 1) page_jd--;
		}
	}
	/**
	 * Loads one page of list 2 into hd_list, with the same dialog, append and rollback rules as
	 * nateworkJd, from the SouSuo endpoint.
	 */
	private void nateworkhd() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("page", page_hd+"");
			params.put("rows", num);
			// "userid" is added only when a user id is stored; otherwise the request carries only
			// the paging values.
			if (!TextUtils.isEmpty(SPUtil.get(mContext, "userId"))) {
				params.put("userid",SPUtil.get(mContext, "userId"));
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.SouSuo(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean(
										"success")) {
									hd_jsonArray = JSONObject.parseObject(arg0)
											.getJSONArray("rows");
									// Unlike lists 1 and 3, every empty page here toasts,
									// including the first.
									if(hd_jsonArray.size()==0){
										Toast.makeText(mContext, "亲,没有更多内容！", Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
									flagTwo = false;
									for(int i=0;i<hd_jsonArray.size();i++){
										HdListModel hdListModel = (HdListModel) hd_jsonArray.getObject(i, HdListModel.class);
										hd_list.add(hdListModel);
									}
									if (hdListAdapter == null) {
										hdListAdapter = new HdListAdapter(
												mContext, hd_list);
										listview_hd.setAdapter(hdListAdapter);
									} else {
										hdListAdapter.setData(hd_list);
									}
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(mContext,
											JSONObject.parseObject(arg0)
													.getString("msg"), Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							// Undoes the footer increment so the same page is asked for on the
							// next pull.
							if (page_hd > 1) page_hd--;
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page_hd > 1) page_hd--;
		}
	}
	/**
	 * Loads one page of list 3 into ddr_list with the filters from the last DangDiActivity result,
	 * following the dialog, append and rollback rules of nateworkJd.
	 */
	private void nateworkDdr() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// "user_id_" has a trailing underscore and is sent even when no user is stored. The
			// four optional filters below are sent only while their string field is non-empty.
			// They stay until the next DangDiActivity result, so later pages and refreshes keep
			// them.
			params.put("user_id_", SPUtil.get(mContext, "userId"));
			if(!TextUtils.isEmpty(thisCity1)){
				params.put("city_id", thisCity1);
			}
			if(!TextUtils.isEmpty(sex)){
				// The integer field is sent, not the string: a "sex" result of "2" puts xingbie 2
				// here, sent as "2".
				params.put("sex", xingbie+"");
			}
			if(!TextUtils.isEmpty(age)){
				params.put("work_experience", nianxian+"");
			}
			if(!TextUtils.isEmpty(types)){
				params.put("guide_type", leixing+"");
			}
			params.put("page", page_ddr+"");
			params.put("rows", num);
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.DangDi(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean("success")) {
									// List 3 reads its entries from "list", not "rows" as the
									// other two lists do.
									ddr_jsonArray = JSONObject.parseObject(arg0).getJSONArray("list");
									if(ddr_jsonArray.size()==0){
										// flagThree keeps the panel visible for an empty first
										// page; later empty pages toast instead.
										if (flagThree) {
											ly_jdmain.setVisibility(View.GONE);
											ly_hdmain.setVisibility(View.GONE);
											ly_ddrmain.setVisibility(View.VISIBLE);
										}else{
											Toast.makeText(mContext, "亲,没有更多内容！", Toast.LENGTH_SHORT).show();
										}
										dialogTools.dismissDialog();
									}
									flagThree = false;
									for(int i=0;i<ddr_jsonArray.size();i++){
										// Each entry is copied field by field into a new model, so
										// renaming a response key needs a change here too. A
										// missing key leaves that field null.
										JSONObject object = ddr_jsonArray.getJSONObject(i);
										DdrMianModel ddr = new DdrMianModel();
										ddr.setGuide_name(object.getString("guide_name"));
										ddr.setCityname(object.getString("city_name"));
										ddr.setEvaluation(object.getString("evaluation"));
										ddr.setSex(object.getString("sex"));
										ddr.setPrice(object.getString("price"));
										ddr.setBig_head(object.getString("big_head"));
										ddr.setGuide_id(object.getString("guide_id"));
										ddr.setWork_experience(object.getString("work_experience"));
										ddr.setGuide_type(object.getString("guide_type"));
										ddr.setExamine_status(object.getString("examine_status"));
										ddr.setService_car(object.getString("service_car"));
										ddr_list.add(ddr);
									}
									if (ddrMianAdapter == null) {
										ddrMianAdapter = new DdrMianAdapter(mContext, ddr_list);
										listview_ddr.setAdapter(ddrMianAdapter);
									} else {
										ddrMianAdapter.setData(ddr_list);
									}
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(mContext, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}
						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							if (page_ddr > 1) page_ddr--;
							// On failure the list 3 panel is also hidden, and it stays hidden
							// until a tab or filter action shows it again.
							ly_ddrmain.setVisibility(View.GONE);
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page_ddr > 1) page_ddr--;
		}
	}
	/**
	 * Puts every tab into its grey state and hides every panel and the tab-specific title actions.
	 * Callers then highlight one tab and show its panel. tvtitle, title_sousuo and title_dangdi
	 * are not touched here; each caller sets them itself.
	 */
	public void setBackground() {
		tv1.setTextColor(getResources().getColor(R.color.gey_ziti));
		tv2.setTextColor(getResources().getColor(R.color.gey_ziti));
		tv3.setTextColor(getResources().getColor(R.color.gey_ziti));
		tv6.setTextColor(getResources().getColor(R.color.gey_ziti));
		ly_jdmain.setVisibility(View.GONE);
		ly_hdmain.setVisibility(View.GONE);
		ly_ddrmain.setVisibility(View.GONE);
		ly_wdzhuye.setVisibility(View.GONE);
		title_fq.setVisibility(View.GONE);
		linear_fq.setVisibility(View.GONE);
		shenqing.setVisibility(View.GONE);
		linear_shenqing.setVisibility(View.GONE);
		ly_choicectiy.setVisibility(View.GONE);
		shezhi.setVisibility(View.GONE);
		iv1.setBackgroundColor(getResources().getColor(R.color.gey_heng));
		iv2.setBackgroundColor(getResources().getColor(R.color.gey_heng));
		iv3.setBackgroundColor(getResources().getColor(R.color.gey_heng));
		iv6.setBackgroundColor(getResources().getColor(R.color.gey_heng));
		img1.setBackgroundResource(R.drawable.jingdian);
		img2.setBackgroundResource(R.drawable.quwan);
		img3.setBackgroundResource(R.drawable.dangdiren);
		img6.setBackgroundResource(R.drawable.myself);
	}
	/**
	 * Status label of the ly_wddd row, set by natework2. onClick compares its exact text to choose
	 * a screen, so the strings written there and compared there must stay identical.
	 */
	private TextView text_ddr;
	/**
	 * `type` picks the list, and `position` indexes the backing list directly. That holds because
	 * none of the list views has header views, which would shift positions by their count.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(type==1){
			Intent intent = new Intent(mContext, JdDetailsActivity.class);
			// The spot id is passed to JdDetailsActivity as "id".
			intent.putExtra("id", jd_list.get(position).getSpots_id());
			startActivity(intent);
			// Clearing the field goes through the TextWatcher, which reloads list 1 from page 1
			// without a search term after the detail screen is opened.
			et_jd_jd.setText("");
			
		}else if(type==2){
			Intent intent = new Intent(mContext,HdDetailsActivity.class);
			intent.putExtra("id", hd_list.get(position).getActivit_id());
			// HdDetailsActivity gets a fixed "type" of "1" along with the activity id.
			intent.putExtra("type", "1");
			startActivity(intent);
		}else if (type==3) {
			Intent intent = new Intent(mContext,DangDiDetailsActivity.class);
			intent.putExtra("Guide_id", ddr_list.get(position).getGuide_id());
			startActivity(intent);
			
		}
		
	}
	/**
	 * Pulling up loads the next page of the active list after a 1000 ms delay. The pull indicator
	 * is released before the request starts, and the response is appended. The branch follows
	 * `type`, not the view passed in.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (type==1) {
			main_pull_refresh_view_jdmain.postDelayed(new Runnable() {
				@Override
				public void run() {
					main_pull_refresh_view_jdmain.onFooterRefreshComplete();
					page_jd++;
					nateworkJd();
				}
			}, 1000);
			
		}else if (type==2) {
			main_pull_refresh_view_hdmain.postDelayed(new Runnable() {
				@Override
				public void run() {
					main_pull_refresh_view_hdmain.onFooterRefreshComplete();
					page_hd++;
					nateworkhd();
				}
			}, 1000);
		}else if(type==3){
			main_pull_refresh_view_ddrmain.postDelayed(new Runnable() {
				@Override
				public void run() {
					main_pull_refresh_view_ddrmain.onFooterRefreshComplete();
					page_ddr++;
					nateworkDdr();
				}
			}, 1000);
		}
	}
	/**
	 * Pulling down waits 1000 ms, stamps the header with the current time, clears the active list
	 * and reloads page 1. The search text and filters stay as they are.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (type==1) {
			
			main_pull_refresh_view_jdmain.postDelayed(new Runnable() {
				@Override
				public void run() {
					time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date());
		            main_pull_refresh_view_jdmain.onHeaderRefreshComplete(time);
		            // Clearing and notifying before the request removes the old rows right away,
		            // so the first page does not end up after stale entries.
		            jd_list.clear();
		            if (jdMainAdapter != null) jdMainAdapter.notifyDataSetChanged();
					// flagOne is already false after an earlier success, so an empty result here
					// toasts instead of keeping the empty panel.
					page_jd = 1;
					nateworkJd();
				}
			}, 1000);
			
		}else if (type==2) {
			main_pull_refresh_view_hdmain.postDelayed(new Runnable() {
				@Override
				public void run() {
					time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date());
		            main_pull_refresh_view_hdmain.onHeaderRefreshComplete(time);
		            hd_list.clear();
		            if (hdListAdapter != null) hdListAdapter.notifyDataSetChanged();
					page_hd = 1;
					nateworkhd();
				}
			}, 1000);
			
		}else if (type==3) {
			
			main_pull_refresh_view_ddrmain.postDelayed(new Runnable() {
				@Override
				public void run() {
					time = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date());
		            main_pull_refresh_view_ddrmain.onHeaderRefreshComplete(time);
		            ddr_list.clear();
		            if (ddrMianAdapter != null) ddrMianAdapter.notifyDataSetChanged();
					page_ddr = 1;
					nateworkDdr();
				}
			}, 1000);
		}
		
	}
	/**
	 * Dispatches every registered click by view id. Entries that need an account check for a
	 * stored "userId". An empty id opens LoginActivity, or for some rows only shows a
	 * not-logged-in toast.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_xgzl:
		case R.id.img_tx:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Intent intent44 = new Intent(mContext, LoginActivity.class);
				startActivity(intent44);
			} else {
				Intent intentXiu = new Intent(mContext, EditMiActivity.class);
				// No XIUGAI branch exists in onActivityResult; onResume reloads the avatar
				// afterwards.
				startActivityForResult(intentXiu, XIUGAI);
			}

			break;
		case R.id.ly_wdxc:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Intent intent44 = new Intent(mContext, LoginActivity.class);
				startActivity(intent44);
			} else {
				Intent intentXc = new Intent(mContext,MyYouCeActivity.class);
				startActivity(intentXc);
			}

			break;
		case R.id.ly_wdsc:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Intent intent44 = new Intent(mContext, LoginActivity.class);
				startActivity(intent44);
			} else {
				Intent intentSc = new Intent(mContext,MyShouCangActivity.class);
				startActivity(intentSc);
			}

			break;
		case R.id.ly_wdcf:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Intent intent55 = new Intent(mContext, LoginActivity.class);
				startActivity(intent55);
			} else {
				Intent intentCf = new Intent(mContext,WdcfActivity.class);
				startActivity(intentCf);

			}
			break;
		case R.id.ly_ddxq:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Toast.makeText(mContext, "您还没有登录！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent44 = new Intent(mContext, OrderActivity.class);
				startActivity(intent44);
			}

			break;
		case R.id.ly_wdgl:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Intent intent33 = new Intent(mContext, LoginActivity.class);
				startActivity(intent33);
			} else {
				Intent intentGl = new Intent(mContext,MyGlActivity.class);
				startActivity(intentGl);
			}

			break;
		// Same reset-and-search as the editor's send key: page 1, cleared list, flagOne true so an
		// empty result keeps the panel.
		case R.id.btn_jd_select:
			flagOne = true;
			page_jd = 1;
			sousuo = et_jd_jd.getText().toString().trim();
			jd_list.clear();
			if (jdMainAdapter != null) jdMainAdapter.notifyDataSetChanged();
			nateworkJd();
			break;
		// Tab 1 fetches only while flagOne is still true, that is before any successful list 1
		// response. Otherwise it shows the rows and page already loaded without a new request.
		case R.id.ly_1:
			type = 1;
			tvtitle.setText("快乐导游");
			title_sousuo.setVisibility(View.GONE);
			title_dangdi.setVisibility(View.GONE);
			setBackground();
			ly_choicectiy.setVisibility(View.VISIBLE);
			tv1.setTextColor(getResources().getColor(R.color.blue_ziti));
			iv1.setBackgroundColor(getResources().getColor(R.color.blue_heng));
			img1.setBackgroundResource(R.drawable.jingdian1);
			ly_jdmain.setVisibility(View.VISIBLE);
			if (flagOne) {
				nateworkJd();
			}else{
				if (jd_list.size() == 0) {
					ly_jdmain.setVisibility(View.VISIBLE);
				}
			}
			
			break;
		// Tab 2 always clears hd_list and reloads page 1. The adapter is rebuilt after the request
		// starts, but it wraps the same hd_list, so the response's setData reaches the new
		// adapter.
		case R.id.ly_2:
			type = 2;
			tvtitle.setText("一起嗨");
			title_dangdi.setVisibility(View.GONE);
			title_sousuo.setVisibility(View.VISIBLE);
			setBackground();
			title_fq.setVisibility(View.VISIBLE);
			linear_fq.setVisibility(View.VISIBLE);
			tv2.setTextColor(getResources().getColor(R.color.blue_ziti));
			iv2.setBackgroundColor(getResources().getColor(R.color.blue_heng));
			img2.setBackgroundResource(R.drawable.quwan1);
			ly_hdmain.setVisibility(View.VISIBLE);
			hd_list.clear();
			page_hd = 1;
			nateworkhd();
			hdListAdapter = new HdListAdapter(mContext, hd_list);
			listview_hd.setAdapter(hdListAdapter);
			if (hd_list.size() == 0) {
				ly_hdmain.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ly_3:
			 type = 3;
			 tvtitle.setText("当地人");
			 title_dangdi.setVisibility(View.VISIBLE);
			 title_sousuo.setVisibility(View.GONE);
			 setBackground();
			 shenqing.setVisibility(View.VISIBLE);
			 linear_shenqing.setVisibility(View.VISIBLE);
			 tv3.setTextColor(getResources().getColor(R.color.blue_ziti));
			 iv3.setBackgroundColor(getResources().getColor(R.color.blue_heng));
			 img3.setBackgroundResource(R.drawable.dangdiren1);
			 ly_ddrmain.setVisibility(View.VISIBLE);
			 // List 3 is always cleared and reloaded from page 1. The filters of the last
			 // DangDiActivity result go out with this request.
			 ddr_list.clear();
			 page_ddr = 1;
			 nateworkDdr();
			 // As with tab 2, the new adapter wraps the same ddr_list that the pending response
			 // appends to.
			 ddrMianAdapter = new DdrMianAdapter(mContext, ddr_list);
			 listview_ddr.setAdapter(ddrMianAdapter);
			 if (ddr_list.size() == 0) {
				 ly_ddrmain.setVisibility(View.VISIBLE);
			}
			 
			 break;
		case R.id.ly_6:
			// The title changes even when the login screen opens instead, while `type` and the
			// panels stay as they were.
			tvtitle.setText("我的");
			if (SPUtil.get(mContext, "userId").equals("")) {
				Intent intent44 = new Intent(mContext, LoginActivity.class);
				startActivity(intent44);
			} else {
				// Set only for a logged-in user, so onResume reloads the avatar just in that case.
				type = 6;
				title_dangdi.setVisibility(View.GONE);
				title_sousuo.setVisibility(View.INVISIBLE);
				setBackground();
				shezhi.setVisibility(View.VISIBLE);
				tv6.setTextColor(getResources().getColor(R.color.blue_ziti));
				iv6.setBackgroundColor(getResources().getColor(R.color.blue_heng));
				img6.setBackgroundResource(R.drawable.myself1);
				ly_wdzhuye.setVisibility(View.VISIBLE);
				if (SPUtil.get(mContext, "pic").equals("")) {
					img_tx.setImageResource(R.drawable.touxiang);
				} else {
					String path = SPUtil.get(mContext, "pic");
					imageLoader.DisplayImage(path, img_tx);
				}
				// Only an "itype" of "1" refreshes the text_ddr status.
				if (SPUtil.get(mContext, "itype").equals("1")) {
					natework2();
				} else {
					SPUtil.get(mContext, "itype").equals("2");
				}
				wdzhuyenatework();
			}
			break;
		case R.id.tv_title_num:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Intent intent3 = new Intent(mContext, LoginActivity.class);
				startActivity(intent3);
			} else {
				Intent intent4 = new Intent(mContext, DtMainActivity.class);
				startActivity(intent4);
			}

			break;
		case R.id.ly_wdhd1:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Intent intent22 = new Intent(mContext, LoginActivity.class);
				startActivity(intent22);
			} else {
				Intent intentHd = new Intent(mContext,WdHuoDongActivity.class);
				startActivity(intentHd);

			}

			break;
		case R.id.ly_wddd:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Toast.makeText(mContext, "您还没有登录！", Toast.LENGTH_SHORT).show();
			} else {
				// The action depends only on the label text; a label that matches none of these
				// strings does nothing.
				if(text_ddr.getText().equals("我是当地人")){
					Intent intent44 = new Intent(mContext,MyDangDiActivity.class);
					startActivity(intent44);
				}else if(text_ddr.getText().equals("当地人审核中")){
					Intent intentq = new Intent(getActivity(),LookDangDiActivity.class);
					getActivity().startActivity(intentq);
				}else if(text_ddr.getText().equals("当地人暂停中")){
					Toast.makeText(mContext, "您已被暂停！", Toast.LENGTH_SHORT).show();
				}else if(text_ddr.getText().equals("重新审核(未通过)")){
					Intent intentm = new Intent(getActivity(), DangDiOne.class);
					// Fields cached by natework2 pre-fill the application screen; they are null if
					// no guide was parsed yet.
					intentm.putExtra("big_head", big_head1);
					intentm.putExtra("guide_name", guide_name1);
					intentm.putExtra("sex", sex1);
					intentm.putExtra("phone_number", phone_number1);
					intentm.putExtra("id_number", id_number1);
					intentm.putExtra("id_pic", id_pic1);
					intentm.putExtra("id_pic2", id_pic21);
					getActivity().startActivity(intentm);
				}else if(text_ddr.getText().equals("我要做当地人")){
					Intent intentn = new Intent(getActivity(), DangDiOne.class);
					intentn.putExtra("big_head", big_head1);
					intentn.putExtra("guide_name", guide_name1);
					intentn.putExtra("sex", sex1);
					intentn.putExtra("phone_number", phone_number1);
					intentn.putExtra("id_number", id_number1);
					intentn.putExtra("id_pic", id_pic1);
					intentn.putExtra("id_pic2", id_pic21);
					getActivity().startActivity(intentn);
				}
			}

			break;
		case R.id.ly_choicectiy:
			Intent intent2 = new Intent(mContext, ChoiceCtiyActivity.class);
			// The chosen city comes back through onActivityResult under XZCS.
			startActivityForResult(intent2, XZCS);
			break;
		case R.id.shenqing:
		case R.id.linear_shenqing:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Toast.makeText(mContext, "您还没有登录！", Toast.LENGTH_SHORT).show();
			} else {
				 // natework1 asks the server for the application state and then opens a screen or
				 // shows a toast.
				 natework1();
			}
			break;
		case R.id.linear_fq:
		case R.id.title_fq:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Intent intent4 = new Intent(mContext, LoginActivity.class);
				startActivity(intent4);
			} else {
				Intent intent4 = new Intent(mContext, FqHdActivity.class);
				startActivity(intent4);
			}
			break;
		case R.id.title_sousuo:
			Intent intent= new Intent(mContext, SouSuoActivity.class);
			startActivity(intent);
			break;
		case R.id.title_dangdi://筛选
			Intent intent1 = new Intent(mContext, DangDiActivity.class);
			// Request code 10 is handled in onActivityResult; only a result with "flag" 1 is
			// applied.
			startActivityForResult(intent1, 10);
			break;
		case R.id.title_shezhi:
			if (SPUtil.get(mContext, "userId").equals("")) {
				Toast.makeText(mContext, "您还没有登录！", Toast.LENGTH_SHORT).show();
			} else {

				Intent intent12 = new Intent(mContext, Setting.class);
				startActivity(intent12);
			}

			break;

		}

	}

	/**
	 * Posts the stored user id to the ShenQing endpoint and acts on the reply. A "guides" of "no"
	 * opens DangDiOne empty. Otherwise examine_status "1" and "2" show toasts, and "3" or "6" open
	 * DangDiOne pre-filled with the returned guide fields. Other values only close the dialog.
	 */
	private void natework1() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(mContext, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ShenQing(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								String guides = JSONObject.parseObject(arg0).getString("guides"); 
								// Comparing from the literal keeps a missing "guides" key from
								// throwing here.
								if("no".equals(guides)){
									Intent intent = new Intent(getActivity(), DangDiOne.class);
									getActivity().startActivity(intent);
									dialogTools.dismissDialog();
								}else{
									if (JSONObject.parseObject(arg0).getBoolean("success")) {
										// A reply without "guide", or a guide without
										// examine_status, throws when the status is compared, and
										// the catch shows the generic error toast.
										JSONObject guide = JSONObject.parseObject(arg0).getJSONObject("guide");
										String big_head = guide.getString("big_head");
										String examine_status = guide.getString("examine_status");
										String guide_name = guide.getString("guide_name");
										String sex = guide.getString("sex");
										String phone_number = guide.getString("phone_number");
										String id_number = guide.getString("id_number");
										String id_pic = guide.getString("id_pic");
										System.out.println("界面身份者"+id_pic);
										String id_pic2 = guide.getString("id_pic2");
										if(arg0!=null){
											if(examine_status.equals("1")){
												Toast.makeText(mContext, "您已在审核中", Toast.LENGTH_SHORT).show();
												dialogTools.dismissDialog();
											}
											if(examine_status.equals("3")||examine_status.equals("6")){
												Intent intent = new Intent(getActivity(), DangDiOne.class);
												intent.putExtra("big_head", big_head);
												intent.putExtra("guide_name", guide_name);
												intent.putExtra("sex", sex);
												intent.putExtra("phone_number", phone_number);
												intent.putExtra("id_number", id_number);
												intent.putExtra("id_pic", id_pic);
												intent.putExtra("id_pic2", id_pic2);
												getActivity().startActivity(intent);
												dialogTools.dismissDialog();
											}
											if(examine_status.equals("2")){
												Toast.makeText(mContext, "您已是当地人!", Toast.LENGTH_SHORT).show();
												dialogTools.dismissDialog();
											}
											// Closes the dialog for status values none of the
											// checks above handle.
											dialogTools.dismissDialog();
										}	
									}else{
										Toast.makeText(mContext,JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}
						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext,"服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Queries the same endpoint as natework1 but only updates the profile: text_ddr is labelled by
	 * examine_status ("1", "5", "3" or "6"), and the guide fields are cached for the ly_wddd
	 * click. A status with no matching check keeps the previous label.
	 */
	private void natework2() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(mContext, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.ShenQing(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								String guides = JSONObject.parseObject(arg0).getString("guides"); 
								if("no".equals(guides)){
								    // No guide record: the label offers the application, which
								    // onClick opens with whatever fields are cached.
								    text_ddr.setText("我要做当地人");
									dialogTools.dismissDialog();
								}else{
									if (JSONObject.parseObject(arg0).getBoolean("success")) {
										JSONObject guide = JSONObject.parseObject(arg0).getJSONObject("guide");
										String examine_status = guide.getString("examine_status");
										big_head1 = guide.getString("big_head");
										guide_name1 = guide.getString("guide_name");
										sex1 = guide.getString("sex");
										phone_number1 = guide.getString("phone_number");
										id_number1 = guide.getString("id_number");
										id_pic1 = guide.getString("id_pic");
										id_pic21 = guide.getString("id_pic2");
										if(arg0!=null){
											if(examine_status.equals("1")){
												text_ddr.setText("当地人审核中");
												dialogTools.dismissDialog();
											}
											if(examine_status.equals("5")){
												text_ddr.setText("当地人暂停中");
											}
											if(examine_status.equals("3")){
												text_ddr.setText("重新审核(未通过)");
											}
											if(examine_status.equals("6")){
												text_ddr.setText("我要做当地人");
											}
											dialogTools.dismissDialog();
										}	
									}else{
										Toast.makeText(mContext,JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
										dialogTools.dismissDialog();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}
						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext,"服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads profile data for the stored user id from MyYoushuo. "userInfo" fills the name and
	 * level, and "cityList.xyPoint" is kept in jsonArray for initOverlay.
	 */
	private void wdzhuyenatework() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("user_id_", SPUtil.get(mContext, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.MyYoushuo(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								if (JSONObject.parseObject(arg0).getBoolean("success")) {
									JSONObject jsonObjectUser = JSONObject.parseObject(arg0).getJSONObject("userInfo");
									JSONObject jsonObjectDitu = JSONObject.parseObject(arg0).getJSONObject("cityList");
									// A reply without "cityList" throws on this line before the
									// name and level are set, ending in the generic error toast.
									jsonArray = jsonObjectDitu.getJSONArray("xyPoint");
									tv_username.setText(jsonObjectUser.getString("usernc"));
									// The level is shown with an "LV" prefix: a user_level of "3"
									// displays "LV3".
									tv_dengji.setText("LV"+jsonObjectUser.getString("user_level"));
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(mContext,JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}
						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext,"服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Centres the map on the stored position and adds one marker per point in jsonArray, all drawn
	 * from the same map_zuji view. jsonArray must already hold the points from wdzhuyenatework, or
	 * this throws before any marker is added.
	 */
	public void initOverlay() {
		LatLng southwest = new LatLng(StaticValues.MyLatitude,StaticValues.MyLongitude);
		// Bounds built from a single point have that point as their centre, so the map centres on
		// the user's own position.
		LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
		mBaiduMap.setMapStatus(u);
		// Each entry must be a string for this array copy; other element types make toArray throw.
		zuji_shuzu = jsonArray.toArray(new String[jsonArray.size()]);
		mapItem = LayoutInflater.from(mContext).inflate(
				R.layout.map_zuji, null);

		if(zuji_shuzu.length!=0){
		for (int i = 0; i < zuji_shuzu.length; i++) {
			// each point is "longitude,latitude"
			String[] str = zuji_shuzu[i].split(",");
			// For a point "116.4,39.9", str[0] is "116.4" and str[1] is "39.9", giving
			// LatLng(39.9, 116.4). A point without a comma throws here.
			llA = new LatLng(Double.parseDouble(str[1].toString()), Double.parseDouble(str[0].toString()));
			bitmap = BitmapDescriptorFactory.fromView(mapItem);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmap)
					.zIndex(9).draggable(false);
			// Only the last marker is kept in mMarkerA; the earlier ones remain on the map.
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));	
		}
		}
	}
	@SuppressLint("SimpleDateFormat")
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The city chooser result clears all three lists, sets every first-load flag back to true,
		// switches the display to tab 1 and reloads it for the new city. A return without data
		// changes nothing.
		if (requestCode == XZCS) {
			if (data!= null) {
				flagOne = true;flagTwo = true;flagThree = true;
				jd_list.clear();hd_list.clear();ddr_list.clear();
				if (jdMainAdapter != null) jdMainAdapter.notifyDataSetChanged();
				if (hdListAdapter != null) hdListAdapter.notifyDataSetChanged();
				if (ddrMianAdapter != null) ddrMianAdapter.notifyDataSetChanged();
				
				// The returned name is used as it is; the 市 stripping applied to
				// StaticValues.CurrentCity does not happen here.
				thisCity =data.getStringExtra("selectCity");
				tv_city.setText(thisCity);
				
				setBackground();
				ly_choicectiy.setVisibility(View.VISIBLE);
				tv1.setTextColor(getResources().getColor(R.color.blue_ziti));
				iv1.setBackgroundColor(getResources().getColor(R.color.blue_heng));
				img1.setBackgroundResource(R.drawable.jingdian1);
				ly_jdmain.setVisibility(View.VISIBLE);
				// page_jd keeps its current value for this request.
				nateworkJd();
			}
		}
		if(requestCode==10){
			if(data!=null){
				int flag = data.getIntExtra("flag", 0);
				// Only a "flag" of 1 is applied; any other value, including the default 0, leaves
				// the filters unchanged.
				switch (flag) {
				case 1:
					// DangDiActivity sends the label ("城市", "性别", "类型") for a filter left unset; other
					// non-empty values are integer strings. The earlier filters are dropped first.
					thisCity1 = "";sex = "";age = "";types = "";
					if(!TextUtils.isEmpty(data.getStringExtra("sex"))&&!data.getStringExtra("sex").equals("性别")){
						sex =data.getStringExtra("sex");
						// A non-empty value other than the label must be an integer string;
						// anything else throws NumberFormatException here.
						xingbie = Integer.valueOf(sex);
					}
					// Age is compared with no label, so any non-empty value is parsed.
					if(!TextUtils.isEmpty(data.getStringExtra("age"))){
						age =data.getStringExtra("age");
						nianxian= Integer.valueOf(age);
					}
					if(!TextUtils.isEmpty(data.getStringExtra("thisCityId"))&&!data.getStringExtra("thisCityId").equals("城市")){
						thisCity1 =data.getStringExtra("thisCityId");
					}
					if(!TextUtils.isEmpty(data.getStringExtra("type"))&&!data.getStringExtra("type").equals("类型")){
						types =data.getStringExtra("type");
						leixing = Integer.valueOf(types);
					}
					// The new filters apply from page 1 with an empty list, and later pages and
					// refreshes keep sending them.
					ddr_list.clear();
					page_ddr = 1;
					nateworkDdr();
					ddrMianAdapter = new DdrMianAdapter(mContext, ddr_list);
					listview_ddr.setAdapter(ddrMianAdapter);
					break;
				}
			}
		}
	}

	/**
	 * Refreshes the avatar from stored "pic" only on tabs 4 and 6. An avatar changed in the XIUGAI screen
	 * reaches the view this way, since onActivityResult has no XIUGAI branch.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The MapView is told about resume, pause and destroy in the matching fragment callbacks
		// so it can start and stop its rendering.
		map_myys.onResume();
		if (type == 6 || type == 4) {
			if (SPUtil.get(mContext, "pic").equals("")) {
				img_tx.setImageResource(R.drawable.touxiang);
			} else {
				String path = SPUtil.get(mContext, "pic");
				imageLoader.DisplayImage(path, img_tx);
			}
		}
	}

	@Override
	public void onPause() {
		// The map is paused before the fragment's own pause runs.
		map_myys.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The map is destroyed together with the fragment's view, because init builds a new
		// MapView reference on the next onCreateView.
		map_myys.onDestroy();
		super.onDestroyView();
	}
}
