/*
 * Static detail screen: initParms ignores any extras and doBusiness loads nothing, so all it shows
 * comes from the activity_home_img layout and the title set in initView. The only interaction is
 * the back icon, whose click BaseActivity routes to widgetClick, which finishes the screen.
 */
package com.syrovia.ti.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.ti.R;
import com.syrovia.ti.base.BaseActivity;

/**
 * 活动详情: opened by any banner slide, with no extras; shows one fixed image.
 */
public class HomeImgActivity extends BaseActivity {
    private ImageView title_leftIco;
    private TextView title_text;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_home_img;
    }

    @Override
    public void initView(View view) {
        title_leftIco = findViewById(R.id.title_leftIco);
        title_text = findViewById(R.id.title_text);
        title_text.setText("活动详情");
    }

    @Override
    public void setListener() {
        title_leftIco.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftIco:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
