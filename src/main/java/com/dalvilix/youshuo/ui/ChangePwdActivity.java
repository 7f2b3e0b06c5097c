/*
 * Lets the signed-in user change the password: the stored phone number is shown, three fields are
 * read, the new password is checked locally, and then the old and new values are posted with the
 * stored user id. onClick runs the checks and calls natework only once they all pass. natework
 * opens a progress dialog, and every reply path closes it. The screen closes itself after a
 * successful change or when the back area is tapped.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

/**
 * @Description:修改密码
 */
@SuppressLint("ShowToast")
public class ChangePwdActivity extends Activity implements OnClickListener{
    private Context context;
    private DialogTools dialogTools;
    private LinearLayout ll_back;
    private TextView tv_title;
    private Button btn_main_sub;//确认

    private TextView tv_ysh;//已绑定手机号
    private EditText et_pwdone;//新密码
    private EditText et_pwdtwo;//再次输入密码
    private EditText et_oldpwd;//原密码

    /**
     * Set on each confirm tap from the trimmed fields and read only inside onClick.
     */
    private String mm;//密码
    private String zcmm;//再次输入的密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        setContentView(R.layout.activity_change_pwd);
        initView();
        setLinear();

        tv_title.setText("修改密码");
        btn_main_sub.setText("确认");

        // Shows the phone number saved under the key "phone" by SPUtil, read once when the screen
        // is created.
        tv_ysh.setText(SPUtil.get(context,"phone"));
    }

    private void initView() {
        context = this;
        dialogTools = new DialogTools();

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_main_sub = (Button) findViewById(R.id.btn_main_sub);

        tv_ysh = (TextView) findViewById(R.id.tv_ysh);
        et_pwdone = (EditText) findViewById(R.id.et_pwdone);
        et_pwdtwo = (EditText) findViewById(R.id.et_pwdtwo);
        et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
    }

    private void setLinear() {
        ll_back.setOnClickListener(this);
        btn_main_sub.setOnClickListener(this);
    }

    //确认
    private void natework(final String strMm,String oldpwd) {
        if (CommonUtils.isNetWorkConnected(context)) {
            dialogTools.showDialog(context);
            RequestParams params = new RequestParams();
            params.put("user_id", SPUtil.get(context, "userId"));
            params.put("password",strMm);
            params.put("pwd", oldpwd);

            AsyncHttpClient client = new AsyncHttpClient();
            client.post(URLUtil.SzPwd(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        // The reply must be JSON with a boolean "success" and a "msg" text. msg is
                        // shown either way, and only success closes the screen. A body that is not
                        // JSON, or that lacks success, throws and lands in the catch, which shows
                        // 未知异常.
                        if(JSONObject.parseObject(response).getBoolean("success")){
                            Toast.makeText(context, JSONObject.parseObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                            dialogTools.dismissDialog();
                            finish();
                        }else{
                            Toast.makeText(context, JSONObject.parseObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                            dialogTools.dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context,"未知异常!",Toast.LENGTH_SHORT).show();
                        dialogTools.dismissDialog();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(context,"服务器或网络异常!",Toast.LENGTH_SHORT).show();
                    dialogTools.dismissDialog();
                }
            });
        } else {
            Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_main_sub:
                // Checks run in this order and stop at the first failure: empty, shorter than 6,
                // longer than 14, then a mismatch with the repeat field. Lengths count characters
                // after trim, so "  abc12 " (5 characters) is rejected, while 6 to 14 characters
                // pass.
                mm = et_pwdone.getText().toString().trim();//新密码
                zcmm = et_pwdtwo.getText().toString().trim();//再次输入的密码
                String oldpwd = et_oldpwd.getText().toString().trim();//原密码
                if (mm.equals("")) {
                    Toast.makeText(context, "请输入密码!", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (mm.length()<6) {
                    Toast.makeText(context, "密码不能小于6位!", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (mm.length()>14) {
                    Toast.makeText(context, "密码不能大于14位!", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The repeat field is compared only after the length checks, so a password that is
                // too short or too long is reported as such even when the two entries differ.
                if (!mm.equals(zcmm)) {
                    Toast.makeText(context, "密码不一致！", Toast.LENGTH_SHORT).show();
                    break;
                }
                natework(mm,oldpwd);
                break;
        }
    }

    @Override
    public void onResume() {
        Log.w("TAG", "Activity1.OnResume()");
        super.onResume();
        // StatService is told of each resume here and of each pause in onPause, keeping the two
        // calls paired for page tracking.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        Log.w("TAG", "Activity1.onPause()");
        super.onPause();
        StatService.onPause(this);
    }
}
