/*
 * Loads brands grouped by letter from the server, flattens them into one list for a ListView, and
 * lets the user jump to a letter or pick a brand. Picking a brand, or the "all" entry with an
 * empty keyword, sends a local "frag_choose" broadcast carrying the keyword and then opens
 * MainActivity with stype 1. initView creates the helper, list, adapter and index bar, and
 * doBusiness uses them, so initView must run first.
 */
package com.syrovia.ti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrovia.ti.MainActivity;
import com.syrovia.ti.R;
import com.syrovia.ti.adapter.SelectBrandAdapter;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.model.Fb_BrandModel;
import com.syrovia.ti.utils.LogUtil;
import com.syrovia.ti.widget.QuickIndexBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 品牌选择
 * */
public class ChooseBrandActivity extends BaseActivity {
    private ListView brand_listview;
    private QuickIndexBar quickIndexBar;
    /**
     * Flat brand list in server order. onItemClick and the letter jump both index it by ListView
     * row, so it must stay the same list and order that is handed to adapter.updateRes.
     */
    private List<Fb_BrandModel.ResultBean.SonBean>brandList;
    private HttpHelper helper;
    private SelectBrandAdapter adapter;
    private LinearLayout ll_search;
    private TextView title_text;
    private ImageView title_leftIco;
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.title_leftIco:
                finish();
                break;
            // The "all" entry sends an empty keyword, opens MainActivity like a brand pick, and
            // also closes this screen.
            case R.id.tv_all:
                Intent intent = new Intent("frag_choose");
                intent.putExtra("keyword","");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("stype",1);
                startActivity(MainActivity.class,bundle2);
                finish();
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_brand;
    }

    @Override
    public void initView(View view) {
        helper = new HttpHelper(this);
        brandList = new ArrayList<>();
        // Starts with no data; rows appear only after getData's success callback calls updateRes.
        adapter = new SelectBrandAdapter(this,null);
        title_leftIco = (ImageView) findViewById(R.id.title_leftIco);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("品牌");
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        brand_listview = (ListView) findViewById(R.id.listview_all_brand);
        quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
        brand_listview.setAdapter(adapter);
        MyItenListener myItenListener = new MyItenListener();
        brand_listview.setOnItemClickListener(myItenListener);
        findViewById(R.id.tv_all).setOnClickListener(this);
    }

    @Override
    public void setListener() {
        title_leftIco.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
       // getData is asynchronous, so the letter listener set up next can run while brandList is
       // still empty; a touch then matches nothing and the list stays where it is.
       getData();
        initController();
    }
    class MyItenListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is used directly as the brandList index, which relies on the
            // ListView having no header rows.
            Fb_BrandModel.ResultBean.SonBean brand = brandList.get(position);
            String name = brand.getName();
            Intent intent = new Intent("frag_choose");
            intent.putExtra("keyword",name);
            LocalBroadcastManager.getInstance(ChooseBrandActivity.this).sendBroadcast(intent);
            Bundle bundle = new Bundle();
            bundle.putInt("stype",1);
            startActivity(MainActivity.class,bundle);
        }
    }

    private void initController(){
        quickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(String letter) {
                // Uses the file name of the caller two frames up the stack as the log tag.
                Log.e(Thread.currentThread().getStackTrace()[2]
                        .getFileName(), "  letter:" + letter);
                //遍历所有的拼音,sortLetter,如果和这个letter匹配上了,就ListView跳转到指定的位置
                for (int i = 0; i < brandList.size(); i++) {
                    String firstWord = brandList.get(i).getAbc_sort();
                    // Linear scan where the first match wins: with abc_sort values A, A, B, B,
                    // touching "B" stops at i = 2 and selects row 2. A letter with no brands
                    // leaves the list unmoved.
                    if (letter.equals(firstWord)) {
                        brand_listview.setSelection(i);//跳转到指定的位置
                        break;
                    }
                }

            }
        });

    }
    private void getData(){
        final Map<String,String>maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(this));
        // Posts only the cached token. The failure callback does nothing, so on error the list
        // just stays empty.
        helper.postNewJson("Brand/getAbcBrand", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String str) {

            }
            @Override
            public void SussesCallJson(JSONObject json,String code) {
                LogUtil.E(json.toString());
                Gson gson = new Gson();
                Fb_BrandModel fb_brandModel = gson.fromJson(json.toString(), Fb_BrandModel.class);
                List<Fb_BrandModel.ResultBean> result = fb_brandModel.getResult();
                final int length = result.size();
                // Appends each group's son list in order to whatever brandList already holds. For
                // example, groups A [a1, a2] and B [b1] give [a1, a2, b1], so positions run across
                // group boundaries.
                for (int i = 0;i<length;i++){
                    Fb_BrandModel.ResultBean resultBean = result.get(i);
                    List<Fb_BrandModel.ResultBean.SonBean> son = resultBean.getSon();
                    final int sonLength = son.size();
                    for (int j = 0;j<sonLength;j++){
                        Fb_BrandModel.ResultBean.SonBean sonBean = son.get(j);
                        brandList.add(sonBean);
                    }

                }

                adapter.updateRes(brandList);
            }
        });

    }
}
