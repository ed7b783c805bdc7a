/*
 * Runs a stored function against an optional focus requester and returns a Boolean or Unit,
 * depending on classId.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.ui.focus.FocusRequester

class FocusRequesterCallback(
    private val requester: FocusRequester?,
    private val function: (Any?) -> Any?,
    private val classId: Byte,
) : () -> Any {

    constructor(function: (Any?) -> Any?, requester: FocusRequester?, classId: Byte) :
        this(requester, function, classId)

    override fun invoke(): Any {
        return when (classId.toInt()) {
            // A null requester skips the call: branch 0 then reports false and branch 1 reports
            // true.
            0 -> if (requester != null) function.invoke(requester) as Boolean else false
            1 -> if (requester != null) function.invoke(requester) as Boolean else true
            2 -> {
                function.invoke("")
                // Calls function with an empty string first, then focuses requester, which must be
                // non-null here or !! throws NullPointerException.
                requester!!.requestFocus()
                Unit
            }
            else -> {
                function.invoke(requester)
                Unit
            }
        }
    }
}
