/*
 * Plain mutable holder for one share offer: eight strings, each with a getter and setter and no
 * logic. Nothing here checks that type is one of the listed values or that the fields a type needs
 * are present. All fields stay null until set.
 */
package com.bellaren.www.app.currency.bean;

/**
 * One share offer of a web page (biran://common_share:[...]). type: CHAT_URL, CHAT_IMG, CIRCLE_URL,
 * CIRCLE_IMG or CHAT_WEAPP (mini program page at gh_id).
 */
public class CommonShareVO {
    /**
     * Kept as free text, so any value, including null, is stored as given.
     */
    private String type;
    private String img;
    private String title;
    private String content;
    private String logo;
    private String url;
    /**
     * page and gh_id are read as a pair for the mini program share. Other share types can leave
     * both null.
     */
    private String page;
    private String gh_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getGh_id() {
        return gh_id;
    }

    public void setGh_id(String gh_id) {
        this.gh_id = gh_id;
    }
}
