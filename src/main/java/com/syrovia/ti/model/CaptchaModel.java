package com.syrovia.ti.model;

/**
 * Gson mapping for Login/getCaptcha: result holds the captcha picture as base64 text.
 */
public class CaptchaModel {
    private ResultBean result;

    public ResultBean getResultBean() {
        return result;
    }

    public static class ResultBean {
        /**
         * The picture's bytes (PNG), base64 encoded.
         */
        private String base64;

        public String getBase64() {
            return base64;
        }
    }
}
