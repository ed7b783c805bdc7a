/*
 * Renders a vertically scrolling form for a server group. Every field writes edits straight back
 * into the MutableState holders the caller passes in, so the caller owns all values and reads them
 * later. Text and dropdown fields come first. The test-outbound switch appears only when
 * showTestOutbounds is set, and the fallback row beneath it appears only while that switch is on.
 * The fallback row shows the current fallback or a placeholder, exposes both to accessibility
 * services, and has a close button that clears it.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belvetec.ang.ui.mobile.compose.FormDropdownField
import com.belvetec.ang.ui.mobile.compose.FormTextField
import com.belvetec.ang.ui.mobile.compose.NavigationBarsSpacer
import com.belvetec.ang.ui.mobile.compose.SettingsSwitchItem
import io.github.acidefluorhydrique.v2rayng.R

@Composable
private fun ServerGroupFormContent(
    paddingValues: PaddingValues,
    remarks: MutableState<String>,
    typeOptions: List<String>,
    groupType: MutableState<String>,
    subscriptionOptions: ArrayList<String>,
    subscriptionId: MutableState<String>,
    filter: MutableState<String>,
    showTestOutbounds: Boolean,
    testOutbounds: MutableState<Boolean>,
    fallbackEnabled: MutableState<Boolean>,
    fallback: MutableState<String>,
    chainMember: MutableState<String>
) {
    // The order of insets matters here. padding(paddingValues) applies the scaffold insets and
    // consumeWindowInsets marks them as used, so imePadding adds only the keyboard height beyond
    // them instead of counting the bottom bar twice. verticalScroll comes last, so the padding
    // stays fixed while the content scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .consumeWindowInsets(paddingValues)
            .imePadding()
            .padding(vertical = 8.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        // The error state tracks fallbackEnabled, not the remarks text, so this field is shown in
        // error whenever fallbackEnabled is true.
        FormTextField(
            label = stringResource(R.string.server_lab_remarks),
            value = remarks.value,
            onValueChange = { remarks.value = it },
            isError = fallbackEnabled.value
        )
        FormDropdownField(
            label = stringResource(R.string.title_policy_group_type),
            value = groupType.value,
            options = typeOptions,
            onValueChange = { groupType.value = it }
        )
        FormDropdownField(
            label = stringResource(R.string.title_policy_group_subscription_id),
            value = subscriptionId.value,
            options = subscriptionOptions,
            onValueChange = { subscriptionId.value = it }
        )
        FormTextField(
            label = stringResource(R.string.title_policy_group_subscription_filter),
            value = filter.value,
            onValueChange = { filter.value = it }
        )

        // When showTestOutbounds is false, the switch, the fallback row and the trailing spacer
        // are all left out, while testOutbounds and fallback keep whatever values they hold.
        if (showTestOutbounds) {
            SettingsSwitchItem(
                title = stringResource(R.string.title_policy_group_test_outbounds),
                checked = testOutbounds.value,
                onCheckedChange = { testOutbounds.value = it }
            )
            // Turning the switch off only hides the fallback row and does not clear
            // fallback.value, so the same value reappears when the switch is turned back on.
            if (testOutbounds.value) {
                val fallbackLabel = stringResource(R.string.title_policy_group_fallback)
                // Because of ifBlank, an empty or whitespace-only fallback such as "  " shows the
                // unselected placeholder, and the same isBlank test below picks the dimmed,
                // normal-weight style for that case.
                val fallbackValue = fallback.value.ifBlank {
                    stringResource(R.string.server_proxy_chain_member_unselected)
                }
                Text(
                    text = fallbackLabel,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 8.dp,
                        bottom = 8.dp
                    )
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // weight(1f) lets the value box take all the width left beside the close
                    // button. Its semantics carry the label as the description and the shown value
                    // as the state, and the inner Text clears its own semantics so a screen reader
                    // announces the value once. A tap sets chainMember to an empty string, and
                    // fallback itself changes only through the close button.
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .semantics {
                                contentDescription = fallbackLabel
                                stateDescription = fallbackValue
                            }
                            .clickable(role = Role.Button, onClick = { chainMember.value = "" }),
                        shape = RoundedCornerShape(8.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                    ) {
                        Text(
                            text = fallbackValue,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = if (fallback.value.isBlank()) FontWeight.Normal else FontWeight.Medium,
                            color = if (fallback.value.isBlank()) {
                                MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .clearAndSetSemantics { }
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        )
                    }
                    // Clearing fallback makes the next recomposition show the placeholder in the
                    // dimmed style.
                    IconButton(onClick = { fallback.value = "" }) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = fallbackLabel
                        )
                    }
                }
            }

            // This spacer sits inside the showTestOutbounds branch, so it is added only when the
            // test-outbound section is shown.
            NavigationBarsSpacer()
        }
    }
}
