/*
 * Holds draw result fields as strings: draw and award flags, a level and a description.
 */
package com.bellaren.www.app.luckdraw.bean

data class DrawInfoBean(var is_draw: String,
                        var is_award: String,
                        var level: String,
                        var desc: String)
