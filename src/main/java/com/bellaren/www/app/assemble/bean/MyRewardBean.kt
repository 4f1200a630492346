/*
 * Reward summary holding the available, accumulated and pending amounts as strings, plus the
 * MyRewardVO records behind them.
 */
package com.bellaren.www.app.assemble.bean

data class MyRewardBean (
    val has_amount:String, //当前可用
    val list: List<MyRewardVO>,
    val total_amount: String, //累积收益
    val wait_amount:String //待入账

)
