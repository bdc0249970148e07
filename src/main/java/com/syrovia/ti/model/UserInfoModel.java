/*
 * Holds a parsed reply: msg, code and type strings plus a list of car records in result. Each
 * ResultBean holds one car's ids, names, prices, payment amounts, colours and status strings, plus
 * two down-payment values for the follow list. When a field-based parser such as Gson fills these
 * objects, the field names act as the JSON keys and no accessor is called.
 */
package com.syrovia.ti.model;

import java.util.List;

public   class UserInfoModel {

    private String msg;
    private String code;
    private String type;
    /**
     * A list, unlike the single result object OrderInfoModel returns. The getter is named
     * getResultBean and the setter setResult, but a field-based parser uses only the field name
     * result.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, which is null if the reply had no result key.
     */
    public List<ResultBean> getResultBean() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One car record. Prices and payment amounts are strings here, while the two follow-list
     * values are floats.
     */
    public static class ResultBean {

        /**
         * int fields read as 0 when the reply has no matching key.
         */
        private int id;
        private int brand_id;
        private String brand_name;
        private int series_id;
        private String series_name;
        private int car_id;
        private String car_name;
        private String guide_price;
        private String sale_price;
        private String car_insurance;
        private String car_mold;
        /**
         * These flags are ints rather than booleans, so the reply must send numbers for them.
         */
        private int is_rebate;
        private int is_reduce;
        private String down_pay;
        private String month_pay;
        private String first_month_pay;
        /**
         * Timestamps are kept as the raw strings from the reply, with no parsing.
         */
        private String create_time;
        private String update_time;
        private int fid;
        private String w_color;
        private String n_color;
        /**
         * num is an int while rebate_num is a string, so the two are parsed differently.
         */
        private int num;
        private String rebate_num;
        private String reduce_date;
        private String goods_status;
        private String goods_status_remarks;
        private int reduce;
        /**
         * picture, follow_down_pay and min_down_pay have getters but no setters, so only a
         * field-based parser can fill them.
         */
        private String picture;
        /**
         * Follow list only: the lowest down payment when the car was followed, and now.
         */
        private float follow_down_pay;
        /**
         * Stored as a float, so a missing key reads as 0.0 and looks the same as a real zero.
         */
        private float min_down_pay;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public int getSeries_id() {
            return series_id;
        }

        public void setSeries_id(int series_id) {
            this.series_id = series_id;
        }

        public String getSeries_name() {
            return series_name;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }

        public int getCar_id() {
            return car_id;
        }

        public void setCar_id(int car_id) {
            this.car_id = car_id;
        }

        public String getCar_name() {
            return car_name;
        }

        public void setCar_name(String car_name) {
            this.car_name = car_name;
        }

        public String getGuide_price() {
            return guide_price;
        }

        public void setGuide_price(String guide_price) {
            this.guide_price = guide_price;
        }

        public String getSale_price() {
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public String getCar_insurance() {
            return car_insurance;
        }

        public void setCar_insurance(String car_insurance) {
            this.car_insurance = car_insurance;
        }

        public String getCar_mold() {
            return car_mold;
        }

        public void setCar_mold(String car_mold) {
            this.car_mold = car_mold;
        }

        public int getIs_rebate() {
            return is_rebate;
        }

        public void setIs_rebate(int is_rebate) {
            this.is_rebate = is_rebate;
        }

        public int getIs_reduce() {
            return is_reduce;
        }

        public void setIs_reduce(int is_reduce) {
            this.is_reduce = is_reduce;
        }

        public String getDown_pay() {
            return down_pay;
        }

        public void setDown_pay(String down_pay) {
            this.down_pay = down_pay;
        }

        public String getMonth_pay() {
            return month_pay;
        }

        public void setMonth_pay(String month_pay) {
            this.month_pay = month_pay;
        }

        public String getFirst_month_pay() {
            return first_month_pay;
        }

        public void setFirst_month_pay(String first_month_pay) {
            this.first_month_pay = first_month_pay;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getW_color() {
            return w_color;
        }

        public void setW_color(String w_color) {
            this.w_color = w_color;
        }

        public String getN_color() {
            return n_color;
        }

        public void setN_color(String n_color) {
            this.n_color = n_color;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getRebate_num() {
            return rebate_num;
        }

        public void setRebate_num(String rebate_num) {
            this.rebate_num = rebate_num;
        }

        public String getReduce_date() {
            return reduce_date;
        }

        public void setReduce_date(String reduce_date) {
            this.reduce_date = reduce_date;
        }

        public String getGoods_status() {
            return goods_status;
        }

        public void setGoods_status(String goods_status) {
            this.goods_status = goods_status;
        }

        public String getGoods_status_remarks() {
            return goods_status_remarks;
        }

        public void setGoods_status_remarks(String goods_status_remarks) {
            this.goods_status_remarks = goods_status_remarks;
        }

        public int getReduce() {
            return reduce;
        }

        public void setReduce(int reduce) {
            this.reduce = reduce;
        }

        /**
         * Returns null if the reply had no picture key.
         */
        public String getPicture() {
            return picture;
        }

        /**
         * Paired with getMin_down_pay; for example, 3.5 at follow time and 3.0 now show a drop of
         * 0.5.
         */
        public float getFollow_down_pay() {
            return follow_down_pay;
        }

        public float getMin_down_pay() {
            return min_down_pay;
        }
    }
}
