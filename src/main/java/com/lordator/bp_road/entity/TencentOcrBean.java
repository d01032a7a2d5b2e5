package com.lordator.bp_road.entity;

import java.util.List;

/**
 * The answer of Tencent's general OCR: code 0 is success, data.items the recognised lines.
 */
public class TencentOcrBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String itemstring;

            public String getItemstring() {
                return itemstring;
            }
        }
    }
}
