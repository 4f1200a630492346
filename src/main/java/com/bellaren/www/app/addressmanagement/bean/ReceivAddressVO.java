/*
 * Holds only the address_id the server sends back, readable through its getter.
 */
package com.bellaren.www.app.addressmanagement.bean;

/**
 * @desc 新增或编辑收货地址的结果
 */
public class ReceivAddressVO {

    private String address_id;

    public String getAddress_id() {
        return address_id;
    }
}
