/*
 * The About screen (project links, the open source licences page shipped in the app's assets, the
 * version and application id) and the update-check screen that CheckUpdateActivity shows: checking,
 * the latest version or a newer one with its release link, or the failure.
 */
package com.belvetec.ang.ui.mobile

import android.webkit.WebView
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.ui.mobile.compose.AppTopBar
import com.belvetec.ang.ui.mobile.compose.NavigationBarsSpacer
import com.belvetec.ang.ui.mobile.compose.SettingsMenuItem
import com.belvetec.ang.ui.mobile.compose.VersionInfoBlock
import com.belvetec.ang.util.Utils
import com.belvetec.ang.vm.AboutViewModel
import com.belvetec.ang.vm.CheckUpdateViewModel
import com.belvetec.ang.vm.CheckUpdateViewModel.UpdateState
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Hosts the About screen. Back closes the activity, and the translators entry opens its link with
 * the activity itself as the context, while the other links use the composition's context.
 */
class AboutActivity : BaseComponentActivity() {

    /**
     * The viewModels() delegate scopes the view model to this activity, so it outlives
     * configuration changes such as rotation.
     */
    private val viewModel: AboutViewModel by viewModels()

    @Composable
    override fun ScreenContent() {
        AboutScreen(
            viewModel = viewModel,
            onBack = { finish() },
            onTranslatorsClick = { viewModel.openLink(this, AboutViewModel.TRANSLATORS_URL) },
        )
    }
}

/**
 * Each menu row opens one of the view model's fixed links through openLink. The licences row is
 * the exception: it only raises the in-app dialog below.
 */
@Composable
fun AboutScreen(viewModel: AboutViewModel, onBack: () -> Unit, onTranslatorsClick: () -> Unit) {
    val context = LocalContext.current
    // rememberSaveable keeps the flag in saved instance state, so an open licences dialog reopens
    // after rotation instead of closing.
    var showLicenses by rememberSaveable { mutableStateOf(false) }
    // The Scaffold's padding is applied to the column so the first rows are not drawn under the
    // top bar.
    Scaffold(topBar = { AppTopBar(stringResource(R.string.title_about), onBack) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            SettingsMenuItem(painterResource(R.drawable.ic_source_code_24dp), stringResource(R.string.title_source_code), {
                viewModel.openLink(context, AboutViewModel.SOURCE_URL)
            })
            // The licences page is an app asset, not a web link, so it is shown in a dialog rather
            // than handed to openLink.
            SettingsMenuItem(painterResource(R.drawable.license_24px), stringResource(R.string.title_oss_license), {
                showLicenses = true
            })
            SettingsMenuItem(painterResource(R.drawable.ic_translate_24dp), stringResource(R.string.title_translators), onTranslatorsClick)
            SettingsMenuItem(painterResource(R.drawable.ic_feedback_24dp), stringResource(R.string.title_pref_feedback), {
                viewModel.openLink(context, AboutViewModel.FEEDBACK_URL)
            })
            SettingsMenuItem(painterResource(R.drawable.ic_telegram_24dp), stringResource(R.string.title_tg_channel), {
                viewModel.openLink(context, AboutViewModel.CHANNEL_URL)
            })
            SettingsMenuItem(painterResource(R.drawable.ic_privacy_24dp), stringResource(R.string.title_privacy_policy), {
                viewModel.openLink(context, AboutViewModel.PRIVACY_URL)
            })
            VersionInfoBlock(viewModel.versionText, viewModel.appIdText)
            NavigationBarsSpacer()
        }
    }
    // The dialog is composed outside the Scaffold and only while the flag is true. A tap outside
    // and the OK button both clear the flag, which removes it.
    if (showLicenses) {
        // The WebView is built in the factory when the dialog enters composition and loads the
        // bundled HTML file. Its height is capped at 300dp so a long licence page scrolls inside
        // the view and leaves the OK button visible.
        AlertDialog(
            onDismissRequest = { showLicenses = false },
            title = { Text(stringResource(R.string.title_oss_license)) },
            text = {
                AndroidView(
                    factory = { WebView(it).apply { loadUrl("file:///android_asset/webview/open_source_licenses.html") } },
                    modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp),
                )
            },
            confirmButton = {
                TextButton(onClick = { showLicenses = false }) { Text(stringResource(android.R.string.ok)) }
            },
        )
    }
}

/**
 * Shows exactly one branch per UpdateState, so a new state in the view model needs a new branch
 * here.
 */
@Composable
fun CheckUpdateScreen(viewModel: CheckUpdateViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    // The update state is collected only while the lifecycle is at least started, so a screen in
    // the background stops collecting.
    val state by viewModel.updateState.collectAsStateWithLifecycle()
    Scaffold(topBar = { AppTopBar(stringResource(R.string.title_check_update), onBack) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Binding the state to a local val lets the when smart-cast it, which the delegated
            // property would not allow; s.version and s.url rely on this.
            when (val s = state) {
                // Checking is a single object matched by equality; the other states carry data and
                // are matched by type.
                UpdateState.Checking -> {
                    CircularProgressIndicator()
                    Text(stringResource(R.string.update_checking))
                }
                is UpdateState.UpToDate -> Text(stringResource(R.string.update_already_latest_version, s.version))
                is UpdateState.NewVersion -> {
                    Text(stringResource(R.string.update_new_version_found, s.version))
                    // The release link comes from the NewVersion state itself and is opened with
                    // Utils.openUri.
                    TextButton(onClick = { Utils.openUri(context, s.url) }) { Text(stringResource(R.string.update_open_release)) }
                }
                is UpdateState.Failed -> Text(stringResource(R.string.update_check_failed, s.message))
            }
        }
    }
}
