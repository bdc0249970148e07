/*
 * Shows one car fetched by the id extra: doBusiness posts Goods/getInfo, and on code "0" the
 * answer fills the picture, name and guide price and turns the entries into grid labels and
 * markers. Tapping a cell runs select, which highlights it and shows that plan's down and monthly
 * payments. The pay button carries the car id, the chosen entry's id and the picture URL to
 * MineZhiFuActivity, and does nothing while selection is still -1.
 */
package com.syrovia.ti.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.syrovia.ti.R;
import com.syrovia.ti.adapter.CarNewsTypeAdapter;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.model.GoodsInfoModel;
import com.syrovia.ti.utils.LogUtil;
import com.syrovia.ti.view.CanDoBlankGridView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车辆详情: the goods of the start extra "id" and its entries; the chosen entry goes to the intent
 * payment.
 */
public class CarNewsActivity extends BaseActivity {

    private TextView title_text;
    private ImageView title_leftIco;
    private ImageView img_car;
    private TextView tv_car_name, tv_zhidao, tv_shoufu, tv_yuegong;
    private CanDoBlankGridView gv_type;
    private CarNewsTypeAdapter typeAdapter;
    private HttpHelper helper;
    private ProgressDialog dialog;
    /**
     * Bundle.getInt gives 0 when the extra is absent, and 0 is then sent as the car id.
     */
    private int id;
    private String pic;
    private List<GoodsInfoModel.EntryBean> entry;
    /**
     * Stays -1 until a load with at least one entry calls select(0); the pay click checks it
     * before indexing entry.
     */
    private int selection = -1;

    @Override
    public void initParms(Bundle parms) {
        id = parms.getInt("id");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_car_news;
    }

    @Override
    public void initView(View view) {
        helper = new HttpHelper(this);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("车辆详情");
        title_leftIco = (ImageView) findViewById(R.id.title_leftIco);
        img_car = (ImageView) findViewById(R.id.img_car);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_zhidao = (TextView) findViewById(R.id.tv_zhidao);
        tv_shoufu = (TextView) findViewById(R.id.tv_shoufu);
        tv_yuegong = (TextView) findViewById(R.id.tv_yuegong);
        gv_type = (CanDoBlankGridView) findViewById(R.id.gv_type);
        typeAdapter = new CarNewsTypeAdapter(this);
        // The grid position equals the index in entry, since labels and markers are built in
        // entry's order.
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long l) {
                select(position);
            }
        });
    }

    @Override
    public void setListener() {
        title_leftIco.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftIco:
                finish();
                break;
            case R.id.btn_pay:
                // Nothing to pay for until the goods and an entry are loaded.
                if (selection < 0) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                // The entry id becomes geid; entry is non-null here because selection is only set
                // once entry is loaded and non-empty.
                bundle.putInt("geid", entry.get(selection).getId());
                bundle.putString("pic", pic);
                startActivity(MineZhiFuActivity.class, bundle);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        getGoodsInfo();
    }

    /**
     * Highlights the entry and shows its down payment (万, as the lists) and monthly payment.
     */
    private void select(int position) {
        selection = position;
        typeAdapter.setSelection(position);
        typeAdapter.notifyDataSetChanged();
        GoodsInfoModel.EntryBean bean = entry.get(position);
        // 元 to 万, two decimals rounded up: 42000 -> 4.20
        BigDecimal shoufu = new BigDecimal(bean.getDown_pay()).divide(new BigDecimal(10000));
        // CEILING rounds any remainder up, e.g. 42350 -> 4.235 -> 4.24, and setScale pads an exact
        // quotient such as 4.2 to 4.20.
        tv_shoufu.setText("首付" + shoufu.setScale(2, RoundingMode.CEILING).toString() + "万");
        // The monthly figure is shown as the server sends it, without conversion.
        tv_yuegong.setText("月供" + bean.getFirst_month_pay() + "元");
    }

    /**
     * 获取商品信息
     */
    private void getGoodsInfo() {
        // Indeterminate and not cancelable, so it stays up until one of the two callbacks
        // dismisses it.
        dialog = ProgressDialog.show(CarNewsActivity.this, null, "加载中，请稍候...", true, false);
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(CarNewsActivity.this));
        maps.put("id", id + "");
        helper.postNewJson("Goods/getInfo", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String s) {
                // A failed request only closes the dialog; the screen keeps its layout defaults
                // and selection stays -1.
                dialog.dismiss();
            }

            @Override
            public void SussesCallJson(JSONObject json, String code) {
                dialog.dismiss();
                LogUtil.E(json.toString());
                // Any code other than "0" leaves the screen unfilled.
                if (!"0".equals(code)) {
                    return;
                }
                // The whole answer is parsed, so the model reads its result object from the top
                // level.
                GoodsInfoModel goodsInfoModel = new Gson().fromJson(json.toString(), GoodsInfoModel.class);
                GoodsInfoModel.ResultBean resultBean = goodsInfoModel.getResultBean();
                pic = resultBean.getPicture();
                // Loading through the application context ties the request to the app rather than
                // this activity; bg_car covers both the wait and a failed load.
                Glide.with(getApplicationContext())
                        .load(pic)
                        .placeholder(R.mipmap.bg_car)
                        .error(R.mipmap.bg_car)
                        .into(img_car);
                tv_car_name.setText(resultBean.getSeries_name() + " " + resultBean.getCar_name());
                tv_zhidao.setText("指导价" + resultBean.getGuide_price() + "万");

                // entry is assigned before the empty check, so a missing or empty list leaves the
                // grid without an adapter and payment blocked.
                entry = resultBean.getEntry();
                if (entry == null || entry.isEmpty()) {
                    return;
                }
                // Labels and markers by entry: 1 shows 折 (rebate), -1 shows 减 (reduction), 0 none.
                String[] labels = new String[entry.size()];
                int[] markers = new int[entry.size()];
                for (int i = 0; i < entry.size(); i++) {
                    GoodsInfoModel.EntryBean bean = entry.get(i);
                    labels[i] = bean.getName();
                    // A plan flagged as both rebate and reduction shows only 折, since is_rebate is
                    // tested first.
                    markers[i] = bean.getIs_rebate() == 1 ? 1 : bean.getIs_reduce() == 1 ? -1 : 0;
                }
                typeAdapter.setStr(labels, markers);
                gv_type.setAdapter(typeAdapter);
                // Called after setAdapter so the first plan starts highlighted with its prices
                // shown, which also enables the pay button.
                select(0);
            }
        });
    }
}
