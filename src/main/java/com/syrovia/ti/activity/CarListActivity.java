/*
 * Shows the car search results for a keyword taken from the start bundle, with four drop-down
 * filter panels (sort order, body type, down payment, monthly payment) and a brand header that
 * opens ChooseBrandActivity. Picking a filter item, pulling to refresh, the first load in
 * doBusiness and reaching the bottom of the scroll view all go through getList. getList posts the
 * token, page, keyword and every non-empty filter code to Goods/getList, then refills or extends
 * myList, which is shared with ChooseListAdapter. Filter state is kept in fields. Each display
 * array and its code array are index-aligned, and the is* flags record which panel is open, so
 * that opening one panel first closes the others.
 */
package com.syrovia.ti.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrovia.ti.R;
import com.syrovia.ti.adapter.ChooseAdapter;
import com.syrovia.ti.adapter.ChooseCheXingAdapter;
import com.syrovia.ti.adapter.ChooseListAdapter;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.model.ChooseListModel;
import com.syrovia.ti.pullable.PullToRefreshLayout;
import com.syrovia.ti.pullable.PullableScrollView;
import com.syrovia.ti.view.CanDoBlankGridView;
import com.syrovia.ti.view.LinearGradientView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车型搜索结果页
 */
public class CarListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * title_line is shown while the result list is touched and hidden once scrolling stops;
     * title_line_choose is shown exactly while a filter panel is open.
     */
    private LinearGradientView title_line, title_line_choose;
    private ImageView title_leftIco;
    private TextView title_text;

    private Context context;
    View view;
    private HttpHelper helper;
    private String keyword;//关键词

    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableScrollView scrollview;
    private LinearLayout ll_load_fail;
    private ProgressDialog dialog;

    /**
     * Header labels of the filter bar. Their text color and arrow drawable show whether the panel
     * is open (green) or the filter has never been picked (black).
     */
    private TextView tv_paixu, tv_pinpai, tv_chexing, tv_shoufu, tv_yuegong;

    /**
     * Drop-down panels, one per filter, each holding the matching grid below; only their
     * visibility is toggled.
     */
    private LinearLayout ll_paixu, ll_chexing, ll_shoufu, ll_yuegong;

    private RecyclerView import_listview;

    private CanDoBlankGridView gv_shoufu, gv_yuegong, gv_chexing, gv_paixu;

    private ChooseAdapter shoufuAdapter, yuegongAdapter;
    private ChooseCheXingAdapter paixuAdapter, chexingAdapter;

    private List<String> list1;

    /**
     * True while the matching panel is open. initShaixuan clears all four, and the grid click
     * handlers clear their own one when a choice closes the panel.
     */
    private boolean isPaixu, isShoufu, isChexing, isYuegong;

    private ChooseListAdapter listAdapter;

    private String shoufu;//首付
    private String yuegong;//月供

    /**
     * 筛选项的下拉箭头图标
     */
    private Drawable img_down_green, img_down_black;


    /**
     * Labels shown in the grids; the clicked position is also the index into the matching str_*2
     * code array.
     */
    private String[] str_paixu = {"默认排序", "首付从低到高", "首付从高到低", "月供从低到高",
            "月供从高到低"};
    private String[] str_chexing = {"全部车型", "轿车", "SUV", };
    private String[] str_shoufu = {"全部", "1万以下", "1-2万", "2-3万", "3-4万", "4万以上"};
    private String[] str_yuegong = {"全部", "2000以下", "2000-3000", "3000-4000", "4000-5000", "5000以上"};

    /**
     * Stay true until an item of that panel has been picked once. While true, closing the panel
     * turns its header back to black; afterwards the header stays green to mark an active filter.
     */
    private boolean isFirstPx = true, isFirstCx = true, isFirstSf = true, isFirstYg = true;

    /**
     * Page number sent with every request: reset to 1 by refresh and by each filter pick, raised
     * by one on reaching the scroll bottom, and lowered again when that load more fails or returns
     * nothing.
     */
    private int page = 1;

    /**
     * An empty string means the filter is not sent at all; getList skips empty values.
     */
    private String car_mold = "";//车型
    private String brand_id = "";//品牌

    private String first_month_pay = "";//月供
    private String down_pay = "";//首付
    private String order = "";//排序

    /**
     * Server codes, in the same order and count as the display arrays. For example, position 3 of
     * str_yuegong ("3000-4000") sends first_month_pay=three_to_four, and position 0 sends nothing.
     */
    private String[] str_paixu2 = {"", "down_pay_rise", "down_pay_drop", "first_month_pay_rise", "first_month_pay_drop"};
    private String[] str_shoufu2 = {"", "one_down", "one_to_two", "two_to_three", "three_to_four", "four_upper"};
    private String[] str_yuegong2 = {"", "two_down", "two_to_three", "three_to_four", "four_to_fix", "fix_upper"};
    private String[] str_chexing2 = {"", "car", "suv"};

    @Override
    public void widgetClick(View v) {
        // Handles the back icon, the brand header and the four filter headers. Each filter header
        // toggles its own panel.
        switch (v.getId()) {
            case R.id.title_leftIco:
                finish();
                break;
            // Opening calls initShaixuan first, so a panel already open under another header is
            // closed and its flag cleared before this one is shown.
            case R.id.rl_paixu:

                if (isPaixu) {//如果已经打开，则关闭
                    isPaixu = false;
                    ll_paixu.setVisibility(View.GONE);
                    title_line_choose.setVisibility(View.GONE);
                    // Only resets the header to black if no sort option was ever picked; after a
                    // pick the green highlight is kept on close.
                    if (isFirstPx) {
                        tv_paixu.setTextColor(getResources().getColor(R.color.main_black));
                        tv_paixu.setCompoundDrawables(null, null, img_down_black, null);
                    }
                } else {
                    initShaixuan();
                    ll_paixu.setVisibility(View.VISIBLE);
                    title_line_choose.setVisibility(View.VISIBLE);
                    tv_paixu.setTextColor(getResources().getColor(R.color.choose_main_green));
                    tv_paixu.setCompoundDrawables(null, null, img_down_green, null);
                    isPaixu = true;
                }
                break;
            // Only opens the brand picker; no filter field or panel state is changed here.
            case R.id.rl_pinpai:
                startActivity(new Intent(context, ChooseBrandActivity.class));

                break;
            // Same toggle as the sort header, applied to the body-type panel and isFirstCx.
            case R.id.rl_chexing:
                if (isChexing) {
                    isChexing = false;
                    ll_chexing.setVisibility(View.GONE);
                    title_line_choose.setVisibility(View.GONE);
                    if (isFirstCx) {
                        tv_chexing.setTextColor(getResources().getColor(R.color.main_black));
                        tv_chexing.setCompoundDrawables(null, null, img_down_black, null);
                    }

                } else {
                    initShaixuan();
                    ll_chexing.setVisibility(View.VISIBLE);
                    title_line_choose.setVisibility(View.VISIBLE);
                    tv_chexing.setTextColor(getResources().getColor(R.color.choose_main_green));
                    tv_chexing.setCompoundDrawables(null, null, img_down_green, null);
                    isChexing = true;

                }
                break;
            // Same toggle, for the down-payment panel and isFirstSf.
            case R.id.rl_shoufu:
                if (isShoufu) {
                    isShoufu = false;
                    ll_shoufu.setVisibility(View.GONE);
                    title_line_choose.setVisibility(View.GONE);
                    if (isFirstSf) {
                        tv_shoufu.setTextColor(getResources().getColor(R.color.main_black));
                        tv_shoufu.setCompoundDrawables(null, null, img_down_black, null);
                    }

                } else {
                    initShaixuan();
                    ll_shoufu.setVisibility(View.VISIBLE);
                    title_line_choose.setVisibility(View.VISIBLE);
                    tv_shoufu.setTextColor(getResources().getColor(R.color.choose_main_green));
                    tv_shoufu.setCompoundDrawables(null, null, img_down_green, null);
                    isShoufu = true;
                }
                break;
            // Same toggle, for the monthly-payment panel and isFirstYg.
            case R.id.rl_yuegong:

                if (isYuegong) {
                    isYuegong = false;
                    ll_yuegong.setVisibility(View.GONE);
                    title_line_choose.setVisibility(View.GONE);
                    if (isFirstYg) {
                        tv_yuegong.setTextColor(getResources().getColor(R.color.main_black));
                        tv_yuegong.setCompoundDrawables(null, null, img_down_black, null);
                    }

                } else {
                    initShaixuan();
                    ll_yuegong.setVisibility(View.VISIBLE);
                    title_line_choose.setVisibility(View.VISIBLE);
                    tv_yuegong.setTextColor(getResources().getColor(R.color.choose_main_green));
                    tv_yuegong.setCompoundDrawables(null, null, img_down_green, null);
                    isYuegong = true;
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void initParms(Bundle parms) {
        // This is the only place the search keyword is read; every request of this page sends it.
        keyword = parms.getString("keyword");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        Log.e(this.getClass().getSimpleName(), "bindLayoutRun");

        return R.layout.fragment_choose;
    }

    @Override
    public void initView(View view) {
        // Kept for the brand intent and the "no more" toast, which run outside this method.
        context = this;

        title_leftIco = (ImageView) findViewById(R.id.title_leftIco);
        title_text = (TextView) findViewById(R.id.title_text);
        title_line = (LinearGradientView) findViewById(R.id.title_line);
        title_line_choose = (LinearGradientView) findViewById(R.id.title_line_choose);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);
        scrollview = (PullableScrollView) findViewById(R.id.listview_placemore);
        ll_load_fail = (LinearLayout) findViewById(R.id.ll_load_fail);
        import_listview = (RecyclerView) findViewById(R.id.import_listview);

        gv_paixu = (CanDoBlankGridView) findViewById(R.id.gv_paixu);
        gv_chexing = (CanDoBlankGridView) findViewById(R.id.gv_chexing);
        gv_shoufu = (CanDoBlankGridView) findViewById(R.id.gv_shoufu);
        gv_yuegong = (CanDoBlankGridView) findViewById(R.id.gv_yuegong);

        ll_paixu = (LinearLayout) findViewById(R.id.ll_paixu);
        ll_chexing = (LinearLayout) findViewById(R.id.ll_chexing);
        ll_shoufu = (LinearLayout) findViewById(R.id.ll_shoufu);
        ll_yuegong = (LinearLayout) findViewById(R.id.ll_yuegong);

        findViewById(R.id.rl_paixu).setOnClickListener(this);
        findViewById(R.id.rl_pinpai).setOnClickListener(this);
        findViewById(R.id.rl_chexing).setOnClickListener(this);
        findViewById(R.id.rl_shoufu).setOnClickListener(this);
        findViewById(R.id.rl_yuegong).setOnClickListener(this);

        tv_paixu = (TextView) findViewById(R.id.tv_paixu);
        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        tv_chexing = (TextView) findViewById(R.id.tv_chexing);
        tv_shoufu = (TextView) findViewById(R.id.tv_shoufu);
        tv_yuegong = (TextView) findViewById(R.id.tv_yuegong);

        mPullToRefreshLayout.setOnReflushListener(show -> {});

        // Fires load more only when t lands exactly on the bottom offset. For example, with
        // content 2400 px tall in a 1600 px viewport, t == 800 raises page and calls getList(1),
        // which appends instead of replacing.
        scrollview.setOnScrollChangedListener((who, l, t, oldl, oldt) -> {
            if (t == scrollview.getChildAt(0).getHeight() - scrollview.getMeasuredHeight()) {//滚动到底部
                page++;
                getList(1);
            }
        });

        // Used by getList for every request, so it must exist before doBusiness triggers the first
        // load.
        helper = new HttpHelper(this);

        title_text.setText("搜索结果");
        mPullToRefreshLayout.setOnRefreshListener(this);
        import_listview.setLayoutManager(new LinearLayoutManager(this));

        // The same list instance is handed to the adapter and filled by getList, so item positions
        // in the click listener index straight into myList.
        myList = new ArrayList<>();
        listAdapter = new ChooseListAdapter(this, myList);
        listAdapter.setOnItemClickListener(new ChooseListAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, int pos) {//车型点击
                Bundle bundle = new Bundle();
                // Passes the car id of the clicked row to CarNewsActivity under the key "id".
                bundle.putInt("id", myList.get(pos).getCar_id());
                Intent intent = new Intent(CarListActivity.this, CarNewsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        import_listview.setAdapter(listAdapter);
        import_listview.setOnTouchListener(myTouch);
        // Both grid types get their labels from the display arrays; setSelection later marks the
        // picked position.
        paixuAdapter = new ChooseCheXingAdapter(this);
        paixuAdapter.setStr(str_paixu);

        chexingAdapter = new ChooseCheXingAdapter(this);
        chexingAdapter.setStr(str_chexing);

        shoufuAdapter = new ChooseAdapter(this);
        shoufuAdapter.setStr(str_shoufu);

        yuegongAdapter = new ChooseAdapter(this);
        yuegongAdapter.setStr(str_yuegong);

        gv_yuegong.setAdapter(yuegongAdapter);

        gv_paixu.setAdapter(paixuAdapter);
        // A pick closes the panel and starts a fresh page-1 query with the new sort code; the
        // other filter fields are sent unchanged.
        gv_paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                isPaixu = false;
                // From now on, closing this panel from the header keeps the green highlight.
                isFirstPx = false;
                order = str_paixu2[position];
                page = 1;
                getList(2);
                paixuAdapter.setSelection(position);
                paixuAdapter.notifyDataSetChanged();
                ll_paixu.setVisibility(View.GONE);
                title_line_choose.setVisibility(View.GONE);
            }
        });

        gv_chexing.setAdapter(chexingAdapter);
        // Same flow as the sort grid: store the body-type code, restart at page 1, mark the pick,
        // close the panel.
        gv_chexing.setOnItemClickListener((arg0, arg1, position, arg3) -> {
            isChexing = false;
            isFirstCx = false;
            car_mold = str_chexing2[position];
            page = 1;
            getList(2);
            chexingAdapter.setSelection(position);
            chexingAdapter.notifyDataSetChanged();
            ll_chexing.setVisibility(View.GONE);
            title_line_choose.setVisibility(View.GONE);
        });


        // Stores the monthly-payment code for the request, then marks the pick and closes the
        // panel like the other grids.
        gv_yuegong.setOnItemClickListener((arg0, arg1, position, arg3) -> {
            isYuegong = false;
            isFirstYg = false;
            first_month_pay = str_yuegong2[position];
            page = 1;
            getList(2);
            yuegongAdapter.setSelection(position);
            yuegongAdapter.notifyDataSetChanged();

            // Also keeps a short range label for the picked position; position 0 ("全部") clears it,
            // just as the code for position 0 is empty.
            switch (position) {
                case 0:
                    yuegong = "";
                    break;
                case 1:
                    yuegong = "2-";
                    break;
                case 2:
                    yuegong = "2-3";
                    break;
                case 3:
                    yuegong = "3-4";
                    break;
                case 4:
                    yuegong = "4-5";
                    break;
                case 5:
                    yuegong = "5+";
                    break;
                default:
                    break;
            }
            ll_yuegong.setVisibility(View.GONE);
            title_line_choose.setVisibility(View.GONE);

        });

        gv_shoufu.setAdapter(shoufuAdapter);
        // Same flow for the down-payment grid, writing down_pay.
        gv_shoufu.setOnItemClickListener((arg0, arg1, position, arg3) -> {
            isShoufu = false;
            isFirstSf = false;
            down_pay = str_shoufu2[position];
            page = 1;
            getList(2);
            shoufuAdapter.setSelection(position);
            shoufuAdapter.notifyDataSetChanged();

            // Short range label for the picked position; position 0 clears it.
            switch (position) {
                case 0:
                    shoufu = "";
                    break;
                case 1:
                    shoufu = "1w-";
                    break;
                case 2:
                    shoufu = "1-2w";
                    break;
                case 3:
                    shoufu = "2-3w";
                    break;
                case 4:
                    shoufu = "3-4w";
                    break;
                case 5:
                    shoufu = "4w+";
                    break;
                default:
                    break;
            }
            ll_shoufu.setVisibility(View.GONE);
            title_line_choose.setVisibility(View.GONE);

        });


        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to the
        // intrinsic size below; a drawable without bounds would not appear next to the header
        // text.
        img_down_green = getResources().getDrawable(R.mipmap.ic_choose_down_green);
        img_down_black = getResources().getDrawable(R.mipmap.ic_choose_down_black);
        img_down_green.setBounds(0, 0, img_down_green.getIntrinsicWidth(), img_down_green.getIntrinsicHeight());
        img_down_black.setBounds(0, 0, img_down_black.getIntrinsicWidth(), img_down_black.getIntrinsicHeight());

    }

    private boolean flag = false;

    /**
     * 触摸列表时显示顶部的线条，滚动停止后隐藏
     */
    View.OnTouchListener myTouch = new View.OnTouchListener() {
        // Last scroll offset seen by the polling handler, starting at 0.
        private int lastY = 0;
        // Marks the polling messages, so handleMessage only reacts to its own what value.
        private int touchEventId = -9983761;
        // Created with the default constructor during activity construction, so it is bound to
        // that thread's looper and touches views on it.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                View scroller = (View) msg.obj;
                if (msg.what == touchEventId) {
                    // Scrolling counts as stopped once two polls in a row read the same scroll
                    // offset. For example, a first poll reading 300 after 0 reposts and stores
                    // 300, and the next reading of 300 hides the line.
                    if (lastY == scroller.getScrollY()) {
                        handleStop(scroller);
                    } else {
                        // Still moving: poll again after 1 ms and remember the new offset.
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
                        lastY = scroller.getScrollY();
                    }
                }
            }
        };

        // Returns false so the list still gets every touch and scrolls normally; this listener
        // only shows and hides title_line.
        public boolean onTouch(View v, MotionEvent event) {

            int eventAction = event.getAction();
            int y = (int) event.getRawY();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN: // 按下
                    // Skipped while any filter panel is open, so the list line is not shown over
                    // an open panel.
                    if (!(isChexing || isPaixu || isShoufu || isYuegong)) {//如果之前没有点击筛选选项
                        title_line.setVisibility(View.VISIBLE);
                    }
                    break;

                case MotionEvent.ACTION_UP:// 抬起后等待滚动停止
                    // A lift less than 20 px away from lastY starts no polling, and the line stays
                    // visible until a later gesture.
                    if (Math.abs(lastY - y) >= 20) {
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                    }
                    break;
            }
            return false;
        }

        // Hides the list line once the scroll offset has settled; the argument is not used.
        private void handleStop(Object view) {
            title_line.setVisibility(View.GONE);
        }
    };


    @Override
    public void setListener() {
        title_leftIco.setOnClickListener(this);
    }



    @Override
    public void doBusiness(Context mContext) {

        // First load of results, with page still at its initial value of 1 and no filters set.
        getList(0);
    }

    /**
     * Closes every panel and clears all open flags without touching header colors. The headers
     * call it before opening a panel, so at most one panel is visible.
     */
    private void initShaixuan() {
        ll_yuegong.setVisibility(View.GONE);
        ll_shoufu.setVisibility(View.GONE);
        ll_paixu.setVisibility(View.GONE);
        ll_chexing.setVisibility(View.GONE);
        title_line_choose.setVisibility(View.GONE);
        isPaixu = false;
        isChexing = false;
        isShoufu = false;
        isYuegong = false;

    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh reloads page 1 with the current filters; a sign of 0 makes the callback
        // replace the list.
        page = 1;
        getList(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up load more never requests data here: it only shows "没有更多了" and ends both
        // indicators. Paging is driven by the scroll-bottom listener instead.
        Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
        if(pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * Results currently shown; cleared on refresh or filter loads and appended to on load more.
     */
    List<ChooseListModel.ResultBean> myList;

    /**
     * 网络访问
     *
     * @param sign sign==0 刷新 sign==1 加载更多 sign==2 筛选
     */
    private void getList(int sign) {
        // Only non-empty values are added. For example, with order "down_pay_rise", page 1 and no
        // other filters, the body is token, page=1, keyword and order=down_pay_rise.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(this));
        maps.put("page", page + "");
        if (!"".equals(keyword)) {
            maps.put("keyword", keyword);
        }
        if (!"".equals(car_mold)) {
            maps.put("car_mold", car_mold);
        }
        if (!"".equals(first_month_pay)) {
            maps.put("first_month_pay", first_month_pay);
        }
        if (!"".equals(down_pay)) {
            maps.put("down_pay", down_pay);
        }

        if (!"".equals(order)) {
            maps.put("order", order);
        }


        // Both callbacks end the refresh and load-more indicators, so the pull layout never stays
        // spinning after a request.
        helper.postNewJson("Goods/getList", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String s) {
                // On failure the list is left as it was, but the refresh and load-more indicators
                // are always finished. A failed load more undoes the page++ of the scroll
                // listener, so the next bottom hit asks for the same page again.
                if (sign == 1) {
                    page -= 1;
                }
                if(mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mPullToRefreshLayout.loadmoreFinish(0);
                }
            }

            @Override
            public void SussesCallJson(JSONObject json, String code) {
                Gson gson = new Gson();
                // The whole response JSON is mapped onto ChooseListModel, and its result beans
                // become the rows.
                ChooseListModel chooseListModel = gson.fromJson(json.toString(), ChooseListModel.class);
                List<ChooseListModel.ResultBean> result = chooseListModel.getResultBean();
                int size = result.size();
                // Refresh (0) and filter (2) loads replace the list; only load more (1) keeps
                // existing rows.
                if (sign != 1) {//先清空
                    myList.clear();
                }
                // An empty load more undoes the page increment, so the same page is asked for on
                // the next bottom hit. An empty refresh or filter load shows the no-data view over
                // the now-cleared list.
                if (size == 0) {
                    if (sign == 1) {
                        page -= 1;
                    } else {
                        findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.tv_nodata).setVisibility(View.GONE);
                }

                // Rows are appended in server order after any rows already kept by a load more.
                for (int i = 0; i < size; i++) {
                    ChooseListModel.ResultBean resultBean = result.get(i);
                    myList.add(resultBean);
                }


                // Hands the shared list back to the adapter so it redraws with the new rows.
                listAdapter.updateRes(myList);

                // Ends both indicators whichever kind of load this was.
                if(mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mPullToRefreshLayout.loadmoreFinish(0);
                }

            }
        });
    }
}
