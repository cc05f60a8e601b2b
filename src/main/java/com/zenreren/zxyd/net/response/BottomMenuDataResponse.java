/*
 * Carries the user's settings as one object: the strings quest_url, share_pkg and share_appid, the
 * int user_guide, and three icon-and-url pairs lt_float, rt_float and rb_float, plus the inherited
 * status. AppConfig names preference keys that match these fields: getQuestUrlKey,
 * getUserGuideKey, and the SpSetting keys it describes as the WeChat share package and app id.
 */
package com.zenreren.zxyd.net.response;

import java.io.Serializable;

/**
 * USER_SETTING: the user's settings and the corner float icons.
 */
public class BottomMenuDataResponse extends BaseResponse {
    /**
     * A single object, not a list, and null until set.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private String quest_url;
        private String share_pkg;
        private String share_appid;
        /**
         * An int, so a value missing from the answer reads as 0 rather than null, unlike the
         * String fields beside it.
         */
        private int user_guide;
        /**
         * Each of the three float fields may be null on its own, so a caller must check each one
         * before reading its icon or url.
         */
        private LtFloatBean lt_float;
        private RtFloatBean rt_float;
        private RbFloatBean rb_float;

        public String getQuest_url() {
            return quest_url;
        }

        public void setQuest_url(String quest_url) {
            this.quest_url = quest_url;
        }

        public String getShare_pkg() {
            return share_pkg;
        }

        public void setShare_pkg(String share_pkg) {
            this.share_pkg = share_pkg;
        }

        public String getShare_appid() {
            return share_appid;
        }

        public void setShare_appid(String share_appid) {
            this.share_appid = share_appid;
        }

        public int getUser_guide() {
            return user_guide;
        }

        public void setUser_guide(int user_guide) {
            this.user_guide = user_guide;
        }

        public LtFloatBean getLt_float() {
            return lt_float;
        }

        public void setLt_float(LtFloatBean lt_float) {
            this.lt_float = lt_float;
        }

        public RtFloatBean getRt_float() {
            return rt_float;
        }

        public void setRt_float(RtFloatBean rt_float) {
            this.rt_float = rt_float;
        }

        public RbFloatBean getRb_float() {
            return rb_float;
        }

        public void setRb_float(RbFloatBean rb_float) {
            this.rb_float = rb_float;
        }

        /**
         * LtFloatBean, RtFloatBean and RbFloatBean have identical icon and url fields but are
         * separate classes, so code cannot handle them through one type. All three implement
         * Serializable, so a single float can be passed as a Serializable extra, while the
         * enclosing DatasBean does not implement it.
         */
        public static class LtFloatBean implements Serializable {
            private String icon;
            private String url;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class RtFloatBean implements Serializable {
            private String icon;
            private String url;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class RbFloatBean implements Serializable {
            private String icon;
            private String url;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
