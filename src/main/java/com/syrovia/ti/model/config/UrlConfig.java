package com.syrovia.ti.model.config;

/**
 * URL配置
 */

public class UrlConfig {

    /**
     * 基本路经
     */
    public static final String BASE_URL = "http://203.0.113.1:8080/";
    /**
     * 登录请求地址
     */
    public static final String LOGIN = "chat/login";
    /**
     * 验证码登录请求地址
     */
    public static final String VCODELOGIN = "chat/vCodeLogin";
    /**
     * 注册请求地址
     */
    public static final String REGISTER = "chat/signup";
    /**
     * 购物车请求地址
     */
    public static final String MYCART = "deal/myCart";
    /**
     * 上传图片
     */
    public static final String UPLOAD = "upload/file";

}
