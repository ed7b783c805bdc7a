/*
 * Draws the action buttons of the subscription editor's top bar inside a composable scope. It
 * emits an optional delete button, then a save button; both click handlers are kept in the
 * composition and rebuilt only when a value they capture changes. The delete handler is ConfirmableClickAction
 * id 0, the save handler is SubEditSaveAction, which does the validation, and both icons are cached once in
 * static fields of AboutActivityKt.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.material3.TabKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Top bar actions of the subscription editor: delete (existing subscriptions only) and save. */
class SubEditTopBarActions(
    val subId: String,
    val confirmDelete: Boolean,
    val showDeleteDialog: MutableState<Any?>,
    val onDelete: Function0<Any?>,
    val remarks: MutableState<Any?>,
    val url: MutableState<Any?>,
    val allowInsecureUrl: MutableState<Any?>,
    val autoUpdate: MutableState<Any?>,
    val updateInterval: MutableState<Any?>,
    val remarksError: MutableState<Any?>,
    val urlError: MutableState<Any?>,
    val updateIntervalError: MutableState<Any?>,
    val onSave: Function1<Any?, Any?>,
    val userAgent: MutableState<Any?>,
    val requestHeaders: MutableState<Any?>,
    val filter: MutableState<Any?>,
    val enabled: MutableState<Any?>,
    val prevProfile: MutableState<Any?>,
    val nextProfile: MutableState<Any?>,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        val changedFlags = changedArg as Int
        // When shouldExecute reports no relevant change the block is skipped and the buttons from
        // the last pass remain.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
            val empty = Composer.Companion.Empty
            // Both branches open and close a replace group with its own key, so switching between
            // an empty and a set subId swaps the group instead of misreading the slots that
            // follow.
            if (subId.length > 0) {
                composer.startReplaceGroup(228522155)
                // Uses or rather than || so every changed call runs on each pass; each call
                // compares and records its own slot, and a skipped call would shift the slots
                // later calls read.
                val deleteChanged = composer.changed(confirmDelete) or
                    composer.changed(showDeleteDialog) or
                    composer.changed(onDelete)
                var onDeleteClick = composer.rememberedValue()
                if (deleteChanged || onDeleteClick === empty) {
                    // When confirmDelete is true a click only sets showDeleteDialog to true;
                    // otherwise it calls onDelete at once.
                    onDeleteClick = ConfirmableClickAction(0, onDelete, showDeleteDialog, confirmDelete)
                    composer.updateRememberedValue(onDeleteClick)
                }
                // The icon lambda is built on first use and then reused from the static field by
                // every later pass and editor.
                var deleteIcon = AboutActivityKt.`_lambda$_677304428`
                if (deleteIcon == null) {
                    val iconContent = ScannerActivityKtExternalSyntheticLambda7(6)
                    deleteIcon = ComposableLambdaImpl(-677304428, false, iconContent)
                    AboutActivityKt.`_lambda$_677304428` = deleteIcon
                }
                TabKt.IconButton(onDeleteClick as Function0<Any?>, null, false, null, null, deleteIcon, composer, 1572864, 62)
                composer.end(false)
            } else {
                composer.startReplaceGroup(228856583)
                composer.end(false)
            }
            // The save handler captures sixteen values, so a change in any one of them, subId
            // included, rebuilds it.
            val saveChanged = composer.changed(remarks) or
                composer.changed(url) or
                composer.changed(allowInsecureUrl) or
                composer.changed(autoUpdate) or
                composer.changed(updateInterval) or
                composer.changed(remarksError) or
                composer.changed(urlError) or
                composer.changed(updateIntervalError) or
                composer.changed(onSave) or
                composer.changed(subId) or
                composer.changed(userAgent) or
                composer.changed(requestHeaders) or
                composer.changed(filter) or
                composer.changed(enabled) or
                composer.changed(prevProfile) or
                composer.changed(nextProfile)
            var onSaveClick = composer.rememberedValue()
            if (saveChanged || onSaveClick === empty) {
                val saveAction = SubEditSaveAction(onSave, remarks, url, allowInsecureUrl,
                    autoUpdate, updateInterval, remarksError, urlError, updateIntervalError, subId, userAgent,
                    requestHeaders, filter, enabled, prevProfile, nextProfile)
                composer.updateRememberedValue(saveAction)
                onSaveClick = saveAction
            }
            var saveIcon = AboutActivityKt.`_lambda$_1324649479`
            if (saveIcon == null) {
                val iconContent = ScannerActivityKtExternalSyntheticLambda7(7)
                saveIcon = ComposableLambdaImpl(-1324649479, false, iconContent)
                AboutActivityKt.`_lambda$_1324649479` = saveIcon
            }
            // The save button is drawn whether or not subId is empty.
            TabKt.IconButton(onSaveClick as Function0<Any?>, null, false, null, null, saveIcon, composer, 1572864, 62)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
