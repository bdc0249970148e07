/*
 * Collects a phone number and cooperation text and posts them with the stored token to
 * Cooperate/addBusinessCooperation. The phone icon switches between two images that follow the
 * field's focus and text. Sending starts in widgetClick, which checks both fields before
 * addBusinessCooperation builds the request; success shows a toast and failure shows nothing.
 */
package com.syrovia.ti.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class MineHeZuoActivity extends BaseActivity {
    private HttpHelper helper;
    private ImageView title_leftIco;
    private TextView title_text;
    private EditText et_tel;
    private ImageView img_tel;
    private EditText et_content;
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
        return R.layout.activity_mine_hezuo;
    }

    @Override
    public void initView(View view) {
        helper=new HttpHelper(this);
        title_text=findViewById(R.id.title_text);
        title_text.setText("商务合作");
        title_leftIco=findViewById(R.id.title_leftIco);
        et_tel=findViewById(R.id.et_tel);
        et_content=findViewById(R.id.et_content);
        img_tel=findViewById(R.id.img_tel);
        // The send button is wired here while the back icon is wired in setListener; both clicks
        // land in widgetClick.
        findViewById(R.id.tv_send).setOnClickListener(this);
        // Turning on focusable-in-touch-mode at touch time lets a tap give the field focus, and
        // returning false lets the EditText still handle that same touch.
        et_tel.setOnTouchListener((v, event) ->{
            et_tel.setFocusableInTouchMode(true);
            return false;
        });
        et_content.setOnTouchListener((v, event) ->{
            et_content.setFocusableInTouchMode(true);
            return false;
        });
        // Gaining focus always shows the active icon; losing it restores the inactive icon only
        // when the field is empty, so a filled field keeps the active one.
        et_tel.setOnFocusChangeListener((v, hasFocus) ->{
            if (hasFocus){
                img_tel.setImageResource(R.mipmap.ic_hezuo_phone_true);
            }else {
                if (TextUtils.isEmpty(et_tel.getText())){
                    img_tel.setImageResource(R.mipmap.ic_hezuo_phone_false);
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
                // The icon follows emptiness as the text changes, so clearing the field shows the
                // inactive icon even while it still has focus.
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
            case R.id.tv_send:
                // Phone is checked before content and only the first missing one is reported;
                // TextUtils.isEmpty checks length, so spaces alone pass.
                if (TextUtils.isEmpty(et_tel.getText())){
                    Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_content.getText())){
                    Toast.makeText(this, "请填写合作内容", Toast.LENGTH_SHORT).show();
                }else{
                    addBusinessCooperation();
                }
                return;
        }
    }
    /**
     * Reads both fields at call time; neither field is cleared after a successful send, so the
     * same text can be sent again.
     */
    private void addBusinessCooperation() {
        Map<String,String> maps=new HashMap<>();
        maps.put("token",Config.getTOKEN(this));
        maps.put("tel",et_tel.getText().toString());
        maps.put("content",et_content.getText().toString());
        helper.postNewJson("Cooperate/addBusinessCooperation", maps, new DownloadListener() {
            // A failed request gives the user no message.
            @Override
            public void loseCallbacks(String s) {

            }
            @Override
            public void SussesCallJson(JSONObject json, String code) {
                LogUtil.E(json.toString());
                Toast.makeText(MineHeZuoActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
