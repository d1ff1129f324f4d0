/*
 * An immutable pair of an Int code and a message.
 */
package com.common.bean

class LocationEvent(val code: Int, val message: String)
