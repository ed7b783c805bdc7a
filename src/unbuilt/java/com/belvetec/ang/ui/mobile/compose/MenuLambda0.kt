/*
 * Holds one of eighteen two-argument bodies chosen by classId. Most bodies are composable content
 * that receive a GapComposer and a changed-flags Int as the invocation arguments. The two captured
 * values, function and arg, are set once at construction and cast inside the chosen branch to
 * whatever that branch needs. A mismatch between the tag and the captured values therefore fails
 * with a ClassCastException only when the body is invoked. Composable branches either emit UI or
 * call skipToGroupEnd. Branches 5 and 15 are plain callbacks that forward their string arguments
 * into a view-model action or a mutable state, and every branch returns Unit.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.activity.EdgeToEdge
import androidx.camera.camera2.adapter.`ZslControlImpl$$ExternalSyntheticLambda1`
import androidx.compose.animation.core.AnimateAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.input.UndoState
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DrawerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TabKt
import androidx.compose.material3.`TabKt$$ExternalSyntheticLambda5`
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stack
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.room.`RoomDatabase$closeBarrier$1`
import com.belvetec.ang.ui.mobile.main.MainAction
import com.belvetec.ang.ui.mobile.main.MainStatus
import com.belvetec.ang.ui.mobile.main.MainUiState
import com.belvetec.ang.ui.mobile.main.component.MainDestination
import com.belvetec.ang.ui.mobile.main.component.MainDrawerKt
import com.belvetec.ang.ui.mobile.server.BaseServerActivity
import com.belvetec.ang.ui.mobile.server.ProxyChainMembersKt
import com.belvetec.ang.ui.mobile.server.ServerHttpActivity
import com.belvetec.ang.ui.mobile.server.ServerHysteria2Activity
import com.belvetec.ang.ui.mobile.server.ServerMasqueActivity
import com.belvetec.ang.ui.mobile.server.ServerSocksActivity
import com.belvetec.ang.ui.mobile.server.ServerTrojanActivity
import com.belvetec.ang.ui.mobile.server.ServerUiState
import com.belvetec.ang.ui.mobile.server.ServerWireguardActivity
import com.belvetec.ang.ui.tv.main.TvDeleteTarget
import com.belvetec.ang.ui.tv.main.TvGroupTabKt
import com.belvetec.ang.ui.tv.main.`TvMainDrawerKt$$ExternalSyntheticLambda1`
import com.belvetec.ang.ui.tv.main.TvShareTarget
import com.belvetec.ang.vm.MainViewModel
import io.github.acidefluorhydrique.v2rayng.R
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda1`

// Several two-argument lambdas merged into one class; classId selects the body.
class MenuLambda0 : Function2<Any?, Any?, Any?> {
    /**
     * Second captured value, read as p21 in invoke. It is filled from the last constructor
     * argument: obj2, or drawerState in the first constructor.
     */
    val arg: Any?
    val classId: Byte
    /**
     * First captured value, read as p11 in invoke. It is filled from obj, or from the Function1 in
     * the first constructor.
     */
    val function: Any?

    constructor(drawerState: DrawerState, function: Function1<*, *>, i: Int) {
        // This constructor always selects the drawer-content body (tag 4), and its Int parameter
        // is not stored.
        this.classId = 4
        this.arg = drawerState
        this.function = function
    }

    /**
     * p1 and p2 are the caller's arguments: a GapComposer and its changed mask in composable
     * branches, but plain strings in branches 5 and 15.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val modifier = Modifier
        val unit = Unit
        val p21 = this.arg
        val p11 = this.function
        when (this.classId.toInt()) {
            0 -> {
                val function = p11 as Function1<Any?, Any?>
                val composer2 = p1 as GapComposer
                val intValue = p2 as Int
                // The low bits of the changed mask decide whether this group recomposes. Every
                // composable branch below uses the same test, with skipToGroupEnd as the
                // alternative.
                if (composer2.shouldExecute(intValue and 1, intValue and 3 != 2)) {
                    // Branch 0 applies function to arg to get a string resource id, which may be
                    // any Number and is narrowed with toInt.
                    val stringResource = EdgeToEdge.stringResource(
                        (function(p21) as Number).toInt(),
                        composer2
                    )
                    // Only the text is supplied; the default mask 262142 has every bit but bit 0
                    // set, so all other Text parameters keep their defaults.
                    TextKt.Text_Nvy7gAk(
                        stringResource,
                        null,
                        0L,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer2,
                        0,
                        0,
                        262142
                    )
                } else {
                    // Skipping keeps the text emitted by the previous composition of this group.
                    composer2.skipToGroupEnd()
                }
                return unit
            }

            1 -> {
                // Here function holds the InputField list and arg holds the change callback, the
                // reverse of how branch 0 uses the two fields.
                val list = p11 as List<*>
                val function2 = p21 as Function2<Any?, Any?, Any?>
                val composer3 = p1 as GapComposer
                val intValue2 = p2 as Int
                if (composer3.shouldExecute(intValue2 and 1, intValue2 and 3 != 2)) {
                    // The column's children are spaced 8 dp apart and aligned to the start edge.
                    val vertical5: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(8.0f, true, `ZslControlImpl$$ExternalSyntheticLambda1`(27.toByte())),
                        Alignment.Companion.Start,
                        composer3,
                        6
                    )
                    // The composite key hash, current composition locals and materialized
                    // full-width modifier are captured first so they can be written into the node
                    // below.
                    val m = composer3.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope: PersistentCompositionLocalHashMap =
                        composer3.currentCompositionLocalScope()
                    val materializeModifier: Modifier =
                        ZIndexModifierKt.materializeModifier(composer3, SizeKt.fillMaxWidth(
                            modifier,
                            1.0f
                        ))
                    // The layout node must exist before the set_impl calls apply the measure
                    // policy, locals, key hash and modifier to it. A new node is created while
                    // inserting, and the existing one is reused otherwise.
                    composer3.startReusableNode()
                    if (composer3.inserting) {
                        composer3.createNode(LayoutNode.Constructor)
                    } else {
                        composer3.useNode()
                    }
                    Stack.set_impl(composer3, vertical5, ComposeUiNode.SetMeasurePolicy)
                    Stack.set_impl(
                        composer3,
                        currentCompositionLocalScope,
                        ComposeUiNode.SetResolvedCompositionLocals
                    )
                    Stack.set_impl(composer3, m, ComposeUiNode.SetCompositeKeyHash)
                    Stack.reconcile_impl(composer3)
                    Stack.set_impl(
                        composer3,
                        materializeModifier,
                        ComposeUiNode.SetModifier
                    )
                    // A replace group wraps the per-field loop and is closed by end(false) after
                    // it.
                    composer3.startReplaceGroup(1470534004)
                    for ((index, obj) in list.withIndex()) {
                        // Every list element must be an InputField, or the cast fails during
                        // composition; fields are emitted in list order, one per element.
                        val inputField = obj as InputField
                        val string: String = inputField.value
                        val visualTransformation = inputField.visualTransformation
                        // The field colors use the theme's secondary color, plus a selection
                        // background of the same color at 0.4 alpha.
                        val colors: TextFieldColors = OutlinedTextFieldDefaults.colors_0hiis_0(
                            (composer3.consume<Any?>(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.secondary,
                            TextSelectionColors(
                                (composer3.consume<Any?>(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.secondary,
                                Color.`copy_wmQWz5c$default`(
                                    0.4f,
                                    (composer3.consume<Any?>(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.secondary
                                )
                            ),
                            composer3,
                            2147482319
                        )
                        val fillMaxWidth5: Modifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                        // The value-change handler is rebuilt only when the callback or the
                        // field's index changes, so each field keeps a stable handler built from
                        // its own position.
                        val changed3: Boolean = composer3.changed(function2) or composer3.changed(index)
                        var rememberedValue3: Any? = composer3.rememberedValue()
                        if (changed3 || rememberedValue3 === Composer.Companion.Empty) {
                            rememberedValue3 = `TvMainDrawerKt$$ExternalSyntheticLambda1`(
                                function2,
                                index,
                                2.toByte()
                            )
                            composer3.updateRememberedValue(rememberedValue3)
                        }
                        // Each field shows its InputField value and passes its
                        // visualTransformation through unchanged. Its composable slot is a
                        // remembered lambda built from the InputField itself, so the lambda
                        // instance stays the same across recompositions.
                        TabKt.OutlinedTextField(
                            string,
                            rememberedValue3 as Function1<Any?, Any?>,
                            fillMaxWidth5,
                            false,
                            false,
                            null,
                            Expect_jvmKt.rememberComposableLambda(
                                -1596452472,
                                `StringsKt__StringsKt$$ExternalSyntheticLambda1`(
                                    inputField,
                                    11.toByte()
                                ),
                                composer3
                            ),
                            null,
                            null,
                            null,
                            false,
                            visualTransformation,
                            null,
                            null,
                            false,
                            5,
                            0,
                            null,
                            null,
                            colors,
                            composer3,
                            1573248,
                            113246208,
                            3784632
                        )
                    }
                    // end(false) closes the replace group, then end(true) closes the column's
                    // node, mirroring the order in which they were started.
                    composer3.end(false)
                    composer3.end(true)
                } else {
                    composer3.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                // Branch 2 ignores p2 and calls with a fixed mask from updateChangedFlags(1).
                // Branches 4 and 7 to 14 do the same with their own constants.
                MenuKt.PreferenceGroupHeader(
                    p11 as String,
                    p21 as Modifier,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(1)
                )
                return unit
            }

            3 -> {
                val composableLambdaImpl = p21 as ComposableLambdaImpl
                val composer4 = p1 as GapComposer
                val intValue3 = p2 as Int
                if (composer4.shouldExecute(intValue3 and 1, intValue3 and 3 != 2)) {
                    // This wraps the arg content in MaterialTheme using the ColorScheme held in
                    // function, and the content lambda is remembered under a fixed key.
                    MaterialThemeKt.MaterialTheme(
                        p11 as ColorScheme,
                        null,
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1436815925,
                            `TabKt$$ExternalSyntheticLambda5`(
                                composableLambdaImpl,
                                13.toByte()
                            ),
                            composer4
                        ),
                        composer4,
                        3072
                    )
                } else {
                    composer4.skipToGroupEnd()
                }
                return unit
            }

            4 -> {
                // Here arg is cast to DrawerState and function to a Function1 returning Unit, the
                // opposite field roles from branch 3.
                MainDrawerKt.MainDrawerContent(
                    p21 as DrawerState,
                    p11 as Function1<*, Unit>,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(1)
                )
                return unit
            }

            // This is a plain callback: arg supplies the first MoveServer string, the two
            // invocation arguments follow in order, and nothing is composed.
            5 -> {
                (p11 as MainViewModel).onAction(
                    MainAction.MoveServer(
                        p21 as String,
                        p1 as String,
                        p2 as String
                    )
                )
                return unit
            }

            6 -> {
                val baseServerActivity = p11 as BaseServerActivity
                val editorFocus = p21 as EditorFocus
                val composer5 = p1 as GapComposer
                val intValue5 = p2 as Int
                if (composer5.shouldExecute(intValue5 and 1, intValue5 and 3 != 2)) {
                    // The finish reference is remembered and recreated only when a different
                    // activity instance is captured.
                    val changedInstance2 =
                        composer5.changedInstance(baseServerActivity)
                    var rememberedValue2 = composer5.rememberedValue()
                    if (changedInstance2 || rememberedValue2 === Composer.Companion.Empty) {
                        // Reference to the activity's finish()
                        val finishAction =
                            `RoomDatabase$closeBarrier$1`(
                                0,
                                baseServerActivity,
                                BaseServerActivity::class.java,
                                "finish",
                                "finish()V",
                                0,
                                13.toByte()
                            )
                        composer5.updateRememberedValue(
                            finishAction
                        )
                        rememberedValue2 = finishAction
                    }
                    // Clicking calls finish on the activity. The modifier comes from
                    // editorFocus.target, and the icon content is the fixed lambda$479433513.
                    TabKt.IconButton(
                        rememberedValue2 as Function0<*>,
                        editorFocus.target(composer5),
                        false,
                        null,
                        null,
                        ProxyChainMembersKt.`lambda$479433513`,
                        composer5,
                        1572864,
                        60
                    )
                } else {
                    composer5.skipToGroupEnd()
                }
                return unit
            }

            // Branches 7 and 9 to 14 call a field-drawing method on the activity held in function,
            // passing the ServerUiState held in arg and a mask built from 65.
            7 -> {
                (p11 as BaseServerActivity).CommonBasicFields(
                    p21 as ServerUiState,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(65)
                )
                return unit
            }

            // Calls Decoration on the UndoState held in function, passing arg as the content
            // lambda.
            8 -> {
                (p11 as UndoState).Decoration(
                    p21 as ComposableLambdaImpl,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(7)
                )
                return unit
            }

            9 -> {
                (p11 as ServerHttpActivity).HttpProtocolFields(
                    p21 as ServerUiState,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(65)
                )
                return unit
            }

            10 -> {
                (p11 as ServerHysteria2Activity).Hysteria2ProtocolFields(
                    p21 as ServerUiState,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(65)
                )
                return unit
            }

            11 -> {
                (p11 as ServerMasqueActivity).MasqueProtocolFields(
                    p21 as ServerUiState,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(65)
                )
                return unit
            }

            12 -> {
                (p11 as ServerSocksActivity).SocksProtocolFields(
                    p21 as ServerUiState,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(65)
                )
                return unit
            }

            13 -> {
                (p11 as ServerTrojanActivity).TrojanProtocolFields(
                    p21 as ServerUiState,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(65)
                )
                return unit
            }

            14 -> {
                (p11 as ServerWireguardActivity).WireguardProtocolFields(
                    p21 as ServerUiState,
                    p1 as GapComposer,
                    Stack.updateChangedFlags(65)
                )
                return unit
            }

            // This is a plain callback that ignores p1. p2 becomes the first TvDeleteTarget value,
            // the TvShareTarget in function supplies origin and neighbor, and the new target
            // replaces the value of the MutableState in arg.
            15 -> {
                (p21 as MutableState<Any?>).setValue(
                    TvDeleteTarget(
                        p2 as String,
                        (p11 as TvShareTarget).origin,
                        p11.neighbor
                    )
                )
                return unit
            }

            16 -> {
                val navigationDestination = p11 as MainDestination
                // The animated value is read on every composition, so the label's alpha follows
                // the animation; for example, a value of 0.5 draws the label at half opacity.
                val animateLibNumberAsState = p21 as AnimateAsState
                val composer6 = p1 as GapComposer
                val intValue8 = p2 as Int
                if (composer6.shouldExecute(
                        intValue8 and 1,
                        intValue8 and 3 != 2
                    )
                ) {
                    // The label text is resolved from the destination's labelRes on each
                    // composition.
                    androidx.tv.material3.TextKt.Text__4IGK_g(
                        EdgeToEdge.stringResource(navigationDestination.labelRes, composer6),
                        ClipKt.alpha(
                            modifier,
                            (animateLibNumberAsState.value as Number).toFloat()
                        ),
                        0L,
                        0L,
                        0L,
                        0L,
                        0,
                        false,
                        1,
                        0,
                        null,
                        null,
                        composer6,
                        0
                    )
                } else {
                    composer6.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                // This default branch handles every classId not matched above and draws the TV
                // status bar from the MainUiState held in arg.
                val mainViewModel: MainViewModel = p11 as MainViewModel
                val collectAsState: State<*> = p21 as MutableState<*>
                val composer7 = p1 as GapComposer
                val intValue9 = p2 as Int
                if (composer7.shouldExecute(intValue9 and 1, intValue9 and 3 != 2)) {
                    // The headline depends only on isRunning, never on status.
                    val stringResource2 =
                        EdgeToEdge.stringResource(
                            (if ((collectAsState.value as MainUiState).isRunning) R.string.connection_connected_tv else R.string.connection_not_connected)
                                .toInt(), composer7
                        )
                    // Connected and Disconnected show no detail text. Any other status is
                    // formatted by the view model with newlines replaced by spaces, so a two-line
                    // message fits on the bar's single line.
                    val str5 =
                        if ((collectAsState.value as MainUiState).status == MainStatus.Connected || (collectAsState.value as MainUiState).status == MainStatus.Disconnected) "" else mainViewModel.formatStatus(
                            (collectAsState.value as MainUiState).status
                        ).replace('\n', ' ')
                    // Both strings are resolved before the bar is drawn, and an empty changed mask
                    // of 0 is passed.
                    TvGroupTabKt.MainTvStatusBar(stringResource2, str5, composer7, 0)
                } else {
                    composer7.skipToGroupEnd()
                }
                return unit
            }
        }
    }

    /**
     * obj is stored as function and obj2 as arg, so invoke reads them as p11 and p21; the Int is
     * not stored.
     */
    constructor(b: Byte, i: Int, obj: Any?, obj2: Any?) {
        this.classId = b
        this.function = obj
        this.arg = obj2
    }

    /**
     * Same assignment as the four-argument form, without the Int.
     */
    constructor(obj: Any?, obj2: Any?, b: Byte) {
        this.classId = b
        this.function = obj
        this.arg = obj2
    }
}
