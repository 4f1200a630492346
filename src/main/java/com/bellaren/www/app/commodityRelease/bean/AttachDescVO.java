package com.bellaren.www.app.commodityRelease.bean;

/**
 * Text of a supplement template (goods.attachdesc.get).
 */
public class AttachDescVO {

    private String content;

    public String getContent() {
        return content;
    }
}
