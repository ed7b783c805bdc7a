/*
 * Stands for the proxy core library (a native library, not served), with only the
 * members the app calls. Its controller runs a loop on the config it is given, and a delay is a
 * real TCP connect to the address and port of the config's first outbound; the test URL is not
 * fetched, because this replacement carries no proxy protocol.
 */
package proxycore

import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.Socket

object ProxyCore {
    private const val CONNECT_TIMEOUT_MS = 3000

    @JvmStatic
    fun newCoreController(handler: CoreCallbackHandler): CoreController = CoreController(handler)

    /** Delay in ms of one connect to the config's server, or -1 when it fails. */
    @JvmStatic
    fun measureOutboundDelay(config: String, url: String): Long {
        val (address, port) = try {
            outboundOf(config)
        } catch (e: Exception) {
            return -1
        }
        return try {
            Socket().use { socket ->
                val start = System.nanoTime()
                socket.connect(InetSocketAddress(address, port), CONNECT_TIMEOUT_MS)
                // Rounded up, so a connect faster than 1 ms still reads as reached, not as 0.
                (System.nanoTime() - start + 999_999) / 1_000_000
            }
        } catch (e: Exception) {
            -1
        }
    }

    /** Address and port of the first outbound; throws when the config has none. */
    internal fun outboundOf(config: String): Pair<String, Int> {
        val outbound = JSONObject(config).getJSONArray("outbounds").getJSONObject(0)
        return outbound.getString("address") to outbound.getInt("port")
    }
}
