/*
 * Bean that carries the draft id returned when a draft is saved.
 */
package com.bellaren.www.app.commodityRelease.bean;

public class DraftVO {

    private String draftid;

    public String getDraftid() {
        return draftid;
    }

    public void setDraftid(String draftid) {
        this.draftid = draftid;
    }
}
