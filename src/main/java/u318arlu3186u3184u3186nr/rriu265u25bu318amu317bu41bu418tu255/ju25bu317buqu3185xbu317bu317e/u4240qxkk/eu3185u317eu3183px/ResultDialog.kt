/*
 * A title-less dialog that shows the newest saved wheel result and passes the confirm tap to an
 * optional listener. It reads ResultStore on each start rather than taking the result as an
 * argument, so the record must be saved before show is called.
 */
package u318arlu3186u3184u3186nr.rriu265u25bu318amu317bu41bu418tu255.ju25bu317buqu3185xbu317bu317e.u4240qxkk.eu3185u317eu3183px

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.th.bus.today.R
import common.decision.turntable.feature.store.ResultStore

/** Shows the result the wheel just stopped on: the last record ResultStore saved. */
class ResultDialog(activity: Activity, private val options: Array<String>) : Dialog(activity) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_result)
        // Confirm only calls the listener; the dialog stays open unless the listener dismisses it.
        findViewById<TextView>(R.id.tv_result_confirm).setOnClickListener { listener?.onConfirm() }
    }

    // The dialog is shown again for each spin: read the latest record every time.
    override fun onStart() {
        super.onStart()
        val result = ResultStore.loadResults().lastOrNull() ?: return
        findViewById<TextView>(R.id.tv_result_title).text = result.title
        findViewById<TextView>(R.id.tv_result_desc).text = result.desc
    }
}
