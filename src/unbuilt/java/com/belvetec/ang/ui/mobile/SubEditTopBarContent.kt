/*
 * Renders the subscription editor's top bar: a title from resources, the back callback and an
 * action row. The action row is SubEditTopBarActions, built from every form state and callback the
 * delete and save buttons need, so most constructor values are only forwarded.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.room.util.TableInfoKt
import coil3.util.DrawableUtils
import io.github.acidefluorhydrique.v2rayng.R

/** Top bar of the subscription editor. */
class SubEditTopBarContent(
    val onBack: Function0<Any?>,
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
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        val changedFlags = changedArg as Int
        // When shouldExecute reports no relevant change, skipToGroupEnd keeps the bar from the
        // last pass.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
            val title = DrawableUtils.stringResource(R.string.title_sub_setting, composer)
            // A fresh SubEditTopBarActions is built on each pass and handed to rememberComposableLambda,
            // so the buttons always capture the current states and callbacks.
            val actions = Expect_jvmKt.rememberComposableLambda(2069999963,
                SubEditTopBarActions(subId, confirmDelete, showDeleteDialog, onDelete, remarks,
                    url, allowInsecureUrl, autoUpdate, updateInterval, remarksError, urlError, updateIntervalError,
                    onSave, userAgent, requestHeaders, filter, enabled, prevProfile, nextProfile), composer)
            // onBack goes straight to the bar; only the actions slot depends on the form state.
            TableInfoKt.AppTopBar(title, onBack, false, false, null, null, null, null, null, actions, composer,
                805306368, 508)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
