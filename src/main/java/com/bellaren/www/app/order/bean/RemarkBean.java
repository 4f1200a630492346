package com.bellaren.www.app.order.bean;

/**
 * 只需判断成功与否的接口返回实体类（无字段）
 */
public class RemarkBean {
}
