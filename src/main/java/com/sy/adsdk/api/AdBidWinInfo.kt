/*
 * Wraps the second price of a winning bid as an Int.
 */
package com.sy.adsdk.api

data class AdBidWinInfo(
    /**
     * 0 表示参与聚合的平台都没有拿到价格。
     * 一分钱地板
     */
    val secondPrice: Int
)
