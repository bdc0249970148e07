package com.syrovia.ti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrovia.ti.R;

/**
 * Grid of filter labels (money ranges here, sort orders and car types in ChooseCheXingAdapter).
 * The cell at lastPosition is drawn selected.
 */
public class ChooseAdapter extends BaseAdapter {
    private Context mContext;
    // 0 is the default cell (全部, 默认排序, 全部车型), in force until another is picked.
    private int lastPosition = 0;
    private String str[] = null;

    public ChooseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setStr(String str[]) {
        this.str = str;
    }

    /**
     * Only stores the index; the caller calls notifyDataSetChanged to redraw.
     */
    public void setSelection(int position) {
        lastPosition = position;
    }

    @Override
    public int getCount() {
        return str == null ? 0 : str.length;
    }

    @Override
    public String getItem(int position) {
        return str[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_grid, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv);
        textView.setText(str[position]);
        // Every cell is reset, since convertView may come from the selected one.
        if (lastPosition == position) {
            textView.setTextColor(mContext.getResources().getColor(R.color.theme_main_color));
            textView.setBackgroundResource(R.drawable.bg_choose_selected);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.main_black));
            textView.setBackgroundResource(R.drawable.bg_choose_normal);
        }
        return convertView;
    }
}
