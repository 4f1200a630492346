package com.bellaren.www.app.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 代销订单各状态及数量实体类
 */
public class StatusWithCountVO {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable, so it can be put into the fragment's arguments.
     */
    public static class ListBean implements Serializable {
        private String status; //状态值
        private String status_text; //状态名称
        private String count; //数量

        public String getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getCount() {
            return count;
        }
    }
}
