/*
 * Base of the server editors. The main screens start an editor with the profile's guid (none for a
 * new profile) and whether that profile is the running one; the editor loads the stored profile,
 * shows it under a top bar with back, delete (stored and not running) and save, and on save
 * checks it, stores it through MmkvManager and closes. serverEditorIntent picks the editor of a
 * type.
 */
package com.belvetec.ang.ui.mobile.server

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.extension.toast
import com.belvetec.ang.extension.toastSuccess
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.ui.mobile.compose.DeleteConfirmDialog
import com.belvetec.ang.ui.mobile.compose.FormDropdownField
import com.belvetec.ang.ui.mobile.compose.MobileTopAppBar
import io.github.acidefluorhydrique.v2rayng.R
import com.belvetec.ang.ui.mobile.compose.FormTextField as SharedFormTextField

/** The editor screen of [configType]; without a guid it creates a new profile in [subscriptionId]'s group. */
fun serverEditorIntent(context: Context, configType: EConfigType, guid: String = "", isRunning: Boolean = false, subscriptionId: String = ""): Intent =
    Intent(
        context,
        when (configType) {
            // Each supported type has its own editor class. An empty guid tells the editor to
            // create a profile instead of loading one. For example, serverEditorIntent(ctx,
            // EConfigType.CUSTOM, guid = g) opens ServerCustomConfigActivity with guid g,
            // isRunning false and an empty subscriptionId.
            EConfigType.MASQUE -> ServerMasqueActivity::class.java
            EConfigType.CUSTOM -> ServerCustomConfigActivity::class.java
            EConfigType.POLICYGROUP -> ServerGroupActivity::class.java
            EConfigType.PROXYCHAIN -> ServerProxyChainActivity::class.java
        },
    ).putExtra(BaseServerActivity.EXTRA_GUID, guid).putExtra(BaseServerActivity.EXTRA_IS_RUNNING, isRunning)
        .putExtra(BaseServerActivity.EXTRA_SUBSCRIPTION_ID, subscriptionId)

/**
 * Subclasses fix serverConfigType and draw their own screen. This class keeps the guid and running
 * flag taken from the intent, and it owns loading, saving and deleting the profile.
 */
abstract class BaseServerActivity : BaseComponentActivity() {

    /** The choices of the option fields, in the order the stream fields read them. */
    data class FieldOptions(
        val networkOptions: List<String>,
        val tcpHeaderOptions: List<String>,
        val kcpHeaderOptions: List<String>,
        val grpcModeOptions: List<String>,
        val xhttpModeOptions: List<String>,
        val xdriveServiceOptions: List<String>,
        val streamSecurityOptions: List<String>,
        val uTlsOptions: List<String>,
        val alpnOptions: List<String>,
        val browserDialerOptions: List<String>,
    )

    // Only used when editGuid has no stored profile, so that a new profile gets this editor's
    // type.
    abstract val serverConfigType: EConfigType

    // Read once, on first use, from the launching intent; a missing extra gives "". The same value
    // is the key for loading, saving and deleting, so all three act on one profile.
    val editGuid: String by lazy { intent.getStringExtra(EXTRA_GUID).orEmpty() }

    // A running profile cannot be deleted from its editor.
    var isRunning by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Defaults to false when the extra is absent. Because isRunning is Compose state,
        // ServerEditorScaffold hides the delete action whenever it is true.
        isRunning = intent.getBooleanExtra(EXTRA_IS_RUNNING, false)
        super.onCreate(savedInstanceState)
    }

    /** The stored profile being edited, or a new one of this editor's type. */
    fun getInitialConfig(): ProfileItem =
        MmkvManager.decodeServerConfig(editGuid) ?: ProfileItem(configType = serverConfigType).apply {
            // Only a new profile gets here: it joins the group passed in the intent, or none when
            // the extra is missing.
            subscriptionId = intent.getStringExtra(EXTRA_SUBSCRIPTION_ID).orEmpty()
        }

    // remember keeps one FieldOptions per call site across recompositions, so the lists are built
    // once rather than on every frame.
    @Composable
    fun rememberFieldOptions(): FieldOptions = remember {
        // The dropdowns show these entries in list order, so reordering a list changes what the
        // user sees first.
        FieldOptions(
            networkOptions = listOf("tcp", "kcp", "ws", "httpupgrade", "xhttp", "h2", "grpc"),
            tcpHeaderOptions = listOf("none", "http"),
            kcpHeaderOptions = listOf("none", "srtp", "utp", "wechat-video", "dtls", "wireguard", "dns"),
            grpcModeOptions = listOf("gun", "multi"),
            xhttpModeOptions = listOf("auto", "packet-up", "stream-up", "stream-one"),
            xdriveServiceOptions = listOf(""),
            streamSecurityOptions = listOf("", "tls", "reality"),
            uTlsOptions = listOf("", "chrome", "firefox", "safari", "ios", "android", "edge", "random"),
            alpnOptions = listOf("", "h3", "h2", "http/1.1", "h3,h2,http/1.1", "h3,h2", "h2,http/1.1"),
            browserDialerOptions = listOf(""),
        )
    }

    /** Checks the type's own fields and may normalise them; false keeps the editor open. */
    open fun validateProtocolConfig(item: ProfileItem): Boolean = true

    // Every call loads a fresh copy of the stored profile and writes the form onto it. Fields the
    // form does not cover therefore keep their stored values.
    fun saveServer(state: ServerUiState) {
        val item = getInitialConfig()
        // Applied before the checks so that both the remarks check and validateProtocolConfig see
        // the edited values.
        state.applyTo(item)
        if (item.remarks.isBlank()) {
            // A blank remarks field stores nothing, and the editor stays open for correction.
            toast(R.string.toast_remarks_empty)
            return
        }
        // A subclass returning false stops the save with nothing stored; any message is up to the
        // subclass.
        if (!validateProtocolConfig(item)) return
        // Reached only after both checks pass; saveProfile then stores the profile and closes the
        // editor.
        saveProfile(item)
    }

    /** Stores [item] under this editor's guid (a new guid for a new profile) and closes. */
    fun saveProfile(item: ProfileItem) {
        MmkvManager.encodeServerConfig(editGuid, item)
        // The main screen stays open behind the editor.
        SettingsChangeManager.makeSetupGroupTab()
        // The toast is shown before finish, so it stays visible after the editor closes.
        toastSuccess(R.string.toast_success)
        finish()
    }

    fun deleteServer() {
        // Removes the entry for editGuid and closes the editor. The scaffold only offers this for
        // a stored profile that is not running, and the subclasses pass it as onDelete.
        MmkvManager.removeServer(editGuid)
        SettingsChangeManager.makeSetupGroupTab()
        finish()
    }

    @Composable
    fun ServerEditorScaffold(title: String, onSave: () -> Unit, content: @Composable () -> Unit) {
        // rememberSaveable keeps an open confirmation dialog open after the screen is recreated,
        // for example on rotation.
        var showDeleteDialog by rememberSaveable { mutableStateOf(false) }
        Scaffold(
            topBar = {
                MobileTopAppBar(titleText = title, onBack = ::finish) {
                    // Shown only for a stored profile that is not running. With editGuid "" (a new
                    // profile) or isRunning true, the only action is save.
                    if (editGuid.isNotEmpty() && !isRunning) {
                        IconButton(onClick = { showDeleteDialog = true }) {
                            Icon(
                                Icons.Default.Delete,
                                contentDescription = stringResource(R.string.menu_item_delete_server),
                                tint = MaterialTheme.colorScheme.error,
                            )
                        }
                    }
                    // Always shown; what saving does is decided by the caller's onSave.
                    IconButton(onClick = onSave) {
                        Icon(Icons.Default.Save, contentDescription = stringResource(R.string.acc_save))
                    }
                }
            },
        ) { padding ->
            Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
                // The Scaffold's padding keeps the form below the top bar, and the scroll lets
                // forms taller than the screen be reached.
                content()
            }
        }
        // Placed after the Scaffold, so the dialog draws over the editor.
        if (showDeleteDialog) {
            // Confirming closes the dialog and then deletes, which also finishes the activity.
            // Dismissing only closes the dialog.
            DeleteConfirmDialog(
                stringResource(R.string.confirm_delete_profile),
                { showDeleteDialog = false; deleteServer() },
                { showDeleteDialog = false },
                title,
            )
        }
    }

    // Keeps the editors' title-first call style while delegating to the shared form field, with
    // the title used as its label.
    @Composable
    fun FormTextField(title: String, value: String, onValueChange: (String) -> Unit, placeholder: String? = null) {
        // The placeholder is forwarded as given, including null.
        SharedFormTextField(label = title, value = value, onValueChange = onValueChange, placeholder = placeholder)
    }

    // Each field writes straight into its state property, so the form reflects edits at once. The
    // port is held as text here.
    @Composable
    fun CommonBasicFields(state: ServerUiState) {
        FormTextField(stringResource(R.string.server_lab_remarks), state.remarks, { state.remarks = it })
        FormTextField(stringResource(R.string.server_lab_address), state.server, { state.server = it })
        // The port stays text in the state; applyTo stores "" as null.
        FormTextField(stringResource(R.string.server_lab_port), state.serverPort, { state.serverPort = it })
    }

    // Used by the editors whose transport has TLS settings.
    @Composable
    fun CommonStreamSecurityFields(state: ServerUiState, options: FieldOptions) {
        FormTextField(stringResource(R.string.server_lab_sni), state.sni, { state.sni = it })
        // The ALPN choices come from FieldOptions.alpnOptions, in that list's order.
        FormDropdownField(stringResource(R.string.server_lab_alpn), state.alpn, options.alpnOptions) { state.alpn = it }
    }

    // Keys shared by serverEditorIntent, which writes them, and this class, which reads them back.
    companion object {
        const val EXTRA_GUID = "guid"
        const val EXTRA_IS_RUNNING = "isRunning"
        const val EXTRA_SUBSCRIPTION_ID = "subscriptionId"
    }
}
