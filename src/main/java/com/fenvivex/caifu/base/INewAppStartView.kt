/*
 * Callbacks that report whether startup loading finished or failed.
 */
package com.fenvivex.caifu.base

interface INewAppStartView {
    /**
     * 加载完毕
     */
    fun loadFinsh()

    /**
     * 失败
     */
    fun loadFaile()
}
