/*
 * Read-only model of the goods publish form: a FormDataBean with the saved values, plus a price
 * range that reuses the goods detail type. Nested beans hold the freight template, the category,
 * the supplement template and the spec rows. The category and the supplement template share
 * CategoryInfoBean, an id and name pair. There are no setters or constructors here, so the shown
 * code only reads these objects and never builds them.
 */
package com.bellaren.www.app.commodityRelease.bean;

import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.goods.bean.GoodsDetailsVO;
import java.util.List;

/**
 * A goods item or draft as the publish form holds it (goods.publish.page).
 */
public class CommodityReleaseVO {

    /**
     * The saved form; empty ({}) for a new goods item.
     */
    private FormDataBean form_data;
    /**
     * Uses GoodsDetailVO's PriceRangeBean, so a change to that class changes what is read here.
     */
    private GoodsDetailVO.PriceRangeBean price_range;

    public FormDataBean getForm_data() {
        return form_data;
    }

    public GoodsDetailVO.PriceRangeBean getPrice_range() {
        return price_range;
    }

    public static class FormDataBean {

        /**
         * For a new goods item the form is empty, so this and every other field below is null.
         */
        private String goodsid;
        private String name;
        private String desc;
        private String video;
        private String video_coverimg;
        /**
         * Width and height are kept as strings, like every other scalar in this model.
         */
        private String video_coverimg_width;
        private String video_coverimg_height;
        /**
         * slide_imgs and images take their element types from two different goods models,
         * GoodsDetailsVO and GoodsDetailVO, so each list follows its own model's shape.
         */
        private List<GoodsDetailsVO.ListBean.ImagesBean> slide_imgs;
        private List<GoodsDetailVO.ImagesBean> images;
        private PostfeeTplInfoBean postfee_tpl_info;
        private CategoryInfoBean category_info;
        /**
         * The supplement template reuses CategoryInfoBean because it needs the same id and name
         * pair, so the "0" rule for no choice applies to it as well.
         */
        private CategoryInfoBean attach_desc_tpl_info;
        /**
         * Spec rows as loaded. The product code is called sku here, while SpecVO, the row type
         * this package sends, calls it code.
         */
        private List<AttrsBean> attrs;

        public String getGoodsid() {
            return goodsid;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_coverimg() {
            return video_coverimg;
        }

        public String getVideo_coverimg_width() {
            return video_coverimg_width;
        }

        public String getVideo_coverimg_height() {
            return video_coverimg_height;
        }

        public List<GoodsDetailsVO.ListBean.ImagesBean> getSlide_imgs() {
            return slide_imgs;
        }

        public List<GoodsDetailVO.ImagesBean> getImages() {
            return images;
        }

        public PostfeeTplInfoBean getPostfee_tpl_info() {
            return postfee_tpl_info;
        }

        public CategoryInfoBean getCategory_info() {
            return category_info;
        }

        public CategoryInfoBean getAttach_desc_tpl_info() {
            return attach_desc_tpl_info;
        }

        public List<AttrsBean> getAttrs() {
            return attrs;
        }

        public static class PostfeeTplInfoBean {

            /**
             * "0" when none is chosen.
             */
            private String id;
            /**
             * Name of the chosen freight template, shown beside its id.
             */
            private String name;
            /**
             * "2" when the freight depends on the weight.
             */
            private String type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }

        /**
         * A chosen category or supplement template.
         */
        public static class CategoryInfoBean {

            /**
             * "0" when none is chosen.
             */
            private String id;
            /**
             * Display name of the chosen category or template.
             */
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class AttrsBean {

            private String id;
            private String spec;
            private String price;
            private String stock;
            private String sku;
            /**
             * Read together with the freight template's type, which marks templates whose freight
             * depends on weight.
             */
            private String weight;
            private String img;

            public String getId() {
                return id;
            }

            public String getSpec() {
                return spec;
            }

            public String getPrice() {
                return price;
            }

            public String getStock() {
                return stock;
            }

            public String getSku() {
                return sku;
            }

            public String getWeight() {
                return weight;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
