/*
 * Lets the user pick a place by name: the search box drives POI keyword searches in the current
 * city, matching places fill the list, and tapping one returns its name and coordinates to the
 * caller with result code ADDRESS. onCreate wires the search objects, adapter and listeners, then
 * getAdderss runs the first search with the preset text. Every later edit runs another search.
 * Results arrive asynchronously in onGetPoiResult, which rewrites infoList, the list that backs
 * both the adapter and the click handler. Both search objects are released in onDestroy.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.StaticValues;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:手动选择地址
 */
@SuppressLint("InlinedApi")
public class ChoiceAddressActivity extends Activity implements OnClickListener,OnGetPoiSearchResultListener,OnGetSuggestionResultListener{
    /**
     * Result code passed to setResult when a place is chosen, so the caller can tell this reply
     * apart.
     */
    private static final int ADDRESS=3;//获取地址

    private Context context;
    private LinearLayout ll_back;
    private TextView tv_title;
    private Button btn_main_sub;

    private AutoCompleteTextView et_address;//搜索框
    private ListView listView;

    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private ArrayAdapter<String> sugAdapter = null;

    /**
     * Backs the place list: getView, getCount and the item click all read it by position, and only
     * onGetPoiResult replaces its contents.
     */
    List<PoiInfo> infoList = new ArrayList<>();
    /**
     * Page number for each city search. Nothing here changes it, so every search asks for the
     * first page (0).
     */
    private int load_Index=0;// 搜索结果页码

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        setContentView(R.layout.activity_choice_address);
        initView();
        // The preset address is filled in before the TextWatcher is added, so it does not start a
        // search itself; getAdderss at the end of onCreate does that.
        et_address.setText(StaticValues.MyGetAddress);
        tv_title.setText("手动定位");
        btn_main_sub.setVisibility(View.GONE);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(ChoiceAddressActivity.this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        sugAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line);
        et_address.setAdapter(sugAdapter);
        et_address.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Every edit starts a new city search, and the results come back through
                // onGetPoiResult. replace removes every "市" in the name, e.g. "上海市" becomes "上海".
                // An empty GetCity falls back to 北京, as in getAdderss().
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(StaticValues.GetCity.equals("") ? "北京" : StaticValues.GetCity.replace("市",""))
                        .keyword(et_address.getText().toString())
                        .pageNum(load_Index));
            }
        });

        // Inline adapter over infoList. getItem and getItemId carry no data, so the click handler
        // reads infoList by position instead. Rows are reused through convertView and inflated
        // only when none is passed in.
        listView.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.view_item_address, null);
                }
                ((TextView) convertView.findViewById(R.id.textView1)).setText(infoList.get(position).name);
                ((TextView) convertView.findViewById(R.id.textView2)).setText(infoList.get(position).address);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return infoList.size();
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The place name becomes "address", and both coordinates are sent as strings
                // through String.valueOf, e.g. a latitude of 39.9 arrives as "39.9".
                String address=infoList.get(position).name;
                Double longitude=infoList.get(position).location.longitude;
                Double latitude=infoList.get(position).location.latitude;

                Intent intent=new Intent();
                intent.putExtra("address",address);
                intent.putExtra("longitude",String.valueOf(longitude));
                intent.putExtra("latitude",String.valueOf(latitude));
                setResult(ADDRESS,intent);
                finish();
            }
        });
        getAdderss();
    }

    /**
     * Runs the first search of the screen with whatever text the box holds after onCreate set it.
     * Its results come back through onGetPoiResult, like those of every later search.
     */
    private void getAdderss() {
        //当前城市
        String city;
        if(StaticValues.GetCity.equals("")){
            city="北京";
        }else{
            city= StaticValues.GetCity.replace("市","");
        }

        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(et_address.getText().toString())
                .pageNum(load_Index));

    }

    private void initView() {
        context=this;

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_main_sub = (Button) findViewById(R.id.btn_main_sub);

        et_address = (AutoCompleteTextView) findViewById(R.id.et_address);
        listView = (ListView) findViewById(R.id.listView);

        ll_back.setOnClickListener(this);
    }

    /**
     * Suggestion results are received but not used; the list is filled only from POI results.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult arg0) {

    }

    /**
     * Detail results show a toast with the name and address, or a not-found message on any error.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or RESULT_NOT_FOUND leaves the current list as it is, and any other error
        // code falls through both checks and is ignored as well. Only NO_ERROR rebuilds infoList,
        // and a success with no places empties the list.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            infoList.clear();
            if(result.getAllPoi()==null){
                ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
            }else{
                infoList.addAll(result.getAllPoi());
                ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        Log.w("TAG", "Activity1.OnResume()");
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        Log.w("TAG", "Activity1.onPause()");
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases both search instances created in onCreate.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }
}
