/*
 * One page of system notices with a paging cursor; each row carries ready-to-show text and an
 * optional tap target.
 */
package com.bellaren.www.app.message.bean;

import com.bellaren.www.app.service.bean.IftargetBean;

import java.util.List;

/**
 * @desc 系统通知列表
 */
public class NoticeVO {
    /**
     * Cursor for the next page; sent back as the request's pagetime.
     */
    private String pagetime;
    /**
     * Null when the key is absent; check before iterating or counting rows.
     */
    private List<ListBean> list;

    public String getPagetime() {
        return pagetime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String format_time;
        private String type_text;
        private String message;
        /**
         * Null when the notice has no target; check before using it to open anything.
         */
        private IftargetBean iftarget;

        public String getFormat_time() {
            return format_time;
        }

        public String getType_text() {
            return type_text;
        }

        public String getMessage() {
            return message;
        }

        public IftargetBean getIftarget() {
            return iftarget;
        }
    }
}
