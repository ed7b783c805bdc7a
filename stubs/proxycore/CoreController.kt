/*
 * Stands for the proxy core's controller. startLoop checks
 * the config and runs a loop thread until stopLoop; the handler hears when the loop starts and ends.
 */
package proxycore

class CoreController internal constructor(private val handler: CoreCallbackHandler) {
    @Volatile
    var isRunning = false
        private set
    /** The config of the last startLoop, as the core was handed it. */
    var config = ""
        private set
    private var loop: Thread? = null
    private val lock = Object()

    /** Throws on a config without an outbound, as the core rejects it. tunFd is unused here. */
    fun startLoop(configContent: String, tunFd: Int) {
        synchronized(lock) {
            if (isRunning) return
            val (address, port) = ProxyCore.outboundOf(configContent)
            config = configContent
            isRunning = true
            loop = Thread {
                handler.onEmitStatus(0, "running, outbound $address:$port")
                synchronized(lock) {
                    while (isRunning) lock.wait()
                }
                handler.onEmitStatus(0, "stopped")
            }.apply { name = "core-loop"; start() }
        }
    }

    fun stopLoop() {
        val thread = synchronized(lock) {
            isRunning = false
            lock.notifyAll()
            loop.also { loop = null }
        }
        thread?.join()
    }

    /** Delay to the running config's server, or -1 when not running or unreachable. */
    fun measureDelay(url: String): Long =
        if (isRunning) ProxyCore.measureOutboundDelay(config, url) else -1
}
