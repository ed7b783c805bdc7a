/*
 * Runs one of sixteen actions, picked by a byte given at construction, against the receiver held
 * by the FunctionReferenceImpl superclass. Each branch casts that receiver to the type its case
 * needs, so pairing an id with the wrong receiver ends in a ClassCastException. The actions cover
 * closing a Room database, handling pending Compose focus events, looking up a content capture
 * session, clearing retry and QR state in view models, and finishing or starting work in
 * activities. Actions with no natural result return Unit, so callers get a value of type Any? in
 * every case.
 */
package androidx.room

import android.os.Build
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
import androidx.core.os.BuildCompat.Api30Impl
import androidx.room.driver.SupportSQLiteConnectionPool
import androidx.tracing.TraceApi29Impl
import com.belvetec.ang.handler.FetchRoutePolicy
import com.belvetec.ang.service.CoreRootServiceOnDestroy
import com.belvetec.ang.ui.mobile.main.MainActivity
import com.belvetec.ang.ui.mobile.server.BaseServerActivity
import com.belvetec.ang.ui.tv.compose.TvTextFieldState
import com.belvetec.ang.ui.tv.settings.TvSettingsActivity
import com.belvetec.ang.vm.BackupViewModel
import com.belvetec.ang.vm.PerAppProxyViewModel
import com.belvetec.ang.vm.SubscriptionUpdateUpdate
import com.belvetec.ang.vm.SubscriptionUpdateViewModel
import com.belvetec.ang.vm.SubscriptionUpdateViewModelLambda0
import com.belvetec.ang.vm.SubscriptionsViewModel
import com.belvetec.ang.vm.SubscriptionsViewModelLambda0
import com.belvetec.ang.vm.SubscriptionsViewModelLambda1
import com.belvetec.ang.vm.UserAssetViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.cancel

/**
 * The first six constructor values go to FunctionReferenceImpl unchanged. Only classId is kept
 * here, and it picks the branch that invoke runs.
 */
class CloseBarrierFunction(
    argumentCount: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Byte
) :
    FunctionReferenceImpl(
        argumentCount,
        receiver,
        owner,
        name,
        signature,
        flags
    ),
    () -> Any? {

        // classId selects which bound function reference this instance stands for.
        override fun invoke(): Any? {
            // Every branch returns its own value. Any id outside 0..14 goes to the final else
            // branch.
            when (classId.toInt()) {
                0 -> {
                    val database = receiver as RoomDatabase
                    // The database's coroutine scope is cancelled before its connection pool is
                    // closed.
                    database.coroutineScope.cancel()
                    database.invalidationTracker
                    (database.connectionManager.body as SupportSQLiteConnectionPool).close()
                    return Unit
                }
                1 -> {
                    // The result of the focus target's requestFocus call is handed back unchanged.
                    return (receiver as FocusableNode).focusTargetNode.requestFocus()
                }
                2 -> {
                    return (receiver as TextContextMenuDataProvider).data()
                }
                3 -> {
                    val manager = receiver as FocusInvalidationManager
                    val focusTargetNodes = manager.focusTargetNodes
                    val focusEventNodes = manager.focusEventNodes
                    val focusOwner = manager.focusOwner
                    val activeNode = focusOwner.activeFocusTargetNode
                    val inactiveState = FocusStateImpl.Inactive
                    // With no active focus target, every queued focus event node is sent the
                    // Inactive state and nothing else is done.
                    if (activeNode == null) {
                        focusEventNodes.forEach { it.onFocusEvent(inactiveState) }
                    } else if (activeNode.isAttached) {
                        // The active node is refreshed only when it is among the queued target
                        // nodes.
                        if (focusTargetNodes.contains(activeNode)) {
                            activeNode.invalidateFocus()
                        }
                        val focusState = activeNode.focusState
                        // Even when activeNode reports itself attached, the ancestor walk below
                        // needs its modifier node to be attached too.
                        if (!activeNode.node.isAttached) {
                            throwIllegalStateException(
                                "visitAncestors called on an unattached node"
                            )
                        }
                        // The walk starts at the active node, follows modifier parents, then moves
                        // to each parent layout node, entering at that node's tail.
                        var node: Modifier.Node? = activeNode.node
                        var layoutNode: LayoutNode? = activeNode.requireLayoutNode()
                        var count = 0
                        while (layoutNode != null) {
                            // A layout node is skipped when its aggregate kind set shares no bit
                            // with the mask.
                            if ((layoutNode.nodes.head.aggregateChildKindSet and 5120) != 0) {
                                while (node != null) {
                                    val kindSet = node.kindSet
                                    if ((kindSet and 5120) != 0) {
                                        // The count includes the active node itself. For example,
                                        // the active node brings count to 1, so event nodes found
                                        // before the next matching node get focusState. Once a
                                        // second matching node is passed, count is 2, and every
                                        // event node higher up gets ActiveParent instead.
                                        if ((kindSet and 1024) != 0) {
                                            count++
                                        }
                                        if (node is FocusEventModifierNode &&
                                            focusEventNodes.contains(node)
                                        ) {
                                            if (count > 1) {
                                                node
                                                    .onFocusEvent(FocusStateImpl.ActiveParent)
                                            } else {
                                                node.onFocusEvent(focusState)
                                            }
                                            // Removing a node once it has been notified means each
                                            // node gets only one event. It also leaves only the
                                            // nodes off the ancestor path for the Inactive pass at
                                            // the end.
                                            focusEventNodes.remove(node)
                                        }
                                    }
                                    node = node.parent
                                }
                            }
                            layoutNode = layoutNode.parent
                            node = layoutNode?.nodes?.tail
                        }
                        // Queued event nodes that are not ancestors of the active node are told
                        // they are Inactive.
                        focusEventNodes.forEach { it.onFocusEvent(inactiveState) }
                    }
                    // The owner gives up focus when nothing is active or when the root focus node
                    // is Inactive.
                    if (focusOwner.activeFocusTargetNode == null ||
                        focusOwner.rootFocusNode.focusState == inactiveState
                    ) {
                        focusOwner.clearOwnerFocus()
                    }
                    // Emptying both queues and clearing the flag lets a later invalidation be
                    // scheduled from a clean state.
                    focusTargetNodes.clear()
                    focusEventNodes.clear()
                    manager.isInvalidationScheduled = false
                    return Unit
                }
                4 -> {
                    val view = receiver as AndroidComposeView
                    // Content capture importance is set only on API 30 and above.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Api30Impl.setImportantForContentCapture(view)
                    }
                    // The result is null below API 29, and also when the view has no content
                    // capture session. Otherwise the session is wrapped together with the view.
                    return if (Build.VERSION.SDK_INT >= 29) {
                        val captureSession =
                            TraceApi29Impl.getContentCaptureSession(view)
                        return if (captureSession != null) {
                            ContentCaptureSessionCompat(captureSession, view)
                        } else null
                    } else null
                }
                // This branch runs the bound Runnable directly on the calling thread.
                5 -> {
                    (receiver as Runnable).run()
                    return Unit
                }
                6 -> {
                    val viewModel = receiver as BackupViewModel
                    // The work is passed to the view model's launchLoading, with the view model as
                    // its target.
                    viewModel.launchLoading(CoreRootServiceOnDestroy(viewModel, null, 5))
                    return Unit
                }
                7 -> {
                    val directRetryOffered = (receiver as PerAppProxyViewModel)
                        ._directRetryOffered
                    // This branch only lowers the flag that shows the direct retry offer.
                    directRetryOffered.value = false
                    return Unit
                }
                8 -> {
                    val viewModel = receiver as SubscriptionsViewModel
                    val directRetrySubIds = viewModel._directRetrySubIds
                    // The ids are read before the list is cleared, so each offer is used at most
                    // once. A second invoke sees an empty list and launches nothing.
                    val directRetryIds = directRetrySubIds.value
                    directRetrySubIds.value = emptyList()
                    // A SubscriptionUpdateViewModel is built even when there are no ids to retry.
                    val updateViewModel = SubscriptionUpdateViewModel(viewModel.getApp())
                    val firstCallback = SubscriptionsViewModelLambda0(viewModel, 2)
                    val secondCallback = SubscriptionsViewModelLambda1(viewModel, 2)
                    // The same USER_CONFIRMED_DIRECT trigger goes to both the update task and the
                    // update wrapper. The two callbacks are built from this subscriptions view
                    // model.
                    if (directRetryIds.isNotEmpty()) {
                        val trigger = FetchRoutePolicy.Trigger.USER_CONFIRMED_DIRECT
                        val updateTask = SubscriptionUpdateViewModelLambda0(directRetryIds, trigger, 0)
                        updateViewModel.launchLoading(
                            SubscriptionUpdateUpdate(
                                firstCallback,
                                updateViewModel,
                                secondCallback,
                                null,
                                trigger,
                                updateTask,
                                null
                            )
                        )
                    }
                    return Unit
                }
                9 -> {
                    val directRetrySubIds = (receiver as SubscriptionsViewModel)
                        ._directRetrySubIds
                    directRetrySubIds.value = emptyList()
                    return Unit
                }
                10 -> {
                    val viewModel = receiver as SubscriptionsViewModel
                    // The QR job is cancelled before its reference is dropped, and the shown QR
                    // code is then set to null.
                    viewModel.qrCodeJob?.cancel()
                    viewModel.qrCodeJob = null
                    viewModel._qrCode.value = null
                    return Unit
                }
                11 -> {
                    val viewModel = receiver as UserAssetViewModel
                    val directRetryGuids = viewModel._directRetryGuids
                    // Clearing the guid list withdraws the direct retry offer for user assets.
                    directRetryGuids.value = emptyList()
                    return Unit
                }
                12 -> {
                    val activity = receiver as MainActivity
                    // The activity is asked to start the service, and this branch returns Unit.
                    activity.requestServiceStart()
                    return Unit
                }
                13 -> {
                    val activity = receiver as BaseServerActivity
                    // Finishing closes the server screen, and this branch returns Unit.
                    activity.finish()
                    return Unit
                }
                14 -> {
                    val state = receiver as TvTextFieldState
                    // The editor is marked as editing, while the focus, IME and passive focus
                    // restore flags are all reset.
                    state.editorHasFocus = false
                    state.imeWasVisible = false
                    state.restorePassiveFocus = false
                    state.isEditing = true
                    return Unit
                }
                else -> {
                    // This branch handles id 15 and any larger or negative id, so those receivers
                    // must be TvSettingsActivity.
                    val activity = receiver as TvSettingsActivity
                    activity.finish()
                    return Unit
                }
            }
        }
    }
