/*
 * A dialog whose only content is a ProgressBar built in code, with no layout file.
 */
package app.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar

/** The loading dialog: a progress indicator while the home searches or locates. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(context))
        // Taps outside do not close it. The back key still can, since the dialog stays cancelable.
        setCanceledOnTouchOutside(false)
    }
}
