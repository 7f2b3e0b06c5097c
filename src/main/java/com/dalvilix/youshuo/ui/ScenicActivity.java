/*
 * Shows a paged, searchable list of scenic spots for one city, ten rows per page, loaded by POST
 * from URLUtil.JdMainList(); tapping a spot opens JdDetailsActivity. Every reload path resets
 * page_jd to 1, clears jd_list, sets flagOne and calls nateworkJd: choosing a city in
 * ChoiceCtiyActivity, submitting or clearing a search, and pulling the header. A footer pull only
 * advances page_jd before calling it. nateworkJd reads the shared fields page_jd, num, thisCity
 * and sousuo, so they must be set before it runs. Its response appends to jd_list, the list the
 * adapter shows.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.JdMainAdapter;
import com.dalvilix.youshuo.model.JdMainModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 旅游景点
 */
public class ScenicActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private Context mContext;
    private DialogTools dialogTools;
    private LinearLayout ly_choicectiy, ly_jdmain;
    /**
     * Rows gathered across pages. Reloads clear it before asking for page 1, and the adapter is
     * built over this same list.
     */
    private ArrayList<JdMainModel> jd_list;
    private ListView listview_jd;
    private JdMainAdapter jdMainAdapter;
    private TextView tvtitle;
    private TextView tv_city;
    private EditText et_jd_jd;
    /**
     * Search term sent as spots_name. It is the empty string when no search is active.
     */
    private String sousuo = "";
    /**
     * 1-based page number sent with each request. It is lowered by one when a request for a later
     * page cannot be sent or fails, so the next footer pull asks for that page again.
     */
    private int page_jd = 1;
    private JSONArray jd_jsonArray;
    /**
     * Rows per page, sent as the rows parameter.
     */
    private String num = "10";
    private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";
    private String time;
    private PullToRefreshView main_pull_refresh_view_jdmain;
    /**
     * Only onCreate sets this to false, and it starts as true, so onCreate always sees true and
     * copies StaticValues.GetCity into StaticValues.CurrentCity.
     */
    private boolean isFrist = true;
    private String thisCity;
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private static final int XZCS = 2;
    /**
     * Stays true until the first response after a reset is handled. It decides whether an empty
     * rows array means an empty first page or the end of the list on a later page.
     */
    private boolean flagOne = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent, such as the picker closing without a choice, leaves the city and
        // list unchanged. resultCode is not checked.
        if (requestCode == XZCS && data != null) {
            flagOne = true;
            jd_list.clear();
            thisCity = data.getStringExtra("selectCity");
            tv_city.setText(thisCity);
            ly_choicectiy.setVisibility(View.VISIBLE);
            ly_jdmain.setVisibility(View.VISIBLE);
            page_jd = 1;
            nateworkJd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scenic_layout);
        initView();
        setListener();
        ly_choicectiy.setVisibility(View.VISIBLE);
        ly_jdmain.setVisibility(View.VISIBLE);
        if (isFrist) {
            StaticValues.CurrentCity = StaticValues.GetCity;
            isFrist = false;
        }
        // The trailing 市 is stripped, so 上海市 becomes 上海. If CurrentCity is null, replace throws
        // and the catch falls back to 北京.
        try {
            thisCity = StaticValues.CurrentCity.replace("市", "");
        } catch (Exception e) {
            thisCity = "北京";
        }
        tv_city.setText(thisCity);
        // The first page is requested before the adapter below is created. That adapter wraps
        // jd_list, which the response fills.
        nateworkJd();
        jdMainAdapter = new JdMainAdapter(mContext, jd_list);
        listview_jd.setAdapter(jdMainAdapter);
    }

    private void initView() {
        mContext = this;
        dialogTools = new DialogTools();
        jd_list = new ArrayList<JdMainModel>();

        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_jd_jd = (EditText) findViewById(R.id.et_jd_jd);
        ly_jdmain = (LinearLayout) findViewById(R.id.ly_jdmain);
        listview_jd = (ListView) findViewById(R.id.listview_jd);
        ly_choicectiy = (LinearLayout) findViewById(R.id.ly_choicectiy);
        main_pull_refresh_view_jdmain = (PullToRefreshView)
                findViewById(R.id.main_pull_refresh_view_jdmain);

        tvtitle.setText("旅游景点");

        et_jd_jd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For IME actions the event can be null, so it is checked before reading the key
                // code. A handled search returns true, so the editor sends no Enter key of its own
                // that would search again.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode()
                        == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    flagOne = true;
                    page_jd = 1;
                    // The trimmed text becomes the search term, and the list restarts from page 1
                    // with it.
                    sousuo = ScenicActivity.this.et_jd_jd.getText().toString().trim();
                    jd_list.clear();
                    jdMainAdapter.notifyDataSetChanged();
                    nateworkJd();
                    return true;
                }
                return false;
            }
        });
    }

    private void setListener() {
        ly_choicectiy.setOnClickListener(this);
        listview_jd.setOnItemClickListener(this);
        main_pull_refresh_view_jdmain.setOnHeaderRefreshListener(this);
        main_pull_refresh_view_jdmain.setOnFooterRefreshListener(this);
        et_jd_jd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a box that becomes empty after trimming starts a reload, which brings back
                // the unfiltered list. Typing alone does not search; searching waits for the
                // editor action above.
                if (et_jd_jd.getText().toString().trim().equals("")) {
                    flagOne = true;
                    page_jd = 1;
                    sousuo = et_jd_jd.getText().toString().trim();
                    jd_list.clear();
                    jdMainAdapter.notifyDataSetChanged();
                    nateworkJd();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, JdDetailsActivity.class);
        intent.putExtra("id", jd_list.get(position).getSpots_id());
        startActivity(intent);
        // Clearing the box fires afterTextChanged, which reloads the unfiltered list from page 1
        // while the details screen opens.
        et_jd_jd.setText("");

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The one-second delay keeps the footer indicator shown before completing it. page_jd is
        // raised first, so after the first ten rows nateworkJd asks for page 2.
        main_pull_refresh_view_jdmain.postDelayed(new Runnable() {
            @Override
            public void run() {
                main_pull_refresh_view_jdmain.onFooterRefreshComplete();
                page_jd++;
                nateworkJd();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        main_pull_refresh_view_jdmain.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置更新时间
                SimpleDateFormat sDateFormat = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA);
                // The header shows this formatted current time as its last refresh time. The list
                // then restarts at page 1 with the current city and search term.
                time = sDateFormat.format(new Date());
                main_pull_refresh_view_jdmain.onHeaderRefreshComplete(time);
                jd_list.clear();
                jdMainAdapter.notifyDataSetChanged();
                page_jd = 1;
                nateworkJd();
            }
        }, 1000);
    }

    private void nateworkJd() {

        // Without a connection, no request is sent and the page number is rolled back: page 2
        // becomes 1 again, while page 1 stays 1.
        if (CommonUtils.isNetWorkConnected(mContext)) {

            dialogTools.showDialog(mContext);
            RequestParams params = new RequestParams();
            params.put("page", page_jd + "");
            params.put("rows", num);
            // Position comes from StaticValues and is sent as plain strings next to the city name
            // and search term.
            params.put("longitude",
                    String.valueOf(StaticValues.MyLongitude));
            params.put("latitude", String.valueOf(StaticValues.MyLatitude));
            params.put("cname", thisCity);
            params.put("spots_name", sousuo);

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(URLUtil.JdMainList(), params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // A missing success field gives null, and unboxing it throws. That lands
                        // in the catch, which shows the generic error toast and closes the dialog.
                        if (JSONObject.parseObject(content).getBoolean("success")) {
                            jd_jsonArray = JSONObject.parseObject(content)
                                    .getJSONArray("rows");
                            // On the first page, an empty rows array only keeps ly_jdmain visible.
                            // On a later page it tells the user there is nothing more.
                            if (jd_jsonArray.size() == 0) {
                                if (flagOne) {
                                    ly_jdmain.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(mContext, "亲,没有更多内容！",
                                            Toast.LENGTH_SHORT).show();
                                }
                                dialogTools.dismissDialog();
                            }
                            flagOne = false;
                            // fastjson maps each row onto JdMainModel by field name and appends
                            // it, so pages build up in jd_list in server order.
                            for (int i = 0; i < jd_jsonArray.size(); i++) {

                                JdMainModel jm = jd_jsonArray.getObject(i,
                                        JdMainModel.class);
                                jd_list.add(jm);
                            }
                            jdMainAdapter.setData(jd_list);
                            dialogTools.dismissDialog();
                        } else {
                            // When success is false, the server's msg text is shown as it is.
                            Toast.makeText(mContext,
                                    JSONObject.parseObject(content).getString("msg"),
                                    Toast.LENGTH_SHORT).show();
                            dialogTools.dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "未知异常!",
                                Toast.LENGTH_SHORT).show();
                        dialogTools.dismissDialog();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(mContext, "服务器或网络异常!",
                            Toast.LENGTH_SHORT).show();
                    // A failed later page rolls page_jd back, for example from 3 to 2, so the next
                    // footer pull asks for 3 again.
                    if (page_jd > 1) page_jd--;
                    dialogTools.dismissDialog();
                }
            });
        } else {
            Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
            if (page_jd > 1) page_jd--;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.ly_choicectiy:
                intent = new Intent(mContext, ChoiceCtiyActivity.class);
                // The chosen city returns to onActivityResult under request code XZCS.
                startActivityForResult(intent, XZCS);
                break;
        }
    }


}
