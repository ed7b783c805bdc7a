/*
 * Stands for the proxy core library's callback interface: the core reports its state through it.
 */
package proxycore

interface CoreCallbackHandler {
    fun onEmitStatus(code: Long, message: String): Long
}
