package com.syrovia.ti.model.config;

/**
 * Config 配置过程需要的常量字符
 */
public class ConfigString {

    /**
     * 上传图片响应请求成功码
     */
    public static final String SUCCESS = "1";
    /**
     * 记住登录状态 返回Token
     */
    public static final String TOKEN = "token";
    /**
     * 上传图片返回 FILE
     */
    public static final String FILE = "file";
}
