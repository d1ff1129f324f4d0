/*
 * Runs a block behind a runtime permission check. It asks only for what is still missing, through
 * a one-shot launcher registered on the activity's ActivityResultRegistry under a key built from
 * requestCode.
 */
package app.common.ext

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Fine and coarse location together, in the array form checkPermissions takes.
 */
fun getLocationPermissions(): Array<String> =
    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** Asks for the permissions not yet granted, and runs the block once all are granted. */
fun FragmentActivity.checkPermissions(permissions: Array<String>, requestCode: Int, block: () -> Unit) {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        block()
        return
    }
    // Declared before register so the callback can reach the launcher and unregister it after its
    // single result.
    var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
    launcher = activityResultRegistry.register(
        "permissions_$requestCode",
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        launcher?.unregister()
        // If any requested permission comes back denied, block is not run.
        if (result.values.all { it }) block()
    }
    // Only the missing permissions are requested; already granted ones are left out.
    launcher.launch(missing.toTypedArray())
}
