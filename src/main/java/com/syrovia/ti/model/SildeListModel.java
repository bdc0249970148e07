package com.syrovia.ti.model;

import java.util.List;

/**
 * Gson mapping for Slide/getList: result is a list of banner slides.
 */
public class SildeListModel {
    private List<ResultBean> result;

    public List<ResultBean> getResultBean() {
        return result;
    }

    public static class ResultBean {
        /**
         * Image address of the slide.
         */
        private String picture;

        public String getPicture() {
            return picture;
        }
    }
}
