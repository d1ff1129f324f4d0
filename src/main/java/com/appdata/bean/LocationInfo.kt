/*
 * A mutable holder: every field is null, and state is 0, until a result fills them.
 */
package com.appdata.bean

/** The last location result: state 1 located, 0 failed; code is the adcode. */
class LocationInfo {
    var state: Int = 0
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var code: String? = null
}
