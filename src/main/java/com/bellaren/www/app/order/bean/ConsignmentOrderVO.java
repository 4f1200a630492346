/*
 * Holds one page of consignment orders as a read-only tree: a list of orders, each with its
 * receiver details and its goods images. Every value is a string and every class has only getters,
 * so nothing here changes once the object is filled, and a null list or nested object reaches
 * callers as it is. ConsignmentOrderListView hands the ListBean entries of such a list to its
 * page.
 */
package com.bellaren.www.app.order.bean;

import java.util.List;

/**
 * 代销订单列表实体类
 */
public class ConsignmentOrderVO {

    /**
     * Null until filled; getList returns this field itself, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String order_code; //订单编号
        private String status_text; //订单状态文字描述
        private String total_quantity; //商品总件数
        private String order_amount; //实付金额
        private String create_time; //下单时间
        private CustmerInfoBean custmer_info; //收货人信息
        /**
         * Each goods entry holds only an image path, with no name, price or count; the order's
         * count is in total_quantity.
         */
        private List<AttrsBean> attrs; //商品

        public String getOrder_code() {
            return order_code;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getTotal_quantity() {
            return total_quantity;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public CustmerInfoBean getCustmer_info() {
            return custmer_info;
        }

        public List<AttrsBean> getAttrs() {
            return attrs;
        }

        public static class CustmerInfoBean {
            private String name;
            private String mobile;
            private String address;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }
        }

        public static class AttrsBean {
            private String goods_img; //商品图片

            public String getGoods_img() {
                return goods_img;
            }
        }
    }
}
