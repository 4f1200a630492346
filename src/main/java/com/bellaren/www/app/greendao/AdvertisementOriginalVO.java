/*
 * Carries the popup list as it arrives, before it is stored. Each ListBean has an id, a title, an
 * image, an IftargetBean for the tap target, the page and frequency it applies to, start and end
 * times, and a level. Times and level are strings here, while AdvertisementVO keeps them as long
 * values. Converting therefore means parsing, and a non-numeric value fails at that step, not
 * while these fields are set.
 */
package com.bellaren.www.app.greendao;

import com.bellaren.www.app.service.bean.IftargetBean;

import java.util.List;

/**
 * Marketing popups as the server sends them (1.0.4/adlayer.getlist). Times are seconds left from
 * now; AppLocalDataSource turns each item into an AdvertisementVO row.
 */
public class AdvertisementOriginalVO {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The only int here, so an absent id reads as 0 instead of null.
         */
        private int id;
        private String title;
        private String img;
        private IftargetBean if_target;
        private String show_page;
        private String frequency;
        /**
         * Relative values: an absolute stamp is now plus these seconds, e.g. now plus "3600" is
         * one hour ahead, and "0" means now.
         */
        private String start_time_left_sec;
        private String end_time_left_sec;
        private String level;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public IftargetBean getIf_target() {
            return if_target;
        }

        public void setIf_target(IftargetBean if_target) {
            this.if_target = if_target;
        }

        public String getShow_page() {
            return show_page;
        }

        public void setShow_page(String show_page) {
            this.show_page = show_page;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getStart_time_left_sec() {
            return start_time_left_sec;
        }

        public void setStart_time_left_sec(String start_time_left_sec) {
            this.start_time_left_sec = start_time_left_sec;
        }

        public String getEnd_time_left_sec() {
            return end_time_left_sec;
        }

        public void setEnd_time_left_sec(String end_time_left_sec) {
            this.end_time_left_sec = end_time_left_sec;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
