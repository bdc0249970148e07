/*
 * Settings screen that shows the phone number passed in, clears the app cache and logs the user
 * out. widgetClick handles all three actions: logout rewrites the stored login state and token,
 * then opens LoginActivity and closes this screen.
 */
package com.syrovia.ti.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovia.ti.R;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.base.Config;
import com.syrovia.ti.helper.HttpHelper;
import com.syrovia.ti.utils.CleanMessageUtil;

public class MineSettingActivity extends BaseActivity {
    private HttpHelper helper;
    private ImageView title_leftIco;
    private TextView title_text;
    private TextView sign_tv;
    private String tel;
    @Override
    public void initParms(Bundle parms) {
        // The caller must pass the number under "tel"; if the key is missing the value is null and
        // the phone text view shows nothing.
        tel=parms.getString("tel");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_mine_setting;
    }

    @Override
    public void initView(View view) {
        helper=new HttpHelper(this);
        title_text=findViewById(R.id.title_text);
        title_text.setText("设置");
        title_leftIco=findViewById(R.id.title_leftIco);
        ((TextView)findViewById(R.id.tv_tel)).setText(tel);
    }


    @Override
    public void setListener() {
        title_leftIco.setOnClickListener(this);
        findViewById(R.id.tv_clearcache).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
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
            case R.id.tv_clearcache:
                // Clears through the application context, then confirms with a toast.
                CleanMessageUtil.clearAllCache(getApplicationContext());
                Toast.makeText(this, "缓存清理完毕", Toast.LENGTH_SHORT).show();
                return;
            case R.id.tv_exit:
                // Sets the stored login flag to 0 and overwrites the stored token, so later
                // requests no longer send the previous one.
                Config.cacheLogin(this,0);
                Config.cacheTOKEN(this,"aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                Bundle bundle=new Bundle();
                // LoginActivity gets type 1 in its extras, and finish removes this screen so going
                // back does not return to settings.
                bundle.putInt("type",1);
                startActivity(LoginActivity.class,bundle);
                finish();
                return;
        }
    }
}
