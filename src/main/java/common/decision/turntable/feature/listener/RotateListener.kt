/*
 * Callbacks a wheel calls. onResult carries an index with its description, and onImageLoaded
 * carries the wheel's ImageView.
 */
package common.decision.turntable.feature.listener

import android.animation.ValueAnimator
import android.widget.ImageView

/** Told of a wheel's spin: onAnimationUpdate while it turns, then onResult and onRotateFinished. */
interface RotateListener {
    fun onRotateFinished(i: Int)
    fun onImageLoaded(view: ImageView)
    fun onAnimationUpdate(animation: ValueAnimator)
    fun onResult(i: Int, des: String)
}
