/*
 * Lists followed cars in a RecyclerView with the title, guide price, down payment divided by 10000
 * and rounded up to one decimal, monthly payment and a Glide picture. Each row also compares
 * getMin_down_pay with getFollow_down_pay and shows the change as a rise or fall percentage,
 * hiding that label when the two are equal. Taps on the row container go to the registered
 * listener. updateRes replaces the rows with a copy of new data.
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
import com.syrovia.ti.model.FollowListModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<FollowListModel.ResultBean> mDatas;
    private Context mContext;
    private OnItemOnClickListener mOnItemOnClickListener;

    /**
     * The list is kept by reference until updateRes swaps in a copy.
     */
    public FollowListAdapter(Context context,List<FollowListModel.ResultBean>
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
        View view = mInflater.inflate(R.layout.item_guanzhu_list, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ll_choose = view.findViewById(R.id.view);
        viewHolder.img = view.findViewById(R.id.pic);
        viewHolder.tv_title = view.findViewById(R.id.tv_title);
        viewHolder.tv_shoufu = view.findViewById(R.id.tv_zhidao);
        viewHolder.tv_zhidao = view.findViewById(R.id.tv_shoufu);
        viewHolder.tv_yuegong = view.findViewById(R.id.tv_yuegong);
        viewHolder.tv_xiajiang = view.findViewById(R.id.tv_xiajiang);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_title.setText(mDatas.get(position).getSeries_name()+ mDatas.get(position).getCar_name());

        holder.tv_zhidao.setText("指导价："+mDatas.get(position).getGuide_price() + "万");

        // getDown_pay must be numeric text, or parseFloat throws.
        float shoufu = Float.parseFloat(mDatas.get(position).getDown_pay())/10000;
        // Rounded up to one decimal (CEILING). 123456 元 gives 12.3456, shown as 12.4.
        // the float's decimal text, not its binary value (0.8f is 0.800000012, which rounds up to 0.81)
        BigDecimal shoufu_ = new BigDecimal(Float.toString(shoufu));
        holder.tv_shoufu.setText("首付" + shoufu_.setScale(1, RoundingMode.CEILING).toString() + "万"    );

        holder.tv_yuegong.setText("月供：" + mDatas.get(position).getMonth_pay() + "元");

        // A positive value means a rise since following. Example: follow 100000 and min 95000 give
        // -5000, shown as 比关注时下降5.0% from 5000 * 100 / 100000. The float is printed unrounded, and
        // a follow value of 0 with a nonzero difference prints Infinity rather than throwing.
        float jiangwei = mDatas.get(position).getMin_down_pay() - mDatas.get(position).getFollow_down_pay();

        if (jiangwei > 0){
            holder.tv_xiajiang.setVisibility(View.VISIBLE);
            holder.tv_xiajiang.setText("比关注时上涨" + jiangwei * 100 / mDatas.get(position).getFollow_down_pay() + "%");
        }else if (jiangwei < 0){
            holder.tv_xiajiang.setVisibility(View.VISIBLE);
            holder.tv_xiajiang.setText("比关注时下降" + (-jiangwei) * 100 / mDatas.get(position).getFollow_down_pay() + "%");
        }else if (jiangwei == 0){
            holder.tv_xiajiang.setVisibility(View.GONE);
        }

        Glide.with(mContext.getApplicationContext())
                .load(mDatas.get(position).getPicture())
                .placeholder(R.mipmap.bg_car)
                .error(R.mipmap.bg_car)
                .into(holder.img);

        // The listener must be set before any tap; the position passed is the one bound here.
        holder.ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOnItemOnClickListener.onItemOnClick(holder.itemView, position);
            }
        });

    }

    public void setOnItemClickListener(OnItemOnClickListener onItemOnClickListener){
        this.mOnItemOnClickListener = onItemOnClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private LinearLayout ll_choose;
        private TextView tv_title;
        private TextView tv_shoufu;
        private TextView tv_zhidao;
        private TextView tv_yuegong;
        private TextView tv_xiajiang;

        public ViewHolder(View view){
            super(view);
        }
    }

    /**
     * Ignores null; otherwise copies into a new list and rebinds all rows.
     */
    public void updateRes(List<FollowListModel.ResultBean> datats) {
        if (datats != null) {
            mDatas = new ArrayList<>();
            mDatas.addAll(datats);
            notifyDataSetChanged();
        }
    }

    public interface OnItemOnClickListener {
        void onItemOnClick(View view, int position);
    }
}
