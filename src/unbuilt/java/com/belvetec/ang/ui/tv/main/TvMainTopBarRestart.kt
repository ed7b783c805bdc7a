/*
 * Stores captured arguments so Compose can re-run either TvMainTopBar (mode 0) or MainDialogs
 * (mode 1) when it restarts that scope. The two public constructors pack differently named
 * arguments into the same thirteen generic slots. invoke casts those slots back to the types each
 * target expects. So the slot order in each constructor and the cast order in invoke must stay
 * aligned, or a ClassCastException follows. The trailing i argument of both constructors is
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
     * Mode 1 layout: the flags are vpnRunning, importPending and exporting. firstValue holds
     * onDismissExportDialog, secondValue holds onDeleteAllServers and handler holds
     * onConfirmDeleteAllServers. The four callbacks are toggle, restart, import and export.
     * thirdValue holds deleteAllConfirmTarget and lastFunction holds onDismissDeleteAllConfirm.
     */
    constructor(
        vpnRunning: Boolean,
        onToggleService: () -> Unit,
        onRestartService: () -> Unit,
        importPending: Boolean,
        onImportIntent: () -> Unit,
        onExportIntent: () -> Unit,
        exporting: Boolean,
        onDismissExportDialog: () -> Unit,
        onDeleteAllServers: () -> Unit,
        deleteAllConfirmTarget: ServerDeleteTarget?,
        onDismissDeleteAllConfirm: () -> Unit,
        onConfirmDeleteAllServers: Function1<*, *>,
        i: Int
    ) : this(
        1,
        vpnRunning,
        importPending,
        exporting,
        onDismissExportDialog,
        onDeleteAllServers,
        onConfirmDeleteAllServers,
        onToggleService,
        onRestartService,
        onImportIntent,
        onExportIntent,
        deleteAllConfirmTarget,
        onDismissDeleteAllConfirm
    )

    /**
     * Mode 0 keeps the arguments in their given order: the three flags, query in firstValue, focus
     * in secondValue, onQueryChange in handler, the four callbacks, then the two extra handlers in
     * thirdValue and lastFunction.
     */
    constructor(
        first: Boolean,
        second: Boolean,
        third: Boolean,
        query: String,
        focus: TvMainTopBarFocus,
        onQueryChange: Function1<*, *>,
        firstCallback: () -> Unit,
        secondCallback: () -> Unit,
        thirdCallback: () -> Unit,
        fourthCallback: () -> Unit,
        secondHandler: Function1<*, *>,
        thirdHandler: Function1<*, *>,
        i: Int
    ) : this(
        0,
        first,
        second,
        third,
        query,
        focus,
        onQueryChange,
        firstCallback,
        secondCallback,
        thirdCallback,
        fourthCallback,
        secondHandler,
        thirdHandler
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Any mode other than 0 goes to MainDialogs, which receives the slots reordered to
        // vpnRunning, toggle, restart, importPending, import, export, exporting and so on. The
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
