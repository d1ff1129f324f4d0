/*
 * A mutable recipe record of id, cover, title and its GoodsItem rows, each with a default.
 */
package app.ui.core.cookbook

class Cookbook {
    var id: Int = 0
    var cover: Int = 0
    var title: String = ""
    var goods: ArrayList<GoodsItem> = ArrayList()
}
