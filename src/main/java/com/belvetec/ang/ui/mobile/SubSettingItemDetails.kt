/*
 * Renders the body of one subscription row: a title block with remarks and URL, a trailing column
 * of action buttons and an enable switch, and a footer with traffic usage and the last update
 * time. Every action leaves through the passed callbacks or by writing a guid into shareTarget or
 * removeTarget; the row holds no state of its own. Whether the URL is empty decides which controls
 * appear, so a subscription without a URL shows only edit and delete.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belvetec.ang.dto.entities.SubscriptionCache
import com.belvetec.ang.extension.toTrafficString
import com.belvetec.ang.util.LogUtil
import io.github.acidefluorhydrique.v2rayng.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Details content for a subscription item, including metadata. */
@Composable
fun RowScope.SubSettingItemDetails(
    cache: SubscriptionCache,
    viewModel: com.belvetec.ang.vm.SubscriptionsViewModel,
    onSubUpdate: (String) -> Unit,
    onEditSub: (String) -> Unit,
    confirmRemove: Boolean,
    onRemoveSub: (String) -> Unit,
    shareTarget: MutableState<String?>,
    removeTarget: MutableState<SubscriptionDeleteTarget?>,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth(1f)
                .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text block all the width left after the buttons, so long
            // remarks ellipsize instead of pushing the icons off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = cache.subscription.remarks,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // For an empty URL the URL line and its 2dp gap are skipped, leaving only the
                // remarks line.
                if (cache.subscription.url.isNotEmpty()) {
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = cache.subscription.url,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            Column(
                modifier = Modifier.padding(start = 8.dp),
                horizontalAlignment = Alignment.End,
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    // Update and share are composed only for a non-empty URL; edit and delete
                    // below always appear.
                    if (cache.subscription.url.isNotEmpty()) {
                        IconButton(onClick = { onSubUpdate(cache.guid) }) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_update),
                                contentDescription = stringResource(R.string.title_update_subscription),
                            )
                        }
                        // No sharing happens here: the button only stores this guid in
                        // shareTarget, leaving the sharing to the code that reads that state.
                        IconButton(onClick = {
                            shareTarget.value = cache.guid
                        }) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_share),
                                contentDescription = stringResource(R.string.action_share),
                            )
                        }
                    }
                    IconButton(onClick = { onEditSub(cache.guid) }) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_edit),
                            contentDescription = stringResource(R.string.action_edit),
                        )
                    }
                    // With confirmRemove the guid and remarks go into removeTarget and nothing is
                    // deleted yet; without it onRemoveSub runs at once, the same rule
                    // SubSettingRemoveAction follows.
                    IconButton(onClick = {
                        if (confirmRemove) {
                            removeTarget.value = SubscriptionDeleteTarget(cache.guid, cache.subscription.remarks)
                        } else {
                            onRemoveSub(cache.guid)
                        }
                    }) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_delete),
                            contentDescription = stringResource(R.string.action_delete),
                        )
                    }
                }
                if (cache.subscription.url.isNotEmpty()) {
                    Spacer(Modifier.height(4.dp))
                    // The switch shows cache.subscription.enabled but ignores the Boolean it is
                    // given and calls viewModel.toggle(cache), so it changes position only when a
                    // cache with a changed flag arrives. scale(0.7f) shrinks it visually but not
                    // its layout size.
                    Switch(
                        checked = cache.subscription.enabled,
                        onCheckedChange = {
                            viewModel.toggle(cache)
                        },
                        modifier = Modifier.scale(0.7f),
                        colors =
                            SwitchDefaults.colors(
                                checkedThumbColor = MaterialTheme.colorScheme.onSecondary,
                                checkedTrackColor = MaterialTheme.colorScheme.secondary,
                            ),
                    )
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        // SpaceBetween together with the weights below puts usage at the left and the date at the
        // right edge.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val info = cache.subscription.usageInfo
            if (info != null) {
                // A total of 0 or less puts the sub_info_unlimited text in the second slot of
                // sub_info_traffic; for example, total 0 shows the used amount against unlimited,
                // and used is always formatted by toTrafficString.
                val totalStr =
                    if (info.total > 0) {
                        info.total.toTrafficString()
                    } else {
                        stringResource(R.string.sub_info_unlimited)
                    }
                Text(
                    text =
                        stringResource(
                            R.string.sub_info_traffic,
                            info.used.toTrafficString(),
                            totalStr,
                        ),
                    modifier = Modifier.weight(1f, fill = false),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.width(8.dp))
            } else {
                // With no usage info, a filling spacer takes the left side, which keeps the date
                // pinned to the right.
                Spacer(Modifier.weight(1f))
            }
            // lastUpdated is read by Date as epoch milliseconds; a value of 0 or less leaves the
            // date text empty.
            val dateStr =
                if (cache.subscription.lastUpdated > 0) {
                    try {
                        // The pattern shows date and time to the minute, in the default locale.
                        SimpleDateFormat(
                            "yyyy-MM-dd HH:mm",
                            Locale.getDefault(),
                        ).format(Date(cache.subscription.lastUpdated))
                    } catch (e: Exception) {
                        // Any formatting failure is logged and shown as an empty date rather than
                        // breaking the row.
                        LogUtil.log(android.util.Log.ERROR, "io.github.exampledev.v2rayng", "Failed to format timestamp", e)
                        ""
                    }
                } else {
                    ""
                }
            Text(
                text = dateStr,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
