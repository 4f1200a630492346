/*
 * Holds the list of dissatisfaction reasons as pairs: text for display and value as the code of
 * each choice.
 */
package com.bellaren.www.app.order.bean;

import java.util.List;

/**
 * 不满意原因列表实体类
 */
public class ReasonVO {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String text; //原因描述
        private String value; //原因值

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }
}
