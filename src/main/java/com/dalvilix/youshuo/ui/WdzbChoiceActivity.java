/*
 * Lets the user pick search filters (distance, spending range, sort order and a star rating) and
 * returns them to the screen that launched it. getData reads the four current codes from the
 * launching intent and turns each into its label. Tapping a label opens one of three full-screen
 * popups, and each row in a popup overwrites the matching field and label. The four String fields
 * are the only state, and the outer activity and its inner popup classes share them. The confirm
 * button sends all four back with result code 1, while the back area finishes with no result.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.DialogTools;

public class WdzbChoiceActivity extends Activity implements OnClickListener{
	private TextView tv_title,tv_jl,tv_price,tv_px;
	private LinearLayout ll_back;
	private Button btn_main_sub;
	private Context context;
	private DialogTools dialogTools;
	private RatingBar rb_xing;
	private LinearLayout ly_all;
	/**
	 * Filter codes as sent back to the caller: distance is "1", "5" or "10", consumption "100",
	 * "200" or "201", px_type "1" to "6", and evaluation is the rating as text; an empty string
	 * means nothing chosen.
	 */
	private String distance="",consumption="",px_type="",evaluation="";
	/**
	 * Result code passed to setResult when the user confirms, so the caller can tell this result
	 * apart.
	 */
	private int SHAIXUAN=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wdzb_choice);
		// initView must run before getData and setListener, since both use the views it looks up.
		initView();
		getData();
		setListener();
		tv_title.setText("筛选条件");
		btn_main_sub.setText("确定");
	}
	private void initView() {
		context=this;
		dialogTools=new DialogTools();
		tv_title=(TextView) findViewById(R.id.tv_title);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub=(Button) findViewById(R.id.btn_main_sub);
		ly_all=(LinearLayout) findViewById(R.id.ly_all);
		tv_jl=(TextView) findViewById(R.id.tv_jl);
		tv_price=(TextView) findViewById(R.id.tv_price);
		rb_xing=(RatingBar) findViewById(R.id.rb_xing);
		tv_px=(TextView) findViewById(R.id.tv_px);
	}
	private void setListener() {
		ll_back.setOnClickListener(this);
		tv_jl.setOnClickListener(this);
		tv_price.setOnClickListener(this);
		tv_px.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		rb_xing.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
				// Stores the rating as its float text, so 3.5 stars becomes "3.5"; getData parses
				// the same form back when the screen is opened again.
				evaluation=String.valueOf(ratingBar.getRating());
			}
		});
	}
	/**
	 * 获取传递过来的数据
	 */
	public void getData() {
		// All four extras are read with getStringExtra and then compared with equals, so the
		// caller is expected to put each one, using an empty string for no choice.
		distance=getIntent().getStringExtra("distance");
		px_type=getIntent().getStringExtra("px_type");
		consumption=getIntent().getStringExtra("consumption");
		evaluation=getIntent().getStringExtra("evaluation");
		
		// Maps the code to the same label the distance popup sets; an unknown code leaves the
		// layout's default text in place.
		if(!distance.equals("")){
			if(distance.equals("1")){
				tv_jl.setText("500米以内");
			}else if(distance.equals("5")){
				tv_jl.setText("1KM以内");
			}else if(distance.equals("10")){
				tv_jl.setText("1KM以上");
			}
		}
		if(!px_type.equals("")){
			if(px_type.equals("1")){
				tv_px.setText("评价分数");
			}else if(px_type.equals("2")){
				tv_px.setText("收藏次数");
			}else if(px_type.equals("3")){
				tv_px.setText("分享次数");
			}else if(px_type.equals("4")){
				tv_px.setText("评价人数");
			}else if(px_type.equals("5")){
				tv_px.setText("预计消费价格");
			}else if(px_type.equals("6")){
				tv_px.setText("距离你最近");
			}
		}
		// "201" is paired with the label 200元以上, matching the third row of the price popup.
		if(!consumption.equals("")){
			if(consumption.equals("100")){
				tv_price.setText("100元以内");
			}else if(consumption.equals("200")){
				tv_price.setText("200元以内");
			}else if(consumption.equals("201")){
				tv_price.setText("200元以上");
			}
		}
		// A non-empty evaluation must be numeric text, e.g. "4.0" sets four stars; getData runs
		// before setListener, so this setRating does not reach the rating listener, and evaluation
		// already holds this text.
		if(!evaluation.equals("")){
			float num=Float.parseFloat(evaluation);
			rb_xing.setRating(num);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jl:
			// Each tap builds and shows a new popup anchored on ly_all; the popup writes straight
			// into this activity's fields and labels.
			new PopupWindowJl(context, ly_all);
			break;
		case R.id.tv_price:
			new PopupWindowJg(context, ly_all);
			break;
		case R.id.tv_px:
			new PopupWindowPx(context, ly_all);
			break;
		case R.id.ll_back:
			// Finishing without setResult gives the caller RESULT_CANCELED, so choices made on
			// this screen are dropped.
			finish();
			break;
		case R.id.btn_main_sub:
			// Sends all four current codes, unchanged ones included, so the caller gets the whole
			// filter set at once.
			Intent intent=new Intent();
			intent.putExtra("distance", distance);
			intent.putExtra("consumption", consumption);
			intent.putExtra("px_type", px_type);
			intent.putExtra("evaluation", evaluation);
			setResult(SHAIXUAN, intent);
			finish();
			break;
		default:
			break;
		}
	}
	//距离选择弹出
	public class PopupWindowJl extends PopupWindow {
		/**
		 * The popup shows itself as soon as it is constructed, so callers only need new; it fills
		 * the screen, is placed at the bottom of parent, and its content fades in.
		 */
		public PopupWindowJl(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.wdzb_pop_juli, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// PopupWindow only dismisses on an outside touch or the back key when it has a
			// background, hence the empty drawable together with the two flags below.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			// The rows are looked up after showAtLocation; they only need their listeners before
			// the user can tap them.
			LinearLayout ly_popjl_duan=(LinearLayout) view.findViewById(R.id.ly_popjl_duan);
			LinearLayout ly_popjl_zhong=(LinearLayout) view.findViewById(R.id.ly_popjl_zhong);
			LinearLayout ly_popjl_chang=(LinearLayout) view.findViewById(R.id.ly_popjl_chang);
			LinearLayout ly_popjl_del=(LinearLayout) view.findViewById(R.id.ly_popjl_del);
			ly_popjl_duan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each row sets the code and the label together so the two match, then closes
					// the popup.
					distance="1";
					tv_jl.setText("500米以内");
					dismiss();
				}
			});
			ly_popjl_zhong.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					distance="5";
					tv_jl.setText("1KM以内");
					dismiss();
				}
			});
			ly_popjl_chang.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					distance="10";
					tv_jl.setText("1KM以上");
					dismiss();
				}
			});
			ly_popjl_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The close row dismisses without touching distance, so the previous choice
					// stays.
					dismiss();
				}
			});
		}
	}
	//价格选择弹出
	public class PopupWindowJg extends PopupWindow {
		/**
		 * Built the same way as the distance popup, with three price rows writing consumption and
		 * tv_price.
		 */
		public PopupWindowJg(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.wdzb_pop_jiage, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout ly_popjg_di=(LinearLayout) view.findViewById(R.id.ly_popjg_di);
			LinearLayout ly_popjg_zhong=(LinearLayout) view.findViewById(R.id.ly_popjg_zhong);
			LinearLayout ly_popjg_gao=(LinearLayout) view.findViewById(R.id.ly_popjg_gao);
			LinearLayout ly_popjg_del=(LinearLayout) view.findViewById(R.id.ly_popjg_del);
			ly_popjg_di.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					consumption="100";
					tv_price.setText("100元以内");
					dismiss();
				}
			});
			ly_popjg_zhong.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					consumption="200";
					tv_price.setText("200元以内");
					dismiss();
				}
			});
			ly_popjg_gao.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					consumption="201";
					tv_price.setText("200元以上");
					dismiss();
				}
			});
			ly_popjg_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	//排序选择弹出
	public class PopupWindowPx extends PopupWindow {
		/**
		 * Six sort rows map to px_type "1" to "6" in the same order getData checks them, plus a
		 * close row that keeps the current value.
		 */
		public PopupWindowPx(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.wdzb_pop_paixu, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout ly_poppx_pjfs=(LinearLayout) view.findViewById(R.id.ly_poppx_pjfs);
			LinearLayout ly_poppx_sccs=(LinearLayout) view.findViewById(R.id.ly_poppx_sccs);
			LinearLayout ly_poppx_fxcs=(LinearLayout) view.findViewById(R.id.ly_poppx_fxcs);
			LinearLayout ly_poppx_pjrs=(LinearLayout) view.findViewById(R.id.ly_poppx_pjrs);
			LinearLayout ly_poppx_xfjg=(LinearLayout) view.findViewById(R.id.ly_poppx_xfjg);
			LinearLayout ly_poppx_glzj=(LinearLayout) view.findViewById(R.id.ly_poppx_glzj);
			LinearLayout ly_popjg_del=(LinearLayout) view.findViewById(R.id.ly_popjg_del);
			ly_poppx_pjfs.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					px_type="1";
					tv_px.setText("评价分数");
					dismiss();
				}
			});
			ly_poppx_sccs.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					px_type="2";
					tv_px.setText("收藏次数");
					dismiss();
				}
			});
			ly_poppx_fxcs.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					px_type="3";
					tv_px.setText("分享次数");
					dismiss();
				}
			});
			ly_poppx_pjrs.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					px_type="4";
					tv_px.setText("评价人数");
					dismiss();
				}
			});
			ly_poppx_xfjg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					px_type="5";
					tv_px.setText("预计消费价格");
					dismiss();
				}
			});
			ly_poppx_glzj.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					px_type="6";
					tv_px.setText("距离你最近");
					dismiss();
				}
			});
			ly_popjg_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Reports the page start to Baidu mobile statistics; it must stay paired with
		// StatService.onPause below.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
