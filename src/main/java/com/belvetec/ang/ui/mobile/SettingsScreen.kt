/*
 * The phone settings screen: the same eight collapsible groups, keys, defaults and enable rules as
 * the TV form, drawn with the shared settings rows. Each row holds its key through MmkvManager;
 * the rows with side effects go through the settings handlers (validation and root, the local
 * proxy toggle, group tabs, theme and language, the app picker result).
 */
package com.belvetec.ang.ui.mobile

import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.compose.AppTopBar
import com.belvetec.ang.ui.mobile.compose.SelectListDialog
import com.belvetec.ang.ui.mobile.compose.SettingsEditItem
import com.belvetec.ang.ui.mobile.compose.SettingsItemRow
import com.belvetec.ang.ui.mobile.compose.SettingsSwitchItem
import com.belvetec.ang.ui.mobile.compose.ThemeManager
import com.belvetec.ang.vm.SettingsViewModel
import io.github.acidefluorhydrique.v2rayng.R

/** Key of the per-app package list (comma separated) that the app picker fills. */
const val PREF_PER_APP_PROXY_SET = "pref_per_app_proxy_set"

/**
 * The cast only changes the static type, since generics are erased at runtime, so a
 * MutableState<Boolean> or MutableState<String> can be passed to the handler classes that take
 * MutableState<Any?>. Nothing checks the value type on write, so a handler must write the same
 * type the state already holds, or a later typed read fails with ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> MutableState<T>.any() = this as MutableState<Any?>

/**
 * Collects the system VPN settings flag from the view model and places the settings body in a
 * scrollable column under a top bar that calls onBack.
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onBack: () -> Unit,
    onOpenVpnGuide: () -> Unit,
    onOpenVpnSettings: () -> Unit,
) {
    // The delegated value triggers recomposition whenever the flow emits, and collection pauses
    // while the lifecycle is below its active state, so the advanced group can show or hide its
    // row while the screen is open.
    val systemVpnSettingsAvailable by viewModel.systemVpnSettingsAvailable.collectAsStateWithLifecycle()
    // The scaffold padding is applied before verticalScroll, so the scrolled content starts below
    // the top bar instead of under it.
    Scaffold(topBar = { AppTopBar(title = stringResource(R.string.title_settings), onBack = onBack) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            // The groups and rows inside emit straight into this Column one after another, so
            // their order in SettingsBody is their order on screen.
            SettingsBody(viewModel, systemVpnSettingsAvailable, onOpenVpnGuide, onOpenVpnSettings)
        }
    }
}

/**
 * Binds every setting to a remembered state, derives the enable flags from a few of them on each
 * recomposition, and lays out the eight groups. Rows that read a state, such as the mode or mux
 * switch, are recomposed when that state changes, so enabling follows edits at once.
 */
@Composable
private fun SettingsBody(
    viewModel: SettingsViewModel,
    systemVpnSettingsAvailable: Boolean,
    onOpenVpnGuide: () -> Unit,
    onOpenVpnSettings: () -> Unit,
) {
    val speedEnabled = MmkvManager.rememberMmkvBool("pref_speed_enabled", false)
    val confirmRemove = MmkvManager.rememberMmkvBool("pref_confirm_remove", false)
    val doubleColumnDisplay = MmkvManager.rememberMmkvBool("pref_double_column_display", false)
    val groupAllDisplay = MmkvManager.rememberMmkvBool("pref_group_all_display", false)
    val dynamicColor = MmkvManager.rememberMmkvBool(ThemeManager.PREF_DYNAMIC_COLOR, true)
    // The language handler stores the code itself and compares it with the stored one, so this
    // state is only seeded from storage.
    val language = remember { mutableStateOf(MmkvManager.decodeSettingsString(MmkvManager.PREF_LANGUAGE) ?: "auto") }
    // The stored value is a code string, with "0" as the default, and the night-mode list shows
    // the label whose value matches it.
    val uiModeNight = MmkvManager.rememberMmkvString(ThemeManager.PREF_UI_MODE_NIGHT, "0")

    val ipv6Enabled = MmkvManager.rememberMmkvBool("pref_ipv6_enabled", false)
    val preferIpv6 = MmkvManager.rememberMmkvBool("pref_prefer_ipv6", false)
    val localDnsEnabled = MmkvManager.rememberMmkvBool("pref_local_dns_enabled", false)
    val fakeDnsEnabled = MmkvManager.rememberMmkvBool("pref_fake_dns_enabled", false)
    val vpnDns = MmkvManager.rememberMmkvString("pref_vpn_dns", "")
    val appendHttpProxy = MmkvManager.rememberMmkvBool("pref_append_http_proxy", false)
    val vpnBypassLan = MmkvManager.rememberMmkvString("pref_vpn_bypass_lan", "1")
    // The stored value is an index into the interface address choices, kept as a string, "0" by
    // default.
    val vpnInterfaceAddress = MmkvManager.rememberMmkvString("pref_vpn_interface_address_config_index", "0")
    val vpnMtu = MmkvManager.rememberMmkvString("pref_vpn_mtu", "")
    // The default is true, and the mode default is "VPN", so on a fresh install hevTunnelActive is
    // true and the local proxy switch starts disabled.
    val useHevTunnelV2 = MmkvManager.rememberMmkvBool("pref_use_hev_tunnel_v2", true)
    val hevTunnelLoglevel = MmkvManager.rememberMmkvString("pref_hev_tunnel_loglevel", "warn")
    val hevTunnelRwTimeoutV2 = MmkvManager.rememberMmkvString("pref_hev_tunnel_rw_timeout_v2", "")
    // A comma-separated package list that the row at the picker shows raw as its summary.
    val perAppProxySet = MmkvManager.rememberMmkvString(PREF_PER_APP_PROXY_SET, "")

    val sniffingEnabled = MmkvManager.rememberMmkvBool("pref_sniffing_enabled", true)
    val routeOnlyEnabled = MmkvManager.rememberMmkvBool("pref_route_only_enabled", false)
    // The default is on, which keeps localProxyAvailable true even outside VPN mode until the user
    // turns it off.
    val enableLocalProxy = MmkvManager.rememberMmkvBool("pref_enable_local_proxy", true)
    val proxySharingEnabled = MmkvManager.rememberMmkvBool("pref_proxy_sharing_enabled", false)
    val dynamicSocksPort = MmkvManager.rememberMmkvBool("pref_dynamic_socks_port", false)
    val socksPort = MmkvManager.rememberMmkvString("pref_socks_port", "")
    val socksUsername = MmkvManager.rememberMmkvString("pref_socks_username", "")
    val socksPassword = MmkvManager.rememberMmkvString("pref_socks_password", "")
    val socksEnableUdp = MmkvManager.rememberMmkvBool("pref_socks_enable_udp", true)
    val remoteDns = MmkvManager.rememberMmkvString("pref_remote_dns", "")
    val domesticDns = MmkvManager.rememberMmkvString("pref_domestic_dns", "")
    val dnsParallelQuery = MmkvManager.rememberMmkvBool("pref_dns_parallel_query", false)
    val dnsServeStale = MmkvManager.rememberMmkvBool("pref_dns_serve_stale", false)
    val dnsValidateRegion = MmkvManager.rememberMmkvBool("pref_dns_validate_region", true)
    val dnsHosts = MmkvManager.rememberMmkvString("pref_dns_hosts", "")
    val coreLoglevel = MmkvManager.rememberMmkvString("pref_core_loglevel", "warning")
    val outboundDomainResolveMethod = MmkvManager.rememberMmkvString("pref_outbound_domain_resolve_method", "1")
    val hysteriaPortHoppingInterval = MmkvManager.rememberMmkvString("pref_hysteria_port_hopping_interval", "30")

    val muxEnabled = MmkvManager.rememberMmkvBool("pref_mux_enabled", false)
    // Mux concurrency values are kept as strings and parsed only where a rule needs a number.
    val muxConcurrency = MmkvManager.rememberMmkvString("pref_mux_concurrency", "8")
    val muxXudpConcurrency = MmkvManager.rememberMmkvString("pref_mux_xudp_concurrency", "8")
    val muxXudpQuic = MmkvManager.rememberMmkvString("pref_mux_xudp_quic", "reject")

    val fragmentEnabled = MmkvManager.rememberMmkvBool("pref_fragment_enabled", false)
    val fragmentPackets = MmkvManager.rememberMmkvString("pref_fragment_packets", "tlshello")
    val fragmentLength = MmkvManager.rememberMmkvString("pref_fragment_length", "50-100")
    val fragmentInterval = MmkvManager.rememberMmkvString("pref_fragment_interval", "10-20")
    val fragmentMaxsplit = MmkvManager.rememberMmkvString("pref_fragment_maxsplit", "10")

    val leastPingInterval = MmkvManager.rememberMmkvString("pref_observatory_least_ping_interval", "3m")
    val leastLoadInterval = MmkvManager.rememberMmkvString("pref_observatory_least_load_interval", "5m")
    val leastLoadMethod = MmkvManager.rememberMmkvString("pref_observatory_least_load_method", "HEAD")
    val leastLoadSampling = MmkvManager.rememberMmkvString("pref_observatory_least_load_sampling", "2")
    val leastLoadTimeout = MmkvManager.rememberMmkvString("pref_observatory_least_load_timeout", "30s")

    val isBooted = MmkvManager.rememberMmkvBool("pref_is_booted", false)
    val delayTestUrl = MmkvManager.rememberMmkvString("pref_delay_test_url", "")
    val realPingConcurrency = MmkvManager.rememberMmkvString("pref_real_ping_concurrency", "16")
    val ipApiUrl = MmkvManager.rememberMmkvString("pref_ip_api_url", "")

    // isVpnMode matches this value exactly against "VPN", so any other value from mode_value
    // disables every VPN-only row.
    val mode = MmkvManager.rememberMmkvString("pref_mode", "VPN")
    val rootModeEnabled = MmkvManager.rememberMmkvBool("pref_root_mode_enabled", false)
    val rootLanSharing = MmkvManager.rememberMmkvBool("pref_root_lan_sharing", false)

    // These flags are recomputed on each recomposition. Example: mode "VPN" and HEV on give
    // hevTunnelActive true, so localProxyAvailable is true whatever enableLocalProxy holds. With
    // any other mode, localProxyAvailable equals enableLocalProxy.
    val isVpnMode = mode.value == "VPN"
    val hevTunnelActive = isVpnMode && useHevTunnelV2.value
    val localProxyAvailable = enableLocalProxy.value || hevTunnelActive
    // Dynamic colour needs Android 12 (API 31) or later, and below that the switch is shown but
    // disabled.
    val dynamicColorSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    // The key is a constant for the device, so the effect runs once each time the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(dynamicColorSupported) { SettingsScreenDynamicColorEffect(dynamicColorSupported, dynamicColor.any()) }

    val context = LocalContext.current
    // The launcher must be registered during composition, on every pass, so the click at the
    // picker row can launch it. Its ActivityResult is handed to SettingsStateSetter id 15 over the
    // package list state.
    val appPicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        SettingsStateSetter(perAppProxySet.any(), 15)(it)
    }

    Group(R.string.title_ui_settings) {
        SwitchRow(R.string.title_pref_speed_enabled, R.string.summary_pref_speed_enabled, speedEnabled)
        SwitchRow(R.string.title_pref_confirm_remove, R.string.summary_pref_confirm_remove, confirmRemove)
        SwitchRow(R.string.title_pref_double_column_display, R.string.summary_pref_double_column_display, doubleColumnDisplay)
        // Unlike most switches, this one does not write its state directly and goes through
        // SettingsSetupStateSetter id 16.
        SwitchRow(R.string.title_pref_group_all_display, R.string.summary_pref_group_all_display, groupAllDisplay,
            onChange = SettingsSetupStateSetter(groupAllDisplay.any(), 16))
        // StateChangeHandler id 5 stores the Boolean and pushes it to ThemeManager at once. A new
        // handler is built for each change, which is cheap because it only holds the state and id.
        SwitchRow(R.string.title_pref_dynamic_color, R.string.summary_pref_dynamic_color, dynamicColor, dynamicColorSupported,
            { StateChangeHandler(dynamicColor.any(), 5)(it) })
        // StateChangeHandler id 10 keeps the picked value in the state, stores the language code
        // if it changed and applies the locale on every pick.
        ListRow(R.string.title_language, R.array.language_select, R.array.language_select_value, language,
            onSelect = { StateChangeHandler(language.any(), 10)(it) })
        // Id 11 writes the picked code to storage and to ThemeManager's theme mode.
        ListRow(R.string.title_pref_ui_mode_night, R.array.ui_mode_night, R.array.ui_mode_night_value, uiModeNight,
            onSelect = { StateChangeHandler(uiModeNight.any(), 11)(it) })
    }

    Group(R.string.title_vpn_settings) {
        SwitchRow(R.string.title_pref_ipv6_enabled, R.string.summary_pref_ipv6_enabled, ipv6Enabled)
        SwitchRow(R.string.title_pref_prefer_ipv6, R.string.summary_pref_prefer_ipv6, preferIpv6)
        // Local DNS and the VPN DNS field exclude each other. With local DNS on, fake DNS becomes
        // editable and the VPN DNS field is disabled, and with it off the reverse holds. Both
        // require VPN mode.
        SwitchRow(R.string.title_pref_local_dns_enabled, R.string.summary_pref_local_dns_enabled, localDnsEnabled, isVpnMode)
        SwitchRow(R.string.title_pref_fake_dns_enabled, R.string.summary_pref_fake_dns_enabled, fakeDnsEnabled, isVpnMode && localDnsEnabled.value)
        EditRow(R.string.title_pref_vpn_dns, vpnDns, isVpnMode && !localDnsEnabled.value)
        SwitchRow(R.string.title_pref_append_http_proxy, R.string.summary_pref_append_http_proxy, appendHttpProxy, localProxyAvailable)
        ListRow(R.string.title_pref_vpn_bypass_lan, R.array.vpn_bypass_lan, R.array.vpn_bypass_lan_value, vpnBypassLan, isVpnMode)
        ListRow(R.string.title_pref_vpn_interface_address, R.array.vpn_interface_address, R.array.vpn_interface_address_value, vpnInterfaceAddress, isVpnMode)
        EditRow(R.string.title_pref_vpn_mtu, vpnMtu, isVpnMode)
        // The trailing lambda is the onChange argument. Example: HEV on and local proxy off, the
        // user turns HEV off, and local proxy is switched on in the same call, so
        // localProxyAvailable stays true.
        SwitchRow(R.string.title_pref_use_hev_tunnel, R.string.summary_pref_use_hev_tunnel, useHevTunnelV2, isVpnMode) {
            useHevTunnelV2.value = it
            // Never leave both sources of the local proxy off.
            if (!it && !enableLocalProxy.value) enableLocalProxy.value = true
        }
        // The same array serves as labels and values, so the stored log level is the text shown.
        ListRow(R.string.title_pref_hev_tunnel_loglevel, R.array.hev_tunnel_loglevel, R.array.hev_tunnel_loglevel, hevTunnelLoglevel, hevTunnelActive)
        EditRow(R.string.title_pref_hev_tunnel_rw_timeout, hevTunnelRwTimeoutV2, hevTunnelActive)
        // Empty pieces are dropped, so an empty stored string sends an empty list and "a,,b" sends
        // a and b. The updated list comes back through the launcher callback.
        SettingsItemRow(title = stringResource(R.string.per_app_proxy_settings), summary = perAppProxySet.value, enabled = isVpnMode, onClick = {
            val selected = ArrayList(perAppProxySet.value.split(",").filter { it.isNotEmpty() })
            appPicker.launch(Intent(context, AppPickerActivity::class.java).putStringArrayListExtra("selected_packages", selected))
        })
    }

    Group(R.string.title_core_settings) {
        SwitchRow(R.string.title_pref_sniffing_enabled, R.string.summary_pref_sniffing_enabled, sniffingEnabled)
        SwitchRow(R.string.title_pref_route_only_enabled, R.string.summary_pref_route_only_enabled, routeOnlyEnabled)
        // The switch is locked while HEV is active. Its handler captures hevTunnelActive as
        // computed in this composition and also gets the append HTTP proxy state.
        SwitchRow(R.string.title_pref_enable_local_proxy, R.string.summary_pref_enable_local_proxy, enableLocalProxy, !hevTunnelActive,
            SettingsToggleHandler(hevTunnelActive, enableLocalProxy.any(), appendHttpProxy.any(), 0))
        SwitchRow(R.string.title_pref_proxy_sharing_enabled, R.string.summary_pref_proxy_sharing_enabled, proxySharingEnabled, localProxyAvailable)
        SwitchRow(R.string.title_pref_dynamic_socks_port, R.string.summary_pref_dynamic_socks_port, dynamicSocksPort, localProxyAvailable)
        // A fixed port can be typed only when the local proxy is available and the dynamic port is
        // off.
        EditRow(R.string.title_pref_socks_port, socksPort, localProxyAvailable && !dynamicSocksPort.value)
        EditRow(R.string.title_pref_socks_username, socksUsername, localProxyAvailable)
        EditRow(R.string.title_pref_socks_password, socksPassword, localProxyAvailable)
        SwitchRow(R.string.title_pref_socks_enable_udp, R.string.summary_pref_socks_enable_udp, socksEnableUdp, localProxyAvailable)
        // The DNS and core rows in this group have no enable rule and are always editable.
        EditRow(R.string.title_pref_remote_dns, remoteDns)
        EditRow(R.string.title_pref_domestic_dns, domesticDns)
        SwitchRow(R.string.title_dns_parallel_query, R.string.summary_dns_parallel_query, dnsParallelQuery)
        SwitchRow(R.string.title_dns_serve_stale, R.string.summary_dns_serve_stale, dnsServeStale)
        SwitchRow(R.string.title_pref_dns_validate_region, R.string.summary_pref_dns_validate_region, dnsValidateRegion)
        EditRow(R.string.title_pref_dns_hosts, dnsHosts)
        ListRow(R.string.title_core_loglevel, R.array.core_loglevel, R.array.core_loglevel, coreLoglevel)
        ListRow(R.string.title_outbound_domain_resolve_method, R.array.outbound_domain_resolve_method,
            R.array.outbound_domain_resolve_method_value, outboundDomainResolveMethod)
        EditRow(R.string.title_pref_hysteria_port_hopping_interval, hysteriaPortHoppingInterval)
    }

    Group(R.string.title_mux_settings) {
        SwitchRow(R.string.title_pref_mux_enabled, R.string.summary_pref_mux_enabled, muxEnabled)
        // Both concurrency fields are editable only while mux is on.
        EditRow(R.string.title_pref_mux_concurrency, muxConcurrency, muxEnabled.value)
        EditRow(R.string.title_pref_mux_xudp_concurrency, muxXudpConcurrency, muxEnabled.value)
        ListRow(R.string.title_pref_mux_xudp_quic, R.array.mux_xudp_quic_entries, R.array.mux_xudp_quic_value, muxXudpQuic,
            muxEnabled.value && (muxXudpConcurrency.value.toIntOrNull() ?: 8) >= 0)
    }

    Group(R.string.title_fragment_settings) {
        // A null summary passes a null subtitle, so this row shows no summary line.
        SwitchRow(R.string.title_pref_fragment_enabled, null, fragmentEnabled)
        ListRow(R.string.title_pref_fragment_packets, R.array.fragment_packets, R.array.fragment_packets, fragmentPackets, fragmentEnabled.value)
        EditRow(R.string.title_pref_fragment_length, fragmentLength, fragmentEnabled.value)
        EditRow(R.string.title_pref_fragment_interval, fragmentInterval, fragmentEnabled.value)
        EditRow(R.string.title_pref_fragment_maxsplit, fragmentMaxsplit, fragmentEnabled.value)
    }

    Group(R.string.title_observatory_settings) {
        // Observatory values go through SettingsValidationHandler ids 0 to 3 with the view model.
        // What is stored is up to the handler, while the field keeps showing the typed text.
        EditRow(R.string.title_pref_observatory_least_ping_interval, leastPingInterval,
            onChange = SettingsValidationHandler(viewModel, leastPingInterval.any(), 0))
        EditRow(R.string.title_pref_observatory_least_load_interval, leastLoadInterval,
            onChange = SettingsValidationHandler(viewModel, leastLoadInterval.any(), 1))
        ListRow(R.string.title_pref_observatory_least_load_method, R.array.observatory_least_load_method,
            R.array.observatory_least_load_method, leastLoadMethod)
        EditRow(R.string.title_pref_observatory_least_load_sampling, leastLoadSampling,
            onChange = SettingsValidationHandler(viewModel, leastLoadSampling.any(), 2))
        EditRow(R.string.title_pref_observatory_least_load_timeout, leastLoadTimeout,
            onChange = SettingsValidationHandler(viewModel, leastLoadTimeout.any(), 3))
    }

    Group(R.string.title_advanced) {
        SwitchRow(R.string.title_pref_is_booted, R.string.summary_pref_is_booted, isBooted)
        // When the flag is false, this row is left out rather than shown disabled.
        if (systemVpnSettingsAvailable) {
            SettingsItemRow(title = stringResource(R.string.title_system_vpn_settings),
                summary = stringResource(R.string.summary_system_vpn_settings), onClick = onOpenVpnSettings)
        }
        EditRow(R.string.title_pref_delay_test_url, delayTestUrl)
        EditRow(R.string.title_pref_real_ping_concurrency, realPingConcurrency)
        EditRow(R.string.title_pref_ip_api_url, ipApiUrl)
    }

    Group(R.string.title_mode_settings) {
        // A new mode updates isVpnMode on the next recomposition, which switches every
        // VPN-dependent row above.
        ListRow(R.string.title_mode, R.array.mode_entries, R.array.mode_value, mode)
        SettingsItemRow(title = stringResource(R.string.title_mode_help), onClick = onOpenVpnGuide)
        // Both root switches go through validation handlers 4 and 5 instead of the default direct
        // write.
        SwitchRow(R.string.title_root_mode_enabled, R.string.summary_root_mode_enabled, rootModeEnabled,
            onChange = SettingsValidationHandler(viewModel, rootModeEnabled.any(), 4))
        SwitchRow(R.string.title_root_lan_sharing, R.string.summary_root_lan_sharing, rootLanSharing,
            onChange = SettingsValidationHandler(viewModel, rootLanSharing.any(), 5))
    }
}

/**
 * Each group starts collapsed, and rememberSaveable keeps its expanded flag across configuration
 * changes, keyed by its call position. Collapsed content leaves composition, so the rows'
 * remembered state, such as EditRow text and open dialogs, is dropped and seeded again on expand.
 */
@Composable
private fun Group(title: Int, content: @Composable () -> Unit) {
    var expanded by rememberSaveable { mutableStateOf(false) }
    // The header row toggles the group, and its trailing arrow points up while expanded. The arrow
    // has no content description because the title already labels the row.
    SettingsItemRow(title = stringResource(title), onClick = { expanded = !expanded }) {
        Icon(if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, contentDescription = null)
    }
    if (expanded) content()
}

/**
 * By default a switch writes its new value straight into the state. Rows with side effects pass
 * their own onChange, and enabled defaults to true.
 */
@Composable
private fun SwitchRow(
    title: Int,
    summary: Int?,
    state: MutableState<Boolean>,
    enabled: Boolean = true,
    onChange: (Boolean) -> Unit = { state.value = it },
) = SettingsSwitchItem(
    title = stringResource(title),
    subtitle = summary?.let { stringResource(it) },
    checked = state.value,
    onCheckedChange = onChange,
    enabled = enabled,
)

/** The field keeps what is typed; onChange decides what is stored (a validator may refuse it). */
@Composable
private fun EditRow(title: Int, state: MutableState<String>, enabled: Boolean = true, onChange: (String) -> Unit = { state.value = it }) {
    // The text is seeded once and has no key, so later changes to the state, such as a validator
    // storing something else, do not reach the field until it leaves composition. Collapsing and
    // reopening the group shows the stored value again.
    var text by remember { mutableStateOf(state.value) }
    // Every keystroke first updates the shown text and then passes the same string to onChange.
    SettingsEditItem(stringResource(title), text, { text = it; onChange(it) }, enabled = enabled)
}

/**
 * Shows the label of the stored value and opens a pick dialog. Labels and values are paired by
 * position, and zip stops at the shorter array.
 */
@Composable
private fun ListRow(
    title: Int,
    entries: Int,
    values: Int,
    state: MutableState<String>,
    enabled: Boolean = true,
    onSelect: (String) -> Unit = { state.value = it },
) {
    val name = stringResource(title)
    val options = stringArrayResource(entries).zip(stringArrayResource(values))
    // Example: with mode "VPN" and a pair whose value is "VPN", the summary shows its label. A
    // stored value that is in no pair leaves current null, and the summary falls back to the raw
    // stored string.
    val current = options.firstOrNull { it.second == state.value }
    var shown by remember { mutableStateOf(false) }
    SettingsItemRow(title = name, summary = current?.first ?: state.value, enabled = enabled, onClick = { shown = true })
    if (shown) {
        // Picking hides the dialog before onSelect runs with the pair's value, and dismissing only
        // hides it. current marks the stored choice, or is null when nothing matches.
        SelectListDialog(options, { it.first }, { shown = false; onSelect(it.second) }, { shown = false }, name, current)
    }
}
