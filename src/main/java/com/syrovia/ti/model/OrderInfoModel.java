package com.syrovia.ti.model;

/**
 * Gson mapping for Order/getInfo when the user has an order (result is then an object, not []).
 */
public class OrderInfoModel {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String series_name;
        private String car_name;
        /**
         * The guide price in 万 as decimal text, e.g. "32.18".
         */
        private String money;

        public String getSeries_name() {
            return series_name;
        }

        public String getCar_name() {
            return car_name;
        }

        public String getMoney() {
            return money;
        }
    }
}
