package com.syrovia.ti.adapter;

import android.content.Context;

/**
 * Grid of sort-order and car-type labels; the same cells as ChooseAdapter.
 */
public class ChooseCheXingAdapter extends ChooseAdapter {

    public ChooseCheXingAdapter(Context mContext) {
        super(mContext);
    }
}
