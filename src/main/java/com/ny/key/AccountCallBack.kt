/*
 * One callback per key kind, fed by KeyInfro.getAcccount; AccountKeysTest records the calls in
 * order.
 */
package com.ny.key

/**
 * Receives the keys KeyInfro.getAcccount dispatches by atype (1 to 4), or error() when the answer
 * can't be read.
 */
interface AccountCallBack {
    fun zijieInfro(ak: String, sk: String)
    fun baiduInfro(ak: String, sk: String)
    fun callshowInfro(appKey: String)
    fun jishuInfro(appKey: String)
    fun error()
}
