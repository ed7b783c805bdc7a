/*
 * Stores captured arguments so Compose can re-run either TvMainTopBar (mode 0) or MainDialogs
 * (mode 1) when it restarts that scope. The two public constructors pack differently named
 * arguments into the same thirteen generic slots. invoke casts those slots back to the types each
 * target expects. So the slot order in each constructor and the cast order in invoke must stay
 * aligned, or a ClassCastException follows. The trailing changed argument of both constructors is
 * ignored.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.belvetec.ang.ui.mobile.main.component.MainDialogs
import com.belvetec.ang.ui.mobile.main.component.ServerDeleteTarget

/**
 * Recomposition entry that re-runs either the TV top bar (mode 0) or the main dialogs (mode 1).
 */
class TvMainTopBarRestart private constructor(
    private val mode: Int,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val thirdFlag: Boolean,
    private val firstValue: Any?,
    private val secondValue: Any?,
    private val handler: Function1<*, *>,
    private val firstCallback: () -> Unit,
    private val secondCallback: () -> Unit,
    private val thirdCallback: () -> Unit,
    private val fourthCallback: () -> Unit,
    private val thirdValue: Any?,
    private val lastFunction: Function<*>
) : Function2<Composer, Int, Unit> {
    /**
     * Mode 1 layout: the flags are showRemoveAll, showRemoveDuplicate and showRemoveInvalid.
     * firstValue holds onDismissRemoveInvalid, secondValue holds onConfirmRemoveInvalid and handler
     * holds onConfirmDelete. The four callbacks dismiss and confirm remove-all and remove-duplicate.
     * thirdValue holds deleteTarget and lastFunction holds onDismissDelete.
     */
    constructor(
        showRemoveAll: Boolean,
        onDismissRemoveAll: () -> Unit,
        onConfirmRemoveAll: () -> Unit,
        showRemoveDuplicate: Boolean,
        onDismissRemoveDuplicate: () -> Unit,
        onConfirmRemoveDuplicate: () -> Unit,
        showRemoveInvalid: Boolean,
        onDismissRemoveInvalid: () -> Unit,
        onConfirmRemoveInvalid: () -> Unit,
        deleteTarget: ServerDeleteTarget?,
        onDismissDelete: () -> Unit,
        onConfirmDelete: Function1<*, *>,
        changed: Int
    ) : this(
        1,
        showRemoveAll,
        showRemoveDuplicate,
        showRemoveInvalid,
        onDismissRemoveInvalid,
        onConfirmRemoveInvalid,
        onConfirmDelete,
        onDismissRemoveAll,
        onConfirmRemoveAll,
        onDismissRemoveDuplicate,
        onConfirmRemoveDuplicate,
        deleteTarget,
        onDismissDelete
    )

    /**
     * Mode 0 keeps the arguments in their given order: the three flags, searchQuery in firstValue,
     * focus in secondValue, onSearchQueryChange in handler, the four callbacks, then onAction and
     * onMoreMenuAction in thirdValue and lastFunction.
     */
    constructor(
        visible: Boolean,
        showTest: Boolean,
        searchMode: Boolean,
        searchQuery: String,
        focus: TvMainTopBarFocus,
        onSearchQueryChange: Function1<*, *>,
        onBack: () -> Unit,
        onSearch: () -> Unit,
        onTest: () -> Unit,
        onDown: () -> Unit,
        onAction: Function1<*, *>,
        onMoreMenuAction: Function1<*, *>,
        changed: Int
    ) : this(
        0,
        visible,
        showTest,
        searchMode,
        searchQuery,
        focus,
        onSearchQueryChange,
        onBack,
        onSearch,
        onTest,
        onDown,
        onAction,
        onMoreMenuAction
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Any mode other than 0 goes to MainDialogs, which receives the slots reordered to
        // showRemoveAll, onDismissRemoveAll, onConfirmRemoveAll, showRemoveDuplicate and so on. The
        // incoming changed value is ignored; each call passes updateChangedFlags of a fixed mask.
        when (mode) {
            0 -> TvMainTopBar(
                firstFlag,
                secondFlag,
                thirdFlag,
                firstValue as String,
                secondValue as TvMainTopBarFocus,
                handler,
                firstCallback,
                secondCallback,
                thirdCallback,
                fourthCallback,
                thirdValue as Function1<*, *>,
                lastFunction as Function1<*, *>,
                composer,
                updateChangedFlags(32769)
            )
            else -> MainDialogs(
                firstFlag,
                firstCallback,
                secondCallback,
                secondFlag,
                thirdCallback,
                fourthCallback,
                thirdFlag,
                firstValue as () -> Unit,
                secondValue as () -> Unit,
                thirdValue as ServerDeleteTarget?,
                lastFunction as () -> Unit,
                handler,
                composer,
                updateChangedFlags(12607537)
            )
        }
    }
}
