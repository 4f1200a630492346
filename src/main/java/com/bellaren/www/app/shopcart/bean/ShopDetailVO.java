package com.bellaren.www.app.shopcart.bean;

import java.util.List;
import java.util.Map;

/**
 * Holder of the spec data of a goods item (DepotAttrsBean).
 */
public class ShopDetailVO {


    /**
     * Specs of a goods item for the spec dialog.
     */
    public static class DepotAttrsBean {

        /**
         * The spec names, e.g. 颜色, 尺码.
         */
        private String[] specs_names;
        /**
         * The values of each spec name.
         */
        private Map<String, List<SpecsMapBean>> specs_map;
        /**
         * One map per spec combination, all values strings: id, stock, img, price, ori_price, min_quantity,
         * single_back_cash_amount, back_cash_amount_text and one entry per spec name.
         */
        private List<Map<String, Object>> specs_items;
        /**
         * "0" when nothing is preselected.
         */
        private String default_selected_attrid;

        public String[] getSpecs_names() {
            return specs_names;
        }

        public Map<String, List<SpecsMapBean>> getSpecs_map() {
            return specs_map;
        }

        public List<Map<String, Object>> getSpecs_items() {
            return specs_items;
        }

        public String getDefault_selected_attrid() {
            return default_selected_attrid;
        }

        public static class SpecsMapBean {

            private String name;
            /**
             * 1 while selected.
             */
            private int type;
            private boolean disable;

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean isDisable() {
                return disable;
            }

            public void setDisable(boolean disable) {
                this.disable = disable;
            }
        }
    }
}
