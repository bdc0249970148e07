package com.syrovia.ti.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of every screen. onCreate hands initParms the start extras (an empty Bundle when there are
 * none), shows bindView() or else the bindLayout() layout, then calls initView with that view,
 * setListener and doBusiness. Clicks of views given this activity as listener reach widgetClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle parms = getIntent().getExtras();
        initParms(parms != null ? parms : new Bundle());
        View view = bindView();
        if (view == null) {
            view = LayoutInflater.from(this).inflate(bindLayout(), null);
        }
        setContentView(view);
        initView(view);
        setListener();
        doBusiness(this);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * 带参数跳转到指定页面
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public abstract void initParms(Bundle parms);

    public abstract View bindView();

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void widgetClick(View v);

    public abstract void doBusiness(Context mContext);
}
