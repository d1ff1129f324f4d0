package app.ui.core.cookbook

/** One row of a cookbook: an ingredient and its amount. */
class GoodsItem(var name: String = "", var amount: String = "", var isChecked: Boolean = false)
