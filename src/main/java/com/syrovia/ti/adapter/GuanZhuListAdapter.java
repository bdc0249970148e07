/*
 * Fills rows of followed cars through the base adapter's bindData hook, looking up each view by id
 * on the given holder at every bind. Each row gets the title, guide price, down payment divided by
 * 10000 and rounded up to one decimal, monthly payment, a rise or fall percentage against the
 * followed down payment, and a Glide picture.
 */
package com.syrovia.ti.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrovia.ti.R;
import com.syrovia.ti.base.TiBaseAdapter;
import com.syrovia.ti.model.FollowListModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class GuanZhuListAdapter extends TiBaseAdapter<FollowListModel.ResultBean> {

    /**
     * These fields only hold the views of the row being bound; bindData reassigns all of them
     * before use, so nothing carries over between rows.
     */
    private TextView title,tv_zhidao,tv_shoufu,tv_yuegong,tv_xiajiang;
    private ImageView img;
    private int is_pic;
    private int is_weixin;
    private int is_zhanting;
    private int is_card;

    private Context context;

    public GuanZhuListAdapter(Context context, List<FollowListModel.ResultBean> data, int... layout) {
        super(context, data, layout);
        this.context = context;
    }

    @Override
    public void bindData(ViewHolder holder, FollowListModel.ResultBean item) {
        title = (TextView)holder.getView(R.id.tv_title);
        tv_zhidao = (TextView)holder.getView(R.id.tv_zhidao);
        tv_shoufu = (TextView)holder.getView(R.id.tv_shoufu);
        tv_yuegong = (TextView)holder.getView(R.id.tv_yuegong);
        tv_xiajiang = (TextView)holder.getView(R.id.tv_xiajiang);
        img = (ImageView)holder.getView(R.id.pic);

        title.setText(item.getSeries_name()+item.getCar_name());
        tv_zhidao.setText("指导价："+item.getGuide_price() + "万");
        // getDown_pay must be numeric text, or parseFloat throws.
        float shoufu = Float.parseFloat(item.getDown_pay())/10000;
        // the float's decimal text, not its binary value (0.8f is 0.800000012, which rounds up to 0.81)
        BigDecimal shoufu_ = new BigDecimal(Float.toString(shoufu));
        // Rounded up to one decimal (CEILING), e.g. 12.3456 shows as 12.4.
        tv_shoufu.setText("首付" + shoufu_.setScale(1, RoundingMode.CEILING).toString() + "万"  );
        tv_yuegong.setText("月供：" + item.getMonth_pay() + "元");
        // Example: follow 80000 and min 84000 give 4000, shown as 比关注时上涨5.0% from 4000 * 100 /
        // 80000.
        float jiangwei = item.getMin_down_pay() - item.getFollow_down_pay();

        if (jiangwei > 0){
            tv_xiajiang.setVisibility(View.VISIBLE);
            tv_xiajiang.setText("比关注时上涨" + jiangwei * 100 / item.getFollow_down_pay() + "%");
        }else if (jiangwei < 0){
            tv_xiajiang.setVisibility(View.VISIBLE);
            tv_xiajiang.setText("比关注时下降" + (-jiangwei) * 100 / item.getFollow_down_pay() + "%");
        }else if (jiangwei == 0){
            tv_xiajiang.setVisibility(View.GONE);
        }

        Glide.with(context.getApplicationContext())
                .load(item.getPicture())
                .placeholder(R.mipmap.bg_car)
                .error(R.mipmap.bg_car)
                .into(img);
    }
}
