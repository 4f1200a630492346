/*
 * Holds a winner's avatar and nickname, and WinningListAdapter reads only the avatar.
 */
package com.bellaren.www.app.luckdraw.bean

data class DrawUserListBean(var avatar: String,
                       var nickname: String)
