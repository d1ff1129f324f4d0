// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.services.core

/**
 * Holds only a message, unlike AMap's, which also carries an error code.
 */
class AMapException(message: String) : Exception(message)
