/*
 * Maps one argument to a result chosen by classId. Branches read a key, a package name or a label
 * resource, negate or pass through a number, draw a dimmed overlay with a clear centre square, or
 * rebuild delete and focus targets from lists of strings. Each branch casts its argument to the
 * type it expects, so a mismatched argument throws ClassCastException. Branches that only cast
 * return Unit.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.ui.mobile.AddAssetMenuAction
import com.belvetec.ang.ui.mobile.PerAppMenuAction
import com.belvetec.ang.ui.mobile.RoutingMenuAction
import com.belvetec.ang.ui.mobile.main.component.ImportMenuAction
import com.belvetec.ang.ui.mobile.main.component.MainMoreMenuAction
import com.belvetec.ang.ui.mobile.main.component.ServerDeleteTarget
import com.belvetec.ang.ui.mobile.server.fromProfileItem
import com.belvetec.ang.ui.tv.main.ProfileRowAction
import com.belvetec.ang.ui.tv.main.TvDeleteTarget
import com.belvetec.ang.ui.tv.main.TvMainFocusTarget
import com.belvetec.ang.util.JsonUtil
import com.belvetec.ang.vm.LogcatEntry

class DpadFocusSyntheticLambda1(private val classId: Byte) : (Any?) -> Any? {

    // The arguments are not captured; this form always runs branch 12.
    constructor(function: (Any?) -> Any?, list: List<*>, state: MutableState<*>) : this(12)

    override fun invoke(o: Any?): Any? {
        return when (classId.toInt()) {
            0 -> (o as FocusRequester).requestFocus()
            1 -> (o as LogcatEntry).key
            2 -> (o as AppInfo).packageName
            3 -> (o as PerAppMenuAction).labelRes
            4 -> (o as RoutingMenuAction).labelRes
            5 -> {
                // Dims the whole area and clears a 250dp square in its centre.
                val scope = o as DrawScope
                val width = scope.size.width
                val height = scope.size.height
                // The hole is sized in dp and converted with the scope's density, so it keeps the
                // same physical size across screens; at density 2.0 it is 500 px.
                val holeSize = with(scope) { 250.dp.toPx() }
                scope.drawRect(color = Color(0x80000000))
                // With BlendMode.Clear the second rect erases the dim layer instead of painting
                // over it; for a 1000 by 800 px area and a 500 px hole, topLeft is (250, 150).
                scope.drawRect(
                    color = Color.Transparent,
                    topLeft = Offset((width - holeSize) / 2.0f, (height - holeSize) / 2.0f),
                    size = Size(holeSize, holeSize),
                    blendMode = BlendMode.Clear,
                )
                Unit
            }
            6 -> (o as AddAssetMenuAction).labelRes
            // Both ids negate the value, so 12 becomes -12 and 0 stays 0.
            7, 8 -> -(o as Int)
            9 -> o as Int
            10 -> {
                o as String
                Unit
            }
            12 -> {
                o as String
                Unit
            }
            14 -> {
                o as Placeable.PlacementScope
                Unit
            }
            15 -> (o as ImportMenuAction).labelRes
            16 -> (o as MainMoreMenuAction).labelRes
            17 -> {
                val list = o as List<*>
                // Expects at least two entries; fewer throw IndexOutOfBoundsException, and a
                // non-String entry throws ClassCastException.
                ServerDeleteTarget(list[0] as String, list[1] as String)
            }
            19 -> {
                o as SemanticsPropertyReceiver
                Unit
            }
            20 -> {
                val item = JsonUtil.fromJsonSafe(o as String, ProfileItem::class.java)
                // When fromJsonSafe yields null the branch returns null instead of a converted
                // value.
                if (item != null) fromProfileItem(item) else null
            }
            23 -> {
                o as SemanticsPropertyReceiver
                Unit
            }
            25 -> {
                // Restores a delete target from its saved list form.
                val list = o as List<*>
                // An empty fourth entry becomes a null third argument, and a third entry that
                // names no ProfileRowAction makes valueOf throw IllegalArgumentException.
                TvDeleteTarget(
                    list[0] as String,
                    TvMainFocusTarget.Profile(list[1] as String, ProfileRowAction.valueOf(list[2] as String)),
                    (list[3] as CharSequence).ifEmpty { null } as String?,
                )
            }
            26 -> {
                // Restores a focus target from its saved list form.
                val list = o as List<*>
                // The first entry tags the kind: for example ["tab", "g1"] gives GroupTab("g1"),
                // ["profile", "p1", ""] gives a Profile with no action, and an unknown tag gives
                // null.
                when (list[0] as String) {
                    "tab" -> TvMainFocusTarget.GroupTab(list[1] as String)
                    "profile" -> TvMainFocusTarget.Profile(
                        list[1] as String,
                        (list[2] as String).takeIf { it.isNotEmpty() }?.let { ProfileRowAction.valueOf(it) },
                    )
                    "toolbar" -> TvMainFocusTarget.Toolbar
                    else -> null
                }
            }
            // Uses the same profile layout as branch 26 without the leading tag, so the id is
            // entry 0 and the action name is entry 1.
            27 -> {
                val list = o as List<*>
                TvMainFocusTarget.Profile(
                    list[0] as String,
                    (list[1] as String).takeIf { it.isNotEmpty() }?.let { ProfileRowAction.valueOf(it) },
                )
            }
            else -> {
                // Every classId not matched above, such as 11, 13 or anything above 27, expects a
                // Long.
                o as Long
                Unit
            }
        }
    }
}
