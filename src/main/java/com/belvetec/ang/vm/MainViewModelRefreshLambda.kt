/*
 * Callback that asks MainViewModel to refresh its groups and then its selected guid; every kind
 * runs the same two steps in that order.
 */
package com.belvetec.ang.vm

import com.belvetec.ang.ui.mobile.main.MainAction

internal class MainViewModelRefreshLambda(
    private val model: MainViewModel,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            0 -> {
                model.onAction(MainAction.RefreshGroups)
                model.refreshSelectedGuid()
            }
            else -> {
                model.onAction(MainAction.RefreshGroups)
                model.refreshSelectedGuid()
            }
        }
    }
}
