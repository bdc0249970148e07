/*
 * Shows the owner's account page. When data is first set up and on each resume, it posts the
 * cached token to User/getInfo and shows the returned phone number, then posts to Order/getInfo
 * and shows either the order panel or the empty panel. A reply code of 9443 instead resets the
 * cached login and token and reopens MainActivity. Menu taps open LoginActivity while the cached
 * login state is 0, and otherwise open the matching screen. A local broadcast with action
 * frag_mine and pay or login set to yes reruns the order or user request.
 */
package com.syrovia.ti.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrovia.ti.MainActivity;
import com.syrovia.ti.R;
import com.syrovia.ti.activity.LoginActivity;
import com.syrovia.ti.activity.MineGuanZhuActivity;
import com.syrovia.ti.activity.MineHeZuoActivity;
import com.syrovia.ti.activity.MineJiaMengActivity;
import com.syrovia.ti.activity.MineSettingActivity;
import com.syrovia.ti.activity.MineWenTiActivity;
import com.syrovia.ti.base.BaseFragment;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.model.OrderInfoModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = MineFragment.class.getSimpleName();
    /**
     * The hosting activity, cast in onCreate. It is the context for requests, intents and Config
     * reads, so the cast throws ClassCastException if the fragment is hosted by any other
     * activity.
     */
    private MainActivity father;
    /**
     * Assigned only in registerReceiver, which runs from initData. onDestroy dereferences it, so
     * initData must have run before the fragment is destroyed.
     */
    LocalBroadcastManager broadcastManager;
    TextView tv_title, tv_tel;
    ImageView title_leftIco;
    /**
     * Null until initData creates it. getUserInfo and getOrderInfo both post through it, so
     * neither may run before then.
     */
    private HttpHelper helper;
    /**
     * The root view is kept so getOrderInfo can find the order views when its reply arrives.
     */
    View view;
    /**
     * getOrderInfo shows one of these two panels and hides the other; a failed tel parse in
     * getUserInfo also shows the empty one.
     */
    private LinearLayout ll_have_date;
    private LinearLayout ll_no_date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        father = (MainActivity) getActivity();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout params on the root element of fragment_mine
        // are not applied.
        view = inflater.inflate(R.layout.fragment_mine, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        tv_title = (TextView) view.findViewById(R.id.title_text);
        title_leftIco = (ImageView) view.findViewById(R.id.title_leftIco);
        title_leftIco.setOnClickListener(this);
        tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        ll_have_date = (LinearLayout) view.findViewById(R.id.ll_have_date);
        ll_no_date = (LinearLayout) view.findViewById(R.id.ll_no_date);

        view.findViewById(R.id.tv_guanzhu).setOnClickListener(this);
        view.findViewById(R.id.tv_wenti).setOnClickListener(this);
        view.findViewById(R.id.tv_hezuo).setOnClickListener(this);
        view.findViewById(R.id.tv_jiameng).setOnClickListener(this);
        view.findViewById(R.id.rl_touxiang).setOnClickListener(this);
        // The phone-number label also acts as a login shortcut; onClick handles it in the same
        // case as the avatar row.
        view.findViewById(R.id.tv_tel).setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_title.setText("车主空间");
        // Must come before getUserInfo on the next line, which posts through this helper.
        helper = new HttpHelper(father);
        title_leftIco.setImageResource(R.mipmap.ic_mine_setting);
        getUserInfo();
        // onDestroy unregisters this receiver and relies on this call having run.
        registerReceiver();

    }

    @Override
    public void onClick(View view) {
        // Each login-gated case checks Config.getLogin and opens LoginActivity with type 0 when it
        // returns 0. The common-questions entry is the only one that opens without this check.
        switch (view.getId()) {
            case R.id.title_leftIco://设置

                if (Config.getLogin(father) == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    startActivity(new Intent(father, LoginActivity.class)
                            .putExtras(bundle));

                } else {
                    Bundle bundle = new Bundle();
                    // Passes whatever the label shows: the tel from the last User/getInfo reply,
                    // 未登录 after a failed parse, or the layout text before any reply.
                    bundle.putString("tel", tv_tel.getText().toString());
                    Intent intent = new Intent(father, MineSettingActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_tel:
            case R.id.rl_touxiang://登录

                // When the login state is not 0, tapping the avatar or the number does nothing.
                if (Config.getLogin(father) == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    startActivity(new Intent(father, LoginActivity.class)
                            .putExtras(bundle));
                }
                break;
            case R.id.tv_guanzhu://配件关注

                if (Config.getLogin(father) == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    startActivity(new Intent(father, LoginActivity.class)
                            .putExtras(bundle));
                } else {
                    Intent intent = new Intent(father, MineGuanZhuActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_wenti://常见问题

                Intent intent2 = new Intent(father, MineWenTiActivity.class);
                startActivity(intent2);

                break;
            case R.id.tv_hezuo://商家入驻

                if (Config.getLogin(father) == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    startActivity(new Intent(father, LoginActivity.class)
                            .putExtras(bundle));
                } else {
                    Intent intent = new Intent(father, MineHeZuoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_jiameng://代理入驻

                if (Config.getLogin(father) == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    startActivity(new Intent(father, LoginActivity.class)
                            .putExtras(bundle));
                } else {
                    Intent intent = new Intent(father, MineJiaMengActivity.class);
                    startActivity(intent);

                }
                break;
        }
    }

    //获取用户手机号
    private void getUserInfo() {
        // Only the token is sent. It is read from Config each time, so a token replaced in the
        // 9443 branch is used by the next request.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(father));
        helper.postNewJson("User/getInfo", maps, new DownloadListener() {
            @Override
            public void SussesCallJson(JSONObject json, String code) {
                // 9443 means the session has expired: the login state is reset to 0, the cached
                // token is replaced, and MainActivity is started with type 0. No order request
                // follows in this branch.
                if (Objects.equals(code, "9443")) {
                    Toast.makeText(father, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    Config.cacheLogin(father, 0);
                    Config.cacheTOKEN(father, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");//cache token

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(father,MainActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Any code other than 9443 comes here, including error codes. The order
                    // request runs after this try block whether or not the tel parse succeeds, and
                    // a missing result object or tel field raises JSONException.
                    try {
                        JSONObject typeList = json.getJSONObject("result");
                        tv_tel.setText((String) typeList.get("tel"));
                    } catch (JSONException e) {
                        tv_tel.setText("未登录");
                        ll_have_date.setVisibility(View.GONE);
                        ll_no_date.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }

                    //拉取订单信息
                    getOrderInfo();
                }

            }

            // Network and parse failures are ignored, so the page keeps what it showed before.
            @Override
            public void loseCallbacks(String error) {

            }
        });
    }

    //获取用户订单信息
    private void getOrderInfo() {
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(father));
        helper.postNewJson("Order/getInfo", maps, new DownloadListener() {
            @Override
            public void SussesCallJson(JSONObject json, String code) {
                // Only code 0 updates the page; any other code leaves both panels as they were.
                if (Objects.equals(code, "0")) {
                    try {
                        // result is read as a raw string so that an empty reply can be detected by
                        // its length before Gson parsing; an empty object {} also has length 2 and
                        // is shown as no order.
                        String result = json.getString("result");
                        if (result.length() == 2) {//result为 []  无订单
                            ll_have_date.setVisibility(View.GONE);
                            ll_no_date.setVisibility(View.VISIBLE);
                        } else {

                            Gson gson = new Gson();
                            // The whole reply is parsed again so that OrderInfoModel's result
                            // field receives the single order object.
                            OrderInfoModel orderInfoModel = gson.fromJson(json.toString(), OrderInfoModel.class);
                            final OrderInfoModel.ResultBean resultBean = orderInfoModel.getResult();
                            ll_no_date.setVisibility(View.GONE);
                            ll_have_date.setVisibility(View.VISIBLE);

                            TextView car_name = (TextView) view.findViewById(R.id.tv_car_name);
                            // Series and car names are joined with no separator; for example, X5
                            // and 2.0T show as X52.0T.
                            car_name.setText(resultBean.getSeries_name() + resultBean.getCar_name());
                            TextView zhidaojia = (TextView) view.findViewById(R.id.tv_zhidao);
                            zhidaojia.setText("指导价" + resultBean.getMoney() + "万");
                            TextView yixiangjia = (TextView) view.findViewById(R.id.tv_yixiang);
                            // money is parsed as a float and truncated toward zero, so 12.8 shows
                            // as 12. A non-numeric value throws NumberFormatException, which the
                            // JSONException catch below does not catch.
                            yixiangjia.setText((int) Float.parseFloat(resultBean.getMoney()) + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures leave both panels unchanged.
            @Override
            public void loseCallbacks(String error) {

            }
        });
    }


    private void registerReceiver() {
        // The receiver stays registered until onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());


        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach mAdDownLoadReceiver.
        intentFilter.addAction("frag_mine");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the phone number and, through getUserInfo, the order panel each time the
        // fragment resumes.
        getUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads two string extras, and each one equal to yes triggers its own refresh, so a single
     * broadcast can rerun both requests. Any other value, or a missing extra, does nothing.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pay = intent.getStringExtra("pay");
            String login = intent.getStringExtra("login");
            if ("yes".equals(pay)) {
                // Posting to a new Handler on the current thread's looper makes the request start
                // after onReceive returns, not inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        getOrderInfo();
                    }
                });
            }
            if ("yes".equals(login)) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        getUserInfo();
                    }
                });
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses broadcastManager from registerReceiver; if initData never ran, this throws
        // NullPointerException.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
}
