/*
 * Shows a paged list of activities fetched from a search endpoint, filtered by an optional price
 * range, city and activity type taken from the launching intent. onCreate reads the extras and
 * binds the views, then nateworkhd posts the page, row count and filters and appends the parsed
 * rows to the shared list the adapter displays. Pulling down clears the list and reloads from page
 * 1, while pulling up increments page and fetches the next one; restorePage undoes that increment
 * when the request fails. Tapping a row opens the detail screen for a result, and coming back with
 * data reloads from page 1.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.dalvilix.youshuo.adapter.HdListAdapter;
import com.dalvilix.youshuo.model.HdListModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 *  活动列表的Activity
 *
 */
public class HdListActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Accumulates rows across pages, since each successful fetch appends to it; onItemClick
     * indexes it by list position, so it must stay in the order the adapter shows.
     */
    private ArrayList<HdListModel> list;
    private PullToRefreshView main_pull_refresh_view_hdlist;
    private JSONArray jsonArray;
    private Button btn_main_sub;
    private ListView listview_hd;
    private HdListAdapter hdListAdapter;
    private LinearLayout ll_back;
    private TextView tv_title;
    private Context mContext;
    private Intent i;
    private String time;

    /**
     * Pattern for the last-refresh time passed to the header indicator, formatted with
     * Locale.CHINA.
     */
    private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

    /**
     * 1-based page number sent to the server: a footer pull increments it before fetching, a
     * header pull or a return from the detail screen resets it to 1, and restorePage steps it back
     * on failure.
     */
    private int page = 1;
    /**
     * Rows per page, sent as the "rows" parameter.
     */
    private String num = "10";
    private DialogTools dialogTools;
    /**
     * Raw price strings from the intent; besides being parsed into price1 and price2 they decide
     * whether those values are sent at all, so a missing price never goes out as 0.0.
     */
    private String aa = "";
    private String bb = "";
    private double price1;
    private double price2;

    /**
     * hdType likewise decides whether the parsed htp is sent as a filter.
     */
    private String hdType;
    private int htp;
    private String thisCityId;
    private int cid;
    private boolean flagOne = true;

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Reacts only to request code 10, used by onItemClick, and only when the detail screen
        // returned an Intent; the list is cleared and page reset before fetching so the reload
        // does not append to stale rows.
        if (requestCode == 10 && data != null) {

            int flag2 = data.getIntExtra("flag", 0);
            list.clear();
            page = 1;
            nateworkhd();
            hdListAdapter = new HdListAdapter(mContext, list);
            listview_hd.setAdapter(hdListAdapter);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hdlist);
        initView();

        // The request is asynchronous, so the adapter below is created before any rows arrive; the
        // success callback then finds it non-null and calls setData instead of building another.
        nateworkhd();
        hdListAdapter = new HdListAdapter(mContext, list);
        listview_hd.setAdapter(hdListAdapter);
        setListener();
    }

    private void initView() {

        list = new ArrayList<HdListModel>();
        mContext = this;

        i = getIntent();
        aa = i.getStringExtra("aa");
        bb = i.getStringExtra("bb");
        Log.e("HdListActivity", "aa:" + aa + "  bb:" + bb);
        // Double.parseDouble throws NumberFormatException on non-numeric text; only emptiness is
        // checked here.
        if (!TextUtils.isEmpty(aa))
            price1 = Double.parseDouble(aa);
        if (!TextUtils.isEmpty(bb))
            price2 = Double.parseDouble(bb);

        // Integer.valueOf throws on non-numeric text as well.
        if (!TextUtils.isEmpty(i.getStringExtra("thisCityId"))){
            thisCityId = i.getStringExtra("thisCityId");
            cid = Integer.valueOf(thisCityId);
        }

        if (!TextUtils.isEmpty(i.getStringExtra("hdType"))){
            hdType = i.getStringExtra("hdType");
            htp = Integer.valueOf(hdType);
        }

        // Read after "hdType", so a non-empty "name" extra overrides it as the type filter.
        if (!TextUtils.isEmpty(i.getStringExtra("name"))){
            hdType = i.getStringExtra("name");
            htp = Integer.valueOf(hdType);
        }

        dialogTools = new DialogTools();

        btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        listview_hd = (ListView) findViewById(R.id.listview_hdlist);
        main_pull_refresh_view_hdlist= (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_hdlist);
        btn_main_sub.setVisibility(View.GONE);

        tv_title.setText("活动列表");
    }

    /**
     * 添加监听
     */
    private void setListener() {

        ll_back.setOnClickListener(this);
        listview_hd.setOnItemClickListener(this);
        main_pull_refresh_view_hdlist.setOnHeaderRefreshListener(this);
        main_pull_refresh_view_hdlist.setOnFooterRefreshListener(this);
    }


    private void nateworkhd() {

        // Records which page this request is for, so restorePage steps back only if page has not
        // changed since.
        final int requestPage = page;
        // When offline no dialog is shown, and the page increment is undone so the same page can
        // be asked for again.
        if (CommonUtils.isNetWorkConnected(mContext)) {
            dialogTools.showDialog(mContext);
            RequestParams params = new RequestParams();
            params.put("page", page + "");
            params.put("rows", num);
            // Each filter goes out only if its source string was non-empty; with no "aa" extra,
            // for example, no price1 parameter is sent.
            if (!TextUtils.isEmpty(hdType)) {
                params.put("activit_type", htp +"");
            }
            if(!TextUtils.isEmpty(thisCityId)){
                params.put("city_id", cid+"");
            }
            if(!TextUtils.isEmpty(aa)) {
                params.put("price1", price1 + "");
            }
            if(!TextUtils.isEmpty(bb)) {
                params.put("price2", price2 +"");
            }

            params.put("userid", SPUtil.get(mContext, "userId"));

            AsyncHttpClient client = new AsyncHttpClient();
            client.post(URLUtil.SouSuo(), params, new AsyncHttpResponseHandler() {
                // 返回成功
                @Override
                public void onSuccess(String arg0) {
                    super.onSuccess(arg0);
                    try {
                        // If the "success" key is absent, unboxing the null Boolean throws and the
                        // catch below handles it like any other parse failure.
                        if (JSONObject.parseObject(arg0).getBoolean("success")) {

                            jsonArray = JSONObject.parseObject(arg0).getJSONArray("rows");
                            // An empty page shows a toast but leaves page unchanged, so every
                            // further footer pull moves on to a higher page number.
                            if (jsonArray.size() == 0) {
                                Toast.makeText(mContext, "亲,没有更多内容！", Toast.LENGTH_SHORT).show();
                                dialogTools.dismissDialog();
                            }
                            flagOne = false;
                            // Rows are appended and never replaced; callers that want a fresh list
                            // clear it before calling.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                list.add((HdListModel) jsonArray.getObject(i, HdListModel.class));
                            }

                            if (hdListAdapter == null) {
                                hdListAdapter = new HdListAdapter(mContext, list);
                                listview_hd.setAdapter(hdListAdapter);
                            } else {
                                hdListAdapter.setData(list);
                            }
                            dialogTools.dismissDialog();
                        } else {
                            restorePage(requestPage);
                            Toast.makeText(mContext, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
                            dialogTools.dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        restorePage(requestPage);
                        Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
                        dialogTools.dismissDialog();
                    }

                }

                // 返回失败
                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                    restorePage(requestPage);
                    Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
                    dialogTools.dismissDialog();
                }

            });
        } else {
            restorePage(requestPage);
            Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Steps page back when the page that was requested could not be loaded, so the next footer
     * pull asks for it again.
     */
    private void restorePage(int requestPage) {
        // Example: page is 3 and the request for page 3 fails, so page becomes 2 and the next
        // footer pull asks for 3 again; if a header refresh has already reset page to 1, nothing
        // changes, and page 1 is never lowered to 0.
        if (page == requestPage && requestPage > 1) {
            page = requestPage - 1;
        }
    }

    /**
     * Listview监听方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

        String activitofme = list.get(position).getActivitofme();
        Intent intentHD = new Intent(mContext, HdDetailsActivity.class);

        // Every branch puts the same id and type "1", so the detail screen receives identical
        // extras whatever activitofme holds.
        if ("1".equals(activitofme)) {
            intentHD.putExtra("id", list.get(position).getActivit_id());
            intentHD.putExtra("type", "1");
        } else if ("2".equals(activitofme)) {
            intentHD.putExtra("id", list.get(position).getActivit_id());
            intentHD.putExtra("type", "1");
        } else {
            intentHD.putExtra("id", list.get(position).getActivit_id());
            intentHD.putExtra("type", "1");
        }
        // Request code 10 is the one onActivityResult checks before reloading.
        startActivityForResult(intentHD, 10);
    }


    /***
     * Button点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the back area is handled; it simply closes the screen.
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // After a one-second delay the footer indicator is closed first, then page is advanced and
        // the next page is requested.
        main_pull_refresh_view_hdlist.postDelayed(new Runnable() {

            @Override
            public void run() {
                main_pull_refresh_view_hdlist.onFooterRefreshComplete();
                page++;
                nateworkhd();
            }

        }, 1000);
        System.out.println();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        main_pull_refresh_view_hdlist.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Builds the time label shown in the header as the last refresh time.
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA);
                Date date = new Date(System.currentTimeMillis());
                time = format.format(date);
                main_pull_refresh_view_hdlist.onHeaderRefreshComplete(time);
                // Clearing and notifying before the fetch removes the old rows at once; with page
                // back at 1, the rows appended by the response start the list afresh.
                list.clear();
                hdListAdapter.notifyDataSetChanged();
                page = 1;
                nateworkhd();

            }

        }, 1000);

    }
}
