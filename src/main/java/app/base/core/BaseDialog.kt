/*
 * Subclasses supply the layout, dim level, animators and setupViews. onCreate shapes the window,
 * onStart plays the enter animator, and dismiss waits for the exit animator to end before the real
 * close. Both animators target the window's android.R.id.content view, so they move the whole
 * layout.
 */
package app.base.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

/** A bottom dialog from layoutId, dimmed behind by dimAmount, with optional enter and exit animators. */
abstract class BaseDialog(context: Context) : Dialog(context) {
    protected abstract val layoutId: Int
    abstract val dimAmount: Float
    abstract val enterAnimator: AnimatorSet?
    abstract val exitAnimator: AnimatorSet?

    protected abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupViews runs only after the content view and the window settings below are in place.
        setContentView(layoutId)
        window?.let {
            // A transparent window background means only the layout itself is drawn over the
            // dimmed screen.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setDimAmount(dimAmount)
        }
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        enterAnimator?.apply {
            setTarget(findViewById(android.R.id.content))
            start()
        }
    }

    override fun dismiss() {
        // Without an exit animator the dialog closes at once.
        val animator = exitAnimator ?: return super.dismiss()
        animator.setTarget(findViewById(android.R.id.content))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself, so it does not fire again if the subclass hands
                // back the same AnimatorSet on a later dismiss.
                animator.removeListener(this)
                // super@BaseDialog reaches Dialog.dismiss. A plain dismiss() here would re-enter
                // this override and start the exit animation again.
                super@BaseDialog.dismiss()
            }
        })
        animator.start()
    }
}
