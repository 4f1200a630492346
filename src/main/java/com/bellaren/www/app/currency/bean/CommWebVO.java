package com.bellaren.www.app.currency.bean;

import java.io.Serializable;

/**
 * What a picker page (WebViewActivity) returns: cateid/name for a category, id/title/type for a
 * freight template (type "2": the specs need a weight), id/title for an attached description.
 */
public class CommWebVO implements Serializable {
    private String cateid;
    private String name;
    private String id;
    private String title;
    private String type;

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
