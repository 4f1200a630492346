package com.bellaren.www.app.greendao;

/**
 * Entity of table "HEAT_DEGREE_VO" (see HeatDegreeVODao): one view of a goods item waiting to be
 * reported; the stored rows are sent as a JSON list. type says where it was seen (e.g. "1" search,
 * "2" category list).
 */
public class HeatDegreeVO {

    private Long id;
    private String goods_id;
    private String type;
    private String uid;

    public HeatDegreeVO() {
    }

    public HeatDegreeVO(Long id, String goods_id, String type, String uid) {
        this.id = id;
        this.goods_id = goods_id;
        this.type = type;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
