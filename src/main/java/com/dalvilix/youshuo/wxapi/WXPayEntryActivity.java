/*
 * Receives WeChat's payment result and, on success, confirms the order with the app's server
 * before moving on. onCreate and onNewIntent both pass the incoming intent to the IWXAPI, which
 * calls back onResp. onResp either closes the screen or calls natework, which posts the stored
 * order number and acts on the server's JSON reply. The progress dialog shown before the request
 * is dismissed on every reply path.
 */
package com.dalvilix.youshuo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Log tag used only for the payment-result line in onResp.
     */
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private Context mContext;
    private DialogTools dialogTools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The API is created before handleIntent needs it, and onNewIntent also depends on api
        // having been set here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

    }

    private void initView() {
        mContext = this;
        dialogTools = new DialogTools();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest WeChat delivery when
        // this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only payment responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only errCode 0 counts as paid; on other codes this screen, which has no layout, closes.
        if (String.valueOf(resp.errCode).equals("0")) {
            natework();
        } else {
            finish();
        }
    }

    // Reports the paid order number to the server's WeChat callback
    private void natework() {
        // Without a connection no request is made, and the screen closes after a toast.
        if (CommonUtils.isNetWorkConnected(mContext)) {
            dialogTools.showDialog(mContext);

            RequestParams params = new RequestParams();
            // The only field sent is the order number saved under the key out_trade_no in SPUtil.
            params.put("out_trade_no", SPUtil.get(mContext, "out_trade_no"));

            AsyncHttpClient client = new AsyncHttpClient();
            client.post(URLUtil.WeiXinHuiDiao(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // The reply is parsed again for each field read, and a malformed body or
                        // failing read goes to the catch branch.
                        if (JSONObject.parseObject(content).getBoolean("success")) {
                            //返回成功
                            Toast.makeText(mContext, JSONObject.parseObject(content).getString("msg"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WXPayEntryActivity.this, SlideMenuMain.class);
                            // The flag "back" is set to "1" before SlideMenuMain starts, and this
                            // success path does not call finish.
                            SPUtil.set(mContext, "back", "1");
                            startActivity(intent);
                            dialogTools.dismissDialog();
                        } else {
                            //返回错误信息
                            Toast.makeText(mContext, JSONObject.parseObject(content).getString("msg"), Toast.LENGTH_SHORT).show();
                            dialogTools.dismissDialog();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
                        dialogTools.dismissDialog();
                        finish();
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
                    dialogTools.dismissDialog();
                    finish();
                }
            });
        } else {
            Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
