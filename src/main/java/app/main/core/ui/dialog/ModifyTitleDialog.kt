/*
 * Dialog for editing a title. It pre-fills the field with the given title and keeps the confirm
 * button enabled only while the field holds text. On a confirm click it passes the current text to
 * the optional OnConfirmListener. The overridden properties give BaseDialog the layout, a dim
 * level and null animators.
 */
package app.main.core.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.TextView

import com.custom.view.turntable.CustomEditText
import com.th.bus.today.R

import app.util.core.UiUtils
import app.base.core.BaseDialog

/**
 * mContext must be an Activity, because setupViews casts it to one.
 */
class ModifyTitleDialog(// **************** 成员变量 **************** //
    // 上下文
    private var mContext: Context, // 标题文本
    private var title: String
) :
    BaseDialog(mContext) {
    // **************** 初始化视图 **************** //
    protected override val layoutId: Int
        get() = R.layout.dialog_modify_title

    // **************** 重写方法 **************** //
    // 设置视图
    protected override fun setupViews() {
        // 设置自适应底部工具栏
        UiUtils.setAppFitBottomBar(
            mContext as Activity,
            findViewById<FrameLayout>(R.id.fl_a_t),
            1
        )

        // 设置标题
        findViewById<CustomEditText>(R.id.et_modify_title_content).setText(title)
        // The button's first state is set here because setText runs before the watcher is added.
        // An empty title therefore starts with confirm disabled.
        findViewById<TextView>(R.id.tv_modify_title_determine).setEnabled(hasTitleText())
        // 设置标题文本输入监听器
        findViewById<CustomEditText>(R.id.et_modify_title_content)
            .addTextChangedListener(object : TextWatcher {
                // Left empty: only afterTextChanged drives the button state.
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Runs after every edit. For example, deleting the last character makes the length
                // 0 and disables confirm.
                override fun afterTextChanged(s: Editable) {
                    // 设置确定按钮是否可点击
                    findViewById<TextView>(R.id.tv_modify_title_determine).setEnabled(
                        hasTitleText()
                    )
                }
            })

        // 设置确定按钮点击监听器
        UiUtils.setClickListener(findViewById<TextView>(R.id.tv_modify_title_determine)) { v ->
            if (listener != null) listener!!.onConfirm(
                findViewById<CustomEditText>(R.id.et_modify_title_content).getText().toString()
            )
        }
    }

    // **************** 业务逻辑方法 **************** //
    // 判断是否有标题文本
    private fun hasTitleText(): Boolean {
        // Whitespace counts as text: three spaces give length 3, so confirm stays enabled.
        return findViewById<CustomEditText>(R.id.et_modify_title_content).getText().length > 0
    }

    // **************** 监听器设置方法 **************** //
    // 设置确认监听器
    private var listener: OnConfirmListener? = null
    /**
     * Optional: if it is never set, confirm clicks do nothing, and the click handler never
     * dismisses the dialog.
     */
    fun setOnConfirmListener(onClickListener: OnConfirmListener) {
        this.listener = onClickListener
    }

    // **************** 接口定义 **************** //
    // 确认监听器接口
    interface OnConfirmListener {
        /**
         * Receives the field text as typed, without trimming.
         */
        fun onConfirm(newTitle: String)
    }

    /**
     * Dim level for the background behind the dialog, from 0 for none to 1 for full.
     */
    override val dimAmount: Float
        get() = 0.8f
    override val enterAnimator: AnimatorSet?
        get() = null
    override val exitAnimator: AnimatorSet?
        get() = null
}
