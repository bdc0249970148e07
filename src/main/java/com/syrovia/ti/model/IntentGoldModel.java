package com.syrovia.ti.model;

/**
 * 支付意向金 (Pay/intentGold100): "result" holds the order string for the payment SDK.
 */
public class IntentGoldModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String pay_data;

        public String getPay_data() {
            return pay_data;
        }
    }
}
