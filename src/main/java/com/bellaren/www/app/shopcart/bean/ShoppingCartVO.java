/*
 * Holds the shopping cart as loaded. For each shop (ListBean) it has the goods grouped by
 * promotion (SlspGroupsBean) and an attrs list; it also has the goods that can no longer be bought
 * in invalidList, and order-level totals and discounts. AttrsBean is the unit everywhere: one spec
 * in the cart with its price, quantity, stock, gift and seckill markers and the promotions it can
 * join. Apart from AttrsBean.setQuantity everything is read-only, so quantity is the only value
 * that can be changed locally.
 */
package com.bellaren.www.app.shopcart.bean;

import java.util.List;

/**
 * Shopping cart (shoppingcart.list): the goods per shop and promotion group, the invalid goods and the totals of
 * the selected goods. Money values and counts are strings.
 */
public class ShoppingCartVO {

    private String total_amount;
    private String discount;
    /**
     * Format string for the back-cash line.
     */
    private String desc_tpl;
    /**
     * goods_total_quantity is integer text, while goods_total_amount and total_amount are money
     * text; parse them before comparing or doing arithmetic.
     */
    private String goods_total_quantity;
    private String goods_total_amount;
    private String slsp_discount;
    private String total_back_cash_amount;
    private String discount_desc;
    private List<ListBean> list;
    /**
     * Reuses ListBean.AttrsBean, so invalid goods carry the same fields as valid ones but are not
     * grouped by shop.
     */
    private List<ListBean.AttrsBean> invalidList;

    public String getTotal_amount() {
        return total_amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDesc_tpl() {
        return desc_tpl;
    }

    public String getGoods_total_quantity() {
        return goods_total_quantity;
    }

    public String getGoods_total_amount() {
        return goods_total_amount;
    }

    public String getSlsp_discount() {
        return slsp_discount;
    }

    public String getTotal_back_cash_amount() {
        return total_back_cash_amount;
    }

    public String getDiscount_desc() {
        return discount_desc;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<ListBean.AttrsBean> getInvalidList() {
        return invalidList;
    }

    /**
     * One shop.
     */
    public static class ListBean {

        private String uid;
        private String merchant_uid;
        private String nickname;
        /**
         * Goods grouped by promotion; a group whose slspid is "0" collects the goods that are in
         * no promotion.
         */
        private List<SlspGroupsBean> slsp_groups;
        private List<AttrsBean> attrs;

        public String getUid() {
            return uid;
        }

        public String getMerchant_uid() {
            return merchant_uid;
        }

        public String getNickname() {
            return nickname;
        }

        public List<SlspGroupsBean> getSlsp_groups() {
            return slsp_groups;
        }

        public List<AttrsBean> getAttrs() {
            return attrs;
        }

        /**
         * One promotion group of a shop: its id, the text that describes the promotion, and its
         * goods.
         */
        public static class SlspGroupsBean {

            /**
             * "0" when the goods are in no promotion.
             */
            private String slspid;
            private SlspInfoBean slsp_info;
            private List<AttrsBean> attrs;

            public String getSlspid() {
                return slspid;
            }

            public SlspInfoBean getSlsp_info() {
                return slsp_info;
            }

            public List<AttrsBean> getAttrs() {
                return attrs;
            }

            public static class SlspInfoBean {

                private String type;
                private String tips;
                private String more_text;

                public String getType() {
                    return type;
                }

                public String getTips() {
                    return tips;
                }

                public String getMore_text() {
                    return more_text;
                }
            }
        }

        /**
         * One spec of goods in the cart.
         */
        public static class AttrsBean {

            /**
             * attrId names the spec in the cart and goodsid the goods item it belongs to, so
             * several entries can share one goodsid.
             */
            private String attrId;
            private String goodsid;
            private String uid;
            private String goodsName;
            private String img;
            /**
             * Money as text; parse it with BigDecimal rather than float so cents stay exact, e.g.
             * "0.10" times 3 gives exactly 0.30.
             */
            private String price;
            private String single_back_cash_amount;
            /**
             * Integer text.
             */
            private String quantity;
            /**
             * Integer text.
             */
            private String stock;
            private String spec;
            /**
             * "1" for a gift.
             */
            private String is_gift;
            /**
             * "3" for seckill goods.
             */
            private String sell_type;
            /**
             * Read it together with sell_type "3"; countdown then holds the seconds left.
             */
            private SeckillInfoBean seckill_info;
            /**
             * The promotions the goods can take part in.
             */
            private List<SlspItemsBean> slsp_items;

            public String getAttrId() {
                return attrId;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public String getUid() {
                return uid;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getImg() {
                return img;
            }

            public String getPrice() {
                return price;
            }

            public String getSingle_back_cash_amount() {
                return single_back_cash_amount;
            }

            public String getQuantity() {
                return quantity;
            }

            /**
             * Store integer text, as the field expects, e.g. String.valueOf(count); to compare it
             * with stock, parse both.
             */
            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getStock() {
                return stock;
            }

            public String getSpec() {
                return spec;
            }

            public String getIs_gift() {
                return is_gift;
            }

            public String getSell_type() {
                return sell_type;
            }

            public SeckillInfoBean getSeckill_info() {
                return seckill_info;
            }

            public List<SlspItemsBean> getSlsp_items() {
                return slsp_items;
            }

            public static class SeckillInfoBean {

                /**
                 * Seconds left.
                 */
                private String countdown;

                /**
                 * Seconds as text; parse and multiply by 1000 for millisecond timers, e.g. "90"
                 * becomes 90000.
                 */
                public String getCountdown() {
                    return countdown;
                }
            }

            public static class SlspItemsBean {

                /**
                 * desc describes one promotion the goods item can join, and slspid identifies it.
                 */
                private String slspid;
                private String desc;

                public String getSlspid() {
                    return slspid;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
