package com.syrovia.ti.base;

import android.app.Application;

import com.lzy.imagepicker.ImagePicker;
import com.syrovia.ti.utils.GlideImageLoader;

public class MyApplication extends Application {

    /**
     * 图片选择器设置
     *
     * @param showCamera    是否显示拍照
     * @param crop          是否裁剪
     * @param saveRectangle 裁剪后是否按矩形保存
     * @param selectLimit   最多选择几张
     * @param outPutX       输出宽度
     * @param outPutY       输出高度
     */
    public static void setImagePicker(boolean showCamera, boolean crop, boolean saveRectangle,
                                      int selectLimit, int outPutX, int outPutY) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(showCamera);
        imagePicker.setCrop(crop);
        imagePicker.setSaveRectangle(saveRectangle);
        imagePicker.setSelectLimit(selectLimit);
        imagePicker.setOutPutX(outPutX);
        imagePicker.setOutPutY(outPutY);
    }
}
