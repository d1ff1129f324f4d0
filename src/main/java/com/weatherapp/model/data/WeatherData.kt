package com.weatherapp.model.data

/** The weather the app server answers: one class with WeatherResult. */
typealias WeatherData = com.common.bean.weather.WeatherResult
