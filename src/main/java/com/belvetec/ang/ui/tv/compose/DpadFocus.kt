/*
 * Moves D-pad focus to a FocusRequester that may not yet be composed: scrollToAndFocus scrolls to
 * its index through a shared callback, then the retry helper polls until focus succeeds.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * 先滚动到 target 对应的索引，再等待其可获焦后请求焦点；索引未登记时直接返回。
 */
private suspend fun scrollToAndFocus(
    indices: MutableState<Map<FocusRequester, Int>>,
    target: FocusRequester,
    scroll: MutableState<suspend (Int) -> Unit>,
) {
    val i = indices.value[target] ?: return
    scroll.value(i)
    requestFocusWhenReady(target)
}

/**
 * 对「可获焦但尚未进入组合」的情形做短暂轮询，依次尝试各个 requester，任一成功即返回。
 */
suspend fun requestFocusWhenReady(vararg requesters: FocusRequester) {
    var attempt = 0
    // Gives up silently after 30 rounds, about 480 ms of delays.
    while (attempt < 30) {
        for (requester in requesters) {
            try {
                // Earlier requesters take priority in each round; a requester that is not
                // attached yet reports false.
                if (requester.requestFocus(FocusDirection.Enter)) return
            } catch (_: IllegalStateException) {
                // 尚未挂载到组合中，尝试下一个
            }
        }
        delay(16)
        attempt++
    }
}
