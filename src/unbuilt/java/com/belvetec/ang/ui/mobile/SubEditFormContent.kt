/*
 * Lays out the scrolling form of the subscription editor inside the padding handed in by the
 * caller. It emits one column layout node by hand and then, in order, text fields for remarks,
 * URL, user agent, request headers, filter and update interval, switches for enabled, auto update
 * and insecure URL, and two profile picker fields. Each control reads its value from a shared
 * MutableState and writes back through a remembered StateChangeHandler or ConstantStateSetter handler, while the error
 * states set by SubEditSaveAction decide which fields show errors. Remembered values are matched by
 * position, so adding or removing a control shifts every slot after it.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stack
import androidx.compose.ui.Alignment
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.core.os.BundleKt
import androidx.room.util.TableInfoKt
import coil3.util.DrawableUtils
import io.github.acidefluorhydrique.v2rayng.R
import kotlin.ExceptionsKt
import kotlin.collections.MapsKt__MapsKt

/** Scrollable form body of the subscription editor. */
class SubEditFormContent(
    val scrollState: ScrollState,
    val remarks: MutableState<Any?>,
    val url: MutableState<Any?>,
    val userAgent: MutableState<Any?>,
    val requestHeaders: MutableState<Any?>,
    val filter: MutableState<Any?>,
    val enabled: MutableState<Any?>,
    val autoUpdate: MutableState<Any?>,
    val updateInterval: MutableState<Any?>,
    val allowInsecureUrl: MutableState<Any?>,
    val showPrevProfileDialog: MutableState<Any?>,
    val prevProfile: MutableState<Any?>,
    val showNextProfileDialog: MutableState<Any?>,
    val nextProfile: MutableState<Any?>,
    val remarksError: MutableState<Any?>,
    val urlError: MutableState<Any?>,
    val updateIntervalError: MutableState<Any?>,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(paddingArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val padding = paddingArg as PaddingValues
        val composer = composerArg as GapComposer
        var changedFlags = changedArg as Int
        // When the caller left both bits of 6 unset, the padding bits are filled in here: 4 if
        // padding differs from the last pass, 2 if it is the same.
        if ((changedFlags and 6) == 0) {
            changedFlags = changedFlags or (if (composer.changed(padding)) 4 else 2)
        }
        // Skips the whole form, keeping the last output, when shouldExecute says nothing relevant
        // changed.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
            // consumeWindowInsets marks the given padding as used, so imePadding adds only the
            // part of the keyboard inset beyond it instead of stacking both.
            val baseModifier = OffsetKt.imePadding(OffsetKt.consumeWindowInsets(OffsetKt.padding(SizeKt.FillWholeMaxSize,
                padding), padding))
            val state = scrollState
            // The scroll and scrollbar come before the extra padding, so that padding lies inside
            // the scrolling content and moves with it.
            val columnModifier = OffsetKt.`padding_qDBjuR0$default`(OffsetKt.`padding_VpY3zN4$default`(
                MapsKt__MapsKt.`verticalScrollbar$default`(ImageKt.`scroll$default`(baseModifier, state, true), state),
                0.0f, 8.0f, 1), 0.0f, 0.0f, 0.0f, 36.0f, 7)
            // Children are stacked from the top and aligned to the start edge.
            val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
            // Key hash, local scope and materialized modifier are all taken before the node is
            // opened and written into it below.
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
            // Emits the column node directly: a new LayoutNode while inserting, the existing one
            // otherwise; the setters must follow createNode or useNode, and the node stays open
            // until end(true) after the last child.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Stack.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Stack.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Stack.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
            Stack.reconcile_impl(composer)
            Stack.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)

            val remarksLabel = DrawableUtils.stringResource(R.string.sub_setting_remarks, composer)
            val remarksValue = remarks.value as String
            // Keyed on the state object, not its text: the handler only captures remarks, so it is
            // rebuilt only when a different state object arrives, not on each keystroke.
            val remarksChanged = composer.changed(remarks)
            var onRemarksChange = composer.rememberedValue()
            // Composer.Empty in the slot means nothing has been remembered yet, which forces the
            // first build of each handler.
            val empty = Composer.Companion.Empty
            if (remarksChanged || onRemarksChange === empty) {
                onRemarksChange = StateChangeHandler(remarks, 0)
                composer.updateRememberedValue(onRemarksChange)
            }
            // Remarks shows its error state from remarksError but passes no error text.
            BundleKt.FormTextField_yDE52rk(remarksLabel, remarksValue, onRemarksChange as Function1<Any?, Any?>, null,
                false, 0, null, 0, remarksError.value as Boolean, null, composer, 0, 760)

            val urlLabel = DrawableUtils.stringResource(R.string.sub_setting_url, composer)
            val urlValue = url.value as String
            val urlChanged = composer.changed(url)
            var onUrlChange = composer.rememberedValue()
            if (urlChanged || onUrlChange === empty) {
                // Id 14 only stores the text; the URL is checked on save in SubEditSaveAction.
                onUrlChange = StateChangeHandler(url, 14)
                composer.updateRememberedValue(onUrlChange)
            }
            val urlInvalid = urlError.value as Boolean
            val urlErrorText: String?
            if (urlError.value as Boolean) {
                // Each branch opens a replace group with its own key, so the stringResource call
                // made only on error does not shift the slots of the fields below when the error
                // toggles.
                composer.startReplaceGroup(1041128919)
                urlErrorText = DrawableUtils.stringResource(R.string.toast_invalid_url, composer)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-2084695440)
                composer.end(false)
                urlErrorText = null
            }
            BundleKt.FormTextField_yDE52rk(urlLabel, urlValue, onUrlChange as Function1<Any?, Any?>, null, false, 0,
                null, 0, urlInvalid, urlErrorText, composer, 0, 248)

            val userAgentLabel = DrawableUtils.stringResource(R.string.sub_setting_user_agent, composer)
            val userAgentValue = userAgent.value as String
            val userAgentChanged = composer.changed(userAgent)
            var onUserAgentChange = composer.rememberedValue()
            if (userAgentChanged || onUserAgentChange === empty) {
                onUserAgentChange = StateChangeHandler(userAgent, 15)
                composer.updateRememberedValue(onUserAgentChange)
            }
            // User agent, headers and filter have no validation and always pass false for the
            // error.
            BundleKt.FormTextField_yDE52rk(userAgentLabel, userAgentValue, onUserAgentChange as Function1<Any?, Any?>,
                null, false, 0, null, 0, false, null, composer, 0, 1016)

            val headersLabel = DrawableUtils.stringResource(R.string.sub_setting_request_headers, composer)
            val headersValue = requestHeaders.value as String
            val headersChanged = composer.changed(requestHeaders)
            var onHeadersChange = composer.rememberedValue()
            if (headersChanged || onHeadersChange === empty) {
                onHeadersChange = StateChangeHandler(requestHeaders, 16)
                composer.updateRememberedValue(onHeadersChange)
            }
            BundleKt.FormTextField_yDE52rk(headersLabel, headersValue, onHeadersChange as Function1<Any?, Any?>, null,
                false, 0, null, 0, false, null, composer, 0, 1016)

            val filterLabel = DrawableUtils.stringResource(R.string.sub_setting_filter, composer)
            val filterValue = filter.value as String
            val filterChanged = composer.changed(filter)
            var onFilterChange = composer.rememberedValue()
            if (filterChanged || onFilterChange === empty) {
                onFilterChange = StateChangeHandler(filter, 17)
                composer.updateRememberedValue(onFilterChange)
            }
            BundleKt.FormTextField_yDE52rk(filterLabel, filterValue, onFilterChange as Function1<Any?, Any?>, null,
                false, 0, null, 0, false, null, composer, 0, 1016)

            val enabledLabel = DrawableUtils.stringResource(R.string.sub_setting_enable, composer)
            val enabledValue = enabled.value as Boolean
            val enabledChanged = composer.changed(enabled)
            var onEnabledChange = composer.rememberedValue()
            if (enabledChanged || onEnabledChange === empty) {
                // Toggling enabled only stores the flag; nothing is saved until SubEditSaveAction runs.
                onEnabledChange = StateChangeHandler(enabled, 18)
                composer.updateRememberedValue(onEnabledChange)
            }
            // Ids 18, 19 and 21 of StateChangeHandler cast the new value to Boolean and store it with no
            // other effect.
            ExceptionsKt.SettingsSwitchItem(null, enabledLabel, null, enabledValue,
                onEnabledChange as Function1<Any?, Any?>, null, false, composer, 0, 101)

            val autoUpdateLabel = DrawableUtils.stringResource(R.string.sub_auto_update, composer)
            val autoUpdateValue = autoUpdate.value as Boolean
            val autoUpdateChanged = composer.changed(autoUpdate)
            var onAutoUpdateChange = composer.rememberedValue()
            if (autoUpdateChanged || onAutoUpdateChange === empty) {
                // Turning auto update on or off does not clear an interval error;
                // updateIntervalError changes only on the next save.
                onAutoUpdateChange = StateChangeHandler(autoUpdate, 19)
                composer.updateRememberedValue(onAutoUpdateChange)
            }
            ExceptionsKt.SettingsSwitchItem(null, autoUpdateLabel, null, autoUpdateValue,
                onAutoUpdateChange as Function1<Any?, Any?>, null, false, composer, 0, 101)

            // The interval field is shown even with auto update off, though SubEditSaveAction validates it
            // only when auto update is on.
            val intervalLabel = DrawableUtils.stringResource(R.string.title_pref_auto_update_interval, composer)
            val intervalValue = updateInterval.value as String
            val intervalChanged = composer.changed(updateInterval)
            var onIntervalChange = composer.rememberedValue()
            if (intervalChanged || onIntervalChange === empty) {
                onIntervalChange = StateChangeHandler(updateInterval, 20)
                composer.updateRememberedValue(onIntervalChange)
            }
            val intervalInvalid = updateIntervalError.value as Boolean
            val intervalErrorText: String?
            if (updateIntervalError.value as Boolean) {
                composer.startReplaceGroup(1041166179)
                intervalErrorText = DrawableUtils.stringResource(R.string.toast_invalid_update_interval, composer)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-2083528848)
                composer.end(false)
                intervalErrorText = null
            }
            // The error text appears whenever updateIntervalError is true, for example after
            // saving "10" with auto update on.
            BundleKt.FormTextField_yDE52rk(intervalLabel, intervalValue, onIntervalChange as Function1<Any?, Any?>,
                null, false, 3, null, 0, intervalInvalid, intervalErrorText, composer, 196608, 216)

            val insecureLabel = DrawableUtils.stringResource(R.string.sub_allow_insecure_url, composer)
            val insecureValue = allowInsecureUrl.value as Boolean
            val insecureChanged = composer.changed(allowInsecureUrl)
            var onInsecureChange = composer.rememberedValue()
            if (insecureChanged || onInsecureChange === empty) {
                // Turning on allowInsecureUrl does not clear urlError at once; the URL is checked
                // again only on save.
                onInsecureChange = StateChangeHandler(allowInsecureUrl, 21)
                composer.updateRememberedValue(onInsecureChange)
            }
            ExceptionsKt.SettingsSwitchItem(null, insecureLabel, null, insecureValue,
                onInsecureChange as Function1<Any?, Any?>, null, false, composer, 0, 101)

            // The picker does not edit the text itself: a click sets showPrevProfileDialog to true
            // through ConstantStateSetter id 17, and clear sets prevProfile to "" through id 14.
            val prevLabel = DrawableUtils.stringResource(R.string.sub_setting_pre_profile, composer)
            val prevTip = DrawableUtils.stringResource(R.string.sub_setting_pre_profile_tip, composer)
            val prevValue = prevProfile.value as String
            val prevDialogChanged = composer.changed(showPrevProfileDialog)
            var onPrevClick = composer.rememberedValue()
            if (prevDialogChanged || onPrevClick === empty) {
                onPrevClick = ConstantStateSetter(showPrevProfileDialog, 17)
                composer.updateRememberedValue(onPrevClick)
            }
            // The clear handler has its own remembered slot keyed on prevProfile, so rebuilding
            // one handler leaves the other alone.
            val prevClearChanged = composer.changed(prevProfile)
            var onPrevClear = composer.rememberedValue()
            if (prevClearChanged || onPrevClear === empty) {
                onPrevClear = ConstantStateSetter(prevProfile, 14)
                composer.updateRememberedValue(onPrevClear)
            }
            AboutActivityKt.ProfileSelectDialogField(prevLabel, prevTip, prevValue, onPrevClick as Function0<Any?>,
                onPrevClear as Function0<Any?>,
                DrawableUtils.stringResource(R.string.sub_setting_entry_proxy_tip, composer), composer, 0)

            // Mirrors the previous profile field using the next profile states and ConstantStateSetter ids 15
            // and 16.
            val nextLabel = DrawableUtils.stringResource(R.string.sub_setting_next_profile, composer)
            val nextTip = DrawableUtils.stringResource(R.string.sub_setting_pre_profile_tip, composer)
            val nextValue = nextProfile.value as String
            val nextDialogChanged = composer.changed(showNextProfileDialog)
            var onNextClick = composer.rememberedValue()
            if (nextDialogChanged || onNextClick === empty) {
                onNextClick = ConstantStateSetter(showNextProfileDialog, 15)
                composer.updateRememberedValue(onNextClick)
            }
            val nextClearChanged = composer.changed(nextProfile)
            var onNextClear = composer.rememberedValue()
            if (nextClearChanged || onNextClear === empty) {
                onNextClear = ConstantStateSetter(nextProfile, 16)
                composer.updateRememberedValue(onNextClear)
            }
            // The last text differs from the previous field's: exit proxy tip here, entry proxy
            // tip there.
            AboutActivityKt.ProfileSelectDialogField(nextLabel, nextTip, nextValue, onNextClick as Function0<Any?>,
                onNextClear as Function0<Any?>,
                DrawableUtils.stringResource(R.string.sub_setting_exit_proxy_tip, composer), composer, 0)

            // The spacer is the column's last child; end(true) then closes the node opened by
            // startReusableNode.
            TableInfoKt.NavigationBarsSpacer(null, composer, 0)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
