/*
 * Holds one page of goods evaluations with its satisfaction text, title, tag filters and paging
 * value. Each ListBean is one evaluation whose string flags decide which of its parts are shown:
 * the image list, the follow-up evaluation, and a video_info with its own share data.
 * SelectTagListBean is the only type with setters; everything else is read as returned.
 */
package com.bellaren.www.app.goods.bean;

import java.util.List;

/**
 * Goods evaluations (order.evaluaction.list): one page of them, the tag filters and the totals.
 */
public class GoodsEvaluactionListVO {

    /**
     * Kept as returned text; nothing here parses it.
     */
    private String satisfy;
    /**
     * Integer text; it is parsed.
     */
    private String total;
    private String title;
    /**
     * Cursor for the next page.
     */
    private String pagetime;
    private List<ListBean> list;
    /**
     * Each entry pairs a display name and a count with the value sent back to filter by tag.
     */
    private List<SelectTagListBean> select_tag_list;

    public String getSatisfy() {
        return satisfy;
    }

    public String getTotal() {
        return total;
    }

    public String getTitle() {
        return title;
    }

    public String getPagetime() {
        return pagetime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<SelectTagListBean> getSelect_tag_list() {
        return select_tag_list;
    }

    public static class SelectTagListBean {

        private String name;
        /**
         * Sent back as the tag filter.
         */
        private String val;
        /**
         * All three tag fields have setters, so an entry can be built or changed in code as well
         * as read from the response.
         */
        private String num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    public static class ListBean {

        private String goods_id;
        private String buyer_avatar;
        private String buyer_nickname;
        /**
         * "1" dissatisfied, "2" satisfied, "3" very satisfied.
         */
        private String grade;
        private String evaluation;
        private String timeText;
        private String reason;
        /**
         * "1" shows the media grid.
         */
        private String is_buyer_show;
        /**
         * Plain strings, while the video sits apart in video_info, so a grid that shows both has
         * to merge the two sources.
         */
        private List<String> images;
        /**
         * "1" shows add_evaluation_info.
         */
        private String is_add_comment;
        /**
         * Has its own time_text, separate from the main timeText of the evaluation.
         */
        private AddEvaluationInfoBean add_evaluation_info;
        private VideoInfoBean video_info;

        public String getGoods_id() {
            return goods_id;
        }

        public String getBuyer_avatar() {
            return buyer_avatar;
        }

        public String getBuyer_nickname() {
            return buyer_nickname;
        }

        public String getGrade() {
            return grade;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public String getTimeText() {
            return timeText;
        }

        public String getReason() {
            return reason;
        }

        public String getIs_buyer_show() {
            return is_buyer_show;
        }

        public List<String> getImages() {
            return images;
        }

        public String getIs_add_comment() {
            return is_add_comment;
        }

        public AddEvaluationInfoBean getAdd_evaluation_info() {
            return add_evaluation_info;
        }

        public VideoInfoBean getVideo_info() {
            return video_info;
        }

        public static class AddEvaluationInfoBean {

            private String time_text;
            private String content;

            public String getTime_text() {
                return time_text;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * width and height are strings like the goods video sizes. share_info reuses
         * GoodsDetailVO.ShareInfoBean, so a video's share data can be parcelled the same way as a
         * goods item's.
         */
        public static class VideoInfoBean {

            private String videoid;
            private String coverimg;
            private String url;
            private String width;
            private String height;
            private GoodsDetailVO.ShareInfoBean share_info;

            public String getVideoid() {
                return videoid;
            }

            public String getCoverimg() {
                return coverimg;
            }

            public String getUrl() {
                return url;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public GoodsDetailVO.ShareInfoBean getShare_info() {
                return share_info;
            }
        }
    }
}
