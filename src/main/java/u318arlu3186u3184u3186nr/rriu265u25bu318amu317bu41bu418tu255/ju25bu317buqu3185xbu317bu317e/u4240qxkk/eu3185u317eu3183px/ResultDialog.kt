package u318arlu3186u3184u3186nr.rriu265u25bu318amu317bu41bu418tu255.ju25bu317buqu3185xbu317bu317e.u4240qxkk.eu3185u317eu3183px

import android.app.Activity
import android.app.Dialog

class ResultDialog(activity: Activity, private val options: Array<String>) : Dialog(activity) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }
}
