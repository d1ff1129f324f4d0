package common.data.core.model

/** A row of the time picker: seconds, and whether it is the current choice. */
class TimeItem(val time: Int, var isSelected: Boolean)
