/*
 * Builds the TV settings screen in Compose: a form of collapsible groups of preference rows, plus
 * the edit and list dialogs those rows can open. TvSettingsForm gets one state holder per
 * preference key from MmkvManager. It derives enable rules from those values and hands each
 * setting to the TvSettingsRows methods with a value and a setter lambda. Some setters also adjust
 * related settings or call the view model, so that dependent switches stay consistent. The dialogs
 * wire FocusRequesters into an explicit D-pad focus graph and request focus when they open, so a
 * remote can move between the field or list and the buttons.
 */
package com.belvetec.ang.ui.tv.settings

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedSecureTextField
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.ui.mobile.StateChangeHandler
import com.belvetec.ang.ui.tv.compose.dpadFocusOutline
import com.belvetec.ang.vm.SettingsViewModel
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Lays out one settings row: a title with an optional summary on the left, and an optional
 * trailing widget on the right. When enabled is false, both texts are dimmed, but the row still
 * composes normally. The caller's modifier is applied first, so any focus or click behaviour
 * passed in wraps the whole padded row.
 */
@Composable
fun SettingsRow(
    title: String,
    summary: String?,
    enabled: Boolean,
    modifier: Modifier,
    trailing: (@Composable () -> Unit)? = null,
) {
    // A disabled row draws its texts at 38% opacity, and an enabled one at full opacity. The same
    // factor is applied to both text colours.
    val alpha = if (enabled) 1f else 0.38f
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the text column take all width left after the trailing widget, which
        // keeps that widget pinned to the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha),
                style = MaterialTheme.typography.bodyLarge,
            )
            // A null or empty summary adds no second Text at all, so a title-only row is shorter
            // rather than keeping a blank line.
            if (!summary.isNullOrEmpty()) {
                Text(
                    text = summary,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // When trailing is null, nothing is drawn, and the text column fills the full width.
        trailing?.invoke()
    }
}

/**
 * Renders every settings group in a fixed order. Each group's rows are composed only while its
 * header is expanded. Every row reads its value from a preference state holder and writes back
 * through that holder's value in the setter lambda. Enable flags are recomputed on each
 * recomposition from the current values, so toggling one switch immediately enables or disables
 * the rows that depend on it.
 */
@Composable
internal fun TvSettingsForm(
    rows: TvSettingsRows,
    model: SettingsViewModel,
    showSystemVpnSettings: Boolean,
    onOpenModeHelp: () -> Unit,
    onOpenVpnSettings: () -> Unit,
) {
// Expansion flags use rememberSaveable, so open groups survive configuration changes and
// recreation. All groups start collapsed.
val uiSettings = rememberSaveable { mutableStateOf(false) }
val vpnSettings = rememberSaveable { mutableStateOf(false) }
val coreSettings = rememberSaveable { mutableStateOf(false) }
val muxSettings = rememberSaveable { mutableStateOf(false) }
val fragmentSettings = rememberSaveable { mutableStateOf(false) }
val observatorySettings = rememberSaveable { mutableStateOf(false) }
val advancedSettings = rememberSaveable { mutableStateOf(false) }
val modeSettings = rememberSaveable { mutableStateOf(false) }

// The string passed second is the default used for each key. For example, the bypass-LAN choice
// defaults to "1" and the interface address index defaults to "0". These defaults must match
// entries in the matching value arrays, or no list entry shows as selected.
val localDnsEnabled = MmkvManager.rememberMmkvBool("pref_local_dns_enabled", false)
val fakeDnsEnabled = MmkvManager.rememberMmkvBool("pref_fake_dns_enabled", false)
val appendHttpProxy = MmkvManager.rememberMmkvBool("pref_append_http_proxy", false)
val vpnDns = MmkvManager.rememberMmkvString("pref_vpn_dns", "")
val vpnBypassLan = MmkvManager.rememberMmkvString("pref_vpn_bypass_lan", "1")
val vpnInterfaceAddress = MmkvManager.rememberMmkvString("pref_vpn_interface_address_config_index", "0")
val vpnMtu = MmkvManager.rememberMmkvString("pref_vpn_mtu", "")

// The default "8" for XUDP concurrency matches the fallback used when its text does not parse as
// an integer.
val muxEnabled = MmkvManager.rememberMmkvBool("pref_mux_enabled", false)
val muxConcurrency = MmkvManager.rememberMmkvString("pref_mux_concurrency", "8")
val muxXudpConcurrency = MmkvManager.rememberMmkvString("pref_mux_xudp_concurrency", "8")
val muxXudpQuic = MmkvManager.rememberMmkvString("pref_mux_xudp_quic", "reject")

val fragmentEnabled = MmkvManager.rememberMmkvBool("pref_fragment_enabled", false)
val fragmentPackets = MmkvManager.rememberMmkvString("pref_fragment_packets", "tlshello")
val fragmentLength = MmkvManager.rememberMmkvString("pref_fragment_length", "50-100")
val fragmentInterval = MmkvManager.rememberMmkvString("pref_fragment_interval", "10-20")
val fragmentMaxsplit = MmkvManager.rememberMmkvString("pref_fragment_maxsplit", "10")
val hysteriaPortHoppingInterval = MmkvManager.rememberMmkvString("pref_hysteria_port_hopping_interval", "30")

// Observatory intervals and timeouts are stored as duration strings such as "3m" or "30s". Their
// edit rows pass the typed text through the view model's normalizers before storing it.
val observatoryLeastPingInterval = MmkvManager.rememberMmkvString("pref_observatory_least_ping_interval", "3m")
val observatoryLeastLoadInterval = MmkvManager.rememberMmkvString("pref_observatory_least_load_interval", "5m")
val observatoryLeastLoadMethod = MmkvManager.rememberMmkvString("pref_observatory_least_load_method", "HEAD")
val observatoryLeastLoadSampling = MmkvManager.rememberMmkvString("pref_observatory_least_load_sampling", "2")
val observatoryLeastLoadTimeout = MmkvManager.rememberMmkvString("pref_observatory_least_load_timeout", "30s")

// The mode value decides VPN-only behaviour below. Only the exact string "VPN" counts as VPN mode.
val mode = MmkvManager.rememberMmkvString("pref_mode", "VPN")
val rootModeEnabled = MmkvManager.rememberMmkvBool("pref_root_mode_enabled", false)
val rootLanSharing = MmkvManager.rememberMmkvBool("pref_root_lan_sharing", false)

val hevTunnelLoglevel = MmkvManager.rememberMmkvString("pref_hev_tunnel_loglevel", "warn")
val hevTunnelRwTimeoutV2 = MmkvManager.rememberMmkvString("pref_hev_tunnel_rw_timeout_v2", "")
val useHevTunnelV2 = MmkvManager.rememberMmkvBool("pref_use_hev_tunnel_v2", true)

// Unlike most switches, the local proxy and the hev tunnel default to true. This means the
// proxy-related rows start enabled.
val enableLocalProxy = MmkvManager.rememberMmkvBool("pref_enable_local_proxy", true)
val socksPort = MmkvManager.rememberMmkvString("pref_socks_port", "")
val dynamicSocksPort = MmkvManager.rememberMmkvBool("pref_dynamic_socks_port", false)
val socksUsername = MmkvManager.rememberMmkvString("pref_socks_username", "")
val socksPassword = MmkvManager.rememberMmkvString("pref_socks_password", "")
val socksEnableUdp = MmkvManager.rememberMmkvBool("pref_socks_enable_udp", true)
val proxySharingEnabled = MmkvManager.rememberMmkvBool("pref_proxy_sharing_enabled", false)

val speedEnabled = MmkvManager.rememberMmkvBool("pref_speed_enabled", false)
val confirmRemove = MmkvManager.rememberMmkvBool("pref_confirm_remove", false)
val doubleColumnDisplay = MmkvManager.rememberMmkvBool("pref_double_column_display", false)
val groupAllDisplay = MmkvManager.rememberMmkvBool("pref_group_all_display", false)
// Language is held in plain remembered state, seeded once from decodeSettingsString. A null result
// falls back to "auto".
val language = remember { mutableStateOf(MmkvManager.decodeSettingsString() ?: "auto") }
val uiModeNight = MmkvManager.rememberMmkvString("pref_ui_mode_night", "0")
val dynamicColor = MmkvManager.rememberMmkvBool("pref_dynamic_color", true)
val ipv6Enabled = MmkvManager.rememberMmkvBool("pref_ipv6_enabled", false)
val preferIpv6 = MmkvManager.rememberMmkvBool("pref_prefer_ipv6", false)

val sniffingEnabled = MmkvManager.rememberMmkvBool("pref_sniffing_enabled", true)
val routeOnlyEnabled = MmkvManager.rememberMmkvBool("pref_route_only_enabled", false)
val remoteDns = MmkvManager.rememberMmkvString("pref_remote_dns", "")
val domesticDns = MmkvManager.rememberMmkvString("pref_domestic_dns", "")
val dnsParallelQuery = MmkvManager.rememberMmkvBool("pref_dns_parallel_query", false)
val dnsServeStale = MmkvManager.rememberMmkvBool("pref_dns_serve_stale", false)
val dnsValidateRegion = MmkvManager.rememberMmkvBool("pref_dns_validate_region", true)
val dnsHosts = MmkvManager.rememberMmkvString("pref_dns_hosts", "")
val coreLoglevel = MmkvManager.rememberMmkvString("pref_core_loglevel", "warning")
val outboundDomainResolveMethod = MmkvManager.rememberMmkvString("pref_outbound_domain_resolve_method", "1")

val isBooted = MmkvManager.rememberMmkvBool("pref_is_booted", false)
val delayTestUrl = MmkvManager.rememberMmkvString("pref_delay_test_url", "")
val realPingConcurrency = MmkvManager.rememberMmkvString("pref_real_ping_concurrency", "16")
val ipApiUrl = MmkvManager.rememberMmkvString("pref_ip_api_url", "")

// Many VPN group rows, such as local DNS, bypass LAN, interface address and MTU, are enabled only
// when this is true.
val isVpnMode = mode.value == "VPN"
// The hev tunnel option counts only in VPN mode. With mode "Proxy" and the tunnel switch on, this
// is false, and the tunnel's log level and timeout rows are disabled.
val hevTunnelActive = isVpnMode && useHevTunnelV2.value
// The local proxy settings apply when the local proxy is on or the hev tunnel provides it
val localProxyAvailable = enableLocalProxy.value || hevTunnelActive
// Unparseable text falls back to 8. For example, "" gives 8 and "-1" gives -1. A negative result
// disables the XUDP QUIC list row below.
val muxXudpConcurrencyValue = muxXudpConcurrency.value.toIntOrNull() ?: 8

// Dynamic colour needs Android 12 (API level S) or later. On older devices its switch is shown
// disabled.
val dynamicColorSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
// The key is a per-device constant, so this runs once when the form enters composition. It clears
// a stored true value that an older device cannot honour.
LaunchedEffect(dynamicColorSupported) {
    if (!dynamicColorSupported && dynamicColor.value) {
        dynamicColor.value = false
    }
}

// Each option list pairs index by index with its value list. The row shows the option text, and
// stores the value at the same position.
val languageOptions = stringArrayResource(R.array.language_select).toList()
val languageValues = stringArrayResource(R.array.language_select_value).toList()
val uiModeNightOptions = stringArrayResource(R.array.ui_mode_night).toList()
val uiModeNightValues = stringArrayResource(R.array.ui_mode_night_value).toList()
val vpnBypassLanOptions = stringArrayResource(R.array.vpn_bypass_lan).toList()
val vpnBypassLanValues = stringArrayResource(R.array.vpn_bypass_lan_value).toList()
val vpnInterfaceAddressOptions = stringArrayResource(R.array.vpn_interface_address).toList()
val vpnInterfaceAddressValues = stringArrayResource(R.array.vpn_interface_address_value).toList()
// For hev log level, core log level, fragment packets and observatory method, one array serves as
// both labels and values. The stored value is therefore the displayed text itself.
val hevTunnelLogLevels = stringArrayResource(R.array.hev_tunnel_loglevel).toList()
val hevTunnelLogLevelValues = stringArrayResource(R.array.hev_tunnel_loglevel).toList()
val coreLogLevels = stringArrayResource(R.array.core_loglevel).toList()
val coreLogLevelValues = stringArrayResource(R.array.core_loglevel).toList()
val outboundDomainResolveMethodOptions = stringArrayResource(R.array.outbound_domain_resolve_method).toList()
val outboundDomainResolveMethodValues = stringArrayResource(R.array.outbound_domain_resolve_method_value).toList()
val muxXudpQuicOptions = stringArrayResource(R.array.mux_xudp_quic_entries).toList()
val muxXudpQuicValues = stringArrayResource(R.array.mux_xudp_quic_value).toList()
val fragmentPacketsOptions = stringArrayResource(R.array.fragment_packets).toList()
val fragmentPacketsValues = stringArrayResource(R.array.fragment_packets).toList()
val observatoryLeastLoadMethods = stringArrayResource(R.array.observatory_least_load_method).toList()
val observatoryLeastLoadMethodValues = stringArrayResource(R.array.observatory_least_load_method).toList()
val modeOptions = stringArrayResource(R.array.mode_entries).toList()
val modeValues = stringArrayResource(R.array.mode_value).toList()

        // The header gets the current expansion flag and a lambda that writes the new flag back.
        // The rows in the if-block below appear or disappear with it.
        rows.GroupHeader(stringResource(R.string.title_ui_settings), uiSettings.value) { uiSettings.value = it }
        if (uiSettings.value) {
            rows.SwitchRow(
                stringResource(R.string.title_pref_speed_enabled),
                stringResource(R.string.summary_pref_speed_enabled),
                speedEnabled.value,
                { speedEnabled.value = it },
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_confirm_remove),
                stringResource(R.string.summary_pref_confirm_remove),
                confirmRemove.value,
                { confirmRemove.value = it },
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_double_column_display),
                stringResource(R.string.summary_pref_double_column_display),
                doubleColumnDisplay.value,
                { doubleColumnDisplay.value = it },
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_group_all_display),
                stringResource(R.string.summary_pref_group_all_display),
                groupAllDisplay.value,
                // As the phone's row does: the group tabs are rebuilt with or without the all-servers tab.
                { groupAllDisplay.value = it; SettingsChangeManager.makeSetupGroupTab() },
            )
            // The switch still shows the stored value when disabled. The LaunchedEffect above has
            // already turned it off on unsupported devices.
            rows.SwitchRow(
                stringResource(R.string.title_pref_dynamic_color),
                stringResource(R.string.summary_pref_dynamic_color),
                dynamicColor.value,
                { dynamicColor.value = it },
                enabled = dynamicColorSupported,
            )
            // ListRow takes a string resource id rather than a resolved title, followed by the
            // labels, values, current value and setter.
            rows.ListRow(
                R.string.title_language,
                languageOptions,
                languageValues,
                language.value,
                { StateChangeHandler(language as MutableState<Any?>, 10)(it) },
            )
            rows.ListRow(
                R.string.title_pref_ui_mode_night,
                uiModeNightOptions,
                uiModeNightValues,
                uiModeNight.value,
                { uiModeNight.value = it },
            )
        }

        rows.GroupHeader(stringResource(R.string.title_vpn_settings), vpnSettings.value) { vpnSettings.value = it }
        if (vpnSettings.value) {
            rows.SwitchRow(
                stringResource(R.string.title_pref_ipv6_enabled),
                stringResource(R.string.summary_pref_ipv6_enabled),
                ipv6Enabled.value,
                { ipv6Enabled.value = it },
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_prefer_ipv6),
                stringResource(R.string.summary_pref_prefer_ipv6),
                preferIpv6.value,
                { preferIpv6.value = it },
            )
            // Local DNS applies only in VPN mode. Fake DNS below additionally requires local DNS
            // to be on.
            rows.SwitchRow(
                stringResource(R.string.title_pref_local_dns_enabled),
                stringResource(R.string.summary_pref_local_dns_enabled),
                localDnsEnabled.value,
                { localDnsEnabled.value = it },
                enabled = isVpnMode,
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_fake_dns_enabled),
                stringResource(R.string.summary_pref_fake_dns_enabled),
                fakeDnsEnabled.value,
                { fakeDnsEnabled.value = it },
                enabled = isVpnMode && localDnsEnabled.value,
            )
            // The VPN DNS field is editable only when local DNS is off, so it and fake DNS are
            // never enabled at the same time.
            rows.EditRow(
                stringResource(R.string.title_pref_vpn_dns),
                vpnDns.value,
                { vpnDns.value = it },
                enabled = isVpnMode && !localDnsEnabled.value,
            )
            // Appending the HTTP proxy needs a local proxy. Either the local proxy switch or an
            // active hev tunnel in VPN mode provides one.
            rows.SwitchRow(
                stringResource(R.string.title_pref_append_http_proxy),
                stringResource(R.string.summary_pref_append_http_proxy),
                appendHttpProxy.value,
                { appendHttpProxy.value = it },
                enabled = localProxyAvailable,
            )
            rows.ListRow(
                R.string.title_pref_vpn_bypass_lan,
                vpnBypassLanOptions,
                vpnBypassLanValues,
                vpnBypassLan.value,
                { vpnBypassLan.value = it },
                enabled = isVpnMode,
            )
            rows.ListRow(
                R.string.title_pref_vpn_interface_address,
                vpnInterfaceAddressOptions,
                vpnInterfaceAddressValues,
                vpnInterfaceAddress.value,
                { vpnInterfaceAddress.value = it },
                enabled = isVpnMode,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_vpn_mtu),
                vpnMtu.value,
                { vpnMtu.value = it },
                enabled = isVpnMode,
                numeric = true,
            )
            // Changing the tunnel switch immediately flips hevTunnelActive. That in turn enables
            // or disables the tunnel log level and timeout rows, and the local proxy switch.
            rows.SwitchRow(
                stringResource(R.string.title_pref_use_hev_tunnel),
                stringResource(R.string.summary_pref_use_hev_tunnel),
                useHevTunnelV2.value,
                {
                    useHevTunnelV2.value = it
                    // Turning the tunnel off while the local proxy is also off forces the local
                    // proxy on. This way the handler never leaves both sources of the local proxy
                    // off, which would disable all proxy-dependent rows. For example, if the
                    // tunnel is on and the local proxy is off, switching the tunnel off sets the
                    // local proxy to true.
                    if (!useHevTunnelV2.value && !enableLocalProxy.value) {
                        enableLocalProxy.value = true
                    }
                },
                enabled = isVpnMode,
            )
            rows.ListRow(
                R.string.title_pref_hev_tunnel_loglevel,
                hevTunnelLogLevels,
                hevTunnelLogLevelValues,
                hevTunnelLoglevel.value,
                { hevTunnelLoglevel.value = it },
                enabled = hevTunnelActive,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_hev_tunnel_rw_timeout),
                hevTunnelRwTimeoutV2.value,
                { hevTunnelRwTimeoutV2.value = it },
                enabled = hevTunnelActive,
                numeric = true,
            )
        }

        rows.GroupHeader(stringResource(R.string.title_core_settings), coreSettings.value) { coreSettings.value = it }
        if (coreSettings.value) {
            rows.SwitchRow(
                stringResource(R.string.title_pref_sniffing_enabled),
                stringResource(R.string.summary_pref_sniffing_enabled),
                sniffingEnabled.value,
                { sniffingEnabled.value = it },
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_route_only_enabled),
                stringResource(R.string.summary_pref_route_only_enabled),
                routeOnlyEnabled.value,
                { routeOnlyEnabled.value = it },
            )
            // This switch is disabled while the hev tunnel is active, because the tunnel already
            // supplies the local proxy then.
            rows.SwitchRow(
                stringResource(R.string.title_pref_enable_local_proxy),
                stringResource(R.string.summary_pref_enable_local_proxy),
                enableLocalProxy.value,
                {
                    enableLocalProxy.value = it
                    // Turning the local proxy off with no active tunnel makes localProxyAvailable
                    // false, which disables the append-HTTP-proxy switch. Clearing that switch
                    // first prevents it from being left on in a row the user can no longer change.
                    if (!it && !hevTunnelActive && appendHttpProxy.value) {
                        appendHttpProxy.value = false
                    }
                },
                enabled = !hevTunnelActive,
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_proxy_sharing_enabled),
                stringResource(R.string.summary_pref_proxy_sharing_enabled),
                proxySharingEnabled.value,
                { proxySharingEnabled.value = it },
                enabled = localProxyAvailable,
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_dynamic_socks_port),
                stringResource(R.string.summary_pref_dynamic_socks_port),
                dynamicSocksPort.value,
                { dynamicSocksPort.value = it },
                enabled = localProxyAvailable,
            )
            // A dynamic SOCKS port disables the fixed port field. Its stored text is kept
            // unchanged, not cleared.
            rows.EditRow(
                stringResource(R.string.title_pref_socks_port),
                socksPort.value,
                { socksPort.value = it },
                enabled = localProxyAvailable && !dynamicSocksPort.value,
                numeric = true,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_socks_username),
                socksUsername.value,
                { socksUsername.value = it },
                enabled = localProxyAvailable,
            )
            // The password flag makes the edit dialog use a masked field.
            rows.EditRow(
                stringResource(R.string.title_pref_socks_password),
                socksPassword.value,
                { socksPassword.value = it },
                enabled = localProxyAvailable,
                masked = true,
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_socks_enable_udp),
                stringResource(R.string.summary_pref_socks_enable_udp),
                socksEnableUdp.value,
                { socksEnableUdp.value = it },
                enabled = localProxyAvailable,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_remote_dns),
                remoteDns.value,
                { remoteDns.value = it },
            )
            rows.EditRow(
                stringResource(R.string.title_pref_domestic_dns),
                domesticDns.value,
                { domesticDns.value = it },
            )
            rows.SwitchRow(
                stringResource(R.string.title_dns_parallel_query),
                stringResource(R.string.summary_dns_parallel_query),
                dnsParallelQuery.value,
                { dnsParallelQuery.value = it },
            )
            rows.SwitchRow(
                stringResource(R.string.title_dns_serve_stale),
                stringResource(R.string.summary_dns_serve_stale),
                dnsServeStale.value,
                { dnsServeStale.value = it },
            )
            rows.SwitchRow(
                stringResource(R.string.title_pref_dns_validate_region),
                stringResource(R.string.summary_pref_dns_validate_region),
                dnsValidateRegion.value,
                { dnsValidateRegion.value = it },
            )
            rows.EditRow(
                stringResource(R.string.title_pref_dns_hosts),
                dnsHosts.value,
                { dnsHosts.value = it },
            )
            rows.ListRow(
                R.string.title_core_loglevel,
                coreLogLevels,
                coreLogLevelValues,
                coreLoglevel.value,
                { coreLoglevel.value = it },
            )
            rows.ListRow(
                R.string.title_outbound_domain_resolve_method,
                outboundDomainResolveMethodOptions,
                outboundDomainResolveMethodValues,
                outboundDomainResolveMethod.value,
                { outboundDomainResolveMethod.value = it },
            )
            rows.EditRow(
                stringResource(R.string.title_pref_hysteria_port_hopping_interval),
                hysteriaPortHoppingInterval.value,
                { hysteriaPortHoppingInterval.value = it },
            )
        }

        // Both concurrency fields and the QUIC choice depend on mux being enabled. The QUIC choice
        // also needs a non-negative XUDP concurrency, parsed as shown above.
        rows.GroupHeader(stringResource(R.string.title_mux_settings), muxSettings.value) { muxSettings.value = it }
        if (muxSettings.value) {
            rows.SwitchRow(
                stringResource(R.string.title_pref_mux_enabled),
                stringResource(R.string.summary_pref_mux_enabled),
                muxEnabled.value,
                { muxEnabled.value = it },
            )
            rows.EditRow(
                stringResource(R.string.title_pref_mux_concurrency),
                muxConcurrency.value,
                { muxConcurrency.value = it },
                enabled = muxEnabled.value,
                numeric = true,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_mux_xudp_concurrency),
                muxXudpConcurrency.value,
                { muxXudpConcurrency.value = it },
                enabled = muxEnabled.value,
                numeric = true,
            )
            // Example: with mux on and XUDP concurrency "16", the row is enabled. With "-1", it is
            // disabled even though mux is on.
            rows.ListRow(
                R.string.title_pref_mux_xudp_quic,
                muxXudpQuicOptions,
                muxXudpQuicValues,
                muxXudpQuic.value,
                { muxXudpQuic.value = it },
                enabled = muxEnabled.value && muxXudpConcurrencyValue >= 0,
            )
        }

        // Fragment packets, length, interval and max split are editable only while fragmenting is
        // enabled. The enable switch has no summary, so its row shows the title alone.
        rows.GroupHeader(stringResource(R.string.title_fragment_settings), fragmentSettings.value) { fragmentSettings.value = it }
        if (fragmentSettings.value) {
            rows.SwitchRow(
                stringResource(R.string.title_pref_fragment_enabled),
                null,
                fragmentEnabled.value,
                { fragmentEnabled.value = it },
            )
            rows.ListRow(
                R.string.title_pref_fragment_packets,
                fragmentPacketsOptions,
                fragmentPacketsValues,
                fragmentPackets.value,
                { fragmentPackets.value = it },
                enabled = fragmentEnabled.value,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_fragment_length),
                fragmentLength.value,
                { fragmentLength.value = it },
                enabled = fragmentEnabled.value,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_fragment_interval),
                fragmentInterval.value,
                { fragmentInterval.value = it },
                enabled = fragmentEnabled.value,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_fragment_maxsplit),
                fragmentMaxsplit.value,
                { fragmentMaxsplit.value = it },
                enabled = fragmentEnabled.value,
                numeric = true,
            )
        }

        rows.GroupHeader(stringResource(R.string.title_observatory_settings), observatorySettings.value) { observatorySettings.value = it }
        if (observatorySettings.value) {
            // The value stored is whatever normalizePositiveDuration returns for the typed text,
            // not the raw input.
            rows.EditRow(
                stringResource(R.string.title_pref_observatory_least_ping_interval),
                observatoryLeastPingInterval.value,
                { value -> observatoryLeastPingInterval.value = model.normalizePositiveDuration(value) },
            )
            rows.EditRow(
                stringResource(R.string.title_pref_observatory_least_load_interval),
                observatoryLeastLoadInterval.value,
                { value -> observatoryLeastLoadInterval.value = model.normalizePositiveDuration(value) },
            )
            rows.ListRow(
                R.string.title_pref_observatory_least_load_method,
                observatoryLeastLoadMethods,
                observatoryLeastLoadMethodValues,
                observatoryLeastLoadMethod.value,
                { observatoryLeastLoadMethod.value = it },
            )
            // Sampling goes through normalizePositiveInt, with "2" passed as the fallback
            // argument. "2" is also the key's default.
            rows.EditRow(
                stringResource(R.string.title_pref_observatory_least_load_sampling),
                observatoryLeastLoadSampling.value,
                { value -> observatoryLeastLoadSampling.value = model.normalizePositiveInt(value, "2") },
                numeric = true,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_observatory_least_load_timeout),
                observatoryLeastLoadTimeout.value,
                { value -> observatoryLeastLoadTimeout.value = model.normalizePositiveDuration(value) },
            )
        }

        // Advanced settings mix plain switches and edit fields with one optional menu row. That
        // row appears only when the caller sets showSystemVpnSettings.
        rows.GroupHeader(stringResource(R.string.title_advanced), advancedSettings.value) { advancedSettings.value = it }
        if (advancedSettings.value) {
            rows.SwitchRow(
                stringResource(R.string.title_pref_is_booted),
                stringResource(R.string.summary_pref_is_booted),
                isBooted.value,
                { isBooted.value = it },
            )
            // The menu row only calls the caller's onOpenVpnSettings lambda. This form does no
            // navigation itself.
            if (showSystemVpnSettings) {
                rows.MenuRow(
                    stringResource(R.string.title_system_vpn_settings),
                    onOpenVpnSettings,
                    stringResource(R.string.summary_system_vpn_settings),
                )
            }
            rows.EditRow(
                stringResource(R.string.title_pref_delay_test_url),
                delayTestUrl.value,
                { delayTestUrl.value = it },
            )
            rows.EditRow(
                stringResource(R.string.title_pref_real_ping_concurrency),
                realPingConcurrency.value,
                { realPingConcurrency.value = it },
                numeric = true,
            )
            rows.EditRow(
                stringResource(R.string.title_pref_ip_api_url),
                ipApiUrl.value,
                { ipApiUrl.value = it },
            )
        }

        rows.GroupHeader(stringResource(R.string.title_mode_settings), modeSettings.value) { modeSettings.value = it }
        if (modeSettings.value) {
            // Changing mode here recomputes isVpnMode and hevTunnelActive on the next
            // recomposition. That enables or disables rows in the VPN and core groups.
            rows.ListRow(
                R.string.title_mode,
                modeOptions,
                modeValues,
                mode.value,
                { mode.value = it },
            )
            rows.MenuRow(
                stringResource(R.string.title_mode_help),
                onOpenModeHelp,
            )
            rows.SwitchRow(
                stringResource(R.string.title_root_mode_enabled),
                stringResource(R.string.summary_root_mode_enabled),
                rootModeEnabled.value,
                {
                    // The new value is written to the preference first, then passed to the view
                    // model. The model is called with the same Boolean the switch produced.
                    rootModeEnabled.value = it
                    // A refused grant turns the switch back off, so the next start is no root start.
                    model.onRootModeChanged(it) { granted -> rootModeEnabled.value = granted }
                },
            )
            rows.SwitchRow(
                stringResource(R.string.title_root_lan_sharing),
                stringResource(R.string.summary_root_lan_sharing),
                rootLanSharing.value,
                {
                    rootLanSharing.value = it
                    model.onRootLanSharingChanged(it) { granted -> rootLanSharing.value = granted }
                },
            )
        }

}

/**
 * Draws the edit dialog's Cancel and OK buttons, aligned to the end of the row. It wires them into
 * the dialog's D-pad focus graph. Up from either button returns to the text field, and left and
 * right move between the two buttons. Each button's own requester is passed to dpadFocusOutline.
 */
@Composable
fun TvSettingsEditActions(
    fieldFocus: FocusRequester,
    dismissFocus: FocusRequester,
    confirmFocus: FocusRequester,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
    ) {
        TextButton(
            onClick = onDismiss,
            modifier = Modifier
                .focusProperties {
                    // Without the explicit up target, D-pad up could leave the dialog's content
                    // rather than return to the field.
                    up = fieldFocus
                    right = confirmFocus
                }
                .dpadFocusOutline(dismissFocus, 24.dp, null, false),
        ) { Text(stringResource(android.R.string.cancel)) }
        TextButton(
            onClick = onConfirm,
            modifier = Modifier
                .focusProperties {
                    up = fieldFocus
                    left = dismissFocus
                }
                .dpadFocusOutline(confirmFocus, 24.dp, null, false),
        ) { Text(stringResource(android.R.string.ok)) }
    }
}

/**
 * Shows a single-field editor for one setting. The field starts with the given value, and the
 * cursor sits at its end. OK passes the field's current text to onConfirm, and Cancel or an
 * outside dismissal calls onDismiss. The buttons live inside the text slot through
 * TvSettingsEditActions, with confirmButton left empty, so they share FocusRequesters with the
 * field.
 */
@Composable
fun TvSettingsEditDialog(
    title: String,
    value: String,
    password: Boolean,
    numeric: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The state is remembered without a key, so it is seeded only once. Example: for value "1500",
    // the text is "1500" and the cursor sits at index 4, after the last digit, so typing appends.
    val inputValue = remember { TextFieldState(value, TextRange(value.length)) }
    val fieldFocus = remember { FocusRequester() }
    val dismissFocus = remember { FocusRequester() }
    val confirmFocus = remember { FocusRequester() }
    val keyboardBottomPadding = remember { mutableStateOf(0.dp) }
    // With decorFitsSystemWindows false, the dialog handles insets itself. The navigation bar and
    // IME padding lift it above the on-screen keyboard.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        modifier = Modifier
            .navigationBarsPadding()
            .imePadding()
            .padding(bottom = keyboardBottomPadding.value),
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // D-pad down from the field jumps straight to OK, skipping Cancel. Cancel is still
                // reachable with left from OK.
                val fieldModifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(fieldFocus)
                    .focusProperties { down = confirmFocus }
                // The password branch uses a secure field without the single-line limit or numeric
                // keyboard. Those options apply only to the plain text branch.
                if (password) {
                    OutlinedSecureTextField(
                        state = inputValue,
                        modifier = fieldModifier,
                        label = { Text(title) },
                    )
                } else {
                    OutlinedTextField(
                        state = inputValue,
                        modifier = fieldModifier,
                        label = { Text(title) },
                        lineLimits = TextFieldLineLimits.SingleLine,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = if (numeric) KeyboardType.Number else KeyboardType.Text,
                        ),
                    )
                }
                // The trailing lambda is the confirm action. It reads the text at click time, so
                // it reports the latest edit.
                TvSettingsEditActions(
                    fieldFocus,
                    dismissFocus,
                    confirmFocus,
                    onDismiss,
                ) { onConfirm(inputValue.text.toString()) }
            }
            LaunchedEffect(Unit) { fieldFocus.requestFocus() }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        properties = DialogProperties(decorFitsSystemWindows = false),
    )
}

/**
 * Shows a scrollable list of (label, value) pairs. The current value is highlighted in the primary
 * colour, and the matching entry gets the initial focus. Tapping an entry passes its value to
 * onSelect, and the Cancel button or an outside dismissal calls onDismiss.
 */
@Composable
fun TvSettingsListDialog(
    title: String,
    entries: List<Pair<String, String>>,
    selectedValue: String?,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit,
) {
    // indexOfFirst returns -1 when nothing matches or selectedValue is null, and takeIf turns that
    // into the fallback 0. Example: with values ["0","1","2"], "2" gives 2, while "9" or null
    // gives 0.
    val selectedIndex = entries.indexOfFirst { it.second == selectedValue }.takeIf { it >= 0 } ?: 0
    // The entry that gets the initial focus: the selected one, or the first one
    val focusValue = entries.getOrNull(selectedIndex)?.second
    // Starting the list scrolled to the selected index means that item is composed when focus is
    // requested. A lazy list composes only visible items, and an unattached FocusRequester cannot
    // take focus.
    val listState = rememberLazyListState(selectedIndex)
    val selectedFocus = remember { FocusRequester() }
    val cancelFocus = remember { FocusRequester() }
    // Cancel sits in the dismiss slot, and confirmButton is empty, because picking an entry acts
    // as confirmation.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.focusRequester(cancelFocus),
            ) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(title) },
        text = {
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Each row is a full-width text button, so the whole row is focusable and
                // clickable with the remote.
                itemsIndexed(entries) { index, entry ->
                    val value = entry.second
                    // Highlighting compares against selectedValue, while focus compares against
                    // focusValue. When nothing matches, the first entry gets focus but no entry is
                    // highlighted. Every entry whose value equals the target gets both the
                    // highlight and the requester.
                    val isSelected = value == selectedValue
                    TextButton(
                        onClick = { onSelect(value) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(if (value == focusValue) Modifier.focusRequester(selectedFocus) else Modifier)
                            .focusProperties {
                                // Only the last entry routes D-pad down to Cancel, so focus leaves
                                // the list exactly at its end.
                                if (index == entries.lastIndex) {
                                    down = cancelFocus
                                }
                            },
                    ) {
                        // The label is the pair's first element, and the pair's second element is
                        // the value passed to onSelect.
                        Text(
                            text = entry.first,
                            color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                        )
                    }
                }
            }
            LaunchedEffect(Unit) {
                // focusValue is null only when entries is empty, and then no requester is
                // attached. Skipping the request avoids focusing a requester that is not attached
                // to any item.
                if (focusValue != null) {
                    selectedFocus.requestFocus()
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}
