/*
 * The server editors as the main screens open them: a Masque server created (blank remarks
 * refused), edited, read back and deleted; a proxy chain of two servers saved in order; a custom
 * config saved and shown again.
 */
package com.belvetec.ang.editors

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.server.BaseServerActivity
import com.belvetec.ang.ui.mobile.server.serverEditorIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerEditorsTest {
    /**
     * createEmptyComposeRule starts no activity of its own; each test launches its editor through
     * ActivityScenario, and the rule then reaches the Compose content of whichever activity is
     * showing.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Builds the editor intent for the given type. Without a guid the default is used, as the
     * create steps below do. With a stored guid the editor opens that server, as the edit and
     * delete steps do.
     */
    private fun open(type: EConfigType, guid: String = "") =
        ActivityScenario.launch<BaseServerActivity>(serverEditorIntent(ApplicationProvider.getApplicationContext(), type, guid))

    /**
     * Finds the text field whose text includes the label, then scrolls to it because the form can
     * be longer than the screen. It replaces the content rather than appending to it, so typing
     * Remarks again on a stored server overwrites the old value.
     */
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(text)

    /**
     * Reads every stored server straight from MMKV and skips ids whose config does not decode, so
     * the assertions check what was saved and not only what the screen shows.
     */
    private fun stored() = MmkvManager.decodeServerList().mapNotNull { MmkvManager.decodeServerConfig(it) }

    @Test
    fun masqueCreateEditDelete() {
        val created = open(EConfigType.MASQUE)
        // Saving with no remarks must show the error and store nothing.
        compose.onNodeWithContentDescription("Save").performClick()
        compose.onNodeWithText("Remarks must not be empty").assertExists()
        assertTrue(stored().isEmpty())

        type("Remarks", "m1")
        type("Address", "127.0.0.1")
        type("Request host masque", "h.example")
        compose.onNodeWithContentDescription("Save").performClick()
        // The save reaches storage asynchronously, so the test polls the store instead of
        // asserting at once.
        compose.waitUntil(5_000) { stored().size == 1 }
        created.close()
        val guid = MmkvManager.decodeServerList().single()
        with(stored().single()) {
            // Port, security and alpn were never typed, so 443, tls and h3 are the values the
            // Masque editor fills in on its own.
            assertEquals(listOf("m1", "127.0.0.1", "443", "h.example", "tls", "h3"), listOf(remarks, server, serverPort, host, security, alpn))
        }

        // use closes this editor scenario when the block ends, even if the wait fails.
        open(EConfigType.MASQUE, guid).use {
            type("Remarks", "m2")
            compose.onNodeWithContentDescription("Save").performClick()
            compose.waitUntil(5_000) { stored().single().remarks == "m2" }
        }
        // Only the remarks were retyped, yet the host is still there: the edit form loaded the
        // stored host and saved it back.
        assertEquals("h.example", stored().single().host)

        open(EConfigType.MASQUE, guid)
        compose.onNodeWithContentDescription("Delete server").performClick()
        // The icon above only opens the confirmation; this "Delete" is the dialog's button that
        // removes the server.
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5_000) { stored().isEmpty() }
    }

    @Test
    fun proxyChainOfTwoSavedInOrder() {
        // Both profiles are stored before the editor opens so that they are offered as chain
        // members. encodeServerConfig returns the guid each one was stored under, which is kept
        // for the order check.
        val a = MmkvManager.encodeServerConfig("", ProfileItem(remarks = "A", server = "127.0.0.1"))
        val b = MmkvManager.encodeServerConfig("", ProfileItem(remarks = "B", server = "127.0.0.1"))
        open(EConfigType.PROXYCHAIN)
        // The chain editor shows a single text field here, and it becomes the chain's remarks that
        // the lookup below searches for.
        compose.onNode(hasSetTextAction()).performTextReplacement("chain")
        // The add button is the floating one; its icon has no description.
        val addButton = hasClickAction() and !hasSetTextAction() and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        // Each click on the add button adds one empty slot, so two clicks give the slots labelled
        // 1 and 2.
        repeat(2) { compose.onNode(addButton).performClick() }
        // Slot 1 gets B and slot 2 gets A, the reverse of the order they were stored in. The saved
        // order can therefore only come from the slots.
        compose.onNodeWithText("1").performClick()
        compose.onNodeWithText("B").performClick()
        compose.onNodeWithText("2").performClick()
        compose.onNodeWithText("A").performClick()
        compose.onNodeWithContentDescription("Success").performClick()
        // Three configs are expected: A, B and the chain itself.
        compose.waitUntil(5_000) { stored().size == 3 }
        val chain = stored().single { it.remarks == "chain" }
        assertEquals(EConfigType.PROXYCHAIN, chain.configType)
        // proxyChainIds lists member guids in slot order, so B's guid comes first.
        assertEquals(listOf(b, a), chain.proxyChainIds)
    }

    @Test
    fun customConfigSavedAndReadBack() {
        val created = open(EConfigType.CUSTOM)
        // The custom editor's text fields are taken by position: remarks first, config body
        // second.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("mine")
        // The body holds two JSON objects with a line break between them, and the assertion below
        // checks that it is stored exactly as typed.
        fields[1].performTextReplacement("{\"log\": {}}\n{}")
        // This editor saves through the "Success" action, not "Save" as the Masque editor does.
        compose.onNodeWithContentDescription("Success").performClick()
        compose.waitUntil(5_000) { stored().size == 1 }
        assertEquals("{\"log\": {}}\n{}", stored().single().customConfig)
        created.close()

        open(EConfigType.CUSTOM, MmkvManager.decodeServerList().single())
        // Reopening with the stored guid must show the saved body as the field text.
        compose.onNodeWithText("{\"log\": {}}\n{}").assertExists()
    }
}
