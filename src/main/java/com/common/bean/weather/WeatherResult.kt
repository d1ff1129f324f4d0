/*
 * Weather reply holders with every field nullable. icon is a String, while WeatherIcon.getIconRes
 * takes an Int.
 */
package com.common.bean.weather

class WeatherResult(val weatherProvider: String?, val mojiData: MojiWeatherData?)

class MojiWeatherData(val condition: MojiCondition?, val city: MojiCity?)

class MojiCondition(val temp: String?, val condition: String?, val icon: String?)

class MojiCity(val name: String?)
