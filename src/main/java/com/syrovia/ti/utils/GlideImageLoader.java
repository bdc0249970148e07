package com.syrovia.ti.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.syrovia.ti.R;

import java.io.File;

/**
 * 使用Glide 实现图片的加载
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * Treats path as a local file, not a URL. Width and height are ignored and Glide sizes to the
     * ImageView.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // DiskCacheStrategy.ALL keeps both the source and the resized result on disk. Every loader
        // in this class does the same.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Left empty, so the picker's request to clear the cache has no effect here.
     */
    @Override
    public void clearMemoryCache() {

    }

    /**
     * 长租车辆列表页面
     * @param context Context
     * @param url URL
     * @param imageView ImageView
     */
    public static void displayLongItemImage(Context context, String url, ImageView imageView){
        // Uses the car background both while loading and on failure, so a failed load looks like
        // an empty slot.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.bg_car)
                .placeholder(R.mipmap.bg_car)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 获取用户头像、请求失败、请求成功
     * @param context Context
     * @param url URL
     * @param imageView ImageView
     */
    public static void displayPortraitImage(Context context, String url, ImageView imageView){
        Glide.with(context)
                .load(url)
                .error(R.mipmap.ic_headportrait_loadfail)
                .placeholder(R.mipmap.ic_headportrait_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * IM获取车源信息
     * @param context Context
     * @param url URL
     * @param imageView ImageView
     */
    public static void displayIMcarsourceImage(Context context, String url, ImageView imageView){
        Glide.with(context)
                .load(url)
                .error(R.mipmap.im_carsource_loadfail)
                .placeholder(R.mipmap.im_carsource_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 请求图片
     * @param context Context
     * @param ResId R.mipmap
     * @param imageView ImageView
     */
    public static void displayResImage(Context context, int ResId, ImageView imageView){
        // The same resource is the image, the placeholder and the error, so the view always shows
        // ResId.
        Glide.with(context)
                .load(ResId)
                .error(ResId)
                .placeholder(ResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 获取指定路径下文件   本地相册  上传失败、重新获取、已上传
     * @param context Context
     * @param path 路径
     * @param ResId R.mipmap
     * @param imageView ImageView
     */
    public static void displayFileImage(Context context, String path, int ResId, ImageView imageView){
        // path goes to Glide as a plain string. ResId covers both the loading and the failed
        // state.
        Glide.with(context)
                .load(path)
                .error(ResId)
                .placeholder(ResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 获取指定URL下的图片
     * @param context Context
     * @param url URL
     * @param ResId R.mipmap
     * @param imageView ImageView
     */
    public static void displayUrlImage(Context context, String url, int ResId, ImageView imageView){
        Glide.with(context)
                .load(url)
                .error(ResId)
                .placeholder(ResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * IM，头像圆圈
     * @param context Context
     * @param url URL
     * @param imageView ImageView
     */
    public static void displayIMcircleImage(Context context, String url, ImageView imageView){
        // A failed load shows the launcher icon, not a circle image.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.im_circle_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
