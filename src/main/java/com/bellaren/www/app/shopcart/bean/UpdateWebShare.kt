/*
 * Groups the two booleans isPhoneBind and isWeChatName in one mutable value.
 */
package com.bellaren.www.app.shopcart.bean

data class UpdateWebShare(var isPhoneBind: Boolean,
                          var isWeChatName: Boolean)
