package com.syrovia.ti.model;

import java.util.List;

/**
 * Gson mapping for Brand/getAbcBrand: result is one entry per initial letter, each holding the
 * brands (son) under that letter.
 */
public class Fb_BrandModel {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private List<SonBean> son;

        public List<SonBean> getSon() {
            return son;
        }

        public static class SonBean {
            private String name;
            /**
             * Initial letter of the brand, e.g. "B"; the index bar matches it exactly.
             */
            private String abc_sort;

            public String getName() {
                return name;
            }

            public String getAbc_sort() {
                return abc_sort;
            }
        }
    }
}
