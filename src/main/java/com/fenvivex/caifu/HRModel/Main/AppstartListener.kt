package com.fenvivex.caifu.HRModel.Main

/**
 * Appstart的回调
 */

interface AppstartListener {
    //请求成功的时候返回相应的数据
    fun onSuccess(data: Any)

    //请求失败的时候返回失败的错误
    fun onFailure(msg: String, e: Exception)
}
