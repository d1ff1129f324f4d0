package com.decider.app.turntable.wheel

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import common.decision.turntable.feature.listener.RotateListener

class TurntableWheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var config: WheelConfig? = null
    private var listener: RotateListener? = null

    fun setConfig(config: WheelConfig) {
        this.config = config
        invalidate()
    }

    fun setRotateListener(listener: RotateListener) {
        this.listener = listener
    }

    fun spinTo(n: Int) {
        TODO()
    }

    class WheelConfig {
        var colors: Array<Int> = arrayOf()
        var options: Array<String> = arrayOf()
        var bitmaps: MutableList<Bitmap> = mutableListOf()
        var turns = 1
        var segments = 6
        var radius = 100
        var centerColor = 0
        var textSize = 0

        fun setColors(colors: Array<Int>) = apply { this.colors = colors }
        fun setOptions(options: Array<String>) = apply { this.options = options }
        fun setBitmaps(bitmaps: MutableList<Bitmap>) = apply { this.bitmaps = bitmaps }
        fun setTurns(turns: Int) = apply { this.turns = turns }
        fun setSegments(segments: Int) = apply { this.segments = segments }
        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setCenterColor(color: Int) = apply { this.centerColor = color }
        fun setTextSize(size: Int) = apply { this.textSize = size }
        fun build(): WheelConfig = this
    }

    companion object {
        @JvmStatic
        fun rotateBitmaps(bitmaps: MutableList<Bitmap>): MutableList<Bitmap> = TODO()
    }
}
