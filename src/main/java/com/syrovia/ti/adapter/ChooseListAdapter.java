/*
 * Shows car rows in a RecyclerView with a title from series and car name, the down payment divided
 * by 10000 and rounded up (CEILING) to two decimals, the guide price, the first-month payment and
 * a Glide-loaded picture. Views are looked up once per holder in onCreateViewHolder and filled in
 * onBindViewHolder. A tap on the row container is handed to the registered listener with the bound
 * position. updateRes swaps in a copy of new data and rebinds every row.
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
import com.syrovia.ti.model.ChooseListModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ChooseListAdapter extends RecyclerView.Adapter<ChooseListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<ChooseListModel.ResultBean> mDatas;
    private Context mContext;
    private OnItemOnClickListener mOnItemOnClickListener;

    /**
     * Keeps the given list itself, not a copy, so the caller's later changes show up until
     * updateRes replaces it; a null list fails at the first getItemCount.
     */
    public ChooseListAdapter(Context context,List<ChooseListModel.ResultBean>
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
        View view = mInflater.inflate(R.layout.item_choose_list, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ll_choose = view.findViewById(R.id.ll_choose);
        viewHolder.img = view.findViewById(R.id.pic);
        viewHolder.tv_title = view.findViewById(R.id.tv_title);
        viewHolder.tv_shoufu = view.findViewById(R.id.tv_zhidao);
        viewHolder.tv_zhidao = view.findViewById(R.id.tv_shoufu);
        viewHolder.tv_yuegong = view.findViewById(R.id.tv_yuegong);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // getDown_pay must hold numeric text, or parseFloat throws; "123456" becomes 12.3456 here.
        float shoufu = Float.parseFloat(mDatas.get(position).getDown_pay())/10000;
        // CEILING rounds toward positive infinity. 12.3456 and 12.341 both
        // show as 12.35.
        // the float's decimal text, not its binary value (0.8f is 0.800000012, which rounds up to 0.81)
        BigDecimal shoufu_ = new BigDecimal(Float.toString(shoufu));

        holder.tv_title.setText(mDatas.get(position).getSeries_name()+" "+ mDatas.get(position).getCar_name());
        holder.tv_shoufu.setText("首付" + shoufu_.setScale(2, RoundingMode.CEILING).toString() + "万");
        holder.tv_zhidao.setText("指导价" + mDatas.get(position).getGuide_price()+"万");
        holder.tv_yuegong.setText("月供" + mDatas.get(position).getFirst_month_pay()+"元");

        // setOnItemClickListener must be called before any tap, since the field is used without a
        // null check; the position passed is the one captured at this bind.
        holder.ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemOnClickListener.onItemOnClick(holder.itemView, position);
            }
        });

        // The application context ties the load to the app rather than the screen; bg_car stands
        // in while loading and when the load fails.
        Glide.with(mContext.getApplicationContext())
                .load(mDatas.get(position).getPicture())
                .placeholder(R.mipmap.bg_car)
                .error(R.mipmap.bg_car)
                .into(holder.img);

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

        public ViewHolder(View view){
            super(view);
        }


    }

    /**
     * Null input keeps the current rows. Otherwise the items are copied into a fresh list, so
     * later edits to the caller's list don't reach the adapter until the next call.
     */
    public void updateRes(List<ChooseListModel.ResultBean> datats) {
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
