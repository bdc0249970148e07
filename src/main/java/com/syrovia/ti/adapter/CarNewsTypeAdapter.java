/*
 * Shows a list of text labels from a string array, with one row drawn as selected and, on that row
 * only, an optional badge chosen from a parallel array of int codes. setStr must run before the
 * list asks for a count, since getCount reads an array that starts out null. setSelection only
 * records which index to highlight. getView reuses rows through a holder kept in the view tag and
 * restyles every row on each call, because a recycled row still has the colours and badge of the
 * row it last showed.
 */
package com.syrovia.ti.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrovia.ti.R;

public class CarNewsTypeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * -1 matches no position, so no row is highlighted until setSelection is called.
     */
    private int lastPosition = -1;
    private String str[] = null;
    /**
     * Read by the same index as str, so it must be at least as long: 0 hides the badge, 1 shows 折
     * and -1 shows 减 on the selected row.
     */
    private int rebate_num[] = null;
    int location2[][];

    public CarNewsTypeAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Only swaps the arrays; nothing here asks the list to redraw.
     */
    public void setStr(String str[], int rebate_num[]) {
        this.str = str;
        this.rebate_num = rebate_num;
        location2 = new int[str.length][2];
    }

    public void setSelection(int position) {
        lastPosition = position;
    }

    @Override
    public int getCount() {
        return str.length;
    }

    @Override
    public String getItem(int position) {
        return str[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_type, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.tv_dazhe = (TextView) convertView.findViewById(R.id.tv_dazhe);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(str[position]);

        int location1[] = new int[2];
        viewHolder.textView.getLocationInWindow(location1);

        if(str.length == 2 && position == 1) {
            if(!"0.00".equals(rebate_num[position])) {
                viewHolder.tv_dazhe.setVisibility(View.VISIBLE);
            }
            viewHolder.textView.setTextColor(Color.parseColor("#05ccfd"));
            viewHolder.textView.setBackgroundResource(R.mipmap.bg_news);
        }

        // The else branch resets colour, background and badge, so a recycled row that was selected
        // before is drawn as unselected.
        if (lastPosition == position) {

            if(!"0.00".equals(rebate_num[position])) {
                // Example: with codes {0, 1, -1} and selection 2 the badge reads 减; any other code
                // leaves the badge as the recycled view had it.
                if(rebate_num[position] == 0) {
                    viewHolder.tv_dazhe.setVisibility(View.GONE);
                }else if (rebate_num[position] == 1){
                    viewHolder.tv_dazhe.setVisibility(View.VISIBLE);
                    viewHolder.tv_dazhe.setText("折");
                }else if (rebate_num[position] == -1){
                    viewHolder.tv_dazhe.setVisibility(View.VISIBLE);
                    viewHolder.tv_dazhe.setText("减");
                }
            }

            viewHolder.textView.setTextColor(Color.parseColor("#05ccfd"));
            viewHolder.textView.setBackgroundResource(R.mipmap.bg_news);

        } else {
            viewHolder.textView.setTextColor(Color.parseColor("#1c1b1b"));
            viewHolder.textView.setBackgroundResource(R.color.white);
            viewHolder.tv_dazhe.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder{
        private TextView textView;
        private TextView tv_dazhe;
    }
}
