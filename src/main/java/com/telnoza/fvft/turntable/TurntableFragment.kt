/*
 * Drives a six-segment decision wheel. initData restores the saved title, builds one segment
 * bitmap per color and configures the wheel, while initViews wires the history, title-edit and
 * spin buttons. A spin picks a random segment. When the wheel reports a result, it is saved with
 * the current title through ResultStore. When rotation finishes, a result dialog opens, and its
 * confirm button reapplies the wheel configuration. setupWheel dereferences wheelConfig, which
 * only initData creates, so it must not run earlier.
 */
package com.telnoza.fvft.turntable

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.TextView
import com.decider.app.base.BaseFragment
import com.decider.app.turntable.wheel.TurntableWheelView
import com.decider.app.turntable.wheel.TurntableWheelView.WheelConfig
import com.th.bus.today.R
import app.main.core.ui.dialog.ModifyTitleDialog as DecisionDialog
import u318arlu3186u3184u3186nr.rriu265u25bu318amu317bu41bu418tu255.ju25bu317buqu3185xbu317bu317e.u4240qxkk.eu3185u317eu3183px.ResultDialog
import common.decision.turntable.feature.listener.RotateListener
import common.decision.turntable.feature.store.ResultStore
import common.util.ext.dp
import app.util.common.ClickUtils
import app.util.common.StatusBarUtils
import app.util.core.SpUtils
import org.jetbrains.anko.startActivity
import java.util.Random

class TurntableFragment : BaseFragment() {

    /**
     * One fill per segment, alternating two values. Its size also sets how many bitmaps initData
     * builds.
     */
    private val colors: Array<Int> = arrayOf(Color.parseColor("#ffffff"),
        Color.parseColor("#FFF0E6"),
        Color.parseColor("#ffffff"),
        Color.parseColor("#FFF0E6"),
        Color.parseColor("#ffffff"),
        Color.parseColor("#FFF0E6"))

    /**
     * Default labels, used until ResultStore returns a non-empty option list. setupWheel replaces
     * the array when the store has entries.
     */
    var options: Array<String> = arrayOf(
        "徒步登山",
        "露营",
        "KTV",
        "烧烤",
        "看海",
        "看电影",
    )

    private var wheelConfig: WheelConfig? = null
    private var decisionDialog: DecisionDialog? = null
    private var resultDialog: ResultDialog? = null

    /**
     * Fallback heading, kept only when nothing is stored under the title key.
     */
    var title: String = "晴天做什么"
    private var bitmaps: MutableList<Bitmap> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.fragment_turntable

    override fun onResume() {
        super.onResume()
    }

    override fun initViews() {

        StatusBarUtils.setPaddingTop(requireActivity(), requireView().findViewById(R.id.rl_turntable_top))
        StatusBarUtils.setLightMode(requireActivity(), false)


        ClickUtils.setOnClick(requireView().findViewById(R.id.tv_turntable_history),
            object : ClickUtils.OnClickCallback {
                override fun onClick() {
                    requireActivity().startActivity<TurntableHistoryActivity>()
                }
            })

        ClickUtils.setOnClick(requireView().findViewById(R.id.tv_turntable_activity_edit),
            object : ClickUtils.OnClickCallback {
                override fun onClick() {
                    // The dialog is built once, seeded with the heading text at that moment. Later
                    // clicks reuse it.
                    if (decisionDialog == null) {
                        decisionDialog =
                            DecisionDialog(requireActivity(), requireView().findViewById<TextView>(R.id.tv_turntable_activity).text.toString())
                    }

                    // The confirm listener is set again on every click before showing. On confirm,
                    // the new title is persisted and shown in the heading.
                    decisionDialog!!.setOnConfirmListener(object : DecisionDialog.OnConfirmListener {
                        override fun onConfirm(content: String) {
                            SpUtils.putString("xwtq_decision_title", content)
                            requireView().findViewById<TextView>(R.id.tv_turntable_activity).text = content
                            decisionDialog?.dismiss()
                        }
                    })
                    decisionDialog!!.show()
                }
            }
        )


        ClickUtils.setOnClick(requireView().findViewById(R.id.tv_turntable_start_deciding),
            object : ClickUtils.OnClickCallback {
                override fun onClick() {
                    // nextInt(6) yields 0 to 5, so segment ranges from 1 to 6, matching
                    // setSegments(6).
                    val segment = Random().nextInt(6) + 1
                    requireView().findViewById<TurntableWheelView>(R.id.wheel_sv_turntable).spinTo(
                        segment
                    )
                }
            })

    }

    override fun initData() {
        // 加载决策
        if (SpUtils.getString("xwtq_decision_title") != null) {
            title = SpUtils.getString("xwtq_decision_title")
        }
        requireView().findViewById<TextView>(R.id.tv_turntable_activity).text = title


        // Decodes the same resource once per color entry, giving six bitmaps. rotateBitmaps'
        // returned list then replaces the field.
        for (i in colors.indices) {
            val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.wheel_ic_selection)
            bitmaps.add(bitmap)
        }
        bitmaps = TurntableWheelView.rotateBitmaps(bitmaps)


        // Must be assigned before setupWheel, which uses wheelConfig!! and would throw on null.
        wheelConfig = WheelConfig()
        setupWheel()


        requireView().findViewById<TurntableWheelView>(R.id.wheel_sv_turntable).setRotateListener(
            object : RotateListener {
                override fun onRotateFinished(i: Int) {
                    if (resultDialog == null) {
                        // Created lazily with the options array held at first use.
                        resultDialog = ResultDialog(requireActivity(), options)
                    }

                    resultDialog!!.setOnConfirmListener(object : ResultDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // Confirming re-runs setupWheel, which reloads options from
                            // ResultStore and pushes the config to the wheel again.
                            setupWheel() // 重绘
                            resultDialog?.dismiss()
                        }
                    })
                    resultDialog!!.show()
                }

                override fun onImageLoaded(view: android.widget.ImageView) {

                }

                override fun onAnimationUpdate(animation: android.animation.ValueAnimator) {

                }

                override fun onResult(
                    i: Int,
                    des: String
                ) {
                    // Records the heading text currently shown, not the title field, together with
                    // the result description reported by the wheel.
                    saveResult(
                        requireView().findViewById<TextView>(R.id.tv_turntable_activity).text.toString(),
                        des
                    )
                }

            },
        )

    }

    fun setupWheel() {
        // 获取当前的选项列表
        if (ResultStore.loadOptions().size != 0)
            options = ResultStore.loadOptions()

        // apply mutates and returns the shared wheelConfig, so every call reconfigures the same
        // object before handing it to the wheel.
        val config = wheelConfig!!.apply {
            setColors(colors)
            setOptions(options)
            setBitmaps(bitmaps)
            setTurns(1)
            setSegments(6)
            setRadius(100)
            setCenterColor(Color.parseColor("#874117"))
            setTextSize(18f.dp)
            build()
        }
        requireView().findViewById<TurntableWheelView>(R.id.wheel_sv_turntable).setConfig(config)
    }

    fun saveResult(title: String, desc: String) {
        val result = ResultStore.create()
        // The date string joins year, month and day with hyphens, in that order.
        result.date = result.year.toString() + "-" + result.month + "-" + result.day

        result.title = title
        result.desc = desc

        ResultStore.save(result)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
