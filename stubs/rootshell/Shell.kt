/*
 * Stands for the root shell library (not served). It answers that root is not granted: every
 * command fails, as on a device without root. Tests may set granted to act as a rooted device,
 * and read the commands it was given.
 */
package rootshell

object Shell {
    var granted = false

    val commands = mutableListOf<String>()

    @JvmStatic
    fun isAppGrantedRoot(): Boolean = granted

    @JvmStatic
    fun cmd(vararg commands: String): Job = Job().also { this.commands += commands }

    class Job {
        fun exec(): Result = Result(granted)
    }

    class Result(val isSuccess: Boolean)
}
