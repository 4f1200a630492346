/*
 * Plain row holder for greenDAO: ParameterPassVODao builds it in readEntity through the
 * four-argument constructor, whose argument order matches the table's columns, and reads it back
 * through the getters in bindValues.
 */
package com.bellaren.www.app.greendao;

/**
 * Entity of table "PARAMETER_PASS_VO" (see ParameterPassVODao): the last install-attribution
 * message, its spm and the day it came (time_line).
 */
public class ParameterPassVO {

    /**
     * Null until the row is inserted; updateKeyAfterInsert then sets it from the new row id, and
     * hasKey reports false while it is null.
     */
    private Long id;
    private String msgid;
    private String spm;
    private String time_line;

    public ParameterPassVO() {
    }

    public ParameterPassVO(Long id, String msgid, String spm, String time_line) {
        this.id = id;
        this.msgid = msgid;
        this.spm = spm;
        this.time_line = time_line;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getTime_line() {
        return time_line;
    }

    public void setTime_line(String time_line) {
        this.time_line = time_line;
    }
}
