/*
 * Home screen fragment that shows an auto-scrolling image banner with page dots, two two-column
 * item lists, a search box and a customer-service popup. initData creates the HTTP helper, lists
 * and adapters, then starts three independent POST requests. Each success callback parses the JSON
 * with Gson and pushes the result into its adapter, while the slide callback refills the shared
 * image list and rebuilds the banner. Pull-to-refresh reloads only the two lists. Searching, from
 * either the keyboard action or the search icon, broadcasts the keyword locally and then opens
 * MainActivity.
 */
package com.syrovia.ti.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.syrovia.ti.MainActivity;
import com.syrovia.ti.R;
import com.syrovia.ti.activity.CarNewsActivity;
import com.syrovia.ti.activity.HomeImgActivity;
import com.syrovia.ti.adapter.RebateListAdapter;
import com.syrovia.ti.adapter.ReduceListAdapter;
import com.syrovia.ti.base.BaseFragment;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.model.RebateListModel;
import com.syrovia.ti.model.ReduceListModel;
import com.syrovia.ti.model.SildeListModel;
import com.syrovia.ti.pullable.PullToRefreshLayout;
import com.syrovia.ti.utils.LogUtil;
import com.syrovia.ti.widget.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Description:首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {

    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Captured in initView and used by every request, adapter and intent, so it is null until
     * initView has run.
     */
    private Context mContext;
    private View view;
    private LinearLayout ll_new;
    private PullToRefreshLayout pullToRefreshLayout;
    private AutoScrollViewPager myPager;
    private LinearLayout ovalLayout;
    private EditText et_home_search;
    private ImageView img_close;

    RecyclerView rv_new;
    RecyclerView rv_sales;
    /**
     * Index of the dot currently drawn as selected; onPageSelected compares the new page's dot
     * index against it and swaps the two images only when they differ.
     */
    private int pointPosition = 0;
    private View contentViewSign;
    private PopupWindow mPopWindow;
    private HttpHelper helper;
    /**
     * Replaced by the list parsed from each successful response; the click listener reads this
     * field at click time, so it always indexes the latest list.
     */
    private List<ReduceListModel.ResultBean> newResult;
    private ReduceListAdapter newAdapter;
    private RebateListAdapter salesAdapter;
    private List<RebateListModel.ResultBean> salesResult;
    private List<SildeListModel.ResultBean> slideResult;
    /**
     * Static, so every instance of this fragment shares one list of banner picture addresses;
     * getSlideList clears and refills it, and both the pager adapter and the dot layout index it
     * modulo its size.
     */
    private static final ArrayList<String> listImg = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        mContext = getContext();
        // Kept in a field because showPopup later looks up its anchor view inside it.
        view = inflater.inflate(R.layout.fragment_home, null);
        return view;
    }


    @Override
    protected void initFindViewById(View view) {
        pullToRefreshLayout = view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        view.findViewById(R.id.img_kefu).setOnClickListener(this);
        ll_new = view.findViewById(R.id.ll_new);
        myPager = view.findViewById(R.id.myPager);
        ovalLayout = view.findViewById(R.id.vb);
        rv_new = view.findViewById(R.id.rv_new);
        rv_sales = view.findViewById(R.id.rv_sales);
        view.findViewById(R.id.img_search).setOnClickListener(this);
        et_home_search = view.findViewById(R.id.et_home_search);
        // Only the keyboard's search action navigates; returning false leaves the event
        // unconsumed, so the editor's default handling still runs.
        et_home_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword travels only in this local broadcast; the MainActivity intent
                    // carries just stype 1.
                    Intent intent = new Intent("frag_choose");
                    intent.putExtra("keyword", et_home_search.getText().toString());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    Bundle bundle = new Bundle();
                    bundle.putInt("stype", 1);
                    // 到指定的页面
                    Intent intent2 = new Intent(mContext, MainActivity.class);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }
                return false;
            }
        });

        // When the refresh layout reports its flag as false, the banner pager is made visible
        // again.
        pullToRefreshLayout.setOnReflushListener(show -> {
            if (!show) {
                myPager.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        // initData uses rv_new, rv_sales and the other views found in initFindViewById, so it has
        // to run after that method.
        helper = new HttpHelper(mContext);

        newResult = new ArrayList<>();
        salesResult = new ArrayList<>();
        slideResult = new ArrayList<>();
        //列表
        rv_new.setLayoutManager(new GridLayoutManager(mContext, 2));
        rv_sales.setLayoutManager(new GridLayoutManager(mContext, 2));

        newAdapter = new ReduceListAdapter(mContext, newResult);
        // pos indexes the current newResult, and that item's id is passed to CarNewsActivity under
        // "id".
        newAdapter.setOnItemClickListener((view, pos) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", newResult.get(pos).getId());
            Intent intent = new Intent(mContext, CarNewsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        rv_new.setAdapter(newAdapter);


        salesAdapter = new RebateListAdapter(mContext, salesResult);
        // Same flow as the reduce list: the clicked rebate item's id opens CarNewsActivity.
        salesAdapter.setOnItemClickListener((view, pos) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", salesResult.get(pos).getId());
            Intent intent = new Intent(mContext, CarNewsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        rv_sales.setAdapter(salesAdapter);

        // The three requests run with no ordering between them, and each callback updates only its
        // own section.
        getRebateList();
        getReduceList();
        getSlideList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // img_close and tv_pop_kefu exist only in the popup layout, so these cases can fire
            // only after showPopup has created mPopWindow.
            case R.id.img_close:
                mPopWindow.dismiss();
                break;
            case R.id.img_kefu:
                showPopup();
                break;
            // Mirrors the keyboard search action: broadcast the typed keyword, then open
            // MainActivity with stype 1.
            case R.id.img_search:
                Intent intent3 = new Intent("frag_choose");
                intent3.putExtra("keyword", et_home_search.getText().toString());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);

                Bundle bundle2 = new Bundle();
                bundle2.putInt("stype", 1);
                // 到指定的页面
                Intent intent2 = new Intent(mContext, MainActivity.class);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.tv_pop_kefu:
                // ACTION_DIAL opens the dialer prefilled with the fixed service number; it does
                // not place the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "05550100000"));
                startActivity(intent);
                break;
        }
    }


    /**
     * Gets its position from instantiateItem, already reduced modulo the image count; every click
     * opens HomeImgActivity with no extras.
     */
    private class MyItemListener implements View.OnClickListener {
        private int position;

        public MyItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, HomeImgActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 初始化图片轮播
     */

    private void initViewPager() {
        // Runs after each successful slide request, so each call installs a fresh adapter over the
        // current listImg and returns to item 0.
        ImageBunnerAdapter imageAdapter = new ImageBunnerAdapter(LayoutInflater.from(mContext), mContext);
        myPager.setAdapter(imageAdapter);
        myPager.setCurrentItem(0);
        // The scroll settings and startAutoScroll are applied from a newly started thread, not the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                myPager.setInterval(2000);//自动滚动的时间间隔
                myPager.setDirection(1);//滚动方向
                myPager.setCycle(true);//是否循环
                myPager.setAutoScrollDurationFactor(3.0);//滚动动画时长倍数
                myPager.setStopScrollWhenTouch(true);// 手动滑动触发是否停止自动滚动
                myPager.setBorderAnimation(true);// 设置边界动画
                myPager.startAutoScroll();
            }
        }).start();


        // Dots are built from the same static list the adapter reads, so their count matches the
        // number of distinct banner images.
        setOvalLayout(ovalLayout, listImg);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The slides are not reloaded here. Only getReduceList's callbacks call refreshFinish, so
        // the indicator closes when that request ends, whatever the rebate request does.
        getReduceList();
        getRebateList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Nothing is paged; a load-more gesture only shows the notice and closes both indicators
        // with result 0.
        Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * Presents the finite image list as an effectively endless pager: each position maps to image
     * position % size. With three images, position 7 gives 7 % 3 = 1, the second image.
     */
    class ImageBunnerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;


        public ImageBunnerAdapter(LayoutInflater inflater, Context context) {
            this.inflater = inflater;
            this.context = context;

        }

        @Override
        public int getCount() {
            // 没有图片时不显示页面，避免对 0 取模
            return listImg.isEmpty() ? 0 : Integer.MAX_VALUE;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page layout itself as the key, so an identity
            // check is enough.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false so the page is added explicitly below, and only
            // when it has no parent yet.
            View imageLayout = inflater.inflate(R.layout.item_homepager_image, container, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image); //找到ImageView
            imageView.setOnClickListener(new MyItemListener(position % listImg.size()));

            // Loads through the application context; bg_viewpage is shown while loading and when
            // the load fails.
            Glide.with(mContext.getApplicationContext()).load(listImg.get(position % listImg.size())) //加载图片地址
                    .placeholder(R.mipmap.bg_viewpage).error(R.mipmap.bg_viewpage)
                    .into(imageView);//设置到ImageView中
            try {
                if (imageLayout.getParent() == null) {
                    container.addView(imageLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page layout returned by instantiateItem, so removing it detaches that
            // page.
            container.removeView((View) object);
        }
    }


    /**
     * 设置图片下面的小点点，并随页面切换更新选中状态
     *
     * @param ovalLayout 显示小点点父控件
     * @param listImg    图片地址集合
     */

    private void setOvalLayout(LinearLayout ovalLayout, List<String> listImg) {
        // Does nothing for a null layout or a null or empty list, which also keeps the modulo in
        // the listener from dividing by zero.
        if (ovalLayout != null && listImg != null && listImg.size() != 0) {
            ovalLayout.removeAllViewsInLayout();//移除已存在的
            ovalLayout.removeAllViews();
            // Dot 0 starts selected to match setCurrentItem(0) in initViewPager.
            pointPosition = 0;
            for (int i = 0; i < listImg.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(8, 8, 8, 8);
                imageView.setLayoutParams(lp);
                if (i == 0) {
                    //被选中
                    imageView.setImageResource(R.mipmap.btn_home_menu_lpt_poin);
                } else {
                    //未被选中
                    imageView.setImageResource(R.mipmap.btn_home_menu_lpt_nopoin);
                }
                ovalLayout.addView(imageView);
            }
            // Maps each selected page to its dot by i % size. With three images, pointPosition 0
            // and page 4, 4 % 3 = 1 differs from 0, so dot 0 gets the unselected image, dot 1 the
            // selected one, and pointPosition becomes 1.
            myPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    Log.i("TAG", "onPageSelected I = " + i);
                    if ((i % listImg.size()) < listImg.size()) {
                        if ((i % listImg.size()) != pointPosition) {
                            // A missing or non-ImageView child throws here; the exception is
                            // printed and pointPosition still moves to the new index.
                            try {
                                ((ImageView) ovalLayout.getChildAt(pointPosition)).setImageResource(R.mipmap.btn_home_menu_lpt_nopoin);
                                ((ImageView) ovalLayout.getChildAt(i % listImg.size())).setImageResource(R.mipmap.btn_home_menu_lpt_poin);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pointPosition = i % listImg.size();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    private void showPopup() {
        contentViewSign = LayoutInflater.from(mContext).inflate(R.layout.popwin_home_kefu, null);
        contentViewSign.findViewById(R.id.tv_pop_kefu).setOnClickListener(this);
        contentViewSign.findViewById(R.id.img_close).setOnClickListener(this);
        // Full-screen, focusable popup that allows the input method and resizes for the soft
        // keyboard.
        mPopWindow = new PopupWindow(contentViewSign);
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window to half opacity while the popup is open; poponDismissListener
        // restores full opacity however the popup is dismissed.
        backgroundAlpha(0.5f);
        // 监听popwindow消失事件的接口
        mPopWindow.setOnDismissListener(new poponDismissListener());
        // Anchored below view_line inside the root view from initView.
        mPopWindow.showAsDropDown(view.findViewById(R.id.view_line));
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Reads the hosting activity's window, so the fragment must be attached to an activity
        // when this is called.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 监听popwindow消失事件的接口的实现类
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    //最新优惠列表
    private void getReduceList() {
        Map<String, String> maps = new HashMap<>();
        // Each request sends only the token stored in Config.
        maps.put("token", Config.getTOKEN(mContext));
        helper.postNewJson("Goods/getReduceList", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String s) {
                // Failure closes both indicators too, as the success path does.
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.refreshFinish(0);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }

            @Override
            public void SussesCallJson(JSONObject json, String code) {
                // Only code "0" replaces the list; any other code keeps the current items but
                // still closes the indicators below.
                if (Objects.equals(code, "0")) {
                    Gson gson = new Gson();
                    ReduceListModel reduceListModel = gson.fromJson(json.toString(), ReduceListModel.class);
                    // The log tag is the file name taken from the stack frame of whatever invoked
                    // this callback.
                    Log.e(Thread.currentThread().getStackTrace()[2].getFileName(), "" + json);
                    newResult = reduceListModel.getResultBean();
                    newAdapter.updateRes(newResult);
                    // An empty result hides the whole section, and a later one with items shows it
                    // again.
                    if (newAdapter.getItemCount() == 0) {
                        ll_new.setVisibility(View.GONE);
                    } else {
                        ll_new.setVisibility(View.VISIBLE);
                    }
                }
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.refreshFinish(0);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }
        });
    }

    private void getRebateList() {
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(mContext));
        // Failures are ignored here, and neither callback touches the refresh indicators.
        helper.postNewJson("Goods/getRebateList", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String s) {

            }

            @Override
            public void SussesCallJson(JSONObject json, String code) {
                // Unlike the reduce list, an empty result leaves the sales section visible.
                if (Objects.equals(code, "0")) {
                    Gson gson = new Gson();
                    RebateListModel rebateListModel = gson.fromJson(json.toString(), RebateListModel.class);
                    salesResult = rebateListModel.getResultBean();
                    salesAdapter.updateRes(salesResult);
                }
            }
        });
    }

    private void getSlideList() {
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(mContext));
        helper.postNewJson("Slide/getList", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String s) {

            }

            @Override
            public void SussesCallJson(JSONObject json, String code) {
                // Every response is logged, including those with a non-zero code.
                LogUtil.E(json.toString());
                if (Objects.equals(code, "0")) {
                    Gson gson = new Gson();
                    SildeListModel sildeListModel = gson.fromJson(json.toString(), SildeListModel.class);
                    slideResult = sildeListModel.getResultBean();
                    // listImg is refilled in slideResult's order before initViewPager rebuilds the
                    // adapter and dots. With an empty result, the pager gets a count of 0 and
                    // setOvalLayout does nothing.
                    listImg.clear();
                    for (int i = 0; i < slideResult.size(); i++) {
                        listImg.add(slideResult.get(i).getPicture());
                    }
                    initViewPager();
                }
            }
        });
    }
}
