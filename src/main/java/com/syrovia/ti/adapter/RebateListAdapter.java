/*
 * Shows discounted cars in a RecyclerView with a discount label built from getRebate_num, the
 * title, the down payment divided by 10000 and rounded up to two decimals, the guide price, the
 * first-month payment and a Glide picture. Views are found once per holder and filled on each
 * bind, and a tap on the row container goes to the registered listener. The adapter works on the
 * list passed to its constructor, and updateRes refills that same list in place.
 */
package com.syrovia.ti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrovia.ti.R;
import com.syrovia.ti.model.RebateListModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RebateListAdapter extends RecyclerView.Adapter<RebateListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<RebateListModel.ResultBean> mDatas;
    private Context mContext;
    private OnItemOnClickListener mOnItemOnClickListener;

    /**
     * The list is kept by reference and later mutated by updateRes, so it must be modifiable, and
     * it stays shared with the caller.
     */
    public RebateListAdapter(Context context, List<RebateListModel.ResultBean>
            datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_state_list, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ll_sales = view.findViewById(R.id.ll_sales);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img);
        viewHolder.tv_zhekou = (TextView) view.findViewById(R.id.tv_zhekou);
        viewHolder.tv_title = (TextView) view.findViewById(R.id.home_sales_title1);
        viewHolder.tv_shoufu = (TextView) view.findViewById(R.id.home_sales_shoufu1);
        viewHolder.tv_zhidao = (TextView) view.findViewById(R.id.home_sales_zhidao);
        viewHolder.tv_yuegong = (TextView) view.findViewById(R.id.home_sales_yuegong);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The rate text is multiplied by 10 and printed as a float, so "0.5" shows as 5.0折;
        // non-numeric text makes parseFloat throw.
        viewHolder.tv_zhekou.setText((Float.parseFloat(mDatas.get(position).getRebate_num())*10) + "折");

        // 元 to 万 by dividing by 10000, then rounded up to two decimals (CEILING): 123456
        // shows as 12.35.
        float shoufu = Float.parseFloat(mDatas.get(position).getDown_pay())/10000;
        // the float's decimal text, not its binary value (0.8f is 0.800000012, which rounds up to 0.81)
        BigDecimal shoufu_ = new BigDecimal(Float.toString(shoufu));
        viewHolder.tv_title.setText(mDatas.get(position).getSeries_name()+" "+ mDatas.get(position).getCar_name());
        viewHolder.tv_shoufu.setText("首付" + shoufu_.setScale(2, RoundingMode.CEILING).toString() + "万");
        viewHolder.tv_zhidao.setText("指导价" + mDatas.get(position).getGuide_price()+"万");
        viewHolder.tv_yuegong.setText("月供" + mDatas.get(position).getFirst_month_pay()+"元");

        // The listener must be set before any tap; the position passed is captured at this bind.
        viewHolder.ll_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemOnClickListener.onItemOnClick(viewHolder.itemView, position);
            }
        });

        // bg_car shows while the picture loads and if loading fails.
        Glide.with(mContext.getApplicationContext())
                .load(mDatas.get(position).getPicture())
                .placeholder(R.mipmap.bg_car)
                .error(R.mipmap.bg_car)
                .into(viewHolder.mImg);
    }

    /**
     * The fields are filled in onCreateViewHolder, so each holder looks up its views only once.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_sales;
        ImageView mImg;
        TextView tv_title;
        TextView tv_shoufu;
        TextView tv_zhidao;
        TextView tv_yuegong;
        TextView tv_zhekou;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null keeps the current rows. Because the constructor's list is cleared before the new items
     * are added, passing that same list here would leave the adapter empty.
     */
    public void updateRes(List<RebateListModel.ResultBean> datats) {
        if (datats != null) {
            mDatas.clear();
            mDatas.addAll(datats);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemOnClickListener onItemOnClickListener){
        this.mOnItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemOnClick(View view, int position);
    }
}
