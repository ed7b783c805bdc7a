/*
 * Condition that returns false on every call and holds no state.
 */
package com.belvetec.ang.ui.tv.main

object AlwaysFalseCondition : () -> Boolean {

    override fun invoke(): Boolean {
        return false
    }
}
