/*
 * A fragment with a form for recommending a place: a type, a name, a phone number, an address, a
 * cost, a description and an optional photo, which it posts to a server. onCreateView inflates the
 * layout and wires the listeners. Taps then open a popup for the type, a popup for the photo
 * source, or an address-picker activity. Results from those activities come back through
 * onActivityResult and fill the shared state fields: mCurrentPhotoPath, tjType/comeType and
 * longitude/latitude/address. The submit button validates the inputs in a fixed order and then
 * calls natework, which sends a multipart POST. A success reply clears the form through setNull.
 */
package com.dalvilix.youshuo.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.logs.LogX;
import com.dalvilix.youshuo.ui.ChoiceAddressActivity;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.FormatTools;
import com.dalvilix.youshuo.utils.MobileValidatorType;
import com.dalvilix.youshuo.utils.PictureUtil;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lint check is suppressed because the class has a constructor with arguments. The platform
 * recreates fragments with the no-argument constructor, so fm and strUrl set by the second
 * constructor are not restored after recreation.
 */
@SuppressLint("ValidFragment")
public class MFUIwytj extends xFragment implements OnClickListener{
	private static final String TAG="MFUIwytj";
	private LinearLayout ll_back,ly_all,ly_imgpic,ly_addpic;
	private Button btn_main_sub;
	private TextView tv_title,tv_lx,tv_address;
	private String strUrl="";
	/**
	 * tjType and comeType are always set as a pair by PopupWindowType: 3/2, 1/3 or 2/4. An empty
	 * tjType means no type has been chosen and blocks submission.
	 */
	private String tjType="",comeType="";
	private DialogTools dialogTools;
	private EditText et_title,et_money,et_content,et_phone;
	private ImageView img_pic;
	/**
	 * The three request codes tell apart the camera, gallery and address results that arrive in
	 * onActivityResult.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_TAKE_PICK=2;
	private static final int ADDRESS=3;
	private File filePhoto;
    /**
     * mCurrentPhotoPath is the file that natework uploads, and empty means no photo. longitude,
     * latitude and address are filled only by the address picker's result, and an empty address
     * blocks submission.
     */
    private String mCurrentPhotoPath="",longitude="",latitude="",address="";
    /**
     * Holds the photo path from before the camera was launched, so a cancelled capture can roll
     * back to it.
     */
    private String mPreviousPhotoPath="";
    private MobileValidatorType mobileValidatorType;
	public MFUIwytj(){
	}
	
	/**
	 * fm is a field inherited from xFragment and is not declared here.
	 */
	public MFUIwytj(FragmentManager mfm,String strURL){
		fm=mfm;
		strUrl=strURL;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreate");
		super.onCreate(savedInstanceState);
		// The path is restored because the camera app may run while this fragment is destroyed and
		// recreated. Without the saved path, onActivityResult would not know which file the camera
		// wrote.
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The camera was given mCurrentPhotoPath as EXTRA_OUTPUT, so on RESULT_OK the image is
    	// already at that path. On cancel the empty temp file is deleted and the earlier path is
    	// restored, so a previously chosen photo stays the one uploaded.
    	if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                PictureUtil.galleryAddPic(mContext, mCurrentPhotoPath);
                filePhoto=new File(mCurrentPhotoPath);
                ly_imgpic.setVisibility(View.VISIBLE);
                img_pic.setImageBitmap(PictureUtil.getSmallBitmap(mCurrentPhotoPath));
            } else {
                PictureUtil.deleteTempFile(mCurrentPhotoPath);
                mCurrentPhotoPath = mPreviousPhotoPath;
            }
        } else if(requestCode == REQUEST_TAKE_PICK) {   
        	// The gallery returns a content Uri. The file path needed for the upload is read from
        	// the DATA column, while the preview bitmap is decoded from the Uri itself through the
        	// ContentResolver.
        	if(resultCode == Activity.RESULT_OK&&data!=null){
   			 ly_imgpic.setVisibility(View.VISIBLE);
    		 Uri uri = data.getData();    			   			
    			String[] proj = {MediaStore.Images.Media.DATA};  			              
                Cursor cursor = ((Activity) mContext).managedQuery(uri, proj, null, null, null);  			          
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  			              
                cursor.moveToFirst();
                mCurrentPhotoPath = cursor.getString(column_index);   
                // The provider can report no file path. Using "" keeps later new File and equals
                // calls off null, but then no photo file is uploaded.
                if (mCurrentPhotoPath == null) {
                	mCurrentPhotoPath = "";
                }
                Log.e("uri", uri.toString());  			     
                ContentResolver cr = mContext.getContentResolver();  			
                try {   				           			
            		Bitmap bitmap = PictureUtil.getSmallBitmap(cr, uri);
                	img_pic.setImageBitmap(bitmap);  			       
                	} catch (FileNotFoundException e) {  			           			
                		Log.e("Exception", e.getMessage(),e);  			      
                		}
           		   }
        	}else if(requestCode == ADDRESS){
        		// the address picker answers with result code 3
        		if (resultCode == 3&&data!=null){
        			longitude = data.getStringExtra("longitude");
        			latitude = data.getStringExtra("latitude");
        			address = data.getStringExtra("address");
        			tv_address.setText(address);
        		}
        	}
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogX.d(TAG, "Fragment onCreateView");
		// mContext is taken from the inflated view and is used by every toast, dialog, popup and
		// request that follows, so it must be set before initView and setListener run.
		View v = inflater.inflate(R.layout.mfui_wytj, container, false);
		mContext = v.getContext();
		initView(v);
		setListener();
		tv_title.setText("我要推荐");
		btn_main_sub.setText("确定");
		
		AddHeaderShowMenu(v);
		return v;
	}

	private void initView(View v) {
		dialogTools = new DialogTools();
		mobileValidatorType = new MobileValidatorType();
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		ll_back = (LinearLayout) v.findViewById(R.id.ll_back);
		btn_main_sub = (Button) v.findViewById(R.id.btn_main_sub);
		ly_all = (LinearLayout) v.findViewById(R.id.ly_all);
		tv_lx = (TextView) v.findViewById(R.id.tv_lx);
		et_title = (EditText) v.findViewById(R.id.et_title);
		tv_address = (TextView) v.findViewById(R.id.tv_address);
		et_money = (EditText) v.findViewById(R.id.et_money);
		et_content=(EditText) v.findViewById(R.id.et_content);
		ly_imgpic=(LinearLayout) v.findViewById(R.id.ly_imgpic);
		img_pic=(ImageView) v.findViewById(R.id.img_pic);
		ly_addpic=(LinearLayout) v.findViewById(R.id.ly_addpic);
		et_phone=(EditText) v.findViewById(R.id.et_phone);
	}
	
	private void setListener(){
		ly_addpic.setOnClickListener(this);
		tv_lx.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	private void setNull(){
		tv_lx.setText("");
		et_title.setText("");
		et_phone.setText("");
		tv_address.setText("");
		et_money.setText("");
		et_content.setText("");
		ly_imgpic.setVisibility(View.GONE);
		img_pic.setBackgroundDrawable(null);
		mCurrentPhotoPath="";
		tjType="";
		comeType="";
		longitude="";
		latitude="";
		address="";
	}
	
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp=format.format(new Date());
		String imageFileName="teacher_"+timeStamp+".jpg";
		File image=new File(PictureUtil.getAlbumDir(),imageFileName);
		mPreviousPhotoPath=mCurrentPhotoPath;
		mCurrentPhotoPath=image.getAbsolutePath();
		return image;
	}

	@SuppressLint("NewApi")
	private void showSuccess(String type,String content){
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.show_success_dialog, null);
		dialog.setContentView(dialog_view);

		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		ImageView img_tips=(ImageView) dialog_view.findViewById(R.id.img_tips);
		TextView tv_tips=(TextView) dialog_view.findViewById(R.id.tv_tips);
		if(type.equals("1")){
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_suc));
			tv_tips.setText(content);
		}else if(type.equals("2")){
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_er));
			tv_tips.setText(content);
		}
	
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// Outside touches are ignored, so the dialog closes only through btn_yes.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * When there is no network it shows only a toast, with no loading dialog and no request.
	 * Otherwise it shows the loading dialog first; each callback below dismisses it.
	 */
	private void natework(String title,String content,String money,String phone){
		if (CommonUtils.isNetWorkConnected(mContext)) {
			File file = new File(mCurrentPhotoPath);
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// The user id comes from stored preferences. The cost is sent as the trimmed text, not
			// as the parsed number.
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("businessman_type", tjType);
			params.put("businessman_name", title);
			params.put("address", address);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("telephone", phone);
			params.put("consumption", money);
			params.put("remarks", content);
			params.put("itype", comeType);
			try {
				// If the file does not exist, for example when the path is "", put throws
				// FileNotFoundException. That is caught, and the request goes out without a file.
				params.put("file",file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.SendTj(), params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// If success is false, an error dialog is shown and the input is
								// kept for a retry. If the reply is not JSON or lacks success, the
								// exception path shows a toast instead; a missing key makes
								// getBoolean return null, which fails on unboxing.
								JSONObject result = JSONObject.parseObject(arg0);
								if (result.getBoolean("success")) {
									showSuccess("1", "推荐成功!");
									setNull();
									dialogTools.dismissDialog();
								} else {
									showSuccess("2", "推荐失败!");
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!",Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							// A transport or server error shows both a toast and the error dialog.
							// The form is not cleared.
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext, "服务器或网络异常!",Toast.LENGTH_SHORT).show();
							showSuccess("2", "推荐失败!");
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 描述：添加头部监听与显示效果
	 */
	protected void AddHeaderShowMenu(View v) {
		// The back area opens the sliding menu only when the host activity is a SlideMenuMain;
		// with any other host the tap does nothing.
		ll_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				LogX.d(TAG, "显示菜单......");
				if (getActivity() instanceof SlideMenuMain) {
					SlideMenuMain ra = (SlideMenuMain) getActivity();
					ra.getSlidingMenu().showMenu();
				}
			}});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ly_addpic:
			 new PopupWindows(mContext, ly_all);			
			break;
		case R.id.tv_address:
			Intent intent = new Intent(mContext, ChoiceAddressActivity.class);
			startActivityForResult(intent, ADDRESS);
	 		break;
		case R.id.tv_lx:
			new PopupWindowType(mContext, ly_all);			
			break;
		case R.id.btn_main_sub:
			// Checks run in order, and only the first failure is reported. For example, phone
			// "abc" is rejected by IsAllCallNum before the address is even looked at.
			String title=et_title.getText().toString().trim();
			String money=et_money.getText().toString().trim();
			String content=et_content.getText().toString().trim();
			String phone=et_phone.getText().toString().trim();
			if(tjType.equals("")){
				Toast.makeText(mContext, "请选择推荐的类型!", Toast.LENGTH_SHORT).show();
			}else if(title.equals("")){
				Toast.makeText(mContext, "请填写推荐名称!", Toast.LENGTH_SHORT).show();
			}else if(phone.equals("")){
				Toast.makeText(mContext, "请填写联系电话!", Toast.LENGTH_SHORT).show();
			}else if(!FormatTools.IsAllCallNum(phone)){
				Toast.makeText(mContext, "请填写正确的联系电话!", Toast.LENGTH_SHORT).show();
			}else if(address.equals("")){
				Toast.makeText(mContext, "请选择地址!", Toast.LENGTH_SHORT).show();
			}else if(money.equals("")){
				Toast.makeText(mContext, "请填写费用！", Toast.LENGTH_SHORT).show();
			}else{
				// The cost must parse as a double: "12.5" passes and "12元" fails. The break leaves
				// the switch at once, so the description check and the upload are skipped.
				try {
					Double.parseDouble(money);
				} catch (Exception e) {
					Toast.makeText(mContext, "请填写正确的费用！", Toast.LENGTH_SHORT).show();
					break;
				}  
				if(content.equals("")){
					Toast.makeText(mContext, "请填写推荐描述！", Toast.LENGTH_SHORT).show();
				}else{
					natework(title,content,money,phone);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Mirrors the back-area tap: the back key opens the sliding menu when the host is a
	 * SlideMenuMain.
	 */
	private void onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getActivity() instanceof SlideMenuMain) {
				SlideMenuMain ra = (SlideMenuMain) getActivity();
				ra.getSlidingMenu().showMenu();
			}
		}
	}
	
	
	/**
	 * A full-screen popup anchored at the bottom of ly_all. Each option sets the visible label and
	 * the tjType/comeType pair and then closes. Cancel only closes, leaving any earlier choice in
	 * place.
	 */
	public class PopupWindowType extends PopupWindow {
		
		public PopupWindowType(Context mContext, View parent) {
			 View view = View.inflate(mContext, R.layout.xgl_pop_type, null);
			 view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			 setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			 setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			 // A background drawable is set so that touches outside the popup and the back key
			 // dismiss the PopupWindow.
			 setBackgroundDrawable(new BitmapDrawable());
			 setFocusable(true);
			 setOutsideTouchable(true);
			 setContentView(view);
			 showAtLocation(parent,Gravity.BOTTOM, 0, 0);
			 update();	 
			LinearLayout ly_pop_jd=(LinearLayout) view.findViewById(R.id.ly_pop_jd);
			LinearLayout ly_pop_jiud=(LinearLayout) view.findViewById(R.id.ly_pop_jiud);
			LinearLayout ly_pop_ms=(LinearLayout) view.findViewById(R.id.ly_pop_ms);
			LinearLayout ly_pop_del=(LinearLayout) view.findViewById(R.id.ly_pop_del);	
			ly_pop_jd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_lx.setText("景点");
					tjType="3";
					comeType="2";
					dismiss();
				}
			});
			
			ly_pop_jiud.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_lx.setText("酒店");
					tjType="1";
					comeType="3";
					dismiss();
				}
			});
			
			ly_pop_ms.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_lx.setText("美食");
					tjType="2";
					comeType="4";
					dismiss();
				}
			});
			
			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});			 
		}
	}
	
	/**
	 * A popup for choosing the photo source: camera, gallery, or cancel. Cancel closes it without
	 * touching mCurrentPhotoPath.
	 */
	public class PopupWindows extends PopupWindow {
		
		public PopupWindows(Context mContext, View parent) {
			 View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			 view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			 setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			 setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			 setBackgroundDrawable(new BitmapDrawable());
			 setFocusable(true);
			 setOutsideTouchable(true);
			 setContentView(view);
			 showAtLocation(parent,Gravity.BOTTOM, 0, 0);
			 update();	 
			LinearLayout ly_pop_pz=(LinearLayout) view.findViewById(R.id.ly_pop_pz);
			LinearLayout ly_pop_xc=(LinearLayout) view.findViewById(R.id.ly_pop_xc);
			LinearLayout ly_pop_del=(LinearLayout) view.findViewById(R.id.ly_pop_del);
			ly_pop_pz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try {
			            // createImageFile sets mCurrentPhotoPath before the camera starts, so the
			            // REQUEST_TAKE_PHOTO branch knows where the image lands. On IOException
			            // the camera is not launched, but the popup still closes.
			            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
	                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			        } catch (IOException e) {
			                e.printStackTrace();
			        }
					dismiss();
				}
			});		
			
			ly_pop_xc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, REQUEST_TAKE_PICK);
					dismiss();
				}
			});
			
			ly_pop_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});			 
		}
	}
}
