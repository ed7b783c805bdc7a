/*
 * Base of the screens that open the system file picker or ask for a runtime permission. The
 * result launchers are registered at creation, as the activity-result API requires; each call
 * keeps its callback until the result arrives. A refused permission is reported as a message.
 */
package com.belvetec.ang.ui.mobile.base

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.belvetec.ang.enums.PermissionType
import com.belvetec.ang.handler.AppNotificationType
import com.belvetec.ang.handler.dispatchMessage
import com.belvetec.ang.helper.FileChooserResultCallback
import io.github.acidefluorhydrique.v2rayng.R

abstract class HelperBaseComponentActivity : BaseComponentActivity() {

    // Read and cleared by FileChooserResultCallback.
    @JvmField
    var fileChooserCallback: ((Uri?) -> Unit)? = null

    @JvmField
    var createDocumentCallback: ((Uri?) -> Unit)? = null

    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        FileChooserResultCallback(this, 0.toByte()).onActivityResult(it)
    }

    private var pendingPermission: Pair<PermissionType, () -> Unit>? = null

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val (type, onGranted) = pendingPermission ?: return@registerForActivityResult
        pendingPermission = null
        if (granted) {
            onGranted()
        } else {
            val label = when (type) {
                PermissionType.CAMERA -> R.string.permission_camera
            }
            dispatchMessage(getString(R.string.toast_permission_denied_for, getString(label)), AppNotificationType.NORMAL)
        }
    }

    /** Opens the system picker for [mimeType]; [onResult] gets the picked file or null. */
    fun launchFileChooser(mimeType: String, onResult: (Uri?) -> Unit) {
        fileChooserCallback = onResult
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
        fileChooserLauncher.launch(Intent.createChooser(intent, null))
    }

    /** Runs [onGranted] now if the permission is held, else after the user grants it. */
    fun checkAndRequestPermission(type: PermissionType, onGranted: () -> Unit) {
        if (ContextCompat.checkSelfPermission(this, type.permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            pendingPermission = type to onGranted
            permissionLauncher.launch(type.permission)
        }
    }
}
