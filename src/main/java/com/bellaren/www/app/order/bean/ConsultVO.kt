/*
 * One entry: text, attached images, a time string and a user.
 */
package com.bellaren.www.app.order.bean

data class ConsultVO(
    val content: String,
    val images: List<Image>,
    val time: String,
    val user: User
)
