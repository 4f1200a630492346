/*
 * Plain empty class with no properties and no methods; equality is identity-based only.
 */
package com.bellaren.www.app.order.bean

class UpdateRefundList
