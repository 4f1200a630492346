/*
 * Holds a single mutable msg string, the only field of this data class.
 */
package com.bellaren.www.app.assemble.bean

data class outlayApplyVO(

    var msg: String
)
