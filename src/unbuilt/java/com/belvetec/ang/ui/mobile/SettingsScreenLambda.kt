package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import com.belvetec.ang.vm.SettingsViewModel

/**
 * Builds the settings screen content lambda, which forwards every captured value
 * together with the padding, composer and change flags to settingsScreen145.
 */
fun SettingsScreenLambda(
    scrollState: ScrollState,
    state1: MutableState<Any?>, state2: MutableState<Any?>, state3: MutableState<Any?>,
    state4: MutableState<Any?>, state5: MutableState<Any?>, state6: MutableState<Any?>,
    flag7: Boolean,
    list8: List<Any?>, list9: List<Any?>, list10: List<Any?>, list11: List<Any?>,
    state12: MutableState<Any?>, state13: MutableState<Any?>, state14: MutableState<Any?>,
    state15: MutableState<Any?>, state16: MutableState<Any?>,
    flag17: Boolean,
    state18: MutableState<Any?>, state19: MutableState<Any?>, state20: MutableState<Any?>,
    flag21: Boolean,
    list22: List<Any?>, list23: List<Any?>,
    state24: MutableState<Any?>,
    list25: List<Any?>, list26: List<Any?>,
    state27: MutableState<Any?>, state28: MutableState<Any?>, state29: MutableState<Any?>,
    state30: MutableState<Any?>,
    list31: List<Any?>, list32: List<Any?>,
    state33: MutableState<Any?>,
    flag34: Boolean,
    state35: MutableState<Any?>, state36: MutableState<Any?>, state37: MutableState<Any?>,
    state38: MutableState<Any?>,
    flag39: Boolean,
    state40: MutableState<Any?>, state41: MutableState<Any?>, state42: MutableState<Any?>,
    state43: MutableState<Any?>, state44: MutableState<Any?>, state45: MutableState<Any?>,
    state46: MutableState<Any?>, state47: MutableState<Any?>, state48: MutableState<Any?>,
    state49: MutableState<Any?>, state50: MutableState<Any?>, state51: MutableState<Any?>,
    list52: List<Any?>, list53: List<Any?>,
    state54: MutableState<Any?>,
    list55: List<Any?>, list56: List<Any?>,
    state57: MutableState<Any?>, state58: MutableState<Any?>, state59: MutableState<Any?>,
    state60: MutableState<Any?>, state61: MutableState<Any?>, state62: MutableState<Any?>,
    value63: Int,
    list64: List<Any?>, list65: List<Any?>,
    state66: MutableState<Any?>, state67: MutableState<Any?>, state68: MutableState<Any?>,
    list69: List<Any?>, list70: List<Any?>,
    state71: MutableState<Any?>, state72: MutableState<Any?>, state73: MutableState<Any?>,
    state74: MutableState<Any?>, state75: MutableState<Any?>,
    viewModel: SettingsViewModel,
    state77: MutableState<Any?>, state78: MutableState<Any?>,
    list79: List<Any?>, list80: List<Any?>,
    state81: MutableState<Any?>, state82: MutableState<Any?>, state83: MutableState<Any?>,
    state84: MutableState<Any?>, state85: MutableState<Any?>,
    function86: () -> Unit,
    state87: MutableState<Any?>, state88: MutableState<Any?>, state89: MutableState<Any?>,
    state90: MutableState<Any?>,
    list91: List<Any?>, list92: List<Any?>,
    state93: MutableState<Any?>,
    function94: () -> Unit,
    state95: MutableState<Any?>, state96: MutableState<Any?>, state97: MutableState<Any?>,
    state98: MutableState<Any?>
): (PaddingValues, GapComposer, Int) -> Unit = { innerPadding, composer, int ->

                    AboutActivityKt.settingsScreen145(scrollState, state1, state2, state3, state4, state5, state6, flag7, list8, list9, list10, list11, state12,
                        state13, state14, state15, state16, flag17, state18, state19, state20, flag21, list22, list23, state24, list25, list26, state27, state28, state29,
                        state30, list31, list32, state33, flag34, state35, state36, state37, state38, flag39, state40, state41, state42, state43, state44, state45, state46,
                        state47, state48, state49, state50, state51, list52, list53, state54, list55, list56, state57, state58, state59, state60, state61, state62, value63,
                        list64, list65, state66, state67, state68, list69, list70, state71, state72, state73, state74, state75, viewModel, state77, state78, list79, list80,
                        state81, state82, state83, state84, state85, function86, state87, state88, state89, state90, list91, list92, state93, function94, state95, state96, state97,
                        state98, innerPadding, composer, int)
                }
