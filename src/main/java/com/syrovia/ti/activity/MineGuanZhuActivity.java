/*
 * Shows a paged list fetched from the FollowGoods/getList endpoint in a RecyclerView inside a
 * pull-to-refresh layout, and opens CarNewsActivity for a tapped row. initView builds the adapter
 * over the shared resultBean list and sends the first request. Pulling down calls onRefresh, which
 * resets paging; reaching the bottom of the scroll view asks for the next page in append mode.
 * getFollowList posts the token and the current page, then either replaces or extends resultBean,
 * pushes it to the adapter and ends both spinners. A touch listener on the list shows the title
 * line on press and hides it after scrolling settles.
 */
package com.syrovia.ti.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrovia.ti.R;
import com.syrovia.ti.adapter.FollowListAdapter;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.model.FollowListModel;
import com.syrovia.ti.pullable.PullToRefreshLayout;
import com.syrovia.ti.pullable.PullableScrollView;
import com.syrovia.ti.utils.LogUtil;
import com.syrovia.ti.view.LinearGradientView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineGuanZhuActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    private HttpHelper helper;
    private ImageView title_leftIco;
    private TextView title_text;
    private LinearGradientView title_line;

    /**
     * page is the page number sent with the next request. pageSign stays 0 until an append comes
     * back empty, then holds the last page that had data, which stops further bottom-scroll loads
     * until a refresh sets it back to 0.
     */
    private int page=1;
    private int pageSign=0;

    private RecyclerView import_listview;
    private FollowListAdapter listAdapter;
    private PullableScrollView scrollview;
    private LinearLayout ll_load_fail;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * The one list handed to the adapter and filled by getFollowList; item clicks index into it by
     * adapter position, so it must stay in step with what the adapter shows.
     */
    private List<FollowListModel.ResultBean> resultBean;
    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_mine_guanzhu;
    }

    @Override
    public void initView(View view) {
        helper=new HttpHelper(this);
        title_text=findViewById(R.id.title_text);
        pullToRefreshLayout=view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        title_text.setText("我的关注");
        title_leftIco=findViewById(R.id.title_leftIco);
        title_line=findViewById(R.id.title_line);
        ll_load_fail=view.findViewById(R.id.ll_load_fail);
        scrollview=view.findViewById(R.id.listview_placemore);
        import_listview=view.findViewById(R.id.import_listview);
        import_listview.setLayoutManager(new LinearLayoutManager(this));
        resultBean=new ArrayList<>();
        listAdapter=new FollowListAdapter(this,resultBean);
        // Sign 0 means replace, so this first load clears resultBean before filling it;
        // listAdapter already exists from the line above, so the callback can call updateRes on
        // it.
        getFollowList(0);
        import_listview.setAdapter(listAdapter);
        import_listview.setOnTouchListener(myTouch);
        // The position from the adapter is used directly on resultBean, and that row's id is
        // passed to the detail screen under the key "id".
        listAdapter.setOnItemClickListener((view1,pos)->{
            Bundle bundle=new Bundle();
            bundle.putInt("id",resultBean.get(pos).getId());
            startActivity(CarNewsActivity.class,bundle);
        });
        pullToRefreshLayout.setOnReflushListener(show->{});

        // Load the next page once the scroll view reaches its bottom
        scrollview.setOnScrollChangedListener((who,l,t,oldl,oldt)->{
            // The right-hand side is the largest scroll offset, so this holds only at the exact
            // bottom; with a 2400 px child in a 1600 px view it fires when t is 800.
            if (t == scrollview.getChildAt(0).getHeight() - scrollview.getMeasuredHeight()) {
                // page is raised before the pageSign check, so it also climbs on bottom hits that
                // send no request; onRefresh puts it back to 1.
                page++;
                if (pageSign == 0) {
                    getFollowList(1);
                }
            }
        });
    }

    @Override
    public void setListener() {
        title_leftIco.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    // Shows the title line while touching and hides it once scrolling has stopped
    View.OnTouchListener myTouch = new View.OnTouchListener() {
        // Shared by onTouch and the polling handler: it holds the scroll offset seen on the
        // previous poll and starts at 0.
        int lastY = 0;
        // Tags the polling messages so handleMessage acts only on its own what value.
        int touchEventId = -9983761;

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                View scroller = (View) msg.obj;
                if (msg.what == touchEventId) {
                    // An unchanged scrollY between two polls counts as stopped; otherwise it polls
                    // again 1 ms later and records the new offset, so polling continues for as
                    // long as the view keeps moving.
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
        public boolean onTouch(View v, MotionEvent event) {
            int eventAction = event.getAction();
            int y = (int) event.getRawY();
            switch (eventAction) {

                case MotionEvent.ACTION_DOWN:
                    title_line.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    // Compares the finger's raw screen Y with lastY, which holds a scroll offset;
                    // with lastY 0, lifting at raw Y 540 gives 540 ≥ 20 and starts polling 5 ms
                    // later.
                    if (Math.abs(lastY - y) >= 20) {
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                    }
                    break;
            }
            // Returning false leaves the event to the RecyclerView, so scrolling and clicks still
            // work.
            return false;
        }

        private void handleStop(Object view) {
            title_line.setVisibility(View.GONE);
        }
    };
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.title_leftIco:
                finish();
                break;
        }
    }

    private ProgressDialog dialog;

    /**
     * sign 1 appends the next page and rolls page back on failure or on an empty reply; any other
     * value replaces the whole list.
     */
    private void getFollowList(int sign) {
        Map<String,String> maps=new HashMap<>();
        maps.put("token",Config.getTOKEN(this));
        maps.put("page",page+"");
        helper.postNewJson("FollowGoods/getList", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String s) {
                // On failure, both spinners are ended so the layout does not stay in its loading
                // state. A failed append undoes the page increment, so the next bottom scroll asks
                // for the same page again.
                if (sign == 1) {
                    page--;
                }
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.refreshFinish(0);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }
            @Override
            public void SussesCallJson(JSONObject json, String code) {
                LogUtil.E(json.toString());
                Gson gson=new Gson();
                FollowListModel followListModel = gson.fromJson(json.toString(), FollowListModel.class);
                List<FollowListModel.ResultBean> result = followListModel.getResultBean();
                int size = result.size();
                // Replace mode clears here, so the loop below rebuilds the list from this reply
                // alone.
                if (sign != 1) {
                    resultBean.clear();
                }
                if (size == 0) {
                    // Example: pages 1 and 2 had data, page rose to 3 and came back empty, so page
                    // returns to 2 and pageSign becomes 2, blocking further bottom loads.
                    if (sign == 1) {
                        page--;
                        pageSign = page;
                    }else {
                        // tv_nodata is shown only when a non-append load comes back empty; an
                        // empty append keeps the rows already listed.
                        findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
                    }
                }else {
                    findViewById(R.id.tv_nodata).setVisibility(View.GONE);
                }

                for (int i = 0; i < size; i++) {
                    FollowListModel.ResultBean result2 = result.get(i);
                    resultBean.add(result2);
                }
                // The same list object given to the adapter is passed again after it has been
                // changed in place.
                listAdapter.updateRes(resultBean);

                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.refreshFinish(0);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        pageSign = 0;
        getFollowList(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }
}
