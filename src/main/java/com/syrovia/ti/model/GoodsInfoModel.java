package com.syrovia.ti.model;

import java.util.List;

/**
 * 车辆详情 (Goods/getInfo): "result" is one goods object, its "entry" the purchase plans.
 */
public class GoodsInfoModel {

    private ResultBean result;

    public ResultBean getResultBean() {
        return result;
    }

    public static class ResultBean {
        private String series_name;
        private String car_name;
        /**
         * 万, as text, e.g. "32.18".
         */
        private String guide_price;
        private String picture;
        private List<EntryBean> entry;

        public String getSeries_name() {
            return series_name;
        }

        public String getCar_name() {
            return car_name;
        }

        public String getGuide_price() {
            return guide_price;
        }

        public String getPicture() {
            return picture;
        }

        public List<EntryBean> getEntry() {
            return entry;
        }
    }

    /**
     * One purchase plan of the car; its id is the geid the payment sends.
     */
    public static class EntryBean {
        private int id;
        private String name;
        /**
         * 元, as text.
         */
        private String down_pay;
        private String first_month_pay;
        private int is_rebate;
        private int is_reduce;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDown_pay() {
            return down_pay;
        }

        public String getFirst_month_pay() {
            return first_month_pay;
        }

        public int getIs_rebate() {
            return is_rebate;
        }

        public int getIs_reduce() {
            return is_reduce;
        }
    }
}
