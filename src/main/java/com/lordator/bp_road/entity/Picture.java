/*
 * Groups the pictures uploaded together under their upload time; each PicturesBean gives an
 * image's id, address, menu name and review status, all filled by Gson by field name.
 */
package com.lordator.bp_road.entity;

import java.util.List;

/**
 * The pictures of a follow-up uploaded at one time (UpTime).
 */
public class Picture {

    private String UpTime;
    private List<PicturesBean> Pictures;

    public String getUpTime() {
        return UpTime;
    }

    public List<PicturesBean> getPictures() {
        return Pictures;
    }

    public static class PicturesBean {
        private String Id;
        private String ImgUrl;
        private String MenuName;
        // -1 failed, 1 passed the review
        private int PictureStatus;

        public String getId() {
            return Id;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getMenuName() {
            return MenuName;
        }

        /**
         * An answer without PictureStatus leaves 0, which is neither failed nor passed.
         */
        public int getPictureStatus() {
            return PictureStatus;
        }
    }
}
