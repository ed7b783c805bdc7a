/*
 * Acts as one function object that runs one of eleven unrelated callbacks, chosen by classId: a
 * permission-result handler, a reader that turns work-info rows into WorkInfoPojo objects, menu,
 * drawer and profile-row handlers, lazy-list content builders, and focus or layout registrations
 * that return a dispose handle. Each branch casts first, second, third and the invoke argument to
 * the types it expects, so a caller must pair a classId with matching captures or a
 * ClassCastException is thrown. Nothing is kept between calls apart from the three captured
 * values; changes go into the states, maps and lists passed in. Branches that only act return
 * Unit; the others return a list or a dispose handle.
 */
package com.belvetec.ang.helper

import android.content.Context
import android.view.View
import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`
import androidx.collection.ArrayMap
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager
import androidx.room.RoomRawQuery
import androidx.room.driver.SupportSQLiteConnection
import androidx.room.util.byteArrayToSetOfTriggers
import androidx.room.util.intToBackoffPolicy
import androidx.room.util.intToNetworkType
import androidx.room.util.intToState
import androidx.room.util.`toNetworkRequest$work_runtime`
import androidx.tracing.Trace
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.impl.model.RawWorkInfoDao_Impl
import androidx.work.impl.model.WorkSpec
import coil3.ImageLoader
import coil3.util.DrawableUtils
import coil3.util.dispatchMessage
import com.belvetec.ang.enums.PermissionType
import com.belvetec.ang.handler.AppNotificationType
import com.belvetec.ang.ui.mobile.AppPickerMenuAction
import com.belvetec.ang.ui.mobile.LogcatItems
import com.belvetec.ang.ui.mobile.base.HelperBaseComponentActivity
import com.belvetec.ang.ui.mobile.compose.EditorFocus
import com.belvetec.ang.ui.mobile.compose.EditorFocusOnDispose
import com.belvetec.ang.ui.mobile.compose.ServerSelectListGlobalLayoutListener
import com.belvetec.ang.ui.mobile.main.component.MainDestination
import com.belvetec.ang.ui.mobile.main.component.MainScreenDrawerLaunch
import com.belvetec.ang.ui.mobile.main.component.MainServerPageContent
import com.belvetec.ang.ui.mobile.main.component.ServerRowUiModel
import com.belvetec.ang.ui.tv.main.ProfileRowAction
import com.belvetec.ang.ui.tv.main.TvMainDialogActions
import com.belvetec.ang.ui.tv.settings.TvSettingsRows
import com.belvetec.ang.vm.TaskerViewModel
import io.github.acidefluorhydrique.v2rayng.R
import kotlin.coroutines.`CombinedContext$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Handshake

/**
 * Shared callback whose behaviour is selected by [classId]; the meaning of
 * [first], [second] and [third] depends on that selector.
 */
class PermissionHelperLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Byte,
) : (Any?) -> Any? {

    /**
     * The casts to generic types such as MutableState<Boolean> and State<List<String>> are
     * unchecked at runtime, so a wrong type argument only fails later, when an element or value is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // The byte is widened to Int, so any value outside 0 to 9, including negative bytes,
        // reaches the settings-row branch at the end.
        return when (classId.toInt()) {
            // obj must be a non-null Boolean; true runs onGranted and shows nothing, false builds
            // a denial message.
            0 -> {
                // Permission result: run the granted action or report the denial.
                val onGranted = first as Function0<*>
                val builder = second as ImageLoader.Builder
                val permissionType = third as PermissionType
                if (obj as Boolean) {
                    onGranted.invoke()
                } else {
                    // The builder's application is cast to HelperBaseComponentActivity and used
                    // only as a Context for string lookups; any other application type throws
                    // here.
                    val context: Context = builder.application as HelperBaseComponentActivity
                    // The when has no else, so every PermissionType constant needs a label here;
                    // for CAMERA, permission_camera is looked up and becomes the format argument
                    // of toast_permission_denied_for.
                    val labelResId = when (permissionType) {
                        PermissionType.CAMERA -> R.string.permission_camera
                        PermissionType.POST_NOTIFICATIONS -> R.string.permission_notification
                        PermissionType.ACCESS_LOCAL_NETWORK -> R.string.permission_local_network
                    }
                    val message = context.getString(
                        R.string.toast_permission_denied_for,
                        context.getString(labelResId)
                    )
                    // The formatted message goes to dispatchMessage with the NORMAL notification
                    // type; onGranted is not called on this path.
                    dispatchMessage(message, AppNotificationType.NORMAL)
                }
                Unit
            }
            // obj must be a SupportSQLiteConnection; the branch returns an ArrayList of
            // WorkInfoPojo built from every row the statement yields.
            1 -> {
                // Reads work info rows together with their tags and progress.
                val sql = first as String
                val query = second as RoomRawQuery
                val dao = third as RawWorkInfoDao_Impl
                val connection = obj as SupportSQLiteConnection
                // The SQL text comes from first, and query only supplies the bindings; the
                // statement is closed in the finally block even when a row fails.
                val statement = connection.prepare(sql)
                try {
                    // Bindings are applied before the first step, because the loops below read
                    // results from this statement.
                    query.getBindingFunction().invoke(statement)
                    // An index of -1 marks a column that is absent from the result; the second
                    // pass throws for required columns and uses 0 or false for optional ones.
                    val idIndex = Trace.columnIndexOf(statement, "id")
                    val stateIndex = Trace.columnIndexOf(statement, "state")
                    val outputIndex = Trace.columnIndexOf(statement, "output")
                    val initialDelayIndex = Trace.columnIndexOf(statement, "initial_delay")
                    val intervalDurationIndex = Trace.columnIndexOf(statement, "interval_duration")
                    val flexDurationIndex = Trace.columnIndexOf(statement, "flex_duration")
                    val runAttemptCountIndex = Trace.columnIndexOf(statement, "run_attempt_count")
                    val backoffPolicyIndex = Trace.columnIndexOf(statement, "backoff_policy")
                    val backoffDelayDurationIndex = Trace.columnIndexOf(statement, "backoff_delay_duration")
                    val lastEnqueueTimeIndex = Trace.columnIndexOf(statement, "last_enqueue_time")
                    val periodCountIndex = Trace.columnIndexOf(statement, "period_count")
                    val generationIndex = Trace.columnIndexOf(statement, "generation")
                    val nextScheduleTimeOverrideIndex = Trace.columnIndexOf(statement, "next_schedule_time_override")
                    val stopReasonIndex = Trace.columnIndexOf(statement, "stop_reason")
                    val workerClassNameIndex = Trace.columnIndexOf(statement, "worker_class_name")
                    val requiredNetworkTypeIndex = Trace.columnIndexOf(statement, "required_network_type")
                    val requiredNetworkRequestIndex = Trace.columnIndexOf(statement, "required_network_request")
                    val requiresChargingIndex = Trace.columnIndexOf(statement, "requires_charging")
                    val requiresDeviceIdleIndex = Trace.columnIndexOf(statement, "requires_device_idle")
                    val requiresBatteryNotLowIndex = Trace.columnIndexOf(statement, "requires_battery_not_low")
                    val requiresStorageNotLowIndex = Trace.columnIndexOf(statement, "requires_storage_not_low")
                    val triggerContentUpdateDelayIndex = Trace.columnIndexOf(statement, "trigger_content_update_delay")
                    val triggerMaxContentDelayIndex = Trace.columnIndexOf(statement, "trigger_max_content_delay")
                    val contentUriTriggersIndex = Trace.columnIndexOf(statement, "content_uri_triggers")
                    // Both maps are keyed by work id and start with capacity 0; each id gets its
                    // own empty list before the relationship fetches run.
                    val tagsById = ArrayMap<String, ArrayList<String>>(0)
                    val progressById = ArrayMap<String, ArrayList<Data>>(0)
                    // First pass: collect ids for the relationship lookups.
                    while (statement.step()) {
                        val tagKey = statement.getText(idIndex)
                        if (!tagsById.containsKey(tagKey)) {
                            tagsById.put(tagKey, ArrayList())
                        }
                        val progressKey = statement.getText(idIndex)
                        if (!progressById.containsKey(progressKey)) {
                            progressById.put(progressKey, ArrayList())
                        }
                    }
                    // Rewinds the statement so that the second loop walks the same rows again
                    // after the relationship fetches.
                    statement.reset()
                    // The dao fills the prepared lists with tags and progress for the collected
                    // ids, using the same connection, before any pojo is built.
                    dao.__fetchRelationshipWorkTagAsjavaLangString(connection, tagsById)
                    dao.__fetchRelationshipWorkProgressAsandroidxWorkData(connection, progressById)
                    val result = ArrayList<WorkSpec.WorkInfoPojo>()
                    while (statement.step()) {
                        // The -1 checks sit inside the loop, so an empty result returns an empty
                        // list even when a required column is absent.
                        if (idIndex == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'id', found NULL value instead.")
                        }
                        val id = statement.getText(idIndex)
                        if (stateIndex == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'state', found NULL value instead.")
                        }
                        // State is read as a long and narrowed to Int before intToState maps it.
                        val state = intToState(statement.getLong(stateIndex).toInt())
                        if (outputIndex == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'output', found NULL value instead.")
                        }
                        val outputBytes = statement.getBlob(outputIndex)
                        // The output blob is decoded by DrawableUtils.fromByteArray and stored as
                        // the pojo's output value.
                        val output = DrawableUtils.fromByteArray(outputBytes)
                        // Optional long columns fall back to 0L when absent, for example
                        // initial_delay missing gives initialDelay 0.
                        val initialDelay = if (initialDelayIndex == -1) 0L else statement.getLong(initialDelayIndex)
                        val intervalDuration = if (intervalDurationIndex == -1) 0L else statement.getLong(intervalDurationIndex)
                        val flexDuration = if (flexDurationIndex == -1) 0L else statement.getLong(flexDurationIndex)
                        // Integer columns are read as long and narrowed with toInt; an absent
                        // column gives 0.
                        val runAttemptCount = if (runAttemptCountIndex == -1) {
                            0
                        } else {
                            statement.getLong(runAttemptCountIndex).toInt()
                        }
                        if (backoffPolicyIndex == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'backoff_policy', found NULL value instead.")
                        }
                        val backoffPolicy = intToBackoffPolicy(statement.getLong(backoffPolicyIndex).toInt())
                        val backoffDelayDuration = if (backoffDelayDurationIndex == -1) 0L else statement.getLong(backoffDelayDurationIndex)
                        val lastEnqueueTime = if (lastEnqueueTimeIndex == -1) {
                            0L
                        } else {
                            statement.getLong(lastEnqueueTimeIndex)
                        }
                        val periodCount = if (periodCountIndex == -1) {
                            0
                        } else {
                            statement.getLong(periodCountIndex).toInt()
                        }
                        val generation = if (generationIndex == -1) {
                            0
                        } else {
                            statement.getLong(generationIndex).toInt()
                        }
                        val nextScheduleTimeOverride = if (nextScheduleTimeOverrideIndex == -1) 0L else statement.getLong(nextScheduleTimeOverrideIndex)
                        val stopReason = if (stopReasonIndex == -1) {
                            0
                        } else {
                            statement.getLong(stopReasonIndex).toInt()
                        }
                        if (workerClassNameIndex == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'worker_class_name', found NULL value instead.")
                        }
                        val workerClassName = statement.getText(workerClassNameIndex)
                        if (requiredNetworkTypeIndex == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'required_network_type', found NULL value instead.")
                        }
                        // The network type and the network request are both required; the request
                        // blob is converted by toNetworkRequest$work_runtime.
                        val networkType = intToNetworkType(statement.getLong(requiredNetworkTypeIndex).toInt())
                        if (requiredNetworkRequestIndex == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'required_network_request', found NULL value instead.")
                        }
                        val networkRequest = `toNetworkRequest$work_runtime`(statement.getBlob(requiredNetworkRequestIndex))
                        // Flags are stored as integers; any non-zero value counts as true, so 1 or
                        // 2 gives true, 0 gives false, and an absent column gives false.
                        val requiresCharging = if (requiresChargingIndex == -1) {
                            false
                        } else {
                            statement.getLong(requiresChargingIndex).toInt() != 0
                        }
                        val requiresDeviceIdle = if (requiresDeviceIdleIndex == -1) {
                            false
                        } else {
                            statement.getLong(requiresDeviceIdleIndex).toInt() != 0
                        }
                        val requiresBatteryNotLow = if (requiresBatteryNotLowIndex == -1) {
                            false
                        } else {
                            statement.getLong(requiresBatteryNotLowIndex).toInt() != 0
                        }
                        val requiresStorageNotLow = if (requiresStorageNotLowIndex == -1) {
                            false
                        } else {
                            statement.getLong(requiresStorageNotLowIndex).toInt() != 0
                        }
                        val triggerContentUpdateDelay = if (triggerContentUpdateDelayIndex == -1) 0L else statement.getLong(triggerContentUpdateDelayIndex)
                        val triggerMaxContentDelay = if (triggerMaxContentDelayIndex == -1) 0L else statement.getLong(triggerMaxContentDelayIndex)
                        if (contentUriTriggersIndex == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'content_uri_triggers', found NULL value instead.")
                        }
                        // The content-URI trigger set is required and is decoded from its blob by
                        // byteArrayToSetOfTriggers.
                        val contentUriTriggers = byteArrayToSetOfTriggers(statement.getBlob(contentUriTriggersIndex))
                        // Argument order matters: network request, network type, the four
                        // requirement flags, the two trigger delays, then the trigger set.
                        val constraints = Constraints(
                            networkRequest, networkType, requiresCharging, requiresDeviceIdle,
                            requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay,
                            triggerMaxContentDelay, contentUriTriggers
                        )
                        // getValue finds the key because the first pass added every id; the lists
                        // are the instances the dao filled, shared by rows with equal ids.
                        val tags: List<String> = tagsById.getValue(statement.getText(idIndex))
                        val progress: List<Data> = progressById.getValue(statement.getText(idIndex))
                        result.add(
                            WorkSpec.WorkInfoPojo(
                                id, state, output, initialDelay, intervalDuration, flexDuration,
                                constraints, runAttemptCount, backoffPolicy, backoffDelayDuration,
                                lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride,
                                stopReason, tags, workerClassName, progress
                            )
                        )
                    }
                    // The list is the branch result; it is returned only after the finally block
                    // has closed the statement.
                    result
                } finally {
                    statement.close()
                }
            }
            // Sets the menu-visibility state to false before running the chosen callback, so the
            // menu closes whichever action is picked.
            2 -> {
                // App picker menu: close the menu, then run the chosen action.
                val action = obj as AppPickerMenuAction
                (third as MutableState<Boolean>).value = false
                when (action) {
                    AppPickerMenuAction.SelectAll -> (first as Function0<*>).invoke()
                    AppPickerMenuAction.InvertSelection -> (second as Function0<*>).invoke()
                }
                Unit
            }
            // Returns the EditorFocusOnDispose object built with selector 0 from the same focus,
            // key and requester.
            3 -> {
                // Registers a focus target and unregisters it on dispose.
                val focus = first as EditorFocus
                val key = second as String
                val requester = third as FocusRequester
                // put replaces any requester already stored under the same key.
                focus.targets.put(key, requester)
                EditorFocusOnDispose(focus, key, requester, 0.toByte())
            }
            // obj is the new text; the branch stores it and records whether the input mode was
            // Keyboard at the moment of the change.
            4 -> {
                val textState = first as MutableState<String>
                val keyboardModeState = second as MutableState<Boolean>
                val inputModeManager = third as InputModeManager
                val text = obj as String
                textState.value = text
                // The flag is true only for InputMode.Keyboard, and it is updated on every text
                // change.
                keyboardModeState.value = inputModeManager.inputMode == InputMode.Keyboard
                Unit
            }
            // Adds one lazy item per server; the key is null, so items are identified by position.
            5 -> {
                val servers = first as List<Any?>
                val selectedGuid = second as String?
                val onServerClick = third as Function1<*, *>
                val content = obj as LazyListIntervalContent
                // The size is read once here, so a changed server list needs this content block to
                // run again.
                val size = servers.size
                val contentType = LogcatItems(servers, 11.toByte())
                // The item content is built with selector 1 from the servers, the selected guid
                // and the click callback, then wrapped in a ComposableLambdaImpl.
                val itemContent = MainServerPageContent(servers, selectedGuid, onServerClick, 1.toByte())
                content.items(size, null, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                Unit
            }
            // Returns the EditorFocusOnDispose object built with selector 4 from the same
            // observer, listener and listen state used here.
            6 -> {
                // Tracks layout changes while active and removes the listener on dispose.
                val view = first as View
                val listenState = second as MutableState<Boolean>
                val searchState = third as MutableState<*>
                // The observer is read once, so the handle gets the same observer the listener was
                // added to.
                val viewTreeObserver = view.viewTreeObserver
                val layoutListener = ServerSelectListGlobalLayoutListener(view, listenState, searchState)
                // Runs the search-state update once at once, whether or not the listener gets
                // attached.
                Handshake.Companion.`ServerSelectListDialog$lambda$10$4$0$updateSearchState`(view, listenState, searchState)
                // The listener is attached only if listenState is true at this moment; a later
                // change to the state does not attach it.
                if (listenState.value) {
                    viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                }
                EditorFocusOnDispose(viewTreeObserver, layoutListener, listenState, 4.toByte())
            }
            // obj is the destination chosen in the drawer.
            7 -> {
                // Drawer navigation: close the drawer and navigate.
                val scope = first as CoroutineScope
                val onNavigate = second as (MainDestination) -> Unit
                val drawerState = third as DrawerState
                val destination = obj as MainDestination
                // The drawer coroutine is launched and not awaited, so onNavigate runs at once,
                // possibly before the drawer has finished its work.
                scope.launch(block = MainScreenDrawerLaunch(drawerState, null, 0.toByte()))
                onNavigate(destination)
                Unit
            }
            // Builds lazy items from the current tasker list, with explicit keys, unlike the
            // server list above.
            8 -> {
                val itemsState = first as State<List<Any?>>
                val viewModel = second as TaskerViewModel
                val selectionState = third as MutableState<*>
                val content = obj as LazyListIntervalContent
                // The state is read once, so the item count, keys and content all come from the
                // same list snapshot.
                val items = itemsState.value
                val keySelector = `CombinedContext$$ExternalSyntheticLambda0`(4.toByte())
                val size = items.size
                // Keys come from Latch$await$2$2 with selector 18, built from keySelector and the
                // items.
                val key = `Latch$await$2$2`(keySelector, items, 18.toByte())
                val contentType = LogcatItems(items, 18.toByte())
                // The item content uses MainServerPageContent with selector 2, given the items,
                // the view model and the selection state.
                val itemContent = MainServerPageContent(items, viewModel, selectionState, 2.toByte())
                content.items(size, key, contentType, ComposableLambdaImpl(2039820996, true, itemContent))
                Unit
            }
            // obj is the action picked for the row in model.
            9 -> {
                // Profile row action; for delete/more, pick a neighbouring row to focus next.
                val model = first as ServerRowUiModel
                val actions = second as TvMainDialogActions
                val guidsState = third as State<List<String>>
                val action = obj as ProfileRowAction
                var nextFocusGuid: String? = null
                // Only Delete and More pick a guid to focus next; every other action passes null.
                if (action == ProfileRowAction.Delete || action == ProfileRowAction.More) {
                    val guids = guidsState.value
                    val guid = model.guid
                    val index = guids.indexOf(guid)
                    // Prefers the next row, then the previous one: with guids [a, b, c], acting on
                    // b gives c, acting on c gives b, and a lone row or an unknown guid gives
                    // null.
                    if (index >= 0) {
                        nextFocusGuid = guids.getOrNull(index + 1)
                        if (nextFocusGuid == null) {
                            nextFocusGuid = guids.getOrNull(index - 1)
                        }
                    }
                }
                // The action, the row model and the chosen neighbour, which may be null, are
                // passed to profileAction in that order.
                actions.profileAction.invoke(action, model, nextFocusGuid)
                Unit
            }
            else -> {
                // Registers a restorable settings row and unregisters it on dispose.
                val rows = first as TvSettingsRows
                // second must be a boxed Int, which is used as the row key.
                val rowIndex = second as Int
                val requester = third as FocusRequester
                // put replaces any requester already stored for the same row index.
                rows.restorableRows.put(rowIndex, requester)
                // Returns the dispose handle built with selector 12 from the same rows and row
                // index.
                `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(rows, rowIndex, 12.toByte())
            }
        }
    }
}
