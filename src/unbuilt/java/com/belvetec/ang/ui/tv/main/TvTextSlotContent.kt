/*
 * Draws one of several small composable contents for a nullable text, chosen by the variant byte
 * fixed at construction, and Compose calls invoke with its composer and a changed bitmask. Most
 * variants run a Text or Icon call only when composer.shouldExecute allows it, and otherwise skip
 * to the group end so the earlier output is reused. Variants 14 to 16 instead hand the text to
 * SubscriptionBadge or TvProfileType, passing a fixed flag rather than the incoming mask.
 */
package com.belvetec.ang.ui.tv.main

import androidx.activity.EdgeToEdge
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.ui.text.TextStyle
import androidx.room.util.TableInfoKt
import io.github.acidefluorhydrique.v2rayng.R
import kotlin.math.MathKt

// Shared composable slot for the TV screens; variant selects which content is drawn for the text.
class TvTextSlotContent(
    val text: String?,
    val variant: Byte
) : (GapComposer, Int) -> Unit {

    /**
     * Delegates with only text and variant, so the middle Int argument reaches no field and does
     * not change what invoke draws.
     */
    constructor(text: String?, ignored: Int, variant: Byte) : this(text, variant)

    /**
     * Each call reads changed only through its two lowest bits, and the variant alone picks the
     * branch, so one instance always draws the same kind of content for its text.
     */
    override fun invoke(composer: GapComposer, changed: Int) {
        when (variant.toInt()) {
            0 -> {
                // The second argument is false only when the low two bits of changed equal 2. For
                // changed 2, 2 and 3 gives 2, so it is false, while changed 0, 1 or 3 gives true.
                // The first argument is just bit 0.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 0, 28032, 233470)
                } else {
                    // Skipping to the group end keeps the slots written by the previous run, so
                    // the text stays on screen unchanged instead of disappearing.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The painter comes from the delete drawable. The content description joins
                    // the clear-logs string resource, a comma and a space, and the text, so text
                    // Main reads as that label followed by ", Main".
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_delete_24dp, composer, 0), EdgeToEdge.stringResource(R.string.logcat_clear, composer) + ", " + text, null, 0L, composer, 8, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Null text draws nothing. Each branch opens a replace group with its own key,
                    // so switching between present and absent text replaces that region instead of
                    // reusing slots laid out for the other case.
                    if (text != null) {
                        composer.startReplaceGroup(-1818356243)
                        // The colour comes from the current MaterialTheme's onSurfaceVariant, read
                        // through composer.consume, so it follows theme changes, and the size is
                        // 16 sp.
                        TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, TextStyle((composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.onSurfaceVariant, MathKt.getSp(16), null, 0L, 0, 0, 0L, 16777212), composer, 0, 0, 131070)
                    } else {
                        composer.startReplaceGroup(-534366817)
                    }
                    // Closes whichever replace group was opened above, and both branches must
                    // reach this call so the composer's groups stay balanced.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Uses the same null handling as variant 2, but the text keeps default styling
                    // and the branches use their own pair of group keys.
                    if (text != null) {
                        composer.startReplaceGroup(-1408588389)
                        TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                    } else {
                        composer.startReplaceGroup(-716550760)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Same as variant 1: the delete icon, described by the clear-logs label
                    // followed by the text.
                    IconKt.Icon_ww6aTOc(TableInfoKt.painterResource(R.drawable.ic_delete_24dp, composer, 0), EdgeToEdge.stringResource(R.string.logcat_clear, composer) + ", " + text, null, 0L, composer, 8, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                // There is no shouldExecute check here. SubscriptionBadge makes its own skip
                // decision from a flag built from 1, whatever the incoming changed value is.
                SubscriptionBadge(text, composer, Stack.updateChangedFlags(1))
            }
            15 -> {
                // Makes the same call as variant 14.
                SubscriptionBadge(text, composer, Stack.updateChangedFlags(1))
            }
            16 -> {
                // Hands the text to TvProfileType with the same fixed flag, so that composable
                // decides for itself whether to skip.
                TvProfileType(text, composer, Stack.updateChangedFlags(1))
            }
            17 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any variant not listed, including negative byte values because toInt keeps the
                // sign, draws the text with default styling.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
