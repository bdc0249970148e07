/*
 * Logs a user in by phone number in two steps, with an image captcha guarding the SMS request. The
 * SMS button, or Enter in the phone field, checks the number and opens a full-screen popup. The
 * popup loads a captcha image from "Login/getCaptcha" and has four one-character boxes that move
 * focus forward as they fill. Submitting posts the boxes to "Login/sendCode": success closes the
 * popup and starts a 40-second countdown on the SMS button, and failure loads a new image and
 * resets the boxes. The login button posts the phone and SMS code to "Login/userLogin"; on code
 * "0" it caches the returned token and a login flag and then navigates according to the launch
 * "type". ed1–ed4, img_captcha and mPopWindow1 exist only after showPopup has run.
 */
package com.syrovia.ti.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrovia.ti.MainActivity;
import com.syrovia.ti.R;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.DownloadListener;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.model.CaptchaModel;
import com.syrovia.ti.model.CodeModel;
import com.syrovia.ti.model.UserLoginModel;
import com.syrovia.ti.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  @desc 登陆页面
 * */
public class LoginActivity extends BaseActivity implements TextWatcher {
   private HttpHelper helper;
   private EditText ed1,ed2,ed3,ed4,ed_tel,ed_yanzheng,ed_mail;
   private PopupWindow mPopWindow1;
   private TextView tv_quxiao,tv_queding;
   private View contentViewSign;
   private RadioButton rb_mes_yanzhengma;
   private ImageView img_captcha,img_del1,img_del2;
   private ProgressDialog dialog;
   /**
    * Read from the launch bundle. Bundle.getInt gives 0 when the key is absent, so a launch
    * without "type" takes the case 0 route after login.
    */
   private int type;
   /**
    * Read only when the sendCode reply arrives, so it reflects the last trigger: true after
    * tapping the image, false after the confirm button or the fourth box.
    */
   public boolean isNewVerifyImg = false;//是否是新的验证图片，点击验证的时候判断，是否显示验证失败
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.img_del:
                ed_tel.setText("");
                break;
            case R.id.img_captcha:
                // The flag is set after the request is sent but before its reply is handled, so
                // the reply sees true. A 9500 failure then shows no toast, and the failure path
                // fetches a fresh image, which makes this tap work as "refresh picture".
                sendCode();
                isNewVerifyImg = true;
                Log.e("img_captcha","img_captcha");
                break;
            case R.id.img_del2:
                ed_yanzheng.setText("");
                break;
            case R.id.tv_queding:
                sendCode();
                isNewVerifyImg = false;
                break;
            case R.id.tv_quxiao:
                mPopWindow1.dismiss();
                break;
            case R.id.rb_mes_yanzhengma:
                // String.matches must match the whole text, so this accepts exactly 11 digits
                // starting with 1. For example, "13800000000" passes, while a 10-digit number or
                // one with a space fails with the toast.
                if(ed_tel.getText().toString().matches("^1\\d{10}")){
                    showPopup();
                }else {
                    Toast.makeText(LoginActivity.this,"请输入正确格式的手机号码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_login:
                // Only checks that the fields are non-empty; the phone format is checked only when
                // the SMS code is requested.
                if(TextUtils.isEmpty(ed_tel.getText())){
                    Toast.makeText(LoginActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(ed_yanzheng.getText())){
                    Toast.makeText(LoginActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else {
                    userLogin();
                }
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
      type = parms.getInt("type");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {
        helper = new HttpHelper(this);
        ed_tel = (EditText) findViewById(R.id.ed_tel);
        ed_yanzheng = (EditText) findViewById(R.id.ed_yanzheng);
        // Each watcher only shows or hides its clear icon and sets letter spacing; they do not
        // validate.
        ed_tel.addTextChangedListener(textWatcher);
        ed_yanzheng.addTextChangedListener(yanzhengWatcher);
        img_del1 = (ImageView) findViewById(R.id.img_del);
        img_del2 = (ImageView) findViewById(R.id.img_del2);
        rb_mes_yanzhengma = (RadioButton) findViewById(R.id.rb_mes_yanzhengma);
        rb_mes_yanzhengma.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

    }
    /**
     * Enter key-up in the phone field does the same check as the SMS button. The event is still
     * passed to super, so normal key handling continues.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode()== KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_UP){
            Log.e("MatchIMEStart","KeyCode"+event.getKeyCode());
            if(ed_tel.isFocused()){
                if(ed_tel.getText().toString().matches("^1\\d{10}")){
                    showPopup();
                }else {
                    Toast.makeText(LoginActivity.this,"请输入正确格式的手机号码",Toast.LENGTH_SHORT).show();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setListener() {
        img_del1.setOnClickListener(this);
        img_del2.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
    private void showPopup(){
        // Each call inflates a new popup and rebinds ed1–ed4 and img_captcha, so earlier box
        // contents are discarded and a fresh captcha is requested.
        contentViewSign = LayoutInflater.from(this).inflate(R.layout.popwin_login_yanzheng,null);
        mPopWindow1 = new PopupWindow(contentViewSign);
        mPopWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ed1 = (EditText) contentViewSign.findViewById(R.id.ed1);
        ed2 = (EditText) contentViewSign.findViewById(R.id.ed2);
        ed3 = (EditText) contentViewSign.findViewById(R.id.ed3);
        ed4 = (EditText) contentViewSign.findViewById(R.id.ed4);
        tv_quxiao = (TextView) contentViewSign.findViewById(R.id.tv_quxiao);
        tv_queding = (TextView) contentViewSign.findViewById(R.id.tv_queding);
        img_captcha = (ImageView) contentViewSign.findViewById(R.id.img_captcha);
        ed1.addTextChangedListener(this);
        ed2.addTextChangedListener(this);
        ed3.addTextChangedListener(this);
        ed4.addTextChangedListener(this);
        // Tapping a box clears it so the character can be typed again.
        ed1.setOnClickListener(view -> ed1.setText(""));
        ed2.setOnClickListener(view -> ed2.setText(""));
        ed3.setOnClickListener(view -> ed3.setText(""));
        ed4.setOnClickListener(view -> ed4.setText(""));
        img_captcha.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        tv_queding.setOnClickListener(this);
        getCaptcha();
        mPopWindow1.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow1.setFocusable(true);
        mPopWindow1.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window to half opacity; poponDismissListener restores it to 1 when the
        // popup closes by any route.
        backgroundAlpha(0.5f);
        mPopWindow1.setOnDismissListener(new poponDismissListener());
        mPopWindow1.showAsDropDown(findViewById(R.id.view_line));
        // Delete key-up in a box clears the previous box and moves focus back to it. The listeners
        // on ed2 and ed3 return true and consume every key event they see, while ed4's returns
        // false and lets keys through.
        ed2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_UP&&keyCode==KeyEvent.KEYCODE_DEL){
                    ed1.setText("");
                    ed1.requestFocus();
                }
                return true;
            }
        });
        ed3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_UP&&keyCode==KeyEvent.KEYCODE_DEL){
                    ed2.setText("");
                    ed2.requestFocus();
                }
                return true;
            }
        });
        ed4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_UP&&keyCode==KeyEvent.KEYCODE_DEL){
                    ed3.setText("");
                    ed3.requestFocus();
                }
                return false;
            }
        });
    }
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Sets the whole window's alpha, where 0.5f dims it behind the popup and 1f restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /**
     * Shared by all four captcha boxes; focus tells which box changed. A box reaching exactly one
     * character passes focus on (ed1→ed2→ed3→ed4), and filling ed4 submits the captcha. Clearing a
     * box gives length 0 and does nothing, so the resets in sendCode do not move focus.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(s.toString().length()==1){
            Log.e(s.toString(),s.toString());
            if(ed1.isFocused()){
                ed1.clearFocus();
                ed2.requestFocus();
            } else if(ed2.isFocused()){
                ed2.clearFocus();
                ed3.requestFocus();
            } else if(ed3.isFocused()){
                ed3.clearFocus();
                ed4.requestFocus();
            }else if(ed4.isFocused()){
                ed4.clearFocus();
                sendCode();
                isNewVerifyImg = false;
            }
        }
    }
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void afterTextChanged(Editable s) {
            // setLetterSpacing needs API 21, hence the annotation.
            ed_tel.setLetterSpacing(0.1f);
            if(!"".equals(s.toString())){
                img_del1.setVisibility(View.VISIBLE);
            }else {
                img_del1.setVisibility(View.GONE);
            }
        }
    };
    TextWatcher yanzhengWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void afterTextChanged(Editable s) {
            ed_yanzheng.setLetterSpacing(0.1f);
            if(!"".equals(s.toString())){
                img_del2.setVisibility(View.VISIBLE);
            }else {
                img_del2.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Sends the token and the current phone text. On code "0" the reply's Base64 string is decoded
     * to bytes and then to a bitmap. BitmapFactory returns null for undecodable bytes, which
     * leaves the image view empty.
     */
    private void getCaptcha() {
        final Map<String,String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(this));
        maps.put("tel",ed_tel.getText().toString());
        helper.postNewJson("Login/getCaptcha", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String str) {

            }

            @Override
            public void SussesCallJson(JSONObject json,String code) {
                // An error reply carries no picture; the image stays as it was.
                if(!code.equals("0")){
                    return;
                }
                Gson gson = new Gson();
                CaptchaModel captchaModel = gson.fromJson(json.toString(),CaptchaModel.class);
                String base64 = captchaModel.getResultBean().getBase64();
                byte[]decode = Base64.decode(base64,Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode,0,decode.length);
                Log.e("SuccesCallJson",String.valueOf(bitmap));
                 img_captcha.setImageBitmap(bitmap);
            }
        });

    }
    private void sendCode(){
        // Indeterminate and not cancelable, so it blocks input until one of the two callbacks
        // dismisses it.
        dialog = ProgressDialog.show(LoginActivity.this,null,
                "验证中，请稍候...",true,false);
        final Map<String,String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(this));
        maps.put("tel",ed_tel.getText().toString());
        // The four boxes joined in order: "a", "b", "c", "d" give "abcd", and empty boxes simply
        // make the string shorter.
        maps.put("captcha",ed1.getText().toString()+ed2.getText().toString()+ed3.getText().toString()+ed4.getText().toString());
        helper.postNewJson("Login/sendCode", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String str) {
                dialog.dismiss();
            }

            @Override
            public void SussesCallJson(JSONObject json,String code) {
                Log.e("SuccsessCallJson",json.toString());
                dialog.dismiss();
                Gson gson = new Gson();
                CodeModel codeModel = gson.fromJson(json.toString(),CodeModel.class);
                // Success is judged by the code parsed from the body, while the toast rule below
                // uses the code passed to the callback.
                if(codeModel.getCode().equals("0")){
                    Toast.makeText(LoginActivity.this,"图形验证成功",Toast.LENGTH_SHORT).show();
                    mPopWindow1.dismiss();
                    // 40000 ms total with a tick each 1000 ms. onTick shows whole seconds left, so
                    // 39400 ms shows "39秒后重新获取", and onFinish makes the button clickable again.
                    new TimeCount(40000,1000).start();
                }else {
                    Log.e("isNewVerifyImgAndCode",isNewVerifyImg+code);
                    if(!isNewVerifyImg&&code.equals("9500")){//不是点击刷新图片触发，且验证失败的时候才显示
                        Toast.makeText(LoginActivity.this,"验证码输入错误",Toast.LENGTH_SHORT).show();
                    }
                    // Reset after a failed check: new image, all boxes cleared, focus back on ed1.
                    // Focus is cleared first so that only ed1 ends up focused and the auto-advance
                    // chain restarts from the first box.
                    getCaptcha();
                    ed1.clearFocus();
                    ed2.clearFocus();
                    ed3.clearFocus();
                    ed4.clearFocus();
                    ed1.setText("");
                    ed2.setText("");
                    ed3.setText("");
                    ed4.setText("");
                    ed1.requestFocus();
                }
            }
        });
    }
    private class TimeCount extends CountDownTimer {
        private int flag;
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //millisInFuture 总时长  countDownInterval 时间间隔
        }

        @Override
        public void onFinish() {
            rb_mes_yanzhengma.setText("重新获取");
            rb_mes_yanzhengma.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick so the SMS button cannot be pressed again until onFinish.
            rb_mes_yanzhengma.setClickable(false);
            rb_mes_yanzhengma.setText(millisUntilFinished / 1000 + "秒后重新获取");


        }
    }
    /**
     * 登陆
     * */
    private void userLogin(){
        final Map<String,String> maps = new HashMap<>();
        maps.put("token", Config.getTOKEN(this));
        maps.put("code",ed_yanzheng.getText().toString());
        maps.put("tel",ed_tel.getText().toString());
        // Sends the token, the typed SMS code and the phone. The failure callback does nothing, so
        // a network error gives the user no message.
        helper.postNewJson("Login/userLogin", maps, new DownloadListener() {
            @Override
            public void loseCallbacks(String str) {

            }

            @Override
            public void SussesCallJson(JSONObject json, String code) {
                // For login, 9500 means no SMS code has been requested.
                // Any other code but 0 is refused too, and logs nobody in.
                if(code.equals("9500")){
                    Toast.makeText(LoginActivity.this,"请获取验证码",Toast.LENGTH_SHORT).show();
                }else if(code.equals("0")){
                    LogUtil.E(json.toString());
                    Gson gson = new Gson();
                    Log.e("LoginCode",code);
                    UserLoginModel userLoginModel = gson.fromJson(json.toString(),UserLoginModel.class);
                    UserLoginModel.ResultBean resultBean = userLoginModel.getResult();
                    String token = resultBean.getToken();
                    // The token from the reply replaces the cached one, so later requests across
                    // the app send it, and login flag 1 marks the user as signed in.
                    Config.cacheTOKEN(LoginActivity.this,token);
                    Config.cacheLogin(LoginActivity.this,1);
                    switch (type){
                        case 0://我的界面跳转
                            // Tells a registered "frag_mine" receiver that login succeeded, then
                            // opens MainActivity with type 2 and closes this screen.
                            Intent intent = new Intent("frag_mine");
                            intent.putExtra("login","yes");
                            LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("type",2);
                            startActivity(MainActivity.class,bundle1);
                            finish();
                            break;
                        case 1:
                            // Opens MainActivity with type 1 without any broadcast, and closes
                            // this screen.
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("type",1);
                            startActivity(MainActivity.class,bundle2);
                            finish();
                            break;
                        default:
                            finish();
                            break;

                    }
                }
            }
        });

    }
}
