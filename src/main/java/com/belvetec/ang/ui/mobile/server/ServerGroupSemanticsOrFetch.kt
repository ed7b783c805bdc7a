/*
 * Acts as a single-argument callback whose behavior is chosen by classId. With 0, it treats the
 * argument as a semantics receiver, sets its content description to first and its state
 * description to second, and returns Unit. With any other value, it treats the argument as an Int
 * port and fetches content through HttpUtil from a fixed list address, passing first and second
 * along. It returns null when that result is null or empty.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import com.belvetec.ang.dto.UrlContentRequest
import com.belvetec.ang.util.HttpUtil

private class ServerGroupSemanticsOrFetch(
    private val first: String,
    private val second: String,
    private val classId: Byte
) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        return when (classId.toInt()) {
            0 -> {
                val it = value as SemanticsPropertyReceiver
                it.contentDescription = first
                it.stateDescription = second
                Unit
            }
            else -> {
                // A non-Int argument here, or a non-receiver under classId 0, throws
                // ClassCastException at the cast.
                val port = value as Int
                HttpUtil.getUrlContent(
                    UrlContentRequest(
                        "https://lists.example/androidpackagenamelist/master/proxy.txt",
                        5000,
                        port,
                        first,
                        second
                    )
                )?.ifEmpty { null }
            }
        }
    }
}
