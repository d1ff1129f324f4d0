package common.data.core.model

/** A cover of the style picker. */
class StyleItem(val style: Int, val imageRes: Int, var isSelected: Boolean)
