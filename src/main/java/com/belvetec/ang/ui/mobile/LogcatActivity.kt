/*
 * The Logcat screen: the app's log lines with a search filter, reload, clear and share. Sharing
 * writes the filtered lines to a cache file (LogcatViewModel.shareLogcat) and offers it to other
 * apps through the FileProvider, with read permission on its uri.
 */
package com.belvetec.ang.ui.mobile

import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.ui.mobile.compose.AppTopBar
import com.belvetec.ang.vm.LogcatViewModel
import io.github.acidefluorhydrique.v2rayng.R
import kotlinx.coroutines.launch

/**
 * Shows LogcatScreen and turns the view model's share event into a share chooser. The logs and the
 * filter live in the view model.
 */
class LogcatActivity : BaseComponentActivity() {

    /**
     * The viewModels() delegate scopes the view model to the activity, so the logs survive
     * configuration changes.
     */
    private val viewModel: LogcatViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are collected only while the activity is at least started. Collection stops on
        // stop and begins again on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewModelEvent.collect { event ->
                    if (event is LogcatViewModel.LogcatViewModelEvent.ShareLogcat) {
                        // The intent sends the log file as a text/plain stream. The title is used
                        // as both the subject and the title, so receivers that read either one get
                        // a name.
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_STREAM, event.uri)
                            putExtra(Intent.EXTRA_SUBJECT, event.title)
                            putExtra(Intent.EXTRA_TITLE, event.title)
                            // Without this flag the receiving app could not open the content uri.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // The clip carries the uri so the read permission reaches the receiver.
                            clipData = ClipData.newUri(contentResolver, event.title, event.uri)
                        }
                        // The chooser is built around the send intent, so the user picks the
                        // target app each time.
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.logcat_share)))
                    }
                }
            }
        }
        // Logs load only on a fresh start. After recreation the view model already holds them, and
        // reloading would discard the current list.
        if (savedInstanceState == null) viewModel.loadLogs()
    }

    /**
     * Back finishes the activity.
     */
    @Composable
    override fun ScreenContent() {
        LogcatScreen(viewModel, onBack = { finish() })
    }
}

/**
 * Reads the filtered lines, the filter text and the loading flag as lifecycle-aware state, and
 * sends every action to the view model.
 */
@Composable
fun LogcatScreen(viewModel: LogcatViewModel, onBack: () -> Unit) {
    val logs by viewModel.filteredLogs.collectAsStateWithLifecycle()
    val filter by viewModel.filter.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    // Unlike the app lists, this uses rememberSaveable, so an open search field stays open across
    // recreation.
    var searchActive by rememberSaveable { mutableStateOf(false) }
    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.title_logcat),
                onBack = onBack,
                isLoading = isLoading,
                searchActive = searchActive,
                searchQuery = filter,
                onSearchQueryChange = viewModel::setFilter,
                // The filter stays when search closes: the actions (share) show only then, on the filtered lines.
                onCloseSearch = { searchActive = false },
            ) {
                // The actions are search, reload, clear and share.
                IconButton(onClick = { searchActive = true }) {
                    Icon(painterResource(R.drawable.ic_search_24dp), stringResource(R.string.acc_search))
                }
                // Reloading reads the logs again through the view model.
                IconButton(onClick = { viewModel.loadLogs() }) {
                    Icon(painterResource(R.drawable.ic_refresh_24dp), stringResource(R.string.acc_refresh))
                }
                // Clearing goes through the view model's clearLogs.
                IconButton(onClick = { viewModel.clearLogs() }) {
                    Icon(painterResource(R.drawable.ic_delete_24dp), stringResource(R.string.acc_clear_log))
                }
                // Sharing only asks the view model. The file uri comes back as a ShareLogcat
                // event, which the collector in onCreate handles.
                IconButton(onClick = { viewModel.share() }) {
                    Icon(painterResource(R.drawable.ic_share_24dp), stringResource(R.string.acc_share_log))
                }
            }
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 8.dp)) {
            // The rows have no key, so each line is identified by its position in the list.
            items(logs) { line -> Text(line, style = MaterialTheme.typography.bodySmall) }
        }
    }
}
