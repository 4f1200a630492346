/*
 * Mirrors the JSON shape of a push message, so the message can be read into objects and its jump
 * target reached through getBody().getCustom().getIftarget(). Each level is a plain holder with
 * getters and setters. A missing level is null, so callers must check each step before going
 * deeper.
 */
package com.bellaren.www.app.service.bean;

/**
 * A push message as UmengNotificationService reads it from the message body:
 * {"body":{"title","text","ticker","custom":{"iftarget":{"type","data"}}}}.
 */
public class NotificationVO {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String title;
        private String text;
        private String ticker;
        private CustomBean custom;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTicker() {
            return ticker;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public CustomBean getCustom() {
            return custom;
        }

        public void setCustom(CustomBean custom) {
            this.custom = custom;
        }

        public static class CustomBean {
            /**
             * The target is held as an IftargetBean, which is Parcelable, so it can be passed on
             * to a screen as an extra.
             */
            private IftargetBean iftarget;

            public IftargetBean getIftarget() {
                return iftarget;
            }

            public void setIftarget(IftargetBean iftarget) {
                this.iftarget = iftarget;
            }
        }
    }
}
