/*
 * Holds one page of the videos for a goods item: ListBean entries with id, cover image and
 * duration, plus pagetime to send back for the following page. Fields have only getters, so they
 * are filled reflectively.
 */
package com.bellaren.www.app.goods.bean;

import java.util.List;

/**
 * Videos about a goods item (goods.detail.videolist).
 */
public class VideoListVO {

    private List<ListBean> list;
    /**
     * Cursor for the next page.
     */
    private String pagetime;

    public List<ListBean> getList() {
        return list;
    }

    public String getPagetime() {
        return pagetime;
    }

    public static class ListBean {

        private String id;
        private String img;
        /**
         * Seconds, integer text.
         */
        private String duration;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getDuration() {
            return duration;
        }
    }
}
