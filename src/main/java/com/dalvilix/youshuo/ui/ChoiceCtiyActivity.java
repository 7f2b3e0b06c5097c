/*
 * Shows a two-level list of provinces and their cities loaded from the server, and returns the
 * tapped city's name and id to the caller with result code XZCS. nateworkCityEr fetches the data
 * and fills parallel lists of names and ids. TreeList turns those lists into the String arrays
 * that ChoiceCityAdapter and the child-click handler read by group and child position. Once the
 * adapter exists, the side bar jumps to the first row for a touched letter. The name and id arrays
 * must stay aligned, since a click takes the same indices from both.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.ChoiceCityAdapter;
import com.dalvilix.youshuo.jiansuo.CharacterParser;
import com.dalvilix.youshuo.jiansuo.SideBar;
import com.dalvilix.youshuo.jiansuo.SortModel;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:选择城市
 */
@SuppressLint("ShowToast")
public class ChoiceCtiyActivity extends Activity implements OnClickListener{
    /**
     * Result code passed to setResult when a city is picked.
     */
    private static final int XZCS=2;
    private Context context;
    private DialogTools dialogTools;
    private LinearLayout ll_back;
    private TextView tv_title;
    private Button btn_main_sub;

    private SideBar sideBar;
    private TextView dialog;

    private ExpandableListView elv_list_city;

    private ChoiceCityAdapter adapter;

    private List<SortModel> SourceDateList;

    private CharacterParser characterParser;

    private JSONArray jsonArray_province;
    private JSONArray jsonArray_city;

    /**
     * Parallel lists: index i of list_province and list_provinceId describe the same top-level
     * entry. list_allCity and list_allCityId hold one inner list of names or ids per entry, in
     * that same order.
     */
    private List list_province=new ArrayList();
    private List list_provinceId=new ArrayList();
    private List list_singleCity;
    private List list_singleCityId;
    private List list_allCity=new ArrayList();
    private List list_allCityId=new ArrayList();

    private String[] province_shuzu=new String[]{};
    private String[] provinceId_shuzu=new String[]{};

    private String strCity;
    private String strCityId;

    /**
     * Row i holds the city names for group i (arrlistId holds the ids), as parsed by TreeList.
     */
    private String[][] arrlist = new String[][]{};
    private String[][] arrlistId = new String[][]{};

    private String selectCity;//选择的城市
    private String selectCityId;//选择的城市id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        setContentView(R.layout.activity_choice_ctiy);
        initView();
        setLinear();

        tv_title.setText("选择城市");
        btn_main_sub.setVisibility(View.GONE);

        nateworkCityEr();//请求一级、二级城市接口
    }

    private void initView() {
        context = this;
        characterParser = CharacterParser.getInstance();

        dialogTools = new DialogTools();

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_main_sub = (Button) findViewById(R.id.btn_main_sub);

        elv_list_city = (ExpandableListView) findViewById(R.id.elv_list_city);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //列表数据尚未加载
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 is skipped, leaving the list where it is.
                if (position != -1) {
                    elv_list_city.setSelection(position);
                }
            }
        });
    }

    private void setLinear() {
        ll_back.setOnClickListener(this);
    }

    //获取所有一级，二级城市接口
    private void nateworkCityEr() {
        if (CommonUtils.isNetWorkConnected(context)) {
            dialogTools.showDialog(context);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(URLUtil.SelectCityEr(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        // The four lists are cleared first so that a repeated request does not
                        // append to old data. Each element of "rows" gives a name and id from
                        // "cname" and "city_id", plus a "cityMap" array whose elements give the
                        // same two keys for its cities.
                        if (JSONObject.parseObject(response).getBoolean("success")) {
                            list_province.clear();
                            list_provinceId.clear();
                            list_allCity.clear();
                            list_allCityId.clear();

                            jsonArray_province= JSONObject.parseObject(response).getJSONArray("rows");

                            if(jsonArray_province!=null){
                                for (int i = 0; i <jsonArray_province.size(); i++) {
                                    JSONObject jsonObject_pro= jsonArray_province.getJSONObject(i);
                                    list_singleCity = new ArrayList<>();
                                    list_singleCityId = new ArrayList<>();
                                    list_province.add(jsonObject_pro.getString("cname"));
                                    list_provinceId.add(jsonObject_pro.getString("city_id"));

                                    jsonArray_city = jsonObject_pro.getJSONArray("cityMap");

                                    for (int j = 0; j < jsonArray_city.size(); j++) {
                                        //提取该一级城市下的二级城市
                                        JSONObject jsonObject_city = jsonArray_city.getJSONObject(j);
                                        list_singleCity.add(jsonObject_city.getString("cname"));
                                        list_singleCityId.add(jsonObject_city.getString("city_id"));
                                    }

                                    list_allCity.add(list_singleCity);
                                    list_allCityId.add(list_singleCityId);
                                    // The arrays and strings are rebuilt and TreeList is run on
                                    // every pass of the loop, so after the last pass they cover
                                    // all entries. For example, with 3 rows TreeList runs 3 times,
                                    // and the third run sets the adapter the list ends up with.
                                    province_shuzu = (String[]) list_province.toArray(new String[jsonArray_province.size()]);
                                    provinceId_shuzu = (String[]) list_provinceId.toArray(new String[jsonArray_province.size()]);

                                    strCity = list_allCity.toString();
                                    strCityId= list_allCityId.toString();
                                    TreeList();
                                }
                            }
                            // When "rows" is missing nothing is rebuilt; the dialog still closes
                            // and the list is left unchanged.
                            dialogTools.dismissDialog();
                        } else {
                            Toast.makeText(context, JSONObject.parseObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                            dialogTools.dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
                        dialogTools.dismissDialog();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
                    dialogTools.dismissDialog();
                }
            });
        } else {
            Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
        }
    }

    //全部城市列表
    private void TreeList() {
        // Parses the toString form of the nested list back into rows. For [[A, B], [C]] the three
        // replaces give "A, B], C", and splitting on "]," gives "A, B" and " C". Splitting each on
        // "," then gives {A, " B"} and {" C"}; the leading spaces are why names and ids are
        // trimmed on click. An empty inner list gives an empty row: [[], [C]] becomes "], C", and
        // its first part is empty.
        strCity=strCity.replace("[[","").replace("]]","").replace("[","");
        String[] t = strCity.split("],");
        arrlist = new String[t.length][];
        for (int i = 0; i < t.length; i++) {
            String row = t[i];
            // 根据","截取字符串
            String[] p = row.trim().isEmpty() ? new String[0] : row.split(",");
            arrlist[i] = p;
            System.out.println(p);
        }

        // Ids are parsed the same way, so arrlistId has the same shape as arrlist as long as both
        // lists were built together.
        strCityId=strCityId.replace("[[","").replace("]]","").replace("[","");
        String[] t2 = strCityId.split("],");
        arrlistId = new String[t2.length][];
        for (int j = 0; j < t2.length; j++) {
            String row2 = t2[j];
            // 根据","截取字符串
            String[] p2 = row2.trim().isEmpty() ? new String[0] : row2.split(",");
            arrlistId[j] = p2;
            System.out.println(p2);
        }

        // Group headers come from province_shuzu and children from arrlist, so group and child
        // positions index straight into arrlist and arrlistId.
        adapter = new ChoiceCityAdapter(context, province_shuzu, arrlist);

        elv_list_city.setOnChildClickListener(new OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                TextView view = (TextView) v.findViewById(R.id.tv_content_name);

                // Name and id are read at the same indices, and both are trimmed because parsing
                // leaves a leading space on every entry but the first of a row.
                selectCity=arrlist[groupPosition][childPosition].trim();
                selectCityId=arrlistId[groupPosition][childPosition];
                Intent intent=new Intent();
                intent.putExtra("selectCity",selectCity);
                intent.putExtra("selectCityId",selectCityId.trim());
                setResult(XZCS,intent);
                finish();
                return true;
            }
        });
        elv_list_city.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Builds one SortModel per name with a sort letter: the first character of
     * characterParser.getSelling(name), upper-cased, if it falls in A to Z, otherwise "#". A name
     * whose result starts with "b" gets "B"; one whose result starts with a digit gets "#".
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            //取出首字母
            String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void onResume() {
        Log.w("TAG", "Activity1.OnResume()");
        super.onResume();
        // Paired with StatService.onPause so that visits to this page are tracked.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        Log.w("TAG", "Activity1.onPause()");
        super.onPause();
        StatService.onPause(this);
    }
}
