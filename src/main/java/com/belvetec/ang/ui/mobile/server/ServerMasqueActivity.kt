/*
 * Provides the editor screen for a MASQUE server profile. ScreenContent builds a saveable form
 * state, forces the MASQUE type and TLS on it, and passes it to a scaffold whose save action hands
 * it to saveServer. MasqueProtocolFields binds each text field directly to a property of that same
 * state object, so edits stay in it until saving. validateProtocolConfig checks the request
 * headers JSON and normalises security, insecure and ALPN, returning false to reject the profile.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import com.belvetec.ang.extension.toast
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.ui.mobile.compose.PreferenceGroupHeader
import com.belvetec.ang.util.JsonUtil
import io.github.acidefluorhydrique.v2rayng.R

class ServerMasqueActivity : BaseServerActivity() {

    override val serverConfigType: EConfigType = EConfigType.MASQUE

    @Composable
    override fun ScreenContent() {
        val options = rememberFieldOptions()
        val scope = rememberCoroutineScope()
        // ServerUiState.Saver lets the state survive configuration changes, and the init lambda
        // runs only when there is no saved value to restore.
        val state = rememberSaveable(
            saver = ServerUiState.Saver,
            init = {
                ServerUiState().restore(getInitialConfig()) {
                    // This fallback profile is passed to restore with empty headers, so a new
                    // profile skips the header check in validateProtocolConfig.
                    getInitialConfig().apply {
                        configType = EConfigType.MASQUE
                        security = "tls"
                        headers = ""
                    }
                }
            },
        )

        // MASQUE always runs over TLS
        state.configType = EConfigType.MASQUE
        // These values are reassigned on every recomposition, so they stay fixed even if a
        // restored state carried different ones.
        state.streamSecurity = "tls"

        ServerEditorScaffold(
            title = serverConfigType.toString(),
            onSave = { saveServer(state) },
        ) {
            CommonBasicFields(state)
            MasqueProtocolFields(state)
            PreferenceGroupHeader(title = stringResource(R.string.server_lab_stream_security))
            CommonStreamSecurityFields(state, options.copy(alpnOptions = listOf("h2", "h3")))
        }
    }

    @Composable
    fun MasqueProtocolFields(state: ServerUiState) {
        FormTextField(
            title = stringResource(R.string.server_lab_request_host_masque),
            value = state.host,
            onValueChange = { state.host = it },
        )
        FormTextField(
            title = stringResource(R.string.server_lab_path_masque),
            value = state.path,
            onValueChange = { state.path = it },
        )
        FormTextField(
            title = stringResource(R.string.sub_setting_request_headers),
            value = state.headers,
            onValueChange = { state.headers = it },
        )
        FormTextField(
            title = stringResource(R.string.server_lab_remote_dns),
            value = state.remoteDNS,
            onValueChange = { state.remoteDNS = it },
            placeholder = stringResource(
                R.string.server_lab_remote_dns_hint,
                "1.1.1.1,1.0.0.1,2606:4700:4700::1111,2606:4700:4700::1001",
            ),
        )
        PreferenceGroupHeader(title = stringResource(R.string.server_lab_masque_warp_settings))
        FormTextField(
            title = stringResource(R.string.server_lab_local_address),
            value = state.localAddress,
            onValueChange = { state.localAddress = it },
            placeholder = stringResource(
                R.string.server_lab_local_address_hint,
                "172.16.0.2/32,2606:4700:110:8a36::2/128",
            ),
        )
        FormTextField(
            title = stringResource(R.string.server_lab_masque_warp_private_key),
            value = state.secretKey,
            onValueChange = { state.secretKey = it },
        )
        FormTextField(
            title = stringResource(R.string.server_lab_masque_warp_public_key),
            value = state.publicKey,
            onValueChange = { state.publicKey = it },
        )
        FormTextField(
            title = stringResource(R.string.server_lab_final_mask),
            value = state.finalMask,
            onValueChange = { state.finalMask = it },
        )
    }

    override fun validateProtocolConfig(item: ProfileItem): Boolean {
        // Null or blank headers skip the JSON check entirely, so a profile without headers is
        // valid here.
        if (!item.headers.isNullOrBlank()) {
            // Request headers must be a JSON object whose values are all strings
            val headersJson = try {
                // Any parsing exception is turned into null, so malformed JSON and a null result
                // both lead to the same toast and rejection.
                JsonUtil.fromJson(item.headers ?: "", JsonObject::class.java)
            } catch (e: Exception) {
                null
            }
            if (headersJson == null) {
                toast(R.string.sub_setting_request_headers)
                return false
            }
            // For example, {"Host":"a"} passes, while {"X":1} fails because 1 is a number. Nested
            // objects and arrays also fail because they are not primitives.
            for (entry in headersJson.entrySet()) {
                val value = entry.value
                if (!(value is JsonPrimitive && value.asJsonPrimitive.isString)) {
                    toast(R.string.sub_setting_request_headers)
                    return false
                }
            }
        }
        // Security and insecure are overwritten whatever the form held, so the saved profile never
        // has insecure set.
        item.security = "tls"
        item.insecure = false
        // A null or blank ALPN becomes "h3", and " h2 " is trimmed to "h2". This change is made to
        // the item before the check below.
        item.alpn = item.alpn?.trim().takeIf { !it.isNullOrEmpty() } ?: "h3"
        // Only "h2" or "h3" is accepted. Values such as "h2,h3" or "http/1.1" return false, but
        // the item still keeps the trimmed value.
        return item.alpn == "h2" || item.alpn == "h3"
    }
}
