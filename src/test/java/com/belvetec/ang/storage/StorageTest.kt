/*
 * Storage and import/export: servers exported as a batch of share links (and one as full content)
 * imported back into a subscription group; a setting read again after a new process start; a view
 * model's toast shown as an in-app notification on the main screen; sanitizeLink's schemes.
 */
package com.belvetec.ang.storage

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.handler.AngConfigManager
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SubscriptionInfoParser
import com.belvetec.ang.ui.mobile.main.MainAction
import com.belvetec.ang.ui.mobile.main.MainActivity
import com.belvetec.ang.util.Utils
import com.belvetec.ang.vm.MainViewModel
import com.belvetec.ang.vm.MainViewModelFactory
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun group(subId: String) = MmkvManager.decodeServerList(subId).map { MmkvManager.decodeServerConfig(it)!! }

    // Only the group and the time added differ between a profile and its imported copy.
    private fun comparable(p: ProfileItem) = p.copy(subscriptionId = "", addedTime = 0L)

    @Test
    fun exportedServersImportBackIntoTheirGroup() {
        val a = ProfileItem(EConfigType.MASQUE, remarks = "a & b #1", server = "::1", serverPort = "443", mtu = 1280,
            insecure = true, headers = "{\"Host\":\"x.example\"}", alpn = "h3")
        val b = ProfileItem(EConfigType.MASQUE, remarks = "second", server = "127.0.0.1", serverPort = "8443", publicKey = "k=+/")
        val guids = listOf(a, b).map { MmkvManager.encodeServerConfig("", it) }
        assertEquals(2, AngConfigManager.shareNonCustomConfigsToClipboard(context, guids))
        val subId = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "S", url = "https://127.0.0.1/s"))

        // As a subscription serves it: base64; updating twice replaces the group's servers.
        val served = Utils.encode(Utils.getClipboard(context))
        repeat(2) { assertEquals(2 to 0, AngConfigManager.importBatchConfig(served, subId, false)) }
        assertEquals(listOf(a, b).map(::comparable), group(subId).map(::comparable))

        AngConfigManager.shareFullContent2Clipboard(context, guids[0])
        AngConfigManager.importBatchConfig(Utils.getClipboard(context), subId, true)
        assertEquals(listOf(a, b, a).map(::comparable), group(subId).map(::comparable))
    }

    @Test
    fun settingSurvivesANewProcess() {
        MmkvManager.getSettingsStorage().encode("pref_language", "en")
        MMKV.initialize(context) // a new process: the stores are read again from their files
        assertEquals("en", MmkvManager.decodeSettingsString(MmkvManager.PREF_LANGUAGE))
    }

    @Test
    fun viewModelToastShowsOnScreen() {
        lateinit var viewModel: MainViewModel
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            viewModel = ViewModelProvider(it, MainViewModelFactory(it.application))[MainViewModel::class.java]
        }
        viewModel.onAction(MainAction.ImportBatchConfig("no config here"))
        compose.waitUntil(5_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Failure")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Failure").assertExists()
    }

    @Test
    fun sanitizeLinkAllowsOnlyWebAndTelegramLinks() {
        assertEquals("https://t.me/x", SubscriptionInfoParser.sanitizeLink("  https://t.me/x "))
        assertEquals("http://a.example/p", SubscriptionInfoParser.sanitizeLink("http://a.example/p"))
        assertEquals("tg://resolve?domain=x", SubscriptionInfoParser.sanitizeLink("tg://resolve?domain=x"))
        listOf("javascript:alert(1)", "file:///etc/passwd", "ftp://a.example/", "https:///nohost", "").forEach {
            assertNull(it, SubscriptionInfoParser.sanitizeLink(it))
        }
    }
}
