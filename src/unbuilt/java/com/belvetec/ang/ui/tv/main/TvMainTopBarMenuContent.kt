/*
 * Groups four unrelated four-argument callbacks behind one class, chosen by kind: the entries of
 * an import menu, a lazy list item wrapper, a typeface lookup for paragraph text, and a cursor
 * factory for a raw Room query. Each branch reads its inputs from payload and the positional
 * parameters and ignores the parameters it does not use. Every argument is cast, so a caller must
 * pass exactly the types its branch expects or a ClassCastException follows.
 */
package com.belvetec.ang.ui.tv.main

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.text.AndroidParagraphIntrinsics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.core.view.MenuHostHelper
import androidx.room.RoomRawQuery
import androidx.room.`RoomSQLiteQuery$Companion$copyFrom$1`
import androidx.room.driver.SupportSQLiteStatement
import androidx.sqlite.db.SupportSQLiteProgram
import com.belvetec.ang.ui.mobile.main.component.ImportMenuAction

/**
 * payload is onAction for kind 0, the item content for kind 1, the paragraph intrinsics for kind
 * 2, and the RoomRawQuery otherwise.
 */
class TvMainTopBarMenuContent(
    private val payload: Any?,
    private val kind: Byte
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any {
        when (kind.toInt()) {
            0 -> {
                // Import menu: one item per import action
                val onAction = payload as Function1<Any?, Any?>
                val onDismiss = p2 as () -> Unit
                val composer = p3 as Composer
                var changed = p4 as Int
                // If the caller has not reported onDismiss's state in bits 0x30, it is checked
                // here: 32 marks it changed, 16 unchanged.
                if ((changed and 0x30) == 0) {
                    changed = changed or if (composer.changedInstance(onDismiss)) 32 else 16
                }
                // The menu is redrawn unless the masked flags read 144, meaning nothing relevant
                // changed, and skipping is allowed.
                if (composer.shouldExecute((changed and 0x91) != 144, changed and 1)) {
                    for (action in ImportMenuAction.entries) {
                        val labelRes = action.labelRes
                        // A cached click is rebuilt when onDismiss changed (bits 0x70 equal 32),
                        // when onAction changed, or when this position now holds an entry with a
                        // different ordinal.
                        val invalid = ((changed and 0x70) == 32) or composer.changed(onAction) or
                            composer.changed(action.ordinal)
                        val onClick = composer.cache(invalid) {
                            {
                                // Dismissing runs first, so the menu is closed before onAction
                                // handles the chosen entry.
                                onDismiss()
                                onAction(action)
                                Unit
                            }
                        }
                        TvMenuItem(labelRes, onClick, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                // Lazy list item: runs the item content with its scope
                val item = payload as ComposableLambda
                val itemScope = p1 as LazyItemScope
                val composer = p3 as Composer
                var changed = p4 as Int
                // This is the same pattern for the item scope in the low bits: 4 means changed, 2
                // means unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(itemScope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x83) != 130, changed and 1)) {
                    // Only the scope's bits (mask 0xe) are passed on to the item content.
                    item.invoke(itemScope, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                // Typeface resolution; results that may still change are tracked on the intrinsics
                val intrinsics = payload as AndroidParagraphIntrinsics
                val family = p1 as FontFamily?
                val weight = p2 as FontWeight
                val style = p3 as FontStyle
                val synthesis = p4 as FontSynthesis
                // The resolver is cast to FontFamilyResolverImpl, so intrinsics built with any
                // other resolver fail here.
                val result = (intrinsics.fontFamilyResolver as FontFamilyResolverImpl)
                    .resolve(family, weight, style, synthesis)
                val typeface: Typeface
                if (result !is TypefaceResult.Immutable) {
                    val tracker = MenuHostHelper(result, intrinsics.resolvedTypefaces)
                    intrinsics.resolvedTypefaces = tracker
                    typeface = tracker.mProviderToLifecycleContainers as Typeface
                } else {
                    // An immutable result cannot change later, so its value is returned with no
                    // tracking.
                    typeface = result.value as Typeface
                }
                return typeface
            }

            else -> {
                // Cursor factory that binds the raw query's arguments before creating the cursor
                val query = payload as RoomRawQuery
                val driver = p2 as SQLiteCursorDriver
                val editTable = p3 as String?
                val sqliteQuery = p4 as SQLiteQuery
                // The program wraps sqliteQuery, so the bindings below are applied to the same
                // query the returned cursor runs.
                val program: SupportSQLiteProgram = `RoomSQLiteQuery$Companion$copyFrom$1`(sqliteQuery, 1)
                val statement = query.bindingFunction as SupportSQLiteStatement.SupportAndroidSQLiteStatement
                val length = statement.bindingTypes.size
                // Binding positions are 1-based, so slot 0 of the binding arrays is never read.
                // For example, bindingTypes of size 3 binds indices 1 and 2. A type code outside 1
                // to 5 leaves that index unbound.
                for (index in 1 until length) {
                    when (statement.bindingTypes[index]) {
                        1 -> program.bindLong(index, statement.longBindings[index])
                        2 -> program.bindDouble(index, statement.doubleBindings[index])
                        // String and blob slots are asserted non-null, so a missing value at a
                        // position marked 3 or 4 throws NullPointerException.
                        3 -> program.bindString(index, statement.stringBindings[index]!!)
                        4 -> program.bindBlob(index, statement.blobBindings[index]!!)
                        5 -> program.bindNull(index)
                    }
                }
                // The cursor is created on the original sqliteQuery, which by now carries the
                // bound arguments.
                return SQLiteCursor(driver, editTable, sqliteQuery)
            }
        }
    }
}
