/*
 * Keeps a drawer's DrawerValue in snapshot state and offers a Saver that stores only that value.
 */
package androidx.tv.material3

import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.Stack
import androidx.work.impl.WorkLauncherImpl

class DrawerState(
    initialValue: DrawerValue,
) {
    /** Snapshot state backing [currentValue]. */
    val currentValueState: ParcelableSnapshotMutableState = Stack.`mutableStateOf$default`(initialValue)

    /** The current value of the state. */
    val currentValue: DrawerValue
        get() = currentValueState.value as DrawerValue

    companion object {
        /** The default saver implementation for [DrawerState]. */
        @JvmField
        val Saver: WorkLauncherImpl =
            WorkLauncherImpl(
                DrawerStateLambda(0),
                { value: Any? ->
                    DrawerState(initialValue = value as DrawerValue)
                },
                1,
            )
    }
}
