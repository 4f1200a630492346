/*
 * Groups the user-centre answer into nested beans for the user, phone and WeChat binding,
 * invitation relation and membership section, plus page links and flags as text. There is no
 * logic: getters return fields as read, so any absent key leaves null. Field names match the JSON
 * keys, so renaming one also drops that value from JSON already stored locally.
 */
package com.bellaren.www.app.login.bean;

import java.util.List;

/**
 * @desc 用户中心信息：用户资料、手机号与微信绑定、邀请关系、会员专区等；也以 JSON 存在本地
 */
public class UserInfoVO {

    private UserBean user;
    private BindMobileBean bind_mobile;
    private BindWechatBean bind_wechat;
    private RelateInfoBean relate_info;
    private VipSectionBean vip_section;
    private String hotline_uid;
    private String hotline_name;
    private String score_page_url;
    private String invite_page_url;
    private String is_privilege_user;
    /**
     * Index 0 is the membership zone text, index 1 the privilege zone text.
     */
    private List<String> zone_descs;

    public UserBean getUser() {
        return user;
    }

    /**
     * bind_mobile and bind_wechat are null when their keys are absent, so check the bean before
     * reading mobile or connect_uid.
     */
    public BindMobileBean getBind_mobile() {
        return bind_mobile;
    }

    public BindWechatBean getBind_wechat() {
        return bind_wechat;
    }

    public RelateInfoBean getRelate_info() {
        return relate_info;
    }

    public VipSectionBean getVip_section() {
        return vip_section;
    }

    public String getHotline_uid() {
        return hotline_uid;
    }

    public String getHotline_name() {
        return hotline_name;
    }

    public String getScore_page_url() {
        return score_page_url;
    }

    public String getInvite_page_url() {
        return invite_page_url;
    }

    public String getIs_privilege_user() {
        return is_privilege_user;
    }

    /**
     * Returns the list itself; code reading index 1 needs at least two entries, otherwise List.get
     * throws IndexOutOfBoundsException, and the list is null when the key is absent.
     */
    public List<String> getZone_descs() {
        return zone_descs;
    }

    public static class UserBean {
        private String uid;
        private String nickname;
        private String avatar;
        private String wechat_no;
        /**
         * VIP, DEALER or FOUNDER; empty for an ordinary user.
         */
        private String level;
        private String level_icon;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getWechat_no() {
            return wechat_no;
        }

        /**
         * Compare with equals against "VIP", "DEALER" or "FOUNDER"; a missing key gives null, not
         * the empty string, so check for both.
         */
        public String getLevel() {
            return level;
        }

        public String getLevel_icon() {
            return level_icon;
        }
    }

    public static class BindMobileBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }

    public static class BindWechatBean {
        private String connect_uid;
        private String connect_uname;

        public String getConnect_uid() {
            return connect_uid;
        }

        public String getConnect_uname() {
            return connect_uname;
        }
    }

    public static class RelateInfoBean {
        private InviterBean inviter;
        /**
         * Both invitation counts are whole numbers as text; parse them before summing, e.g. "3"
         * and "5" give 8.
         */
        private String invited_direct_num;
        private String invited_indirect_num;

        /**
         * inviter is null when its key is absent; read its name, mobile and wechat_no only after a
         * check.
         */
        public InviterBean getInviter() {
            return inviter;
        }

        public String getInvited_direct_num() {
            return invited_direct_num;
        }

        public String getInvited_indirect_num() {
            return invited_indirect_num;
        }

        public static class InviterBean {
            private String name;
            private String mobile;
            private String wechat_no;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getWechat_no() {
                return wechat_no;
            }
        }
    }

    public static class VipSectionBean {
        private String img;
        private String title;
        /**
         * width and height are text; parse both before using them as a size or ratio, e.g. "750"
         * and "300" give 2.5.
         */
        private String width;
        private String height;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
