/*
 * Empty class without properties or methods; instances differ only by identity.
 */
package com.bellaren.www.app.order.bean

class UpdateRefundDetail
