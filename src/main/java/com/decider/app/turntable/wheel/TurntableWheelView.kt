/*
 * Draws a wheel from a WheelConfig and spins it with a ValueAnimator. onDraw turns the canvas by
 * angle for sectors, labels and icons, then draws the hub and pointer unturned. spinTo animates
 * angle until the chosen sector sits under the pointer, then reports it to the RotateListener.
 * Nothing is drawn or spun until setConfig is called.
 */
package com.decider.app.turntable.wheel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import common.decision.turntable.feature.listener.RotateListener
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A wheel of `segments` sectors, sector 1 at the top and the others clockwise, with a pointer at the
 * top. radius is a percentage of half the view's shorter side.
 */
class TurntableWheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var config: WheelConfig? = null
    private var listener: RotateListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var angle = 0f
    /**
     * Non-null only while a spin runs; spinTo ignores calls while it is set.
     */
    private var animator: ValueAnimator? = null

    fun setConfig(config: WheelConfig) {
        this.config = config
        invalidate()
    }

    fun setRotateListener(listener: RotateListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val c = config ?: return
        val sweep = 360f / c.segments
        val cx = width / 2f
        val cy = height / 2f
        // radius 80 in a 600 by 800 view: min(300, 400) * 80 / 100 gives r = 240.
        val r = min(cx, cy) * c.radius / 100
        val oval = RectF(cx - r, cy - r, cx + r, cy + r)
        paint.textSize = c.textSize.toFloat()
        canvas.save()
        canvas.rotate(angle, cx, cy)
        for (i in 0 until c.segments) {
            // Colors repeat when there are fewer than segments; fills must not be empty, since i %
            // 0 throws.
            paint.color = c.fills[i % c.fills.size]
            // drawArc counts from 3 o'clock clockwise, so -90 is the top. With 6 segments, sector
            // 0 spans -120 to -60 under the pointer, and sector i is centred i * 60 degrees
            // clockwise from it.
            canvas.drawArc(oval, i * sweep - 90 - sweep / 2, sweep, true, paint)
            paint.color = c.centerColor
            canvas.save()
            canvas.rotate(i * sweep, cx, cy)
            // The label is turned into its sector, drawn in centerColor at 64% of the radius; a
            // missing label is skipped.
            c.labels.getOrNull(i)?.let { canvas.drawText(it, cx, cy - r * 0.64f, paint) }
            canvas.restore()
            // The bitmaps come turned by their sector's angle (rotateBitmaps): placed, not turned here.
            c.icons.getOrNull(i)?.let {
                // k comes from icons[0] for every icon: icons[0] is drawn a quarter of r wide, and
                // the rest use the same scale.
                val k = r / 4 / c.icons[0].width
                val a = Math.toRadians((i * sweep).toDouble())
                val x = cx + r * 0.4f * sin(a).toFloat()
                val y = cy - r * 0.4f * cos(a).toFloat()
                canvas.drawBitmap(it, null, RectF(x - it.width * k / 2, y - it.height * k / 2,
                    x + it.width * k / 2, y + it.height * k / 2), null)
            }
        }
        canvas.restore()
        // Drawn after restore, so the hub and pointer stay still while the wheel turns. The
        // pointer's base lies on the rim and its tip at 0.85 r.
        paint.color = c.centerColor
        canvas.drawCircle(cx, cy, r * 0.15f, paint)
        canvas.drawPath(Path().apply {
            moveTo(cx - r * 0.08f, cy - r); lineTo(cx + r * 0.08f, cy - r); lineTo(cx, cy - r * 0.85f); close()
        }, paint)
    }

    /** Turns `turns` full times and more, stops with sector n (1-based) under the pointer. */
    fun spinTo(n: Int) {
        val c = config ?: return
        if (animator != null) return
        val sweep = 360f / c.segments
        // The extra clockwise turn that brings sector n to the top, folded into 0 until 360
        // because Kotlin's % keeps the sign. With 6 segments, angle 300 and n = 3: ((360 - 120 -
        // 300) % 360 + 360) % 360 = 300, ending at 600, which is 240.
        val d = ((360 - (n - 1) * sweep - angle) % 360 + 360) % 360
        animator = ValueAnimator.ofFloat(angle, angle + c.turns * 360 + d).apply {
            duration = 3000
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
                listener?.onAnimationUpdate(it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Cleared before the listener runs, so onResult or onRotateFinished may start
                    // the next spin.
                    animator = null
                    // With non-negative turns, angle stays at or above 0, so % leaves it in 0
                    // until 360 for the next spinTo.
                    angle %= 360
                    // The sector under the pointer, read back from the angle reached.
                    val i = ((360 - angle + sweep / 2) / sweep).toInt() % c.segments + 1
                    // With angle 240 and 6 segments, (360 - 240 + 30) / 60 = 2.5 truncates to 2,
                    // reported as sector 3. The half sector rounds to the nearest centre, and %
                    // segments turns 6 back into 0 when angle is 0. labels needs an entry per
                    // sector here, unlike in onDraw.
                    listener?.onResult(i, c.labels[i - 1])
                    listener?.onRotateFinished(i)
                }
            })
            start()
        }
    }

    /**
     * Not named colors/options/bitmaps: inside `config.apply { setColors(colors) }` such members
     * would shadow the caller's own properties of those names.
     */
    class WheelConfig {
        var fills: Array<Int> = arrayOf()
        var labels: Array<String> = arrayOf()
        var icons: MutableList<Bitmap> = mutableListOf()
        /**
         * Defaults: one full turn, six sectors, and radius 100, which fills half the shorter side.
         */
        var turns = 1
        var segments = 6
        var radius = 100
        var centerColor = 0
        var textSize = 0

        fun setColors(colors: Array<Int>) = apply { fills = colors }
        fun setOptions(options: Array<String>) = apply { labels = options }
        fun setBitmaps(bitmaps: MutableList<Bitmap>) = apply { icons = bitmaps }
        fun setTurns(turns: Int) = apply { this.turns = turns }
        fun setSegments(segments: Int) = apply { this.segments = segments }
        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setCenterColor(color: Int) = apply { this.centerColor = color }
        fun setTextSize(size: Int) = apply { this.textSize = size }
        /**
         * Returns the same instance, not a copy, so changing it after setConfig shows on the next
         * draw.
         */
        fun build(): WheelConfig = this
    }

    /**
     * rotateBitmaps turns each bitmap by 360 / list size degrees per index, so the list needs one
     * bitmap per sector to match onDraw's placement. For example, 4 bitmaps turn by 0, 90, 180 and
     * 270 degrees.
     */
    companion object {
        /** Copies of the bitmaps, the i-th turned by i sectors (one sector per bitmap). */
        @JvmStatic
        fun rotateBitmaps(bitmaps: MutableList<Bitmap>): MutableList<Bitmap> =
            bitmaps.mapIndexed { i, b ->
                Bitmap.createBitmap(b, 0, 0, b.width, b.height,
                    Matrix().apply { setRotate(i * 360f / bitmaps.size) }, true)
            }.toMutableList()
    }
}
