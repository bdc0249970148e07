// Stand-in for the ImagePicker library (com.lzy.imagepicker), which no package registry serves:
// a small picker of its own, written from the app's callers (base.MyApplication, MineZhiFuActivity,
// adapter.ImagePickerAdapter). It picks existing pictures from the device storage
// (ui.ImageGridActivity) and previews/deletes them (ui.ImagePreviewDelActivity). It offers no camera
// and no cropping: showCamera, crop, saveRectangle, outPutX and outPutY are only stored.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Settings shared by the picker's screens, and the keys and result codes they use.
 */
public class ImagePicker {

    /** Result code of ImageGridActivity: the picked items are in EXTRA_RESULT_ITEMS. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result code of ImagePreviewDelActivity: the remaining items are in EXTRA_IMAGE_ITEMS. */
    public static final int RESULT_CODE_BACK = 1005;

    public static final String EXTRA_RESULT_ITEMS = "imagepicker.result_items";
    public static final String EXTRA_IMAGE_ITEMS = "imagepicker.image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "imagepicker.selected_position";
    public static final String EXTRA_FROM_ITEMS = "imagepicker.from_items";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private int selectLimit = 9;
    private boolean showCamera;
    private boolean crop;
    private boolean saveRectangle;
    private int outPutX;
    private int outPutY;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
