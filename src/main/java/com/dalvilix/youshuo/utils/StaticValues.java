package com.dalvilix.youshuo.utils;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.search.core.RouteLine;
import com.dalvilix.youshuo.model.TransitModel;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.BasicCookieStore;

import java.util.List;

/**
 * Values shared by the whole app: the server base, type codes sent to the server, third-party
 * keys and a few fields that screens hand to each other.
 */
public class StaticValues {

	/**
	 * Base of every endpoint in URLUtil. It must end with "/". Tests and the start script set it
	 * to the stand-in server they started.
	 */
	public static String SERVER_PATH = "http://127.0.0.1:8080/";

	/**
	 * Shared clients, so the session cookie set by the SMS code request is sent again with the
	 * request that checks the code. The cookies are kept in memory only.
	 */
	public static AsyncHttpClient httpclient = new AsyncHttpClient();
	public static AsyncHttpClient httpclient2 = new AsyncHttpClient();
	static {
		httpclient.setCookieStore(new BasicCookieStore());
		httpclient2.setCookieStore(new BasicCookieStore());
	}

	// 定位结果, filled by the location listener of SfApplication
	public static String GetCity = "";
	public static String MyGetAddress = "";
	public static double MyLatitude;
	public static double MyLongitude;
	// 当前选择的城市
	public static String CurrentCity = "";

	// 意见反馈的终端类型
	public static final String ANDROID = "1";

	// 验证码类型: 注册 / 找回密码
	public static final String ZCYZM = "1";
	public static final String WJYZM = "2";

	// 评论类型 (evaluation_type)
	public static final String Ping_hd = "1";
	public static final String Ping_jd = "2";
	public static final String Ping_gl = "3";
	public static final String Ping_jdorms = "4";

	// 收藏类型 (entity_type): 1 景点, 3 攻略, 4 酒店, 5 美食
	public static final String ShouCang_jd = "1";
	public static final String ShouCang_gl = "3";
	public static final String ShouCang_jiudian = "4";
	public static final String ShouCang_ms = "5";

	// 分享类型, numbered as the favourites
	public static final String SHARE_jd = "1";
	public static final String SHARE_hd = "2";
	public static final String SHARE_gl = "3";
	public static final String SHARE_jiudian = "4";
	public static final String SHARE_ms = "5";

	// 下载类型: 攻略
	public static final String loader_gl = "3";

	// 语音来源: 网络地址 / 本地文件
	public static final String YUYIN_Wang = "1";
	public static final String YUYIN_NoWang = "2";
	// 自动播放的距离, 单位米
	public static final int YUYIN_DISTANCE = 50;

	// 第三方平台
	public static final String QQ_APPID = "YOUR_QQ_APP_ID";
	public static final String QQ_APPKEY = "YOUR_QQ_APP_KEY";
	public static final String WEI_APPID = "YOUR_WECHAT_APP_ID";
	public static final String WEI_APPKEY = "YOUR_WECHAT_APP_SECRET";

	// 公交路线列表及所选路线的步骤
	public static List<TransitModel> list_transit;
	public static List<String> list_details;
	// 所选路线, drawn by MapLineActivity
	public static RouteLine routeLine;
	// 动态的图片, shown by LookDtPictrueActivity
	public static JSONArray pic_jsonaArray;
}
