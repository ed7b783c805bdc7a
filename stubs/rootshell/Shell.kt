/*
 * Stands for the root shell library (not served). It answers that root is not granted: every
 * command fails, as on a device without root.
 */
package rootshell

object Shell {
    @JvmStatic
    fun isAppGrantedRoot(): Boolean = false

    @JvmStatic
    fun cmd(vararg commands: String): Job = Job()

    class Job {
        fun exec(): Result = Result(false)
    }

    class Result(val isSuccess: Boolean)
}
