package com.syrovia.ti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrovia.ti.R;
import com.syrovia.ti.model.Fb_BrandModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand list for ChooseBrandActivity. Row positions are the indexes of the list given to
 * updateRes; the first brand of each letter shows that letter (abc_sort) above its name.
 */
public class SelectBrandAdapter extends BaseAdapter {
    private Context mContext;
    private List<Fb_BrandModel.ResultBean.SonBean> data;

    /**
     * data may be null, which shows no rows until updateRes.
     */
    public SelectBrandAdapter(Context mContext, List<Fb_BrandModel.ResultBean.SonBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Shows a copy of the given list, in its order. Null is ignored.
     */
    public void updateRes(List<Fb_BrandModel.ResultBean.SonBean> data) {
        if (data != null) {
            this.data = new ArrayList<>(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Fb_BrandModel.ResultBean.SonBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_brand, parent, false);
            viewHolder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Fb_BrandModel.ResultBean.SonBean brand = data.get(position);
        String letter = brand.getAbc_sort();
        viewHolder.tv_name.setText(brand.getName());
        // The letter header shows only where the letter changes from the row above.
        if (letter != null && (position == 0 || !letter.equals(data.get(position - 1).getAbc_sort()))) {
            viewHolder.tv_letter.setVisibility(View.VISIBLE);
            viewHolder.tv_letter.setText(letter);
        } else {
            viewHolder.tv_letter.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_letter;
        private TextView tv_name;
    }
}
