package com.syrovia.ti.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main tabs: the view comes from initView, then initFindViewById binds it and
 * initData loads it.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater);
        initFindViewById(view);
        initData();
        return view;
    }

    public abstract View initView(LayoutInflater inflater);

    protected abstract void initFindViewById(View view);

    public abstract void initData();
}
