/*
 * Drives the first page of an application form: it prefills name, phone, ID number, sex and three
 * images (head photo, ID front, ID back) from the launching intent. It lets the user replace each
 * image from the camera or gallery, then posts the form to URLUtil.Registered() and opens
 * DangDiTwo. The static slot selector MM is set when an image is tapped and is read again by
 * onActivityResult, crop and bitmapToString, so it must stay unchanged from the tap until the
 * picked or cropped image has been compressed. Each new image is downsampled and saved as a JPEG
 * copy under photoSaveDir; its copy path replaces the matching img_*_path, and the matching IMG_*
 * flag becomes 1 so natework attaches that file. onCreate starts nateworkhd, which fills the
 * language and work-experience maps that natework's success handler uses to name the codes it
 * forwards to DangDiTwo.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.LanguageModel;
import com.dalvilix.youshuo.model.WorkExperienceModel;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.PictureUtil;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * 申请成为导游  1
 */
public class DangDiOne extends Activity implements View.OnClickListener  {
	 private LinearLayout ll_back;
	 private Button btn_main_sub,next;
	 private TextView tv_title,tv_sex;
	 private DialogTools dialogTools;
	 private Context mContext;
	 private LinearLayout ly_all;
	 private RelativeLayout relative_sex;
	 /**
	  * Request codes passed to startActivityForResult and matched again in onActivityResult to
	  * tell camera, gallery and crop results apart.
	  */
	 private static final int PHOTO_REQUEST_CUT = 10;// 结果
	 private static final int TAKE_PICTURE = 1;   //调用系统相机
	 private static final int REQUEST_TAKE_PHOTO = 8;// 拍照资源标记
	 private static final int REQUEST_TAKE_PICK = 9;// 照片选择器
	 private ImageView img_touxiang,img_card1,img_card2;
	 /**
	  * Start as the intent extras and are replaced by the compressed copy path; they are static
	  * because the static bitmapToString writes them.
	  */
	 private static String img_card1_path,img_card2_path;
	 /**
	  * Crop output files, one per slot, created in crop and read back in the PHOTO_REQUEST_CUT
	  * branch under the same MM value.
	  */
	 private File tempFile,tempFile1,tempFile2;
	 private static String img_tou_path;
	 private EditText et_name,et_phone,et_idcard;
	 private ImageLoader imageLoader;
	 
     /**
      * Camera output file, set from mCurrentPhotoPath just before it is handed to crop.
      */
     private  File filePhoto;
	 private Intent intent;
	 /**
	  * Empty until chosen; "1" shows 男 and "2" shows 女, and the next button refuses an empty
	  * value.
	  */
	 private String sex="";
	 /**
	  * Language key to display name, filled by nateworkhd and read when forwarding language codes
	  * to DangDiTwo.
	  */
	 Map<String, String> map = new HashMap<String, String>();
	 /**
	  * Work-experience key to display name, filled by nateworkhd; unlike map it is never cleared.
	  */
	 Map<String, String> map1 = new HashMap<String, String>();
	 private JSONArray languagejsonArray,workjsonArray;
     /**
      * Source paths for the head, front and back slots; mCurrentPhotoPath also carries the camera
      * output path from createImageFile and is kept in the saved instance state.
      */
     private  static String mCurrentPhotoPath = "",mCurrentPhotoPath1 = "",mCurrentPhotoPath2 = "";
     /**
      * MM is 0 before any tap, then 1 head, 2 ID front, 3 ID back. Each IMG_* flag becomes 1 once
      * a new image for its slot has been compressed. Being static, all four keep their values
      * across instances of this activity in the same process.
      */
     private static int MM=0,IMG_TOUXIANG=0,IMG_CARD1=0,IMG_CARD2=0;

	 /**
	  * Routes results by request code: camera shots always go to crop. Gallery picks are cropped
	  * for slot 1 but compressed directly for slots 2 and 3. Crop results are compressed into the
	  * slot MM names, which then shows the copy.
	  */
	 @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		File filePath = Environment.getExternalStorageDirectory();
        File filePhoto = new File(filePath, "photo_user.png");
        if (requestCode == REQUEST_TAKE_PHOTO) {// 拍照返回
            if (resultCode == RESULT_OK) {
                // Registers the captured file with the media gallery, then crops it from its file
                // Uri; this branch crops whichever slot is selected.
                PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
                this.filePhoto = new File(mCurrentPhotoPath);
                crop(Uri.fromFile(this.filePhoto));
            }
        } else if (requestCode == REQUEST_TAKE_PICK) {// 选取照片返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Only the head photo is cropped from a gallery pick; its copy is made later
                    // in the PHOTO_REQUEST_CUT branch, which replaces the path read below with the
                    // crop output.
                    if(MM==1){
                    crop(uri);
                    }
                    // Resolves the picked content Uri to a file path through the MediaStore DATA
                    // column of the first row; all three path fields receive it, and MM decides
                    // which one is used.
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor actualimagecursor = managedQuery(uri, proj, null,
                            null, null);
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    mCurrentPhotoPath = actualimagecursor
                            .getString(actual_image_column_index);
                    mCurrentPhotoPath1 = actualimagecursor
                            .getString(actual_image_column_index);
                    mCurrentPhotoPath2 = actualimagecursor
                            .getString(actual_image_column_index);
                    // ID front from the gallery skips cropping: it is compressed at once and the
                    // copy is shown.
                    if(MM==2){
                       IMG_CARD1=1;
                       bitmapToString(mCurrentPhotoPath1);
                       img_card1.setImageDrawable(Drawable.createFromPath(img_card1_path));  
                    }
                  if(MM==3){
                       IMG_CARD2=1;
                       bitmapToString(mCurrentPhotoPath2);
                       img_card2.setImageDrawable(Drawable.createFromPath(img_card2_path));
                   }
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {// 结果返回
            // A crop result is handled only when data is non-null; the result code is not checked.
            // The output file is the one crop created for the same MM, for example MM==2 reads
            // tempFile1.
            if (data != null) {
                if(MM==1){
                    mCurrentPhotoPath=tempFile.getAbsolutePath();
                }if(MM==2){
                    mCurrentPhotoPath1=tempFile1.getAbsolutePath();
                }if(MM==3){
                    mCurrentPhotoPath2=tempFile2.getAbsolutePath();
                }
                // Compresses the crop output into a copy, marks the slot for upload and shows the
                // copy rather than the crop output.
                if(MM==1){
                bitmapToString(mCurrentPhotoPath);
                IMG_TOUXIANG=1;
                img_touxiang.setImageDrawable(Drawable.createFromPath(img_tou_path));
                }if(MM==2){
                IMG_CARD1=1;
                bitmapToString(mCurrentPhotoPath1);
                img_card1.setImageDrawable(Drawable.createFromPath(img_card1_path)); 
                }if(MM==3){
                IMG_CARD2=1;
                bitmapToString(mCurrentPhotoPath2);
                img_card2.setImageDrawable(Drawable.createFromPath(img_card2_path));
                }
            
            }
        }
	  }
	 /**
	  * Directory for crop outputs and compressed copies, computed once when the class is loaded.
	  */
	 static String photoSaveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kldy/img/";// 配置sd卡图片保存地址

	
    /** 根据设置的参数 调整图片的高和宽,并返回 */
     public static int calculateInSampleSize(BitmapFactory.Options options, int  reqWidth, int reqHeight) {
        // Chooses the smaller of the two rounded ratios. Example: 1920 wide by 2560 high against
        // 480×800 gives heightRatio round(3.2)=3 and widthRatio round(4.0)=4, so 3. A 600×900
        // image gives round(1.125)=1 and round(1.25)=1, so no subsampling, and images within both
        // limits return 1.
        final int height = options.outHeight; //压缩前图片的高度
        final int width = options.outWidth;  //压缩前图片的宽度
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) { //如果压缩前的宽度高度大于规定的则进行压缩
            final int heightRatio = Math.round((float) height / (float)reqHeight);
            final int widthRatio = Math.round((float)width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  //获得最短的为比例值
        }
    return inSampleSize; //比例值例如为4 那么图片会缩小到原来的1/4
   }

    /** 根据设置的参数 构建 Bitmap */
    public static Bitmap getSmallBitmap(String filePath) {
    final BitmapFactory.Options options = new BitmapFactory.Options(); // 获得bitmap的属性
    options.inJustDecodeBounds = true;  //设为 true 表示只解析图片尺寸，不分配像素内存
    // This first pass only fills outWidth and outHeight; for an undecodable file they are not
    // positive, so the sample size stays 1 and the second decode returns null.
    BitmapFactory.decodeFile(filePath, options);
    options.inSampleSize = calculateInSampleSize(options, 480, 800);  // 计算缩放比  大于这个尺寸的照片会被压缩
    options.inJustDecodeBounds = false; // 完成 set inJustDecodeBounds = false 后就可以解析图片了
    Bitmap src = BitmapFactory.decodeFile(filePath, options); // 得到 bitmap – 所需的bitmap
    return src;
  }

      /** 压缩图片并按当前选择(MM)保存副本到 sd 卡 */
      public static void bitmapToString(String filePath) {
          // When decoding fails the bitmap is null, so nothing is written and the slot's path
          // field keeps its previous value.
          Bitmap bm = getSmallBitmap(filePath);
          if(bm != null){
              if(MM==1){
                  // The copy name is "copy_" plus the last path segment, so /storage/DCIM/123.jpg
                  // becomes photoSaveDir + "copy_123.jpg"; this slot takes the name from
                  // mCurrentPhotoPath, which callers also pass as filePath. A copy with the same
                  // name is overwritten, because the output stream truncates it.
                  String photoName=mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/")+1, mCurrentPhotoPath.length());
                  System.out.println("替换后："+photoSaveDir+"copy_"+photoName);
                  img_tou_path=photoSaveDir+"copy_"+photoName;
                  File file = new File(img_tou_path);
                  try {
                      // createNewFile needs photoSaveDir to exist; for this slot it is created
                      // in crop. If it is missing, the IOException is caught and only
                      // printed.
                      file.createNewFile();
                      FileOutputStream fos = new FileOutputStream(file);
                      // Always JPEG at quality 50, whatever the source format.
                      bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                      fos.flush();
                      fos.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
              if(MM==2){
                  String card1Name=mCurrentPhotoPath1.substring(mCurrentPhotoPath1.lastIndexOf("/")+1, mCurrentPhotoPath1.length());
                  img_card1_path=photoSaveDir+"copy_"+card1Name;
                  File file = new File(img_card1_path);
                  try {
                      // Creates photoSaveDir when missing, since gallery picks for slots 2 and 3
                      // reach here without passing through crop.
                      file.getParentFile().mkdirs();
                      file.createNewFile();
                      FileOutputStream fos = new FileOutputStream(file);
                      bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                      fos.flush();
                      fos.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
              if(MM==3){
                  String card2Name=mCurrentPhotoPath2.substring(mCurrentPhotoPath2.lastIndexOf("/")+1, mCurrentPhotoPath2.length());
                  img_card2_path=photoSaveDir+"copy_"+card2Name;
                  File file = new File(img_card2_path);
                  try {
                      file.getParentFile().mkdirs();
                      file.createNewFile();
                      FileOutputStream fos = new FileOutputStream(file);
                      bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                      fos.flush();
                      fos.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
              
          }
      }
  	/**
  	 * Restores the camera output path, because the activity can be recreated while the camera is
  	 * in front. initView must run before nateworkhd and setListener, since both use mContext,
  	 * dialogTools and the looked-up views.
  	 */
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoPath") != null) {
  			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
  		}
  		requestWindowFeature(Window.FEATURE_NO_TITLE);      
  	    setContentView(R.layout.dangdi_one);
  	    initView();
  	    nateworkhd();
  	    setListener();
  	}
    /**
     * Prefills every field from intent extras; the three image extras become the current paths and
     * are shown through ImageLoader. While their IMG_* flags stay 0, these prefilled images
     * satisfy natework's empty checks but are not attached to the upload.
     */
    private void initView() {
	  mContext = DangDiOne.this;
	  dialogTools=new DialogTools();  
	  ll_back=(LinearLayout) findViewById(R.id.ll_back);
	  btn_main_sub=(Button) findViewById(R.id.btn_main_sub);
	  tv_title=(TextView) findViewById(R.id.tv_title);
	  imageLoader = new ImageLoader(mContext, 2);
	  relative_sex=(RelativeLayout)findViewById(R.id.relative_sex);
	  ly_all=(LinearLayout)findViewById(R.id.ly_all);
	  next=(Button)findViewById(R.id.next);
	  img_touxiang=(ImageView)findViewById(R.id.img_touxiang);
	  img_card1=(ImageView)findViewById(R.id.img_card1);
	  img_card2=(ImageView)findViewById(R.id.img_card2);
	  et_name=(EditText)findViewById(R.id.et_name);
	  et_phone=(EditText)findViewById(R.id.et_phone);
	  et_idcard=(EditText)findViewById(R.id.et_idcard);
	  tv_sex=(TextView)findViewById(R.id.tv_sex);
	  tv_title.setText("申请当地人");
	  btn_main_sub.setVisibility(View.GONE);
	  intent = getIntent();
	  img_tou_path=intent.getStringExtra("big_head");
	  imageLoader.DisplayImage(img_tou_path, img_touxiang);
	  img_card1_path=intent.getStringExtra("id_pic");
	  System.out.println("传值后身份证正面："+img_card1_path);
	  imageLoader.DisplayImage(img_card1_path, img_card1);
	  img_card2_path=intent.getStringExtra("id_pic2");
	  imageLoader.DisplayImage(img_card2_path, img_card2);
      String phone_number=intent.getStringExtra("phone_number");
      String guide_name=intent.getStringExtra("guide_name");
      String id_number=intent.getStringExtra("id_number");
      et_idcard.setText(id_number);
      et_phone.setText(phone_number);
      et_name.setText(guide_name);
      // A sex extra other than "1" or "2" is still stored, but tv_sex keeps its layout text.
      if(!TextUtils.isEmpty(intent.getStringExtra("sex"))){
          sex=intent.getStringExtra("sex");
          if(sex.equals("1")){
              tv_sex.setText("男");
          }
          if(sex.equals("2")){
              tv_sex.setText("女");
          }
      }
    }
    
    /**
     * Every listener is this activity, so all taps land in onClick.
     */
    private void setListener() {
    tv_sex.setOnClickListener(this);
	  relative_sex.setOnClickListener(this);
	  img_touxiang.setOnClickListener(this);
	  img_card1.setOnClickListener(this);
	  img_card2.setOnClickListener(this);
	  next.setOnClickListener(this);
	  ll_back.setOnClickListener(this);
    }
    /**
     * Launches the system crop action for uri at 350×350. The output goes to a new file named by
     * the current time in milliseconds, in the tempFile for the current slot, and the result
     * returns as PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri) {
	    
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        
        String photoSaveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kldy/img/";
        File dir = new File(photoSaveDir);
        // The directory must exist so the crop output can be written and bitmapToString's
        // createNewFile for slot 1 succeeds.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if(MM==1){
        tempFile = new File(dir,String.valueOf(Calendar.getInstance().getTimeInMillis())+ ".jpg");
        }if(MM==2){
        tempFile1 = new File(dir,String.valueOf(Calendar.getInstance().getTimeInMillis())+ ".jpg");
        }if(MM==3){
        tempFile2 = new File(dir,String.valueOf(Calendar.getInstance().getTimeInMillis())+ ".jpg");
        }
        File temp = new File(photoSaveDir + "kldy/img/");
        if (!temp.exists()) {
            temp.mkdir();
        }
        // The EXTRA_OUTPUT file is the same tempFile that onActivityResult reads back for this MM.
        if(MM==1){
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        if(MM==2){
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile1));
        }
        if(MM==3){
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile2));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    
  /**
   * Only the camera path is saved; the slot selector, flags and copy paths are static fields and
   * are not written to the bundle.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
  	super.onSaveInstanceState(outState);
  	outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
  }

  /**
   * Builds a name such as youshuo_yyyyMMdd_HHmmss.jpg in the album directory but does not create
   * it on disk; it only records the path in mCurrentPhotoPath so the REQUEST_TAKE_PHOTO branch
   * knows where the camera wrote. Two shots within the same second get the same name.
   */
  @SuppressLint("SimpleDateFormat")  
  private File createImageFile() throws IOException {

      // Create an image file name
     SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
     String timeStamp = dateFormat.format(new Date());
     String imageFileName = "youshuo_"+timeStamp+".jpg";
     File image = new File(PictureUtil.getAlbumDir(),imageFileName);
     mCurrentPhotoPath = image.getAbsolutePath();

      return image;
  }
  /**
   * Starts the camera under TAKE_PICTURE without naming an output file.
   */
  public void photo(){
      Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
  /**
   * Checks connectivity and the three image paths, then posts the form fields and any newly chosen
   * images to URLUtil.Registered(). On success it opens DangDiTwo, passing the returned guide data
   * when present.
   */
  private void natework(final String name,String idcard,String phone,int sexx) {
	if (CommonUtils.isNetWorkConnected(mContext)) {
	   // Image checks run in the order head, front, back, and only the first missing one is
	   // reported.
	   if(TextUtils.isEmpty(img_tou_path)){
	      Toast.makeText(mContext, "头像不能为空", Toast.LENGTH_SHORT).show(); 
	   }else if(TextUtils.isEmpty(img_card1_path)){
	      Toast.makeText(mContext, "身份证正面不能为空", Toast.LENGTH_SHORT).show();
	   }else if(TextUtils.isEmpty(img_card2_path)){
          Toast.makeText(mContext, "身份证反面不能为空", Toast.LENGTH_SHORT).show();
       }else{
	     File file=new File(img_tou_path);
	     File file1=new File(img_card1_path);
         File file2=new File(img_card2_path);
	     
	     dialogTools.showDialog(mContext);
	     RequestParams params = new RequestParams();
	     params.put("user_id",SPUtil.get(mContext, "userId"));
	     params.put("guide_name",name);
	     params.put("sex",sexx+"");
	     params.put("phone_number", phone);
	     params.put("id_number",idcard);
	     // The stage value is always "1" from this page.
	     params.put("stage","1");
	     // A file is attached only when its slot got a new image; if the copy is missing, the
	     // FileNotFoundException is printed and the request goes without that file.
	     if(IMG_TOUXIANG==1){
	     try {
	         params.put("big_head", file);
         } catch (FileNotFoundException e) {
             System.out.println("头像上传:"+file);
            e.printStackTrace();
         }
	     }
	    if(IMG_CARD1==1){
         try {
             params.put("id_pic1", file1); 
             System.out.println("正面上传:"+file1);
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         }  
	    }
	    if(IMG_CARD2==1){
	     try {
         params.put("id_pic2", file2); 
         System.out.println("反面上传:"+file2);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } 
	    }
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(URLUtil.Registered(), params,
				new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					// getBoolean yields null when "success" is absent, and unboxing it throws into
					// the catch below, which shows the generic error.
					if(JSONObject.parseObject(content).getBoolean("success")){
					    JSONObject aa=JSONObject.parseObject(content).getJSONObject("guide");
					    // Without a guide object, DangDiTwo is opened with no extras.
					    if(aa==null){
					        Toast.makeText(mContext, JSONObject.parseObject(content).getString("msg"),
		                            Toast.LENGTH_SHORT).show();
		                    dialogTools.dismissDialog();
                            Intent intent=new Intent(DangDiOne.this,DangDiTwo.class);
                            startActivity(intent);
					    }else {
					    String guide_type = aa.getString("guide_type");
			            String guide_num = aa.getString("guide_num");
			            String guide_pic = aa.getString("guide_pic");
			            String language_one = aa.getString("language_one");
			            String language_two = aa.getString("language_two");
			            String language_three = aa.getString("language_three");
			            String work_experience = aa.getString("work_experience");
			            String work_time = aa.getString("work_time");
			            String city_id = aa.getString("city_id");
			            String city_name = aa.getString("city_name");
			            String spots_name = aa.getString("spots_name");
		                // Turns work_time into weekday characters; for example "3,1,5" splits and
		                // sorts to 1,3,5 and maps to 一三五.
		                String [] time = new String[]{"一","二","三","四","五","六","日"};
                        String workDays = "";
                        if(!TextUtils.isEmpty(work_time)){
                            String [] ss = work_time.split(",");
                            // This is a string sort, which matches numeric order for single digits
                            // 1 to 7. A value outside 1..7 or not numeric throws and lands in the
                            // catch.
                            Arrays.sort(ss);
                            for(int i =0;i<ss.length;i++){
                                int j = Integer.parseInt(ss[i]);
                                workDays += time[j-1];
                            }
                        }
					       Intent intent=new Intent(DangDiOne.this,DangDiTwo.class);
	                        intent.putExtra("guide_type", guide_type);
	                        intent.putExtra("guide_num", guide_num);
	                        intent.putExtra("guide_pic", guide_pic);
	                        intent.putExtra("city_id", city_id);
	                        intent.putExtra("spots_name", spots_name);
	                        intent.putExtra("city_name", city_name);
	                        intent.putExtra("language_one", language_one);
	                        // Names come from the maps nateworkhd filled, so they are null if that
	                        // request has not finished or the key is unknown.
	                        intent.putExtra("language_one_name", map.get(language_one));
	                        intent.putExtra("language_two", language_two);
	                        intent.putExtra("language_two_name", map.get(language_two));
	                        intent.putExtra("language_three", language_three);
	                        intent.putExtra("language_three_name", map.get(language_three));
	                        intent.putExtra("work_experience", work_experience);
	                        intent.putExtra("work_experience_name", map1.get(work_experience));
	                        intent.putExtra("work_time", work_time);
	                        intent.putExtra("work_time_name", workDays);
	                        startActivity(intent);
	                        
	                        Toast.makeText(mContext, JSONObject.parseObject(content).getString("msg"),
	                                Toast.LENGTH_SHORT).show();
	                        dialogTools.dismissDialog();
					    }
					}else{
					    Toast.makeText(mContext, JSONObject.parseObject(content).getString("msg"),
	                            Toast.LENGTH_SHORT).show();
	                    dialogTools.dismissDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}

			}

			// Transport or server errors only toast and close the dialog; the form stays filled
			// for another try.
			@Override
			public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
				Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
				dialogTools.dismissDialog();
			}
		});	
       }       
	} else {
		Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
	}
}

   /**
    * super finishes this activity before SlideMenuMain is started with the "back" flag set to "1".
    */
   @Override
   public void onBackPressed() {
      super.onBackPressed();
      Intent intent = new Intent(DangDiOne.this, SlideMenuMain.class);
      SPUtil.set(mContext, "back", "1");
      startActivity(intent);
   }
	/**
	 * Dispatches taps from the sex field, the image slots, the next button and the back area.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sex:
		    
            // Hides the keyboard so the popup is not covered.
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            new PopupWindowSex(mContext, ly_all);
            break;
		case R.id.next:
		    // Fields are checked in the order name, ID number, phone, sex, and only the first
		    // empty one is reported.
		    String name=et_name.getText().toString().trim();
            String idcard=et_idcard.getText().toString().trim();
            String phone=et_phone.getText().toString().trim();
            if(TextUtils.isEmpty(name)){
                Toast.makeText(mContext, "请填写名字", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(idcard)){
                Toast.makeText(mContext, "请填写身份证号", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(phone)){
                Toast.makeText(mContext, "请填写电话号", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(sex)){
                Toast.makeText(mContext, "请填写性别", Toast.LENGTH_SHORT).show();
            }else {
                // sex is "1" or "2" when chosen in the popup; a value from the intent extra is
                // passed through unchanged and must be numeric here.
                int sexx=Integer.valueOf(sex);
                natework(name,idcard,phone,sexx);
               
            }
		    break;
		case R.id.ll_back:
			// Same navigation as onBackPressed, but this activity is not finished.
			Intent intent = new Intent(DangDiOne.this, SlideMenuMain.class);
		      SPUtil.set(mContext, "back", "1");
		      startActivity(intent);
			break;
		case R.id.img_touxiang:
		    InputMethodManager inputmanger1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger1.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // MM must be set before the popup opens, since every later result for this slot is
            // routed by it.
            MM=1;
            new PopupWindows(mContext, ly_all);
		    break;
		case R.id.img_card1:
		    InputMethodManager inputmanger2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger2.hideSoftInputFromWindow(v.getWindowToken(), 0);
            MM=2;
            new PopupWindows(mContext, ly_all);
		    break;
		case R.id.img_card2:
            InputMethodManager inputmanger3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger3.hideSoftInputFromWindow(v.getWindowToken(), 0);
            MM=3;
            new PopupWindows(mContext, ly_all);
            break;
		default:
			break;
		}
	}	
	/**
	 * Full-screen bottom popup offering camera, gallery or cancel for the slot MM names.
	 */
	public class PopupWindows extends PopupWindow {

	    public PopupWindows(Context mContext, View parent) {

	        View view = View.inflate(mContext, R.layout.dtmain_pop, null);
	        view.startAnimation(AnimationUtils.loadAnimation(mContext,
	                R.anim.fade_ins));
	        LinearLayout ly_pop_pz = (LinearLayout) view
	                .findViewById(R.id.ly_pop_pz);
	        LinearLayout ly_pop_xc = (LinearLayout) view
	                .findViewById(R.id.ly_pop_xc);
	        LinearLayout ly_pop_del = (LinearLayout) view
	                .findViewById(R.id.ly_pop_del);

	        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
	        // Giving the popup a background lets outside touches dismiss it on older Android
	        // versions.
	        setBackgroundDrawable(new BitmapDrawable());
	        setFocusable(true);
	        setOutsideTouchable(true);
	        setContentView(view);
	        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	        update();

	        ly_pop_pz.setOnClickListener(new View.OnClickListener() {

	            @SuppressLint("InlinedApi")
	            @Override
	            public void onClick(View v) {
	                // The camera writes to the file from createImageFile, whose path is now in
	                // mCurrentPhotoPath. If creating it throws, nothing is launched, and the popup
	                // closes either way.
	                Intent takePictureIntent = new Intent(
                              MediaStore.ACTION_IMAGE_CAPTURE);
	                try {
                      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                              Uri.fromFile(createImageFile()));
                      startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
	              
	                dismiss();
	            }
	        });

	        ly_pop_xc.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Opens the image picker on external media; the returned content Uri is
	                // resolved to a path in onActivityResult.
	                Intent intent = new Intent();
	                intent.setType("image/*");
	                intent.putExtra("name", MM);
	                intent.setAction(Intent.ACTION_PICK);
	                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                startActivityForResult(intent, REQUEST_TAKE_PICK);
	                dismiss();
	            }
	        });

	        ly_pop_del.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {

	                dismiss();
	            }
	        });

	    }
	}
	/**
	 * Full-screen bottom popup that sets sex to "1" or "2" and updates tv_sex.
	 */
	public class PopupWindowSex extends PopupWindow {

        @SuppressLint("NewApi")
        public PopupWindowSex(Context mContext, View parent) {

           View view = View.inflate(mContext, R.layout.pop_sex, null);
           view.startAnimation(AnimationUtils.loadAnimation(mContext,
                   R.anim.fade_ins));
           LinearLayout ly_pop_man = (LinearLayout) view
                   .findViewById(R.id.ly_pop_man);
           LinearLayout ly_pop_woman = (LinearLayout) view
                   .findViewById(R.id.ly_pop_woman);
           LinearLayout ly_pop_all = (LinearLayout) view
                    .findViewById(R.id.ly_pop_all);
           LinearLayout ly_pop_del = (LinearLayout) view
                   .findViewById(R.id.ly_pop_del);

           setWidth(ViewGroup.LayoutParams.FILL_PARENT);
           setHeight(ViewGroup.LayoutParams.FILL_PARENT);
           setBackgroundDrawable(new BitmapDrawable());
           setFocusable(true);
           setOutsideTouchable(true);
           setContentView(view);
           showAtLocation(parent, Gravity.BOTTOM, 0, 0);
           update();
           // Hides ly_pop_all so only the two choices and cancel remain.
           ly_pop_all.setVisibility(View.GONE);
           ly_pop_man.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                   
                   sex="1";
                   tv_sex.setText("男");
      
                   dismiss();
               }
           });

           ly_pop_woman.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   sex="2";
                   tv_sex.setText("女");
                   dismiss();
               }
           });

           ly_pop_del.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {

                   dismiss();
               }
           });

       }
   }
  /**
   * Posts empty parameters to URLUtil.YuYan() and fills map1 from "workExperience" and map from
   * "language", each as key to value. A missing array throws and shows the generic error.
   */
  private void nateworkhd() {
        if (CommonUtils.isNetWorkConnected(mContext)) {

            dialogTools.showDialog(mContext);
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
              client.post(URLUtil.YuYan(), params,
                          new AsyncHttpResponseHandler() {
                  @Override
                  public void onSuccess(String content) {
                      super.onSuccess(content);
                      try {
                          if (JSONObject.parseObject(content).getBoolean(
                                  "success")) {
                              workjsonArray = JSONObject.parseObject(content)
                                      .getJSONArray("workExperience");
                              languagejsonArray = JSONObject.parseObject(content)
                                      .getJSONArray("language");
                              
                              for (int i = 0; i < workjsonArray.size(); i++) {
                                  WorkExperienceModel workmodel = new WorkExperienceModel();
                                  JSONObject jsonObject = workjsonArray
                                          .getJSONObject(i);
                                  workmodel.setKey(jsonObject.getString("key"));
                                  workmodel.setValue(jsonObject.getString("value"));
                                  map1.put(jsonObject.getString("key"),
                                          jsonObject.getString("value"));
                              }
                              
                              // map is cleared before refilling, but map1 above is not, so keys
                              // from an earlier response stay in map1.
                              map.clear();
                              for (int i = 0; i < languagejsonArray.size(); i++) {
                                  LanguageModel languagemodel = new LanguageModel();
                                  JSONObject jsonObject = languagejsonArray
                                          .getJSONObject(i);
                                  languagemodel.setKey(jsonObject.getString("key"));
                                  languagemodel.setValue(jsonObject
                                          .getString("value"));
                                  map.put(jsonObject.getString("key"),
                                          jsonObject.getString("value"));   
                              }
                              dialogTools.dismissDialog();
                          } else {
                              Toast.makeText(
                                      mContext,
                                      JSONObject.parseObject(content).getString(
                                              "msg"), Toast.LENGTH_SHORT).show();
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
                      dialogTools.dismissDialog();
                  }
              });
        } else {
            Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
        }
    }
	/**
	 * Baidu StatService page timing needs onResume and onPause called in pairs.
	 */
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// ////百度统计 onResume 页面起始////////
		StatService.onResume(this);

	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		// ////百度统计 onPause 页面结束////////
		StatService.onPause(this);
	}
}
