/*
 * Wraps the AndroidX permission request for one activity: a single launcher, registered at
 * construction, hands each grant result to the callback saved by the latest request. The check
 * methods answer at once with true when the permission is already held. Otherwise they launch the
 * system prompt, optionally after a dialog explaining the need. registerForActivityResult must run
 * before the activity reaches STARTED, so this manager has to be built early, for example as a
 * field or in onCreate.
 */
package com.eldarel.manager

import android.content.pm.PackageManager

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.eldarel.ir.R
import com.eldarel.ui.AppAlertDialog

/**
 * Clase para gestionar los permisos necesarios.
 */
class AppPermissionsManager(val activity: AppCompatActivity) {

    /**
     * Only one pending callback is kept; a second request before the first answers replaces it,
     * and the first caller never hears back.
     */
    private var onPermissionSet: ((granted: Boolean) -> Unit)? = null

    private val requestPermissionLauncher: ActivityResultLauncher<String>

    init {
        requestPermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted: Boolean ->
            onPermissionSet?.let {
                it(granted)
            }
        }
    }

    /**
     * Función que hace la llamada para solicitar el permiso según el permiso solicitado.
     */
    @JvmOverloads
    fun requestPermission(
        permission: String,
        onPermissionSet: ((granted: Boolean) -> Unit)? = null
    ) {
        // Saved before launching so the launcher's result callback can find it.
        this.onPermissionSet = onPermissionSet
        requestPermissionLauncher.launch(permission)
    }

    /**
     * Función que comprueba si un permiso ya ha sido concedido.
     */
    fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this.activity,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Función para comprobar si un permiso ha sido concedido.
     * En caso de no estar concedido, se solicita.
     */
    @JvmOverloads
    fun checkOrRequestPermission(
        permission: String,
        onPermissionSet: ((granted: Boolean) -> Unit)? = null
    ) {
        // Already granted: the callback runs synchronously with true, and no prompt is shown.
        if (isPermissionGranted(permission)) {
            onPermissionSet?.let {
                it(true)
            }
        } else {
            requestPermission(permission, onPermissionSet)
        }
    }

    fun checkOrRequestPermissionWithRationale(
        permission: String,
        permissionUsageMessage: String,
        onPermissionSet: ((granted: Boolean) -> Unit)? = null
    ) {
        if (isPermissionGranted(permission)) {
            onPermissionSet?.let {
                it(true)
            }
        } else {
            requestPermissionWithRationale(
                permission,
                permissionUsageMessage,
                onPermissionSet
            )
        }
    }

    private fun requestPermissionWithRationale(
        permission: String,
        permissionUsageMessage: String,
        onPermissionSet: ((granted: Boolean) -> Unit)? = null
    ) {
        // True when the user denied an earlier prompt without blocking future ones. The message
        // dialog is shown first, and the request starts only from its button listener.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this.activity,
                permission
            )
        ) {
            // The listener ignores both of its arguments and, when invoked, starts the real
            // request with the same callback.
            AppAlertDialog.setActionListeners(
                this.activity,
                { _, _ ->
                    requestPermission(
                        permission,
                        onPermissionSet
                    )
                }
            )
            // A single OK button, so the dialog offers no way to decline besides dismissing it.
            val okBtn = AppAlertDialog.Button(
                activity.getString(R.string.ok)
            )
            val btns = listOf(okBtn)
            AppAlertDialog(message = permissionUsageMessage, buttons = btns).show(
                this.activity,
                ""
            )
        } else {
            // No explanation is needed, or prompting is blocked; the system decides, and the
            // callback still receives the result.
            requestPermission(
                permission,
                onPermissionSet
            )
        }
    }
}
