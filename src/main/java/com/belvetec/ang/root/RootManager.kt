/*
 * Asks the root shell whether the app has root and remembers the answer, so settings screens can
 * skip asking again once it is known.
 */
package com.belvetec.ang.root

import rootshell.Shell

object RootManager {
    /** The last answer: null until asked. */
    @Volatile
    var cached: Boolean? = null
        private set

    /** Asks the shell for root (may block on the grant prompt: call off the main thread). */
    fun requestRoot(): Boolean = Shell.isAppGrantedRoot().also { cached = it }

    /** Runs the commands as root; false when root is missing or a command fails. */
    fun exec(vararg commands: String): Boolean =
        requestRoot() && Shell.cmd(*commands).exec().isSuccess
}
