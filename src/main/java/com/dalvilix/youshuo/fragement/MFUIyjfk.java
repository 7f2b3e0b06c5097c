/*
 * Shows a feedback screen where the user types text and taps submit, and the trimmed text is
 * posted with the stored user id and a platform marker to the feedback endpoint. onCreateView
 * inflates the layout, fills the view fields in initView and only then wires listeners and sets
 * texts, because those steps dereference the fields initView fills. onClick checks the input, and
 * natework checks connectivity, opens a progress dialog and sends the request. Every outcome of
 * the async response closes that dialog and shows a toast, and the back row opens the host's
 * sliding menu and hides the keyboard.
 */
package com.dalvilix.youshuo.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.logs.LogX;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

@SuppressLint("ValidFragment")
public class MFUIyjfk extends xFragment implements View.OnClickListener {
    private static final String TAG ="MFUIyjfk";	
	private String StrUrl = "";	
	private TextView tv_title; 
	private Button btn_main_sub;
	private DialogTools dialogTools;
	private EditText et_yj;
	private LinearLayout ll_back;

	public MFUIyjfk() {
	}

	/**
	 * Stores the given fragment manager in the inherited fm field and keeps the URL string; the
	 * no-argument constructor leaves StrUrl empty.
	 */
	public MFUIyjfk(FragmentManager mfm, String strURL) {
		fm = mfm;
		StrUrl = strURL;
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
	public void onAttach(Activity in_activity) {
		LogX.d(TAG, "Fragment onAttach");
		super.onAttach(in_activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreateView");
		View v = inflater.inflate(R.layout.mfui_yjfk, container, false);
		// mContext is taken from the inflated view and is later used by every toast, the dialog
		// and the network check, so it must be set before any click can reach those paths.
		mContext = v.getContext();
		// initView must run before setListener, the setText calls and AddHeaderShowMenu, which
		// would otherwise dereference null fields.
		initView(v);
		setListener();
		tv_title.setText("意见反馈");
		btn_main_sub.setText("确定");
		AddHeaderShowMenu(v);
		return v;
	}
    //加载控件
	private void initView(View v) {
		dialogTools = new DialogTools();
		tv_title= (TextView) v.findViewById(R.id.tv_title);
		ll_back= (LinearLayout) v.findViewById(R.id.ll_back);
		btn_main_sub =(Button) v.findViewById(R.id.btn_main_sub);
		 et_yj = (EditText) v.findViewById(R.id.et_yj);
	}
	
	//加载点击监听器
		private void setListener(){	
			btn_main_sub.setOnClickListener(this);
		}	

	// 返回按钮：显示侧滑菜单并隐藏软键盘
	protected void AddHeaderShowMenu(View v) {	
	ll_back.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			LogX.d(TAG, "显示菜单......");
			if (getActivity() instanceof SlideMenuMain) {
				SlideMenuMain ra = (SlideMenuMain) getActivity();
				ra.getSlidingMenu().showMenu();
				// peekDecorView can return null when the window has no decor yet, so the keyboard
				// is hidden only when there is a view whose window token can be passed.
				View view = MFUIyjfk.this.getActivity().getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) MFUIyjfk.this.getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}

		}
	});
				
	}
	
	/**
	 * 提交意见联网
	 * @param strContent
	 */
	private void natework(String strContent) {
		//判断网络
		if (CommonUtils.isNetWorkConnected(mContext)) {
			// The dialog opened here is dismissed in both result branches, in the parse-error
			// catch and in onFailure, so each completed request closes it.
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("itype", StaticValues.ANDROID);
			params.put("content",strContent);
			
			new AsyncHttpClient().post(URLUtil.Yjfk(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
					// A missing success key gives a null Boolean that fails on unboxing, and
					// non-JSON text fails in parsing; both land in the catch and show the generic
					// error toast. Both branches show the server's msg field, but only success
					// clears the input.
					boolean isSucess = JSONObject.parseObject(response).getBoolean("success");
						if (isSucess) {
							//清空
							et_yj.setText("");
							Toast.makeText(mContext, JSONObject.parseObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						} else {
							Toast.makeText(mContext, JSONObject.parseObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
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
					Toast.makeText(mContext,"服务器或网络异常!",Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
			}else{
				Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_sub:
			// Trimming makes input of only spaces count as empty, e.g. "   " becomes "" and stops
			// with a prompt instead of sending a request.
			String strContent =et_yj.getText().toString().trim();
			if (strContent.equals("")) {
				Toast.makeText(mContext, "请提出您的宝贵意见！", Toast.LENGTH_SHORT).show();
				return;
			}else{
				natework(strContent);
			}			
			break;
		}
	}
	
	
	
	
}
