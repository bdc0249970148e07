/*
 * Runs a three-page ViewPager (home, choose, mine) controlled by a bottom RadioGroup. initView
 * wires the group, then initViewPager builds the pages. Checking a tab moves the pager to the
 * matching index. A new intent can select a tab by checking its radio button. The back key must be
 * pressed twice within two seconds to finish.
 */
package com.syrovia.ti;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.syrovia.ti.adapter.MyViewPageAdapter;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.base.BaseFragment;
import com.syrovia.ti.fragment.ChooseFragment;
import com.syrovia.ti.fragment.HomeFragment;
import com.syrovia.ti.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目主页
 */

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    protected List<BaseFragment> fragments;
    protected RadioGroup radioGroup;
    public ViewStub vbTitleView;
    //传入的tab类型
    private int type;
    private ViewPager viewPager;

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
        return R.layout.activity_main;
    }

    @Override
    public void initView(View view) {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        // Keeps the tab bar drawn above the pager where their views overlap.
        radioGroup.bringToFront();
        // Must run after viewPager is assigned, since onCheckedChanged calls setCurrentItem on it.
        initViewPager();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getInt returns 0 for a missing "stype" key, which falls to default and leaves the
        // current tab unchanged.
        type = intent.getExtras().getInt("stype");
        switch (type) {
            case 1:
                RadioButton rbChoose = (RadioButton) findViewById(R.id.tab_choose);
                // setChecked fires onCheckedChanged, which is what actually switches the pager
                // page.
                rbChoose.setChecked(true);
                break;
            case 2:
                RadioButton rbMine = (RadioButton) findViewById(R.id.tab_mine);
                rbMine.setChecked(true);
                break;
            default:
                break;
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // An unrecognised id keeps 0, so the pager shows the home page.
        int item = 0;
        switch (checkedId) {
            case R.id.tab_home:
                item = 0;
                break;
            case R.id.tab_choose:
                item = 1;
                break;
            case R.id.tab_mine:
                item = 2;
                // Sent on every check of the mine tab, so listeners registered through
                // LocalBroadcastManager for "frag_mine" receive login=yes each time.
                Intent intent = new Intent("frag_mine");
                intent.putExtra("login", "yes");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
        }
        viewPager.setCurrentItem(item);
    }

    /**
     * 初始化 ViewPager
     */
    public void initViewPager() {
        fragments = new ArrayList<BaseFragment>();
        fragments.add(new HomeFragment());
        fragments.add(new ChooseFragment());
        fragments.add(new MineFragment());
        MyViewPageAdapter adapter = new MyViewPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With three pages the limit is 3 - 1 = 2, so all fragments stay alive and switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
    }

    private long mExitTime;     //记录上次按返回键的时间点

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat events while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 退出函数
     */
    public void exit() {
        // With mExitTime at 0, the first press always shows the toast; a second press 1500 ms
        // later finishes, but one 2500 ms later shows the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {  //System.currentTimeMillis()毫秒 (即0.001秒)
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
