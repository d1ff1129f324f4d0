package app.core.data.local.model

/** A line the home lists: cityCode is the station's city, selectCityCode the city chosen when it was found. */
data class BusLine(
    val busLineName: String,
    val busLineId: String,
    val originatingStation: String,
    val terminalStation: String,
    val cityCode: String,
    val selectCityCode: String
)
