/*
 * Collects a phone number for joining a shop and posts it with the stored token to
 * Cooperate/addJoinShop. The phone icon swaps between two images as the field gains or loses focus
 * and as its text changes. The img_goto image acts as the submit button: widgetClick checks that
 * the phone is filled, then addJoinShop sends it. Success shows a toast and failure shows nothing.
 */
package com.syrovia.ti.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovia.ti.R;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineJiaMengActivity extends BaseActivity {
    private HttpHelper helper;
    private ImageView title_leftIco;
    private TextView title_text;
    private EditText et_tel;
    private ImageView img_tel;
    private TextView sign_tv;
    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_mine_jiameng;
    }

    @Override
    public void initView(View view) {
        helper=new HttpHelper(this);
        title_text=findViewById(R.id.title_text);
        title_text.setText("店铺加盟");
        title_leftIco=findViewById(R.id.title_leftIco);
        et_tel=findViewById(R.id.et_tel);
        img_tel=findViewById(R.id.img_tel);
        // The submit image is wired here while the back icon is wired in setListener; both clicks
        // go through widgetClick.
        findViewById(R.id.img_goto).setOnClickListener(this);
        et_tel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Enabling focusable-in-touch-mode on touch lets a tap focus the field, and
                // returning false lets the EditText still handle that touch.
                et_tel.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gain always shows the active icon; on focus loss the inactive icon returns
                // only if the field is empty.
                if (hasFocus){
                    img_tel.setImageResource(R.mipmap.ic_hezuo_phone_true);
                }else {
                    if (TextUtils.isEmpty(et_tel.getText())){
                        img_tel.setImageResource(R.mipmap.ic_hezuo_phone_false);
                    }
                }
            }
        });

        et_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "1" shows the active icon and deleting it shows the inactive
                // one, whatever the focus state.
                if ("".equals(s.toString())) {
                    img_tel.setImageResource(R.mipmap.ic_hezuo_phone_false);
                } else {
                    img_tel.setImageResource(R.mipmap.ic_hezuo_phone_true);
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

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.title_leftIco:
                finish();
                break;
            case R.id.img_goto:
                // Only emptiness is checked, so any non-empty text, including spaces, is sent as
                // the phone number.
                if (TextUtils.isEmpty(et_tel.getText())){
                    Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                }else{
                    addJoinShop();
                }
                break;
        }
    }

    /**
     * The phone text is read when the request is built and the field is not cleared after a
     * successful send.
     */
    private void addJoinShop() {
        Map<String,String> maps=new HashMap<>();
        maps.put("token",Config.getTOKEN(this));
        maps.put("tel",et_tel.getText().toString());
        helper.postNewJson("Cooperate/addJoinShop", maps, new DownloadListener() {
            // A failed request shows nothing to the user.
            @Override
            public void loseCallbacks(String s) {

            }
            @Override
            public void SussesCallJson(JSONObject json, String code) {
                LogUtil.E(json.toString());
                Toast.makeText(MineJiaMengActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
