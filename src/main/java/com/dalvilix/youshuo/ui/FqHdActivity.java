/*
 * Screen for creating a new activity: it gathers a title, type, city, dates, meeting place and
 * time, fee, participant limits, a phone number and an optional picture, then posts them as one
 * multipart request to URLUtil.Fqhd(). One onClick dispatches every tap by view id: the city comes
 * back through onActivityResult, dates come from wheel dialogs steered by timeType, and the type
 * comes from PopupWindowAdd once natework1 has loaded the list. A picture comes from PopupWindows
 * via the camera or gallery, and bitmapToString then writes a compressed copy whose path natework
 * uploads. The static mCurrentPhotoPath and img_path carry the picture between these steps, and
 * mCurrentPhotoPath is also saved across recreation.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.adapter.PopLeixingAdapter;
import com.dalvilix.youshuo.ipc.ApplicationIPC;
import com.dalvilix.youshuo.model.LeiXingModel;
import com.dalvilix.youshuo.time.ScreenInfo;
import com.dalvilix.youshuo.time.WheelMain;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.MobileValidatorType;
import com.dalvilix.youshuo.utils.PictureUtil;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener; setListener registers it on every tappable view, and onClick
 * tells the views apart by id.
 */
public class FqHdActivity extends Activity implements View.OnClickListener{

	/**
	 * Set to this activity in onCreate, before initView, so the views, dialogs and network
	 * callbacks all share it.
	 */
	private Context mContext;
	private LinearLayout ll_back ,ly_addpic,ly_all;
	private Button btn_main_sub;
	private TextView tv_title,tv_city,tv_starttime,tv_endtime,img_text,tv_endtimebm,tv_lx,tv_jihetime
	,tv_shuoming,tv_content;
	private EditText et_min ,et_max ,et_phone ,et_title ,et_money,et_content,et_address,et_jiheaddress;
	private ImageView img_pic;
	private RelativeLayout ly_imgpic;

	/**
	 * Read by initView to make the picture preview half as tall as the screen is wide.
	 */
	private int mScreenWidth;
	private File filePhoto;
	/**
	 * Holds the activit_type array from the last successful natework1 response.
	 */
	private JSONArray jsonArray;
	/**
	 * Replaced with a new popup each time a natework1 response succeeds.
	 */
	private PopupWindowAdd popupadd;

	/**
	 * The three request codes are what tell the branches of onActivityResult apart.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;
	private static final int REQUEST_TAKE_PICK = 5;
	private static final int XZCS=3;
	/**
	 * Type id set by the PopupWindowAdd adapter callback; submission stops while it is empty, and
	 * natework sends it as activit_type.
	 */
	private String hdType="";
	/**
	 * Filled from the ChoiceCtiyActivity result; cityId is converted to an int at submit time, and
	 * thisCity is only shown on tv_city.
	 */
	private String cityId="",thisCity="";
	/**
	 * Filled by natework1 and handed to PopLeixingAdapter, so the popup shows whatever the last
	 * load left in it.
	 */
	private ArrayList<LeiXingModel> list;
	private DialogTools dialogTools;
	private MobileValidatorType mobileValidatorType;
	private WheelMain wheelMain;
	/**
	 * Set in onClick before showTimeDialog opens: "1" start, "2" end, "3" signup deadline, "4"
	 * meeting time.
	 */
	private String timeType="";
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Static, so it is computed once when the class loads; the directory must already exist, or
	 * createNewFile in bitmapToString throws and is caught.
	 */
	static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kldy/img/";// 压缩后图片的保存路径
	/**
	 * Static, and also written to the saved state, because the activity may be recreated while the
	 * camera app runs, and the result branch needs this path.
	 */
	private static String mCurrentPhotoPath = "";
	/**
	 * Path of the compressed copy that natework uploads. bitmapToString sets it and setNull clears it.
	 */
	private static String img_path = "";

	/**
	 * The city branch checks only that data is non-null and ignores resultCode, while the camera
	 * and gallery branches act only on RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == XZCS){
			if(data!=null){
				cityId=data.getStringExtra("selectCityId");
				thisCity=data.getStringExtra("selectCity");

				tv_city.setText(thisCity);
			}
		}
		else if (requestCode == REQUEST_TAKE_PHOTO) {
			// The camera writes to the file chosen by createImageFile through EXTRA_OUTPUT, so
			// this branch reads mCurrentPhotoPath and not data.
			if (resultCode == Activity.RESULT_OK) {
				PictureUtil.galleryAddPic(this,mCurrentPhotoPath);
				filePhoto = new File(mCurrentPhotoPath);
				// Writes the compressed copy whose path natework later uploads.
				bitmapToString(mCurrentPhotoPath);
				ly_imgpic.setVisibility(View.VISIBLE);
				// The camera preview is decoded from the original file, while the gallery preview
				// below uses the compressed copy.
				img_pic.setImageBitmap(PictureUtil.getSmallBitmap(mCurrentPhotoPath));
				img_text.setText("重新获取");
			}
			else {
				// Delete the temporary image file
				PictureUtil.deleteTempFile(mCurrentPhotoPath);
			}
		}
		else if(requestCode == REQUEST_TAKE_PICK){
			// For a gallery pick, the returned content Uri is turned into a file path through the
			// MediaStore DATA column.
			if (resultCode == Activity.RESULT_OK) {
				if(null!=data){
					ly_imgpic.setVisibility(View.VISIBLE);
					Uri uri = data.getData();
					String [] proj = {MediaStore.Images.Media.DATA};
					// managedQuery ties the cursor to the activity's lifecycle, so it is not
					// closed here.
					Cursor cursor = ((Activity)mContext).managedQuery(uri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					// Overwrites the shared path, because bitmapToString names its copy after
					// mCurrentPhotoPath and not after its argument.
					mCurrentPhotoPath=cursor.getString(column_index);
					bitmapToString(mCurrentPhotoPath);
					// If bitmapToString decoded nothing, img_path keeps its earlier value, and
					// this preview shows that older file.
					img_pic.setImageDrawable(Drawable.createFromPath(img_path));
					img_text.setText("重新获取");

				}
			}
		}
	}

	/**
	 * Returns the rounded smaller of the height and width ratios, or 1 when the image fits. For a
	 * 3000x4000 image with targets 480x800, heightRatio is round(5.0)=5 and widthRatio is
	 * round(6.25)=6, so it returns 5. For 900 high by 400 wide, heightRatio is round(1.125)=1, so
	 * no downscaling happens.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// 源图片大于目标尺寸时才需要缩放
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Decodes the file twice: once for its bounds only, then for real at the sample size for a
	 * 480x800 target. It returns null when the file cannot be decoded.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
		options.inJustDecodeBounds = true;
		// 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
		BitmapFactory.decodeFile(filePath, options);
		// 计算缩放比
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		Bitmap bm = null;
		// 当inJustDecodeBounds设为false时,BitmapFactory.decodeFile()会将图片载入内存中
		options.inJustDecodeBounds = false;
		bm = BitmapFactory.decodeFile(filePath, options);
		return bm;
	}

	/**
	 * Writes a JPEG copy at quality 50 of the downscaled image into imageDir and records its path
	 * in img_path. It returns nothing, and it writes nothing when decoding fails.
	 */
	public static void bitmapToString(String filePath) {
		Bitmap bm = getSmallBitmap(filePath);
		if(bm!=null){
			// The file name comes from mCurrentPhotoPath, not from filePath; for a path ending in
			// "/teacher_x.jpg" the copy is imageDir plus "copy_teacher_x.jpg". If there is no
			// slash, lastIndexOf gives -1, so the whole string is used.
			String name=mCurrentPhotoPath.substring((mCurrentPhotoPath.lastIndexOf("/")+1), mCurrentPhotoPath.length());
			System.out.println("替换后："+imageDir+"copy_"+name);
			// img_path is set before the write, so it points at the copy's path even when the
			// write below fails.
			img_path=imageDir+"copy_"+name;
			File file=new File(img_path);
			try {
				// createNewFile returns false for an existing file, and the stream then overwrites
				// it; a missing directory throws IOException, which is caught below.
				file.createNewFile();
				FileOutputStream  fos = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the camera path before anything else, so a photo taken while the activity was
	 * destroyed can still be found in onActivityResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mfui_fqhd);
		mContext = this;
		// The screen width is measured before initView, which uses it to size the preview.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		initView();
		setListener();
	}

	private void initView() {
		dialogTools=new DialogTools();
		list=new ArrayList<LeiXingModel>();
		mobileValidatorType=new MobileValidatorType();
		tv_title=(TextView)findViewById(R.id.tv_title);
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		btn_main_sub=(Button)findViewById(R.id.btn_main_sub);
		et_min=(EditText)findViewById(R.id.et_min);
		et_max=(EditText)findViewById(R.id.et_max);
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_title=(EditText)findViewById(R.id.et_title);
		tv_city=(TextView)findViewById(R.id.tv_city);
		et_money=(EditText)findViewById(R.id.et_money);
		
		// The start date defaults to today in yyyy-MM-dd form, the same pattern DateCompare
		// parses.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd"); 
		Date  curDate  =  new  Date(System.currentTimeMillis());  
		String str  =  formatter.format(curDate);
		tv_starttime=(TextView)findViewById(R.id.tv_starttime);
		tv_starttime.setText(str);
		tv_endtime=(TextView)findViewById(R.id.tv_endtime);
		tv_endtimebm=(TextView)findViewById(R.id.tv_endtimebm);

		et_content=(EditText)findViewById(R.id.et_content);
		tv_content=(TextView)findViewById(R.id.tv_content);

		img_pic=(ImageView)findViewById(R.id.img_pic1);
		// The preview spans the parent's width and is half the screen width tall.
		img_pic.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, mScreenWidth / 2));
		img_text=(TextView)findViewById(R.id.img_text);
		ly_addpic=(LinearLayout)findViewById(R.id.ly_addpic);
		ly_all=(LinearLayout)findViewById(R.id.ly_all);
		ly_imgpic=(RelativeLayout)findViewById(R.id.ly_imgpic);
		et_address=(EditText)findViewById(R.id.et_address);
		tv_lx=(TextView)findViewById(R.id.tv_lx);
		et_jiheaddress=(EditText)findViewById(R.id.et_jiheaddress);
		tv_jihetime=(TextView)findViewById(R.id.tv_jihetime);
		tv_shuoming=(TextView)findViewById(R.id.tv_shuoming);

		et_money.setSelection(et_money.length());
		tv_title.setText("发起活动");
		// The header button is hidden; ly_addpic is the control that submits the form.
		btn_main_sub.setVisibility(View.GONE);
	}

	private void setListener() {
		tv_city.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_jihetime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		tv_endtimebm.setOnClickListener(this);
		ly_addpic.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		tv_lx.setOnClickListener(this);
		img_pic.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		tv_shuoming.setOnClickListener(this);
		img_text.setOnClickListener(this);
		tv_content.setOnClickListener(this);
	}

	/**
	 * Runs after a successful post. It clears the form fields and resets the type, city and both
	 * picture paths, so the next activity has to choose them again.
	 */
	@SuppressLint("NewApi")
	private void setNull(){
		tv_lx.setText("");
		et_title.setText("");
		et_min.setText("");
		et_max.setText("");
		et_phone.setText("");
		tv_city.setText("");
		et_money.setText("");
		et_address.setText("");
		tv_starttime.setText("");
		tv_endtimebm.setText("");
		tv_endtime.setText("");
		tv_endtimebm.setText("");
		et_content.setText("");
		ly_imgpic.setVisibility(View.GONE);
		img_pic.setBackgroundDrawable(null);
		cityId="";
		thisCity="";
		mCurrentPhotoPath="";
		img_path="";
		hdType="";
		et_jiheaddress.setText("");
	}

	/**
	 * Returns s1 minus s2 in whole days. The long division truncates before the result widens to
	 * double, so one day apart gives 86400000/86400000 = 1, and s1 earlier gives a negative
	 * number. parse reads only the leading yyyy-MM-dd part and throws ParseException on empty or
	 * malformed text.
	 */
	@SuppressLint("SimpleDateFormat")
	public double DateCompare(String s1, String s2) throws Exception {  
		double days=0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		Date d1 = sdf.parse(s1);  
		Date d2 = sdf.parse(s2);  
		days=(d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000);   
		return days;
	}  

	/**
	 * Builds a date-time wheel dialog that starts at the current moment. Confirm copies
	 * wheelMain.getTime() into the field that timeType selects, and any other timeType value
	 * writes nothing. The wheelMain field is replaced on every call.
	 */
	private void showTimeDialog() {
		final  Dialog dialog = new Dialog(mContext,R.style.dialog);  
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.show_time_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);

		ScreenInfo screenInfo = new ScreenInfo(mContext);
		wheelMain = new WheelMain(dialog_view);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// HOUR_OF_DAY is the 24-hour field, ranging from 0 to 23.
		int h=calendar.get(Calendar.HOUR_OF_DAY);
		int m=calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year,month,day,h,m);
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = wheelMain.getTime();
				if(timeType.equals("1")){
					tv_starttime.setText(time);
				}
				else if(timeType.equals("2")){
					tv_endtime.setText(time);
				}
				else if(timeType.equals("3")){
					tv_endtimebm.setText(time);
				}
				else if(timeType.equals("4")){
					tv_jihetime.setText(time);
				}
				dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();  
			}
		});
		// Touches outside do not close it; only the two buttons dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/*
	 * 选择集合时间的对话框
	 */
	private void showTimeDialog1() {
		// Meeting-time variant: it uses the show_time_dialog1 layout and the two-argument
		// WheelMain constructor, and it always writes tv_jihetime whatever timeType holds.
		final  Dialog dialog = new Dialog(mContext,R.style.dialog);  
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.show_time_dialog1, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);

		ScreenInfo screenInfo = new ScreenInfo(mContext);
		wheelMain = new WheelMain(dialog_view,true);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int h=calendar.get(Calendar.HOUR_OF_DAY);
		int m=calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year,month,day,h,m);
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = wheelMain.getTime();

				tv_jihetime.setText(time);

				dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();  
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Type "1" shows the success icon and "2" the error icon; any other type leaves the layout's
	 * defaults. Confirm opens SlideMenuMain with FromType 2 without finishing this activity.
	 */
	@SuppressLint("NewApi")
	private void showSuccess(String type,String content) {
		final  Dialog dialog = new Dialog(mContext,R.style.dialog);  
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.show_success_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		ImageView img_tips=(ImageView)dialog_view.findViewById(R.id.img_tips);
		TextView tv_tips=(TextView)dialog_view.findViewById(R.id.tv_tips);
		if(type.equals("1")){
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_suc));
			tv_tips.setText(content);
		}
		else if(type.equals("2")){
			img_tips.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_er));
			tv_tips.setText(content);
		}
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FqHdActivity.this, SlideMenuMain.class);
				intent.putExtra("FromType", 2);
				startActivity(intent);
				dialog.dismiss();  
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Keeps the camera target path in the saved state so that onCreate can restore it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	/**
	 * Only builds a timestamped path in the album directory and stores it in mCurrentPhotoPath as
	 * a side effect; the camera app creates the file.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = format.format(new Date());
		String imageFileName = "teacher_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Sends the validated form. Title, dates, places, fee and phone come from the arguments, while
	 * hdType and img_path are read from fields. The counts and city id are turned into strings.
	 */
	private void natework(final String title,final String content,final String startTime,final String endTime,final
			String money,final String address,final String endTimebm,final String didian,final String jiheTime,final int zuishao,final int zuiduo,final String dianhua,final int cityid){
		if(CommonUtils.isNetWorkConnected(mContext)){
			// img_path is written by bitmapToString, which runs after a camera or gallery picture,
			// and cleared by setNull. If the file cannot be opened, the exception is caught and the
			// request is still posted without the "file" part.
			File file=new File(img_path);
			// Every path through both response callbacks dismisses this progress dialog.
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// The user id is read from stored preferences, not from the form.
			params.put("user_id",SPUtil.get(mContext, "userId"));
			params.put("activit_title",title);
			params.put("city_id",cityid+"");
			params.put("activit_type",hdType);
			params.put("activit_content",content);
			params.put("begin_date",startTime);
			params.put("end_date",endTime);
			params.put("consumption", money);
			params.put("address",address);
			params.put("entry_deadline",endTimebm);
			params.put("collective",didian);
			params.put("collective_time",jiheTime);
			params.put("contact_number",dianhua);
			System.out.println("时间:"+jiheTime);
			params.put("least_participant",zuishao+"");
			params.put("most_participant", zuiduo+"");
			try {
				params.put("file", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			new AsyncHttpClient().post(URLUtil.Fqhd(), params,new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {

						// The response is parsed again at each access. A missing "success" makes
						// getBoolean return null, which throws on unboxing and lands in the catch
						// below.
						if (JSONObject.parseObject(response).getBoolean("success")) {
							showSuccess("1", JSONObject.parseObject(response).getString("msg"));
							// The form is cleared only on success, so after a rejected post the
							// user can correct the entries and resubmit.
							setNull();
							dialogTools.dismissDialog();
						}
						else{
							showSuccess("2", JSONObject.parseObject(response).getString("msg"));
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
					showSuccess("2","发起活动失败!");
					dialogTools.dismissDialog();
				}
			});
		}
		else{
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 拿到活动类型的接口
	 */
	private void natework1(){
		// Called on every tap of tv_lx, so the type list is fetched again each time before the
		// popup opens.
		if(CommonUtils.isNetWorkConnected(mContext)){
			dialogTools.showDialog(mContext);
			new AsyncHttpClient().post(URLUtil.LeiXing(), new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						if (JSONObject.parseObject(response).getBoolean("success")) {
							jsonArray= JSONObject.parseObject(response).getJSONArray("activit_type");
							// Clearing first keeps repeated taps from adding the same types twice.
							list.clear();
							for(int i=0;i<jsonArray.size();i++){
								LeiXingModel model=new LeiXingModel();
								JSONObject jsonObject=jsonArray.getJSONObject(i);
								// Each entry contributes its "key" and "value" strings to one
								// LeiXingModel.
								model.setKey(jsonObject.getString("key"));
								model.setValue(jsonObject.getString("value"));
								list.add(model);
							}
							dialogTools.dismissDialog();
						}
						else{
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
					// This runs after the try/catch, so the popup also opens after a rejected or
					// unparsable response and shows whatever list holds; onFailure opens no popup.
					popupadd=new PopupWindowAdd(mContext, ly_all);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}
		else{
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:
			// The chosen city comes back in onActivityResult under XZCS.
			Intent intent1 = new Intent(mContext,ChoiceCtiyActivity.class);
			startActivityForResult(intent1,XZCS);
			break;
		case R.id.tv_starttime://开始时间
			timeType="1";
			showTimeDialog();
			break;
		case R.id.tv_endtime://结束时间
			timeType="2";
			showTimeDialog();
			break;
		// No timeType is set here, because showTimeDialog1 always writes tv_jihetime.
		case R.id.tv_jihetime:
			showTimeDialog1();//集合时间
			break;
		case R.id.tv_endtimebm://报名结束时间
			timeType="3";
			showTimeDialog();
			break;
		case R.id.tv_lx://发起分类
			natework1();
			break;
		case R.id.img_text:
		case R.id.img_pic1:
			// Constructing the popup is enough, since its constructor shows it.
			new PopupWindows(mContext, ly_all);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_shuoming:
			Intent intent=new Intent(this, Web_view_Activity.class);
			intent.putExtra("itype", "2");
			startActivity(intent);
			break;
		// Reads every field and checks them in order; the first failing check shows a toast and
		// breaks out of the switch, so natework runs only when every check passes.
		case R.id.ly_addpic://发起新活动
			String title=et_title.getText().toString().trim();
			String shao=et_min.getText().toString().trim();//最少人数
			String duo=et_max.getText().toString().trim();//最多人数
			String dianhua=et_phone.getText().toString().trim();//电话
			String money=et_money.getText().toString().trim();//费用
			String startTime=tv_starttime.getText().toString().trim();
			String jiheTime=tv_jihetime.getText().toString().trim();
			String endTime=tv_endtime.getText().toString().trim();
			String endTimebm=tv_endtimebm.getText().toString().trim();
			String content=et_content.getText().toString().trim();
			String address=et_address.getText().toString().trim();
			String didian=et_jiheaddress.getText().toString().trim();
			// "[0-9]*" also matches an empty string, but the empty checks run before it, and a
			// minus sign fails the match. Text such as "99999999999" matches yet overflows int,
			// which the NumberFormatException catches below report.
			Pattern p = Pattern.compile("[0-9]*"); 
			Matcher least_participant = p.matcher(shao); 
			Matcher most_participant = p.matcher(duo);
			double signupDays=0,startDays=0;
			// The date comparisons run before the empty checks. If a date is missing, the
			// exception is caught and any value not yet computed stays 0, so these checks pass and
			// the later empty check reports the field.
			try {
				// Negative when the signup deadline falls after the activity's end date.
				signupDays = DateCompare(endTime,endTimebm);//判断报名结束时间是否晚于活动结束时间
				System.out.println("/////"+signupDays);
				// Negative when the start date falls after the end date.
				startDays = DateCompare(endTime, startTime);
				System.out.println("********"+startDays);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(signupDays<0){
				Toast.makeText(mContext, "活动报名时间不能晚于活动结束时间", Toast.LENGTH_SHORT).show();
				break;
			}
			if (startDays<0) {
				Toast.makeText(mContext, "活动开始时间不能晚于活动结束时间", Toast.LENGTH_SHORT).show();
				break;
			}
			if (hdType.equals("")) {
				Toast.makeText(mContext, "请选择活动类别！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (title.equals("")) {
				Toast.makeText(mContext, "请填写活动标题！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (cityId.equals("")) {
				Toast.makeText(mContext, "请选择城市！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The city id is converted here, between the checks, so it can be passed to natework
			// as an int.
			int cityid=Integer.valueOf(cityId);
			if (money.equals("")) {
				Toast.makeText(mContext, "请填写费用！", Toast.LENGTH_SHORT).show();
				break;
			}
			try {
				// Used only as a check: Java also accepts forms such as "1e3" or "NaN", and the
				// trimmed text itself is what gets sent.
				Double.parseDouble(money);
			} catch (Exception e) {
				Toast.makeText(mContext, "请填写正确的费用！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (address.equals("")) {
				Toast.makeText(mContext, "请填写活动地点！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (startTime.equals("")) {
				Toast.makeText(mContext, "请选择开始时间！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (endTime.equals("")) {
				Toast.makeText(mContext, "请选择结束时间！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (endTimebm.equals("")) {
				Toast.makeText(mContext, "请选择报名结束时间！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (content.equals("")) {
				Toast.makeText(mContext, "请填写活动描述！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(didian.equals("")){
				Toast.makeText(mContext, "请填写集合地点！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(jiheTime.equals("")){
				Toast.makeText(mContext, "请填写集合时间！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (shao.equals("")) {
				Toast.makeText(mContext, "请填写最少人数！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (duo.equals("")) {
				Toast.makeText(mContext, "请填写最多人数！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!least_participant.matches()){
				Toast.makeText(mContext, "请正确填写最少人数！", Toast.LENGTH_SHORT).show();	
				break;
			}
			int zuishao;
			try {
				zuishao=Integer.valueOf(shao);
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "请正确填写最少人数！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!most_participant.matches()){
				Toast.makeText(mContext, "请正确填写最多人数！", Toast.LENGTH_SHORT).show();
				break;
			}
			int zuiduo;
			try {
				zuiduo=Integer.valueOf(duo);
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "请正确填写最多人数！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Equal counts pass; only a maximum below the minimum is refused.
			if(zuiduo<zuishao){
				Toast.makeText(mContext, "最少人数不能小于最多人数", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(dianhua)){
				Toast.makeText(mContext, "电话不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!mobileValidatorType.validate(dianhua)){
				Toast.makeText(mContext, "请填写正确的联系电话!", Toast.LENGTH_SHORT).show();
				break;
			}
			natework(title, content, startTime, endTime, money, address, endTimebm, didian, jiheTime, zuishao, zuiduo, dianhua, cityid);
			break;

		case R.id.tv_content:
			// Tapping the label moves focus to the content field and forces the soft keyboard
			// open.
			et_content.setFocusable(true);
			et_content.setFocusableInTouchMode(true);
			et_content.requestFocus();
			InputMethodManager imm = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
			break;

		default:
			break;
		}
	}

	/*
	 * 选择活动类别的那个界面
	 */
	@SuppressLint("ResourceAsColor")
	public class PopupWindowAdd extends PopupWindow {
		/**
		 * Shows at once, anchored to the bottom of parent: width is two thirds of the screen width
		 * and height equals it, so a 1080-wide screen gives 540, then 720 by 1080. Choosing a row
		 * reports the id through setId, which fills hdType, and the name through setType, which
		 * fills tv_lx and closes the popup.
		 */
		public PopupWindowAdd(final Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_leixing, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			view.setBackgroundColor(Color.WHITE);
			WindowManager wm = (WindowManager)getWindowManager();
			int mwidth = wm.getDefaultDisplay().getWidth() / 2;
			setWidth(mwidth *4/3);
			setHeight(mwidth * 2);
			// A non-null background lets taps outside the popup close it on older platforms.
			setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			ListView mlistView = (ListView) view.findViewById(R.id.list);
			PopLeixingAdapter adapter=new PopLeixingAdapter(list, mContext);
			adapter.setResetData(new ApplicationIPC(){
				@Override
				public void setType(String name) {
					tv_lx.setText(name);
					dismiss();
				}

				@Override
				public void setId(String id) {
					hdType=id;
					System.out.println("hdType"+hdType);
				}
			});
			mlistView.setAdapter(adapter);
			update();
		}
	}

	/*
	 * 手机上传图片照相机和相册的界面
	 */
	public class PopupWindows extends PopupWindow {

		/**
		 * Full-screen chooser that shows as soon as it is built; its three rows start the camera,
		 * start the gallery, or just close the popup.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.dtmain_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// An empty BitmapDrawable background lets outside taps close the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_pop_pz = (LinearLayout) view.findViewById(R.id.ly_pop_pz);
			LinearLayout ly_pop_xc = (LinearLayout) view.findViewById(R.id.ly_pop_xc);
			LinearLayout ly_pop_del = (LinearLayout) view.findViewById(R.id.ly_pop_del);

			ly_pop_pz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// EXTRA_OUTPUT makes the camera write the full-size image to the file from
					// createImageFile, which is why the result branch reads mCurrentPhotoPath.
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						// createImageFile must set mCurrentPhotoPath before launch; if it throws,
						// the camera is not started, and the popup closes either way.
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(createImageFile()));
						startActivityForResult(takePictureIntent,REQUEST_TAKE_PHOTO);
					} catch (IOException ex) {
						// Error occurred while creating the File
						ex.printStackTrace();
					}
					dismiss();
				}
			});

			ly_pop_xc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setType("image/*");
					// Picks from the external images collection; the returned Uri is resolved to a
					// path in the REQUEST_TAKE_PICK branch.
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_TAKE_PICK);
					dismiss();
				}
			});

			ly_pop_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The delete row only closes the popup and leaves any chosen picture in place.
					dismiss();
				}
			});
		}
	}

}
