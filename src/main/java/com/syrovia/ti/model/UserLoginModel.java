package com.syrovia.ti.model;

/**
 * Gson mapping for Login/userLogin: result holds the new token.
 */
public class UserLoginModel {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
