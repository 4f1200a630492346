/*
 * Holds one lottery code entry, with its status, display text, code and level, all as strings.
 */
package com.bellaren.www.app.luckdraw.bean

data class CodeList(var status: String,
                    var status_text: String,
                    var code: String,
                    var level: String)
