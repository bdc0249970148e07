/*
 * Shows one goods item fetched from the server and collects a name, phone number, city and one
 * photo in each of two image grids, then asks the server for payment data and hands it to the
 * Alipay SDK. initParms must run before doBusiness, because getGoodsInfo sends the id read there
 * and intentGold100 later sends geid. On submit, widgetClick checks the text fields, intentGold100
 * encodes both photos as data URIs and posts them, and its success callback stores pay_data and
 * calls payV2. payV2 runs the SDK on a worker thread and returns the result to mHandler on the
 * main thread, which reports the outcome and finishes the page in both branches.
 */
package com.syrovia.ti.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.syrovia.ti.MainActivity;
import com.syrovia.ti.R;
import com.syrovia.ti.adapter.ImagePickerAdapter;
import com.syrovia.ti.alipay.AuthResult;
import com.syrovia.ti.alipay.PayResult;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.base.MyApplication;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.model.GoodsInfoModel;
import com.syrovia.ti.model.IntentGoldModel;
import com.syrovia.ti.utils.LogUtil;
import com.syrovia.ti.utils.PictureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付意向金
 */
public class MineZhiFuActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private TextView title_text;
    private ImageView title_leftIco;
    /**
     * id is sent to Goods/getInfo and geid to Pay/intentGold100; both come from the start bundle
     * in initParms and are 0 when the key is absent.
     */
    private int id,geid;
    private TextView tv_car_name, tv_zhidao;
    private EditText ed_name,ed_tel,ed_city;
    private ImageView img_car;
    private Button btn_goto;
    private String pic;
    private RecyclerView recyclerView1,recyclerView2;
    /**
     * Both limits are 1, so each grid holds one photo; the limit given to the picker is this
     * maximum minus the photos already in that grid.
     */
    private int maxImgCount1 = 1,maxImgCount2 = 1;               //允许选择图片最大数
    /**
     * Request codes let onActivityResult tell which grid a result belongs to: 100 and 101 for the
     * first grid, 102 and 103 for the second.
     */
    public static final int REQUEST_CODE_SELECT1 = 100;
    public static final int REQUEST_CODE_PREVIEW1 = 101;
    public static final int REQUEST_CODE_SELECT2= 102;
    public static final int REQUEST_CODE_PREVIEW2 = 103;

    private ArrayList<ImageItem> selImageList1,selImageList2; //当前选择的所有图片
    private ImagePickerAdapter adapter1,adapter2;
    private HttpHelper helper;
    private ProgressDialog dialog;
    /**
     * pay_data holds the order string from Pay/intentGold100 and is read later on the worker
     * threads in payV2 and authV2; idcard_zheng and idcard_fan hold the data-URI strings built in
     * intentGold100.
     */
    private String pay_data,idcard_zheng,idcard_fan;
    /**
     * Static reference set in initView; onDestroy clears it only while it still points at this
     * page, so a newer page's reference survives an older page being destroyed.
     */
    public static MineZhiFuActivity instance = null;
    /**
     * Position the adapters report for the add cell; the click listeners open the picker for it
     * and the preview screen for any other position.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private TextView sign_tv;
    private View view_line,contentView;
    private PopupWindow mPopWindow1;

    /**
     * One click handler serves the back icon, the info icon, the submit button and the popup's
     * close icon; the close icon is registered only in showPopup, so mPopWindow1 is already set
     * whenever that case runs.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftIco:
                finish();
                break;
            case R.id.img_info:
                showPopup();
                break;
            case R.id.btn_goto:
                // Fields are checked in order and only the first empty one is reported. Payment
                // starts only when all three hold text and both photos are added.
                if(TextUtils.isEmpty(ed_name.getText())){
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(ed_tel.getText())){
                    Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(ed_city.getText())){
                    Toast.makeText(this, "请填写上牌城市", Toast.LENGTH_SHORT).show();
                }else{
                    intentGold100();
                }
                break;
            case R.id.img_close:
                mPopWindow1.dismiss();
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        id = parms.getInt("id");
        geid = parms.getInt("geid");
        pic = parms.getString("pic");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_mine_zhifu;
    }

    @Override
    public void initView(final View view) {
        helper = new HttpHelper(this);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("支付");
        title_leftIco = (ImageView) findViewById(R.id.title_leftIco);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_zhidao = (TextView) findViewById(R.id.tv_zhidao);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_tel = (EditText) findViewById(R.id.ed_tel);
        ed_city = (EditText) findViewById(R.id.ed_city);
        img_car = (ImageView) findViewById(R.id.img_car);
        btn_goto = (Button) findViewById(R.id.btn_goto);
        // Shows the bg_goto overlay while the button is pressed and hides it on release; returning
        // false leaves the event unconsumed, so the click listener set in setListener still fires.
        btn_goto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        // 改变背景
                        findViewById(R.id.bg_goto).setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 透明背景
                        findViewById(R.id.bg_goto).setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });



        instance = this;
        // Picker settings are applied once each time the page is created, before any add cell can
        // open the picker.
        MyApplication.setImagePicker(true,true,true,1,800,800);
        recyclerView1 = (RecyclerView) findViewById(R.id.rv_id_zheng);
        recyclerView2 = (RecyclerView) findViewById(R.id.rv_id_fan);
        if (recyclerView1!=null){
            recyclerView1.setFocusable(false);
        }
        // The adapters are given these same lists; onActivityResult changes them and passes them
        // back with setImages.
        selImageList1 = new ArrayList<>();
        selImageList2 = new ArrayList<>();
        adapter1 = new ImagePickerAdapter(this, selImageList1,maxImgCount1);
        adapter1.setOnItemClickListener(onItemClick1);
        adapter2 = new ImagePickerAdapter(this, selImageList2,maxImgCount2);
        adapter2.setOnItemClickListener(onItemClick2);
        recyclerView1.setLayoutManager(new GridLayoutManager(this,1));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setAdapter(adapter1);

        recyclerView2.setLayoutManager(new GridLayoutManager(this,1));
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setAdapter(adapter2);


        view_line = findViewById(R.id.view_line);

        // 显示照片
        Glide.with(getApplicationContext())
                .load(pic)
                .placeholder(R.mipmap.bg_car)
                .error(R.mipmap.bg_car)
                .into(img_car);

    }

    @Override
    public void setListener() {
        title_leftIco.setOnClickListener(this);
        btn_goto.setOnClickListener(this);
        findViewById(R.id.img_info).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        getGoodsInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a finished page is not kept reachable through instance
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selImageList1.addAll(images);
                adapter1.setImages(selImageList1);
            }else if(requestCode == REQUEST_CODE_SELECT2) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selImageList2.addAll(images);
                adapter2.setImages(selImageList2);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                // Cleared first so the returned list replaces the old items instead of being
                // appended to them.
                selImageList1.clear();
                selImageList1.addAll(images);
                adapter1.setImages(selImageList1);
            }else if(requestCode == REQUEST_CODE_PREVIEW2) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selImageList2.clear();
                selImageList2.addAll(images);
                adapter2.setImages(selImageList2);
            }
        }
    }


    /**
     * Example: with a maximum of 1 and an empty list, tapping the add cell lets the picker select
     * 1 photo; once a photo is in, tapping it opens preview with the list and that position, and
     * its result comes back under REQUEST_CODE_PREVIEW1.
     */
    ImagePickerAdapter.OnRecyclerViewItemClickListener onItemClick1 = new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case IMAGE_ITEM_ADD:
                    //打开选择
                    ImagePicker.getInstance().setSelectLimit(maxImgCount1-selImageList1.size());
                    Intent intent = new Intent(MineZhiFuActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT1);
                    break;
                default:
                    //打开预览
                    Intent intentPreview = new Intent(MineZhiFuActivity.this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>)adapter1.getImages());
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW1);
                    break;
            }
        }
    };

    /**
     * Same flow as onItemClick1, but for the second grid, its list and request codes 102 and 103.
     */
    ImagePickerAdapter.OnRecyclerViewItemClickListener onItemClick2 = new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case IMAGE_ITEM_ADD:
                    //打开选择
                    ImagePicker.getInstance().setSelectLimit(maxImgCount2-selImageList2.size());
                    Intent intent = new Intent(MineZhiFuActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT2);
                    break;
                default:
                    //打开预览
                    Intent intentPreview = new Intent(MineZhiFuActivity.this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>)adapter2.getImages());
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW2);
                    break;
            }
        }
    };

    /**
     * Required by the implemented interface; the grids use onItemClick1 and onItemClick2, so this
     * body stays empty.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Builds a new full-screen popup on each call, anchored below view_line, and dims the window
     * to half alpha until the dismiss listener restores it; mPopWindow1 is reassigned each time,
     * so the close icon dismisses the latest popup.
     */
    private void showPopup() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popwin_zhifu_info, null);
        contentView.findViewById(R.id.img_close).setOnClickListener(this);
        mPopWindow1 = new PopupWindow(contentView);
        mPopWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow1.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow1.setFocusable(true);
        mPopWindow1.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopWindow1.setOnDismissListener(new poponDismissListener());
        mPopWindow1.showAsDropDown(findViewById(R.id.view_line));
    }

    /**
     * Restores full window alpha however the popup is closed, undoing the dimming from showPopup.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Dims or restores the whole activity window by writing alpha into its layout params: 0.5f
     * while the popup shows, 1f after.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * 获取商品信息
     */
    private void getGoodsInfo(){
        dialog = ProgressDialog.show(MineZhiFuActivity.this, null, "加载中，请稍候...", true, false);
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(MineZhiFuActivity.this));
        maps.put("id", id+"");
        helper.postNewJson("Goods/getInfo", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String s) {
                dialog.dismiss();

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void SussesCallJson(JSONObject json, String code) {
                dialog.dismiss();
                LogUtil.E(json.toString());
                Gson gson = new Gson();
                GoodsInfoModel goodsInfoModel = gson.fromJson(json.toString(), GoodsInfoModel.class);
                GoodsInfoModel.ResultBean resultBean = goodsInfoModel.getResultBean();

                tv_car_name.setText(resultBean.getSeries_name()+resultBean.getCar_name());
                tv_zhidao.setText("指导价"+resultBean.getGuide_price()+"万");

            }
        });
    }

    /**
     * 支付意向金
     */
    private void intentGold100(){

        // inJustDecodeBounds makes decodeFile read only the image header, filling outMimeType
        // without loading pixels; the same options object is reused for the second photo, whose
        // decode overwrites the first type.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if(selImageList1.size() != 0){
            ImageItem imageItem = selImageList1.get(0);
            String path = imageItem.path;
            BitmapFactory.decodeFile(path,options);
            String type = options.outMimeType;
            // The prefix forms a data URI; a JPEG gives data:image/jpeg;base64, followed by the
            // string PictureUtil returns for that path.
            idcard_zheng = "data:"+type+";base64,";
            idcard_zheng += PictureUtil.bitmapToString(path);
        }else{
            Toast.makeText(this, "请添加身份证正面照", Toast.LENGTH_SHORT).show();
            return;
        }

        if(selImageList2.size() != 0){
            ImageItem imageItem = selImageList2.get(0);
            String path = imageItem.path;
            BitmapFactory.decodeFile(path,options);
            String type = options.outMimeType;
            idcard_fan = "data:"+type+";base64,";
            idcard_fan += PictureUtil.bitmapToString(path);
        }else{
            Toast.makeText(this, "请添加身份证反面照", Toast.LENGTH_SHORT).show();
            return;
        }

        // Text values are sent exactly as typed; widgetClick checked only that they are not empty.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(MineZhiFuActivity.this));
        maps.put("geid", geid+"");
        maps.put("name", ed_name.getText().toString());
        maps.put("tel_extra", ed_tel.getText().toString());
        maps.put("car_address", ed_city.getText().toString());
        maps.put("card_front", idcard_zheng);
        maps.put("card_back", idcard_fan);
        helper.postNewJson("Pay/intentGold100", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String s) {
                dialog.dismiss();
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void SussesCallJson(JSONObject json, String code) {
                // Payment starts only when code is not 9500; with 9500 this callback does nothing
                // further.
                if(!code.equals("9500")) {
                    dialog.dismiss();
                    LogUtil.E(json.toString());
                    Gson gson = new Gson();
                    IntentGoldModel intentGoldModel = gson.fromJson(json.toString(), IntentGoldModel.class);
                    IntentGoldModel.ResultBean resultBean = intentGoldModel.getResult();
                    // pay_data must be stored before payV2 runs, because its worker thread reads
                    // this field.
                    pay_data = resultBean.getPay_data();
                    payV2();
                }
            }
        });

    }

    /**
     * 在子线程中调起支付宝支付
     */
    public void payV2() {
        // PayTask.payV2 blocks until the SDK flow returns, so it runs on a new thread; the result
        // map is posted to mHandler under SDK_PAY_FLAG so that views are touched only on the main
        // thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MineZhiFuActivity.this);
                Map<String, String> result = alipay.payV2(pay_data, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * get the sdk version. 获取SDK版本号
     *
     */
    public void getSDKVersion() {
        // Reads the version string from a new PayTask and shows it in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * Codes in msg.what that tell mHandler whether msg.obj came from payV2 or authV2.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MineZhiFuActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("frag_mine");
                        intent.putExtra("pay", "yes");
                        LocalBroadcastManager.getInstance(MineZhiFuActivity.this).sendBroadcast(intent);
                        Bundle bundle=new Bundle();
                        bundle.putInt("stype",2);
                        startActivity(MainActivity.class,bundle);
                        finish();
                    } else {
                        Toast.makeText(MineZhiFuActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(MineZhiFuActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(MineZhiFuActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Runs AuthTask.authV2 with the current pay_data on a new thread and posts the result map to
     * mHandler under SDK_AUTH_FLAG, like payV2.
     */
    public void authV2(View v) {

        final Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(MineZhiFuActivity.this);
                Map<String, String> result = authTask.authV2(pay_data,true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
