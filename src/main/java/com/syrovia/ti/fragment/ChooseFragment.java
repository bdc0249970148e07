/*
 * Shows a paged, filterable list of items loaded from the "Goods/getList" endpoint. Four drop-down
 * grids (paixu, chexing, shoufu, yuegong) and a brand button sit above the list. Picking a grid
 * item copies a server code from a parallel array into a filter field, resets page to 1 and calls
 * getList. getList sends only the non-empty filters and parses the reply with Gson into myList,
 * which is shared with ChooseListAdapter. Refreshes and filter changes replace the list, while
 * bottom-of-scroll loads append to it. A local broadcast with action "frag_choose" sets keyword
 * and reloads, and the pull layout's indicators are finished after every response.
 */
package com.syrovia.ti.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrovia.ti.MainActivity;
import com.syrovia.ti.R;
import com.syrovia.ti.activity.CarNewsActivity;
import com.syrovia.ti.activity.ChooseBrandActivity;
import com.syrovia.ti.adapter.ChooseAdapter;
import com.syrovia.ti.adapter.ChooseCheXingAdapter;
import com.syrovia.ti.adapter.ChooseListAdapter;
import com.syrovia.ti.base.BaseFragment;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.model.ChooseListModel;
import com.syrovia.ti.pullable.PullToRefreshLayout;
import com.syrovia.ti.pullable.PullableScrollView;
import com.syrovia.ti.utils.LogUtil;
import com.syrovia.ti.view.CanDoBlankGridView;
import com.syrovia.ti.view.LinearGradientView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 精挑细选
 */
public class ChooseFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Inflated root, kept so the success callback in getList can look up tv_nodata after the view
     * is built.
     */
    View view;
    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * throws ClassCastException. It is the Context for the helper, adapters, intents and toasts.
     */
    private MainActivity father;
    public static final String TAG = ChooseFragment.class.getSimpleName();
    private TextView title_text;
    private TextView tv_pinpai, tv_chexing, tv_shoufu, tv_yuegong, tv_paixu;
    private ImageView title_leftIco;
    private LinearLayout ll_paixu, ll_chexing, ll_shoufu, ll_yuegong;
    /**
     * Which drop-down panel is open. At most one is true at a time, because opening a panel first
     * calls initShaixuan, which clears all four.
     */
    private boolean isPaixu, isChexing, isShoufu, isYuegong;
    private CanDoBlankGridView gv_paixu, gv_chexing, gv_shoufu, gv_yuegong;
    /**
     * Each drawable gets bounds in initFindViewById, because setCompoundDrawables draws with the
     * bounds already set on it.
     */
    private Drawable img_down_green, img_down_black;
    private List<String> list1;
    private ChooseCheXingAdapter paixuAdapter, chexingAdapter;
    private ChooseAdapter shoufuAdapter, yuegongAdapter;
    private String shoufu;
    private String yuegong;
    private LinearGradientView title_line;
    private LinearGradientView title_line_choose;
    /**
     * Display labels for each grid. Each label array is index-aligned with the code array of the
     * same name ending in 2, further down.
     */
    private String[] str_paixu = {"默认排序", "首付从低到高", "首付从高到低", "月供从低到高", "月供从高到低"};
    private String[] str_chexing = {"全部车型", "轿车", "SUV"};
    private String[] str_shoufu = {"全部", "1万以下", "1-2万", "2-3万", "3-4万", "4万以上"};
    private String[] str_yuegong = {"全部", "2000以下", "2000-3000", "3000-4000", "4000-5000", "5000以上"};
    /**
     * Each stays true until an item is picked in its grid. While true, closing the panel returns
     * the header to black text and a black arrow. Once false, the highlighted look is kept after
     * closing.
     */
    private boolean isFirstPx = true;
    private boolean isFirstCx = true;
    private boolean isFirstSf = true;
    private boolean isFirstYg = true;
    /**
     * One-based page sent as "page". It is incremented before a bottom load and decremented again
     * when that load fails or returns no rows.
     */
    private int page = 1;
    private boolean isNoData = false;
    private ChooseListAdapter listAdapter;
    private RecyclerView import_listview;
    private HttpHelper helper;
    private LinearLayout ll_load_fail;
    /**
     * Filter values sent by getList. An empty string means the parameter is left out of the
     * request.
     */
    private String car_mold = "";//车型
    private String brand_id = "";//品牌id
    private String first_month_pay = "";//月供
    private String down_pay = "";//首付
    private String order = "";//排序
    private String keyword = "";//关键字
    /**
     * Server codes matched by position to the label arrays. Index 0 is always "", so choosing the
     * first item clears that filter. For example, position 3 in the shoufu grid sets down_pay to
     * "two_to_three".
     */
    private String[] str_paixu2 = {"", "down_pay_rise", "down_pay_drop", "first_month_pay_rise", "first_month_pay_drop",};
    private String[] str_shoufu2 = {"", "one_down", "one_to_two", "two_to_three", "three_to_four", "four_upper"};
    private String[] str_yuegong2 = {"", "two_down", "two_to_three", "three_to_four", "four_to_fix", "fix_upper"};
    private String[] str_chexing2 = {"", "car", "suv"};

    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableScrollView scrollview;
    /**
     * Shared with listAdapter. The item click handler reads the id from this list by adapter
     * position, so the two must stay in step.
     */
    List<ChooseListModel.ResultBean> myList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        father = (MainActivity) getActivity();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent; BaseFragment receives the root from this return value.
        view = inflater.inflate(R.layout.fragment_choose, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        title_leftIco = (ImageView) view.findViewById(R.id.title_leftIco);
        title_text = (TextView) view.findViewById(R.id.title_text);
        title_line = (LinearGradientView) view.findViewById(R.id.title_line);
        title_line_choose = (LinearGradientView) view.findViewById(R.id.title_line_choose);
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);
        scrollview = (PullableScrollView) view.findViewById(R.id.listview_placemore);
        ll_load_fail = (LinearLayout) view.findViewById(R.id.ll_load_fail);
        import_listview = (RecyclerView) view.findViewById(R.id.import_listview);
        img_down_green = getResources().getDrawable(R.mipmap.ic_choose_down_blue);
        img_down_black = getResources().getDrawable(R.mipmap.ic_choose_down_black);
        img_down_green.setBounds(0, 0, img_down_green.getIntrinsicWidth(), img_down_green.getIntrinsicHeight());
        img_down_black.setBounds(0, 0, img_down_black.getIntrinsicWidth(), img_down_black.getIntrinsicHeight());
        gv_paixu = (CanDoBlankGridView) view.findViewById(R.id.gv_paixu);
        gv_chexing = (CanDoBlankGridView) view.findViewById(R.id.gv_chexing);
        gv_shoufu = (CanDoBlankGridView) view.findViewById(R.id.gv_shoufu);
        gv_yuegong = (CanDoBlankGridView) view.findViewById(R.id.gv_yuegong);
        ll_paixu = (LinearLayout) view.findViewById(R.id.ll_paixu);
        ll_chexing = (LinearLayout) view.findViewById(R.id.ll_chexing);
        ll_shoufu = (LinearLayout) view.findViewById(R.id.ll_shoufu);
        ll_yuegong = (LinearLayout) view.findViewById(R.id.ll_yuegong);
        view.findViewById(R.id.rl_paixu).setOnClickListener(this);
        view.findViewById(R.id.rl_pinpai).setOnClickListener(this);
        view.findViewById(R.id.rl_chexing).setOnClickListener(this);
        view.findViewById(R.id.rl_shoufu).setOnClickListener(this);
        view.findViewById(R.id.rl_yuegong).setOnClickListener(this);
        tv_paixu = (TextView) view.findViewById(R.id.tv_paixu);
        tv_pinpai = (TextView) view.findViewById(R.id.tv_pinpai);
        tv_chexing = (TextView) view.findViewById(R.id.tv_chexing);
        tv_shoufu = (TextView) view.findViewById(R.id.tv_shoufu);
        tv_yuegong = (TextView) view.findViewById(R.id.tv_yuegong);
        mPullToRefreshLayout.setOnReflushListener(show -> {
        });

        // Fires a bottom load only when the offset t equals content height minus viewport height.
        // For example, with 3000 px of content in an 1800 px viewport, t must reach exactly 1200.
        scrollview.setOnScrollChangedListener((V, l, t, oldl, oldt) -> {
            if (t == scrollview.getChildAt(0).getHeight() - scrollview.getMeasuredHeight()) {
                page++;
                getList(1);//触底加载更多
            }
        });

        // Registration here is paired with the unregister in onDestroyView, so each created view
        // registers once.
        registerReceiver();
    }

    @Override
    public void initData() {
        // getList posts through helper, so helper must exist before the first getList call below.
        helper = new HttpHelper(father);

        title_leftIco.setVisibility(View.GONE);
        title_text.setText("精挑细选");


//刷新、加载更多
        mPullToRefreshLayout.setOnRefreshListener(this);

        import_listview.setLayoutManager(new LinearLayoutManager(father));
        myList = new ArrayList<>();
        listAdapter = new ChooseListAdapter(father, myList);
        // Opens CarNewsActivity, passing the tapped row's model id under the key "id".
        listAdapter.setOnItemClickListener((view, pos) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", myList.get(pos).getId());//要传过去的
            startActivity(new Intent(father, CarNewsActivity.class).putExtras(bundle));
        });
        import_listview.setAdapter(listAdapter);


        // The first load uses sign 1, so it appends to the still-empty list with page at 1.
        getList(1);

        // Shows title_line while the list is touched and hides it once scrolling settles; see
        // myTouch.
        import_listview.setOnTouchListener(myTouch);

        // Sort and car-type grids use ChooseCheXingAdapter, and the two range grids use
        // ChooseAdapter. Each adapter is fed its label array.
        paixuAdapter = new ChooseCheXingAdapter(father);
        paixuAdapter.setStr(str_paixu);
        chexingAdapter = new ChooseCheXingAdapter(father);
        chexingAdapter.setStr(str_chexing);
        shoufuAdapter = new ChooseAdapter(father);
        shoufuAdapter.setStr(str_shoufu);
        yuegongAdapter = new ChooseAdapter(father);
        yuegongAdapter.setStr(str_yuegong);
        gv_yuegong.setAdapter(yuegongAdapter);

        gv_paixu.setAdapter(paixuAdapter);
        // A pick closes the panel and stores the matching code in order. It also restarts at page
        // 1 and reloads with sign 2, which clears the list first. Clearing isFirstPx keeps the
        // header highlighted after the panel closes.
        gv_paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                isPaixu = false;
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
        gv_chexing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                isChexing = false;
                isFirstCx = false;
                car_mold = str_chexing2[position];
                page = 1;
                getList(2);
                chexingAdapter.setSelection(position);
                chexingAdapter.notifyDataSetChanged();
                ll_chexing.setVisibility(View.GONE);
                title_line_choose.setVisibility(View.GONE);

            }
        });
        // Same flow as the other grids, storing the code in first_month_pay.
        gv_yuegong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                isYuegong = false;
                isFirstYg = false;
                first_month_pay = str_yuegong2[position];
                page = 1;
                getList(2);
                yuegongAdapter.setSelection(position);
                yuegongAdapter.notifyDataSetChanged();
                ll_yuegong.setVisibility(View.GONE);
                title_line_choose.setVisibility(View.GONE);

            }
        });
        gv_shoufu.setAdapter(shoufuAdapter);
        // Same flow as the other grids, storing the code in down_pay.
        gv_shoufu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                isShoufu = false;
                isFirstSf = false;
                down_pay = str_shoufu2[position];
                page = 1;
                getList(2);
                shoufuAdapter.setSelection(position);
                shoufuAdapter.notifyDataSetChanged();
                ll_shoufu.setVisibility(View.GONE);
                title_line_choose.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each filter header toggles its own panel. Brand selection opens a separate activity
        // instead.
        switch (view.getId()) {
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
                    // Closes every panel first so only this one shows. It changes only the open
                    // flags and visibility, not the colors of the other headers.
                    initShaixuan();
                    ll_chexing.setVisibility(View.VISIBLE);
                    title_line_choose.setVisibility(View.VISIBLE);

                    tv_chexing.setTextColor(getResources().getColor(R.color.theme_main_color));
                    tv_chexing.setCompoundDrawables(null, null, img_down_green, null);
                    isChexing = true;
                }
                break;
            case R.id.rl_paixu:
                if (isPaixu) {
                    isPaixu = false;
                    ll_paixu.setVisibility(View.GONE);
                    title_line_choose.setVisibility(View.GONE);
                    if (isFirstPx) {
                        tv_paixu.setTextColor(getResources().getColor(R.color.main_black));
                        tv_paixu.setCompoundDrawables(null, null, img_down_black, null);
                    }
                } else {
                    initShaixuan();
                    ll_paixu.setVisibility(View.VISIBLE);
                    title_line_choose.setVisibility(View.VISIBLE);

                    tv_paixu.setTextColor(getResources().getColor(R.color.theme_main_color));
                    tv_paixu.setCompoundDrawables(null, null, img_down_green, null);
                    isPaixu = true;
                }
                break;
            case R.id.rl_pinpai:
                startActivity(new Intent(father, ChooseBrandActivity.class));
                break;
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

                    tv_shoufu.setTextColor(getResources().getColor(R.color.theme_main_color));
                    tv_shoufu.setCompoundDrawables(null, null, img_down_green, null);
                    isShoufu = true;
                }
                break;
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

                    tv_yuegong.setTextColor(getResources().getColor(R.color.theme_main_color));
                    tv_yuegong.setCompoundDrawables(null, null, img_down_green, null);
                    isYuegong = true;
                }
                break;
        }
    }

    /**
     * Hides all four panels and the overlay line, and marks every panel closed. Header colors are
     * left untouched.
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
        // Pull-to-refresh restarts at page 1, and sign 0 makes getList replace the list.
        page = 1;
        getList(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Loading more is driven by the scroll listener instead. This handler only shows a toast
        // and ends both indicators so the layout leaves its loading state.
        Toast.makeText(father, "没有更多了", Toast.LENGTH_SHORT).show();
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * @param sign 0刷新  1触底 2筛选
     */
    private void getList(int sign) {
        // token and page are always sent; the filters are added only when non-empty. For example,
        // with order "down_pay_rise" and every other filter empty, the map holds token, page and
        // order.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(father));

        maps.put("page", "" + page);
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
        if (!"".equals(keyword)) {
            maps.put("keyword", keyword);
        }
        helper.postNewJson("Goods/getList", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String msg) {
                // On failure, both indicators are still finished so that the pull layout does not
                // stay stuck in its loading state. A failed bottom load undoes its page++, so the
                // next bottom touch asks for the same page again.
                if (sign == 1) {
                    page--;
                }
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mPullToRefreshLayout.loadmoreFinish(0);
                }

            }

            @Override
            public void SussesCallJson(JSONObject json, String code) {
                // Logs the raw response under this class's simple name.
                LogUtil.E(ChooseFragment.this.getClass().getSimpleName(), json.toString());
                // Only code "0" changes the list. Any other code leaves the list as it was, but
                // the indicators are still finished below.
                if (Objects.equals(code, "0")) {
                    Gson gson = new Gson();
                    ChooseListModel listModel = gson.fromJson(json.toString(), ChooseListModel.class);
                    final List<ChooseListModel.ResultBean> result = listModel.getResultBean();
                    int size = result.size();
                    if (sign != 1) {//除了触底，都要清空
                        // Clearing happens before the size check, so a filter that matches nothing
                        // empties the list and shows tv_nodata.
                        myList.clear();
                    }


                    // For example, a bottom load of page 3 that returns no rows sets page back to
                    // 2 and leaves the list and the no-data hint unchanged.
                    if (size == 0) {//没有数据
                        if (sign == 1) {//触底加载更多
                            page--;
                        } else {
                            view.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
                        }
                    } else {//有数据
                        view.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < size; i++) {
                        myList.add(result.get(i));
                    }
                    for (int i = 0; i < myList.size(); i++) {

                    }
                    // Passes the same list instance that the adapter was built with.
                    listAdapter.updateRes(myList);
                }

                // Runs for success and non-success codes alike, so the pull layout never stays in
                // its refreshing or loading state.
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.refreshFinish(0);
                    mPullToRefreshLayout.loadmoreFinish(0);
                }
            }
        });
    }


    private boolean flag = false;

    /**
     * On ACTION_UP, if lastY and the raw touch Y differ by 20 px or more, the handler starts
     * polling the touched view's scrollY. When two samples match, scrolling has stopped and
     * title_line is hidden.
     */
    View.OnTouchListener myTouch = new View.OnTouchListener() {
        private int lastY = 0;
        private int touchEventId = -9983761;
        // Created while the fragment is constructed, so it binds to that thread's looper. Each
        // message compares the current scrollY with the last sample and reposts itself after 1 ms
        // until they match.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                View scroller = (View) msg.obj;
                if (msg.what == touchEventId) {
                    if (lastY == scroller.getScrollY()) {
                        handleStop(scroller);
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
                        lastY = scroller.getScrollY();
                    }
                }
            }
        };

        @Override
        public boolean onTouch(final View v, MotionEvent ev) {
            final int eventAction = ev.getAction();
            int y = (int) ev.getRawY();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    // The overlay line is shown only when no filter panel is open, so it does not
                    // conflict with the panel's own title_line_choose.
                    if (!isChexing && !isPaixu && !isShoufu && !isYuegong) {
                        title_line.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(lastY - y) >= 20) {// 处理滚动停止
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
            // normally.
            return false;
        }

        /**
         * 处理滚动停止后,需要做的动作
         *
         * @param view 滚动的view
         */
        private void handleStop(final Object view) {
            // Called once the polled scroll position stops changing.
            title_line.setVisibility(View.GONE);
        }
    };


    /**
     * Stores the broadcast's keyword extra, then reloads from page 1 with sign 2. If the extra is
     * missing, keyword becomes null. A null keyword passes the non-empty check in getList and is
     * put into the map as a null value.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            keyword = intent.getStringExtra("keyword");
            intent.getStringExtra("login");
            //网络请求
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The work is posted rather than run inline, so the reload starts after
                    // onReceive returns.
                    page = 1;
                    getList(2);
                }
            });
        }
    };


    /**
     * Kept in a field so onDestroyView unregisters from the same manager instance that
     * registration used.
     */
    LocalBroadcastManager broadcastManager;

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach
     * mAdDownLoadReceiver. Registered with each new view and unregistered when that view goes.
     */
    private void registerReceiver() {/// 注册本地广播监听器
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("frag_choose");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in initFindViewById. Without it, broadcasts would keep reaching
        // a receiver whose views are gone.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
}
